/*
 * Shows a paged list of releases that can be filtered by class through a popup, refreshed by
 * pulling down and extended by loading more. ReleaseModel fills release_list and calls back into
 * net4releaseInfoListSuccess or onMessageResponseFail, which stop the list's loading indicators
 * and switch the LoadingPager between its states. Tapping an item opens its detail only when the
 * host EgMainActivity reports a non-zero types value; otherwise the location and storage
 * permissions are requested again. The send button opens ChatSendMsgActivity with the current
 * type.
 */
package com.quabetix.lightpulse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseReleaseMessage;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.EgMainActivity;
import com.quabetix.lightpulse.activity.chat.ChatSendMsgActivity;
import com.quabetix.lightpulse.activity.goods.ReleaseDetailWitesActivity;
import com.quabetix.lightpulse.adapter.ReleaseMessageAdapter;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ReleaseModel.IReleaseModelDelegate;
import com.quabetix.lightpulse.model.ReleaseModel.ReleaseModel;
import com.quabetix.lightpulse.protocol.RELEASE;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.permission.PermissionFail;
import com.quabetix.permission.PermissionGen;
import com.quabetix.permission.PermissionSuccess;

import java.util.ArrayList;
import java.util.List;

/**
 * 供求列表
 */

public class ReleaseMessageWitesFragment extends BaseFragment implements View.OnClickListener, IReleaseModelDelegate,PopView_ChooseReleaseMessage.Pop_ChooseReleaseListener {


    private ReleaseModel releaseModel;
    private LoadingPager loadingPager;
    private View ll_title;
    private XListView lv_content;
    private ReleaseMessageAdapter adapter;
    private PopView_ChooseReleaseMessage popView_chooseReleaseMessage;
    /**
     * Fixed at 1 in onCreateView; used as the list query type, the popup's data and the sendType
     * passed to ChatSendMsgActivity.
     */
    private int type;
    /**
     * Class filter for the list query; starts at 0 and is replaced by the class chosen in the
     * popup.
     */
    private int article_user_class;
    /**
     * User filter passed to every list query; it stays -1 because nothing here changes it.
     */
    private int userId = -1;
    private TextView mSendBT;
    private View topview_left_layout;
    /**
     * Set to 1 when the permission request with code 0 succeeds.
     */
    private int types;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lp_activity_release_message2, null);
        // Both filters are reset before initView and initModel so the first query in initModel
        // uses type 1 and class 0.
        type = 1;
        article_user_class = 0;
        initView(view);
        initModel();

        return view;
    }

    @PermissionSuccess(requestCode =0)
    public void requestSdcardSuccess() {
        types=1;
    }

    @PermissionFail(requestCode = 0)
    public void requestSdcardFailed() {
        showToast("没有获取图片权限");
    }

    private void initModel() {
        releaseModel = new ReleaseModel();
        getData(false);
    }

    /**
     * isMore selects releaseInfoMoreList for the next page; otherwise releaseInfoList reloads from
     * the start. Both report back through this fragment's delegate callbacks.
     */
    private void getData(boolean isMore) {
        if (isMore) {
            releaseModel.releaseInfoMoreList(type, article_user_class, userId, this);
        } else {
            releaseModel.releaseInfoList(type, article_user_class, userId, this);
        }
    }

    private void initView(View view) {
        ll_title = view.findViewById(R.id.ll_title);
        ll_title.setOnClickListener(this);
        mSendBT = (TextView) view.findViewById(R.id.navigationbar_title_send_button);

        popView_chooseReleaseMessage = new PopView_ChooseReleaseMessage(getActivity());
        popView_chooseReleaseMessage.setData(type);
        popView_chooseReleaseMessage.setPopChooseReleaseListener(this);

        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        // Put into state 2 before the first load; onMessageResponseFail checks for this state to
        // tell a first load from a refresh.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        lv_content = (XListView) view.findViewById(R.id.lv_content);
        // Load more stays off until a successful response reports releaseModel.hasNext.
        lv_content.setPullLoadEnable(false);
        lv_content.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int headerheight) {
                getData(false);
            }

            @Override
            public void onLoadMore(int footheight) {
                getData(true);
            }
        }, 0);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (((EgMainActivity)getActivity()).types!=0){
                    Intent intent = new Intent(getActivity(), ReleaseDetailWitesActivity.class);
                    // The click position is shifted down by one before indexing
                    // releaseModel.release_list.
                    intent.putExtra("id", releaseModel.release_list.get(position - 1).article_user_id);
                    startActivity(intent);
                }else {
                    PermissionGen.with(getActivity())
                            .addRequestCode(0)
                            .permissions(
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.ACCESS_FINE_LOCATION
                            )
                            .request();
                }

            }
        });
        // Requested once when the view is built; the result arrives in the PermissionSuccess or
        // PermissionFail handler for request code 0.
        PermissionGen.with(getActivity())
                .addRequestCode(0)
                .permissions(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.ACCESS_FINE_LOCATION

                )
                .request();
        mSendBT.setOnClickListener(this);
    }

    /**
     * The adapter wraps releaseModel.release_list directly, so later pages only need
     * notifyDataSetChanged once it is attached.
     */
    private void setAdapter() {
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ReleaseMessageAdapter(getActivity(), releaseModel.release_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ll_title) {
            popView_chooseReleaseMessage.showPopView(ll_title);
        }else if (vId==R.id.navigationbar_title_send_button){
            Intent intent=new Intent(getActivity(), ChatSendMsgActivity.class);
            intent.putExtra("sendType", type);
            startActivity(intent);

        }
    }

    /**
     * Changing the class filter shows state 2 again and reloads the first page.
     */
    @Override
    public void chooseType(int classid) {
        loadingPager.showPager(2);
        article_user_class = classid;
        getData(false);
    }

    @Override
    public void dismiss() {
        ll_title.setSelected(false);
    }

    @Override
    public void net4deleteSuccess() {

    }

    @Override
    public void net4releaseSuccess(List<USER> list, int mid) {

    }

    /**
     * Stops both loading indicators, enables load more only when the model reports another page,
     * and shows the list content.
     */
    @Override
    public void net4releaseInfoListSuccess(ArrayList<RELEASE> list) {
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        lv_content.setPullLoadEnable(releaseModel.hasNext);
        loadingPager.showPager(5);
        setAdapter();
    }

    @Override
    public void net4releaseInfoDetailSuccess(RELEASE release) {

    }

    /**
     * Failures handled by checkFailLogin go no further; a failed first load (state 2) shows state
     * 3, while a failed refresh or load more stops the indicators and shows the message.
     */
    @Override
    public void onMessageResponseFail(String res, String msg, int code) {
        dimessProgress();
        if (!checkFailLogin(code)) {
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                lv_content.stopLoadMore();
                lv_content.stopRefresh();
                showToast(msg);
            }
        }
    }
}
