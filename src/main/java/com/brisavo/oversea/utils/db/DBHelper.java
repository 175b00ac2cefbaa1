/*
 * Stores SDK user accounts and payment order records in a local SQLite database and reads them
 * back as UserInfoBean and OrderHistory objects. The constructor opens one connection, and every
 * query and write method shares it through the database field. SQLiteOpenHelper calls onCreate and
 * onUpgrade to build the two tables; an upgrade drops both tables and recreates them. User writes
 * go through insertOrUpdate, which builds one ContentValues row and either inserts it or rewrites
 * every row with the same userId, and updateUserEmail reuses that update path. setDataBaseNULL
 * closes the shared connection and clears the field, ending use of this instance.
 */
package com.brisavo.oversea.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brisavo.oversea.bean.OrderHistory;
import com.brisavo.oversea.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库访问处理类
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final int DB_VERSION = 1;// 数据库版本号
	public static final String DB_NAME = "bf_sdk";// 数据库名称
	/**
	 * Shared connection opened in the constructor and used by every method below; it is null after
	 * setDataBaseNULL.
	 */
	private SQLiteDatabase database; // 操作数据库的
	public static final String USER_TABLE = "user_table"; // 用户信息表
	/**
	 * Nothing in this schema makes userId unique, so one userId can own several rows with
	 * different appId values, which updateUserInfo and queryAllUserByUserId work through row by
	 * row.
	 */
	public static final String CREATE_USER_TABLE_SQL = "create table  if not exists "
			+ USER_TABLE
			+ " (_id integer primary key,userId INTEGER, merchantID INTEGER, userName text, password text, accountType INTEGER, userType INTEGER, thirdPartyId text, email text, nickName text, clientDate text, appId INTEGER)";
	public static final String ORDER_LIST_TABLE = "order_list_table";// 订单表
	/**
	 * SQLite gives integer affinity to any declared type name containing INT, so the numeric
	 * columns here store integers whatever their spelling.
	 */
	public static final String CREATE_ORDERLIST_TABLE_SQL = "CREATE TABLE  if not exists "
			+ ORDER_LIST_TABLE
			+ "(_id INTEGER PRIMARY KEY  AUTOINCREMENT, userId INTERGER, appId INTERGER, merchantID INTEGER, transactionId TEXT, amount TEXT, currency TEXT, channel INTERGER, status INTERGER,chargingType INTERGER,clientDate TEXT)";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// On first use this creates the file and runs onCreate; it normally returns the same
		// writable connection as getWritableDatabase, which the insert, update and delete methods
		// rely on.
		database = this.getReadableDatabase();
	}

		/**
		 * Returns the new row id, or -1 when SQLite rejects the row; insertOrUpdate ignores this
		 * result.
		 */
		private long insertUserInfo(ContentValues contentValues) {
			return database.insert(USER_TABLE, null, contentValues);
		}

	/**
	 * The cursor must already sit on a row; password and clientDate are not copied here, so beans
	 * built through this method leave them unset, while queryGuest fills them.
	 */
	private void setUserInfo(UserInfoBean user, Cursor userCursor) {
		user.setUserId(userCursor.getInt(userCursor.getColumnIndex("userId")));
		user.setUserName(userCursor.getString(userCursor
				.getColumnIndex("userName")));
		user.setAccountType(userCursor.getInt(userCursor
				.getColumnIndex("accountType")));
		user.setUserType(userCursor.getInt(userCursor
				.getColumnIndex("userType")));
		user.setThirdPartyId(userCursor.getString(userCursor
				.getColumnIndex("thirdPartyId")));
		user.setEmail(userCursor.getString(userCursor.getColumnIndex("email")));
		user.setAppKey(userCursor.getString(userCursor.getColumnIndex("appId")));
		user.setNickName(userCursor.getString(userCursor.getColumnIndex("nickName")));
	}

	/**
	 * 更新用户信息
	 * 
	 * @param mContentValues
	 * @param userId
	 */
	private void updateUserInfo(ContentValues mContentValues,
			int userId) {
		// getAsString turns an integer value into its decimal text, so updateUserEmail passing 3
		// compares as "3" against each stored appKey.
		String appId = mContentValues.getAsString("appId");
		List<UserInfoBean> users = queryAllUserByUserId(userId);
		for (UserInfoBean userInfoBean : users) {
			// Each row gets its own copy so that removing appId for one row does not strip it from
			// the values used for the next row.
			ContentValues mValues = new ContentValues(mContentValues);
			// A row with a different appId keeps its own appId but still takes every other column;
			// e.g. user 5 with rows appId 1 and 2 updated with appId 2 changes both rows' names
			// and email, and only row 2 has its appId rewritten.
			if (!userInfoBean.getAppKey().equals(appId)) {
				mValues.remove("appId");
			}
			database.update(USER_TABLE, mValues, "userId=? and appId=?",
					new String[]{String.valueOf(userId),
							String.valueOf(userInfoBean.getAppKey())});
		}
	}

	/**
	 * Deletes every row with this userName across all appId values and returns how many were
	 * removed.
	 */
	public int deleteUser(String userName) {
		return database.delete(USER_TABLE, "userName=?",
				new String[] { String.valueOf(userName) });
	}
	
	/**
	 * 查询用户的订单列表
	 * 
	 * @param appKey
	 * 
	 * @param userId
	 * @return
	 */

	public List<OrderHistory> getOrderListByUserId(String appKey, int userId) {
		ArrayList<OrderHistory> ordersList = new ArrayList<OrderHistory>();
		StringBuffer sb = new StringBuffer("select * from ");
		sb.append(ORDER_LIST_TABLE);
		sb.append(" where userId=" + userId);
		sb.append(" and appId = ?");
		// userId is written into the SQL text while appKey is bound as an argument.
		Cursor cursor = database.rawQuery(sb.toString(), new String[] { String.valueOf(appKey) });
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String transactionId = cursor.getString(cursor.getColumnIndex("transactionId"));
			String amount = cursor.getString(cursor.getColumnIndex("amount"));
			String currency = cursor.getString(cursor.getColumnIndex("currency"));
			int channel = cursor.getInt(cursor.getColumnIndex("channel"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			int chargingType = cursor.getInt(cursor.getColumnIndex("chargingType"));
			String clientDate = cursor.getString(cursor.getColumnIndex("clientDate"));
			
			OrderHistory orderHistory = new OrderHistory();
			// appKey and userId come from the arguments, which the where clause matches to the
			// row's values.
			orderHistory.setAppKey(appKey);
			orderHistory.setUserId(userId);
			orderHistory.setTransactionId(transactionId);
			orderHistory.setAmount(amount);
			orderHistory.setCurrency(currency);
			orderHistory.setChannel(channel);
			orderHistory.setStatus(status);
			orderHistory.setChargingType(chargingType);
			orderHistory.setClientDate(clientDate);
			ordersList.add(orderHistory);
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return ordersList;
	}

	

	/**
	 * 插入或更新用户信息
	 * 
	 * @param userInfo
	 */
	public void insertOrUpdate(UserInfoBean userInfo, boolean isUpdate) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("userId", userInfo.getUserId());
		mContentValues.put("userName", userInfo.getUserName());
		mContentValues.put("password", userInfo.getUserPassword());
		mContentValues.put("userType", userInfo.getUserType());
		// The bean's appKey is stored in the appId column, and setUserInfo reads it back the same
		// way.
		mContentValues.put("appId", userInfo.getAppKey());
		mContentValues.put("accountType", userInfo.getAccountType());
		mContentValues.put("thirdPartyId", userInfo.getThirdPartyId());
		mContentValues.put("email", userInfo.getEmail());
		mContentValues.put("nickName", userInfo.getNickName());
		mContentValues.put("clientDate", userInfo.getClientDate());
		// With isUpdate false a new row is added even if rows for this user exist; with true
		// nothing is inserted when the user has no rows yet.
		if (isUpdate) {
			updateUserInfo(mContentValues, userInfo.getUserId());
		} else {
				//插入
				insertUserInfo(mContentValues);
		}

	}

	/**
	 * 创建database 表
	 */
	@Override
	public void onCreate(SQLiteDatabase mDb) {
		// Both statements use "if not exists", so running them on a database that already has the
		// tables leaves existing rows in place.
		mDb.execSQL(CREATE_USER_TABLE_SQL);
		mDb.execSQL(CREATE_ORDERLIST_TABLE_SQL);
	}

	/**
	 * 更新
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Runs when DB_VERSION is raised above the stored version; every stored user and order is
		// discarded before the tables are rebuilt.
		db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + ORDER_LIST_TABLE);
		this.onCreate(db);
	}

	/**
	 * The argument is compared against the appId column; clientDate is text, so "desc" picks the
	 * latest row only when date strings sort in time order.
	 */
	public UserInfoBean querLastLoginDate(int userId) {
		String sql = "select * from " + USER_TABLE + " where appId="
				+ userId
				+ " order by clientDate desc limit " + " 1";
		Cursor userCursor = database.rawQuery(sql, null);
		UserInfoBean user = null;
		// Returns null when no row matches.
		if (userCursor != null && userCursor.getCount() > 0) {
			user = new UserInfoBean();
			userCursor.moveToFirst();
			setUserInfo(user, userCursor);
		}
		if (userCursor != null) {
			userCursor.close();
		}
		return user;
	}

	/**
	 * 根据用户名查找用户信息
	 * 
	 * @param userName
	 * @return UserInfoBean
	 */
	public UserInfoBean querryByUserName(String userName) {
		// userName is bound as an argument; with several rows of the same name the query does not
		// fix which one comes first.
		String sql = "select * from " + USER_TABLE + " where userName = ?";
		Cursor userCursor = database.rawQuery(sql, new String[] { String.valueOf(userName) });
		UserInfoBean user = null;
		if (userCursor != null && userCursor.getCount() > 0) {
			user = new UserInfoBean();
			userCursor.moveToFirst();
			setUserInfo(user, userCursor);
		}
		if (userCursor != null) {
			userCursor.close();
		}
		return user;
	}

	public List<UserInfoBean> queryAllUserByUserId(int userId) {
		List<UserInfoBean> users = new ArrayList<UserInfoBean>();
		// Returns one bean per stored row of this userId, so a user saved under two appId values
		// yields two beans.
		String sql = "select * from " + USER_TABLE + " where  userId=" + userId;
		Cursor userCursor = database.rawQuery(sql, null);
		UserInfoBean user;
		if (userCursor != null) {
			userCursor.moveToFirst();
			// The loop runs getCount times; zero rows gives an empty list without reading the
			// cursor.
			for (int i = 0; i < userCursor.getCount(); i++) {
				user = new UserInfoBean();
				setUserInfo(user, userCursor);
				users.add(user);
				userCursor.moveToNext();
			}
		}
		if (userCursor != null) {
			userCursor.close();
		}
		return users;
	}

	public List<UserInfoBean> queryAllUserName() {
		List<UserInfoBean> users = new ArrayList<UserInfoBean>();
		// The subquery keeps, per userName among rows with accountType 0 or 2, the row with the
		// largest _id; e.g. rows 3 and 8 for one name and 5 for another return rows 8 and 5, then
		// sorted by clientDate text descending.
		String sql = "select * from " + USER_TABLE
				+ " where _id in (select max(_id)" + " as id from "
				+ USER_TABLE + "  where accountType in (0,2) group "
				+ "by userName) order by clientDate desc";
		Cursor userCursor = database.rawQuery(sql, null);
		UserInfoBean userEntity;
		if (userCursor != null) {
			userCursor.moveToFirst();
			for (int i = 0; i < userCursor.getCount(); i++) {
				userEntity = new UserInfoBean();
				setUserInfo(userEntity, userCursor);
				users.add(userEntity);
				userCursor.moveToNext();
			}
		}
		if (userCursor != null) {
			userCursor.close();
		}
		return users;
	}

	public boolean queryExistUserByAppId(int userId) {
		// count(*) always yields exactly one row, so moveToFirst succeeds, and the order and limit
		// clauses do not change the count; true means at least one row has this userId.
		String sql = "select count(*) as count from " + USER_TABLE
				+ " where  userId =  " + userId + "  order by clientDate desc limit 1";
		Cursor userCursor = database.rawQuery(sql, null);
		boolean isExist = false;
		if (userCursor != null) {
			userCursor.moveToFirst();
			int count = userCursor.getInt(userCursor.getColumnIndex("count"));
			if (count != 0) {
				isExist = true;
			}
		}
		if (userCursor != null) {
			userCursor.close();
		}
		return isExist;
	}

	public List<UserInfoBean> queryGuest() {
		List<UserInfoBean> users = new ArrayList<UserInfoBean>();
		// Rows with userType 0; unlike setUserInfo, this loop also copies password and clientDate
		// into each bean.
		String sql = "select * from " + USER_TABLE
				+ " where userType = 0 " + " order by clientDate desc";
		Cursor userCursor = database.rawQuery(sql, null);
		UserInfoBean userEntity;
		if (userCursor != null) {
			userCursor.moveToFirst();
			for (int i = 0; i < userCursor.getCount(); i++) {
				userEntity = new UserInfoBean();
				userEntity.setUserId(userCursor.getInt(userCursor
						.getColumnIndex("userId")));
				userEntity.setAppKey(userCursor.getString(userCursor
						.getColumnIndex("appId")));
				userEntity.setUserName(userCursor.getString(userCursor
						.getColumnIndex("userName")));
				userEntity.setUserPassword(userCursor.getString(userCursor
						.getColumnIndex("password")));
				userEntity.setAccountType(userCursor.getInt(userCursor
						.getColumnIndex("accountType")));
				userEntity.setUserType(userCursor.getInt(userCursor
						.getColumnIndex("userType")));
				userEntity.setThirdPartyId(userCursor.getString(userCursor
						.getColumnIndex("thirdPartyId")));
				userEntity.setEmail(userCursor.getString(userCursor
						.getColumnIndex("email")));
				userEntity.setNickName(userCursor.getString(userCursor
						.getColumnIndex("nickName")));
				userEntity.setClientDate(userCursor.getString(userCursor
						.getColumnIndex("clientDate")));
				users.add(userEntity);
				userCursor.moveToNext();
			}
		}
		if (userCursor != null) {
			userCursor.close();
		}
		return users;
	}

	/**
	 * 根据userId查找用户信息
	 * 
	 * @param userId
	 * @return UserInfoBean
	 */
	public UserInfoBean queryLastUserInfoByUserId(int userId) {
		// Returns the row whose clientDate text sorts highest for this userId, or null if the user
		// has no rows.
		String sql = "select * from " + USER_TABLE + " where userId = " + userId + " order by clientDate desc";
		Cursor userCursor = database.rawQuery(sql, null);
		UserInfoBean userEntity = null;
		if (userCursor != null && userCursor.getCount() > 0) {
			userCursor.moveToFirst();
			userEntity = new UserInfoBean();
			setUserInfo(userEntity, userCursor);
		}
		if (userCursor != null) {
			userCursor.close();
		}
		return userEntity;

	}

	/**
	 * 插入一条订单列表信息
	 * 
	 * @param orderInfo
	 * @return
	 */
	public long saveOrderListInfo(OrderHistory orderInfo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("userId", orderInfo.getUserId());
		contentValues.put("appId", orderInfo.getAppKey());
		contentValues.put("transactionId", orderInfo.getTransactionId());
		contentValues.put("amount", orderInfo.getAmount());
		contentValues.put("currency", orderInfo.getCurrency());
		contentValues.put("channel", orderInfo.getChannel());
		contentValues.put("status", orderInfo.getStatus());
		contentValues.put("chargingType", orderInfo.getChargingType());
		contentValues.put("clientDate", orderInfo.getClientDate());
		// Stays -1 when insertOrThrow throws SQLException; otherwise it holds the new row's _id.
		long saveResult = -1L;
		try {
			saveResult = database.insertOrThrow(ORDER_LIST_TABLE, null,
					contentValues);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return saveResult;
	}

	public String selectTrans() {
		Cursor cursor = database.rawQuery("select * from " + ORDER_LIST_TABLE,
				null);
		// Returned as text when the table is empty; otherwise the transactionId of the first row
		// the unordered query yields.
		String transId = "-1";
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			transId = cursor.getString(cursor
					.getColumnIndex("transactionId"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return transId;

	}

	/**
	 * Afterwards the field is null, so every other method on this instance would dereference null;
	 * a new DBHelper is needed to reopen the database.
	 */
	public void setDataBaseNULL() {
		if (database != null) {
			database.close();
		}
		database = null;
	}



	/**
	 * 更新订单列表信息状态
	 * 
	 * @param transactionId
	 * @param status
	 * @return
	 */
	public long updateOrderListInfo(String transactionId, int status) {
		// update returns the number of orders changed, 0 when no order has this transactionId; -1
		// is returned only if an exception is caught.
		long updateResult = -1L;
		try {
			ContentValues cv = new ContentValues();
			cv.put("status", status);
			updateResult = database.update(DBHelper.ORDER_LIST_TABLE, cv,
					"transactionId= ?", new String[] { transactionId });
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updateResult;
	}

	/**
	 * Every row of this user gets the new email, and only rows whose appId equals appId also have
	 * that column rewritten, which leaves it unchanged in value.
	 */
	public void updateUserEmail(String email, int userId, int appId) {
		ContentValues values = new ContentValues();
		values.put("email", email);
		values.put("appId",appId);
		updateUserInfo(values, userId);
	}
}
