/*
 * Uploads a local image, first compressed through BitMapUtils, and reports the server's reference
 * to it. uploadImg sends the file under the key img together with a type code and reads img from
 * the response data. uploadImg2 sends it under file and wraps the top-level data string in a
 * Picture.
 */
package com.quabetix.lightpulse.model.UploadModel;

import android.text.TextUtils;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.Utils.bitmap.BitMapUtils;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.Picture;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class UploadImgModel extends BaseSingleModel {

	/**
	 * type：图片类型 0：个人认证图片 1：商品图片 2:用户相册图片 3 评论动态图片 4 发布图片（用户个人主页动态发布）
	 */
	public static final int CERTIFICATE_IMG = 0;
	public static final int GOODS_IMG = 1;
	public static final int ALBUM_IMG = 2;
	public static final int DYNAMIC_IMG = 3;
	public static final int RELEASE_IMG = 4;
	
	
	/** 上传图片
	 * @param type 图片类型。（见常量）
	 * @param imgPath 图片路径
	 * @param delegate
	 */
	public void uploadImg( int type, String imgPath, final IUploadModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UploadImgModel.this.callback(url, jo, delegate);
				if(responStatus.ret ==0){
					
					// A missing img still reaches the delegate as a success, carrying optString's
					// fallback value.
					String img = dataJson.optString("img");
					
					delegate.net4UploadSuccess(img);
				}

			}
		};

		HashMap<String, Object> params = new HashMap<>();
		
		params.put("type", type);
		
		// An empty or null path skips the file, yet the request is still sent carrying only the
		// type.
		if(!TextUtils.isEmpty(imgPath)){
			// The compressed copy's path, not the original, is what gets uploaded.
			String path = BitMapUtils.commpressImg(imgPath);
			File img = new File(path);
			img.length();
			params.put("img", img);
		}

		cb.url("user/submit_img").type(JSONObject.class).params(params).method(1);	
		aq.ajax(cb);

	}


    public void uploadImg2(String imgPath, final IUploadModelDelegate2 delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                UploadImgModel.this.callback(url, object, delegate);

                if(responStatus.ret==0){

                    // Reads data from the raw response rather than dataJson, so here data is
                    // expected to be a string, not an object.
                    String datas = object.optString("data");

                    // Only the string is filled in; the other two Picture arguments are fixed at 0
                    // and null.
                    Picture picture = new Picture(0,datas,null);
                    delegate.net4UploadSuccess(picture);
                }
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        // With no path the request goes out with no parameters at all.
        if(!TextUtils.isEmpty(imgPath)){
            String path = BitMapUtils.commpressImg(imgPath);
            File img = new File(path);
            img.length();
            params.put("file", img);
        }

        cb.url("upload/uploadimage").type(JSONObject.class).params(params).method(1);
        aq.ajax(cb, 1);

    }

	
}
