/*
 * Shows a two-column, paged grid of a shop's products, loaded either by tag or by category plus
 * access code taken from the launching intent. initModel reads the extras, builds the model and
 * the two pop-ups, then calls getData, whose results come back through the two delegate callbacks.
 * The adapter is built on the model's own list, so the product callback only rebinds and reports
 * whether more pages exist. Picking a category from the filter pop-up starts another instance of
 * this activity for that category, asking first for its password when the category is protected.
 */
package com.quabetix.lightpulse.activity.product;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.quabetix.lightpulse.PopWindow.PopView_ProductCateSelect;
import com.quabetix.lightpulse.PopWindow.PopView_WritePwd;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.activity.RecyclerActivity;
import com.quabetix.lightpulse.adapter.recyclerView.product.ProductAdapter;
import com.quabetix.lightpulse.model.productModel.IProductCateListDelegate;
import com.quabetix.lightpulse.model.productModel.IProductListDelegate;
import com.quabetix.lightpulse.model.productModel.ProductModel;
import com.quabetix.lightpulse.protocol.Product;
import com.quabetix.lightpulse.protocol.ProductCate;
import com.quabetix.lightpulse.widget.decoration.Grid2ItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 *
 */

public class ProductListActivity extends RecyclerActivity implements IProductListDelegate , IProductCateListDelegate
        ,PopView_ProductCateSelect.OnItemSelectListener{
    //二次查询的数据
    private int shopId,cateId;
    //数据
    private ProductModel model;
    private ProductAdapter adapter;
    /**
     * watchcode is the access code sent with category queries; initModel replaces it with the
     * launching extra, and the password pop-up replaces it with what the user types.
     */
    private String tag,watchcode="";
    private boolean showChoose = true;
    private List<ProductCate> cateList;
    private PopView_ProductCateSelect productCateSelect;
    private PopView_WritePwd popView_writePwd;
    private ProductCate selectedCate;


    @Override
    protected void initModel() {
        // Two columns; initRecycler reads this value when it builds the GridLayoutManager.
        rowColum = 2;
        shopId = getIntent().getIntExtra("shopId", -1);
        tag = getIntent().getStringExtra("tag");
        String title = getIntent().getStringExtra("title");
        cateId = getIntent().getIntExtra("cateId", -1);
        watchcode = getIntent().getStringExtra("watchcode");
        if (StringUtils.isNullOrEmpty(title)) {
            title = "商品中心";
        }
        // A tag or any cateId of 0 or more hides the filter button, so only a list opened with
        // neither (cateId left at its default of -1) offers it.
        if(!StringUtils.isNullOrEmpty(tag) || cateId > -1){
            showChoose = false;
        }
        if(showChoose)
        {
            navigationBar.setRightText("筛选");
            navigationBar.setRightTextColor(getResources().getColor(R.color.txt_blue));
        }
        navigationBar.setNaviTitle(title);

        model = new ProductModel();
        pageSize = model.getPageSize();

        productCateSelect = new PopView_ProductCateSelect(this);
        productCateSelect.setOnItemSelectListener(this);

        popView_writePwd = new PopView_WritePwd(this);
        popView_writePwd.setTxt_title("请输入分类密码");
        popView_writePwd.setOnWritePwdListener(new PopView_WritePwd.OnWritePwdListener() {
            @Override
            public void finishPwd(String pwd) {
                // Stored before the check; openSubCate forwards this field to the child screen.
                watchcode = pwd;
                // select() sets selectedCate before it shows this pop-up, so it is not null here.
                if(selectedCate.watchcode.equals(watchcode))
                {
                    openSubCate();
                }
                else
                {
                    showToast("密码错误，请输入正确密码");
                }
            }
        });
        // Starts as an empty list so the filter can be opened before categories arrive;
        // net4GetProductCateListSuccess replaces it.
        cateList = setCateList(null);
        getData(false);
    }

    @Override
    public void navigationRight() {
        productCateSelect.setData(cateList);
        productCateSelect.setSelectIndex(-1);
        productCateSelect.showPopView();
    }

    @Override
    protected void getData(boolean remove) {
        // A non-empty tag takes priority, and the tag query sends neither cateId nor watchcode.
        if(StringUtils.isNullOrEmpty(tag))
            model.getProductList(shopId, cateId,watchcode, remove, this);
        else
            model.getProductListByTag(shopId, tag, remove, this);

        // Categories are fetched only when remove is false, which is the initial load and
        // pull-to-refresh, not load-more.
        if (!remove)
            model.getCateList(shopId,this);
    }

    @Override
    protected void initRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, rowColum);
        rv_content.setLayoutManager(layoutManager);
        Grid2ItemDecoration grid2ItemDecoration = new Grid2ItemDecoration.Builder(this)
                .setHorizontal(R.dimen.product_spacing)
                .setVertical(R.dimen.product_spacing)
                .setFillFirst(true)
                .setFillLast(true)
                .build();
        rv_content.addItemDecoration(grid2ItemDecoration);

        // Refresh reloads with false and load-more with true; the flag goes to the model
        // unchanged.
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

    @Override
    protected int getDataCount() {
        return model.list.size();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter shares model.list, so getDataCount and the adapter see the same items as the
        // model fills that list.
        adapter = new ProductAdapter(model.list);
        return adapter;
    }

    @Override
    public void net4GetProductListSuccess(List<Product> data) {
        // data is not used: the items are already in model.list, and isHasNext tells setAdapter
        // whether further pages exist.
        setAdapter(model.isHasNext());
    }

    @Override
    public void net4GetProductCateListSuccess(List<ProductCate> data) {
        cateList = setCateList(data);
    }
    /**
     * Copies into a fresh list; null or empty input yields an empty list, so cateList is never
     * null.
     */
    private List<ProductCate> setCateList(List<ProductCate> data){
        List<ProductCate> list = new ArrayList<>();
        if (data != null && data.size() > 0) {
            list.addAll(data);
        }
        return list;
    }

    @Override
    public void select(int index) {
        // index is a position in the list handed to the pop-up in navigationRight, which is
        // cateList itself.
        selectedCate = cateList.get(index);
        // watchtype 1 marks a protected category: the password pop-up opens, and finishPwd
        // continues only when the typed code equals the category's watchcode.
        if(selectedCate.watchtype == 1)
        {
            popView_writePwd.showPopView();
        }
        else {
            openSubCate();
        }
    }
    private void openSubCate(){
        // Opens another copy of this screen for the chosen category; watchcode is passed along, so
        // the child's category query sends the same code.
        Intent intent = new Intent(ProductListActivity.this, ProductListActivity.class);
        intent.putExtra("title",selectedCate.name);
        intent.putExtra("shopId", shopId);
        intent.putExtra("cateId", selectedCate.keyid);
        intent.putExtra("watchcode", watchcode);
        startActivity(intent);
    }
}
