/*
 * Drives the full-screen picture viewers in three ways: from another user's avatar, from a list of
 * pictures handed to LinkUtils, and from a comma-separated path extra. Each test opens the screen
 * it expects to have been started. It then checks which picture is showing by reading the page
 * counter or the ViewPager position.
 */
package com.quabetix.lightpulse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.group.PhotoViewActivity;
import com.quabetix.lightpulse.activity.profile.UserPageWitesActivity;
import com.quabetix.lightpulse.protocol.Picture;
import com.quabetix.lightpulse.widget.topic.IPicture;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The full-screen image viewers. */
public class ImageViewerTest extends ScreenCase {

    @Test
    public void tappingAnotherUsersAvatarShowsItFullScreen() throws Exception {
        login(BUYER);
        // The wait below expects the page for user id 2 to show SELLER's name, so the user's data
        // must have arrived before the avatar is tapped.
        UserPageWitesActivity page = open(UserPageWitesActivity.class, new Intent().putExtra("user_id", 2));
        waitFor(() -> shown(page).contains(server.user(SELLER).optString("user_name")));
        click(page, R.id.img_avatar);
        ImageListWitesActivity viewer = open(ImageListWitesActivity.class, started());
        // A single avatar gives the counter 1/1: the position plus one, over the count.
        assertEquals("1/1", text(viewer, R.id.page_text));
        ImageView image = (ImageView) viewer.findViewById(R.id.img_content);
        // The image is polled for rather than asserted at once, because it arrives only after the
        // viewer has opened.
        waitFor(() -> image.getDrawable() != null);
        click(viewer, R.id.txt_back);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void picturesOpenAtTheTappedOneAndPage() throws Exception {
        List<IPicture> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            pictures.add(new Picture(i, server.baseUrl() + "files/p" + i + ".png", null));
        }
        // Index 1 is the second of three pictures; the throwaway activity built here serves only
        // as the context that starts the viewer.
        LinkUtils.toBigImagWatch(Robolectric.buildActivity(android.app.Activity.class).setup().get(), pictures, 1);
        ImageListWitesActivity viewer = open(ImageListWitesActivity.class, started());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.image_pager);
        // The counter is 1-based, so item 1 of 3 reads 2/3, and moving to item 2 reads 3/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(viewer, R.id.page_text));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(viewer, R.id.page_text));
    }

    @Test
    public void aGuideMapPathOpensEachOfItsPictures() throws Exception {
        // The path joins two URLs with a comma; with position 1, the pager must have two pages and
        // start on the second.
        String path = server.baseUrl() + "files/a.png," + server.baseUrl() + "files/b.png";
        PhotoViewActivity viewer = open(PhotoViewActivity.class, new Intent().putExtra("path", path).putExtra("position", 1));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
