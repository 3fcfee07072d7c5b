// Stand-in backend (see BackendServer): paying orders from the stored balances with the pay password, signed third-party
// pay orders (Alipay / WeChat strings the app would hand to their SDKs; no billing service here, so they pay nothing),
// withdrawals and the pay password.
package com.quabetix.lightpulse.server;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;

import static com.quabetix.lightpulse.server.Store.o;

class PayRoutes {

	/** The key the stand-in signs its pay orders with (per run). */
	private static final String KEY = Long.toHexString(new SecureRandom().nextLong());

	static void register(BackendServer s) {
		s.route("php", "pay/pay", r -> {
			JSONObject x = payable(r), buyer = r.user(), seller = Views.user(r.store, x.optInt("user_id"));
			double price = Double.parseDouble(x.optString("order_price"));
			checkPassword(r, buyer, "user_password");
			r.refuse(buyer.optDouble("balance", 0) < price, "余额不足");
			buyer.put("balance", round(buyer.optDouble("balance", 0) - price));
			seller.put("balance", round(seller.optDouble("balance", 0) + price));
			OrderRoutes.state(x, 2).put("order_pay_time", Store.now()).put("buy_type", 3);
			return Views.push(r.store, x.optInt("user_id"), "system", "买家已付款，请尽快发货：" + x.optString("order_sn"), 0, x.optInt("order_id"));
		});
		// a group-buy order's payment check: answers ok once the order is paid
		s.route("php", "order/pay", r -> {
			JSONObject x = OrderRoutes.mine(r, "buy_user_id");
			r.refuse(x.optInt("order_state") < 2 || x.optInt("order_state") == 5, "订单尚未支付");
			return null;
		});
		s.route("php", "alipay/req", r -> {
			JSONObject x = payable(r);
			return o("info", alipay(x.optString("order_sn"), "灯脉订单" + x.optString("order_sn"), x.optString("order_price")), "require_pay", 1);
		});
		s.route("php", "weixin/req", r -> {
			JSONObject x = payable(r);
			return o("info", weixin(x.optString("order_sn"), x.optString("order_price")));
		});
		s.route("php", "alipay/recharge", r -> o("info", alipay("R" + r.me() + "T" + Store.ms(), "灯脉余额充值", money(r)), "require_pay", 1));
		s.route("php", "weixin/recharge", r -> o("info", weixin("R" + r.me() + "T" + Store.ms(), money(r))));
		s.route("php", "pay/withdrawals", r -> {
			JSONObject me = r.user();
			double amount = Double.parseDouble(money(r));
			r.need("alipay_mobile", "请输入支付宝账号");
			checkPassword(r, me, "user_password");
			r.refuse(me.optDouble("balance", 0) < amount, "余额不足");
			me.put("balance", round(me.optDouble("balance", 0) - amount));
			return Req.none(r.store.insert("withdrawals", "id", o("user_id", me.optInt("user_id"), "money", amount, "alipay_mobile", r.str("alipay_mobile"), "time", Store.now())));
		});
		// pay password: a code sent to the account's mobile (or the old password) unlocks setting a new one
		s.route("php", "pay/password_getcode", r -> {
			String mobile = r.user().optString("user_mobile");
			r.refuse(r.has("mobile") && !r.str("mobile").equals(mobile), "请使用账号绑定的手机号");
			return Req.none(r.server.newCode(mobile));
		});
		s.route("php", "pay/password_verify", r -> {
			JSONObject me = r.user();
			r.refuse(!r.server.checkCode(me.optString("user_mobile"), r.str("verifycode")), "验证码错误");
			r.server.useCode(me.optString("user_mobile"));
			return Req.none(me.put("pay_ok", 1));
		});
		s.route("php", "pay/password_re", r -> {
			JSONObject me = r.user();
			checkPassword(r, me, "old_password");
			return Req.none(me.put("pay_ok", 1));
		});
		s.route("php", "pay/password", r -> setPassword(r, false));
		s.route("php", "pay/password_new", r -> setPassword(r, true));
	}

	/** The order of order_id that the current user may pay (buyer, waiting for payment). */
	private static JSONObject payable(Req r) {
		JSONObject x = OrderRoutes.mine(r, "buy_user_id");
		r.refuse(x.optInt("order_state") != 1, x.optInt("order_state") == 5 ? "订单已关闭" : "订单已支付");
		return x;
	}

	private static void checkPassword(Req r, JSONObject u, String param) {
		r.refuse(u.optString("pay_password").isEmpty(), "请先设置支付密码");
		r.refuse(!u.optString("pay_password").equals(r.str(param)), "支付密码错误");
	}

	private static Object setPassword(Req r, boolean change) throws Exception {
		JSONObject me = r.user();
		String pwd = r.need("password", "请输入支付密码");
		r.refuse(!pwd.equals(r.str("password2")), "两次输入的密码不一致");
		r.refuse(!pwd.matches("\\d{6}"), "支付密码为6位数字");
		r.refuse((change || !me.optString("pay_password").isEmpty()) && me.optInt("pay_ok") != 1, "请先验证身份");
		return Req.none(me.put("pay_password", pwd).put("pay_ok", 0));
	}

	private static String money(Req r) {
		double m = r.has("money") ? Double.parseDouble(r.str("money")) : 0;
		r.refuse(!(m > 0), "请输入正确的金额");
		return String.format("%.2f", m);
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String alipay(String tradeNo, String subject, String fee) {
		String text = "service=\"mobile.securitypay.pay\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&total_fee=\"" + fee
				+ "\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		return text + "&sign=\"" + sign(text) + "\"&sign_type=\"MD5\"";
	}

	private static JSONObject weixin(String tradeNo, String fee) {
		String nonce = Long.toHexString(new SecureRandom().nextLong()), time = String.valueOf(Store.secs());
		// The prepay id is made locally from an MD5 of trade number and fee. A real merchant
		// server gets it from WeChat's unified order API, so WeChat knows no order by this id.
		String prepay = "wx" + sign(tradeNo + fee).substring(0, 24);
		// The appid and partnerid are fixed values, not a registered app and merchant.
		return o("appid", "wxlightpulse", "partnerid", "1000000001", "prepayid", prepay, "noncestr", nonce, "timestamp", time,
				"package", "Sign=WXPay", "sign", sign("appid=wxlightpulse&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1000000001&prepayid="
						+ prepay + "&timestamp=" + time).toUpperCase());
	}

	private static String sign(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((text + "&key=" + KEY).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
