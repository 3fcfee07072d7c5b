/*
 * Read-only group-buy list item: there are no setters or parsing here, only getters over private
 * fields.
 */
package com.quabetix.lightpulse.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团列表
 */
public class GROUP_LIST {
	private int activity_id;
	private List<String> activity_img = new ArrayList<String>();	//轮播图
	private String activity_type;		//活动状态
	private String activity_title;		//主标题
	private String activity_subtitle;	//副标题
	/**
	 * These are seconds, so multiply by 1000 before passing them to Java time APIs that take
	 * milliseconds.
	 */
	private long start_time;	//开始时间 时间戳（秒）
	private long end_time;		//结束时间 时间戳（秒）

	public int getActivity_id() {
		return activity_id;
	}

	public List<String> getActivity_img() {
		// Never returns null. When the field is null a fresh empty list is returned, and anything
		// added to that list is not kept.
		return activity_img == null ? new ArrayList<String>() : activity_img;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public String getActivity_subtitle() {
		return activity_subtitle;
	}

	public long getStart_time() {
		return start_time;
	}

	public long getEnd_time() {
		return end_time;
	}
}
