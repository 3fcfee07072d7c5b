/*
 * Abstract base for list screens built on LRecyclerView and a LoadingPager; subclasses supply
 * createAdapter, getData, getDataCount and initModel. onCreateView inflates getLayoutResource,
 * sets up the pager and recycler, then calls initModel. Refresh and retry call getData(false), and
 * load-more calls getData(true). setAdapter(hasNext) is the shared success step: it picks the
 * pager state, creates or refreshes the adapter, ends the refresh and sets the no-more flag.
 * Failures are handled in onMessageResponseFail.
 */
package com.quabetix.lightpulse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.widget.GridSpacingItemDecoration;

public abstract class RecyclerListFragment extends BaseFragment implements OnItemClickListener {



    protected LRecyclerView rv_content ;
    private LoadingPager loadingPager;
    protected RecyclerView.Adapter adapter;

    /**
     * Passed to refreshComplete each time a load ends.
     */
    protected int pageSize=20;
    /**
     * 1 gives a vertical linear list; any other value gives a grid with that many columns. It is
     * read in initRecycler during onCreateView, so setRowColum only takes effect if called before
     * the view is created.
     */
    protected int rowColum = 2;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResource(), null);
        initView(root);
        initModel();
        return root;
    }

    /**
     * An override must still provide views with the ids loadingPager and rv_content, because
     * initView looks them up.
     */
    protected int getLayoutResource() {

        return R.layout.lp_fragment_recycler_list;
    }

    private void initView(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        rv_content = (LRecyclerView) view.findViewById(R.id.rv_content);
        initRecycler();

    }

    protected  void initRecycler() {
        // In grid mode the spacing decoration uses the same span count as the layout manager, so
        // both stay in step.
        if (getRowColum() == 1){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            rv_content.setLayoutManager(layoutManager);
        }else {

            int spanCount = getRowColum();
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
            rv_content.setLayoutManager(layoutManager);

            // 设置item的分割线
            rv_content.addItemDecoration(new GridSpacingItemDecoration(
                    spanCount,
                    getResources().getDimensionPixelSize(R.dimen.grid_spaces), // item间距
                    true, true, true));
        }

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

    protected void setAdapter(boolean hasNext) {

        // Only a fresh load (pager state 2) switches the pager: state 4 when getDataCount() is 0,
        // 5 otherwise.
        if (loadingPager.getState() == 2){
            if (getDataCount() == 0){
                loadingPager.showPager(4);
            }else {
                loadingPager.showPager(5);
            }
        }

        if (adapter != null && rv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = createAdapter();
            // The subclass adapter is wrapped so LRecyclerView can add its refresh and load-more
            // views, and item clicks go to onItemClick here.
            LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            mLRecyclerViewAdapter.setOnItemClickListener(this);
            rv_content.setAdapter(mLRecyclerViewAdapter);
            rv_content.refreshComplete(pageSize);
        }

        rv_content.refreshComplete(pageSize);
        // hasNext false marks the end of the list, so no further load-more is requested.
        rv_content.setNoMore(!hasNext);
    }

    @Override
    public void onMessageResponseFail(String url, String message, int id) {
        dimessProgress();
        if (!checkFailLogin(id)) {

            // In pager state 2 a failure shows state 3, whose retry calls getData(false);
            // otherwise the refresh is ended and the message is toasted.
            if (loadingPager.getState() == 2){
                loadingPager.showPager(3);
            }else {
                rv_content.refreshComplete(pageSize);
                showToast(message);
            }

        }
    }

    /**
     * Does nothing by default; subclasses override it to handle taps passed on by the wrapping
     * adapter.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    public int getRowColum() {
        return rowColum;
    }

    public void setRowColum(int rowColum) {
        this.rowColum = rowColum;
    }

    protected abstract RecyclerView.Adapter createAdapter();
    protected abstract void getData(boolean isLoadMore);
    protected abstract int getDataCount();
    protected abstract void initModel();
}
