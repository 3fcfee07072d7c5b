/*
 * Shows an order as a summary and lets the user save it as a template or delete an existing
 * template, or pass it on to a user picker. A zero order id means a new order passed in through
 * the intent, which is shown at once; a nonzero id means a stored template whose details are first
 * fetched through OrderModel. Saving is a callback chain: each goods image is uploaded in turn
 * through UploadImgModel, and addOrder runs only after the last upload succeeds.
 */
package com.quabetix.lightpulse.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.activity.chat.SelectUserWitesActivity;
import com.quabetix.lightpulse.adapter.OrderGoodsAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyOrder;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.RegularListView;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.model.OrderModel.IOrderModelDelegate;
import com.quabetix.lightpulse.model.OrderModel.OrderModel;
import com.quabetix.lightpulse.model.UploadModel.IUploadModelDelegate;
import com.quabetix.lightpulse.model.UploadModel.UploadImgModel;
import com.quabetix.lightpulse.protocol.ORDER;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/*
 * 功能：新订单
 */
public class NewOrderDetailWitesActivity extends BaseWitesActivity implements View.OnClickListener,IOrderModelDelegate,IUploadModelDelegate{

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private RegularListView lv_content;
    private TextView txt_goods_number, txt_discount, txt_price;
    private TextView txt_left_btn,txt_right_btn;
    private ORDER order;
    private OrderGoodsAdapter adapter;
    private OrderModel orderModel;
    private UploadImgModel uploadImgModel;
    /**
     * Index of the next goods image to upload; it starts at 0 and is kept across clicks, so a
     * repeated save resumes at the first image not yet uploaded.
     */
    private int upload_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_new_order_detail);
        order = (ORDER) getIntent().getSerializableExtra("order");
        // The models must exist before initView, because initView may already call
        // orderModel.getOrderDetail.
        initModel();
        initView();
    }

    private void initModel() {
        orderModel = new OrderModel();
        uploadImgModel = new UploadImgModel();
    }

    private void initView() {
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager)findViewById(R.id.loadingPager);
        lv_content = (RegularListView)findViewById(R.id.lv_content);
        txt_goods_number = (TextView)findViewById(R.id.txt_goods_number);
        txt_discount = (TextView)findViewById(R.id.txt_discount);
        txt_price = (TextView)findViewById(R.id.txt_price);
        txt_left_btn = (TextView)findViewById(R.id.txt_left_btn);
        txt_right_btn = (TextView)findViewById(R.id.txt_right_btn);
        txt_left_btn.setOnClickListener(this);
        txt_right_btn.setOnClickListener(this);
        // With a null order extra, nothing is shown and both buttons keep their layout text.
        if(order != null){
            // The left button's label set here later acts as the mode flag read by clickLeftBtn.
            if(order.order_id != 0){
                txt_left_btn.setText("删除模板");
                orderModel.getOrderDetail(order.order_id, this);
                loadingPager.showPager(5);
                navigationBar.setNaviTitle("模板详情");
                navigationBar.setRightVisible();
            }else{
                // A new order needs no fetch, so it is rendered immediately and has no editable
                // template behind it, which is why the right action is hidden.
                initData();
                txt_left_btn.setText("保存模板");
                loadingPager.showPager(5);
                navigationBar.setRightGone();
            }
        }
    }

    private void initData(){
        txt_price.setText("￥" + StringUtils.formatFloatNumber(order.order_price));
        txt_goods_number.setText(order.order_shop_num+"");
        // Both 0 and 100 mean no discount and show an empty label; a value of 85 shows "85%".
        if(order.order_discount==0||order.order_discount==100){
            txt_discount.setText("");
        }else{
            txt_discount.setText(order.order_discount+"%");
        }
        setAdapter();
    }

    private void setAdapter(){
        // The adapter is built only once, bound to the goods_list of the order held at that
        // moment; later calls just refresh it.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderGoodsAdapter(this, order.goods_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void navigationRight(){
        Intent intent = new Intent(this,TemplateOrderChangeWitesActivity.class);
        intent.putExtra("order",order);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_left_btn:
                clickLeftBtn();
                break;
            case R.id.txt_right_btn:
                Intent intent = new Intent(this,SelectUserWitesActivity.class);
                intent.putExtra("order",order);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void clickLeftBtn(){
       // The mode is chosen by comparing the button text with the delete label set in initView.
       if(txt_left_btn.getText().toString().equals("删除模板")){
           showProgress("删除中");
           orderModel.deleteOrderModel(order.order_id,this);
       }else{
           showProgress("保存中");
           order.is_model = 1;
           // This also covers an empty goods list, and a list whose images were all uploaded by an
           // earlier attempt: the order is sent directly.
           if (upload_position >= order.goods_list.size()) {
               orderModel.addOrder(0,order.getJSONObject().toString(), this);
           } else {
               uploadImgModel.uploadImg(1,order.goods_list.get(upload_position).pic_path,this);
           }
       }
    }

    @Override
    public void net4addOrderSuccess(ORDER order) {
        dimessProgress();
        showToast("保存成功");
        startActivity(new Intent(this, TemplateOrderWitesActivity.class));
        finish();
    }

    @Override
    public void net4getOrderListSuccess(ArrayList<ORDER> list) {

    }

    @Override
    public void net4getOrderDetailSuccess(ORDER order) {
        loadingPager.showPager(5);
        // The server copy replaces the intent copy, so later saves, edits and deletes use the
        // fetched data.
        this.order = order;
        initData();
    }

    @Override
    public void net4deleteModelSuccess() {
        showToast("删除成功");
        // Other screens subscribed to EventNotifyOrder get the chance to refresh before this one
        // closes.
        EventBus.getDefault().post(new EventNotifyOrder());
        finish();
    }

    @Override
    public void net4UploadSuccess(String order_goods_pic) {
        // The returned picture value is stored on the goods row whose image was just uploaded.
        // With three rows, uploads run for indexes 0, 1 and 2, and after the third success the
        // position equals 3, so the order is submitted.
        order.goods_list.get(upload_position).order_goods_pic = order_goods_pic;
        upload_position++;
        if (upload_position == order.goods_list.size()) {
            orderModel.addOrder(0,order.getJSONObject().toString(), this);
        } else {
            uploadImgModel.uploadImg(1,order.goods_list.get(upload_position).pic_path, this);
        }
    }

    @Override
    public void onMessageResponseSuccess(String message, JSONObject rsp) {

    }
}
