/*
 * Handles JPush broadcast intents and acts on two of them. A delivered notification posts an
 * EventNewPushMsg on the default EventBus so subscribers can refresh. An opened notification
 * parses the JSON in its extras, asks PushMsgModel to mark that message read for the current user,
 * and then navigates through PushMsgUtils.LinkTo. The registration action, custom messages and
 * unknown actions are only logged.
 */
package com.quabetix.lightpulse.broadcastEvent;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mykar.framework.activeandroid.util.Log;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.Utils.PushMsgUtils;
import com.quabetix.lightpulse.model.pushMsgModel.IPushMsgReadDelegate;
import com.quabetix.lightpulse.model.pushMsgModel.PushMsgModel;
import com.quabetix.lightpulse.protocol.PushMessageItem;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NofifyReceiver extends BroadcastReceiver {
    private static final String TAG = "NofifyReceiver";

    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();

        // The action strings are compared with the constant on the left, so an intent with a null
        // action falls through to the final log branch without throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");

            openNotification(context, bundle);

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void receivingNotification(Context context, Bundle bundle) {
        Log.d(TAG, " title : " + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        Log.d(TAG, "message : " + bundle.getString("cn.jpush.android.ALERT"));
        Log.d(TAG, "extras : " + bundle.getString("cn.jpush.android.EXTRA"));
        // The posted event carries no fields, so subscribers learn only that a notification
        // arrived and must load any details themselves.
        EventNewPushMsg eventNewPushMsg = new EventNewPushMsg();
        EventBus.getDefault().post(eventNewPushMsg);
    }

    private void openNotification(Context context, Bundle bundle) {
        // The EXTRA string is expected to be a JSON object with a nested "extras" object holding
        // type, data_id, data_str, msg_id and channel.
        String extrasStr = bundle.getString("cn.jpush.android.EXTRA");
        int type;
        int dataId;
        String dataStr;
        int msgId;
        String channel;
        // optInt and optString fall back to defaults for missing keys, so a missing key does not
        // end the method. A string that fails to parse, or an absent "extras" object, which makes
        // extras.optInt throw NullPointerException, lands in the catch and returns before any read
        // request or navigation. For example, {"extras":{"type":3,"msg_id":7}} gives type 3 and
        // msgId 7, and the other fields take their defaults.
        try {
            JSONObject jsonObject = new JSONObject(extrasStr);
            JSONObject extras = jsonObject.optJSONObject("extras");
            type = extras.optInt("type");
            dataId = extras.optInt("data_id");
            dataStr = extras.optString("data_str");
            msgId = extras.optInt("msg_id");
            channel = extras.optString("channel");
        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
        // The read mark is scoped to the user id of the current login session.
        int account = LoginManagerUtil.getInstance().currentUser.getUser_id();
        PushMsgModel pushMsgModel = new PushMsgModel();
        // Every callback is empty, so nothing here reacts to the outcome of the read request.
        pushMsgModel.setReadByMsgId(account, msgId, new IPushMsgReadDelegate() {
            @Override
            public void net4GetMsgSuccess(PushMessageItem pushMessageItem) {

            }

            @Override
            public void net4SetReadSuccess(STATUS status) {

            }

            @Override
            public void onMessageResponseFail(String url, String msg, int errorType) {

            }

            @Override
            public void onMessageResponseSuccess(String url, JSONObject response) {

            }
        });
        // Opens the screen chosen by the parsed type and data fields, and is called right after
        // the read request is issued, whatever that request's result.
        PushMsgUtils.LinkTo(context, type, dataStr, dataId, true, null, msgId, channel);
    }
}
