/*
 * Works as a pass-through screen opened with a group-buy id, a push message id, an optional
 * mini-program path and an optional title. In onCreate it sets the title, asks PushMsgModel to
 * mark the message read for the current user, starts a WeChat mini-program share through ShareSDK,
 * and then closes itself. The listeners for the read request and the share receive their results
 * but take no action, so nothing on this screen depends on them.
 */
package com.quabetix.lightpulse.activity.groupbuy;

import android.os.Bundle;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.pushMsgModel.IPushMsgReadDelegate;
import com.quabetix.lightpulse.model.pushMsgModel.PushMsgModel;
import com.quabetix.lightpulse.protocol.PushMessageItem;

import java.util.HashMap;

import org.json.JSONObject;

public class GroupBuyWitesActivity extends BaseWitesActivity {
    private int groupBuyId;
    private TextView txt_tips;
    private NavigationBar navigationBar;
    private int msgId;
    private String url,title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_groupbuy);
        // Missing id and msgid extras both default to 0.
        groupBuyId = getIntent().getIntExtra("id", 0);
        msgId = getIntent().getIntExtra("msgid", 0);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initView();
        initModel();

        PushMsgModel pushMsgModel = new PushMsgModel();
        // The current user's id and the message id together pick the message to mark as read.
        pushMsgModel.setReadByMsgId(getCurrentUser().getUser_id(), msgId, new IPushMsgReadDelegate() {
            @Override
            public void onMessageResponseSuccess(String apitag, JSONObject responObj) {

            }

            @Override
            public void onMessageResponseFail(String apitag, String message, int errorCode) {

            }

            @Override
            public void net4GetMsgSuccess(PushMessageItem item) {

            }

            @Override
            public void net4SetReadSuccess(STATUS status) {

            }
        });

        showXiaoChengXu();
        // Closing here means the activity exists only to send the read mark and the share.
        finish();
    }

    private void initModel() {
        getData(true);
    }

    private void showXiaoChengXu() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("灯脉");
        sp.setTitleUrl("");
        sp.setText("我正在使用灯脉，小伙伴们快来下载吧");
        new Platform.ShareParams();
        sp.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
        // A caller-supplied url wins. Otherwise the detail page path is built from the id, so id
        // 42 gives pages/group/groupBuyDetail?id=42.
        if(StringUtils.isEmpty(url)) {
            sp.setWxPath("pages/group/groupBuyDetail?id=" + groupBuyId);
        }else{
            sp.setWxPath(url);
        }
        sp.setShareType(12);

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        platform.share(sp);
    }

    private void getData(final boolean isUpdate) {

    }

    private void setAdapter() {
    }

    private void fillData() {

    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        txt_tips = (TextView) findViewById(R.id.txt_tips);
        // Only a non-empty title extra replaces the navigation bar's default title.
        if(!StringUtils.isEmpty(title)){
            navigationBar.setNaviTitle(title);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
