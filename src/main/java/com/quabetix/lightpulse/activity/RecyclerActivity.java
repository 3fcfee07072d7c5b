/*
 * Base for grid screens built on LRecyclerView. onCreate sets the layout from getLayoutResource,
 * which subclasses may override, then initView finds the loading pager, navigation bar and list,
 * and only then initModel runs. Refresh, load-more and network retry all go to getData, with false
 * meaning reload and true meaning next page. The subclass calls setAdapter after each load; it
 * creates the adapter once and wraps it so item clicks reach this activity's onItemClick. The
 * paging and failure handling follow the same pager-state rules as the list variant.
 */
package com.quabetix.lightpulse.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.widget.GridSpacingItemDecoration;

public abstract class RecyclerActivity extends BaseWitesActivity implements OnItemClickListener{

    /**
     * Read only in initRecycler during onCreate, so a subclass changes the column count through a
     * field initializer; changes made later do not affect the grid.
     */
    protected int rowColum = 2;
    protected NavigationBar navigationBar;
    protected LoadingPager loadingPager;
    protected LRecyclerView rv_content;
    protected RecyclerView.Adapter adapter;
    /**
     * Passed to refreshComplete each time a load finishes or fails.
     */
    protected int pageSize=20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        initView();
        initModel();
    }

    protected int getLayoutResource(){
        return  R.layout.lp_activity_recycler_list;
    }
    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // State 2 marks the first load; setAdapter and onMessageResponseFail check for it.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        rv_content = (LRecyclerView) findViewById(R.id.rv_content);
        initRecycler();
    }

    protected void initRecycler(){
        GridLayoutManager layoutManager = new GridLayoutManager(this, rowColum);
        rv_content.setLayoutManager(layoutManager);
        // The spacing decoration uses the same column count as the layout manager and takes its
        // gap from the grid_spaces dimension.
        rv_content.addItemDecoration(new GridSpacingItemDecoration(rowColum, getResources().getDimensionPixelSize(R.dimen.grid_spaces), true, true, true));
        rv_content.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }
        });
        rv_content.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
    }




    protected abstract int getDataCount();

    protected abstract void getData(boolean hasMore);

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract void initModel();

    /**
     * 设置适配器
     * @param isHasMore
     */
    protected void setAdapter(boolean isHasMore) {
        // Only while the pager is still in state 2: state 4 when getDataCount returns 0, otherwise
        // state 5.
        if (loadingPager.getState() == 2) {
            if (getDataCount() == 0) {
                loadingPager.showPager(4);
            } else {
                loadingPager.showPager(5);
            }
        }

        // rv_content holds the LRecyclerViewAdapter wrapper, while adapter is the inner one. On
        // later calls the inner adapter is notified, and the wrapper that was set on the first
        // call stays in place.
        if(adapter != null && rv_content.getAdapter() != null){
            adapter.notifyDataSetChanged();
        }else{
            adapter = createAdapter();
            // The wrapper forwards item clicks to this activity, which implements
            // OnItemClickListener.
            LRecyclerViewAdapter mLRecyclerViewAdapter= new LRecyclerViewAdapter(adapter);
            mLRecyclerViewAdapter.setOnItemClickListener(this);
            rv_content.setAdapter(mLRecyclerViewAdapter);
            rv_content.refreshComplete(pageSize);
        }

        // Every call ends the pending refresh or load-more. setNoMore(!isHasMore) then stops
        // further load-more requests once the subclass reports no more pages.
        rv_content.refreshComplete(pageSize);
        rv_content.setNoMore(!isHasMore);
    }

    /**
     * Does nothing here; subclasses override it to handle taps on the positions reported by the
     * wrapper.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onMessageResponseFail(String route, String content, int code) {
        dimessProgress();
        if (checkFailLogin(code)) {
            return;
        }
        // If the first load fails, state 3 offers a retry; a later failure keeps the grid, ends
        // the pending refresh and shows a toast.
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(3);
        } else {
            rv_content.refreshComplete(pageSize);
            showToast(content);
        }
    }
}
