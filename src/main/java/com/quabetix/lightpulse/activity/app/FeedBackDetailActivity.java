/*
 * Shows one feedback entry whose id comes from the launching intent (0 if absent). Views are bound
 * first. ProfileModel then fetches the detail and calls getFeedBackDetailSuccess, which fills the
 * original text and the reply text, toggles the reply block and loads an image grid. The
 * delegate's list callback is left empty here.
 */
package com.quabetix.lightpulse.activity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.ImageGridAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.RegularGridView;
import com.quabetix.lightpulse.model.PorfileModel.IFeedBackDelegate;
import com.quabetix.lightpulse.model.PorfileModel.ProfileModel;
import com.quabetix.lightpulse.protocol.FEEDBACK;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDetailActivity extends BaseWitesActivity implements IFeedBackDelegate {
    private RegularGridView gridView;
    private ImageGridAdapter adapter;
    private NavigationBar navigationBar;
    private ProfileModel model;
    private TextView txt_feedback;
    private TextView txt_reply;
    private int opinion_id;
    private LinearLayout layout_reply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        // Read before initModel runs, because the detail request is made with this id.
        opinion_id = getIntent().getIntExtra("opinion_id", 0);

        initTop();
        // Views are bound before the request starts, so the success callback finds every field
        // set.
        initView();
        initModel();
    }

    private void initModel() {
        this.model = new ProfileModel();
        this.model.getFeedBackDetail(this.opinion_id, this);
    }

    private void initView() {
        this.layout_reply = (LinearLayout) findViewById(R.id.layout_reply);
        this.txt_feedback = (TextView) findViewById(R.id.txt_feedback);
        this.txt_reply = (TextView) findViewById(R.id.txt_reply);

        this.gridView = (RegularGridView) findViewById(R.id.gridView);
        this.adapter = new ImageGridAdapter(this);
        this.gridView.setAdapter(this.adapter);
    }

    private void initTop() {
        this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        this.navigationBar.setNavigationBarListener(this);
    }

    @Override
    public void getFeedBackDetailSuccess(FEEDBACK detail) {
        // show at most 9 images
        int size = (detail.getOpinion_img().size() > 9) ? 9 : detail.getOpinion_img().size();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            items.add(detail.getOpinion_img().get(i));
        }

        // The reply block shows only when is_comment is exactly 1; any other value hides it.
        this.layout_reply.setVisibility((detail.getIs_comment() == 1) ? View.VISIBLE : View.GONE);
        this.adapter.addDatas(items, true);

        // Concatenating with an empty string turns a null value into the text "null" instead of
        // throwing.
        this.txt_feedback.setText("" + detail.getOpinion());
        this.txt_reply.setText("" + detail.getOc_comment());
    }

    @Override
    public void getFeedBackListSuccess() {

    }

}
