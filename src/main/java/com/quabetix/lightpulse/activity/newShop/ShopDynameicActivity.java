/*
 * Shows a paged list of a shop's dynamic posts for the user id in the launching intent, with the
 * ListActivity base class driving loading, counting and adapter creation. initModel reads the
 * intent extras, registers with EventBus, builds the DynamicModel and asks for the first page. The
 * model answers through net4dynamicListSuccess, which rebinds the list. Praise, comment and share
 * taps come back from the adapter's listener. A later EventBusUpdateUi event updates the row that
 * was last commented on, and onDestroy removes the EventBus registration.
 */
package com.quabetix.lightpulse.activity.newShop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quabetix.lightpulse.ProtocolConst;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.activity.Business.DynamicCommentWitesActivity;
import com.quabetix.lightpulse.activity.ListActivity;
import com.quabetix.lightpulse.adapter.CompanyDynamicAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventBusUpdateUi;
import com.quabetix.lightpulse.model.DynamicModel.DynamicModel;
import com.quabetix.lightpulse.model.DynamicModel.IDynamicModelDelegate;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.DYNAMIC_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopDynameicActivity extends com.quabetix.lightpulse.activity.ListActivity implements IDynamicModelDelegate, CompanyDynamicAdapter.CompanyDynamicListener {

    private int toUserId;
    private DynamicModel dynamicModel;
    private CompanyDynamicAdapter adapter;
    private SHOP shop;

    /**
     * Row index saved by clickComment and read by the EventBus handler; it stays 0 until a comment
     * is tapped.
     */
    private int commentPosition;

    @Override
    protected void initModel() {
        navigationBar.setNaviTitle("店铺动态");
        // Falls back to -1 when the intent has no userId extra, and that value is still sent to
        // getDynamicList.
        toUserId = getIntent().getIntExtra("userId", -1);
        shop = (SHOP) getIntent().getSerializableExtra("shop");
        EventBus.getDefault().register(this);
        dynamicModel = new DynamicModel();
        getData(false);
    }

    @Override
    protected void getData(boolean isLoadMore) {
        //获取店铺动态列表
        dynamicModel.getDynamicList(toUserId, isLoadMore, this);
    }

    @Override
    protected int getDataCount() {
        return dynamicModel.dynamic_list.size();
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter gets the model's own dynamic_list, so in-place edits to that list appear
        // after notifyDataSetChanged.
        adapter = new CompanyDynamicAdapter(this, dynamicModel.dynamic_list);
        adapter.setCanJump(false);
        adapter.setCompanyDynamicListener(this);
        return adapter;
    }

    @Override
    public void net4dynamicListSuccess(ArrayList<DYNAMIC> list) {
        // Ignores the list argument, because the model's dynamic_list already holds the rows, and
        // hands the model's hasNext flag to the base class.
        setAdapter(dynamicModel.hasNext);

    }

    @Override
    public void net4dynamicDetailSuccess(ArrayList<DYNAMIC_COMMENT> list) {

    }

    @Override
    public void net4addDynamicSuccess() {

    }

    @Override
    public void net4commentDynamicSuccess(DYNAMIC_COMMENT info) {

    }

    @Override
    public void net4praiseDynamicSuccess(DYNAMIC info) {

    }

    @Override
    public void clickPraise(int position) {
        // Updates the row before the request returns, since net4praiseDynamicSuccess does nothing.
        // For example, praise 1 with count 5 sends a cancel and leaves praise 0 with count 4.
        if (dynamicModel.dynamic_list.get(position).praise == 1) {
            dynamicModel.cancelPraiseDynamic(dynamicModel.dynamic_list.get(position).shop_dynamic_id, this);//点赞/取消
            dynamicModel.dynamic_list.get(position).praise = 0;
            dynamicModel.dynamic_list.get(position).shop_dynamic_num--;
        } else {
            dynamicModel.praiseDynamic(dynamicModel.dynamic_list.get(position).shop_dynamic_id, this);//点赞/取消
            dynamicModel.dynamic_list.get(position).praise = 1;
            dynamicModel.dynamic_list.get(position).shop_dynamic_num++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clickComment(int position) {
        Intent it = new Intent(this, DynamicCommentWitesActivity.class);
        it.putExtra("shop_dynamic_id", dynamicModel.dynamic_list.get(position).shop_dynamic_id);
        commentPosition = position;
        startActivity(it);
    }

    @Override
    public void clickShare(int position) {
        // Uses the shop extra read in initModel: the shop name is the title, the description is
        // empty, and the link is built from the shop id and the current user's mobile.
        ShareUtils.showShareActivity(this, shop.shop_name, "",shop.shop_logo,
                ProtocolConst.getShopSharpUrl(shop.shop_id,getCurrentUser().getUser_mobile()), false);
    }

    @Subscribe
    public void onEventMainThread(EventBusUpdateUi event) {
        // Each EventBusUpdateUi event adds one comment to the row at commentPosition, so 3 becomes
        // 4.
        dynamicModel.dynamic_list.get(commentPosition).shop_dynamic_comment += 1;
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initModel so that events stop reaching this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
