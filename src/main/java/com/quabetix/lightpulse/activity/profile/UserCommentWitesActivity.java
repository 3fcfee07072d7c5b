/*
 * Shows the user's shop comments in a pull-to-refresh list, with an edit mode for selecting and
 * deleting them. onCreate builds the views, then creates the ProfileModel and requests the first
 * page. The model answers through the IProfileModelDelegate callbacks, which copy its
 * shop_comment_list into the adapter and update the loading pager and navigation bar. The
 * navigation bar's right button toggles edit mode, while the footer's select-all icon and the
 * adapter's SelectCallBack keep the selection state in step. The delete button sends the chosen
 * ids to the model, and the success callback then reads deleteList to drop those entries locally.
 */
package com.quabetix.lightpulse.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.UserCommentAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.PorfileModel.IProfileModelDelegate;
import com.quabetix.lightpulse.model.PorfileModel.ProfileModel;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_COMMENT;

import java.util.ArrayList;
import java.util.List;

public class UserCommentWitesActivity extends BaseWitesActivity implements IProfileModelDelegate, View.OnClickListener, UserCommentAdapter.SelectCallBack {
    private NavigationBar navigationBar;

    private LoadingPager loadingPager;

    private XListView lv_content;
    private UserCommentAdapter adapter;

    private TextView txt_select, txt_delete;
    private ImageView img_select;
    private LinearLayout layout_foot;

    private ProfileModel profileModel;

    /**
     * Holds the comments chosen by the last deleteComment call, so that net4shopListSuccess can
     * remove exactly those objects from the model's list.
     */
    private List<SHOP_COMMENT> deleteList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_user_comment);
        // Views must exist before initModel, because the request it starts reports back into
        // loadingPager, adapter and lv_content.
        initView();
        initModel();
    }

    private void initModel() {
        profileModel = new ProfileModel();
        getData(false);
    }

    /**
     * Routes a pull-to-refresh or retry (isMore false) to the first-page request, and a load-more
     * (isMore true) to the next-page request.
     */
    private void getData(boolean isMore) {
        if (isMore) {
            profileModel.getMoreShopCommentList(this);
        } else {
            profileModel.getShopCommentList(this);
        }
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // Puts the pager into the state that onMessageResponseFail later checks to tell a failed
        // first load from a failed refresh or load-more.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });

        lv_content = (XListView) findViewById(R.id.lv_content);
        // Load-more stays off until a page arrives; net4shopCommentListSuccess then enables it
        // from profileModel.hasNext.
        lv_content.setPullLoadEnable(false);
        lv_content.setPullRefreshEnable(true);
        adapter = new UserCommentAdapter(this);
        adapter.setSelectCallBack(this);
        lv_content.setAdapter(adapter);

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

        layout_foot = (LinearLayout) findViewById(R.id.layout_foot);
        img_select = (ImageView) findViewById(R.id.img_select);
        txt_select = (TextView) findViewById(R.id.txt_select);
        txt_delete = (TextView) findViewById(R.id.txt_delete);

        img_select.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
    }

    @Override
    public void navigationRight() {
        if (layout_foot.getVisibility() == View.GONE) {
            if (profileModel.shop_comment_list.size() > 0) {
                layout_foot.setVisibility(View.VISIBLE);
                navigationBar.setRightText("完成");
                adapter.setShow(true);
            }
        } else {
            layout_foot.setVisibility(View.GONE);
            navigationBar.setRightText("编辑");
            adapter.setShow(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_select:
                if (img_select.isSelected()) {
                    img_select.setSelected(false);
                    cancelSelectAllComment();
                } else {
                    img_select.setSelected(true);
                    selectAllComment();
                }
                break;
            case R.id.txt_delete:
                deleteComment();
                break;
        }
    }

    @Override
    public void selectCallBack(boolean isSelect) {
        img_select.setSelected(isSelect);
        txt_select.setText(isSelect ? "取消全选" : "全选");
    }

    /**
     * Collects every selected row from the adapter into deleteList and a comma-joined id string,
     * e.g. ids 7 and 9 give "7,9,", and the trailing comma is cut to send "7,9".
     */
    private void deleteComment() {
        deleteList.clear();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.datas.size(); i++) {
            if (adapter.datas.get(i).isSelect()) {
                sb.append(adapter.datas.get(i).shop_comment_id + ",");
                deleteList.add(adapter.datas.get(i));
            }
        }
        // The size check also guarantees sb is non-empty, so the substring call never gets a
        // negative end index.
        if (deleteList.size() > 0) {
            profileModel.deletePingjia(sb.substring(0, sb.length() - 1), this);
        } else {
            showToast("请选择需删除的条目");
        }
    }

    /**
     * Clears the selection flag on every adapter row, then refreshes the list so the checkboxes
     * redraw.
     */
    private void cancelSelectAllComment() {
        for (int i = 0; i < adapter.datas.size(); i++) {
            adapter.datas.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
        txt_select.setText("全选");
    }

    /**
     * Sets the selection flag on every adapter row and refreshes the list; the icon state is set
     * by onClick before this runs.
     */
    private void selectAllComment() {
        for (int i = 0; i < adapter.datas.size(); i++) {
            adapter.datas.get(i).setSelect(true);
        }
        adapter.notifyDataSetChanged();
        txt_select.setText("取消全选");
    }

    @Override
    public void net4shopListSuccess(ArrayList<SHOP> shopList) {
        // Drop the comments that were just deleted from the local list
        for (int i = 0; i < deleteList.size(); i++) {
            profileModel.shop_comment_list.remove(deleteList.get(i));
        }
        // With nothing left, the pager switches state, the edit button is greyed and reset, and
        // the footer is hidden so edit mode ends.
        if (profileModel.shop_comment_list.size() == 0) {
            loadingPager.showPager(4);
            navigationBar.setRightTextColor(getResources().getColor(R.color.gray));
            navigationBar.setRightText("编辑");
            layout_foot.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addDatas(profileModel.shop_comment_list, true);
        }
    }

    @Override
    public void net4shopCommentListSuccess(ArrayList<SHOP_COMMENT> commentList) {
        // Either a refresh or a load-more can lead here, so both list animations are stopped.
        loadingPager.showPager(5);
        adapter.addDatas(profileModel.shop_comment_list, true);
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        lv_content.setPullLoadEnable(profileModel.hasNext);
        // The edit button is greyed when the list is empty, matching navigationRight, which
        // ignores taps in that case.
        if (profileModel.shop_comment_list.size() == 0) {
            navigationBar.setRightTextColor(getResources().getColor(R.color.gray));
        } else {
            navigationBar.setRightTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void net4shopDynamicListSuccess(ArrayList<DYNAMIC> dynamicList) {

    }

    @Override
    public void net4userListSuccess(ArrayList<CHAT_USER> userList) {

    }

    @Override
    public void onMessageResponseFail(String identification, String errMsg, int errType) {
        dimessProgress();
        // Only when checkFailLogin returns false is the failure shown here; a first-load failure
        // switches the whole pager, any later one stops the list animations and shows a toast.
        if (!checkFailLogin(errType)) {
            if (loadingPager.getState() == 2) {   //第一次加载
                loadingPager.showPager(3);
            } else {
                lv_content.stopRefresh();
                lv_content.stopLoadMore();
                showToast(errMsg);
            }
        }
    }
}
