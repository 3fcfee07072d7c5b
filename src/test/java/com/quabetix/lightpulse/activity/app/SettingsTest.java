/*
 * Runs the settings screen's actions against the test server: changing the password and refusing a
 * wrong one, logging out after confirmation, the update check with its storage permission request,
 * About, and the two web pages. changePwd and checkUpdate set up the state and tap the button,
 * leaving each test to check the outcome. get reads a server URL directly, so tests can check what
 * the server answers apart from the app. The update tests call onRequestPermissionsResult by hand
 * with request code 4.
 */
package com.quabetix.lightpulse.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.activity.account.LoginWitesActivity;
import com.quabetix.lightpulse.activity.password.ChangePwdWitesActivity;
import com.quabetix.lightpulse.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.Scanner;

/** Changing the password, logging out, the update check, About and the privacy and service pages from the settings screen, and PermissionGen's granted/denied delivery (update check, code 4). */
public class SettingsTest extends ScreenCase {
    /**
     * The two permissions the update check asks for; the grant arrays passed to
     * onRequestPermissionsResult follow this order.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private SettingWitesActivity settings() {
        login(BUYER);
        return open(SettingWitesActivity.class);
    }

    private static String get(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // stream as one token.
            return s.useDelimiter("\\A").next();
        }
    }

    private ChangePwdWitesActivity changePwd(String old, String pwd) {
        click(settings(), R.id.btn_change_pwd);
        ChangePwdWitesActivity c = open(ChangePwdWitesActivity.class, started());
        type(c, R.id.edit_old_pwd, old);
        type(c, R.id.edit_new_pwd, pwd);
        type(c, R.id.edit_sure_pwd, pwd);
        click(c, R.id.btn_submit);
        return c;
    }

    @Test
    public void changePassword() throws Exception {
        ChangePwdWitesActivity c = changePwd("123456", "abc789");
        waitFor(() -> "修改成功".equals(toast()));
        // A successful change closes the screen, and the server must now hold the new password.
        assertTrue(c.isFinishing());
        assertEquals("abc789", server.user(BUYER).getString("user_password"));
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        // A wrong old password leaves the screen open and the stored password at its seeded
        // 123456.
        ChangePwdWitesActivity c = changePwd("000000", "abc789");
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(c.isFinishing());
        assertEquals("123456", server.user(BUYER).getString("user_password"));
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        SettingWitesActivity s = settings();
        // The token is saved before logout so that the server can be asked about it afterwards.
        String token = LoginManagerUtil.getInstance().getUser().getLogin_check_token();
        click(s, R.id.btn_logout);
        // The confirmation is a popup window rather than a dialog, so it is found through the
        // application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.txt_sure).performClick();
        assertEquals(LoginWitesActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertFalse(LoginManagerUtil.getInstance().isLogin());
        // The old token must now be answered with 101110, so logging out also ended the session on
        // the server.
        assertTrue(get(server.baseUrl() + "php/user/center?login_check_token=" + token).contains("101110"));
    }

    private SettingWitesActivity checkUpdate(int serverVersion) throws Exception {
        // Inserts an os 0 version row with the given code. As
        // theInstalledVersionIsAlreadyTheLatest shows, code 1 counts as current, so 2 is offered
        // as newer and 1 is not.
        server.store.insert("versions", "id", Store.o("os", 0, "version_code", serverVersion, "version_name", "3.1",
                "content", "修复问题", "url", server.baseUrl() + "files/lp31.apk"));
        SettingWitesActivity s = settings();
        click(s, R.id.btn_upload);
        return s;
    }

    @Test
    public void aNewVersionIsOfferedAndDownloadedOncePermitted() throws Exception {
        SettingWitesActivity s = checkUpdate(2);
        waitFor(() -> shadowOf(s).getLastRequestedPermission() != null);
        // The grant below must use this request code 4 for the result to reach the update check.
        assertEquals(4, shadowOf(s).getLastRequestedPermission().requestCode);
        // Zero is PERMISSION_GRANTED for both permissions, so the version dialog appears with the
        // server's content text.
        s.onRequestPermissionsResult(4, STORAGE, new int[]{0, 0});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
        // The positive button must queue exactly one download, for the apk URL.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DownloadManager dm = s.getSystemService(DownloadManager.class);
        waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        assertEquals(server.baseUrl() + "files/lp31.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void aDeniedStoragePermissionStopsTheUpdate() throws Exception {
        SettingWitesActivity s = checkUpdate(2);
        waitFor(() -> shadowOf(s).getLastRequestedPermission() != null);
        // Denying one of the two permissions is enough to stop the update, with a toast and no
        // dialog.
        s.onRequestPermissionsResult(4, STORAGE, new int[]{0, PackageManager.PERMISSION_DENIED});
        assertEquals("缺乏本地存储权限", toast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withStorageAlreadyGrantedTheUpdateIsOfferedWithoutAsking() throws Exception {
        // With storage granted beforehand, no permission request is made and the dialog comes up
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SettingWitesActivity s = checkUpdate(2);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(null, shadowOf(s).getLastRequestedPermission());
    }

    @Test
    public void theInstalledVersionIsAlreadyTheLatest() throws Exception {
        checkUpdate(1);
        waitFor(() -> "已经是最新版本".equals(toast()));
    }

    @Test
    public void about() throws Exception {
        click(settings(), R.id.btn_about);
        AboutWitesActivity about = open(AboutWitesActivity.class, started());
        assertTrue(shown(about).contains("灯脉"));
    }

    /**
     * Opens the web screen for a settings button and returns its title extra and the body fetched
     * from the URL the WebView loaded, on separate lines, so one regex can match both.
     */
    private String page(int button) throws Exception {
        click(settings(), button);
        Intent web = started();
        WebViewWitesActivity w = open(WebViewWitesActivity.class, web);
        String url = shadowOf((WebView) w.findViewById(R.id.web_content)).getLastLoadedUrl();
        return web.getStringExtra("webtitle") + "\n" + get(url);
    }

    @Test
    public void privacyPolicyAndServiceAgreementAreTheServersPages() throws Exception {
        // Each page's title must match its heading, and the privacy page must also mention the
        // mobile number.
        assertTrue(page(R.id.btn_siyin).matches("(?s)隐私政策\n.*<h2>隐私政策</h2>.*手机号.*"));
        assertTrue(page(R.id.btn_tiaokuan).matches("(?s)服务协议\n.*<h2>服务协议</h2>.*"));
    }
}
