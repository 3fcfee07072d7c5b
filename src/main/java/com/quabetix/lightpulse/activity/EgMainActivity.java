/*
 * Hosts six bottom tabs, each shown through a fragment created on first use inside fl_content.
 * selectTab hides the current fragment and shows the chosen one, or adds it under the tag "tab"
 * plus its index; after recreation onCreate uses those tags to find the restored fragments, hides
 * them and reselects tab 0. A new intent with ACTION_TAB_ONE also returns to the home tab. The
 * permission callbacks for request code 0 set types or show a toast.
 */
package com.quabetix.lightpulse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.fragment.ChatMainWitesFragment;
import com.quabetix.lightpulse.fragment.ClassifyFragment;
import com.quabetix.lightpulse.fragment.HomeFragment;
import com.quabetix.lightpulse.fragment.ProfileFragment;
import com.quabetix.lightpulse.fragment.ReleaseMessageWitesFragment;
import com.quabetix.lightpulse.fragment.topic.TopicFragment;
import com.quabetix.permission.PermissionFail;
import com.quabetix.permission.PermissionSuccess;

/**
 * 主页：底部选项卡（首页、分类、供求、话题、消息、我的），action_tabone 回到首页
 */
public class EgMainActivity extends BaseWitesActivity implements View.OnClickListener {

    public static final String ACTION_TAB_ONE = "action_tabone";
    private static final int COLOR_SELECT = Color.parseColor("#e8380d");
    private static final int COLOR_UNSELECT = Color.parseColor("#666666");

    /**
     * The array order fixes the indexes createFragment maps: 0 home, 1 classify, 2 release, 3
     * topic, 4 chat, 5 profile.
     */
    private final int[] tabIds = {R.id.tab_home, R.id.tab_classify, R.id.tab_release,
            R.id.tab_topic, R.id.tab_chat, R.id.tab_profile};
    private final TextView[] tabs = new TextView[tabIds.length];
    private final Fragment[] fragments = new Fragment[tabIds.length];
    /**
     * -1 means no tab is selected yet, so the first selectTab hides nothing.
     */
    private int current = -1;

    /** 供求列表所需权限已获得时为 1（ReleaseMessageWitesFragment 读取） */
    public int types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_eg_main);
        for (int i = 0; i < tabIds.length; i++) {
            tabs[i] = (TextView) findViewById(tabIds[i]);
            tabs[i].setOnClickListener(this);
        }
        // After recreation the fragment manager has already re-added the old fragments; fetching
        // them by tag stops selectTab from adding duplicates, and hiding them all matches current
        // being reset to -1.
        if (savedInstanceState != null) {
            FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabIds.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragments[i] != null) {
                    restore.hide(fragments[i]);
                }
            }
            restore.commit();
        }
        selectTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (ACTION_TAB_ONE.equals(intent.getAction())) {
            selectTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            // Tab ids are distinct, so at most one index matches.
            if (v.getId() == tabIds[i]) {
                selectTab(i);
            }
        }
    }

    /**
     * Index 0 and any index outside 1 to 5 give HomeFragment.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new ClassifyFragment();
            case 2:
                return new ReleaseMessageWitesFragment();
            case 3:
                return new TopicFragment();
            case 4:
                return new ChatMainWitesFragment();
            case 5:
                return new ProfileFragment();
            default:
                return new HomeFragment();
        }
    }

    public void selectTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.fl_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        // Only the chosen tab is marked selected and drawn in the highlight colour; the rest get
        // the grey.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? COLOR_SELECT : COLOR_UNSELECT);
        }
        current = index;
    }

    @PermissionSuccess(requestCode = 0)
    public void requestPermissionSuccess() {
        types = 1;
    }

    @PermissionFail(requestCode = 0)
    public void requestPermissionFailed() {
        showToast("没有获取图片权限");
    }
}
