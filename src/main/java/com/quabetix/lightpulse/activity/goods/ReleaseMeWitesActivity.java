/*
 * Shows the entries returned by releaseMeInfoList in a pull-to-refresh list backed by
 * ReleaseModel, and lets each entry be opened, edited or deleted. The activity passes itself as
 * delegate to every model call, so list, delete and failure results all come back through the net4
 * callbacks and onMessageResponseFail, which drive the LoadingPager and the list's refresh state.
 * A row's right-hand button stores the row index in position and opens a choose-more popup. The
 * popup's edit and delete choices, and the delete confirmation, then read release_list at that
 * stored index. An EventNotifyOrder event on EventBus reloads the first page; the activity
 * registers in onCreate and unregisters in onDestroy.
 */
package com.quabetix.lightpulse.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseMore;
import com.quabetix.lightpulse.PopWindow.PopView_chooseCancelOrSure;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.ReleaseMeAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyOrder;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ReleaseModel.IReleaseModelDelegate;
import com.quabetix.lightpulse.model.ReleaseModel.ReleaseModel;
import com.quabetix.lightpulse.protocol.RELEASE;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的供求信息
 */
public class ReleaseMeWitesActivity extends BaseWitesActivity implements ReleaseMeAdapter.AdapterListener, PopView_ChooseMore.OnPop_ChooseMoreLister, IReleaseModelDelegate, PopView_chooseCancelOrSure.OnPop_CancelOrSureLister {
    private NavigationBar navigationBar;
    private XListView lv_content;
    private ReleaseMeAdapter adapter;
    private PopView_ChooseMore popView_chooseMore;
    private LoadingPager loadingPager;
    private ReleaseModel releaseModel;
    private PopView_chooseCancelOrSure popView_chooseCancelOrSure;
    /**
     * Row index last passed to clickRight; choose4Change and choose4Sure index release_list with
     * it directly, without the one-row shift that item clicks apply.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_release_me);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // finished activity.
        EventBus.getDefault().register(this);
        initView();
        initModel();
    }

    private void initModel() {
        releaseModel = new ReleaseModel();
        getData(false);
    }

    /**
     * true fetches the next page through the MoreList call and false reloads from the first page;
     * both report back through net4releaseInfoListSuccess or onMessageResponseFail.
     */
    private void getData(boolean b) {
        if (b)
            releaseModel.releaseMeInfoMoreList(this);
        else
            releaseModel.releaseMeInfoList(this);
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // State 2 is what onMessageResponseFail checks, so a failure of this first load switches
        // the pager to state 3 instead of only showing a toast.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        popView_chooseMore = new PopView_ChooseMore(this);
        popView_chooseMore.setPopMoreLister(this);
        popView_chooseCancelOrSure = new PopView_chooseCancelOrSure(this);
        popView_chooseCancelOrSure.setTitle("您确定要删除这个商品吗？");
        popView_chooseCancelOrSure.setOnPop_CancelOrSureLister(this);
        lv_content = (XListView) findViewById(R.id.lv_content);
        // Load-more stays off until a non-empty success sets it from releaseModel.hasNext.
        lv_content.setPullLoadEnable(false);
        lv_content.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int i) {
                getData(false);
            }

            @Override
            public void onLoadMore(int i) {
                getData(true);
            }
        }, 0);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ReleaseMeWitesActivity.this, ReleaseDetailWitesActivity.class);
                // The list's item positions run one ahead of release_list, so position 1 opens
                // release_list index 0.
                intent.putExtra("id", releaseModel.release_list.get(position - 1).article_user_id);
                startActivity(intent);
            }
        });
    }

    private void setAdapter() {
        // The first non-empty success creates the adapter over releaseModel.release_list, wires
        // the row-button callbacks and attaches it; later successes only notify it.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ReleaseMeAdapter(this, releaseModel.release_list);
            adapter.setAdapterListener(this);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void clickRight(int position) {
        this.position = position;
        popView_chooseMore.showPopView();
    }

    @Override
    public void clickLeft(int position) {
        showToast("待开发");
    }

    @Override
    public void choose4Change() {
        Intent intent = new Intent(ReleaseMeWitesActivity.this, ReleaseChangeWitesActivity.class);
        intent.putExtra("release", releaseModel.release_list.get(position));
        startActivity(intent);
    }

    @Override
    public void choose4Delete() {
        popView_chooseCancelOrSure.showPopView();
    }

    /**
     * Deletes the entry at the index stored by clickRight; on success net4deleteSuccess toasts and
     * reloads the first page.
     */
    @Override
    public void choose4Sure(String id) {
        releaseModel.deleteInfo(releaseModel.release_list.get(position).article_user_id, this);
    }

    @Subscribe
    public void onEventMainThread(EventNotifyOrder event) {
        getData(false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void net4deleteSuccess() {
        showToast("删除成功");
        getData(false);
    }

    @Override
    public void net4releaseInfoListSuccess(ArrayList<RELEASE> release_list) {
        // An empty result shows pager state 4 and leaves the adapter untouched. Otherwise state 5
        // is shown, load-more follows releaseModel.hasNext, and the adapter is created or
        // refreshed. Both branches stop the refresh and load-more indicators.
        if (release_list.size() <= 0) {
            loadingPager.showPager(4);
            lv_content.stopLoadMore();
            lv_content.stopRefresh();
        } else {
            loadingPager.showPager(5);
            lv_content.stopLoadMore();
            lv_content.stopRefresh();
            lv_content.setPullLoadEnable(releaseModel.hasNext);
            setAdapter();
        }
    }

    @Override
    public void net4releaseInfoDetailSuccess(RELEASE release) {

    }

    @Override
    public void net4releaseSuccess(List<USER> arr_user, int total) {

    }

    @Override
    public void onMessageResponseFail(String Method, String err, int code) {
        dimessProgress();
        // Only when checkFailLogin returns false does the error reach the pager or a toast. While
        // the pager still reads state 2 it switches to 3. In any other state the list indicators
        // are stopped and err is toasted.
        if (!checkFailLogin(code)) {
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                lv_content.stopRefresh();
                lv_content.stopLoadMore();
                showToast(err);
            }
        }
    }

    @Override
    public void dismiss() {

    }
}
