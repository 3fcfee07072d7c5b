/*
 * Lets the user write a reply to a topic, optionally addressed to one user. onCreate reads the ids
 * and the name from intent extras, builds the views, then creates the TopicModel. A text watcher
 * enables the release button only while the field holds text. Tapping the button calls post, which
 * sends the text through TopicModel.addReview with this activity as delegate. On success the
 * updated Topic is returned as the "topic" extra with RESULT_OK and the activity finishes.
 */
package com.quabetix.lightpulse.activity.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.topicModel.ITopicReviewDelegate;
import com.quabetix.lightpulse.model.topicModel.TopicModel;
import com.quabetix.lightpulse.protocol.Topic;

public class TopicReviewAddActivity extends BaseWitesActivity implements View.OnClickListener, ITopicReviewDelegate {
    private ImageView mBackIcon;
    private TextView txt_release;
    private EditText edit_content;
    private TopicModel topicModel;
    private int topicId;
    private int toUserId;
    private String toUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_topic_review_add);
        // Both ids default to 0 when the extra is absent, e.g. a plain reply opened from the
        // detail screen passes no toUserId.
        topicId = getIntent().getIntExtra("topicId", 0);
        toUserId = getIntent().getIntExtra("toUserId", 0);
        toUserName = getIntent().getStringExtra("toUserName");
        initView();
        initModel();
    }

    private void initModel() {
        topicModel = new TopicModel();
    }

    private void initView() {
        NavigationBar navigationBar =(NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        // The title changes only when a target name was passed; otherwise the layout's own title
        // stays.
        if (!StringUtils.isNullOrEmpty(toUserName))
            navigationBar.setNaviTitle("回复 " + toUserName);
        edit_content = (EditText) findViewById(R.id.edit_content);
        txt_release = (TextView) findViewById(R.id.txt_release);
        mBackIcon = (ImageView)findViewById(R.id.img_lp_fragment_back);
        // The button starts disabled because the field starts empty, and no text event has fired
        // yet to enable it.
        txt_release.setEnabled(false);

        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshRelease();
            }
        });
        txt_release.setOnClickListener(this);
        mBackIcon.setOnClickListener(this);
    }


    /**
     * Runs after every edit. Any non-empty text enables the button, including whitespace such as "
     * ", which post then rejects.
     */
    private void refreshRelease() {
        txt_release.setEnabled(false);
        if (TextUtils.isEmpty(edit_content.getText().toString()))
            return;

        txt_release.setEnabled(true);
    }

    private void post() {
        String content = edit_content.getText().toString();

        // The check uses the trimmed text, but the untrimmed content is what gets sent. For
        // example, " hi " passes and is sent with its spaces.
        if (TextUtils.isEmpty(content.trim())) {
            showToast("内容不能为空");
            return;
        }
        topicModel.addReview(getCurrentUser().getUser_id(), topicId, toUserId, content, this);
        // The progress shown here is dismissed in net4AddReviewSuccess.
        showProgress("回复中...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_release:
                post();
                break;
            case R.id.img_lp_fragment_back:
                finish();
                break;
        }
    }

    private void clearInfo() {
        edit_content.setText("");
    }


    @Override
    public void net4AddReviewSuccess(Topic item) {
        clearInfo();
        dimessProgress();
        showToast("回复成功");
        Intent intent = new Intent();
        // The caller reads this back with getSerializableExtra under the same "topic" key, so the
        // key must match on both sides.
        intent.putExtra("topic", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void net4DeleteReviewSuccess(Topic item) {

    }
}
