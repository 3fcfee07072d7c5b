// Stand-in for ShareSDK (MobTech): no share targets are reachable here, a share is reported done to the listener.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme { CLASSIC }
