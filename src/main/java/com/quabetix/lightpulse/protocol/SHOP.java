/*
 * Models a shop profile parsed from a server JSON object, together with helper views used for
 * display. fromJson fills the scalar fields with the org.json opt getters and trims the phone
 * numbers and a few text fields. The list fields start empty and fromJson does not touch them, so
 * other code has to fill them. getAssortString joins the names in the product list, and getTels
 * collects the usable phone numbers; both read only fields that are already set. ASSORT is the
 * element type of the product and assort lists and parses its own JSON.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.Utils.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SHOP implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int shop_id;
	public int user_id;
	public String hx_username;
	public String shop_name;
	public String shop_logo;
	public int shop_grade;
	public int shop_evaluate;
	
	public int shop_cate_class;
	public int shop_stores_id;
	public int shop_floor_id;
	public int shop_street_id;
	public int shop_city_id;
	public int by_user_class;
	public int shop_advanced;
	
	public String shop_aptitude;
	
	public String shop_briefing;
	public String shop_briefing_url;
	
	public String shop_latitude;//纬度
	public String shop_longitude;//经度
	
	public String shop_map;
	public String shop_address;
	public String descaddress;
	
	public String shop_introduce;
	public String telephone;
	public String phone;
	public String otherphone1;
	
	public String otherphone2;
	public String otherphone3;
	public String otherphone4;
	

	
	public String cate_map;
	
	public int shop_good_evaluate;
	public int shop_common_evaluate;
	
	public int shop_bad_evaluate;
 
	public int lable_a;
	public int lable_b;
	public int lable_c;
	public int lable_d;
	public int lable_e;
 
	/**
	 * Initialised to empty lists rather than null, so code that iterates them after fromJson sees
	 * zero items instead of failing.
	 */
	public List<ASSORT> product = new ArrayList<ASSORT>();
	public List<ASSORT> assort = new ArrayList<ASSORT>();
	public ArrayList<SHOP_PRODUCT> shop_product_list = new ArrayList<SHOP_PRODUCT>();
	public ArrayList<SHOP_ASSORT> shop_assort_list = new ArrayList<SHOP_ASSORT>();
	public ArrayList<SHOP_PIC> shop_pic_list = new ArrayList<SHOP_PIC>();
	public ArrayList<SHOP_IMG> shop_img_list = new ArrayList<SHOP_IMG>();
	public ArrayList<String> aptitude_img_list = new ArrayList<String>();//资质图片列表
	
	public int admin_id;

	/**
	 * Joins shop_assort of each product entry with the "、" separator. A null or empty list gives
	 * an empty string.
	 */
	public String getAssortString(){
		StringBuilder sb = new StringBuilder();
		if(product!=null&&product.size()>0){
			for(int i = 0;i<product.size();i++){
				// Each name is preceded by the separator, and the leading one is removed
				// afterwards. For names A and B the builder holds "、A、B" and the method returns
				// "A、B".
				sb.append("、"+product.get(i).shop_assort);
			}
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}

	public int shop_col;
	public int shop_preview_id;
	public int article_admin_id;
	public int shop_evaluate_num;
	public int article_admin_show;
	public long preview_time;
	public String article_admin_title;
	public String article_admin_content;
	public String article_admin_pic;
	public String article_admin_time;
	public String article_admin_url;
	public String shop_360url;
	public String activitydesc;
	public int is_col;
	public int is_black;
	/**
	 * Parsed with optDouble, so a missing key leaves NaN here rather than 0.
	 */
	public double lat;
    public double lng;
	/**
	 * Returns phone, then telephone, then otherphone1 to otherphone4, in that order, each only if
	 * it passes its check. Duplicates are kept, so the same number held in two fields appears
	 * twice.
	 */
	public List<String> getTels(){
	    List<String> tels = new ArrayList<String>();
        // phone and telephone are also dropped when they equal "0", a value that the checks on the
        // other four numbers do not test directly.
        if(phone!=null&&!phone.equals("")&&!"0".equals(phone))
			tels.add(phone);
        if(telephone!=null&&!telephone.equals("")&&!telephone.equals("0"))
			tels.add(telephone);
        if(!StringUtils.isEmpty(otherphone1)){
            tels.add(otherphone1);
        }
        if(!StringUtils.isEmpty(otherphone2)){
            tels.add(otherphone2);
        }
        if(!StringUtils.isEmpty(otherphone3)){
            tels.add(otherphone3);
        }
        if(!StringUtils.isEmpty(otherphone4)){
            tels.add(otherphone4);
        }
        return tels;

	}
	
	public static class ASSORT implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public int shop_assort_id;
		public int user_id;
		public String shop_assort;
		public int assort_type;
		
		/**
		 * Reads four keys. assort_type is kept in the entry, although getAssortString uses only
		 * the shop_assort name.
		 */
		public static ASSORT fromJson(JSONObject json){
			ASSORT model = new ASSORT();
			model.shop_assort = json.optString("shop_assort");
			model.shop_assort_id = json.optInt("shop_assort_id");
			model.user_id = json.optInt("user_id");
			model.assort_type = json.optInt("assort_type");
			return model;
		}
	}
	
    /**
     * An absent key gives 0 for the int fields and an empty string for the text fields. Because
     * optString with a key returns a non-null string, the trim calls cannot throw. Trimming phone
     * and telephone turns a value of " 0 " into "0", which getTels then skips.
     */
    public static SHOP fromJson(JSONObject json){
        SHOP model = new SHOP();
        model.is_black = json.optInt("is_black");
        model.shop_preview_id = json.optInt("shop_preview_id");
        model.telephone = json.optString("telephone").trim();
        model.preview_time = json.optLong("preview_time");
        model.article_admin_id = json.optInt("article_admin_id");
    	model.shop_id = json.optInt("shop_id");
        model.admin_id = json.optInt("admin_id");
        model.article_admin_show = json.optInt("article_admin_show");
        model.shop_name = json.optString("shop_name");
        model.article_admin_title = json.optString("article_admin_title");
        model.article_admin_content = json.optString("article_admin_content");
        model.article_admin_pic = json.optString("article_admin_pic");
        model.article_admin_time = json.optString("article_admin_time");
        model.article_admin_url = json.optString("article_admin_url");
        model.shop_logo = json.optString("shop_logo");
        model.user_id = json.optInt("user_id");
        model.shop_grade = json.optInt("shop_grade");
        model.shop_evaluate = json.optInt("shop_evaluate");
        model.shop_cate_class = json.optInt("shop_cate_class");
        model.shop_stores_id = json.optInt("shop_stores_id");
        model.shop_floor_id = json.optInt("shop_floor_id");
        model.shop_street_id = json.optInt("shop_street_id");
        model.shop_city_id = json.optInt("shop_city_id");
        model.shop_col = json.optInt("shop_col");
        model.is_col = json.optInt("is_col");
        model.shop_evaluate_num = json.optInt("shop_evaluate_num");
        model.shop_aptitude = json.optString("shop_aptitude");
        model.shop_briefing_url = json.optString("shop_briefing_url");
        model.shop_briefing = json.optString("shop_briefing");
        model.shop_latitude = json.optString("shop_latitude");
        model.shop_longitude = json.optString("shop_longitude");
        model.shop_address = json.optString("shop_address");
        model.cate_map = json.optString("cate_map");
        model.phone = json.optString("phone").trim();
        model.hx_username = json.optString("hx_username");
        model.shop_map = json.optString("shop_map");
        model.shop_introduce = json.optString("shop_introduce");
        model.shop_good_evaluate = json.optInt("shop_good_evaluate");
        model.shop_common_evaluate = json.optInt("shop_common_evaluate");
        model.shop_bad_evaluate = json.optInt("shop_bad_evaluate");
        model.lable_a = json.optInt("lable_a");
        model.lable_b = json.optInt("lable_b");
        model.lable_c = json.optInt("lable_c");
        model.lable_d = json.optInt("lable_d");
        model.lable_e = json.optInt("lable_e");
        model.descaddress = json.optString("descaddress").trim();
        model.shop_360url = json.optString("shop_360url").trim();
        model.activitydesc = json.optString("activitydesc").trim();
        model.shop_advanced = json.optInt("shop_advanced");
        model.by_user_class = json.optInt("by_user_class");
        // lat and lng come from their own keys and are not derived from shop_latitude or
        // shop_longitude, which stay strings.
        model.lat = json.optDouble("lat");
        model.lng = json.optDouble("lng");

        // The four extra numbers are trimmed, so whitespace-only values become empty strings
        // before getTels checks them.
        model.otherphone1 = json.optString("otherphone1").trim();
        model.otherphone2 = json.optString("otherphone2").trim();
        model.otherphone3 = json.optString("otherphone3").trim();
        model.otherphone4 = json.optString("otherphone4").trim();
        return model;
   }

}
