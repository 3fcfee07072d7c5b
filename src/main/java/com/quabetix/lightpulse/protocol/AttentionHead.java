/*
 * Assembles the header block of an attention page from JSON: two icon strings, lists of NEWS built
 * from the jokes and news arrays, and a notice handed to Notice.formJson.
 */
package com.quabetix.lightpulse.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionHead {
		public String headIcon = "";
		public String jokeIcon = "";
		public List<NEWS> jokes;	
		public List<NEWS> news;
		public String noticeIcon = "";
		public Notice notice;
		
		public static AttentionHead fromJson(JSONObject json){
			AttentionHead hall = new AttentionHead();
			hall.headIcon = json.optString("headIcon");
			hall.jokeIcon = json.optString("jokeIcon");
			// The list is created before the array check, so jokes and news are always non-null
			// and are simply empty when the array is missing or empty.
			hall.jokes = new ArrayList<>();
			JSONArray array = json.optJSONArray("jokes");
			if(array != null && array.length() > 0){
				for (int i = 0; i < array.length(); i++) {
					NEWS news = NEWS.fromJson(array.optJSONObject(i));
					hall.jokes.add(news);
				}
			}
			hall.news = new ArrayList<>();
			array = json.optJSONArray("news");
			if(array != null && array.length() > 0){
				for (int i = 0; i < array.length(); i++) {
					NEWS news = NEWS.fromJson(array.optJSONObject(i));
					hall.news.add(news);
				}
			}
			hall.noticeIcon = json.optString("noticeIcon");
			// optJSONObject yields null when notice is missing, and that null is passed straight
			// to Notice.formJson.
			hall.notice =Notice.formJson(json.optJSONObject("notice"));
			return hall;
		}
}
