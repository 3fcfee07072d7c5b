/*
 * Lets the user pick one friend from a list and send them an order passed in through the intent.
 * The friend list is loaded from ChatModel on create and shown through SelectFriendAdapter, and
 * the chosen row index is kept in selection. Confirming the popup starts an asynchronous callback
 * chain. A new order (order_id 0) first uploads each goods picture in turn, then is created with
 * addOrder, then sent with sendOrder. An existing order goes straight to sendOrder. On success, a
 * text IM message carrying the sender's profile goes to the chosen contact, and the screen moves
 * on to the order list.
 */
package com.quabetix.lightpulse.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.hyphenate.hxim.util.HxMsgUtils;
import com.quabetix.lightpulse.PopWindow.PopView_chooseCancelOrSure;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.activity.order.AllOrderWitesActivity;
import com.quabetix.lightpulse.adapter.SelectFriendAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.ChatModel.ChatModel;
import com.quabetix.lightpulse.model.ChatModel.IChatModelDelegate;
import com.quabetix.lightpulse.model.OrderModel.IOrderModelDelegate;
import com.quabetix.lightpulse.model.OrderModel.IOrderSettingDelegate;
import com.quabetix.lightpulse.model.OrderModel.OrderModel;
import com.quabetix.lightpulse.model.UploadModel.IUploadModelDelegate;
import com.quabetix.lightpulse.model.UploadModel.UploadImgModel;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.ORDER;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelectUserWitesActivity extends BaseWitesActivity implements PopView_chooseCancelOrSure.OnPop_CancelOrSureLister,IChatModelDelegate,IOrderSettingDelegate,IUploadModelDelegate,IOrderModelDelegate {


    private NavigationBar navigationBar;
    private PopView_chooseCancelOrSure popView_chooseCancelOrSure;

    private ListView lv_content;

    private ChatModel chatModel;
    private UploadImgModel uploadImgModel;
    private OrderModel orderModel;
    private ORDER order;
    private SelectFriendAdapter adapter;
    private ArrayList<CHAT_USER> user_list = new ArrayList<>();
    /**
     * selection is an index into user_list, with -1 meaning nothing chosen. upload_position is the
     * index of the next goods picture to upload; it starts at 0 and only advances in
     * net4UploadSuccess.
     */
    private int selection = -1, upload_position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_pick_contacts);
        // The "order" extra must be present, because choose4Sure reads its fields without a check.
        order = (ORDER) getIntent().getSerializableExtra("order");
        initView();
        initModel();
    }

    //初始化view
    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        popView_chooseCancelOrSure = new PopView_chooseCancelOrSure(this);
        popView_chooseCancelOrSure.setOnPop_CancelOrSureLister(this);
        popView_chooseCancelOrSure.setTitle("确定发送该订单给此联系人么");

        lv_content = (ListView) findViewById(R.id.lv_content);

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is kept both here and in the adapter, which draws the
                // highlight. It is later used to pick the recipient from user_list.
                selection = position;
                adapter.setSelection(position);
            }
        });

    }

    //初始化model
    private void initModel() {
        orderModel = new OrderModel();
        chatModel = new ChatModel();
        uploadImgModel = new UploadImgModel();
        // The friend list arrives asynchronously in net4friendListSuccess.
        chatModel.getFriendList(1,this);

    }

    //设置adapter
    private void setAdapter() {
        // The adapter wraps the same user_list object that is refilled in place, so once it is
        // attached a notify is enough to redraw.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new SelectFriendAdapter(this, user_list);
            lv_content.setAdapter(adapter);
        }
    }

    //获取联系人列表
    private void getContactList() {
        // The list is emptied first and refilled from the cached buyer friends only when that
        // cache is non-null. A null cache leaves the list empty and the view untouched.
        user_list.clear();
        if(UserInfoCacheSvc.getBuyerFriendList()!= null) {
            user_list.addAll(UserInfoCacheSvc.getBuyerFriendList());
            setAdapter();
        }
    }

    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }

        EMClient.getInstance().chatManager().sendMessage(message);


    }

    @Override
    public void navigationRight() {
        // An empty friend list and no selection each show a hint toast. The confirmation popup
        // appears only with a valid selection.
        if (user_list.size() <= 0) {
            showToast("请先添加联系人");
            return;
        }
        if (selection >= 0) {
            popView_chooseCancelOrSure.showPopView();
        } else {
            showToast("请选择联系人");
        }
    }

    @Override
    public void choose4Sure(String id) {
        showProgress("发送中...");
        // order_id 0 marks an order not yet created on the server. Example with two goods: upload
        // item 0, then net4UploadSuccess moves to 1 and uploads item 1. When upload_position
        // reaches 2, which equals the size, addOrder runs, and net4addOrderSuccess then calls
        // sendOrder. With no goods, 0 < 0 fails and addOrder runs at once.
        if (order.order_id == 0) {
            // upload_position is never reset, so confirming again resumes from the first picture
            // not yet uploaded.
            if (upload_position < order.goods_list.size()) {
                uploadImgModel.uploadImg(1, order.goods_list.get(upload_position).pic_path, this);
            } else {
                orderModel.addOrder(0, order.getJSONObject().toString(), this);
            }
        } else {
            // The recipient's user_id is what sendOrder receives as the seller id.
            int seller_id = user_list.get(selection).user_id;
            orderModel.sendOrder(order.order_id, seller_id, this);
        }
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onMessageResponseSuccess(String requestServer, JSONObject responseObj) {

    }

    @Override
    public void net4getUserInfoSuccess(USER user) {

    }

    @Override
    public void net4delteSuccess(String result) {

    }

    @Override
    public void net4searchSuccess(ArrayList<CHAT_USER> data) {

    }

    @Override
    public void net4friendListSuccess(ArrayList<CHAT_USER> data) {
        // The list is replaced wholesale and the first friend is preselected, so confirming works
        // without a tap. An empty result sets -1, which makes navigationRight ask the user to pick
        // a contact.
        user_list.clear();
        if (data.size() > 0) {
            user_list.addAll(data);
            setAdapter();

            selection = 0;
        }else{
            selection = -1;
        }
    }

    @Override
    public void net4getOrderListSuccess(ArrayList<ORDER> list) {

    }

    @Override
    public void net4getOrderDetailSuccess(ORDER order) {

    }

    @Override
    public void net4refundSuccess() {

    }

    @Override
    public void net4sendOrderSuccess() {
        dimessProgress();
        showToast("发送成功");
        // The notification goes to the chosen contact's hx_username with fixed text.
        EMMessage message = EMMessage.createTxtSendMessage("您收到一条订单消息，快去我的订单查看吧！", user_list.get(selection).hx_username);
        USER user = getCurrentUser();
        // The current user's avatar, nickname, id string and IM name, followed by the user class
        // as a string, are attached to the message through HxMsgUtils before it is sent.
        HxMsgUtils.expendMsg_f(message, user.getUser_avatar(), user.getNickname(), user.getUser_id_str(), user.getHx_username());
        HxMsgUtils.expendMsg_f(message, user.getUser_class() + "");
        sendMessage(message);
        // The order list opens and this screen finishes, so Back does not return to the picker.
        startActivity(new Intent(this, AllOrderWitesActivity.class));
        finish();
    }

    @Override
    public void net4addOrderSuccess(ORDER info) {
        // The id returned by the server in info is used, since the local order still has order_id
        // 0.
        int seller_id = user_list.get(selection).user_id;
        orderModel.sendOrder(info.order_id, seller_id, this);
    }

    @Override
    public void net4UploadSuccess(String url) {
        // The uploaded URL goes into the same goods item whose pic_path was just sent. The order
        // JSON built for addOrder therefore carries every uploaded URL.
        order.goods_list.get(upload_position).order_goods_pic = url;
        upload_position ++;
        // Equality with the size ends the upload loop and moves the chain on to creating the
        // order.
        if (upload_position == order.goods_list.size()) {
            orderModel.addOrder(0, order.getJSONObject().toString(), this);
        } else {
            uploadImgModel.uploadImg(1, order.goods_list.get(upload_position).pic_path, this);
        }
    }

    @Override
    public void net4confirmOrderSuccess() {

    }

    @Override
    public void net4closeOrderSuccess() {

    }

    @Override
    public void net4deliverySuccess() {

    }

    @Override
    public void net4deleteModelSuccess() {

    }

    @Override
    public void net4commentSuccess() {

    }

    @Override
    public void net4addSuccess() {

    }
}
