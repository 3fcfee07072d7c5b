/*
 * Robolectric tests for orders: the buyer's list split by status across a ViewPager, the order
 * detail screen and its buttons, the pay screen, refund and mediation requests, rating, and a
 * seller composing, templating and sending an order. order() copies seeded order 1 into a new row
 * with a chosen state and price. detail() opens that order and logs in only when the user changes.
 * Each action is checked on screen (button labels, toasts, finishing activities) and in the fake
 * server's store, often through the live record that order() returned. State changes traced here:
 * 1 to 2 by paying, 2 to 3 by shipping, 3 to 4 by confirming receipt, 1 to 5 by cancelling. An
 * order in state n is looked for on list page n−1, for example state 3 on page 2.
 */
package com.quabetix.lightpulse.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.activity.chat.SelectUserWitesActivity;
import com.quabetix.lightpulse.activity.pay.PayWitesActivity;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** My orders by status, order detail and its actions, pay, refund / mediation, rate, a seller's new order. */
public class OrderTest extends ScreenCase {

    /** A copy of the seeded order (seller 2, buyer 1, 2 goods) in the given state and price; returns its record. */
    private JSONObject order(int state, String price) throws Exception {
        // Drops order_id so the insert assigns the next id. The inserted record is returned, and
        // later asserts read it directly, so server-side changes to the order show up on this
        // object.
        JSONObject o = Store.without(server.store.get("orders", "order_id", 1), "order_id")
                .put("order_state", state).put("order_price", price);
        return server.store.insert("orders", "order_id", o);
    }

    /** The order's detail as the user of mobile (logging in again would end the session the open screens use). */
    private OrderDetailWitesActivity detail(String mobile, JSONObject order) throws Exception {
        USER me = LoginManagerUtil.getInstance().getUser();
        if (me == null || !mobile.equals(me.getUser_mobile())) {
            login(mobile);
        }
        OrderDetailWitesActivity a = open(OrderDetailWitesActivity.class, new Intent().putExtra("order_id", order.getInt("order_id")));
        // Waiting until the order number equals order_sn confirms the screen has loaded this
        // particular order, not just opened.
        waitFor(() -> text(a, R.id.txt_order_num).equals(order.optString("order_sn")));
        return a;
    }

    private ListView page(AllOrderWitesActivity a, int i) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.order_viewpager);
        // Takes the fragment the pager adapter holds for page i and finds its list. The fragment's
        // view must already exist, so this is called only after the activity is open.
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.lv_content);
    }

    private static boolean shows(String text) {
        return text.equals(toast());
    }

    // ---- my orders by status ----

    @Test
    public void myOrdersAreListedByStatusAndOpenTheirDetail() throws Exception {
        // The screen opens on page 2 through index 2, the page where a state-3 order is expected.
        int id = order(3, "99.00").getInt("order_id");
        login(BUYER);
        AllOrderWitesActivity orders = open(AllOrderWitesActivity.class, new Intent().putExtra("index", 2));
        ListView toReceive = page(orders, 2);
        // The row text joins shop name, goods count 2 and price ¥99. The seeded ¥2560 order is in
        // another state, so it must not appear on this page.
        waitFor(() -> rows(toReceive).contains("明光灯饰\n商品总数：2\n￥99"));
        assertFalse(rows(toReceive).contains("￥2560"));
        toReceive.performItemClick(null, 1, 0);
        Intent next = waitStarted();
        assertEquals(OrderDetailWitesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("order_id", 0));
    }

    @Test
    public void aLongListLoadsMoreAndAnEmptyStatusShowsNoRows() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Eleven new unpaid orders plus seeded unpaid order 1 make 12 orders for page 0.
            order(1, "1.00");
        }
        login(BUYER);
        AllOrderWitesActivity orders = open(AllOrderWitesActivity.class);
        ListView toPay = page(orders, 0);
        waitFor(() -> toPay.getAdapter() != null && toPay.getAdapter().getCount() == 12); // header + 10 + footer
        toPay.getAdapter().getView(11, null, toPay).performClick();
        // Clicking the footer loads the rest: 12 orders plus header and footer give 14 items.
        waitFor(() -> toPay.getAdapter().getCount() == 14);
        LoadingPager toShip = (LoadingPager) ((View) page(orders, 1).getParent()).findViewById(R.id.loadingPager);
        // The buyer has no state-2 orders, so the to-ship page's LoadingPager must reach state 4,
        // the state this test expects for an empty status.
        waitFor(() -> toShip.getState() == 4);
    }

    // ---- order detail and its actions ----

    @Test
    public void buyerConfirmsReceiptOfADeliveredOrder() throws Exception {
        JSONObject o = order(3, "99.00");
        OrderDetailWitesActivity a = detail(BUYER, o);
        assertTrue(shown(a).contains("收货地址：广东省中山市灯饰大道88号"));
        click(a, R.id.txt_right_btn);
        waitFor(() -> shows("收货成功"));
        // Confirming receipt moves the order from state 3 to 4 and relabels the right button 评价.
        assertEquals(4, o.getInt("order_state"));
        assertEquals("评价", text(a, R.id.txt_right_btn));
    }

    @Test
    public void buyerCancelsAnUnpaidOrderThenDeletesIt() throws Exception {
        JSONObject o = order(1, "99.00");
        OrderDetailWitesActivity a = detail(BUYER, o);
        // The centre button cancels the unpaid order, closes the screen and sets state 5. On the
        // reopened closed order, the right button removes it from the store.
        click(a, R.id.txt_center_btn);
        waitFor(a::isFinishing);
        assertEquals(5, o.getInt("order_state"));
        OrderDetailWitesActivity closed = detail(BUYER, o);
        click(closed, R.id.txt_right_btn);
        waitFor(closed::isFinishing);
        assertNull(server.store.get("orders", "order_id", o.getInt("order_id")));
        AllOrderWitesActivity orders = open(AllOrderWitesActivity.class, new Intent().putExtra("index", 4));
        ListView list = page(orders, 4);
        waitFor(() -> list.getAdapter() != null);
        // Page 4 then has only two items, header and footer by the count above, so the deleted
        // order is not listed.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void buyerUrgesShippingAndTheSellerShips() throws Exception {
        JSONObject o = order(2, "99.00");
        OrderDetailWitesActivity buyer = detail(BUYER, o);
        assertEquals(View.GONE, buyer.findViewById(R.id.layout_group_status).getVisibility()); // not a group buy
        click(buyer, R.id.txt_right_btn);
        waitFor(() -> shows("已催厂家发货"));
        // Urging sends exactly one system-channel message of type 0 to user 2, the seller, with a
        // title starting 买家催促发货.
        assertEquals(1, server.store.count("messages", m -> m.optInt("userId") == 2 && m.optString("title").startsWith("买家催促发货")
                && "system".equals(m.optString("channel")) && m.optInt("type") == 0)); // under 灯脉小助手, opening the message
        OrderDetailWitesActivity seller = detail(SELLER, o);
        click(seller, R.id.btn_delivery);
        waitFor(() -> shows("发货成功"));
        // Shipping moves the order from state 2 to 3.
        assertEquals(3, o.getInt("order_state"));
    }

    @Test
    public void shippingAndPayingNeedAnAddress() throws Exception {
        // With every address removed, both the seller's ship button and the buyer's pay button
        // stop with a toast: the order stays in state 2 and no pay screen starts.
        server.store.list("addresses").clear();
        JSONObject o = order(2, "99.00");
        click(detail(SELLER, o), R.id.btn_delivery);
        assertEquals("请提醒买家填写收货地址", toast());
        assertEquals(2, o.getInt("order_state"));
        OrderDetailWitesActivity buyer = detail(BUYER, order(1, "99.00"));
        click(buyer, R.id.txt_right_btn);
        assertEquals("请填写收货地址", toast());
        assertNull(started());
    }

    @Test
    public void sellerRemindsTheDealerInAChat() throws Exception {
        // On a state-5 order, the seller's remind button starts a chat with the buyer's chat id.
        OrderDetailWitesActivity seller = detail(SELLER, order(5, "99.00"));
        click(seller, R.id.txt_remind);
        Intent chat = waitStarted();
        assertEquals("lp13800000001", chat.getStringExtra("userId"));
    }

    // ---- pay ----

    private PayWitesActivity payScreen() throws Exception {
        // Uses seeded order 1, which is unpaid, and checks that the pay screen receives its 2560.
        OrderDetailWitesActivity a = detail(BUYER, server.store.get("orders", "order_id", 1));
        click(a, R.id.txt_right_btn);
        Intent pay = waitStarted();
        assertEquals(2560.0, pay.getDoubleExtra("money", 0), 0.001);
        return open(PayWitesActivity.class, pay);
    }

    @Test
    public void buyerPaysFromTheBalanceWithThePayPassword() throws Exception {
        login(BUYER);
        ListView toPay = page(open(AllOrderWitesActivity.class), 0);
        waitFor(() -> rows(toPay).contains("￥2560"));
        PayWitesActivity pay = payScreen();
        assertTrue(shown(pay).contains("￥2560"));
        type(pay, R.id.edit_pwd, "123456");
        click(pay, R.id.btn_pay);
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Balances move by 2560 each way: the buyer goes from 10000 to 7440 and the seller from
        // 500 to 3060. The order becomes state 2.
        assertEquals(7440.0, server.user(BUYER).getDouble("balance"), 0.001);
        assertEquals(3060.0, server.user(SELLER).getDouble("balance"), 0.001);
        assertEquals(2, server.store.get("orders", "order_id", 1).getInt("order_state"));
        // The list that was already open must drop the paid order without being reopened.
        waitFor(() -> !rows(toPay).contains("￥2560")); // the open list follows the payment
    }

    @Test
    public void aWrongPasswordOrALowBalanceIsRefusedAndAlipayOrWechatPayNothing() throws Exception {
        PayWitesActivity pay = payScreen();
        type(pay, R.id.edit_pwd, "654321");
        click(pay, R.id.btn_pay);
        waitFor(() -> shows("支付密码错误"));
        // Sets the balance to 100, below 2560, so the correct password now fails with 余额不足.
        server.user(BUYER).put("balance", 100);
        type(pay, R.id.edit_pwd, "123456");
        click(pay, R.id.btn_pay);
        waitFor(() -> shows("余额不足"));
        for (int method : new int[]{R.id.btn_alipay, R.id.btn_weixin}) {
            click(pay, method);
            click(pay, R.id.btn_pay);
            waitFor(() -> shows("支付未完成"));
            // Clears recorded toasts so the next method's wait needs a fresh 支付未完成 and cannot pass
            // on the previous one.
            ShadowToast.reset();
        }
        assertFalse(pay.isFinishing());
        assertEquals(100.0, server.user(BUYER).getDouble("balance"), 0.001);
        // None of the attempts changes the balance or the order's state.
        assertEquals(1, server.store.get("orders", "order_id", 1).getInt("order_state"));
    }

    // ---- refund / mediation ----

    private OrderRefundWitesActivity refundScreen(OrderDetailWitesActivity a, int button) throws Exception {
        click(a, button);
        return open(OrderRefundWitesActivity.class, waitStarted());
    }

    @Test
    public void buyerAsksForARefundOfAPaidOrder() throws Exception {
        JSONObject o = order(2, "99.00");
        OrderRefundWitesActivity refund = refundScreen(detail(BUYER, o), R.id.txt_center_btn);
        // Submitting without a reason is refused with a toast and the screen stays open.
        click(refund, R.id.btn_submit);
        assertEquals("请输入退款原因", toast());
        type(refund, R.id.edit_reason, "不想要了");
        click(refund, R.id.btn_submit);
        waitFor(refund::isFinishing);
        assertEquals("不想要了", o.getString("refund_reason"));
        // A second refund request on the same order is refused with 已申请退款，请耐心等待.
        OrderRefundWitesActivity again = refundScreen(detail(BUYER, o), R.id.txt_center_btn);
        type(again, R.id.edit_reason, "再次申请");
        click(again, R.id.btn_submit);
        waitFor(() -> shows("已申请退款，请耐心等待"));
    }

    @Test
    public void aFinishedOrderGoesToMediationOnce() throws Exception {
        // On a finished order (state 4), the centre button opens the same refund screen titled
        // 申请售后. Submitting sets is_mediate to 1, and after that the button only toasts.
        JSONObject o = order(4, "99.00");
        OrderRefundWitesActivity mediate = refundScreen(detail(BUYER, o), R.id.txt_center_btn);
        assertTrue(shown(mediate).contains("申请售后"));
        type(mediate, R.id.edit_reason, "质量问题");
        click(mediate, R.id.btn_submit);
        waitFor(mediate::isFinishing);
        assertEquals(1, o.getInt("is_mediate"));
        click(detail(BUYER, o), R.id.txt_center_btn);
        assertEquals("已申请平台调解，请耐心等待", toast());
    }

    // ---- rate an order ----

    @Test
    public void buyerRatesAFinishedOrder() throws Exception {
        JSONObject o = order(4, "99.00");
        OrderDetailWitesActivity a = detail(BUYER, o);
        click(a, R.id.txt_right_btn);
        // The rating screen is started for result, so its intent is taken from the for-result
        // queue and the result is fed back to the detail screen later.
        Intent rate = shadowOf(a).getNextStartedActivityForResult().intent;
        OrderCommentWitesActivity comment = open(OrderCommentWitesActivity.class, rate);
        click(comment, R.id.btn_submit);
        assertEquals("请选择星级", toast());
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
        // Four stars give the 好评 title, and grid item 1 is the 质量好 tag stored as comment_label.
        assertEquals("好评", text(comment, R.id.txt_title));
        android.widget.GridView tags = (android.widget.GridView) comment.findViewById(R.id.grid_content);
        tags.performItemClick(null, 1, 1);
        type(comment, R.id.edit_content, "灯很亮");
        click(comment, R.id.btn_submit);
        waitFor(comment::isFinishing);
        JSONObject c = server.store.get("comments", "order_id", o.getInt("order_id"));
        assertEquals("灯很亮|质量好|4", c.getString("comment_content") + "|" + c.getString("comment_label") + "|" + c.getInt("comment_star"));
        shadowOf(a).receiveResult(rate, Activity.RESULT_OK, new Intent());
        // After the rating screen returns RESULT_OK, the right button switches to 申请平台调解.
        assertEquals("申请平台调解", text(a, R.id.txt_right_btn));
    }

    // ---- a seller writes an order, keeps it as a template, sends it to a buyer ----

    private void idle() {
        // Runs queued main-looper tasks so the goods list has laid out its rows before
        // getChildAt(0) is used.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills a goods row field through its dialog. */
    private void fill(Activity a, int button, String value) {
        idle();
        ListView list = (ListView) a.findViewById(R.id.lv_content);
        // Always edits the first goods row: the dialog's edit_content is filled and then confirmed
        // with the positive button.
        list.getChildAt(0).findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.edit_content)).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private NewOrderDetailWitesActivity writeOrder() throws Exception {
        return writeOrder(null);
    }

    private NewOrderDetailWitesActivity writeOrder(String discount) throws Exception {
        login(SELLER);
        NewOrderWitesActivity a = open(NewOrderWitesActivity.class);
        fill(a, R.id.btn_model, "吸顶灯 A1");
        fill(a, R.id.btn_num, "3");
        fill(a, R.id.btn_price, "100");
        click(a, R.id.btn_submit);
        // Model, quantity and price are filled, but submitting without a picture is refused.
        assertEquals("请选择商品图片", toast());
        File pic = File.createTempFile("goods", ".png");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        ((ListView) a.findViewById(R.id.lv_content)).getChildAt(0).findViewById(R.id.img_goods).performClick();
        topView().findViewById(R.id.putPhoto).performClick();
        // The photo option starts a pick intent for result; returning the temp file's URI attaches
        // it as the goods picture.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, started().getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        if (discount != null) type(a, R.id.edit_discount, discount);
        // The total is 3 × 100 = 300, and a discount of "0" leaves it at 300.
        assertTrue(shown(a).contains("总金额：300元"));
        click(a, R.id.btn_submit);
        return open(NewOrderDetailWitesActivity.class, started());
    }

    @Test
    public void sellerWritesAnOrderAndSendsItToABuyer() throws Exception {
        NewOrderDetailWitesActivity detail = writeOrder();
        click(detail, R.id.txt_right_btn);
        SelectUserWitesActivity select = open(SelectUserWitesActivity.class, started());
        waitFor(() -> rows((ListView) select.findViewById(R.id.lv_content)).contains("张三"));
        click(select, R.id.topview_right_layout);
        topView().findViewById(R.id.txt_sure).performClick();
        Intent next = waitStarted();
        assertEquals(AllOrderWitesActivity.class.getName(), next.getComponent().getClassName());
        // The first order written gets order_id 2, after seeded order 1. Sending it to 张三 stores
        // buyer 1, state 1 and price 300.00.
        JSONObject sent = server.store.get("orders", "order_id", 2);
        assertEquals("1|1|300.00", sent.getInt("buy_user_id") + "|" + sent.getInt("order_state") + "|" + sent.getString("order_price"));
        assertEquals("吸顶灯 A1", sent.getJSONArray("goods").getJSONObject(0).getString("order_goods_model"));
    }

    @Test
    public void aZeroDiscountKeepsTheFullPrice() throws Exception {
        click(writeOrder("0"), R.id.txt_left_btn);
        assertEquals(TemplateOrderWitesActivity.class.getName(), waitStarted().getComponent().getClassName());
        // Saving as a template with discount 0 still stores the full 300.00.
        assertEquals("300.00", server.store.get("orders", "order_id", 2).getString("order_price"));
    }

    @Test
    public void sellerKeepsATemplateEditsItAndDeletesIt() throws Exception {
        NewOrderDetailWitesActivity detail = writeOrder();
        click(detail, R.id.txt_left_btn);
        assertEquals(TemplateOrderWitesActivity.class.getName(), waitStarted().getComponent().getClassName());
        TemplateOrderWitesActivity templates = open(TemplateOrderWitesActivity.class);
        ListView list = (ListView) templates.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("￥300"));
        list.performItemClick(null, 1, 0);
        NewOrderDetailWitesActivity template = open(NewOrderDetailWitesActivity.class, started());
        waitFor(() -> rows((ListView) template.findViewById(R.id.lv_content)).contains("吸顶灯 A1"));
        click(template, R.id.topview_right_layout);
        TemplateOrderChangeWitesActivity change = open(TemplateOrderChangeWitesActivity.class, started());
        fill(change, R.id.btn_price, "80");
        click(change, R.id.btn_submit);
        waitFor(() -> shows("修改成功"));
        // Changing the price to 80 recalculates the stored total to 3 × 80 = 240.00.
        assertEquals("240.00", server.store.get("orders", "order_id", 2).getString("order_price"));
        click(template, R.id.txt_left_btn);
        waitFor(template::isFinishing);
        // The template's left button deletes it from the store.
        assertNull(server.store.get("orders", "order_id", 2));
    }
}
