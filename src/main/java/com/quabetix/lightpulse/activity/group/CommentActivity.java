/*
 * Shows a fixed list of COMMENT objects passed in the launching Intent, with four tabs that filter
 * it by star rating. initTab splits the list once into good, mid and lower sublists and writes
 * their sizes into the tab labels. Tab clicks then set commentType and move the selection, and
 * updataUI hands the matching list to CommentAdapter or shows an empty state. No data is fetched:
 * refresh and load-more are turned off, and avatar taps open the user's profile screen.
 */
package com.quabetix.lightpulse.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.EgFramework.view.MyListView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.profile.UserDataWitesActivity;
import com.quabetix.lightpulse.adapter.CommentAdapter;
import com.quabetix.lightpulse.component.Custom_TabBtn;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.protocol.COMMENT;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseWitesActivity implements View.OnClickListener, XListView.IXListViewListener, CommentAdapter.OnAvatarClick{
    private NavigationBar navigationBar;
    private MyListView list_data;
    private CommentAdapter adapter;
    private LoadingPager loadingPager;

    /**
     * Comes from the "list" extra and must be non-null, because initTab calls size() on it.
     */
    private List<COMMENT> allData;
    /**
     * The three sublists are filled once in initTab and never rebuilt when tabs change.
     */
    private List<COMMENT> goodData = new ArrayList<>();
    private List<COMMENT> midData = new ArrayList<>();
    private List<COMMENT> lowerData = new ArrayList<>();

    private Custom_TabBtn btn_all;
    private Custom_TabBtn btn_good;
    private Custom_TabBtn btn_mid;
    private Custom_TabBtn btn_lower;

    /**
     * 0 is all, 1 good, 2 mid and 3 lower, matching the cases in updataUI; starts at 0 so the
     * first load shows all.
     */
    private int commentType;
    /**
     * From the "ismy" extra, false when absent, and handed to the adapter.
     */
    private boolean isMyShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_all_comment);
        allData = (List<COMMENT>) getIntent().getSerializableExtra("list");
        isMyShop = getIntent().getBooleanExtra("ismy",false);
        initTop();
        initTab();
        initView();
    }

    private void initTop() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initTab() {
        btn_all = (Custom_TabBtn) findViewById(R.id.btn_all);
        btn_good = (Custom_TabBtn) findViewById(R.id.btn_good);
        btn_mid = (Custom_TabBtn) findViewById(R.id.btn_mid);
        btn_lower = (Custom_TabBtn) findViewById(R.id.btn_lower);
        btn_all.setOnClickListener(this);
        btn_good.setOnClickListener(this);
        btn_mid.setOnClickListener(this);
        btn_lower.setOnClickListener(this);
        btn_all.setItemSelected(true);

        // Stars of 4 or more count as good, 2 or 3 as mid and 1 as lower; any other value appears
        // only under All. Example: stars 5, 3, 1, 0 give All(4) with one each in good, mid and
        // lower.
        for (int i = 0; i < allData.size(); i++){
            if (allData.get(i).getComment_star()>=4){
                goodData.add(allData.get(i));
            }
            if (allData.get(i).getComment_star()==2 ||allData.get(i).getComment_star()==3){
                midData.add(allData.get(i));
            }
            if (allData.get(i).getComment_star()==1){
                lowerData.add(allData.get(i));
            }
        }
        // Labels are written once here from the split counts and are not updated later.
        btn_all.setStatusText("全部("+allData.size()+")");
        btn_good.setStatusText("好评("+goodData.size()+")");
        btn_mid.setStatusText("中评("+midData.size()+")");
        btn_lower.setStatusText("差评("+lowerData.size()+")");
    }

    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
               // Retry rebuilds the current tab from the lists in memory, not from the network.
               updataUI();
            }
        });
        list_data = (MyListView) findViewById(R.id.list_data);

        list_data.setXListViewListener(this, 0);
        list_data.setPullLoadEnable(false);
        list_data.setPullRefreshEnable(false);
        adapter = new CommentAdapter(this);
        adapter.setMyShop(isMyShop);
        adapter.setOnAvatarClick(this);
        list_data.setAdapter(adapter);
        adapter.addDatas(allData,true);

        // The pager goes straight to state 5 because the data is already in memory.
        loadingPager.showPager(5);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_all:
                commentType =0;
                select(btn_all);
                break;
            case R.id.btn_good:
                commentType =1;
                select(btn_good);
                break;
            case R.id.btn_mid:
                commentType =2;
                select(btn_mid);
                break;
            case R.id.btn_lower:
                commentType =3;
                select(btn_lower);
                break;
        }
        // updataUI runs even when the tapped tab was already selected, reloading the same list.
        updataUI();
    }


    private void updataUI() {
        switch (commentType){
            case 0:
                adapter.addDatas(allData,true);
                loadingPager.showPager(5);
                break;
            case 1:
                // An empty subset shows state 4 and leaves the adapter holding the previous tab's
                // rows.
                if (goodData.size()>0) {
                    adapter.addDatas(goodData, true);
                    loadingPager.showPager(5);
                }else {
                    loadingPager.showPager(4);
                }
                break;
            case 2:
                if (midData.size()>0) {
                    adapter.addDatas(midData, true);
                    loadingPager.showPager(5);
                }else {
                    loadingPager.showPager(4);
                }
                break;
            case 3:
                if (lowerData.size()>0) {
                    adapter.addDatas(lowerData, true);
                    loadingPager.showPager(5);
                }else {
                    loadingPager.showPager(4);
                }
                break;
        }
    }

    private void select(Custom_TabBtn btn) {
        // The early return skips reselecting the current tab; otherwise exactly one of the four
        // tabs ends selected.
        if(btn.isSelected()){
            return;
        }
        btn_all.setItemSelected(btn_all==btn);
        btn_good.setItemSelected(btn_good==btn);
        btn_mid.setItemSelected(btn_mid==btn);
        btn_lower.setItemSelected(btn_lower==btn);
    }

    /**
     * Left empty because initView disables both pull refresh and pull load.
     */
    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onAvatarClick(int user_id) {
        // The tapped comment's user_id goes to the profile screen under the "user_id" extra.
        Intent intent = new Intent(this, UserDataWitesActivity.class);
        intent.putExtra("user_id",user_id);
        startActivity(intent);
    }
}
