/*
 * Keeps login and app settings in one private SharedPreferences file, with a single editor shared
 * by every method and each write committed at once. The logged-in user is stored twice: the id,
 * mobile and URLs as plain strings, and the whole USER object Java-serialized and Base64-encoded
 * under one key. addLogin writes the plain fields and then calls saveUser, which can carry the
 * stored shop setting over. exitLogin clears the id and the object, which are what isLogin and
 * getUser read.
 */
package com.quabetix.lightpulse.Utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;

import com.mykar.framework.ApplicationHolder;
import com.quabetix.lightpulse.protocol.USER;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AppDataUtils {
	/**
	 * USEERINFO is a compile-time constant, so it can be used here although it is declared later.
	 * The application held by ApplicationHolder must exist before this class is first used.
	 */
	private static SharedPreferences shared = ApplicationHolder.getmApplication()
			.getSharedPreferences(AppDataUtils.USEERINFO, Activity.MODE_PRIVATE);
	private static SharedPreferences.Editor editor = shared.edit();
	public static final String USEERINFO = "userInfo";
	public static final String UID = "uid";
	public static final String IS_SET_PWD = "is_set_pwd";
	public static final String APK_URL = "apk_url";
	public static final String MOBILE = "mobile";
	public static final String APP_URL = "app_url";
	public static final String FIRSTRUN = "isFirstRun";
	public static final String USER_ENTITY = "user_entity";
	public static final String LOGOUT_MSG = "logout_msg";
	public static final String SHOW_NOTIFICATION = "show_notification";

	public static void addLogin(USER user) {
		editor.putString(UID, user.getUser_id() + "");
		// A null or empty URL leaves any earlier stored value in place.
		if (user.getCode_url() != null && !"".equals(user.getCode_url()))
			editor.putString(APK_URL, user.getCode_url());
		if (user.getDown_url() != null && !"".equals(user.getDown_url()))
			editor.putString(APP_URL, user.getDown_url());
		editor.putString(MOBILE, user.getUser_mobile());
		editor.commit();
		// This runs after the plain fields are committed, and saveUser commits separately.
		saveUser(user);
	}

	/**
	 * 设置用户数据
	 */
	public static void saveUser(USER user) {
		USER mUser = getUser();
		// When the incoming user has no shop setting, the stored user's setting is copied onto it,
		// so saving a partial user does not erase it.
		if (mUser != null && user != null && user.isNoShopSetting()) {
			user.setShopSetting(mUser.getShopSetting());
		}
		if (user == null) {
			// 移除本地用户信息
			editor.putString(USER_ENTITY, "");
			editor.commit();
		} else {
			// 创建ByteArrayOutputStream对象，用于存储二进制数据
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			// 创建ObjectOutputStream对象，并把ByteArrayOutputStream的对象作为其参数
			ObjectOutputStream oos;

			try {
				oos = new ObjectOutputStream(os);
				// 将user写入oos中
				oos.writeObject(user);
				// 用ByteArrayOutputStream的对象创建Base64字符串(序列化后信息)
				String person_str = new String(Base64.encode(
						os.toByteArray(), Base64.DEFAULT));
				// 保存到sharePreferences字符串中
				editor.putString(USER_ENTITY, person_str);
				editor.commit();
			} catch (IOException e) {
				// On a write failure nothing is stored and the previous entity is kept.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取用户数据
	 * 
	 * @return USER
	 */
	public static USER getUser() {
		String person_str = shared.getString(USER_ENTITY, "");
		if (person_str == null || "".equals(person_str))
			return null;
		else {
			USER u = null;
			// 创建ByteArrayInputStream对象，参数是从sharedPreferences中获取并Base64解码的信息
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(
					person_str.getBytes(), Base64.DEFAULT));
			ObjectInputStream ois;
			try {
				// 创建ObjectInputStream对象，用ByteArrayInputStream对象来创建
				// 值得提出的是这里是反序列化
				ois = new ObjectInputStream(is);
				// 从ois中读取信息重新构建USER对象，还要进行类型转换
				u = (USER) ois.readObject();
			} catch (IOException e) {
			} catch (ClassNotFoundException e) {
			}
			// Null also comes back when the stored bytes cannot be read back as a USER.
			return u;
		}
	}

	/**
	 * 退出登录
	 */
	public static boolean exitLogin() {
		// Mobile, URLs and the first-run flag survive logout; only the id, password flag and user
		// object are reset.
		editor.putString(UID, "");
		editor.putInt(IS_SET_PWD, 0);
		editor.putString(USER_ENTITY, "");
		editor.commit();
		return true;
	}

	// 保存现在的服务器app的下载地址
	public static void setApKDown(String desc) {
		if (desc != null && !"".equals(desc)) {
			editor.putString(APK_URL, desc);
			editor.commit();
		}
	}

	// 获取服务器的下载地址
	public static String getApkUrl() {
		return shared.getString(APK_URL, "");
	}

	//获取是否显示通知
	public static boolean getShowNotification(){
		return shared.getBoolean(SHOW_NOTIFICATION,true);
	}
	// 保存显示通知的设置
	public static void setShowNotification(boolean showNotification) {
		editor.putBoolean(SHOW_NOTIFICATION, showNotification);
		editor.commit();
	}

	// 保存现在的服务app的下载地址
	public static void setAppDown(String desc) {
		if (desc != null && !"".equals(desc)) {
			editor.putString(APP_URL, desc);
			editor.commit();
		}
	}

	// 获取服务器的下载地址
	public static String getAppUrl() {
		return shared.getString(APP_URL, "");
	}

	/**
	 * 是否已登录
	 */
	public static boolean isLogin() {

		// Logged in means a non-empty uid, and in this class only addLogin sets one.
		return !"".equals(shared.getString(UID, ""));

	}

	public static void setMobile(String mobile) {
		editor.putString(MOBILE, mobile);
		editor.commit();
	}

	public static String getMoblie() {
		// Unlike the other getters, this returns null when no mobile is stored.
		return shared.getString(MOBILE, null);

	}

	// 是否是第一次运行
	public static boolean isFirstRun() {
		// Defaults to true until addFirstRunState(false) is stored.
		return shared.getBoolean(FIRSTRUN, true);
	}

	public static void addFirstRunState(boolean isFirst) {
		editor.putBoolean(FIRSTRUN, isFirst);
		editor.commit();
	}

	public static void setLogoutMsg(String string) {
		editor.putString(LOGOUT_MSG, string);
		editor.commit();
	}
	public static String getLogoutMsg(){
		return shared.getString(LOGOUT_MSG, "");
	}

}
