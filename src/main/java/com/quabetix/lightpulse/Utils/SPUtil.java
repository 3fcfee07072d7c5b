/*
 * Keeps one download id in the private "userinfo" SharedPreferences file. getDownLoadId returns -1
 * when none was saved, and commit() writes synchronously on the calling thread.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;

import com.mykar.framework.ApplicationHolder;

public class SPUtil {

	private final static String DOWNLOADID = "download_id";
	private final static String USERINFO ="userinfo";

    public static void saveDownloadId(long id) {
    	ApplicationHolder.getmApplication().getSharedPreferences(USERINFO, Context.MODE_PRIVATE)
			.edit().putLong(DOWNLOADID, id).commit();
    }

    public static long getDownLoadId() {
    	return ApplicationHolder.getmApplication().getSharedPreferences(USERINFO, Context.MODE_PRIVATE)
				.getLong(DOWNLOADID, -1);
    }

}
