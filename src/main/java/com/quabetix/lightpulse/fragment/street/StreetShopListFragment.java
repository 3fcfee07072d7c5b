/*
 * Shows up to two street pictures for the street set through setStreetId, fetched from StreetModel
 * as soon as the view is created. streetId must therefore be set before onCreateView. Both images
 * stay hidden until the list arrives; each one shown is bound to the item at the same index, and
 * tapping it opens StreetShopWitesActivity with that StreetItem.
 */
package com.quabetix.lightpulse.fragment.street;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.activity.street.StreetShopWitesActivity;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.streetModel.IStreetModeDelegate;
import com.quabetix.lightpulse.model.streetModel.StreetModel;
import com.quabetix.lightpulse.protocol.StreetItem;

import java.util.List;

public class StreetShopListFragment extends BaseFragment implements IStreetModeDelegate, View.OnClickListener {

    private LoadingPager loadingPager;

    private WebImageView img_pic1;
    private WebImageView img_pic2;

    private StreetModel streetModel;

    private int streetId;

    /**
     * Null until the first successful response; only read in onClick.
     */
    private List<StreetItem> list;

    public void setStreetId(int streetId) {
        this.streetId = streetId;
    }

    public int getStreetId() {
        return streetId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lp_fragment_street_shop_pic_list, null);
        initView(view);
        initModel();
        return view;
    }

    private void initModel() {
        streetModel = new StreetModel();
        getData();
    }

    private void initView(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData();
            }
        });
        img_pic1 = (WebImageView) view.findViewById(R.id.img_pic1);
        // Both images take the same load options from ImageLoadUtils.
        img_pic1.setImgOptions(ImageLoadUtils.getInstance().getPicOpt());
        img_pic2 = (WebImageView) view.findViewById(R.id.img_pic2);
        img_pic2.setImgOptions(ImageLoadUtils.getInstance().getPicOpt());
        // Hidden until net4GetStreetListSuccess fills them, which also keeps onClick from running
        // before list is set.
        img_pic1.setVisibility(View.GONE);
        img_pic2.setVisibility(View.GONE);
        img_pic1.setOnClickListener(this);
        img_pic2.setOnClickListener(this);
    }

    private void getData() {
        streetModel.getStreetList(streetId, this);
    }

    @Override
    public void net4GetStreetListSuccess(List<StreetItem> list) {
        loadingPager.showPager(5);
        this.list = list;
        if (list.size() > 0) {
            img_pic1.setVisibility(View.VISIBLE);
            img_pic1.setImageWithURL(getContext(), list.get(0).pic);
        } else {
            img_pic1.setVisibility(View.GONE);
        }
        if (list.size() > 1) {
            img_pic2.setVisibility(View.VISIBLE);
            img_pic2.setImageWithURL(getContext(), list.get(1).pic);
        } else {
            img_pic2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The size checks repeat the visibility rule, so a tap can only open an item that exists
        // at that index.
        switch (view.getId()) {
            case R.id.img_pic1:
                if (list.size() > 0) {
                    StreetItem item = list.get(0);
                    Intent intent = new Intent(getContext(), StreetShopWitesActivity.class);
                    // Putting a StreetItem as an extra requires it to be Serializable or
                    // Parcelable.
                    intent.putExtra("streetItem", item);
                    startActivity(intent);
                }
                break;
            case R.id.img_pic2:
                if (list.size() > 1) {
                    StreetItem item = list.get(1);
                    Intent intent = new Intent(getContext(), StreetShopWitesActivity.class);
                    intent.putExtra("streetItem", item);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
