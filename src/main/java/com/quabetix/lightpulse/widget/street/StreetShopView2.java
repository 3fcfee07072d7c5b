/*
 * Shows the same street shops in a horizontal RecyclerView and registers this view as the
 * adapter's click callback. On a tap it looks the street up by position in its own stored list and
 * routes it the same way as the list-based view. Streets with a nonzero type, or with no shop
 * items, ignore taps. setData must be called before any click arrives, because onItemClick reads
 * the list field.
 */
package com.quabetix.lightpulse.widget.street;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.street.StreetShopItemListActivity;
import com.quabetix.lightpulse.adapter.recyclerView.street.StreetShopAdapter;
import com.quabetix.lightpulse.protocol.StreetShop;

import java.util.List;

public class StreetShopView2 extends FrameLayout implements StreetShopAdapter.ItemClickCallBack {
    private View selfView;

    private StreetShopAdapter adapter;

    private RecyclerView lv_content;

    private List<StreetShop> list;

    public StreetShopView2(Context context) {
        super(context);
        init();
    }

    public StreetShopView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StreetShopView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        selfView = LayoutInflater.from(getContext()).inflate(R.layout.view_street_shop2, this);
        lv_content = (RecyclerView) selfView.findViewById(R.id.id_recycler_view);
        // A LinearLayoutManager lays items out vertically by default, so it is switched to
        // horizontal for sideways scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lv_content.setLayoutManager(layoutManager);
    }

    /**
     * The same list object goes to both the field and the adapter, so the positions the adapter
     * reports index correctly into this.list. Each call replaces the previous adapter.
     */
    public void setData(List<StreetShop> list) {
        this.list = list;
        adapter = new StreetShopAdapter(list);
        adapter.setClickCallBack(StreetShopView2.this);
        lv_content.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        StreetShop o = list.get(position);
        // This guard also keeps get(0) below from failing on an empty item list.
        if(o.type != 0 || o.shopItemList.size() <= 0) return;
        // For example, a type-0 street with one item opens the shop page for that item's userId,
        // while one with three items opens the list activity.
        if(o.shopItemList.size() == 1) {
            LinkUtils.toShopPage(getContext(), o.shopItemList.get(0).userId, "RealStreet");
        } else {
            Intent intent = new Intent(getContext(), StreetShopItemListActivity.class);
            intent.putExtra("streetShop", o);
            getContext().startActivity(intent);
        }
    }
}
