/*
 * Searches shops by a typed keyword and shows the results in a pull-to-refresh list that can be
 * sorted two ways. Nothing is fetched when the screen opens. A search starts only when the
 * keyboard's search action is pressed with text that is still non-empty after format strips
 * punctuation. Refreshes, load-more and sort changes then reuse that stored search string. type,
 * id and shopType from the launching Intent go with every ShopModel search call, the sort order
 * comes from showType, and results return through net4ShopListSuccess or onMessageResponseFail.
 * The sort bar stays hidden until the first successful result.
 */
package com.quabetix.lightpulse.activity.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.HotShopAdapter;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegate;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;
import com.quabetix.lightpulse.widget.ClearEditText;

import java.util.ArrayList;

/**
 * 搜索店铺列表
 */
public class SearchGoodsWitesActivity extends BaseWitesActivity implements View.OnClickListener, IShopDelegate {
    private ShopModel shopModel;
    private LoadingPager loadingPager;
    private int order;
    private int type;
    private int id;
    private View ll_top;
    private View rl_grade;
    private View rl_evaluate;
    private XListView lv_content;
    private HotShopAdapter adapter;
    private String search;
    private ClearEditText edit_content;
    private View rl_top_right;
    private int shopType;
    /**
     * Passed through to LinkUtils.toShopPage when a result row is opened; null when the extra is
     * absent.
     */
    private String shopMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_search_goods);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getIntExtra("id", 0);
        shopType =getIntent().getIntExtra("shopType",0);
        shopMark = getIntent().getStringExtra("shopMark");
        initView();
        initModel();
    }

    /**
     * @param str
     * @return 过滤非法字符
     */
    public static String format(String str) {
        // The character class covers ASCII and full-width punctuation, and each matching character
        // is removed, so "a,b!" becomes "ab". The class also lists a space and the letters a, m
        // and p, so those are stripped too: "a map!" becomes "". str must not be null, since
        // replaceAll is called on it.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";
        return str.replaceAll(regEx, "");
    }

    private void initModel() {
        shopModel = new ShopModel();
        // Order 0 matches the default sort that showType(true) sets in initView; no search runs
        // until the user submits one.
        order = 0;
    }

    /**
     * true fetches the next page and false the first page, both with the current search, order,
     * type, id and shopType.
     */
    private void getData(boolean b) {
        if (b) {
            shopModel.searchMoreShopList(type, search, order, id,shopType,this);
        } else {
            shopModel.searchShopList(type, search, order, id,shopType,this);
        }
    }

    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // Starts in state 5 because nothing loads on open; a submitted search switches it to 2.
        loadingPager.showPager(5);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        ll_top = findViewById(R.id.ll_top);
        rl_grade = findViewById(R.id.rl_grade);
        rl_evaluate = findViewById(R.id.rl_evaluate);
        edit_content = (ClearEditText) findViewById(R.id.edit_content);
        rl_top_right = findViewById(R.id.rl_top_right);
        lv_content = (XListView) findViewById(R.id.lv_content);
        lv_content.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int i) {
                getData(false);
            }

            @Override
            public void onLoadMore(int i) {
                getData(true);
            }
        }, 0);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Result rows are offset by one from shop_list, so position 1 opens shop_list
                // index 0.
                LinkUtils.toShopPage(SearchGoodsWitesActivity.this,shopModel.shop_list.get(position-1).user_id,shopMark);
            }
        });
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions are ignored. Returning false leaves the event to the
                // editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search = format(v.getText().toString());
                    if (!TextUtils.isEmpty(search)) {
                        getData(false);
                        // The pager is set to state 2 right after the request is sent; the success
                        // and failure callbacks use that state to recognise a fresh keyword
                        // search.
                        loadingPager.showPager(2);
                    } else {
                        showToast("请输入正确内容!");
                    }
                }
                return false;
            }
        });
        ll_top.setVisibility(View.GONE);
        rl_top_right.setOnClickListener(this);
        rl_evaluate.setOnClickListener(this);
        rl_grade.setOnClickListener(this);
        showType(true);
    }

    /**
     * true selects the grade sort (order 0) and false selects the evaluate sort (order 1). The
     * selected tab is disabled, so tapping it again does nothing.
     */
    private void showType(boolean b) {
        if (b) {
            order = 0;
            rl_grade.setEnabled(false);
            rl_grade.setSelected(true);
            rl_evaluate.setEnabled(true);
            rl_evaluate.setSelected(false);
        } else {
            order = 1;
            rl_grade.setEnabled(true);
            rl_grade.setSelected(false);
            rl_evaluate.setEnabled(false);
            rl_evaluate.setSelected(true);
        }
    }

    private void setAdapter() {
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new HotShopAdapter(this, shopModel.shop_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_right:
                finish();
                break;
            case R.id.rl_grade:
                // A sort change reloads the first page and shows a progress dialog; it does not
                // touch the pager, so the pager keeps its current state.
                showType(true);
                getData(false);
                showProgress(null);
                break;
            case R.id.rl_evaluate:
                showType(false);
                getData(false);
                showProgress(null);
                break;
        }
    }

    @Override
    public void net4ShopListSuccess(ArrayList<SHOP> shop_list) {
        // The sort bar appears on the first success and is never hidden again.
        ll_top.setVisibility(View.VISIBLE);
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        lv_content.setPullLoadEnable(shopModel.hasNext);
        setAdapter();
        // The pager changes only while it reads state 2, which is after a new keyword search: an
        // empty result shows 4, otherwise 5. Sorts, refreshes and load-more leave the pager as it
        // is, even when the list comes back empty.
        if (loadingPager.getState() == 2) {
            if (shop_list.size() == 0) {
                loadingPager.showPager(4);
            } else {
                loadingPager.showPager(5);
            }
        }
    }

    @Override
    public void net4ShopDetailSuccess(SHOP shop) {

    }

    @Override
    public void net4ShopPlaceListSuccess(ArrayList<SHOP_PLACE> arr_place) {

    }

    @Override
    public void onMessageResponseFail(String Method, String err, int code) {
        dimessProgress();
        // A failure while the pager reads state 2 shows state 3, whose retry repeats the
        // first-page search. Any other failure stops the list indicators and toasts err.
        if (!checkFailLogin(code)) {
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                lv_content.stopLoadMore();
                lv_content.stopRefresh();
                showToast(err);
            }
        }
    }
}
