/*
 * Static helpers that read and write locally stored CHAT_USER and USERS rows through
 * SqliteHelper's shared instance. The friend-list queries load every CHAT_USER row and derive a
 * missing one-letter initial from the pinyin of user_name. They then filter on is_friend (and
 * user_class) and sort by that initial. Upserts look for an existing row by hx_username, user_id
 * or shop_id, then update it or create a new one. clear() deletes all USERS rows and resets
 * is_friend to 0 on every CHAT_USER row. SQL errors are printed and turned into a null or false
 * result rather than thrown.
 */
package com.quabetix.lightpulse.Utils.db;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.quabetix.lightpulse.Utils.PinYinUtils;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.USERS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UserInfoCacheSvc {

	/**
	 * Keyed by hx_username; only getByChatUserName reads it.
	 */
	private static HashMap<String, CHAT_USER> cache = new HashMap<String, CHAT_USER>();

	public static int USER_BUYER = 0;
	public static int USER_FRIEND = 1;
	public static int USER_BLAC = 2;

	/**
	 * 获取所有的本地用户
	 * 
	 * @param buys
	 *            true 取 is_friend 为 2 的用户，false 取 is_friend 为 1 的用户
	 * @return 按首字母排序的用户列表
	 */
	public static List<CHAT_USER> getAllFriendList(boolean buys) {
		// 首先从本地查找
		Dao<CHAT_USER, Integer> userDao = SqliteHelper.getInstance().getUserDao();
		try {
			// Loads the whole table and filters in memory.
			List<CHAT_USER> list = userDao.queryBuilder().query();
			List<CHAT_USER> listbuer = new ArrayList<CHAT_USER>();
			for (CHAT_USER user : list) {
				// Fills the initial only on the loaded object; no update is written here. For
				// example, a name whose pinyin starts with "li" gets "L".
				if(TextUtils.isEmpty(user.filter) && !TextUtils.isEmpty(user.user_name)) {
					user.filter = PinYinUtils.getPinYin(user.user_name).charAt(0) + "";
					user.filter = user.filter.toUpperCase();
				}
				// true keeps is_friend == 2 and false keeps is_friend == 1; rows still without an
				// initial are left out in both cases.
				if (buys) {
					if (user.is_friend == 2
							&& !TextUtils.isEmpty(user.filter)) {
						// 过滤联系人列表
						listbuer.add(user);
					}
				} else {
					if (user.is_friend == 1
							&& !TextUtils.isEmpty(user.filter)) {
						listbuer.add(user);
					}
				}
			}
			Comparator pinYinComparator = new Comparator<CHAT_USER>() {
				@Override
				public int compare(CHAT_USER lfs, CHAT_USER rfs) {
					// Every kept user has a non-empty filter, so the order comes from the first
					// characters. For example, 'A' (65) against 'C' (67) gives -2.
					if (lfs.filter.length() > 0 && rfs.filter.length() > 0) {
						return lfs.filter.charAt(0) - rfs.filter.charAt(0);
					}
					return ' ';
				}
			};
			if(listbuer.size() > 1){
				Collections.sort(listbuer, pinYinComparator);
			}
			return listbuer;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// null only on an SQL error; no matching rows gives an empty list.
		return null;
	}
	
	/**
	 * 判断是否已读
	 * @return
	 */
	public static boolean isHaveRead(int id) {
		Dao<CHAT_USER, Integer> userDao = SqliteHelper.getInstance().getUserDao();
		try {
			// Only the first row, in whatever order the query returns rows, is compared; an empty
			// table gives false.
			Iterator<CHAT_USER> iterator = userDao.queryBuilder().query().iterator();
			if (iterator.hasNext()) {
				// 只比较第一条记录
				return iterator.next().user_id == id;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取所有的本地用户
	 * 
	 * @return buyer-friend
	 */
	public static List<CHAT_USER> getBuyerFriendList() {
		// 首先从本地查找
		Dao<CHAT_USER, Integer> userDao = SqliteHelper.getInstance().getUserDao();
		try {
			List<CHAT_USER> list = userDao.queryBuilder().query();
			List<CHAT_USER> listbuer = new ArrayList<CHAT_USER>();
			for (CHAT_USER user : list) {
				// Keeps rows with is_friend 1 and user_class 0.
				if (user.is_friend == 1
						&& user.user_class == 0) {
					// 过滤联系人列表
					listbuer.add(user);
				}
				// Runs after the add, but the list holds the same object, so kept users have their
				// initial before sorting.
				if(TextUtils.isEmpty(user.filter) && !TextUtils.isEmpty(user.user_name)) {
					user.filter = PinYinUtils.getPinYin(user.user_name).charAt(0) + "";
					user.filter = user.filter.toUpperCase();
				}
			}
			Comparator pinYinComparator = new Comparator<CHAT_USER>() {
				@Override
				public int compare(CHAT_USER lfs, CHAT_USER rfs) {
					boolean le = TextUtils.isEmpty(lfs.filter);
					boolean re = TextUtils.isEmpty(rfs.filter);
					// Users without an initial sort after those with one. Left empty and right set
					// gives 1 - 0 = 1; both empty gives 0.
					if (le || re) {
						return (le ? 1 : 0) - (re ? 1 : 0);
					}
					return lfs.filter.charAt(0)- rfs.filter.charAt(0);
				}
			};
			Collections.sort(listbuer, pinYinComparator);
			return listbuer;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取用户信息(环信的用户名)
	 * @param hxUsername
	 *            环信用户名
	 * @return
	 */
	public static CHAT_USER getByChatUserName(String hxUsername) {
		CHAT_USER user = null;
		// 如果从Cache中查找
		if (cache.containsKey(hxUsername)) {
			user = cache.get(hxUsername);
		}
		if (user != null) {
			return user;
		}
		// 首先从本地查找
		Dao<CHAT_USER, Integer> userDao = SqliteHelper.getInstance().getUserDao();
		try {
			// queryForFirst gives null when no row matches; the result is not added to the cache.
			user =  userDao.queryBuilder().where().eq("hx_username",hxUsername).queryForFirst();
			return user;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取用户信息
	 * @param id
	 * @return
	 */
	public static CHAT_USER getById(int id) {
		// 从本地读取
		Dao<CHAT_USER, Integer> userDao = SqliteHelper.getInstance().getUserDao();
		try {
			// Matches on the user_id column, not the record id.
			CHAT_USER user = userDao.queryBuilder().where().eq("user_id",id).queryForFirst();
			return user;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取店铺信息
	 * 
	 * @param id
	 * @return
	 */
	public static USERS getByIds(int id) {
		// 从本地读取
	Dao<USERS, Integer> userDao = SqliteHelper.getInstance().getUserDaos();
		// getUserDaos returns null if DAO creation failed, so no query is attempted then.
		if (userDao != null) {
			try {
				USERS user = userDao.queryBuilder().where().eq("shop_id",id).queryForFirst();

				return user;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;

	}
	/**
	 * 新增或更新本地用户
	 * 
	 * @param hx_username
	 *            环信用户名
	 * @param user_name
	 *            用户名
	 * @param user_avatar
	 *            用户头像
	 * @param user_id
	 *            用户ID，为0时不修改
	 * @param user_class
	 *            用户类型，为0时不修改
	 * @return
	 */
	public static boolean createOrUpdate(String hx_username,
										 String user_name,
										 String user_avatar,int user_id,int user_class) {
		try {
			Dao<CHAT_USER, Integer> userDao = SqliteHelper.getInstance().getUserDao();
			// A match found here decides between update and create.
			CHAT_USER user = getByChatUserName(hx_username);
			boolean success = false;
			boolean isExist = false;
			if (user == null) {
				user = new CHAT_USER();
				isExist = false;
			} else {
				isExist = true;
			}
			// Name, hx_username and avatar are always overwritten, even with null.
			user.user_name = user_name;
			user.hx_username = hx_username;
			user.user_avatar = user_avatar;
			// 0 means keep the stored value. For example, updating a stored class-2 user with
			// user_class 0 leaves it at 2.
			if(user_id!= 0){
				user.user_id = user_id;
			}
			if(user_class != 0){
				user.user_class = user_class;
			}
			if (isExist) {
				// Success means at least one row was affected.
				success = userDao.update(user) > 0;
			} else {
				success = userDao.create(user) > 0;
			}
			if (success) {
				Log.i("UserInfoCacheSvc", "操作成功~");
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("UserInfoCacheSvc", "操作异常~");
		}
		return false;
	}
	public static boolean createOrUpdate(CHAT_USER user) {
		if (user == null) {
			return false;
		}
		try {
			boolean success = false;
			Dao<CHAT_USER, Integer> userDao =  SqliteHelper.getInstance().getUserDao();
			CHAT_USER localUser = null;
			// Matches on hx_username when present, otherwise on user_id.
			if(!TextUtils.isEmpty(user.hx_username)) {
				localUser = getByChatUserName(user.hx_username);
			} else {
				localUser = getById(user.user_id);
			}

			if (localUser == null) {
				success = userDao.create(user) > 0;
			} else {
				// Copies the stored record id so the update targets the existing row; all other
				// columns take the incoming values.
				user.setRecordId(localUser.getRecordId());
				success = userDao.update(user) > 0;
			}
			if (success) {
				Log.i("UserInfoCacheSvc", "操作成功~");
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("UserInfoCacheSvc", "操作异常~");
		}
		return false;
	}
	
	public static boolean createOrUpdates(USERS user) {
		if (user == null) {
			return false;
		}
		try {
			boolean success = false;
			// Closes the shared helper (when the CHAT_USER DAO was fetched), so the next line gets
			// a newly built helper.
			SqliteHelper.getInstance().clears();
			Dao<USERS, Integer> userDao = SqliteHelper.getInstance().getUserDaos();
			USERS localUser = null;
			// shop_id 0 skips the lookup, so such a record is always created.
			if(user.shop_id!= 0) {
				localUser = getByIds(user.shop_id);
			}
			if (localUser == null) {
				success = userDao.create(user) > 0;
			} else {
				// Unlike the CHAT_USER version, no record id is copied; the update uses the id
				// already on the passed object.
				success = userDao.update(user) > 0;
			}
			if (success) {
				Log.i("UserInfoCacheSvc", "操作成功~");
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("UserInfoCacheSvc", "操作异常~");
		}
		return false;
	}
	public static boolean createOrUpdates() {
		try {
			// Deletes every USERS row; the result is false whether or not this succeeds.
			SqliteHelper.getInstance().getUserDaos().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("UserInfoCacheSvc", "操作异常~");
		}
		return false;
	}
	
	public static void clear() {
		Dao<CHAT_USER, Integer> userDao =  SqliteHelper.getInstance().getUserDao();
		// Wipes all USERS rows before the CHAT_USER reset.
		createOrUpdates();
		try {
			List<CHAT_USER> localUsers = userDao.queryBuilder().query();
			for (CHAT_USER localUser : localUsers) {
				// Each row is saved back through createOrUpdate(CHAT_USER), which finds it again
				// by hx_username or user_id.
				localUser.is_friend = 0;
				createOrUpdate(localUser);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
