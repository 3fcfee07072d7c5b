/*
 * Reuses the attention-list screen to show fans, retitled once the base views exist.
 */
package com.quabetix.lightpulse.activity.attention;

public class MyFansListActivity extends MyAttentionListActivity {


    @Override
    protected void initView() {
        super.initView();
        navigationBar.setNaviTitle("粉丝");
        txt_subtitle.setText("全部粉丝");
    }

    @Override
    protected void getData(boolean isLoadMore) {
        // Unlike the base class, this forwards the load-more flag to the model.
        attentionModel.getFansList(userId, getCurrentUser().getUser_id(), search_value, isLoadMore, this);
    }
}
