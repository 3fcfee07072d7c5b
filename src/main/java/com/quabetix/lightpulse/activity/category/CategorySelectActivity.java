/*
 * Lets the user pick categories from a grid loaded by CategoryModel for the "type" extra and hands
 * the picks back to the caller. Intent extras give a preselection by name, the pick limit, the
 * title and single-pick mode; in single-pick mode the button bar is hidden and one tap returns at
 * once. Each successful load applies any pending preselection before the grid is bound, and taps
 * keep each CATEGORY's select flag in step with selectItems. returnResult packs selectItems into
 * parallel name and id arrays and finishes with RESULT_OK.
 */
package com.quabetix.lightpulse.activity.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.adapter.CategroyGridAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.CategoryModel.CategoryModel;
import com.quabetix.lightpulse.model.CategoryModel.ICategoryModeDelegate;
import com.quabetix.lightpulse.protocol.CATEGORY;
import com.quabetix.lightpulse.widget.SideBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * 类别选择
 */


public class CategorySelectActivity extends BaseWitesActivity implements
        NavigationBar.NavigationBarListener, ICategoryModeDelegate {
    private NavigationBar navigationBar;
    private SideBar sidebar;
    private GridView gridView;
    private LoadingPager loadingPager;
    /**
     * Names to preselect; setSelect consumes them once and sets this to null, so a reload does not
     * add them again.
     */
    private String[] parameNames;
    private CategoryModel categoryModel;
    private List<CATEGORY> data;
    /**
     * Created in initModel, which runs after initView; it holds the picks in tap order, and
     * returnResult keeps that order.
     */
    private List<CATEGORY> selectItems;
    private String title;
    /**
     * Upper bound on multi-select picks, read from "maxcount" with 2 as the default.
     */
    private  int maxCount=2;
    private int type;
    private boolean signSelect=false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lp_activity_category_choose);
        Intent intent = this.getIntent();
        parameNames = intent.getStringArrayExtra("cate");
        maxCount=intent.getIntExtra("maxcount",2);
        title=intent.getStringExtra("title");
        signSelect=intent.getBooleanExtra("signSelect",false);
        type = intent.getIntExtra("type", 0);
        initView();
        initModel();
    }

    private CategroyGridAdapter gridAdapter;
    private View ll_btnbar, btn_ok, btn_cancel;

    private void initView() {
        navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        if(!StringUtils.isNullOrEmpty(title)) {
            navigationBar.setNaviTitle(title);
        }
        loadingPager = (LoadingPager) this.findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData();
            }
        });
        gridView = (GridView) this.findViewById(R.id.gv_content);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CATEGORY dateItem = (CATEGORY) gridAdapter.getItem(i);
                // In single-pick mode earlier picks are dropped from the list and the activity
                // finishes straight away, so the flags of earlier picks never reach the screen.
                if(signSelect){//单选  每次清空集合
                    dateItem.select=true;
                    selectItems.clear();
                    selectItems.add(dateItem);
                    gridAdapter.notifyDataSetChanged();
                    returnResult();

                }else {//多选
                    // Deselecting is always allowed; the limit applies only when adding. With
                    // maxCount 2 and two picks, a third tap shows the toast and changes nothing.
                    if (dateItem.select) {
                        dateItem.select = false;
                        selectItems.remove(dateItem);
                        gridAdapter.notifyDataSetChanged();
                    } else {//选择

                        if (selectItems.size() >= maxCount) {
                            showToast("最多选择两个产品类别");
                            return;
                        }
                        dateItem.select = true;
                        selectItems.add(dateItem);
                        gridAdapter.notifyDataSetChanged();
                    }

                }

            }
        });
        sidebar = (SideBar) this.findViewById(R.id.sidebar);
        btn_ok = (View) this.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回选择结果
                returnResult();

            }
        });
        btn_cancel = (View) this.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除选择内容 恢复初始状态
                clearSelect();

            }
        });
        // In single-pick mode a tap already returns the result, so the ok and cancel bar is
        // hidden.
        ll_btnbar=this.findViewById(R.id.ll_btnbar);
        if(signSelect){//单选
            ll_btnbar.setVisibility(View.GONE);
        }
    }

    private void returnResult() {
        Intent result = new Intent();
        // Names and ids go into two arrays at matching indexes: picks A (id 3) then B (id 7) give
        // category {"A","B"} and values {3,7}. With no picks both arrays are empty and the result
        // is still RESULT_OK.
        String[] category = new String[selectItems.size()];
        int[] values = new int[selectItems.size()];
        for (int i = 0; i < selectItems.size(); i++) {
            category[i] = selectItems.get(i).category_name;
            values[i] = selectItems.get(i).category_id;
        }
        result.putExtra("category", category);
        result.putExtra("values", values);
        setResult(RESULT_OK, result);
        CategorySelectActivity.this.finish();
    }

    private void setSelect() {
        if (data == null || data.size() == 0) {
            return;
        }
        if (parameNames != null && parameNames.length > 0) {
            // Every item whose name equals a given name is marked and added, so a name repeated in
            // the extra adds the same item twice.
            for (String p : parameNames) {

                if (!StringUtils.isNullOrEmpty(p)) {

                    for (CATEGORY item : data) {
                        if (p.equals(item.category_name)) {
                            item.select = true;
                            selectItems.add(item);
                        }
                    }
                }
            }
            parameNames = null;
        }

    }

    private void clearSelect() {
        // Flags are cleared before the list is emptied so the redrawn grid shows no marks; the
        // adapter check covers a cancel tapped before any data has loaded.
        Iterator<CATEGORY> i = selectItems.iterator();
        while (i.hasNext()) {
            CATEGORY category = i.next();
            category.select = false;
        }
        selectItems.clear();
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void initModel() {
        selectItems = new ArrayList<>();
        categoryModel = new CategoryModel();
        getData();

    }

    private void getData() {
        categoryModel.getCategoryList(type, CategorySelectActivity.this);
    }

    private void setAdapter(ArrayList<CATEGORY> datas) {
        this.data = datas;
        setSelect();
        // The pending preselection is applied before the grid is bound or notified, so the first
        // draw already shows it. The first load creates the adapter over the new list; later loads
        // only notify the existing adapter.
        if (this.gridAdapter != null && gridView.getAdapter() != null) {
            this.gridAdapter.notifyDataSetChanged();
        } else {
            this.gridAdapter = new CategroyGridAdapter(
                    this, datas);
            this.gridView.setAdapter(this.gridAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void navigationLeft() {
        CategorySelectActivity.this.finish();
    }

    @Override
    public void net4CategoryListSuccess(ArrayList<CATEGORY> categorys) {
        // State 5 is shown before the grid is filled.
        loadingPager.showPager(5);
        setAdapter(categorys);

    }

    @Override
    public void onResponseFail(String failString, String descString, int failCode) {
        // Any failure shows state 3, whose retry listener calls getData again.
        loadingPager.showPager(3);
    }
}
