/*
 * Checks CategorySelectActivity in multi-choice and single-choice modes. Each test first calls
 * pick, which logs in, opens the picker with the extras its callers send (type, preselected names,
 * limit, title, single-select flag) and waits for a leaf of that type to show. assertResult then
 * checks that the picker is finishing and reads its result intent. That intent carries names under
 * "category" and ids under "values", in the same order.
 */
package com.quabetix.lightpulse.activity.category;

import static com.quabetix.lightpulse.server.Store.o;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The shared category picker, several categories or one, handing the choice back to its caller. */
public class CategorySelectTest extends ScreenCase {
    /**
     * Set by pick and read by the tests and by assertResult, so pick must run first in every test.
     */
    private CategorySelectActivity page;

    /** Opens the picker as LinkUtils.toCategorySelect does, once the leaf categories of the type are shown. */
    private void pick(int type, String[] chosen, int maxCount) throws Exception {
        login(BUYER);
        // signSelect follows the limit here: maxCount 1 gives true, any other limit false.
        page = open(CategorySelectActivity.class, new Intent().putExtra("type", type).putExtra("cate", chosen)
                .putExtra("maxcount", maxCount).putExtra("title", "主营类别").putExtra("signSelect", maxCount == 1));
        // Type 0 waits for 欧式水晶灯, any other type for 灯珠; the tests pass only 0 or 1.
        waitFor(() -> shown(page).contains(type == 0 ? "欧式水晶灯" : "灯珠"));
    }

    private void assertResult(String[] names, int[] ids) {
        ShadowActivity picker = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, picker.getResultCode());
        assertArrayEquals(names, picker.getResultIntent().getStringArrayExtra("category"));
        assertArrayEquals(ids, picker.getResultIntent().getIntArrayExtra("values"));
    }

    @Test
    public void addToTheEarlierChoiceAndConfirm() throws Exception {
        pick(0, new String[]{"吸顶灯"}, 2);
        assertEquals("主营类别", text(page, R.id.navigationbar_title));
        assertTrue(!shown(page).contains("\n水晶灯\n")); // has sub-categories: not a choice
        tap(page, "欧式水晶灯");
        click(page, R.id.btn_ok);
        // The preselected 吸顶灯 stays first and the tapped leaf is appended, so both arrays come
        // back in choice order, ids 2 then 3.
        assertResult(new String[]{"吸顶灯", "欧式水晶灯"}, new int[]{2, 3});
    }

    @Test
    public void aSingleChoiceReturnsAtOnce() throws Exception {
        pick(1, null, 1);
        // In single-choice mode the OK/cancel bar is hidden, and a single tap finishes the picker
        // with its result.
        assertEquals(View.GONE, page.findViewById(R.id.ll_btnbar).getVisibility());
        tap(page, "驱动电源");
        assertResult(new String[]{"驱动电源"}, new int[]{5});
    }

    @Test
    public void aThirdChoiceIsRefused() throws Exception {
        // Adds a third top-level category; the expected result below gives it id 6.
        server.store.insert("categories", "category_id", o("parent_id", 0, "shoptype", 0, "category_name", "台灯"));
        pick(0, null, 2);
        tap(page, "吸顶灯");
        tap(page, "台灯");
        tap(page, "欧式水晶灯");
        // With a limit of 2 and two already chosen, the third tap is refused with this toast, and
        // the result keeps only the first two.
        assertEquals("最多选择两个产品类别", toast());
        click(page, R.id.btn_ok);
        assertResult(new String[]{"吸顶灯", "台灯"}, new int[]{2, 6});
    }

    @Test
    public void cancelClearsTheChoice() throws Exception {
        pick(0, new String[]{"吸顶灯"}, 2);
        // Cancel clears the preselected choice without closing the picker, so OK then returns
        // empty arrays rather than null.
        click(page, R.id.btn_cancel);
        click(page, R.id.btn_ok);
        assertResult(new String[0], new int[0]);
    }
}
