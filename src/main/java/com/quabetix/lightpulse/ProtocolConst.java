/*
 * Builds request URLs from a server base read from the lightpulse.server system property, with a
 * local default when it is unset. PHP routes go under php/ and Java routes under java/, both
 * through join. Share URLs add URL-encoded query values.
 */
package com.quabetix.lightpulse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 服务器地址：取系统属性 lightpulse.server（默认本机），PHP 接口在 <server>php/，JAVA 接口在 <server>java/
 */
public class ProtocolConst {

	public static String getServer() {
		String server = System.getProperty("lightpulse.server", "http://localhost:8080/");
		// Ensures a trailing slash, so appending php/ or java/ leaves a single separator.
		return server.endsWith("/") ? server : server + "/";
	}

	private static String join(String base, String route) {
		if (route == null) return base;
		// A route that already has a scheme is returned unchanged, and leading slashes are
		// stripped from the rest.
		if (route.contains("://")) return route;	//已是完整地址
		while (route.startsWith("/")) route = route.substring(1);
		// Because leading slashes are gone, "/page/x" and "page/x" give the same URL.
		return base + route;
	}

	/** PHP 接口 */
	public static String getUrl(String route) {
		return join(getServer() + "php/", route);
	}

	/** JAVA 接口 */
	public static String getJavaUrl(String route) {
		return join(getServer() + "java/", route);
	}

	/** 应用自己网站（写死的 *.example 地址）的页面改由本机服务器提供，如服务协议 Home/Index/agreement.html */
	public static String local(String url) {
		// Only a scheme plus host ending in .example is swapped for the PHP base; the path after
		// it is kept.
		return url == null ? null : url.replaceFirst("^https?://[^/]+\\.example/", getUrl(""));
	}

	/** 隐私政策 */
	public static String getSiyinUrl() {
		return getUrl("page/privacy");
	}

	/** 店铺分享链接 */
	public static String getShopSharpUrl(int shopId, String mobile) {
		return getUrl("share/shop?shop_id=" + shopId + "&mobile=" + encode(mobile));
	}

	/** 文章分享链接 */
	public static String getArticleidSharpUrl(int articleId, String mobile) {
		return getUrl("share/article?article_id=" + articleId + "&mobile=" + encode(mobile));
	}

	private static String encode(String s) {
		try {
			// Null becomes an empty value rather than the text null.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
