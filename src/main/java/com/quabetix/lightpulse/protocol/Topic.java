/*
 * Holds one feed post parsed from JSON, with its reviews and votes kept as lists of Review and
 * Vote. The photo list, per-user vote lookups and comma-joined voter names are derived lazily and
 * cached. deleteVote and copyValue reset the vote caches and drop caller tags, so vote changes
 * made directly on voteItems leave those lookups stale. The tag fields and voteString are
 * transient and come back empty after deserialization, while the vote map is serialized with the
 * post.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.widget.topic.IPicture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Topic implements Serializable {
	private static final long serialVersionUID = 8294180014912103005L;

	/**
	 * 纯文本
	 */
	public static final int TYPE_NORMAL = 0;
	/**
	 * 有网页
	 */
	public static final int TYPE_LINK = 1;

	public int keyid;// 主键id
	public String content;// 动态内容
	public String linkdata;// 链接网页地址
	public int userid;// 用户id
	public long sendtime;// 发布时间
	public int votes;// 点赞数量
	public int reviews;// 评论数
	public int topictype;// 内容结构 0暂无（仅文字）、1链接网页
	public String position;// 位置
	public int longitude;// 经度
	public int latitude;// 纬度
	public String attachments;// 附件
	public String thumbnails; // 缩略图
	public int status;// 状态 0正常、1关闭、其他
	public String author;// 动态源作者用户名
	public String authorIcon;// 头像
	public int fans;// 关注数量
	public boolean attention;// 你关注的
	public List<Review> reviewItems; // 评论详情
	public List<Vote> voteItems; // 点赞详情

	/**
	 * Built on the first getPhotos call and reused afterwards.
	 */
	private List<IPicture> photos = null;
	// 要显示的评论数量
	private int showCount = 3;
	// 显示所有的评论
	private boolean showAll = false;
	// 已点赞的检查信息,值为点赞id,null为未点赞
	private HashMap<Integer, Integer> voteedValues = new HashMap<Integer, Integer>();

	// 自定义传递数据
	private transient Object tag = null;
	private transient HashMap<Integer, Object> tags = null;

	public Topic() {
		this.reviewItems = new ArrayList<Review>();
		this.voteItems = new ArrayList<Vote>();
	}

	public static Topic fromJson(JSONObject json) {
		Topic t = new Topic();
		t.keyid = json.optInt("keyid");
		t.content = json.optString("content");
		t.linkdata = json.optString("linkdata");
		t.userid = json.optInt("userid");
		t.sendtime = json.optLong("sendtime");
		t.votes = json.optInt("votes");
		t.reviews = json.optInt("reviews");
		t.topictype = json.optInt("topictype");
		t.position = json.optString("position");
		t.longitude = json.optInt("longitude");
		t.latitude = json.optInt("latitude");
		t.attachments = json.optString("attachments");
		t.thumbnails = json.optString("thumbnails");
		t.status = json.optInt("status");
		t.author = json.optString("author");
		t.authorIcon = json.optString("authorIcon");
		t.fans = json.optInt("fans");
		t.attention = json.optBoolean("attention");

		t.reviewItems = new ArrayList<Review>();
		JSONArray comentArray = json.optJSONArray("reviewItems");
		if (comentArray != null && comentArray.length() > 0) {
			for (int i = 0; i < comentArray.length(); i++) {
				Review item = Review.fromJson(comentArray.optJSONObject(i));
				t.reviewItems.add(item);
			}
		}
		t.voteItems = new ArrayList<Vote>();
		JSONArray likeArray = json.optJSONArray("voteItems");
		if (likeArray != null && likeArray.length() > 0) {
			for (int i = 0; i < likeArray.length(); i++) {
				Vote vote = Vote.fromJson(likeArray.optJSONObject(i));
				t.voteItems.add(vote);
			}
		}
		return t;
	}

	/**
	 * Splits attachments and thumbnails on commas and pairs them by index, up to the shorter list,
	 * tagging each Picture with this post's keyid. For example, two attachments and one thumbnail
	 * give one photo. Empty attachments give an empty list.
	 */
	public List<IPicture> getPhotos() {
		if (photos == null) {
			photos = new ArrayList<IPicture>();
			if (!StringUtils.isNullOrEmpty(this.attachments)) {
				String[] pics = this.attachments.split(",");
				String[] spics = this.thumbnails.split(",");
				for (int i = 0; i < pics.length && i < spics.length; i++) {
					Picture p = new Picture(keyid, pics[i], spics[i]);
					photos.add(p);
				}
			}
		}
		return photos;
	}

	/**
	 * With showAll set, this is the full review count; otherwise it is showCount, default 3, even
	 * when fewer reviews exist.
	 */
	public int getShowCount() {
		if (showAll) {
			return reviewItems.size();
		}
		return showCount;
	}

	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}

	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	/**
	 * 检查是否已点赞
	 */
	public boolean checkVoteed(int currentUserId) {
		// containsKey separates a cached "not voted" result, stored as null, from a user who has
		// not been looked up yet.
		if (voteedValues.containsKey(currentUserId)) {
			return voteedValues.get(currentUserId) != null;
		}
		// An empty vote list returns false without caching the result.
		if (voteItems == null || voteItems.size() == 0) {
			return false;
		}
		for (Vote vote : voteItems) {
			if (currentUserId == (vote.userid)) {
				voteedValues.put(currentUserId, vote.keyid);
				return true;
			}
		}
		// Caches the miss so that later calls for this user skip the scan.
		voteedValues.put(currentUserId, null);
		return false;
	}

	/**
	 * 返回点赞ID
	 */
	public Integer getVoteId(int currentUserId) {
		// Shares its cache with checkVoteed and returns the matching vote's keyid or null.
		if (voteedValues.containsKey(currentUserId)) {
			return voteedValues.get(currentUserId);
		}
		if (voteItems == null || voteItems.size() == 0) {
			return null;
		}
		for (Vote vote : voteItems) {
			if (currentUserId == (vote.userid)) {
				voteedValues.put(currentUserId, vote.keyid);
				return vote.keyid;
			}
		}
		voteedValues.put(currentUserId, null);
		return null;
	}

	/**
	 * 删除点赞
	 */
	public void deleteVote(int userid) {
		// The caches are cleared first so that both vote lookups and the voter-name string are
		// rebuilt from the shortened list.
		this.clearData();
		voteString = null;
		for (int i = 0; i < voteItems.size(); i++) {
			Vote vote = voteItems.get(i);
			// Only the first vote by this user is removed, and votes drops by one. If no vote
			// matches, the count is unchanged.
			if (vote.userid == userid) {
				voteItems.remove(i);
				this.votes--;
				break;
			}
		}
	}

	/**
	 * 清除数据
	 */
	private void clearData() {
		voteedValues.clear();
		tag = null;
		tags = null;
	}

	/**
	 * 赋值
	 */
	public void copyValue(Topic topic) {
		// Copies every public field except the list objects themselves, which are kept and
		// refilled so that any holder of this post's lists sees the new items. The items are
		// shared with the source topic, and showCount and showAll keep their old values.
		this.clearData();
		this.keyid = topic.keyid;
		this.content = topic.content;
		this.linkdata = topic.linkdata;
		this.userid = topic.userid;
		this.sendtime = topic.sendtime;
		this.votes = topic.votes;
		this.reviews = topic.reviews;
		this.topictype = topic.topictype;
		this.position = topic.position;
		this.longitude = topic.longitude;
		this.latitude = topic.latitude;
		this.attachments = topic.attachments;
		this.thumbnails = topic.thumbnails;
		this.status = topic.status;
		this.author = topic.author;
		this.authorIcon = topic.authorIcon;
		this.fans = topic.fans;
		this.attention = topic.attention;
		if (this.voteItems != null) {
			this.voteItems.clear();
			this.voteItems.addAll(topic.voteItems);
		} else {
			this.voteItems = topic.voteItems;
		}
		if (this.reviewItems != null) {
			this.reviewItems.clear();
			this.reviewItems.addAll(topic.reviewItems);
		} else {
			this.reviewItems = topic.reviewItems;
		}
		this.voteString = null;
	}

	private transient String voteString;

	/**
	 * Joins voter usernames with commas and trims the last comma, so users u1 and u2 give u1,u2.
	 * The result is cached until deleteVote or copyValue clears it.
	 */
	public String getVoteStringList() {
		if (voteString == null) {
			StringBuilder builder = new StringBuilder();
			for (Vote v : voteItems) {
				builder.append(v.username);
				builder.append(",");
			}
			if (builder.length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
			}
			voteString = builder.toString();
		}
		return voteString;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Returns null when no tag map exists yet or when the id has no entry.
	 */
	public Object getTag(int tagId) {
		if (tags == null) {
			return null;
		}
		return tags.get(tagId);
	}

	/**
	 * Creates the map on first use.
	 */
	public void setTag(int tagId, Object tag) {
		if (tags == null) {
			tags = new HashMap<Integer, Object>();
		}
		this.tags.put(tagId, tag);
	}

}
