/*
 * Lists release entries of one type, filtered by a category that the title popup changes, and lets
 * the user open an entry or start a new post. type and userId come from the launching Intent and,
 * together with article_user_class, are passed on every ReleaseModel list call. The activity is
 * the delegate, so results land in net4releaseInfoListSuccess or onMessageResponseFail. The title
 * text depends on type, and so does the send button's visibility, which for types 0 and 1 also
 * depends on the current user's class. Opening an entry requires the permission request to have
 * succeeded first, which sets types to 1. A RESULT_OK return from the post screen reloads the
 * first page.
 */
package com.quabetix.lightpulse.activity.goods;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseReleaseMessage;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.chat.ChatSendMsgActivity;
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

public class ReleaseMessageWitesActivity extends BaseWitesActivity implements View.OnClickListener, IReleaseModelDelegate, PopView_ChooseReleaseMessage.Pop_ChooseReleaseListener {
    private View topview_left_layout;
    protected View ll_title;
    private ReleaseMessageAdapter adapter;
    private LoadingPager loadingPager;
    private PopView_ChooseReleaseMessage popView_chooseReleaseMessage;
    private XListView lv_content;
    /**
     * Value of the "type" extra, default 0. It picks the title and the send-button rule, and it is
     * passed to the list calls and to the post screen as sendType.
     */
    private int type;
    private ReleaseModel releaseModel;
    private int article_user_class;
    private TextView navigationbar_title;
    private TextView mSendBT;
    /**
     * Stays 0 until requestSdcardSuccess sets it to 1. Item clicks open details only once it is 1;
     * before that they repeat the permission request.
     */
    private int types;
    /**
     * Request code that ties the post screen started in onClick to the reload in onActivityResult.
     */
    private static final int REQUERY_CODE_ADD = 884;
    //用户Id
    private int userId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_release_message);
        type = getIntent().getIntExtra("type", 0);
        // -1 when the extra is absent; passed unchanged to every list call.
        userId = getIntent().getIntExtra("userId", -1);
        //默认选中第一个分类
        article_user_class = 0;
        initView();
        initModel();
    }

    private void initModel() {
        releaseModel = new ReleaseModel();
        getData(false);
    }

    /**
     * true loads the next page and false reloads the first page, both with the current type,
     * category and userId.
     */
    private void getData(boolean b) {
        if (b) {
            releaseModel.releaseInfoMoreList(type, article_user_class, userId, this);
        } else {
            releaseModel.releaseInfoList(type, article_user_class, userId, this);
        }
    }

    /**
     * PermissionGen calls this through the annotation when request code 0 is granted; both the
     * onCreate request and the item-click request use code 0.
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
        topview_left_layout = findViewById(R.id.topview_left_layout);
        ll_title = findViewById(R.id.ll_title);
        topview_left_layout.setOnClickListener(this);
        ll_title.setOnClickListener(this);

        navigationbar_title = (TextView) findViewById(R.id.navigationbar_title);
        // Types 0 and 1 share one title, 20 gets its own, and any other value falls into the last
        // branch.
        if (type == 1) {
            navigationbar_title.setText("信息分类");
        } else if (type == 0) {
            navigationbar_title.setText("信息分类");
        }
        else if (type == 20) {
            navigationbar_title.setText("求购信息");
        }
        else {
            navigationbar_title.setText("供应信息");
        }
        mSendBT = (TextView) findViewById(R.id.navigationbar_title_send_button);
        popView_chooseReleaseMessage = new PopView_ChooseReleaseMessage(this);
        // The popup receives type before it is ever shown. A selection calls back chooseType, and
        // closing the popup calls dismiss.
        popView_chooseReleaseMessage.setData(type);
        popView_chooseReleaseMessage.setPopChooseReleaseListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        lv_content = (XListView) findViewById(R.id.lv_content);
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
                if (types == 0) {
                    PermissionGen.with(ReleaseMessageWitesActivity.this)
                            .addRequestCode(0)
                            .permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                            .request();

                } else {
                    Intent intent = new Intent(ReleaseMessageWitesActivity.this, ReleaseDetailWitesActivity.class);
                    intent.putExtra("id", releaseModel.release_list.get(position - 1).article_user_id);
                    startActivity(intent);
                }
            }
        });
        // Requested as the screen opens so that types is normally 1 by the first item click; until
        // the success callback runs, item clicks only repeat this request.
        PermissionGen.with(this)
                .addRequestCode(0)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .request();
        //判断权限
        mSendBT.setOnClickListener(this);
        // Send button rule: type 1 shows it only for user class 1, type 0 only for user class 0,
        // and any other type always shows it. For example, type 0 with user class 2 hides it,
        // while type 20 shows it for every class.
        int uclass = getCurrentUser().getUser_class();
        if (type == 1) {
            if (uclass == 1) {
                mSendBT.setVisibility(View.VISIBLE);
            } else mSendBT.setVisibility(View.GONE);
        } else if (type == 0) {
            if (uclass != 0)
                mSendBT.setVisibility(View.GONE);
            else mSendBT.setVisibility(View.VISIBLE);
        } else {
            mSendBT.setVisibility(View.VISIBLE);
        }


    }

    private void setAdapter() {
        // The first success creates the adapter over releaseModel.release_list and attaches it;
        // later successes only notify it.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ReleaseMessageAdapter(this, releaseModel.release_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topview_left_layout:
                finish();
                break;
            case R.id.ll_title:
                //选择类目
                popView_chooseReleaseMessage.showPopView(ll_title);
                break;
            case R.id.navigationbar_title_send_button:
                //发布信息
                Intent intent = new Intent(getBaseContext(), ChatSendMsgActivity.class);
                // The post screen gets the current type as sendType, and its result comes back
                // under REQUERY_CODE_ADD.
                intent.putExtra("sendType", type);
                startActivityForResult(intent, REQUERY_CODE_ADD);
                break;
        }
    }

    @Override
    public void chooseType(int article_user_class) {
        //显示加载
        loadingPager.showPager(2);
        // The chosen category replaces article_user_class and the list reloads from the first
        // page. The pager was set to state 2 just before, so a failure of this load switches the
        // pager instead of only toasting.
        this.article_user_class = article_user_class;
        getData(false);
    }

    @Override
    public void dismiss() {
        // Clears the title area's selected look when the category popup closes.
        ll_title.setSelected(false);
    }

    @Override
    public void net4releaseInfoListSuccess(ArrayList<RELEASE> release_list) {
        // Every success, empty or not, stops both list indicators and shows pager state 5;
        // load-more follows releaseModel.hasNext, and the adapter is then created or refreshed.
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        lv_content.setPullLoadEnable(releaseModel.hasNext);
        loadingPager.showPager(5);
        setAdapter();
    }

    @Override
    public void net4releaseInfoDetailSuccess(RELEASE releaseDetail) {

    }

    @Override
    public void net4releaseSuccess(List<USER> arr_user,int total) {

    }

    @Override
    public void net4deleteSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the post screen reloads. The pager goes to state 2 first,
        // so the reload is handled like a first load, including when it fails.
        if (requestCode == REQUERY_CODE_ADD && resultCode == RESULT_OK) {
            lv_content.scrollListBy(0);
            loadingPager.showPager(2);
            getData(false);

        }
    }

    @Override
    public void onMessageResponseFail(String Method, String err, int code) {
        dimessProgress();
        // checkFailLogin gets the code first. If it returns false, state 2 switches the pager to
        // 3; any other state stops the list indicators and toasts err.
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
}
