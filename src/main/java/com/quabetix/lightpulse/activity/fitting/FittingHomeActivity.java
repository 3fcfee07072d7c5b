/*
 * Shows a fittings home screen with an ad banner, a four-entry category grid and four
 * recommendation blocks: shops, a hot section, a three-column grid and a two-column grid. onCreate
 * builds the views, then the header, then starts loading. The RecommendModel reports back through
 * net4GetItemSuccess or onMessageResponseFail, and both stop the pull-to-refresh indicator. The
 * received FittingRecommend is kept in a field and drawn by setDate, which shows a block only when
 * its list has items and hides it otherwise. Pulling down to refresh runs the same load of
 * recommendations and ads again.
 */
package com.quabetix.lightpulse.activity.fitting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.PictureUtils;
import com.quabetix.lightpulse.Utils.PriceUtils;
import com.quabetix.lightpulse.activity.goods.ReleaseMessageWitesActivity;
import com.quabetix.lightpulse.adapter.HomeClassifyAdapter;
import com.quabetix.lightpulse.adapter.recyclerView.product.ProductAdapter;
import com.quabetix.lightpulse.adapter.recyclerView.shop.ShopAdapter;
import com.quabetix.lightpulse.model.recommendModel.IRecommendModeDelegate;
import com.quabetix.lightpulse.model.recommendModel.RecommendModel;
import com.quabetix.lightpulse.protocol.FittingRecommend;
import com.quabetix.lightpulse.protocol.PROFILE_ITEM;
import com.quabetix.lightpulse.protocol.Product;
import com.quabetix.lightpulse.widget.ADView;
import com.quabetix.lightpulse.widget.GridSpacingItemDecoration;
import com.quabetix.lightpulse.widget.NoScrollGridView;
import com.quabetix.lightpulse.widget.decoration.Grid2ItemDecoration;
import com.quabetix.lightpulse.widget.layoutManager.GridLayoutManagerEx;
import com.quabetix.lightpulse.widget.pic.PicView;
import com.quabetix.lightpulse.widget.refresh.RefreshHead;
import com.quabetix.lightpulse.widget.topic.IPicture;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Clicks are handled by the listeners set on single views in initView and initHeader, and
 * recommendation results arrive through the IRecommendModeDelegate callbacks further down.
 */
public class FittingHomeActivity extends BaseWitesActivity implements View.OnClickListener, IRecommendModeDelegate {
    private SuperSwipeRefreshLayout rl_refresh;
    private RefreshHead refreshHead;
    protected NestedScrollView sl_content;
    private View rl_search;
    private ADView adView;
    HomeClassifyAdapter classifyAdapter;
    private View v_back;
    private LinearLayout mLinearLayouttitle;
    private View ll_recommend_block;
    private View ll_hot_block;
    private PicView pv_hot;
    private LinearLayout ll_hot;
    private View ll_youxuan_block;
    private View ll_goods_block;
    private NoScrollGridView grid_content;
    private ShopAdapter shopAdapter;
    private ProductAdapter youxuanAdapter;
    private ProductAdapter goodsAdapter;
    private RecyclerView rv_list_recommend;
    private RecyclerView rv_list_youxuan;
    private RecyclerView rv_list_goods;
    /**
     * Latest data from the model, null until the first successful load; setDate reads it, and so
     * does onStateProductClick when a fixed hot item is tapped.
     */
    private FittingRecommend fittingRecommend;
    /**
     * Parallel to itemname: entry i of each array makes grid cell i, and the cell position is what
     * the click switch in initHeader reacts to.
     */
    private static final int[] itemimg = {R.drawable.icon_fitting_shop, R.drawable.icon_fitting_product, R.drawable.icon_fitting_gongying, R.drawable.icon_fitting_qiugou};
    private static final String[] itemname = {"找商家", "找产品", "供应信息", "求购信息"};
    private RecommendModel recommendModel;
    /**
     * Three holders for the fixed hot items, created in initView; setDate indexes them 0 to 2, so
     * this count and both loop bounds of 3 must stay equal.
     */
    private List<ProductAdapter.ViewHolder> viewHolderList;
    private long lastADLoadTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_fitting_home);
        // Order matters: initView creates rl_refresh and refreshHead, and initHeader assigns
        // adView. initModel uses adView at once and starts a load whose callbacks touch the
        // refresh views, so it must run last.
        initView();
        initHeader();
        initModel();
    }

    private void initView() {
        v_back = findViewById(R.id.f_back);
        v_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_refresh = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshHead = new RefreshHead(this);
        rl_refresh.setHeaderView(refreshHead);
        // onRefresh starts the header animation and reloads; the indicator is stopped in
        // loadingFinish once the model answers with either success or failure.
        rl_refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshHead.onRefresh();
                getData(false);
            }

            @Override
            public void onPullDistance(int i) {

            }

            @Override
            public void onPullEnable(boolean b) {
                refreshHead.onPullEnable(b);
            }
        });
        mLinearLayouttitle = (LinearLayout) findViewById(R.id.ll_title);
        rl_search = findViewById(R.id.rl_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkUtils.toSearchShop(FittingHomeActivity.this, 0, 1, 0, "FittingHomeSearchBar");
            }
        });
        sl_content = (NestedScrollView) findViewById(R.id.sl_content);
        sl_content.setNestedScrollingEnabled(false);
        ll_recommend_block = findViewById(R.id.ll_recommend_block);
        // Every block starts hidden, and only setDate makes one visible once data with items
        // arrives.
        ll_recommend_block.setVisibility(View.GONE);
        rv_list_recommend = (RecyclerView) findViewById(R.id.rv_list_recommend);
        GridLayoutManagerEx gridLayoutManager = new GridLayoutManagerEx(this, 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        rv_list_recommend.setHasFixedSize(true);
        // Nested scrolling is off and auto-measure is on, so each grid lays out at the height of
        // all its rows and scrolls with sl_content instead of on its own.
        rv_list_recommend.setNestedScrollingEnabled(false);
        rv_list_recommend.setLayoutManager(gridLayoutManager);
        rv_list_recommend.addItemDecoration(new Grid2ItemDecoration.Builder(this)
                .setHorizontal(R.dimen.product_spacing)
                .setVertical(R.dimen.product_spacing)
                .setFillFirst(false)
                .setFillLast(false)
                .build());
        ll_hot_block = findViewById(R.id.ll_hot_block);
        ll_hot_block.setVisibility(View.GONE);
        pv_hot = (PicView) findViewById(R.id.pv_hot);
        // Tapping a picture in the scrolling hot strip opens the product whose key id that picture
        // carries.
        pv_hot.setOnItemClickListener(new PicView.OnItemClickListener() {
            @Override
            public void onItemClick(IPicture iPicture) {
                LinkUtils.toProduct(FittingHomeActivity.this, iPicture.getKeyId());
            }
        });
        ll_hot = (LinearLayout) findViewById(R.id.ll_hot);
        viewHolderList = new ArrayList<>();
        // Builds the three fixed hot slots by hand, reusing ProductAdapter's ViewHolder outside
        // any RecyclerView so setDate can fill them directly; each slot starts hidden.
        for (int i = 0; i < 3; ++i) {
            FrameLayout layout = new FrameLayout(this);
            View view = LayoutInflater.from(FittingHomeActivity.this).inflate(R.layout.lp_listitem_product_s, null);
            ProductAdapter.ViewHolder holder = new ProductAdapter.ViewHolder(view);
            holder.itemView.setVisibility(View.GONE);
            viewHolderList.add(holder);
            layout.addView(view);
            ll_hot.addView(layout);
            // The params are read only after addView, which gives the frame default params from
            // ll_hot. Weight 1 splits the row evenly among the three frames, each with a
            // product_spacing margin on its left.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout.getLayoutParams());
            layoutParams.weight = 1;
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.product_spacing);
            layout.setLayoutParams(layoutParams);
        }
        ll_youxuan_block = findViewById(R.id.ll_youxuan_block);
        ll_youxuan_block.setVisibility(View.GONE);
        rv_list_youxuan = (RecyclerView) findViewById(R.id.rv_list_youxuan);
        // The youxuan block is a three-column grid, and the spacing decoration is also given a
        // span count of 3, so a change to one needs the same change to the other.
        GridLayoutManagerEx gridLayoutManager2 = new GridLayoutManagerEx(this, 3);
        gridLayoutManager2.setSmoothScrollbarEnabled(true);
        gridLayoutManager2.setAutoMeasureEnabled(true);
        rv_list_youxuan.setHasFixedSize(true);
        rv_list_youxuan.setNestedScrollingEnabled(false);
        rv_list_youxuan.setLayoutManager(gridLayoutManager2);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.product_spacing), true, false, false);
        rv_list_youxuan.addItemDecoration(itemDecoration);

        ll_goods_block = findViewById(R.id.ll_goods_block);
        ll_goods_block.setVisibility(View.GONE);
        rv_list_goods = (RecyclerView) findViewById(R.id.rv_list_goods);
        GridLayoutManagerEx gridLayoutManager3 = new GridLayoutManagerEx(this, 2);
        gridLayoutManager3.setSmoothScrollbarEnabled(true);
        gridLayoutManager3.setAutoMeasureEnabled(true);
        rv_list_goods.setHasFixedSize(true);
        rv_list_goods.setNestedScrollingEnabled(false);
        rv_list_goods.setLayoutManager(gridLayoutManager3);
        rv_list_goods.addItemDecoration(new Grid2ItemDecoration.Builder(this)
                .setHorizontal(R.dimen.product_spacing)
                .setVertical(R.dimen.product_spacing)
                .setFillFirst(false)
                .setFillLast(false)
                .build());
    }

    private void initModel() {
        // adView was assigned in initHeader, which is why onCreate calls initHeader before this.
        adView.setPageName("fitting");
        recommendModel = new RecommendModel();
        getData(false);
        // While fittingRecommend is still null this setDate call draws nothing; net4GetItemSuccess
        // draws the data when it arrives.
        setDate();
    }

    private void initHeader() {
        adView = (ADView) this.findViewById(R.id.ad_view);
        adView.setHWScale(0.49074075f);
        grid_content = (NoScrollGridView) findViewById(R.id.grid_content);
        // The order of getGridData fixes which position each cell has in the switch below.
        classifyAdapter = new HomeClassifyAdapter(FittingHomeActivity.this, getGridData());
        grid_content.setAdapter(classifyAdapter);
        grid_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions follow getGridData order. 0 and 1 open the shop and product category
                // screens, 2 opens ReleaseMessageWitesActivity with extra "type" 21 and 3 opens it
                // with 20. Any other position does nothing.
                switch (position) {
                    case 0: {
                        Intent intent = new Intent(FittingHomeActivity.this, FittingShopCategoryAcitivy.class);
                        startActivity(intent);
                    }
                    break;
                    case 1: {
                        Intent intent = new Intent(FittingHomeActivity.this, FittingCategoryActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case 2: {
                        Intent intent = new Intent(FittingHomeActivity.this, ReleaseMessageWitesActivity.class);
                        intent.putExtra("type", 21);
                        startActivity(intent);
                    }
                    break;
                    case 3: {
                        Intent intent = new Intent(FittingHomeActivity.this, ReleaseMessageWitesActivity.class);
                        intent.putExtra("type", 20);
                        startActivity(intent);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Starts two loads: the recommendation request, whose result comes back to this activity as
     * its delegate, and the ad banner reload. The reload time is stored in lastADLoadTime in
     * milliseconds since the epoch.
     */
    private void getData(boolean forceAd) {
        recommendModel.getFittingRecommend(this);
        adView.loadData("");
        lastADLoadTime = new Date().getTime();
    }

    /**
     * Draws fittingRecommend into the blocks and does nothing when it is null. Each call creates
     * new adapters, so a refresh replaces the earlier lists instead of adding to them.
     */
    private void setDate() {
        if (fittingRecommend != null) {
            // A null or empty list hides its block, so a refresh that brings nothing for a section
            // also removes what that section showed before.
            if (fittingRecommend.shopList != null && fittingRecommend.shopList.size() > 0) {
                ll_recommend_block.setVisibility(View.VISIBLE);
                shopAdapter = new ShopAdapter(fittingRecommend.shopList);
                shopAdapter.setMarker("PartHome");
                rv_list_recommend.setAdapter(shopAdapter);
            } else {
                ll_recommend_block.setVisibility(View.GONE);
            }
            if (fittingRecommend.optimizationList != null && fittingRecommend.optimizationList.size() > 0) {
                ll_youxuan_block.setVisibility(View.VISIBLE);
                youxuanAdapter = new ProductAdapter(fittingRecommend.optimizationList, R.layout.lp_listitem_product_s);
                rv_list_youxuan.setAdapter(youxuanAdapter);
            } else {
                ll_youxuan_block.setVisibility(View.GONE);
            }

            if (fittingRecommend.findList != null && fittingRecommend.findList.size() > 0) {
                ll_goods_block.setVisibility(View.VISIBLE);
                // The two-column goods grid uses the one-argument ProductAdapter constructor,
                // while the youxuan grid passes lp_listitem_product_s explicitly.
                goodsAdapter = new ProductAdapter(fittingRecommend.findList);
                rv_list_goods.setAdapter(goodsAdapter);
            } else {
                ll_goods_block.setVisibility(View.GONE);
            }
            // The hot block appears if either the fixed or the scrolling list has items. The
            // scrolling list goes to pv_hot, and the fixed list fills the three hand-built slots.
            if ((fittingRecommend.hotFixedList != null && fittingRecommend.hotFixedList.size() != 0)
                    || (fittingRecommend.hotScrollList != null && fittingRecommend.hotScrollList.size() != 0)) {
                ll_hot_block.setVisibility(View.VISIBLE);
                pv_hot.setData(PictureUtils.toPictureList(fittingRecommend.hotScrollList));
                int i = 0;
                // Slot i is filled from hotFixedList item i. For example, with two fixed items
                // slots 0 and 1 are shown and slot 2 is hidden; items after the third are never
                // shown.
                for (i = 0; i < 3; ++i) {
                    ProductAdapter.ViewHolder holder = viewHolderList.get(i);
                    if (fittingRecommend.hotFixedList != null && fittingRecommend.hotFixedList.size() > i) {
                        holder.itemView.setVisibility(View.VISIBLE);
                        // The index stored as the tag lets the single shared onStateProductClick
                        // find the right product without a separate listener per slot.
                        holder.itemView.setTag(i);
                        holder.ll_item.setTag(i);
                        holder.ll_item.setOnClickListener(onStateProductClick);
                        Product product = fittingRecommend.hotFixedList.get(i);
                        holder.img_pic.setImageWithURL(holder.img_pic.getContext(), product.thumbnailpic);
                        holder.txt_title.setText(product.name);
                        // pricetype 1 and 2 each show the formatted price under their own label;
                        // any other value shows the unpriced label and clears the price text.
                        if (product.pricetype == 1) {
                            holder.txt_price_type.setText("零售价");
                            holder.txt_price.setText(PriceUtils.toPriceStr(product.price));
                        } else if (product.pricetype == 2) {
                            holder.txt_price_type.setText("批发价");
                            holder.txt_price.setText(PriceUtils.toPriceStr(product.price));
                        } else {
                            holder.txt_price_type.setText("未标价");
                            holder.txt_price.setText("");
                        }
                    } else {
                        holder.itemView.setVisibility(View.GONE);
                    }
                }
            } else {
                ll_hot_block.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the slot index from the tag and looks the product up in the current hotFixedList at
     * click time, so it opens the item from the latest data, not from the data present when the
     * listener was attached.
     */
    private View.OnClickListener onStateProductClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            Product p = fittingRecommend.hotFixedList.get(position);
            LinkUtils.toProduct(v.getContext(), p.keyid);
        }
    };

    /**
     * Pairs itemname[i] with itemimg[i] in order. The loop is bounded by itemname's length, so
     * itemimg must hold at least as many entries.
     */
    private ArrayList<PROFILE_ITEM> getGridData() {
        // 定义菜单列表项的数据结构
        ArrayList<PROFILE_ITEM> items = new ArrayList<PROFILE_ITEM>();
        for (int i = 0; i < itemname.length; i++) {
            PROFILE_ITEM item = new PROFILE_ITEM();
            item.item_name = itemname[i];
            item.item_resource = itemimg[i];
            items.add(item);
        }
        return items;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void net4GetItemSuccess(FittingRecommend data) {
        // The data is stored before setDate so that setDate can draw it and later hot-item clicks
        // look it up.
        this.fittingRecommend = data;
        loadingFinish();
        setDate();
    }

    /**
     * Called from both the success and the failure path, so the refresh spinner and header
     * animation stop in either case.
     */
    private void loadingFinish() {
        rl_refresh.setRefreshing(false);
        refreshHead.onFinish();
    }

    @Override
    public void onMessageResponseFail(String title, String msg, int errorCode) {
        // The indicator is stopped first, then the base class handles the failure with its title,
        // message and error code.
        loadingFinish();
        super.onMessageResponseFail(title, msg, errorCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner gets the activity's pause here and its resume in onResume, so adView follows
        // the screen's lifecycle.
        adView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.onResume();
    }
}
