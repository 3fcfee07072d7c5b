/*
 * A frame view that shows street shops in a horizontal list and turns a tap into navigation. A
 * street with exactly one shop item opens that shop's page, and any other count, zero included,
 * opens the shop item list activity with the whole street attached. All three constructors run
 * init, so the list and its click listener exist before any data arrives. Nothing is shown until
 * setData is called.
 */
package com.quabetix.lightpulse.widget.street;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.street.StreetShopItemListActivity;
import com.quabetix.lightpulse.adapter.street.StreetShopListAdapter;
import com.quabetix.lightpulse.protocol.StreetShop;
import com.quabetix.lightpulse.widget.adapterView.HorizontalListView;

import java.util.List;

public class StreetShopView extends FrameLayout {
    private View selfView;

    private StreetShopListAdapter adapter;

    private HorizontalListView lv_content;

    private List<StreetShop> list;

    public StreetShopView(Context context) {
        super(context);
        init();
    }

    public StreetShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StreetShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout to it and returns the root, so
        // selfView is this frame itself.
        selfView = LayoutInflater.from(getContext()).inflate(R.layout.view_street_shop, this);
        lv_content = (HorizontalListView) selfView.findViewById(R.id.lv_content);

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped street comes from the adapter, and the cast relies on the adapter
                // returning StreetShop items.
                StreetShop o = (StreetShop) parent.getItemAtPosition(position);
                // a single shop opens its page directly, several open the list
                if(o.shopItemList.size() == 1) {
                    LinkUtils.toShopPage(getContext(), o.shopItemList.get(0).userId, "RealStreet");
                } else {
                    Intent intent = new Intent(getContext(), StreetShopItemListActivity.class);
                    // The whole street is passed under the key "streetShop", so StreetShop must be
                    // Serializable or Parcelable for this putExtra overload.
                    intent.putExtra("streetShop", o);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Each call builds a new adapter around the given list and replaces the previous one. The list
     * is stored as given, not copied.
     */
    public void setData(List<StreetShop> list) {
        this.list = list;

        adapter = new StreetShopListAdapter(getContext(), list);
        lv_content.setAdapter(adapter);
    }
}
