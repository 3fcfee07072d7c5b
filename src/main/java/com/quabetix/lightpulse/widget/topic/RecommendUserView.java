/*
 * Shows a horizontal list of recommended users and opens a user's page when one is tapped. Callers
 * set a user id and then call getData, which asks AttentionModel for the list and passes this view
 * as the delegate. The model reports back through net4UserListSuccess, which binds the model's own
 * list field to a UserAdapter. The other delegate callbacks are left empty.
 */
package com.quabetix.lightpulse.widget.topic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.topic.UserAdapter;
import com.quabetix.lightpulse.model.attention.AttentionModel;
import com.quabetix.lightpulse.model.attention.IAttentionModeDelegate;
import com.quabetix.lightpulse.protocol.TopicAttention;
import com.quabetix.lightpulse.protocol.USERX;
import com.quabetix.lightpulse.widget.adapterView.HorizontalListView;

import java.util.List;

import org.json.JSONObject;

public class RecommendUserView extends FrameLayout implements IAttentionModeDelegate, AdapterView.OnItemClickListener {
    private LayoutInflater mInflater;
    private HorizontalListView lv_content;
    private View selfView;
    private AttentionModel attentionModel;
    private UserAdapter adapter;
    /**
     * Sent with the recommendation request; it stays 0 until setUserId is called, so set it before
     * getData.
     */
    private int userId;

    public RecommendUserView(@NonNull Context context) {
        super(context);
        init();
    }

    public RecommendUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout to this FrameLayout, so the returned view
        // is this view itself.
        selfView = LayoutInflater.from(getContext()).inflate(R.layout.view_user_recommen, this);
        lv_content = (HorizontalListView) selfView.findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(this);
        attentionModel = new AttentionModel();
    }

    public void getData() {
        // Asynchronous; the result arrives later in net4UserListSuccess, not as a return value.
        attentionModel.getRecommentList(userId, this);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void net4AddAttentionSuccess(TopicAttention attention) {

    }

    @Override
    public void net4DeleteAttentionSuccess(STATUS status) {

    }

    @Override
    public void net4UserListSuccess(List<USERX> list) {
        // The list argument is not used; the adapter reads attentionModel.list instead.
        setAdapter();
    }

    private void setAdapter() {
        // The first result creates the adapter over attentionModel.list. Later results only call
        // notifyDataSetChanged, so they appear only if attentionModel.list is still the same list
        // object the adapter was built with.
        if (adapter == null) {
            adapter = new UserAdapter(getContext(), attentionModel.list);
            lv_content.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageResponseFail(String action, String message, int code) {

    }

    @Override
    public void onMessageResponseSuccess(String action, JSONObject json) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the adapter's items are USERX; a null item is skipped.
        USERX userx= (USERX) parent.getItemAtPosition(position);
        if (userx!=null){
            LinkUtils.toUserPage(getContext(),userx.userId);
        }
    }
}
