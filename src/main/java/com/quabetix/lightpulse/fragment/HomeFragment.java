/*
 * Builds the home feed: a pull-to-refresh XListView of shops whose header holds a banner ad, a
 * second ad block and a ten-entry shortcut grid. onCreateView wires the list, then the header,
 * then starts HomeModel's first request. The net4HomeSuccess callback stops the list indicators,
 * enables load-more from homeModel.hasNext and rebinds the adapter over homeModel.shop_list. Both
 * ad views reload with every feed request, and again on resume once more than 20 seconds have
 * passed since the last load. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.quabetix.lightpulse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.activity.fitting.FittingHomeActivity;
import com.quabetix.lightpulse.activity.goods.ReleaseMessageWitesActivity;
import com.quabetix.lightpulse.activity.goods.ShopPlaceWitesActivity;
import com.quabetix.lightpulse.activity.mall.HotShopWitesActivity;
import com.quabetix.lightpulse.activity.shop.ShopArticleDetailWitesActivity;
import com.quabetix.lightpulse.adapter.HomeClassifyAdapter;
import com.quabetix.lightpulse.adapter.HomeGoodsAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyOrder;
import com.quabetix.lightpulse.model.HomeModel.HomeModel;
import com.quabetix.lightpulse.model.HomeModel.IHomeModelDelegate;
import com.quabetix.lightpulse.protocol.AD;
import com.quabetix.lightpulse.protocol.AD2;
import com.quabetix.lightpulse.protocol.HOME_BRAND;
import com.quabetix.lightpulse.protocol.HOME_CLASSIFY;
import com.quabetix.lightpulse.protocol.PROFILE_ITEM;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.USERS;
import com.quabetix.lightpulse.widget.ADView;
import com.quabetix.lightpulse.widget.ADWonderfulView;
import com.quabetix.lightpulse.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment implements View.OnClickListener, IHomeModelDelegate {
    private View rl_search;
    private XListView lv_content;
    private HomeModel homeModel;
    private HomeGoodsAdapter adapter;
    private View header;
    private LinearLayout mLinearLayouttitle;
    private NoScrollGridView grid_content;
    private HomeClassifyAdapter classifyAdapter;
    private ADView adView;
    private ADWonderfulView adWonderfulView;
    /**
     * Shown only when ADWonderfulView reports at least one loaded ad.
     */
    private View adWonderfulBlock;
    /**
     * Epoch milliseconds of the last ad load. getData sets it, and onResume compares against it to
     * throttle reloads.
     */
    private long lastADLoadTime = 0L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscription spans the whole fragment
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lp_fragment_home, null);
        // Order matters: initHeader adds the header to lv_content, which initView created.
        // initModel then loads through adView and adWonderfulView, which initHeader created.
        initView(view);
        initHeader();
        initModel();
        return view;
    }

    private void initHeader() {
        header = LayoutInflater.from(getContext()).inflate(R.layout.lp_fragment_home_header, null);
        adView = (ADView) header.findViewById(R.id.ad_view);
        adView.setHWScale(0.49074075F);

        adWonderfulView = (ADWonderfulView) header.findViewById(R.id.ad_wonderful_view);
        // The listener reads adWonderfulBlock, which is assigned just below. Loads start only in
        // initModel, after both are set.
        adWonderfulView.setOnLoadListener(new ADWonderfulView.OnLoadListener() {
            @Override
            public void onLoaded(List<AD2> ads) {
                if (ads != null && ads.size() > 0) {
                    adWonderfulBlock.setVisibility(View.VISIBLE);
                } else {
                    adWonderfulBlock.setVisibility(View.GONE);
                }
            }
        });
        adWonderfulBlock = header.findViewById(R.id.ad_wonderful_block);


        grid_content = (NoScrollGridView) header.findViewById(R.id.grid_content);
        classifyAdapter = new HomeClassifyAdapter(getContext(), getGridData());
        grid_content.setAdapter(classifyAdapter);

        // Added before any adapter is set; setAdapter runs later, in initModel.
        lv_content.addHeaderView(header);
        grid_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow itemname order. Positions 0 to 2 open the shop-place screen
                // with types 1, 2 and 3, and positions 5 and 6 open the release screen with types
                // 1 and 0.
                switch (position) {
                    case 0://灯都卖场
                        Intent intent = new Intent(getActivity(), ShopPlaceWitesActivity.class);
                        intent.putExtra("shop_place_type", 1);
                        startActivity(intent);
                        break;
                    case 1://实景街铺
                        Intent intent1 = new Intent(getActivity(), ShopPlaceWitesActivity.class);
                        intent1.putExtra("shop_place_type", 2);
                        startActivity(intent1);
                        break;
                    case 2://无铺企业
                        Intent intent2 = new Intent(getActivity(), ShopPlaceWitesActivity.class);
                        intent2.putExtra("shop_place_type", 3);
                        startActivity(intent2);
                        break;
                    case 3://全国站点
                        LinkUtils.toXCXSite(getContext());
                        break;
                    case 4://配件总汇
                        Intent intent3 = new Intent(getActivity(), FittingHomeActivity.class);
                        startActivity(intent3);
                        break;
                    case 5://厂家发布
                        Intent intent4 = new Intent(getActivity(), ReleaseMessageWitesActivity.class);
                        intent4.putExtra("type", 1);
                        startActivity(intent4);
                        break;
                    case 6://经销商发布
                        Intent intent5 = new Intent(getActivity(), ReleaseMessageWitesActivity.class);
                        intent5.putExtra("type", 0);
                        startActivity(intent5);
                        break;
                    case 7://交易大厅
                        LinkUtils.toXCXGroupBuy(getContext());
                        break;
                    case 8://投诉曝光
                        LinkUtils.toXCXToushu(getContext());
                        break;
                    case 9://优店推荐
                        Intent intent7 = new Intent(getActivity(), HotShopWitesActivity.class);
                        startActivity(intent7);
                        break;
                }
            }
        });
        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Names the banner's page before the first getData triggers its load, then binds the adapter
     * to the still-empty shop_list.
     */
    private void initModel() {
        adView.setPageName("home");
        homeModel = new HomeModel();
        getData(false);
        setAdapter();
    }

    /**
     * hasNext picks the next-page request over the first-page one; either way, both ad views
     * reload and the timestamp is reset.
     */
    private void getData(boolean hasNext) {
        if (hasNext) {
            homeModel.getMoreHome(this);
        } else {
            homeModel.getHome(this);
        }
        adView.loadData("");
        adWonderfulView.loadData();
        lastADLoadTime = new Date().getTime();
    }

    private void initView(View view) {
        mLinearLayouttitle = (LinearLayout) view.findViewById(R.id.ll_title);
        rl_search = view.findViewById(R.id.rl_search);
        lv_content = (XListView) view.findViewById(R.id.lv_content);
        // Load-more stays off until a response reports hasNext.
        lv_content.setPullLoadEnable(false);
        lv_content.setPullRefreshEnable(true);
        lv_content.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int maxid) {
                getData(false);
            }

            @Override
            public void onLoadMore(int minid) {
                getData(true);
            }
        }, 0);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 前两项为列表头部
                if (position > 1) {
                    SHOP shop = homeModel.shop_list.get(position - 2);
                    if (shop != null) {
                        USERS users = new USERS();
                        users.shop_name = shop.shop_name;
                        users.shop_id = shop.article_admin_id;
                        // Caches the shop's name and admin id as a user record before opening the
                        // detail screen.
                        UserInfoCacheSvc.createOrUpdates(users);
                        Intent intent = new Intent(getActivity(), ShopArticleDetailWitesActivity.class);
                        intent.putExtra("shop", shop);
                        // Request code 1; onActivityResult refreshes the list on return.
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        rl_search.setOnClickListener(this);
    }

    /**
     * Labels for the shortcut grid; index i pairs with itemimg[i] and with case i of the grid
     * click switch.
     */
    private static final String[] itemname = {"灯都卖场",
            "实景街铺", "无铺企业", "全国站点",
            "配件总汇", "厂家发布", "经销商发布",
            "交易大厅", "投诉曝光", "优店推荐"
    };
    /**
     * Icons in display order, which is not their numeric file order; reordering either array
     * breaks the pairing with itemname.
     */
    private static final int[] itemimg = {R.drawable.lp_home_classify_1,
            R.drawable.lp_home_classify_2,
            R.drawable.lp_home_classify_3,
            R.drawable.lp_home_classify_9,
            R.drawable.lp_home_classify_4,
            R.drawable.lp_home_classify_5,
            R.drawable.lp_home_classify_6,
            R.drawable.lp_home_classify_7,
            R.drawable.lp_home_classify_10,
            R.drawable.lp_home_classify_8
    };

    /**
     * Builds one item per label, so itemimg must be at least as long as itemname.
     */
    private ArrayList<PROFILE_ITEM> getGridData() {
        ArrayList<PROFILE_ITEM> arrayList = new ArrayList<>();
        for (int i = 0; i < itemname.length; i++) {
            PROFILE_ITEM item = new PROFILE_ITEM();
            item.item_name = itemname[i];
            item.item_resource = itemimg[i];
            arrayList.add(item);
        }
        return arrayList;
    }

    /**
     * The adapter wraps homeModel.shop_list directly; after the first call, only a notify is
     * needed.
     */
    private void setAdapter() {
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new HomeGoodsAdapter(getContext(), homeModel.shop_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.onResume();
        long current = new Date().getTime();
        // 20 * 1000 ms is 20 seconds. For example, a resume 15 s after the last load skips the
        // reload, while one after 25 s reloads both ad views.
        if (current - lastADLoadTime > 20 * 1000) {
            adView.loadData("");
            adWonderfulView.loadData();
            lastADLoadTime = current;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on any returning result, whatever the request or result code.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        adView.onPause();
        // Stops any voice clip playing when the screen leaves the foreground.
        EaseChatRowVoice.stopMeidal();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventNotifyOrder event) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_search) {
            LinkUtils.toSearchShop(getContext(), -1, -1, -1, "HomeSearchBar");
        }
    }

    public void refresh(int time) {
    }

    @Override
    public void net4HomeSuccess(ArrayList<AD> ad_list, ArrayList<SHOP> shop_list) {
        int size = ad_list.size();
        // Both indicators are stopped because either a refresh or a load-more may have sent the
        // request.
        lv_content.stopRefresh();
        lv_content.stopLoadMore();
        // Load-more follows the model's flag after each page, so it turns off once the last page
        // arrives.
        lv_content.setPullLoadEnable(homeModel.hasNext);
        setAdapter();
    }

    @Override
    public void net4BrandListSuccess(ArrayList<HOME_BRAND> list) {

    }

    @Override
    public void net4HomeClassifyListSuccess(ArrayList<HOME_CLASSIFY> list) {

    }

    @Override
    public void net4HomeClassifyChildListSuccess(ArrayList<HOME_CLASSIFY> list) {

    }

    @Override
    public void net4ShopListSuccess(ArrayList<SHOP> list) {

    }
}
