/*
 * Static helpers that send a fixed app-promotion web link to social platforms through ShareSDK, or
 * open ShareSDK's one-key share dialog. Each share_ method builds a Platform.ShareParams of type
 * SHARE_WEBPAGE with a fixed title, text and thumbnail plus the caller's link. It then attaches a
 * listener that toasts on completion or cancel and logs errors, and calls share on the platform.
 * The two WeChat methods first scan installed packages with isWeixinAvilible and return early when
 * no match is found. The three show methods instead configure an OnekeyShare in classic dialog
 * mode and call show, which leaves the choice of platform to the user.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ShareUtils {
    /**
     * 分享链接
     *
     * @param context  上下文的Context
     * @param linkUrl  分享的链接
     **/
    //分享到QQ好友
    public static void share_QQFriend(final Context context, String linkUrl) {
        // The listener must be set on this platform object before share() runs, because share
        // starts the request whose outcome is reported through it.
        Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);

        Platform.ShareParams qqParams = new Platform.ShareParams();
        // SHARE_WEBPAGE makes the params describe a link card (title, text, thumbnail and link);
        // for QQ the link itself goes in titleUrl.
        qqParams.setShareType(Platform.SHARE_WEBPAGE);//网页分享的标志。
        qqParams.setTitle("灯脉");//设置标题
        qqParams.setTitleUrl(linkUrl); // 标题的超链接
        qqParams.setText("我正在使用灯脉，小伙伴们快来下载吧");//设置内容
        // The same fixed thumbnail address is repeated in all four share_ methods and in
        // showShareActivity, so changing it means editing each copy.
        qqParams.setImageUrl("http://image.cdn.example/circle/2017-06-19/70ba8b38-7dd1-4c07-80b3-1005a134bdd4.jpg");//设置缩略图，注意图片格式为jpg或png,图片地址为网络地址

        qqPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Feedback goes through ToastUtil.showShort, which reuses one Toast; context is
                // declared final so the anonymous listener can capture it.
                ToastUtil.showShort(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors are only logged under the tag error0, so the user gets no on-screen
                // message when the share fails.
                Log.e("error0", throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showShort(context, "取消分享");
            }
        });
        // Starts the share; the result comes back later through the listener registered above, not
        // as a return value.
        qqPlatform.share(qqParams);
    }

    //分享到QQ空间
    public static void share_Qzone(final Context context, String linkUrl) {
        // Shows a warning toast when no installed package is named com.tencent.mobileqq.
        if (isQQClientAvailable(context) == false) {
            Toast.makeText(context, "未检测到QQ，请先下载QQ客户端后在执行分享", Toast.LENGTH_SHORT).show();
        }
        Platform qzonePlatform = ShareSDK.getPlatform(QZone.NAME);

        Platform.ShareParams qZoneParams = new Platform.ShareParams();
        qZoneParams.setShareType(Platform.SHARE_WEBPAGE);
        qZoneParams.setTitle("灯脉");//设置标题
        qZoneParams.setTitleUrl(linkUrl);  // 标题的超链接
        qZoneParams.setText("我正在使用灯脉，小伙伴们快来下载吧");//设置内容
        qZoneParams.setImageUrl("http://image.cdn.example/circle/2017-06-19/70ba8b38-7dd1-4c07-80b3-1005a134bdd4.jpg");//设置缩略图，注意图片格式为jpg或png,图片地址为网络地址
        // site and siteUrl are set only in this method among the share_ methods; the site URL is
        // the same linkUrl as titleUrl.
        qZoneParams.setSite("灯脉APP下载");
        qZoneParams.setSiteUrl(linkUrl);

        qzonePlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showShort(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("error0", throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showShort(context, "取消分享");
            }
        });
        qzonePlatform.share(qZoneParams);
    }

    //分享到微信好友
    public static void share_WxFriend(final Context context, String linkUrl) {
        // Returns before any platform lookup when no com.tencent.mm package is installed, so
        // neither the listener nor the share is set up.
        if (isWeixinAvilible(context) == false) {
            Toast.makeText(context, "未检测到微信，请先下载微信客户端后在执行分享", Toast.LENGTH_SHORT).show();
            return;
        }
        Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);

        Platform.ShareParams wechatParams = new Platform.ShareParams();
        wechatParams.setShareType(Platform.SHARE_WEBPAGE);
        wechatParams.setTitle("灯脉");//设置标题
        wechatParams.setTitleUrl(linkUrl);  // 标题的超链接
        wechatParams.setText("我正在使用灯脉，小伙伴们快来下载吧");//设置内容
        wechatParams.setImageUrl("http://image.cdn.example/circle/2017-06-19/70ba8b38-7dd1-4c07-80b3-1005a134bdd4.jpg");//设置缩略图，注意图片格式为jpg或png,图片地址为网络地址
        // WeChat reads the link from url, whereas the QQ method relies on titleUrl; both are set
        // to linkUrl here.
        wechatParams.setUrl(linkUrl);

        wechatPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showShort(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("error0", throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showShort(context, "取消分享");
            }
        });
        wechatPlatform.share(wechatParams);
    }

    //分享到微信朋友圈
    public static void share_CircleFriend(final Context context, String linkUrl) {
        if (isWeixinAvilible(context) == false) {
            Toast.makeText(context, "未检测到微信，请先下载微信客户端后在执行分享", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same flow as share_WxFriend but targets WechatMoments, and only url carries the link
        // because titleUrl is not set.
        Platform wechatMonmentPlatform = ShareSDK.getPlatform(WechatMoments.NAME);

        Platform.ShareParams wechatMomentParams = new Platform.ShareParams();
        wechatMomentParams.setShareType(Platform.SHARE_WEBPAGE);
        wechatMomentParams.setTitle("灯脉");//设置标题
        wechatMomentParams.setText("我正在使用灯脉，小伙伴们快来下载吧");//设置内容
        wechatMomentParams.setImageUrl("http://image.cdn.example/circle/2017-06-19/70ba8b38-7dd1-4c07-80b3-1005a134bdd4.jpg");//设置缩略图，注意图片格式为jpg或png,图片地址为网络地址
        wechatMomentParams.setUrl(linkUrl);

        wechatMonmentPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showShort(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("error0", throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showShort(context, "取消分享");
            }
        });
        wechatMonmentPlatform.share(wechatMomentParams);
    }

    //判断微信客户端是否存在
    public static boolean isWeixinAvilible(Context context) {
        // Linear scan over every installed package (flag 0 asks for no extra info) for the exact
        // name com.tencent.mm; a null or empty list gives false.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断QQ客户端是否存在
    public static boolean isQQClientAvailable(Context context) {
        // Same scan as isWeixinAvilible, matching the exact name com.tencent.mobileqq instead.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the one-key share dialog for mUrl. isExternal picks the image: true uses the local
     * filePath, false a fixed network logo. silent is set to the inverse of showEditPage. For
     * example, showShare(ctx, false, null, url, true) sets silent to false and uses the logo,
     * ignoring filePath.
     */
    public static void showShare(Context context, boolean isExternal, String filePath, String mUrl, boolean showEditPage) {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.setSilent(!showEditPage);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // Dialog mode with the CLASSIC theme sets how the platform list is presented, and SSO is
        // disabled for authorization.
        oks.setDialogMode(true);
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("灯脉");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(mUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("邀请你下载使用灯脉。" + mUrl);
        //分享本地图片或网络图片
        if (isExternal) {
            // filePath is passed on unchecked and is only consulted when isExternal is true.
            oks.setImagePath(filePath);
        } else {
            oks.setImageUrl("http://admin.appsite.example/Public/app/img/logo_300.png");
        }
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(mUrl);
        // The text set above appends mUrl to a fixed invitation sentence, so the link also appears
        // in platforms that only show text.
        oks.setComment("分享");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(mUrl);

        //用于设置地图平台的分享参数
        oks.setVenueName("ShareSDK");
        // Venue name and description are fixed strings that only matter for map-type platforms.
        oks.setVenueDescription("This is a beautiful place!");

        // show uses everything configured above, so every setter has to run before this call.
        oks.show(context);
    }

    /**
     * Like showShare, except the caller supplies the title, text and URL. silent is always false,
     * the image is always the fixed network logo, and the URL is not appended to the text.
     */
    public static void showShares(Context context, String Titles, String Text, String Urls) {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.setSilent(false);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(Titles);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(Urls);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(Text);
        //分享网络图片
        oks.setImageUrl("http://admin.appsite.example/Public/app/img/logo_300.png");
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(Urls);
        oks.setComment("分享");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(Urls);

        //用于设置地图平台的分享参数
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");

        // No callback is set here, so the outcome of this dialog is not reported back to the
        // caller.
        oks.show(context);
    }

    /**
     * 分享活动
     */
    public static void showShareActivity(final Context context, String title, String text, String imageUrl, String url, boolean showEditPage) {

        // title, text and imageUrl each fall back to a fixed default when empty: title through
        // TextUtils.isEmpty, text and imageUrl through StringUtils.isEmpty. For example, a null
        // title with text "x" gives the default title and the text "x". url has no fallback.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.setSilent(!showEditPage);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        if (TextUtils.isEmpty(title))
            oks.setTitle("灯脉");
        else
            oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);

        // text是分享文本，所有平台都需要这个字段
        if(StringUtils.isEmpty(text)){
            oks. setText("云上灯都 商机无限");
        }else{
            oks. setText(text);
        }
        
        //分享网络图片
        if(StringUtils.isEmpty(imageUrl)){
            oks.setImageUrl("http://image.cdn.example/circle/2017-06-19/70ba8b38-7dd1-4c07-80b3-1005a134bdd4.jpg");
        }else
            oks.setImageUrl(imageUrl);//网络图片地址
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(url);
        // Unlike the other show methods, site here is a fixed title string rather than
        // R.string.app_name.
        oks.setComment("分享");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("灯脉");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        //用于设置地图平台的分享参数
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");

        //监听分享结果
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showShort(context, "分享成功");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showShort(context, "取消分享");
            }

            // onError has an empty body, so a failed share here is neither shown nor logged,
            // unlike in the share_ methods.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }
        });
        // The callback is attached before show, so both success and cancel toasts use the context
        // captured above.
        oks.show(context);
    }
}
