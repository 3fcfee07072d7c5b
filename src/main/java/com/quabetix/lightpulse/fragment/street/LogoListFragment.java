/*
 * Shows a three-column, pull-to-refresh grid of shops for one street and category, paged through
 * ShopModelJava. When the view is created, the street, category and shop mark are read from the
 * host activity's intent, and the first page is requested at once. Pull-to-refresh, network retry
 * and load-more all go through getData. The model reports back to this fragment through
 * net4ShopListSuccess or onMessageResponseFail, which update the grid adapter built over
 * shopModel.list and the loading pager. Tapping a cell opens that shop's page with the shop's
 * userId and the shop mark.
 */
package com.quabetix.lightpulse.fragment.street;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.adapter.recyclerView.street.ShopImgAdapter;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegate2;
import com.quabetix.lightpulse.model.ShopModel.ShopModelJava;
import com.quabetix.lightpulse.protocol.ShopItem;
import com.quabetix.lightpulse.widget.GridSpacingItemDecoration;

import java.util.ArrayList;

public class LogoListFragment extends BaseFragment implements IShopDelegate2 {

    private LoadingPager loadingPager;
    private LRecyclerView grid_content;
    private ShopImgAdapter gridAdapter;

    private OnDataLoadListener onDataLoadListener;

    private ShopModelJava shopModel;
    /**
     * Default category: used as the fallback when the intent carries no cateId extra, so a value
     * set through setCateId before the view is created still applies.
     */
    private int cateId = 0;

    /**
     * Forwarded to LinkUtils.toShopPage on each item click; falls back to "LogoStreetShop" when
     * the intent gives none.
     */
    private String shopMark;

    private int streetId;

    public int getStreetId() {
        return streetId;
    }

    public void setStreetId(int streetId) {
        this.streetId = streetId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lp_fragment_street_shop_list, null);
        // initView must come first, since initModel fires the first request and its callbacks
        // touch loadingPager and grid_content.
        initView(view);
        initModel();
        return view;
    }

    public void setOnDataLoadListener(OnDataLoadListener onDataLoadListener) {
        this.onDataLoadListener = onDataLoadListener;
    }

    private void initModel() {
        // The current field value is the default for getIntExtra, so an intent extra overrides a
        // value set earlier and its absence keeps it.
        cateId = getActivity().getIntent().getIntExtra("cateId", cateId);
        streetId = getActivity().getIntent().getIntExtra("streetId", streetId);
        shopMark = getActivity().getIntent().getStringExtra("shopMark");
        if (StringUtils.isEmpty(shopMark)) {
            shopMark = "LogoStreetShop";//默认
        }
        shopModel = new ShopModelJava();
        getData(false);
    }

    private void initView(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        // The pager starts in state 2, and the failure handler checks for that state to tell a
        // failed first load from a failed later refresh.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        grid_content = (LRecyclerView) view.findViewById(R.id.grid_content);
        grid_content.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the end-of-list flag a previous load may have set, so paging can resume
                // after a refresh.
                grid_content.setNoMore(false);
                getData(false);
            }
        });

        grid_content.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A next page is only requested when the model reports one; otherwise the footer
                // is closed and marked as having no more.
                if (shopModel.isHasNext()) {
                    getData(true);
                } else {
                    grid_content.refreshComplete(shopModel.getPageSize());
                    grid_content.setNoMore(true);
                }
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        grid_content.setLayoutManager(manager);
        // The span count of 3 given to the decoration has to match the GridLayoutManager's 3
        // columns.
        grid_content.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.grid_spaces), true, true, true));

    }

    /**
     * Both branches issue the same request with the flag, but only a first-page load (initial,
     * retry or pull) tells the optional listener to refresh.
     */
    private void getData(boolean isLoadMore) {
        if (isLoadMore) {
            shopModel.getShopList(isLoadMore, streetId, cateId, this);
        } else {
            shopModel.getShopList(isLoadMore, streetId, cateId, this);
            if (onDataLoadListener != null) {
                onDataLoadListener.onRefresh();
            }
        }

    }

    /**
     * Runs on each successful page. The first call wraps a ShopImgAdapter over shopModel.list in
     * an LRecyclerViewAdapter; later calls only notify the existing adapter.
     */
    private void setGridAdapter() {
        grid_content.refreshComplete(shopModel.getPageSize());
        if (gridAdapter != null && grid_content.getAdapter() != null) {
            gridAdapter.notifyDataSetChanged();
        } else {
            gridAdapter = new ShopImgAdapter(shopModel.list);
            LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(gridAdapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The click position indexes shopModel.list directly, so it must match the
                    // order the adapter shows.
                    LinkUtils.toShopPage(getContext(), shopModel.list.get(position).userId, shopMark);
                }
            });
            grid_content.setAdapter(adapter);
        }
        // Example: when page 1 is the last page, load-more is switched off entirely; when page 3
        // is the last, load-more stays enabled and only the no-more footer shows.
        grid_content.setNoMore(!shopModel.isHasNext());
        if (!shopModel.isHasNext()) {
            if (shopModel.getPage() == 1) {
                grid_content.setLoadMoreEnabled(false);
            }
        } else {
            grid_content.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void onMessageResponseFail(String url, String message, int resultCode) {
        dimessProgress();
        // When checkFailLogin returns true, nothing else is done here.
        if (!checkFailLogin(resultCode)) {
            // Still in the initial state 2 means nothing has loaded yet, so the pager switches to
            // state 3; otherwise the grid keeps its data and only the refresh is closed and a
            // toast shown.
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                grid_content.refreshComplete(shopModel.getPageSize());
                showToast(message);
            }
        }

    }

    @Override
    public void net4ShopListSuccess(ArrayList<ShopItem> list) {
        setGridAdapter();
        // Emptiness is judged from the list passed to this callback, not from shopModel.list.
        if (list.size() == 0) {
            loadingPager.showPager(4);
        } else {
            loadingPager.showPager(5);
        }
    }


    /**
     * Lets the host learn each time this fragment starts a first-page load.
     */
    public interface OnDataLoadListener {
        void onRefresh();
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }
}
