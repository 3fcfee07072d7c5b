// Stand-in for ShareSDK (MobTech): no share targets are reachable here, a share is reported done to the listener.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    static {
        for (Platform p : new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new QZone()}) PLATFORMS.put(p.getName(), p);
    }

    /** The platform of that name, or null for one the app does not share to. */
    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }
}
