/*
 * Hosts two switchable child tabs, an AttentionFragment and a HotFragment, inside the
 * fragment_topic_content container, plus buttons that open topic-adding and topic-search screens.
 * onCreateView binds the views and shows the attention tab first. Clicks on either tab button go
 * through onClick to changeTab, which creates child fragments on first use and then only shows or
 * hides them. Results from the launched screens return through onActivityResult, which asks the
 * child fragments that already exist to reload.
 */
package com.quabetix.lightpulse.fragment.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.topic.TopicAddActivity;
import com.quabetix.lightpulse.activity.topic.TopicSearchActivity;

public class TopicFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes compared in onActivityResult to decide which child tabs reload.
     */
    private static final int REQUERY_TOPIC = 1000;
    private static final int REQUERY_TOPIC_add = 1001;

    /**
     * Each string is both the view tag on a tab button and the fragment tag in the child manager,
     * so a click maps straight to the matching fragment.
     */
    private static final String TAB_ATTENTION = "attention";
    private static final String TAB_HOT = "hot";

    private TextView btn_attention;
    private View btn_attention_line;
    private TextView btn_hot;
    private View btn_hot_line;

    private View btn_new, btn_search;

    private AttentionFragment attentionFragment;
    private HotFragment hotFragment;

    /**
     * Null until the first changeTab call, so that first call always goes through.
     */
    private String currentTag;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.lp_fragment_topic, null);
        initView(contextView);
        initModel();
        return contextView;
    }

    private void initView(View contextView) {

        btn_new = contextView.findViewById(R.id.btn_new);
        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TopicAddActivity.class);
                // An OK result comes back under REQUERY_TOPIC_add and reloads only the hot tab.
                startActivityForResult(intent, REQUERY_TOPIC_add);

            }
        });
        btn_search = contextView.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), TopicSearchActivity.class);
                // The search screen uses the same request code as the add screen, so its OK result
                // also reloads only the hot tab.
                startActivityForResult(intent, REQUERY_TOPIC_add);


            }
        });

        initViewPager(contextView);
    }

    private void changeTab(String tag) {
        // Reselecting the active tab returns early, so no transaction is built. The tag must be
        // non-null, or equals throws.
        if(tag.equals(currentTag)){
            return;
        }
        currentTag = tag;
        // Picks up children the child manager already holds, such as ones restored after
        // recreation, so a second instance is not added under the same tag.
        if(attentionFragment == null){
            attentionFragment = (AttentionFragment) getChildFragmentManager().findFragmentByTag(TAB_ATTENTION);
        }
        if(hotFragment == null){
            hotFragment = (HotFragment) getChildFragmentManager().findFragmentByTag(TAB_HOT);
        }
        if(TAB_ATTENTION.equals(tag)){
            btn_attention.setSelected(true);
            btn_attention_line.setVisibility(View.VISIBLE);
            btn_hot.setSelected(false);
            btn_hot_line.setVisibility(View.GONE);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Created and added only on first show. Later switches just hide and show, so each
            // child keeps its state.
            if(attentionFragment == null){
                attentionFragment = new AttentionFragment();
                transaction.add(R.id.fragment_topic_content, attentionFragment, TAB_ATTENTION);
            }
            // The other tab is hidden, not removed, so switching back needs no reload.
            if(hotFragment != null){
                transaction.hide(hotFragment);
            }
            transaction.show(attentionFragment);
            transaction.commit();
        }else{
            btn_attention.setSelected(false);
            btn_attention_line.setVisibility(View.GONE);
            btn_hot.setSelected(true);
            btn_hot_line.setVisibility(View.VISIBLE);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if(hotFragment == null){
                hotFragment = new HotFragment();
                transaction.add(R.id.fragment_topic_content, hotFragment, TAB_HOT);
            }
            if(attentionFragment != null){
                transaction.hide(attentionFragment);
            }
            transaction.show(hotFragment);
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getData(boolean isdown) {

    }

    private void initModel() {

    }

    private void initViewPager(View cView) {

        btn_attention = (TextView) cView.findViewById(R.id.btn_attention);
        btn_attention_line = cView.findViewById(R.id.btn_attention_line);
        btn_attention.setTag(TAB_ATTENTION);
        btn_attention.setOnClickListener(this);

        btn_hot = (TextView) cView.findViewById(R.id.btn_hot);
        btn_hot_line = cView.findViewById(R.id.btn_hot_line);
        btn_hot.setTag(TAB_HOT);
        btn_hot.setOnClickListener(this);

        // Must run after both buttons and both lines are bound, because changeTab updates all four
        // views.
        changeTab(TAB_ATTENTION);
    }

    @Override
    public void onClick(View v) {
        // Relies on the String tag set in initViewPager. A view registered here without one would
        // reach changeTab with null.
        String tag = (String)v.getTag();
        changeTab(tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUERY_TOPIC_add:
                // Example: if the hot tab was never opened, hotFragment is still null and nothing
                // reloads.
                if (resultCode == Activity.RESULT_OK && hotFragment != null) {
                    hotFragment.reload();
                }
                break;
            // Reloads both tabs on an OK result, skipping any child not yet created.
            case REQUERY_TOPIC:
                if (resultCode == Activity.RESULT_OK) {
                    if(hotFragment != null){
                        hotFragment.reload();
                    }
                    if(attentionFragment != null){
                        attentionFragment.reload();
                    }
                }
                break;
        }
    }
}
