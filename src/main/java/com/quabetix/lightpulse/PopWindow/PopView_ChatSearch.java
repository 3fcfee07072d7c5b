/*
 * Shows a full-screen popup for finding chat users by name or number and adding them as friends.
 * Pressing the keyboard's search action calls getData, which sends the query through ChatModel,
 * with this object as the callback delegate. net4searchSuccess fills user_list and the list view,
 * and onMessageResponseFail shows either a retry page or a toast. Tapping a row opens that user's
 * page, while the adapter's add button calls click, and a successful add finishes the host
 * activity and posts EventAddFriend. showPopView relies on the views that initPopView sets up.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mykar.framework.ApplicationHolder;
import com.quabetix.EgFramework.activity.BaseActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.ToastUtil;
import com.quabetix.lightpulse.activity.chat.SearchUserWitesActivity;
import com.quabetix.lightpulse.adapter.SearchFriendAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventAddFriend;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ChatModel.ChatModel;
import com.quabetix.lightpulse.model.ChatModel.IChatModelDelegate;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PopView_ChatSearch extends BasePopView implements IChatModelDelegate, SearchFriendAdapter.OnAdapterListener {

    private ListView lv_content;
    private SearchFriendAdapter adapter;
    /**
     * The single list backing both the adapter and the row clicks. It is cleared and refilled in
     * place and never replaced, so the reference handed to the adapter stays current.
     */
    private ArrayList<CHAT_USER> user_list = new ArrayList<>();
    private View fl_close;
    private ChatModel chatModel;
    private EditText edit_content;
    private LoadingPager loadingPager;

    public PopView_ChatSearch(Activity activity) {
        super(activity);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public OnItemSelectListener listener;

    @Override
    protected View initPopView(LayoutInflater inflater) {
        View view = this.infalter.inflate(R.layout.dh_popview_chat_search, null);
        this.chatModel = new ChatModel();
        this.lv_content = (ListView) view.findViewById(R.id.lv_content);
        this.fl_close = view.findViewById(R.id.fl_close);
        this.edit_content = (EditText) view.findViewById(R.id.edit_content);
        this.loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        // This is the same state net4searchSuccess restores when a search returns rows.
        this.loadingPager.showPager(5);
        // A retry reruns getData with whatever text is in the field, so an empty field only brings
        // up the toast again.
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData();
            }
        });

        this.fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                closeKeybord();
            }
        });

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes user_list directly, which stays valid because the adapter
                // is built over this list and is refreshed after each refill.
                LinkUtils.toUserPage(activity, user_list.get(position).user_id);
            }
        });

        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a request. Returning false lets the editor's
                // default handling of the action continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData();
                }
                return false;
            }
        });
        return view;
    }

    /**
     * 获取数据
     */
    private void getData() {
        String name = edit_content.getText().toString();
        // With an empty query, no request is sent and the loading pager and list keep their
        // current state.
        if (name.length() == 0) {
            ToastUtil.showShort(activity, "请输入好友名称或号码");
            return;
        }
        chatModel.searchFriedn(name, this);
        // The pager is set to state 2 while the request is pending. onMessageResponseFail checks
        // for this state to tell a failed search from other failures.
        loadingPager.showPager(2);
        lv_content.setVisibility(View.GONE);
    }

    @Override
    public void showPopView() {
        // Hiding the list and clearing the text on each show means an earlier search is not
        // visible when the popup reopens.
        lv_content.setVisibility(View.GONE);
        edit_content.setText("");
        // A new PopupWindow is built on every show, and the same inflated popView is reused inside
        // it.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
//        黑色半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        pop.setBackgroundDrawable(dw);
        // Focus is needed so the EditText can take keyboard input inside the popup.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This must run after pop is created, because showKeyBoard sets input modes on it.
        showKeyBoard();
        pop.showAtLocation(this.activity.getWindow().getDecorView(),
                Gravity.TOP, 0, 0);
    }

    @Override
    public void onClick(View v) {

    }

    private void setAdapter() {
        // Once an adapter is attached, only a refresh is needed, since it already holds user_list.
        if (this.adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new SearchFriendAdapter(activity, user_list);
            adapter.setOnAdapterListener(this);
            lv_content.setAdapter(adapter);
        }
    }


    @Override
    public void click(CHAT_USER u) {
        ((SearchUserWitesActivity) activity).showProgress("添加中...");
        chatModel.addFriend(u.hx_username, this);
    }

    @Override
    public void net4searchSuccess(ArrayList<CHAT_USER> list) {
        user_list.clear();
        user_list.addAll(list);
        lv_content.setVisibility(View.VISIBLE);
        setAdapter();
        // The list is made visible and refreshed even when empty, so stale rows from an earlier
        // search are cleared.
        if (list.size() == 0) {
            loadingPager.showPager(4);
            ToastUtil.showShort(activity, "请输入好友名称或号码");
        } else {
            this.loadingPager.showPager(5);
        }


    }

    @Override
    public void net4getUserInfoSuccess(USER user) {

    }

    @Override
    public void net4delteSuccess(String name) {

    }

    @Override
    public void net4friendListSuccess(ArrayList<CHAT_USER> list) {

    }

    @Override
    public void net4addSuccess() {
        ((SearchUserWitesActivity) this.activity).dimessProgress();
        ((SearchUserWitesActivity) this.activity).showToast("添加成功");
        activity.finish();
        EventBus.getDefault().post(new EventAddFriend());
    }

    @Override
    public void onMessageResponseFail(String tag, String message, int code) {
        BaseActivity activity = (BaseActivity) this.activity;
        // Any progress dialog is closed before the login check, so it does not stay on screen when
        // that check returns early.
        if (this.activity instanceof SearchUserWitesActivity) {
            ((SearchUserWitesActivity) this.activity).dimessProgress();
        }
        if (activity.checkFailLogin(code)) {
            return;
        }
        // For example, a search that fails while the pager is still in state 2 switches it to
        // state 3 with a retry. A failed add after a search with results finds state 5 and shows a
        // toast.
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(3);
        } else {
            activity.showToast(message);
        }
    }

    @Override
    public void onMessageResponseSuccess(String tag, JSONObject response) {

    }

    /**
     * Opens the soft keyboard, and sets the popup so it resizes for the input method and requires
     * it.
     */
    private void showKeyBoard() {
        //打开
        InputMethodManager inputmanger = (InputMethodManager) ApplicationHolder.getmApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.toggleSoftInput(2, 0);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * Called from the close button right after dismiss.
     */
    public void closeKeybord() {
        //关闭
        InputMethodManager inputmanger = (InputMethodManager) ApplicationHolder.getmApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.toggleSoftInput(2, 0);
    }


    /**
     * This callback only receives the position of the selected item.
     */
    public interface OnItemSelectListener {
        public void select(int pos);
    }
}
