/*
 * Shows a paged two-column grid of shops for one place, with an ad header and an optional floor
 * tab bar that filters the list. onCreate reads placeId, type and a floor list from the intent,
 * initView builds the views, and initModel loads the ads, builds the tabs and requests the first
 * page from ShopModelJava. Pull-to-refresh, load-more, network retry and tab clicks all go through
 * getData, where the isloading flag lets just one list request run at a time. ShopModelJava
 * answers through net4ShopListSuccess or onMessageResponseFail, which clear the flag and update
 * the grid or the loading pager. The adapter is built over shopModelJava.list, so the model's list
 * is what the grid shows.
 */
package com.quabetix.lightpulse.activity.fitting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.recyclerView.shop.ShopAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegate2;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.model.ShopModel.ShopModelJava;
import com.quabetix.lightpulse.protocol.FLOOR;
import com.quabetix.lightpulse.protocol.ShopItem;
import com.quabetix.lightpulse.widget.ADView;
import com.quabetix.lightpulse.widget.SearchBarView;
import com.quabetix.lightpulse.widget.decoration.Grid2ItemDecoration;
import com.quabetix.lightpulse.widget.tabLayout.TabAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class FittingShopPlaceActivity extends BaseWitesActivity implements OnItemClickListener, IShopDelegate2 {
    /**
     * Request code that ties the category picker opened in navigationRight to its result in
     * onActivityResult.
     */
    private static final int REQUERY_CATE_SELECT = 12000;
    private SearchBarView sbv_searchbar;
    private ADView av_ad;
    private MagicIndicator mi_tagbar;
    protected LRecyclerView rv_content;
    protected ShopAdapter adapter;
    protected NavigationBar navigationBar;
    private LoadingPager loadingPager;
    /**
     * Passed to refreshComplete after each load; rowColum is the grid's span count.
     */
    protected int pageSize = 20;
    protected int rowColum = 2;
    private ShopModel shopModel;
    private ShopModelJava shopModelJava;
    private View v_head;
    private List<FLOOR> floorList;
    /**
     * Sent with every list request; nothing in this class changes categoryId from -1.
     */
    private int categoryId = -1;
    /**
     * Starts at -1, the same id setTabBar gives the tab it inserts at index 0, and changes when a
     * floor tab is tapped.
     */
    private int floorId = -1;

    private int type;
    private List<ShopItem> list;
    private int placeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_fitting_shop_place);
        placeId = getIntent().getIntExtra("placeId", -1);
        // type defaults to 1 and selects both the search-bar mark here and the ad page name in
        // initView: 1, 2, and any other value give three variants.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            searchShopMark = "FittingStoreSearchBar";
        } else if (type == 2) {
            searchShopMark = "FittingStreetSearchBar";
        } else {
            searchShopMark = "FittingCitySearchBar";
        }


        // The floors arrive as Parcelables and are cast to FLOOR one by one into a new ArrayList,
        // which setTabBar later inserts into.
        List<Parcelable> fList = (List<Parcelable>) getIntent().getParcelableArrayListExtra("floorList");

        floorList = new ArrayList<>();
        for (int i = 0; i < fList.size(); i++) {
            floorList.add((FLOOR) fList.get(i));
        }
        getIntent().getStringExtra("categoryName");
        initView();
        initModel();
    }

    private String searchShopMark;
    private boolean isloading = false;//记录是否正在加载

    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The pager starts in state 2; setAdapter and onMessageResponseFail check for this state
        // to tell the first load apart from later ones.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                // A retry reloads both the ad header and the first page of shops.
                getHeadData();
                getData(false);
            }
        });

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        String name = getIntent().getStringExtra("name");
        navigationBar.setNaviTitle(name);
        sbv_searchbar = (SearchBarView) findViewById(R.id.search_bar);
        sbv_searchbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the type, the placeId and the mark chosen in
                // onCreate.
                LinkUtils.toSearchShop(FittingShopPlaceActivity.this, type, 1, placeId, searchShopMark);
            }
        });
        // Stays hidden until the first load returns at least one shop (see setAdapter).
        sbv_searchbar.setVisibility(View.GONE);
        // Inflated without a parent because it is added as a header of the LRecyclerViewAdapter
        // rather than to the activity layout.
        v_head = LayoutInflater.from(this).inflate(R.layout.layout_fitting_category_head, null);
        av_ad = (ADView) v_head.findViewById(R.id.av_ad);
        av_ad.setAutoPaly(false);
        if (type == 1) {
            av_ad.setPageName("fittingstore");
        } else if (type == 2) {
            av_ad.setPageName("fittingstreet");
        } else {
            av_ad.setPageName("fittingfactory");
        }
        mi_tagbar = (MagicIndicator) v_head.findViewById(R.id.mi_tagbar);
        // Hidden here; setTabBar shows it only when there are floors.
        mi_tagbar.setVisibility(View.GONE);
        rv_content = (LRecyclerView) findViewById(R.id.rv_content);
        initRecycler();
    }

    @Override
    public void navigationRight() {
        // The selection comes back to onActivityResult under REQUERY_CATE_SELECT.
        LinkUtils.toCategorySelect(this, 1, REQUERY_CATE_SELECT, null, 1, "产品类别");
    }

    protected void initRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, rowColum);
        rv_content.setLayoutManager(layoutManager);

        Grid2ItemDecoration grid2ItemDecoration = new Grid2ItemDecoration.Builder(this)
                .setHorizontal(R.dimen.product_spacing)
                .setVertical(R.dimen.product_spacing)
                .setFillFirst(false)
                .setFillLast(false)
                .build();
        rv_content.addItemDecoration(grid2ItemDecoration);

        // Refresh reloads from the first page and load-more asks for the next one; both go through
        // getData, so they are dropped while a request is running.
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

    protected void initModel() {
        shopModel = new ShopModel();
        shopModelJava = new ShopModelJava();
        // The ad header and the shop list load independently; only the list result updates the
        // loading pager.
        getHeadData();
        setTabBar();
        getData(false);
    }

    private void getHeadData() {
        av_ad.loadData(String.valueOf(placeId));
    }

    protected void getData(boolean isMore) {
        // A call made while a request is running is dropped, not queued: for example, a load-more
        // fired during a refresh does nothing.
        if (!isloading) {
            isloading = true;
            shopModelJava.getShopList(isMore, type, placeId, floorId, categoryId, this);
        }
    }

    protected void setAdapter(boolean hasNext) {
        // Only on the first result, while the pager is still in state 2, is the pager switched:
        // state 4 for an empty list, or state 5 plus the visible search bar when there are shops.
        if (loadingPager.getState() == 2) {
            if (shopModelJava.list.size() == 0) {
                loadingPager.showPager(4);
            } else {
                loadingPager.showPager(5);
                sbv_searchbar.setVisibility(View.VISIBLE);
            }
        }
        // Later results only notify, because the existing adapter wraps shopModelJava.list itself
        // and so already sees the new items.
        if (adapter != null && rv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            // On the first result, the adapter is built over the model's list and wrapped with the
            // ad header and this activity as click listener.
            adapter = new ShopAdapter(shopModelJava.list);
            adapter.setMarker("PartShop");
            LRecyclerViewAdapter mAdapter = new LRecyclerViewAdapter(adapter);
            mAdapter.setOnItemClickListener(this);
            mAdapter.addHeaderView(v_head);
            rv_content.setAdapter(mAdapter);
            rv_content.refreshComplete(pageSize);
        }
        rv_content.refreshComplete(pageSize);
        // Turns off load-more once the model reports no next page.
        rv_content.setNoMore(!hasNext);
    }

    /**
     * Time of the last accepted tab click, used for the 500 ms debounce.
     */
    private long loadTime = 0;

    /**
     * 设置tab数据
     */
    private void setTabBar() {
        // With no floors there is no tab bar, and floorId stays at -1.
        if (floorList == null || floorList.size() == 0) {
            mi_tagbar.setVisibility(View.GONE);
            return;
        }
        // Inserts a leading tab with floor id -1, so tab index i maps to floorList index i and tab
        // 0 gives back the initial floorId.
        FLOOR cate0 = new FLOOR();
        cate0.cate_stores_floor_id = -1;
        cate0.cate_stores_name = "全部";
        floorList.add(0, cate0);
        mi_tagbar.setVisibility(View.VISIBLE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        List<String> titleList = new ArrayList<>();
        for (FLOOR product_class : floorList) {
            titleList.add(product_class.getShowName());
        }
        TabAdapter tabAdapter = new TabAdapter(titleList);
        tabAdapter.setOnTabItemClickListener(new TabAdapter.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(int index) {
                // A tap is ignored while loading or within 500 ms of the last accepted tap: taps
                // at 1000 ms and 1300 ms give a gap of 300, so the second is dropped.
                if (index > -1 && !isloading) {
                    long currentTime = (new Date()).getTime();
                    if ((currentTime - loadTime) > 500) {
                        loadTime = currentTime;
                        // The indicator is moved to the tapped tab by calling its page callbacks
                        // directly.
                        mi_tagbar.onPageSelected(index);
                        mi_tagbar.onPageScrolled(index, 0, 0);
                        FLOOR productClass = floorList.get(index);
                        floorId = productClass.cate_stores_floor_id;
                        // The old floor's shops are cleared before reloading, so the grid never
                        // mixes results from two floors.
                        shopModelJava.list.clear();
                        showProgress("请稍候");
                        getData(false);
                    }
                }
            }
        });
        commonNavigator.setAdapter(tabAdapter);
        mi_tagbar.setNavigator(commonNavigator);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onMessageResponseFail(String action, String errCode, int retCode) {
        // Clears isloading so later requests can run; when checkFailLogin returns false, a failed
        // first load switches the pager to state 3, and any later failure ends the refresh and
        // shows errCode as a toast.
        dimessProgress();
        isloading = false;
        if (!checkFailLogin(retCode)) {
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                rv_content.refreshComplete(pageSize);
                showToast(errCode);
            }
        }
    }

    @Override
    public void net4ShopListSuccess(ArrayList<ShopItem> shopList) {
        // The grid reads shopModelJava.list, and the next-page flag comes from the model rather
        // than from the list passed in.
        isloading = false;
        setAdapter(shopModelJava.isHasNext());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected category is used: ids[0] and names[0] are passed to
        // FittingCategoryShopListActivity together with type and placeId.
        if (requestCode == REQUERY_CATE_SELECT && resultCode == RESULT_OK) {
            String[] names = LinkUtils.getCategorySelectExtra(data);
            int[] ids = LinkUtils.getCategorySelectValues(data);
            if (ids.length > 0) {
                Intent intent = new Intent(this, FittingCategoryShopListActivity.class);
                intent.putExtra("categoryId", ids[0]);
                intent.putExtra("name", names[0]);
                intent.putExtra("type", type);
                intent.putExtra("placeId", placeId);
                startActivity(intent);
            }
        }
    }


}
