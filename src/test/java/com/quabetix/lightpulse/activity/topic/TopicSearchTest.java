/*
 * Tests topic search. The search helper logs in as the buyer, opens the search screen, types the
 * words and fires the keyboard's search action. Each test then waits on the result list's rows or
 * on the loading pager's state. The paging test seeds fifteen extra matching topics, so a fixture
 * topic is left off the first page and only arrives after loadMore.
 */
package com.quabetix.lightpulse.activity.topic;

import static com.quabetix.lightpulse.server.Store.o;
import static org.junit.Assert.assertFalse;

import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;

import org.junit.Test;

/** Search topics by their words. */
public class TopicSearchTest extends ScreenCase {
    private TopicSearchActivity search(String words) {
        login(BUYER);
        TopicSearchActivity page = open(TopicSearchActivity.class);
        type(page, R.id.edit_content, words);
        ((TextView) page.findViewById(R.id.edit_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return page;
    }

    @Test
    public void theTopicsWithTheWordsAreFound() throws Exception {
        TopicSearchActivity page = search("吸顶灯");
        ListView list = (ListView) page.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("求推荐适合客厅的吸顶灯。"));
        assertFalse(rows(list).contains("新款水晶灯到货"));
    }

    @Test
    public void moreThanFifteenFoundTopicsLoadPageByPage() throws Exception {
        for (int i = 1; i <= 15; i++) {
            // Fifteen matching topics by user 4, with sendtime values one apart. The test expects
            // them to fill the first page, so the fixture's matching topic only shows once the
            // next page is loaded.
            server.store.insert("topics", "keyid", o("userid", 4, "content", "吸顶灯日记" + i, "sendtime", 1714800000000L + i, "status", 1));
        }
        ListView list = (ListView) search("吸顶灯").findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("吸顶灯日记15"));
        assertFalse(rows(list).contains("求推荐适合客厅的吸顶灯。"));
        loadMore(list);
        waitFor(() -> rows(list).contains("求推荐适合客厅的吸顶灯。"));
    }

    @Test
    public void noMatchShowsTheEmptyPage() throws Exception {
        LoadingPager pager = (LoadingPager) search("吊扇").findViewById(R.id.loadingPager);
        waitFor(() -> pager.getState() == 4);
    }
}
