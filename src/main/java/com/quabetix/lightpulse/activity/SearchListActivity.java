/*
 * Base for a search screen with an XListView of results. Pressing the search key cleans the typed
 * text through format, stores it in search, calls getData(false) and switches the pager to state
 * 2. Pull-to-refresh, load-more and network retry also call getData, with true meaning next page.
 * Unlike the plain list base, the pager starts in state 5 and setAdapter only creates or refreshes
 * the adapter. The top-right view closes the screen, and failures are handled in
 * onMessageResponseFail.
 */
package com.quabetix.lightpulse.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.widget.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SearchListActivity extends BaseWitesActivity implements View.OnClickListener{
    protected LoadingPager loadingPager;
    protected ClearEditText edit_content;
    protected View rl_top_right;
    protected XListView lv_content;
    protected BaseAdapter adapter;
    /**
     * The last submitted query after cleaning; it stays null until the first search and is meant
     * to be read by getData.
     */
    protected String search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_list_search);
        initView();
        initModel();
    }



    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // Because the pager starts in state 5 and not 2, a failure before any search takes the
        // toast branch of onMessageResponseFail.
        loadingPager.showPager(5);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        edit_content=(ClearEditText)findViewById(R.id.edit_content);
        rl_top_right=findViewById(R.id.rl_top_right);
        lv_content = (XListView) findViewById(R.id.lv_content);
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
                onListItemClick(parent,view,position,id);
            }
        });
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a query. Returning false leaves the event to
                // the editor's default handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    search=format(v.getText().toString());
                    getData(false);
                    // Switching to state 2 means that a failure of this search shows the retry
                    // state 3 rather than a toast.
                    loadingPager.showPager(2);
                }
                return false;
            }
        });
        rl_top_right.setOnClickListener(this);
    }

    protected abstract void getData(boolean b);

    protected abstract BaseAdapter createAdapter();

    protected abstract void initModel();

    protected abstract void onListItemClick(AdapterView<?> parent, View view, int position, long id);

    /**
     * Removes every character matched by the class, including the space. For example, "hi, you!"
     * becomes "hiyou". The pattern is compiled again on each call.
     */
    public static String format(String str) {
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @Override
    public void onClick(View v) {
        // rl_top_right is the only view registered with this listener, and a click on it closes
        // the screen.
        switch (v.getId()){
            case R.id.rl_top_right:
                finish();
                break;
        }
    }
    /**
     * Creates the adapter on the first call and afterwards only notifies it. Unlike the other list
     * bases, it changes neither the pager state nor the refresh and load-more indicators.
     */
    protected void setAdapter(){
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = createAdapter();
            lv_content.setAdapter(adapter);
        }
    }
    @Override
    public void onMessageResponseFail(String route, String content, int code) {
        dimessProgress();
        if (checkFailLogin(code)) {
            return;
        }
        // A failure in state 2, such as a fresh search, shows state 3. Otherwise the list
        // indicators are stopped and the message is shown as a toast.
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(3);
        } else {
            lv_content.stopLoadMore();
            lv_content.stopRefresh();
            showToast(content);
        }
    }
}
