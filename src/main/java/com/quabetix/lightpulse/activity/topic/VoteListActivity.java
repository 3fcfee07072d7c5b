/*
 * Shows the voters already carried in the Serializable "topic" extra, with no network call.
 * getData only displays the list with load-more off. A tap opens the voter's user page through
 * LinkUtils.
 */
package com.quabetix.lightpulse.activity.topic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.ListActivity;
import com.quabetix.lightpulse.adapter.topic.VoteAdapter;
import com.quabetix.lightpulse.protocol.Topic;
import com.quabetix.lightpulse.protocol.Vote;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞过话题的人，点击进入其个人主页
 */
public class VoteListActivity extends ListActivity {

    private List<Vote> voteItems;

    @Override
    protected void initModel() {
        navigationBar.setNaviTitle("赞过的人");
        Topic topic = (Topic) getIntent().getSerializableExtra("topic");
        // A missing topic or vote list becomes an empty list, so getDataCount never meets null.
        voteItems = topic != null && topic.voteItems != null ? topic.voteItems : new ArrayList<Vote>();
        getData(false);
    }

    @Override
    protected void getData(boolean isMore) {
        // Passes false because the list is complete and has no further pages.
        setAdapter(false);
    }

    @Override
    protected int getDataCount() {
        return voteItems.size();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new VoteAdapter(this, voteItems);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Null items are skipped, so no user page is opened.
        Vote vote = (Vote) parent.getItemAtPosition(position);
        if (vote != null) {
            LinkUtils.toUserPage(this, vote.userid);
        }
    }
}
