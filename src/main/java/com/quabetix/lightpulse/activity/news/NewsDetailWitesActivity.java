/*
 * Shows one news item: its page loads in a WebView placed as a list header, and the item's reviews
 * fill the list below it, with posting, copying, deleting and liking reviews. getData(false) asks
 * NewsModel for the detail and NewsReviewModel for the first review page at the same time. Each
 * success callback reveals the content and calls setAdapter, which only notifies once the adapter
 * exists. Review changes (new, deleted, like counts) are made to reviewModel.list or its items
 * before setAdapter runs. Failures from the detail, review list, add and delete requests all
 * arrive in one onMessageResponseFail, while likes go through NiceModel with their own delegates.
 */
package com.quabetix.lightpulse.activity.news;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mykar.framework.commonlogic.protocol.STATUS;
import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.adapter.news.NewsReviewAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.newsModel.INewsModeDelegate;
import com.quabetix.lightpulse.model.newsModel.NewsModel;
import com.quabetix.lightpulse.model.newsReviewModel.INewsReviewModeDelegate;
import com.quabetix.lightpulse.model.newsReviewModel.NewsReviewModel;
import com.quabetix.lightpulse.model.niceModel.INiceModeDelegate;
import com.quabetix.lightpulse.model.niceModel.NiceModel;
import com.quabetix.lightpulse.protocol.NEWS;
import com.quabetix.lightpulse.protocol.NewsReview;
import com.quabetix.lightpulse.widget.ClearEditText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsDetailWitesActivity extends BaseWitesActivity implements View.OnClickListener, NewsReviewAdapter.OnAvatarClickListener, INewsModeDelegate, INewsReviewModeDelegate {

    /**
     * Read from the "newsId" intent extra, 0 when the extra is absent, and sent unchanged with
     * every detail and review request.
     */
    private int newsId;

    private NewsReviewAdapter adapter;
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView lv_content;
    private WebView webView;
    private ClearEditText edit_content;
    private View ll_send;
    /**
     * Set only after the WebView's onPause was actually invoked, so onResume resumes the WebView
     * only in that case.
     */
    private boolean isOnPause;
    private View header;

    private NewsModel newsModel;

    private NEWS newsItem;
    private NiceModel niceModel;
    private NewsReviewModel reviewModel;
    /**
     * Review waiting for a delete reply, which net4DeleteReviewSuccess removes from the list; it
     * is set only in deleteReview and never cleared, so it keeps the last review deleted.
     */
    private NewsReview currentNiceItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_news);
        newsId = getIntent().getIntExtra("newsId", 0);
        initView();
        initModel();
    }

    private void initModel() {
        newsModel = new NewsModel();
        reviewModel = new NewsReviewModel();
        niceModel = new NiceModel();
        getData(false);
    }

    /**
     * With isLoadMore false it requests the detail and the first review page together, on open,
     * pull-to-refresh and network retry; with true it requests only the next review page and
     * leaves the news page as it is.
     */
    private void getData(boolean isLoadMore) {

        if (isLoadMore) {
            reviewModel.getNewsList(newsId, getCurrentUser().getUser_id(), isLoadMore, this);
        } else {
            newsModel.getDetail(newsId, this);
            reviewModel.getNewsList(newsId, getCurrentUser().getUser_id(), isLoadMore, this);
        }
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(new NavigationBar.NavigationBarListener() {
            @Override
            public void navigationLeft() {
                NewsDetailWitesActivity.this.finish();
            }

            @Override
            public void navigationRight() {
                // Sharing opens only when an app URL is stored; with an empty one the right button
                // does nothing.
                if (!StringUtils.isEmpty(AppDataUtils.getAppUrl())) {
                    ShareUtils.showShareActivity(NewsDetailWitesActivity.this, "", "", "", AppDataUtils.getAppUrl(), false);
                }
            }
        });
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // onMessageResponseFail compares against this state to tell a failed first load, which
        // switches the pager to state 3, from a failed refresh or page load.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        lv_content = (XListView) findViewById(R.id.lv_content);
        edit_content = (ClearEditText) findViewById(R.id.edit_content);
        edit_content.setClearEmoj(false);
        ll_send = findViewById(R.id.ll_send);
        // The header holding the WebView is added as non-selectable, so the item click listener
        // below is meant to handle review rows only.
        header = LayoutInflater.from(this).inflate(R.layout.lp_activity_news_header, null);
        webView = (WebView) header.findViewById(R.id.webView);
        lv_content.addHeaderView(header, null, false);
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
                // The item is read through the list view rather than reviewModel.list, because
                // positions count the header row.
                NewsReview item = (NewsReview) parent.getItemAtPosition(position);
                showMenu(item);
            }
        });


        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    comment();
                }
                // Returning false leaves the input method's own handling of the action in place;
                // the send has already been issued by then.
                return false;
            }
        });

        ll_send.setOnClickListener(this);
    }

    /**
     * The adapter is built once over reviewModel.list, and later calls only notify, so every
     * change must be made to that list or its items. The getAdapter check rebuilds the adapter if
     * the list view has none yet.
     */
    private void setAdapter() {

        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new NewsReviewAdapter(this, reviewModel.list);
        adapter.setListener(this);
        lv_content.setAdapter(adapter);
    }

    private void comment() {
        // Emptiness is tested on the trimmed text, but the untrimmed text is sent, so " hi " is
        // posted with its spaces. The field is cleared as soon as the request is made, before any
        // reply.
        if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
            showProgress("评论中...");
            reviewModel.addReview(newsId, getCurrentUser().getUser_id(), 0, edit_content.getText().toString(), NewsDetailWitesActivity.this);
            edit_content.setText("");
        } else {
            showToast( "文字不能为空");
        }
    }

    @Override
    public void onClick(View v) {
        comment();
    }

    @Override
    public void onAvatarClick(int userid) {
        LinkUtils.toUserPage(this, userid);
    }

    @Override
    public void onNiceClick(final NewsReview item) {
        // niceed 1 means the user already liked this review, so the tap removes the like;
        // otherwise it adds one. The flag and count change only in the matching success callback,
        // so a failed request leaves both as they were.
        if (item.niceed == 1) {
            niceModel.deleteNice(getCurrentUser().getUser_id(), item.keyid, new INiceModeDelegate() {
                @Override
                public void net4AddNiceSuccess(STATUS status) {

                }

                @Override
                public void net4DeleteNiceSuccess(STATUS status) {
                    item.niceed = 0;
                    item.niceCount--;
                    setAdapter();
                }

                @Override
                public void onMessageResponseSuccess(String key, JSONObject obj) {

                }

                @Override
                public void onMessageResponseFail(String key, String msg, int code) {

                }
            });
        } else {
            niceModel.addNice(getCurrentUser().getUser_id(), item.keyid, new INiceModeDelegate() {
                @Override
                public void net4AddNiceSuccess(STATUS status) {
                    item.niceed = 1;
                    item.niceCount++;
                    setAdapter();
                }

                @Override
                public void net4DeleteNiceSuccess(STATUS status) {

                }

                @Override
                public void onMessageResponseSuccess(String key, JSONObject obj) {

                }

                @Override
                public void onMessageResponseFail(String key, String msg, int code) {

                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                // The method is looked up by name through reflection. On any exception the trace
                // is printed and isOnPause is not set, so the next onResume skips the WebView.
                Method m = webView.getClass().getMethod("onPause");
                m.invoke(webView, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isOnPause) {
                if (webView != null) {
                    Method m = webView.getClass().getMethod("onResume");
                    m.invoke(webView, (Object[]) null);
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData() {
        // Nothing happens until the detail reply has arrived; after that, the page URL loads into
        // the header WebView and the title goes into the navigation bar.
        if (newsItem == null) return;
        webView.loadUrl(newsItem.pageurl);
        navigationBar.setNaviTitle(newsItem.title);
    }

    private void showMenu(final NewsReview item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        List<String> items = new ArrayList<>();
        items.add("复制");
        // Delete is offered only for the current user's own review. Each menu label also serves as
        // the switch key below, so the text must match in both places.
        if (getCurrentUser().getUser_id() == item.userid) {
            items.add("删除");
        }
        final String[] menus = items.toArray(new String[items.size()]);
        builder.setItems(menus, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String key = menus[which];
                switch (key) {
                    case "复制":
                        copyReview(item);
                        break;
                    case "删除":
                        deleteReview(item);
                        break;
                }
            }
        });
        builder.create().show();
    }

    private void copyReview(NewsReview review) {
        // Copy puts the review text into the input field, replacing whatever was typed.
        edit_content.setText(review.content);
    }

    private void deleteReview(NewsReview item) {
        // The review is remembered so the success callback knows which one to drop from the list.
        showProgress("请稍候..");
        currentNiceItem = item;
        reviewModel.deleteReview(item.keyid, this);
    }

    @Override
    public void net4NewsListSuccess(List<NEWS> list) {

    }

    @Override
    public void net4NewsHeadSuccess(String url) {

    }

    @Override
    public void onMessageResponseFail(String key, String msg, int code) {
        // Any progress dialog from commenting or deleting is dismissed first. When
        // checkFailLogin(code) returns true nothing else runs; otherwise the failure either
        // switches the pager from its loading state or stops the list's indicators and shows the
        // message.
        dimessProgress();
        if (checkFailLogin(code)) return;
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(3);
        } else {
            lv_content.stopLoadMore();
            lv_content.stopRefresh();
            showToast( msg);
        }
    }

    @Override
    public void net4NewsDetailSuccess(NEWS item) {
        // The detail and review replies can arrive in either order. Both switch the pager to state
        // 5 and stop the list indicators, so whichever comes first reveals the screen.
        newsItem = item;
        fillData();
        loadingPager.showPager(5);
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        setAdapter();
    }

    @Override
    public void net4NewsReviewListSuccess(List<NewsReview> list) {
        loadingPager.showPager(5);
        // Load-more stays enabled only while the model reports a next page.
        lv_content.setPullLoadEnable(reviewModel.isHasNext());
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        setAdapter();
    }

    @Override
    public void net4AddReviewSuccess(NewsReview status) {
        showToast( "评论成功");
        closeKeyboard(edit_content);
        // The new review goes in at index 0, so it shows at the top, above the pages already
        // loaded.
        reviewModel.list.add(0, status);
        setAdapter();
    }

    @Override
    public void net4DeleteReviewSuccess(STATUS status) {
        // The null check covers a delete reply that arrives with no review pending.
        if (currentNiceItem != null) {
            reviewModel.list.remove(currentNiceItem);
            setAdapter();
        }
    }
}
