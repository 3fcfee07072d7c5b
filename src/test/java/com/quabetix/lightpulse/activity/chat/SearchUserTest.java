/*
 * Covers SearchUserWitesActivity. The search helper opens the popup, enters the words, fires the
 * keyboard's search action and keeps the popup's result list in found, so each test calls it
 * first. Tapping a result launches the user page with a user_id extra. A row's add button asks the
 * server to befriend the user, and the friends helper confirms this in the store in both
 * directions, with state 1.
 */
package com.quabetix.lightpulse.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.profile.UserPageWitesActivity;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Find a user by name or mobile, open their page or add them as a contact. */
public class SearchUserTest extends ScreenCase {
    /**
     * Set by search and read by the tests after it.
     */
    private SearchUserWitesActivity page;
    private ListView found;

    /** Opens the search popup, types the words and presses the keyboard's search key. */
    private View search(String words) {
        login(BUYER);
        page = open(SearchUserWitesActivity.class);
        click(page, R.id.ll_search);
        // The popup is reached through the latest popup window the application shadow recorded,
        // not through the activity's view tree.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView edit = (TextView) pop.findViewById(R.id.edit_content);
        edit.setText(words);
        // The search runs on the IME search action, as from the keyboard, not on a button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        found = (ListView) pop.findViewById(R.id.lv_content);
        return pop;
    }

    private boolean friends(int a, int b) {
        // True only when exactly one row links a to b with state 1, so a duplicate row or one with
        // another state fails.
        return server.store.count("friends", f -> f.optInt("user_id") == a && f.optInt("friend_id") == b && f.optInt("state") == 1) == 1;
    }

    @Test
    public void findAUserOpenTheirPageAndAddThem() throws Exception {
        search("13800000004");
        waitFor(() -> rows(found).contains("赵六"));
        // No row view is passed, so the handler must find the user from position 0 alone.
        found.performItemClick(null, 0, 0);
        Intent user = started();
        assertEquals(UserPageWitesActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(4, user.getIntExtra("user_id", 0));

        found.getAdapter().getView(0, null, found).findViewById(R.id.btn_add).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        assertEquals(true, page.isFinishing());
        // Adding creates the friendship in both directions and closes the search screen.
        assertEquals(true, friends(1, 4) && friends(4, 1));
    }

    @Test
    public void addingAFriendAgainIsRefused() throws Exception {
        search("李四");
        waitFor(() -> rows(found).contains("李四"));
        found.getAdapter().getView(0, null, found).findViewById(R.id.btn_add).performClick();
        waitFor(() -> "已经是好友了".equals(toast()));
        // A refused add leaves the screen open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        search("");
        assertEquals("请输入好友名称或号码", toast());
    }

    @Test
    public void noMatchShowsTheEmptyPage() throws Exception {
        LoadingPager pager = (LoadingPager) search("钱七").findViewById(R.id.loadingPager);
        // The pager is looked up in the popup returned by search, where the results load.
        waitFor(() -> pager.getState() == 4);
    }
}
