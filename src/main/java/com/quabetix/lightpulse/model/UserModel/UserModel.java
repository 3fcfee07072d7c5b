/*
 * Wraps the user-related server calls behind one model that caches the signed-in user. Each public
 * method builds a BeeCallback, sets its path, response type, parameters and method code, and hands
 * it to aq.ajax. The reply arrives later in the callback, which first runs the inherited callback
 * and then checks responStatus.ret, acting only when it is 0. Calls that load or change the
 * signed-in user store the parsed USER both in the user field and in LoginManagerUtil. They then
 * fire getShopSetting without a delegate, so the shop settings get attached to the stored user.
 * Replies with a nonzero ret reach no delegate success method here.
 */
package com.quabetix.lightpulse.model.UserModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.ShopSetting;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.protocol.USERX;

import java.util.HashMap;

import org.json.JSONObject;

public class UserModel extends BaseSingleModel {

	/**
	 * Cached signed-in user. It is null until a successful fetch or update, and getLocalUser
	 * treats null as the sign to go to the server.
	 */
	public USER user;

	/**
	 * Private constructor, so no code outside this class can create an instance with new.
	 */
	private UserModel() {}
	
	/** 获取本地个人信息 */
	public boolean getLocalUser(IUserModelDelegate delegate){
		
		// With a cached user, the delegate is called synchronously and true is returned. Otherwise
		// false returns at once, and the delegate is called later only if the server fetch
		// succeeds.
		if(user != null){
			delegate.net4userInfo(user);
			return true;
		}else{
			getSvrUserInfo(delegate);
			return false;
		}
	}

	/** 修改个人信息 */
	public void updateUser(HashMap<String, Object> map ,final IUserModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs first. responStatus and dataJson are read only after it,
				// so this call must stay ahead of the ret check.
				UserModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					
					// The user returned by the server replaces the cached one outright; it is not
					// merged with the map that was sent.
					user = mGson.fromJson(dataJson.toString(), USER.class);
					
				    LoginManagerUtil.getInstance().updateUser(user);
                    // A null delegate is allowed because getShopSetting checks it before use. The
                    // shop settings are attached only later, when that second reply arrives.
                    getShopSetting(user.getUser_id(), null);
				    delegate.net4userUpdateSuccess(user);
				}

			}

		};

		cb.url("user/settings").type(JSONObject.class).params(map).method(1);
		aq.ajax(cb);
		
	}

	/** 上传图片 */
	public void updateImg(HashMap<String, Object> map ,final IUserModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					// Same caching steps as updateUser, but the delegate receives no user object.
					user = mGson.fromJson(dataJson.toString(), USER.class);
					
					LoginManagerUtil.getInstance().updateUser(user);

                    getShopSetting(user.getUser_id(), null);
				
					delegate.net4updateImgSuccess();
				}

			}
		};

		cb.url("user/certificate_img").type(JSONObject.class).params(map).method(1);	
		aq.ajax(cb);

	}
	
	/**从服务器获取个人信息*/
	public void getSvrUserInfo(final IUserModelDelegate delegate){

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
			    UserModel.this.callback(url, jo, delegate);
			    if (responStatus.ret == 0) {
			    	user = mGson.fromJson(dataJson.toString(), USER.class);
			    	LoginManagerUtil.getInstance().updateUser(user);

                    getShopSetting(user.getUser_id(), null);
			    	delegate.net4userInfo(user);
				}
			    
			};
			
		};

		cb.url("user/center").type(JSONObject.class).method(0);
		aq.ajax(cb);
		
	}

   //获取其他人的信息
	public void getUserInfo(int userId, final IAnotherUserDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserModel.this.callback(url, jo, delegate);
				if(responStatus.ret ==0){
                    // Another user's data goes only to the delegate; neither the user field nor
                    // LoginManagerUtil is touched. The same user/center path is used as in
                    // getSvrUserInfo, told apart only by the user_id parameter.
                    USER anotherUser = mGson.fromJson(dataJson.toString(), USER.class);
                    delegate.getAnotherUserInfoSuccess(anotherUser);
                }

			}
		};

		cb.url("user/center").type(JSONObject.class).param("user_id", userId).method(0);
		aq.ajax(cb);
	}

	/** 更新token */
	public void updateToken(String deviceToken,int os){
		// Posts the device token and os code to the same user/settings path that updateUser uses,
		// and nothing is notified when the reply comes.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				int ret = responStatus.ret;
			}
		};

        HashMap<String,Object> params = new HashMap<>();
        params.put("devicetoken", deviceToken);

        params.put("os", os);
	cb.url("user/settings").type(JSONObject.class).params(params).method(1);
	  	
	  	aq.ajax(cb);
	}


	
	/** 发送投诉与建议*/
	public void sendFeedBack(String desc, String imgs, final IUserFeedBackDelegate delegate){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					
					delegate.net4feedBackSuccess();

				}	
			}
		};
		
		HashMap<String, Object> params = new HashMap<>();
		// desc and imgs are sent exactly as given, so the format of the imgs string is up to the
		// caller.
		params.put("opinion", desc);
		params.put("opinion_img", imgs);
		
		cb.url("user/opinion").type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
	}

	//认证
	public void certificate(HashMap<String,Object> params,final IUserCertificateDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserModel.this.callback(url, jo, delegate);

				if(responStatus.ret == 0){
					// This local user shadows the field, so certification results reach the
					// delegate only and the cache stays as it was.
					USER user = USER.fromJson(dataJson);
					delegate.net4certificateSuccess(user);

				}
			}
		};

		cb.url("user/certificate").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
    
    //获取证件信息
    public void getCertificateInfo(int userId,final IUserCertificateDelegate delegate){
    	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserModel.this.callback(url, jo, delegate);
				if(responStatus.ret == 0){
					USER user = USER.fromJson(dataJson);
					delegate.net4certificateInfoSuccess(user);
				}
			}
		};
		
		HashMap<String, Object> params = new HashMap<>();
        // A userId of 0 leaves out user_id. For example, getCertificateInfo(0, d) posts empty
        // params, while getCertificateInfo(42, d) sends user_id=42.
        if(userId!=0){
            params.put("user_id", userId);
        }

		cb.url("user/info").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
    }
	
	//修改用户简介
	public void setUserDesc(int userId, String desc, final ISetUserDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
                UserModel.this.callback(url, jo, delegate);
                if(responStatus.ret ==0){
                    // Reads data straight from the raw response jo rather than from dataJson, and
                    // parses it as USERX, not USER.
                    JSONObject data = jo.optJSONObject("data");
                    USERX userx = USERX.fromJson(data);
                    delegate.updateUserSuccess(userx);
                }
			}
		};
		
		HashMap< String ,Object> params = new HashMap<>();
		// The parameter name here is userId in camel case, unlike the user_id used by the
		// user/center and user/info calls.
		params.put("userId", userId);
		params.put("desc", desc);

		cb.url("user/updatedesc").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb, 1);
		
	}


    /** 店铺属性 */
    public void getShopSetting(int userId, final IGetShopSettingDelegate delegate){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url,JSONObject jo,AjaxStatus status) {
                UserModel.this.callback(url,jo,delegate);
                if(responStatus.ret==0){
                    JSONObject data = jo.optJSONObject("data");
                    ShopSetting shopSetting = ShopSetting.fromJson(data);
                    // The settings go onto whichever user LoginManagerUtil holds when the reply
                    // arrives. With no stored user, they are only passed to the delegate, if there
                    // is one.
                    USER user = LoginManagerUtil.getInstance().getUser();
                    if(user!=null){
                        user.setShopSetting(shopSetting);
                        LoginManagerUtil.getInstance().updateUser(user);
                    }

                    if(delegate!=null) {
                        delegate.getShopSettingSuccess(shopSetting);
                    }
                }

            }
        };
        HashMap<String,Object> params = new HashMap<>();
        params.put("userId", userId);
        cb.url("shop/getsetting").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb, 1);
    }


}
