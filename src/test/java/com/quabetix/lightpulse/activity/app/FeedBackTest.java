/*
 * Tests the feedback screen reached from settings: sending text with a photo, reading it and a
 * seeded reply in the history and detail screens, and refusing empty feedback. pickPhoto answers
 * the image picker request itself: it writes a small JPEG to the cache directory and returns that
 * path as the picker's result, so the upload runs on a real file.
 */
package com.quabetix.lightpulse.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;

import org.json.JSONObject;
import org.junit.Test;

import io.valuesfeng.picker.ImageSelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Feedback with pictures, its history and the service's replies. */
public class FeedBackTest extends ScreenCase {

    private FeedBackActivity feedBack() throws Exception {
        login(BUYER);
        click(open(SettingWitesActivity.class), R.id.btn_chat);
        return open(FeedBackActivity.class, started());
    }

    /** Taps the grid's add tile and answers the picker with a photo file, as the picker would. */
    private static void pickPhoto(FeedBackActivity f) throws Exception {
        GridView grid = (GridView) f.findViewById(R.id.gridView);
        // While no photo has been picked, position 0 of the grid is the add tile.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_goods).performClick();
        Intent pick = started();
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(f.getCacheDir(), "lamp.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap compressed at quality 90 gives a small, valid JPEG for the upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(f).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION, paths));
    }

    @Test
    public void sendFeedbackWithAPhotoThenReadTheRepliedOne() throws Exception {
        FeedBackActivity f = feedBack();
        type(f, R.id.edit_feedback, "搜索太慢");
        pickPhoto(f);
        click(f, R.id.btn_submit);
        waitFor(() -> "提交成功".equals(toast()));
        // Exactly one stored opinion must have this text, and its first image URL must lie under
        // the server's files path, showing that the photo was uploaded and its URL saved.
        List<JSONObject> mine = server.store.where("opinions", o -> "搜索太慢".equals(o.optString("opinion")));
        assertEquals(1, mine.size());
        assertTrue(mine.get(0).getJSONArray("opinion_img").getString(0).startsWith(server.baseUrl() + "files/"));

        click(f, R.id.topview_right_layout);
        FeedBackHistoryActivity history = open(FeedBackHistoryActivity.class, started());
        ListView list = (ListView) history.findViewById(R.id.list_data);
        // The history must list the new entry first and the seeded one after it; the (?s) flag
        // lets .* cross line breaks.
        waitFor(() -> rows(list).matches("(?s)\n搜索太慢\n.*\n希望增加夜间模式。\n.*"));
        // Position 1 past the header rows is the second entry, the seeded one, whose opinion_id is
        // 1.
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        Intent detail = started();
        assertEquals(1, detail.getIntExtra("opinion_id", 0));
        FeedBackDetailActivity d = open(FeedBackDetailActivity.class, detail);
        waitFor(() -> text(d, R.id.txt_reply).equals("感谢反馈，已记录。"));
        assertEquals("希望增加夜间模式。", text(d, R.id.txt_feedback));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FeedBackActivity f = feedBack();
        click(f, R.id.btn_submit);
        assertEquals("意见不能为空", toast());
        // The only opinion present is the seeded one, so nothing was added.
        assertEquals(1, server.store.list("opinions").size());
    }
}
