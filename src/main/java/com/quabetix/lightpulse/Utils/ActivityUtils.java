/*
 * Checks whether a named activity is on top of the most recent task.
 */
package com.quabetix.lightpulse.Utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.mykar.framework.ApplicationHolder;

import java.util.List;

public class ActivityUtils {
	/**
	   * 当前activity是在栈顶部
	   * */
	  public static boolean isTopActivity(String topActivity) {
	      ActivityManager activityManager = (ActivityManager) ApplicationHolder.getmApplication().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	 
	      // Only the first running task is requested, and get(0) assumes the list is not empty.
	      List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
	      ComponentName componentName = runningTaskInfos.get(0).topActivity;
	      // The match needs the fully qualified class name, in the form getClassName returns.
	      if(componentName.getClassName().equals(topActivity)){
	    	  return true;
	      }
	      return false;
	  }
}
