/*
 * Carries no fields, so subscribers learn only that the event occurred.
 */
package com.quabetix.lightpulse.broadcastEvent;

public class EventChangeAlbumImg {
//编辑相册界面,修改图片后返回刷新相册封面
}
