/*
 * Gives the app one shared ORMLite helper for a local SQLite database with two tables, mapped by
 * CHAT_USER and USERS. getInstance lazily builds the helper on the application context. The two
 * DAO getters create their DAO on first call and keep it in a field. A new database gets both
 * tables; any version change drops both and recreates them, so all stored rows are lost. clears()
 * closes and discards the shared helper, so the next getInstance call builds a fresh one with no
 * cached DAOs.
 */
package com.quabetix.lightpulse.Utils.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quabetix.lightpulse.LightPulseApp;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.USERS;

/**
 * 创建表，操作数据的实例
 */
public class SqliteHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "mcar.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which wipes both tables.
	 */
	private static final int DATABASE_VERSION = 2;
	
	/**
	 * Created on first getInstance call; set back to null by clears().
	 */
	private static SqliteHelper mInstance;

	/**
	 * Null until getUserDao succeeds; reused on later calls.
	 */
	private Dao<CHAT_USER, Integer> mUserInfoDao = null;
	/**
	 * Null until getUserDaos succeeds; reused on later calls.
	 */
	private Dao<USERS, Integer> mUserInfoDaos = null;
	
	public SqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static SqliteHelper getInstance() {
		if (mInstance == null) {
			mInstance = new SqliteHelper(LightPulseApp.getInstance());
		} 
		return mInstance;
	}

	/**
	 * 初始化数据表
	 */
	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			// Runs only for a new database file, so the tables do not exist yet when they are
			// created.
			TableUtils.createTable(connectionSource, CHAT_USER.class);
			TableUtils.createTable(connectionSource, USERS.class);
		} catch (SQLException e) {
			Log.e(SqliteHelper.class.getName(), "Unable to create datbases", e);
		}catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true argument makes a missing table be ignored rather than raising an error.
			TableUtils.dropTable(connectionSource, CHAT_USER.class, true);
			TableUtils.dropTable(connectionSource, USERS.class, true);
			// Rebuilds both tables empty after the drops.
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			Log.e(SqliteHelper.class.getName(),
					"Unable to upgrade database from version " + oldVersion
							+ " to new " + newVersion, e);
		}catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empties only the CHAT_USER table; USERS rows are kept.
	 */
	public void clear() {
		try {
			TableUtils.clearTable(connectionSource, CHAT_USER.class);
		} catch (SQLException e) {
			Log.e(SqliteHelper.class.getName(), "Unable to clear datbases", e);
		}catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public void clears() {
		// Does nothing unless the CHAT_USER DAO has been fetched.
		if (mInstance != null && mUserInfoDao != null) {
			mInstance.close();
			mInstance = null;
			mUserInfoDao = null;
		}
	}
	
	public Dao<CHAT_USER, Integer> getUserDao() throws SQLException {
		if (mUserInfoDao == null) {
			try {
				// If DAO creation fails, the error is printed and null is returned.
				mUserInfoDao = getDao(CHAT_USER.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return mUserInfoDao;
	}

	public Dao<USERS, Integer> getUserDaos() throws SQLException {

		if (mUserInfoDaos == null) {
			try {
				// Same lazy pattern as getUserDao; returns null if DAO creation fails.
				mUserInfoDaos = getDao(USERS.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return mUserInfoDaos;
	}
}
