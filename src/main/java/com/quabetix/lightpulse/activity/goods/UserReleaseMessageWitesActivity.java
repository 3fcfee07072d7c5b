/*
 * Shows a pull-to-refresh list of releases fetched through ReleaseModel for the type and userId
 * passed in the launching Intent, optionally filtered by a class chosen from a popup. Every
 * request goes through getData, and ReleaseModel answers on this activity as its delegate.
 * net4releaseInfoListSuccess stops the list indicators, turns load-more on or off from
 * releaseModel.hasNext and binds release_list. onMessageResponseFail chooses between a full-page
 * state change and a toast. Item clicks open a detail screen only after a permission grant has set
 * the types flag.
 */
package com.quabetix.lightpulse.activity.goods;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseReleaseMessage;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.ReleaseMessageAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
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

public class UserReleaseMessageWitesActivity extends BaseWitesActivity implements View.OnClickListener, IReleaseModelDelegate, PopView_ChooseReleaseMessage.Pop_ChooseReleaseListener {
    private NavigationBar navigationBar;
    private ReleaseModel releaseModel;
    private LoadingPager loadingPager;
    private XListView lv_content;
    /**
     * Release type from the "type" extra, 0 when absent; sent unchanged with every list request.
     */
    private int type;
    /**
     * Taken from the "userId" extra and stays -1 when the extra is missing; passed as-is to the
     * model.
     */
    private int userId = -1;
    /**
     * Set to 1 only by the permission success callback; item clicks compare it with 0 to choose
     * between opening details and asking for permissions again.
     */
    private int types;
    /**
     * Class filter sent with every request; starts at 0 and is replaced by chooseType.
     */
    private int  article_user_class;
    /**
     * Request code checked in onActivityResult, where a RESULT_OK reply under it reloads the first
     * page.
     */
    private static final int REQUERY_CODE_ADD = 884;
    private ReleaseMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_release_user_message);
        type=getIntent().getIntExtra("type",0);
        userId=getIntent().getIntExtra("userId",-1);
        article_user_class =0;
        initView();
        // initView runs first so that lv_content and loadingPager exist before the first request's
        // callbacks touch them.
        initModel();
    }

    private void initModel() {
        releaseModel = new ReleaseModel();
        getData(false);
    }

    @Override
    public void net4releaseSuccess(List<USER> lists,  int userId) {

    }

    /**
     * true asks the model for the next page and false reloads from the start; both send the same
     * type, class and userId, and results come back through the delegate methods.
     */
    private void getData(boolean last) {
        if (last) {
            releaseModel.releaseInfoMoreList( type,  article_user_class ,userId,this);
        } else {
            releaseModel.releaseInfoList(type, article_user_class,userId,this);
        }

    }

    /**
     * Request code 0 ties this callback and requestSdcardFailed to the PermissionGen requests made
     * in initView.
     */
    @PermissionSuccess(requestCode = 0)
    public void requestSdcardSuccess() {
        types = 1;
    }

    @PermissionFail(requestCode = 0)
    public void requestSdcardFailed() {
        showToast("没有获取图片权限");
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // This is the state onMessageResponseFail checks to tell a first load or reload from a
        // refresh or load-more.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        lv_content = (XListView) findViewById(R.id.lv_content);
        // Load-more stays off until a successful response reports releaseModel.hasNext.
        lv_content.setPullLoadEnable(false);
        lv_content.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                getData(false);
            }

            @Override
            public void onLoadMore(int id) {
                getData(true);
            }
        }, 0);

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (types != 0) {
                    Intent intent = new Intent(UserReleaseMessageWitesActivity.this, ReleaseDetailWitesActivity.class);
                    // The position is reduced by one before indexing release_list, so the row at
                    // position 1 opens the element at index 0.
                    intent.putExtra("id", releaseModel.release_list.get(position - 1).article_user_id);
                    startActivity(intent);
                } else {
                    // Without a grant the click only repeats the permission request; the user must
                    // click again after granting to open the detail screen.
                    PermissionGen.with(UserReleaseMessageWitesActivity.this).addRequestCode(0).permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION).request();
                }
            }
        });
        // Asked once at start-up with code 0, so a grant here lets item clicks open details right
        // away.
        PermissionGen.with(this).addRequestCode(0).permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION).request();
    }

    private void setAdapter() {
        // The existing adapter is only notified when it is both built and attached; otherwise a
        // new one is created on release_list, which covers the first response.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ReleaseMessageAdapter(this, releaseModel.release_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void chooseType(int types) {
        this.loadingPager.showPager(2);
        // The chosen class replaces the filter and the list reloads from the first page, so paging
        // restarts under the new filter.
        this.article_user_class = types;
        getData(false);
    }

    @Override
    public void net4releaseInfoListSuccess(ArrayList<RELEASE> list) {
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        // A false hasNext disables pull-to-load, so onLoadMore cannot ask for pages past the end.
        lv_content.setPullLoadEnable(releaseModel.hasNext);
        this.loadingPager.showPager(5);
        setAdapter();
    }

    @Override
    public void net4releaseInfoDetailSuccess(RELEASE info) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add request code with RESULT_OK reloads; other results leave the list as it
        // was.
        if(requestCode==REQUERY_CODE_ADD &&resultCode==RESULT_OK){
            lv_content.scrollListBy(0);
            this.loadingPager.showPager(2);
            getData(false);
        }
    }

    @Override
    public void net4deleteSuccess() {

    }

    @Override
    public void onMessageResponseFail(String api, String message, int status) {
        dimessProgress();
        // When checkFailLogin returns true the method stops after dismissing progress.
        if (!checkFailLogin(status)) {
            // State 2 is the one set before first loads, class changes and results from the add
            // screen, so failing then moves the whole page to state 3; other failures keep the
            // list, stop its indicators and show the message.
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                lv_content.stopRefresh();
                lv_content.stopLoadMore();
                showToast(message);
            }
        }
    }

    @Override
    public void dismiss() {

    }
}
