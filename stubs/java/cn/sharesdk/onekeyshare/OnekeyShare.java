// Stand-in for ShareSDK (MobTech): no share targets are reachable here, a share is reported done to the listener.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/** A plain share sheet: the user picks a platform, which then shares what was set. */
public class OnekeyShare {
    private static final String[] NAMES = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};
    private static final String[] LABELS = {"微信", "微信朋友圈", "QQ", "QQ空间"};
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    /**
     * The silent, theme and dialog-mode settings are only stored with the share values in this
     * stub, while ShareSDK's own share sheet changes its look and steps by them.
     */
    public void setSilent(boolean b) { params.put("silent", b); }
    public void setTheme(OnekeyShareTheme t) { params.put("theme", t); }
    public void setDialogMode(boolean b) { params.put("dialogMode", b); }
    public void disableSSOWhenAuthorize() { params.put("disableSSO", true); }
    public void setTitle(String s) { params.put("title", s); }
    public void setTitleUrl(String s) { params.put("titleUrl", s); }
    public void setText(String s) { params.put("text", s); }
    public void setImagePath(String s) { params.put("imagePath", s); }
    public void setImageUrl(String s) { params.put("imageUrl", s); }
    public void setUrl(String s) { params.put("url", s); }
    public void setComment(String s) { params.put("comment", s); }
    public void setSite(String s) { params.put("site", s); }
    public void setSiteUrl(String s) { params.put("siteUrl", s); }
    public void setVenueName(String s) { params.put("venueName", s); }
    public void setVenueDescription(String s) { params.put("venueDescription", s); }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Offers just these four platforms in a plain list dialog, not ShareSDK's own sheet.
     */
    public void show(Context context) {
        new AlertDialog.Builder(context).setItems(LABELS, (dialog, which) -> {
            Platform p = ShareSDK.getPlatform(NAMES[which]);
            p.setPlatformActionListener(callback);
            p.share(new Platform.ShareParams(params));
        }).show();
    }
}
