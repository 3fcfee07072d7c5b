/*
 * Application subclass that, on start, registers itself with the framework holder and as a static
 * instance, then initialises the chat helper.
 */
package com.quabetix.lightpulse;

import android.app.Application;

import com.mykar.framework.ApplicationHolder;
import com.quabetix.hyphenate.hxim.DemoHelper;

public class LightPulseApp extends Application {

	private static LightPulseApp instance;
	/** 当前环信登录名 */
	public static String currentUserNick = "";
	private String userName;
	private String password;

	/**
	 * Returns null until onCreate has run.
	 */
	public static LightPulseApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// AppDataUtils 的静态初始化要用到，必须最先设置
		ApplicationHolder.setmApplication(this);
		instance = this;
		DemoHelper.getInstance().init(this);
	}

	/** 环信用户名 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** 环信密码 */
	public void setPassword(String password) {
		this.password = password;
	}
}
