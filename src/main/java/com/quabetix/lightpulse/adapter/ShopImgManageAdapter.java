package com.quabetix.lightpulse.adapter;

import android.content.Context;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;

import java.util.ArrayList;

/**
 * 相册管理列表：同 CompanyProductAdapter 的相册行，末尾可加一行“新建相册”
 */
public class ShopImgManageAdapter extends CompanyProductAdapter {
    private boolean hasAdd = true;

    public ShopImgManageAdapter(Context context, ArrayList<SHOP_ALBUM> list) {
        super(context, list);
        layout = R.layout.lp_listitem_album;
    }

    public void setHasAdd(boolean hasAdd) {
        this.hasAdd = hasAdd;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size() + (hasAdd ? 1 : 0);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < datas.size() ? 0 : 1;
    }
}
