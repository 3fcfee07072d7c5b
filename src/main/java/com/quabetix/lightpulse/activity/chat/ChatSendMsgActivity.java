/*
 * Shows a ReleaseFragment inside a frame container; all of the screen's behaviour comes from that
 * fragment.
 */
package com.quabetix.lightpulse.activity.chat;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.fragment.ReleaseFragment;

public class ChatSendMsgActivity extends BaseWitesActivity {
    private FrameLayout mFlContent;
    private ReleaseFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_send_msg);
        initView();
        mFragment = new ReleaseFragment();
        // replace leaves a single fragment in the container, and commitAllowingStateLoss still
        // commits after the state is saved, at the risk that the transaction is lost when the
        // activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_send_content, mFragment).commitAllowingStateLoss();
    }

    private void initView() {
        mFlContent =(FrameLayout) findViewById(R.id.fl_chat_send_content);
    }
}
