/*
 * Shows one group-buy activity and lets a shopper join it. onCreate reads the activity id, builds
 * the quantity popup and the views, then asks GroupModel for the detail. The detail callback
 * stores goods, fills the header, the image list and the popup, and enables joining if the end
 * time has not passed. Choosing a quantity in the popup creates an order, and the GROUP_ORDER
 * overload of the callback opens that order. goods stays null and canJoin stays false until the
 * detail arrives.
 */
package com.quabetix.lightpulse.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseActivity;
import com.quabetix.hyphenate.hxim.ui.ChatActivity;
import com.quabetix.lightpulse.PopWindow.PopView_GroupBuyNum;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.order.OrderDetailWitesActivity;
import com.quabetix.lightpulse.adapter.GroupImgAdapter;
import com.quabetix.lightpulse.model.groupModel.GroupModel;
import com.quabetix.lightpulse.model.groupModel.IGroupCreatelDelegate;
import com.quabetix.lightpulse.model.groupModel.IGroupDetailDelegate;
import com.quabetix.lightpulse.protocol.GROUP_DETAIL;
import com.quabetix.lightpulse.protocol.GROUP_ORDER;

public class GroupGoodsDetailActivity extends BaseActivity implements View.OnClickListener, IGroupDetailDelegate, PopView_GroupBuyNum.OnChooseGroupBuyNumberListener, IGroupCreatelDelegate {
    private RelativeLayout btn_store, btn_chat;
    private XListView list_data;
    private GroupImgAdapter imgAdapter;
    private GroupDetailHeadView headView;
    private int activity_id;
    private TextView txt_join_group;
    private GROUP_DETAIL goods;
    private PopView_GroupBuyNum popBuyNum;
    private GroupModel groupModel;
    private boolean canJoin, isClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_acvtivity_group_detail);
        // The id must be read before initModel sends the request.
        initIntentData();
        initPop();
        initView();
        // Runs last because the detail callback writes into headView, imgAdapter and popBuyNum,
        // which must already exist.
        initModel();
    }

    private void initPop() {
        popBuyNum = new PopView_GroupBuyNum(this);
        popBuyNum.setOnChooseGroupBuyNumberListener(this);
    }

    private void initIntentData() {
        // A missing extra gives 0, and the request is still sent with that id.
        activity_id = getIntent().getIntExtra("activity_id", 0);
    }

    private void initModel() {
        groupModel = new GroupModel();
        groupModel.getGroupDetail(activity_id, this);
    }

    /*
    * 初始化组件
    * **/
    private void initView() {
        headView = new GroupDetailHeadView(this);
        txt_join_group = (TextView) findViewById(R.id.txt_join_group);
        btn_store = (RelativeLayout) findViewById(R.id.btn_store);
        btn_chat = (RelativeLayout) findViewById(R.id.btn_chat);
        list_data = (XListView) findViewById(R.id.list_data);
        list_data.setPullRefreshEnable(false);
        list_data.setPullLoadEnable(false);
        list_data.addHeaderView(headView.getContentView());// 添加头部
        imgAdapter = new GroupImgAdapter(this);
        list_data.setAdapter(imgAdapter);

        btn_chat.setOnClickListener(this);
        btn_store.setOnClickListener(this);
        txt_join_group.setOnClickListener(this);
    }

    /**
     * 添加数据
     **/
    private void fillData() {

        // end_time is treated as seconds. The 1000L literal makes the product a long, so a value
        // of 1,700,000,000 becomes 1.7e12 ms with no int overflow.
        isClose = goods.getEnd_time() * 1000L <= System.currentTimeMillis();
        if (isClose)// 已结束无法进行操作
        {
            txt_join_group.setBackgroundResource(R.drawable.pro_shape_enable_bg);
            txt_join_group.setEnabled(false);
        } else {
            // canJoin is only ever set to true here, so it stays false for a closed activity or
            // before the detail loads.
            canJoin = true;
        }
        imgAdapter.addDatas(goods.getImg(), true);
        popBuyNum.setGroupType(goods.getGoods_model());
        popBuyNum.setGroupIcon(goods.getActivity_img());
        // The popup's limit is the quota still left, for example max_num 50 minus buy_num 12
        // allows at most 38.
        popBuyNum.setGroupMaxNum(goods.getMax_num() - goods.getBuy_num());
        popBuyNum.setGroupPrice(goods.getPresent_price());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chat:// 联系卖家
                // Taps before the detail loads are ignored.
                if (goods == null) {
                    return;
                }
                // With no chat account for the seller, a toast is shown and no chat opens.
                if (TextUtils.isEmpty(goods.getHx_username())) {
                    showToast("该厂家未开通此功能");
                    return;
                }
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", goods.getHx_username());
                intent.putExtra("nick_name", goods.getUser_name());
                startActivity(intent);
                break;
            case R.id.btn_store:// 店铺
                if (goods != null) {
                    LinkUtils.toShopPage(this, goods.getUser_id(), "GroupShop");
                }
                break;
            case R.id.txt_join_group:// 团购
                // Users with user_class 1 are stopped here, even before the detail has loaded.
                if (getCurrentUser().getUser_class() == 1) {
                    showToast("厂家用户没有该权限");
                    return;
                }
                // If the detail is still loading or the activity has ended, the tap does nothing.
                if (canJoin) {
                    txt_join_group.setEnabled(true);
                    popBuyNum.showPopView();
                }
                break;
        }
    }

    @Override
    public void net4getGroupDetailSuccess(GROUP_DETAIL goods) {
        // Kept in a field because the click handlers read it later.
        this.goods = goods;
        headView.setGroupData(goods);
        fillData();
    }

    @Override
    public void chooseGroupBuyNumber(int buyNumber) {
        // The result comes back through the GROUP_ORDER overload of net4getGroupDetailSuccess.
        groupModel.createGroupOrder(activity_id, buyNumber, this);// 创建订单
    }

    @Override
    public void net4getGroupDetailSuccess(GROUP_ORDER order) {
        Intent intent = new Intent(this, OrderDetailWitesActivity.class);
        // Passes the new order's id to the order detail screen.
        intent.putExtra("order_id", order.getOrder_id());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the header's scroll view in step with the activity's lifecycle. onPause does the
        // same.
        headView.scrollView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        headView.scrollView.onPause();
    }
}
