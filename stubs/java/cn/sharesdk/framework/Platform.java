// Stand-in for ShareSDK (MobTech): no share targets are reachable here, a share is reported done to the listener.
package cn.sharesdk.framework;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mykar.framework.ApplicationHolder;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;
    public static final int OPEN_WXMINIPROGRAM = 12;

    /** What is shared: the values the app sets, by name. */
    public static class ShareParams {
        final HashMap<String, Object> values;

        public ShareParams() {
            this(new HashMap<String, Object>());
        }

        public ShareParams(HashMap<String, Object> values) {
            this.values = values;
        }

        public void setShareType(int type) { values.put("shareType", type); }
        public void setTitle(String s) { values.put("title", s); }
        public void setTitleUrl(String s) { values.put("titleUrl", s); }
        public void setText(String s) { values.put("text", s); }
        public void setImageUrl(String s) { values.put("imageUrl", s); }
        public void setUrl(String s) { values.put("url", s); }
        public void setSite(String s) { values.put("site", s); }
        public void setSiteUrl(String s) { values.put("siteUrl", s); }
        public void setWxUserName(String s) { values.put("wxUserName", s); }
        public void setWxPath(String s) { values.put("wxPath", s); }
    }

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Reports the share done on the main thread, as the service does once the target app has taken it. */
    public void share(ShareParams params) {
        if (Integer.valueOf(OPEN_WXMINIPROGRAM).equals(params.values.get("shareType"))) {
            // a mini-program launch opens WeChat at the program's page (WeChat's own link for it)
            ApplicationHolder.getmApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/business/")
                    .buildUpon().appendQueryParameter("username", String.valueOf(params.values.get("wxUserName")))
                    .appendQueryParameter("path", String.valueOf(params.values.get("wxPath"))).build())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>()));
    }
}
