/*
 * Shows a paged list of shops for one of two types chosen by the launching intent: 3 is titled as
 * browse history, and 4 as followed shops with the right navigation button hidden. Rows come from
 * ProfileModel.getShopList or getMoreShopList. A row's delete action calls
 * ProfileModel.deleteRecord for type 3 and ShopModel.cancelAttention otherwise, and the right
 * button's confirmation popup deletes everything. deleteRecord completions arrive through
 * net4shopListSuccess with a null list. The position, isLast and isAll fields, set before each
 * request, decide how the local list and the pager are updated when the callback arrives.
 */
package com.quabetix.lightpulse.activity.profile;

import android.content.Intent;
import android.os.Bundle;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_chooseCancelOrSure;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.BrowseAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.PorfileModel.IProfileModelDelegate;
import com.quabetix.lightpulse.model.PorfileModel.ProfileModel;
import com.quabetix.lightpulse.model.ShopModel.IShopAttentionDelegate;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_COMMENT;
import com.quabetix.lightpulse.widget.SwipeListLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BrowseWitesActivity extends BaseWitesActivity implements
        IProfileModelDelegate, PopView_chooseCancelOrSure.OnPop_CancelOrSureLister, IShopAttentionDelegate {
    private ProfileModel profileModel;
    private XListView lv_content;
    private BrowseAdapter adapter;
    private ShopModel shopModel;
    private NavigationBar navigationBar;
    private PopView_chooseCancelOrSure popView_chooseCancelOrSure;
    private int type;
    private String shopMark;
    private ArrayList<SHOP> list;
    private Set<SwipeListLayout> sets = new HashSet<SwipeListLayout>();
    /**
     * Set to 1 only by choose4Sure and reset to 0 by a type-3 row delete; read when a null list
     * arrives to choose between clearing everything and removing one row.
     */
    private int isAll = 0;// 是否全部删除
    /**
     * isLast and position are copied from the adapter's delete callback. The success handlers
     * remove list[position] and move the pager to state 4 when isLast is 1.
     */
    private int isLast = 0;// 是否最后一项
    private int position = 0;
    private LoadingPager loadingPager;
    /**
     * Used only when opening a shop from the followed-shops list, so only that path reloads the
     * first page on RESULT_OK in onActivityResult.
     */
    private static final int REQUESTCODE_COL = 9102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_browse);
        // Defaults to 3 when the intent has no type; shopMark is passed unchanged to every shop
        // page opened from this list.
        type = getIntent().getIntExtra("type", 3);
        shopMark = getIntent().getStringExtra("shopMark");
        initView();
        initModel();
    }

    // 数据的初始化
    private void initModel() {
        profileModel = new ProfileModel();
        shopModel = new ShopModel();
        getData(false);
    }

    @Override
    public void navigationRight() {
        // For type 4 the right button is hidden in initView, so this clear-all popup is reached
        // from the browse-history list.
        popView_chooseCancelOrSure.showPopView();
    }

    // 请求网络数据
    private void getData(boolean isMore) {
        if (isMore) {
            profileModel.getMoreShopList(type, this);
        } else {
            profileModel.getShopList(type, this);
        }
    }

    // 初始化View
    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {

            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        popView_chooseCancelOrSure = new PopView_chooseCancelOrSure(this);
        popView_chooseCancelOrSure.setOnPop_CancelOrSureLister(this);
        popView_chooseCancelOrSure.setTitle("你确定要清空所有记录吗");
        switch (type) {
            case 3:
                navigationBar.setNaviTitle("浏览记录");
                break;
            case 4:
                navigationBar.setNaviTitle("关注的店铺");
                navigationBar.setRightGone();
                break;
            default:
                break;
        }

        lv_content = (XListView) findViewById(R.id.lv_content);
        lv_content.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh(int pageIndex) {
                getData(false);
            }

            @Override
            public void onLoadMore(int pageIndex) {
                getData(true);
            }
        }, 0);
    }

    // 加载数据源
    private void setAdapter() {
        // The adapter and its item listener are created once, on the profileModel.shop_list
        // reference and the type at that moment; later pages only notify it.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new BrowseAdapter(this, profileModel.shop_list, lv_content);
            adapter.setType(type);
            lv_content.setAdapter(adapter);
            adapter.setListener(new BrowseAdapter.selectItemListener() {

                @Override
                public void delete(int shopId, int is_last, int position, int type) {
                    // The type reported by the adapter, not the activity field, picks the request.
                    // Both branches store position and isLast first because the completion
                    // callbacks read them. Example: deleting the only remaining row (position 0,
                    // is_last 1) removes it and then shows pager state 4.
                    if (type == 3) {
                        BrowseWitesActivity.this.position = position;
                        BrowseWitesActivity.this.isLast = is_last;
                        isAll = 0;
                        profileModel.deleteRecord(shopId, BrowseWitesActivity.this);
                    } else {
                        BrowseWitesActivity.this.position = position;
                        BrowseWitesActivity.this.isLast = is_last;
                        shopModel.cancelAttention(shopId, BrowseWitesActivity.this);
                    }
                }

                @Override
                public void onItemClick(int shopId, int is_last, int position, int type) {
                    // Only followed shops are opened for a result, so returning from one with
                    // RESULT_OK refreshes this list.
                    if (type == 4) {
                        LinkUtils.toShopPage(BrowseWitesActivity.this, shopId, shopMark, REQUESTCODE_COL);
                    } else {
                        LinkUtils.toShopPage(BrowseWitesActivity.this, shopId, shopMark);
                    }
                }
            });
        }
    }

    @Override
    public void net4shopListSuccess(ArrayList<SHOP> objs) {
        loadingPager.showPager(5);
        // A non-null list is a page from getShopList or getMoreShopList and is kept in list for
        // later single-row removal.
        if (objs != null) {
            list = objs;
            lv_content.stopLoadMore();
            lv_content.stopRefresh();
            lv_content.setPullLoadEnable(profileModel.hasNext);
            setAdapter();
        } else {
            // a null list signals a finished delete request
            if (isAll == 0) {
                // Single delete: the row at the stored position is removed from list, the adapter
                // is given that list, and state 4 is shown only when the removed row was the last
                // one.
                list.remove(position);
                adapter.setData(list);
                if (isLast == 1) {
                    loadingPager.showPager(4);
                }
            } else {
                // Clear all: the adapter gets a new empty list and the pager moves to state 4
                // whatever isLast holds.
                adapter.setData(new ArrayList<SHOP>());
                loadingPager.showPager(4);
            }
        }
    }

    @Override
    public void net4userListSuccess(ArrayList<CHAT_USER> objs) {

    }

    @Override
    public void net4shopDynamicListSuccess(ArrayList<DYNAMIC> objs) {

    }

    @Override
    public void net4shopCommentListSuccess(ArrayList<SHOP_COMMENT> objs) {

    }

    @Override
    public void onMessageResponseFail(String MsgFlag, String statusInfo,
                                      int statusCode) {
        dimessProgress();
        if (!checkFailLogin(statusCode)) {
            // State 2 is the state set in initView before any page arrives, so only a failed first
            // load switches the pager to state 3; later failures stop the indicators and show a
            // toast.
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                lv_content.stopRefresh();
                lv_content.stopLoadMore();
                showToast(statusInfo);
            }
        }
    }

    @Override
    public void choose4Sure(String text) {
        // isAll is set before the request so the null-list completion takes the clear-all branch;
        // 0 is passed in place of a row's shop id.
        isAll = 1;
        profileModel.deleteRecord(0, this);
    }

    @Override
    public void net4cancelAttention() {
        // Same single-row removal as the null-list branch of net4shopListSuccess, used after
        // unfollowing a shop, with the position and isLast stored by the adapter's delete
        // callback.
        list.remove(position);
        adapter.setData(list);
        if (isLast == 1) {
            loadingPager.showPager(4);
        }
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void net4addAttentionSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from a shop opened with REQUESTCODE_COL reloads the first page.
        if (requestCode == REQUESTCODE_COL && resultCode == RESULT_OK) {
            getData(false);
        }
    }
}
