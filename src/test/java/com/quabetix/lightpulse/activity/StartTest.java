/*
 * Checks where the launcher activity sends the app: the guide pages on a first run, then login
 * once the guide is skipped, or the main screen with the seeded home list when someone is logged
 * in. launch() asserts that the manifest launcher is StartActivity, starts it, and returns the
 * next intent it starts.
 */
package com.quabetix.lightpulse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.activity.account.LoginWitesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends ScreenCase {

    /**
     * The launch intent is resolved through the package manager rather than by naming
     * StartActivity, so the test also fails if the manifest launcher changes.
     */
    private Intent launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(StartActivity.class, launcher).setup();
        return waitStarted();
    }

    @Test
    public void firstRunPassesTheGuideToLogin() throws Exception {
        // Setting the first-run flag before launching makes StartActivity choose the guide;
        // skipping the guide must then clear the flag.
        AppDataUtils.addFirstRunState(true);
        Intent guide = launch();
        assertEquals(GalleryImageWitesActivity.class.getName(), guide.getComponent().getClassName());
        GalleryImageWitesActivity pages = open(GalleryImageWitesActivity.class, guide);
        click(pages, R.id.txt_skip);
        assertEquals(LoginWitesActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(AppDataUtils.isFirstRun());
    }

    @Test
    public void loggedInStartShowsTheSeededHomeTab() throws Exception {
        login(BUYER);
        Intent main = launch();
        assertEquals(EgMainActivity.class.getName(), main.getComponent().getClassName());
        EgMainActivity home = open(EgMainActivity.class, main);
        ListView list = (ListView) home.findViewById(R.id.lv_content);
        // Polls because the list is filled from the test server after the screen opens.
        waitFor(() -> rows(list).contains("明光灯饰"));
    }
}
