/*
 * Shows a two-level category browser: top-level categories in a list on the left, and a paged
 * three-column grid of the selected category's children with an ad list as the grid's footer.
 * onCreateView builds the views and then asks HomeModel for the parent categories, passing this
 * fragment as the delegate. The parent callback selects the first entry and requests its children.
 * Later taps, pull-to-refresh and load-more request children for the entry at selection. Two
 * LoadingPager instances track the parent and child requests, and the shared failure callback
 * reads their states to decide which one shows the error.
 */
package com.quabetix.lightpulse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.goods.ClassifyDetailWitesActivity;
import com.quabetix.lightpulse.adapter.ClassifyListAdapter;
import com.quabetix.lightpulse.adapter.recyclerView.ClassifyGridAdapter;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.HomeModel.HomeModel;
import com.quabetix.lightpulse.model.HomeModel.IHomeModelDelegate;
import com.quabetix.lightpulse.protocol.AD;
import com.quabetix.lightpulse.protocol.HOME_BRAND;
import com.quabetix.lightpulse.protocol.HOME_CLASSIFY;
import com.quabetix.lightpulse.protocol.PARENT_BRAND;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.widget.ADListView;
import com.quabetix.lightpulse.widget.GridSpacingItemDecoration;
import com.quabetix.lightpulse.widget.SideBar;

import java.util.ArrayList;

/**
 * Desc: 分类主页面内容fragment
 */

public class ClassifyFragment extends BaseFragment implements View.OnClickListener, IHomeModelDelegate {

    /**
     * Hidden each time a parent is selected, so the child grid is the view that shows.
     */
    private FrameLayout frameLayout;
    private View rl_search;
    private ListView lv_classify;
    private ListView lv_brand;
    private SideBar sidebar;
    private RelativeLayout rl_child;
    private ClassifyListAdapter classifyListAdapter;
    private HomeModel homeModel;
    /**
     * Owned here and shared with ClassifyListAdapter. It is cleared and refilled in place, so the
     * adapter keeps the same list reference.
     */
    private ArrayList<HOME_CLASSIFY> parent_list = new ArrayList<>();
    /**
     * Brands grouped by filter value; rebuilt from scratch by setBrandList.
     */
    private ArrayList<PARENT_BRAND> parent_brand_list = new ArrayList<>();
    /**
     * Only meaningful within one iteration of setBrandList's outer loop.
     */
    private boolean add_brand;//是否已包含该品牌标识
    private LRecyclerView grid_child_classify;
    private ClassifyGridAdapter classifyGridAdapter;

    private LoadingPager loadingPager_parent;
    private LoadingPager loadingPager;
    /**
     * Passed to getClassifyParent both on first load and on network retry.
     */
    private int type = 0;//默认类别
    private ADListView adListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lp_fragment_classify, null);
        initView(view);
        initModel();
        return view;
    }

    /**
     * Runs after initView because the parent callback uses lv_classify, loadingPager and
     * adListView.
     */
    private void initModel() {
        homeModel = new HomeModel();
        homeModel.getClassifyParent(type, this);
        // The child-request helpers index parent_list with selection, so it starts at the first
        // parent, which the parent callback marks selected.
        selection = 0;
    }

    private void initView(View view) {
        loadingPager_parent = (LoadingPager) view.findViewById(R.id.loadingPager_parent);
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);

        // 页面状态：2 加载中，3 出错，4 无数据，5 成功
        loadingPager_parent.showPager(2);
        // Retry re-requests the parent list; its callback then reselects the first entry.
        loadingPager_parent.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                homeModel.getClassifyParent(type, ClassifyFragment.this);
            }
        });
        loadingPager.showPager(2);
        // Retry on the child pager reruns the first-page child request for the current selection.
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                selectParent();
            }
        });

        rl_search = view.findViewById(R.id.rl_search);
        lv_classify = (ListView) view.findViewById(R.id.lv_classify);
        rl_child = (RelativeLayout) view.findViewById(R.id.rl_child);
        lv_brand = (ListView) view.findViewById(R.id.lv_child_classify);

        frameLayout = (FrameLayout) view.findViewById(R.id.fr_child_classify);//第三级分类展示页
        sidebar = (SideBar) view.findViewById(R.id.sidebar);//第二级分页A-Z分类页
        grid_child_classify = (LRecyclerView) view.findViewById(R.id.grid_child_classify);

        lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // State 2 is loading, so taps do not start another child request while one is
                // pending.
                if (loadingPager.getState() != 2) {
                    selection = position;
                    // Leaves exactly the tapped entry selected; for example, tapping position 2 of
                    // 5 sets only index 2 to true.
                    for (int j = 0; j < parent_list.size(); j++) {
                        if (j == position) {
                            parent_list.get(j).select = true;
                        } else {
                            parent_list.get(j).select = false;
                        }
                    }
                    classifyListAdapter.notifyDataSetChanged();
                    selectParent();
                }
            }
        });

        // Three columns; spanCount below must equal this so the spacing decoration lines up with
        // the grid.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        grid_child_classify.setLayoutManager(manager);
        int spanCount = 3;
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spaces);
        boolean includeEdge = true;
        boolean prior = true;
        boolean isLift = true;

        grid_child_classify.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge, prior, isLift));

        // Refresh reloads the first page of children and the footer ads; load-more only fetches
        // the next page for the same parent.
        grid_child_classify.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                getChildData(false);
            }
        });

        grid_child_classify.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getChildData(true);
            }
        });
        rl_search.setOnClickListener(this);


        // One instance per view, reused as the grid footer; getChildData reloads it with the
        // selected category id.
        adListView = new ADListView(getContext());

    }


    /**
     * Puts the child pager into loading, hides the third-level frame, shows the grid, then
     * requests the first page.
     */
    private void selectParent() {
        loadingPager.showPager(2);
        frameLayout.setVisibility(View.GONE);
        grid_child_classify.setVisibility(View.VISIBLE);

        getChildData(false);
    }


    /**
     * Reads parent_list at selection, so the list must be non-empty and selection in range;
     * otherwise ArrayList.get throws. The first-page branch also reloads the footer ads for that
     * category id.
     */
    private void getChildData(boolean hasNext) {
        if (hasNext) {
            this.homeModel.getClassifyMoreChild(parent_list.get(selection).category_id, this);
        } else {
            this.homeModel.getClassifyChild(parent_list.get(selection).category_id, this);
            adListView.loadData("mainclassify", String.valueOf(parent_list.get(selection).category_id));
        }

    }

    //一级目录
    private void setParentAdapter() {
        // The adapter is created once; later calls only notify, which works because parent_list is
        // mutated in place.
        if (classifyListAdapter != null && lv_classify.getAdapter() != null) {
            classifyListAdapter.notifyDataSetChanged();
        } else {
            classifyListAdapter = new ClassifyListAdapter(getContext(), parent_list);
            lv_classify.setAdapter(classifyListAdapter);
        }
    }

    /**
     * Groups brands by filter while keeping the order in which groups first appear. For example,
     * filters A, B, A give two groups: A with two brands, then B with one. An empty input leaves
     * the list empty.
     */
    private void setBrandList(ArrayList<HOME_BRAND> shop_list) {
        parent_brand_list.clear();
        if (shop_list.size() > 0) {
            for (int i = 0; i < shop_list.size(); i++) {
                HOME_BRAND home_classify = shop_list.get(i);
                add_brand = false;
                for (PARENT_BRAND pb : parent_brand_list) {
                    if (pb.filter.equals(home_classify.filter)) {
                        pb.brand_list.add(home_classify);
                        add_brand = true;
                        break;
                    }
                }
                if (!add_brand) {
                    PARENT_BRAND parent_brand = new PARENT_BRAND();
                    parent_brand.filter = home_classify.filter;
                    parent_brand.brand_list.add(home_classify);
                    parent_brand_list.add(parent_brand);
                }
            }
        }
    }


    private void setClassifyGridChildAdapter() {
        // Ends the refresh or load-more indicator before the adapter is updated.
        grid_child_classify.refreshComplete(homeModel.getPageSize());
        if (classifyGridAdapter != null && grid_child_classify.getAdapter() != null) {
            classifyGridAdapter.notifyDataSetChanged();
        } else {
            // The adapter wraps homeModel.classify_list directly, so later pages appear through
            // notifyDataSetChanged alone.
            classifyGridAdapter = new ClassifyGridAdapter(homeModel.classify_list);
            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(classifyGridAdapter);
            lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Position indexes classify_list directly, and the tapped child is passed as
                    // the "classify" extra.
                    getActivity().startActivity(new Intent(getActivity(), ClassifyDetailWitesActivity.class).putExtra("classify",homeModel.classify_list.get(position)));
                }
            });
            lRecyclerViewAdapter.addFooterView(adListView);
            grid_child_classify.setAdapter(lRecyclerViewAdapter);
        }
        // With no next page, the grid shows no-more. Load-more is disabled only when page 1 was
        // also the last page; a later last page keeps it enabled but marked no-more.
        grid_child_classify.setNoMore(!homeModel.hasNext);
        if (!homeModel.hasNext) {
            if (homeModel.getPage() == 1) {
                grid_child_classify.setLoadMoreEnabled(false);
            }
        } else {
            grid_child_classify.setLoadMoreEnabled(true);
        }
    }

    /**
     * Index into parent_list of the selected parent; set by taps and reset in initModel.
     */
    private int selection = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_search) {
            LinkUtils.toSearchShop(getContext(),-1,-1,-1,"ClassiFySearchBar");
        }
    }

    @Override
    public void net4BrandListSuccess(ArrayList<HOME_BRAND> list) {
        // Shows success (5), then switches to empty (4) when no brands arrived.
        loadingPager.showPager(5);
        if (list.size() == 0) {
            loadingPager.showPager(4);
        }
        setBrandList(list);
    }

    @Override
    public void net4HomeClassifyListSuccess(ArrayList<HOME_CLASSIFY> list) {
        parent_list.clear();
        HOME_CLASSIFY home_classify = new HOME_CLASSIFY();
        home_classify.category_name = "品牌";
        home_classify.select = true;
        parent_list.addAll(list);
        setParentAdapter();
        loadingPager_parent.showPager(5);
        // With at least one parent, the first is selected and its children are requested. With
        // none, no child request starts and the child pager stays loading.
        if (parent_list.size() > 0) {
            parent_list.get(0).select = true;
            classifyListAdapter.notifyDataSetChanged();
            selectParent();
        }
    }

    @Override
    public void net4HomeClassifyChildListSuccess(ArrayList<HOME_CLASSIFY> list) {
        // An empty page shows the empty state, but the grid is still rebound so its indicators
        // finish.
        loadingPager.showPager(5);
        if (list.size() == 0) {
            loadingPager.showPager(4);
        }
        setClassifyGridChildAdapter();
    }

    @Override
    public void net4ShopListSuccess(ArrayList<SHOP> shop_list) {

    }

    @Override
    public void net4HomeSuccess(ArrayList<AD> ad_list, ArrayList<SHOP> shop_list) {

    }

    @Override
    public void onMessageResponseFail(String tag, String msg, int ResponseCode) {
        // After the login check, the error goes to the parent pager if it is still loading, else
        // to the child pager if it is loading. Otherwise the grid indicator is stopped and the
        // message is shown as a toast.
        dimessProgress();
        if (!checkFailLogin(ResponseCode)) {
            if (loadingPager_parent.getState() == 2) {
                loadingPager_parent.showPager(3);
            } else if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                grid_child_classify.refreshComplete(homeModel.getPageSize());
                showToast(msg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad list follows the fragment's resume and pause.
        if (adListView != null) {
            adListView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adListView != null) {
            adListView.onPause();
        }
    }
}
