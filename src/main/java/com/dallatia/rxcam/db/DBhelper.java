/*
 * Keeps one process-wide store of cameras and recorders, their favourite channels, saved snapshots
 * and recordings, and local alarm messages, all in a single SQLite database. Callers get the
 * shared instance from getInstance, which opens the writable database once; destroy closes it and
 * clears the instance so the next getInstance reopens it. Device rows in dvr_usr are read by
 * column position, so the readers and both insert statements depend on the same fifteen-column
 * order. Media readers turn the file names into display labels and then group them per device and
 * per day for list views. Alarm rows are matched by pushid together with playtime.
 */
package com.dallatia.rxcam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallatia.rxcam.customwidget.CustomToast;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.AlarmInfo;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.GroupInfo;
import com.dallatia.rxcam.viewdata.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class DBhelper {

	/**
	 * Lazily created singleton. destroy sets it back to null, so a later getInstance builds and
	 * opens a new helper.
	 */
	private static DBhelper dbHelper = null;
	/**
	 * Stays null when opening fails in the constructor or after destroy. Several methods check for
	 * that and return early; the others either catch the resulting exception or let it propagate.
	 */
	private SQLiteDatabase db = null;
	private SQLiteOpenHelper dbOpenHelper = null;
	private Context context;

	/**
	 * The database path is set up first, through AppUtil.initDBPath, when ApplicationAttr has none
	 * yet, and only then is the open helper created. A SQLiteException while opening is reported
	 * with a 2000 ms toast and leaves db null rather than failing construction.
	 */
	private DBhelper(Context ctx) {
		context = ctx;
		try {
			if (ApplicationAttr.getEyehomedbdir() == null) {
				AppUtil.initDBPath(context);
			}
			dbOpenHelper = new DBOpenHelper(context);
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			CustomToast toast = CustomToast.makeText(context, "open database failed",2000,0);
			toast.show();
		}
	}

	/**
	 * 当前列表是否存在子项
	 * 
	 * @param list
	 * @param name
	 * @return
	 */
	private boolean checkListChildExist(List<ChildInfo> list, String name) {
		// Linear match on the child's display name; returns false for an empty list.
		for (ChildInfo item : list) {
			if (name.equals(item.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 当前列表是否存在组
	 * 
	 * @param list
	 * @param name
	 * @return
	 */
	private boolean checkListGroupExist(List<GroupInfo> list, String name) {
		// Linear match on the group's device name, which progressMediaInfoData uses as the group
		// key.
		for (GroupInfo item : list) {
			if (name.equals(item.getDeviceName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the part of a file name before its first dot, for example "a_b_c_d.jpg" gives
	 * "a_b_c_d". With no dot, indexOf gives -1 and substring throws, which is swallowed, so the
	 * result is "".
	 */
	private String getDateStr(String data) {
		int len = data.indexOf(".");
		String dateStr = "";
		try {
			dateStr = data.substring(0, len);
		} catch (Exception e) {
		}
		return dateStr;
	}

	/**
	 * The context passed on the first call is kept for the instance's lifetime. Later calls ignore
	 * their argument.
	 */
	public static synchronized DBhelper getInstance(Context ctx) {
		if (dbHelper == null) {
			dbHelper = new DBhelper(ctx);
		}
		return dbHelper;
	}

	/**
	 * Keeps the first three underscore-separated parts joined by dashes, for example "a_b_c_d"
	 * gives "a-b-c". Fewer than three parts, including the "" that getDateStr returns on failure,
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String getListChildName(String dateStr) {
		String[] strs = dateStr.split("_");
		return strs[0] + "-" + strs[1] + "-" + strs[2];
	}

	/**
	 * Builds one ChildInfo per channel index from 0 to chnum-1, using the live device looked up by
	 * name, so that device must exist in DevicesManager. The analog channel count is passed to
	 * getChannelName only for device type 6 with a login response. Otherwise it stays 0.
	 */
	public List<ChildInfo> loadChannelInfo(String devicename, int chnum) {
		List<ChildInfo> list = new ArrayList<ChildInfo>();
		DevicesManager devicemanger = DevicesManager.getInstance(context);
		EyeHomeDevice eyhf = devicemanger
				.getEyeHomeDeviceByDevName(devicename);
		int ANum = 0;
		if (eyhf.getLoginRsp() != null
				&& AppUtil.getDeviceType(eyhf) == 6) {
			ANum = eyhf.getLoginRsp().getAnalogChNum();
		}
		for (int i = 0; i < chnum; i++) {
			String channelName = AppUtil.getChannelName(context, i, eyhf, ANum);
			ChildInfo channelinfo = new ChildInfo(devicename, channelName, i,
					null);
			// Online state is queried only for devices that have logged in. Other channels keep
			// ChildInfo's default.
			if (eyhf.getLoginRsp() != null) {
				channelinfo.setOnline(devicemanger.checkChannleIsOnline(
						eyhf.getDvrId(), i));
			}
			list.add(channelinfo);
		}
		return list;
	}

	/**
	 * 检查表是否存在
	 * 
	 * @return
	 */
	public boolean checkDBTableExist() {
		// Reports whether a query on dvr_usr can run. A missing table, or a null db giving a
		// NullPointerException, both end in the catch and give false.
		Cursor cursor;
		try {
			String sql = "select * from dvr_usr ";
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			return false;
		}

		if (cursor != null) {
			cursor.close();
		}
		return true;
	}

	public void delDevice(String devicename) {
		// The name is passed through sqliteEscape once and reused in both statements. The device
		// row and all of its channelinfo rows, including favourites, are removed together.
		devicename = AppUtil.sqliteEscape(devicename);
		String sql = "delete from dvr_usr where devicename='" + devicename + "'";
		db.execSQL(sql);
		sql = "delete from channelinfo where devicename='" + devicename
				+ "'";
		db.execSQL(sql);
	}

	/**
	 * 删除报警信息表中指定的记录
	 * 
	 * @param info
	 */
	public void deleteAlarmInfoList(AlarmInfo info) {
		if (db == null) {
			System.err.println("DB invalid status");
			return;
		}

		if (null == info) {
			return;
		}

		// playtime is matched as the String.valueOf text, the same form saveAlarmInfoList stores,
		// so the comparison only matches when both are written that way.
		String[] args = { info.getPushId(),
				String.valueOf(info.getPlayTime()) };

		db.delete("alarminfolist", "pushid=? and playtime=?", args);
	}

	/**
	 * 删除报警信息表中所有的记录
	 */
	public void deleteAlarmInfoListAll() {
		if (db == null) {
			System.err.println("DB invalid status");
			return;
		}

		db.delete("alarminfolist", null, null);
	}

	/**
	 * 根据pushid删除报警信息表中的记录
	 * 
	 * @param pushid
	 */
	public void deleteAlarmInfoListByPushId(String pushid) {
		if (db == null) {
			System.err.println("DB invalid status");
			return;
		}

		if (null == pushid) {
			return;
		}

		// Removes every alarm stored under the push id, whatever its playtime.
		db.delete("alarminfolist", "pushid=?",
				new String[] { pushid });
	}

	public void deleteAllChannelInfo() {
		db.execSQL("delete from channelInfo");
	}

	// 删除数据库所有设备信息
	public void deleteAllDvr_usr() {
		db.execSQL("delete from dvr_usr");
	}

	/**
	 * Clears all channelinfo rows for the device, favourite or not.
	 */
	public void deleteAllFavorites(String devicename) {
		devicename = AppUtil.sqliteEscape(devicename);
		String sql = "delete from channelinfo where devicename='" + devicename
				+ "'";
		db.execSQL(sql);
	}

	public void deleteAllPicture() {
		db.execSQL("delete from images");
	}

	public void deleteAllVidio() {
		db.execSQL("delete from videos");
	}

	/**
	 * Deletes by channel number. Despite the parameter name, the value is compared with chnum.
	 */
	public void deleteFavorite(String devicename, int favorites) {
		devicename = AppUtil.sqliteEscape(devicename);
		String sql = "delete from channelinfo where devicename='" + devicename
				+ "'" + " and chnum="
				+ favorites;
		db.execSQL(sql);
	}

	public void deletePicture(String devicename, String imagename) {
		devicename = AppUtil.sqliteEscape(devicename);
		// The device name is spliced into the SQL after escaping, while the image name is bound as
		// a parameter. String.valueOf turns a null name into the text "null".
		String sql = "delete from images where devicename='" + devicename + "'"
				+ " and imagename=?";
		db.execSQL(sql, new Object[] { String.valueOf(imagename) });
	}

	public void deleteRecord(String devicename, String videoname) {
		devicename = AppUtil.sqliteEscape(devicename);
		String sql = "delete from videos where devicename='" + devicename + "'"
				+ " and videoname=?";
		db.execSQL(sql, new Object[] { String.valueOf(videoname) });
	}

	/**
	 * 释放该类代码中的所有成员变量，回收内存
	 */
	public void destroy() {
		// Closes the database handle and the open helper and drops the context. Because the static
		// instance is cleared too, any caller still holding this object sees a null db afterwards.
		if (db != null) {
			db.close();
			db = null;
		}
		if (dbOpenHelper != null) {
			dbOpenHelper.close();
			dbOpenHelper = null;
		}
		if (dbHelper != null) {
			dbHelper = null;
		}
		if (context != null) {
			context = null;
		}
	}

	/**
	 * Returns null, not an empty array, when the query fails, including when db is null, or when
	 * the table has no rows.
	 */
	public EyeHomeDevice[] getAllDevices() {
		if (db == null) {
			System.err.println("DB invalid status");
		}

		Cursor cursor;
		try {
			String sql = "select * from dvr_usr ";
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			return null;
		}

		if (cursor == null) {
			return null;
		}

		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}

		EyeHomeDevice[] devs = new EyeHomeDevice[cursor.getCount()];
		// Only devicename and chnum are looked up by name. Every other field comes from a fixed
		// position: 0 id, 2 ip, 3 port, 4 user, 5 encoded password, 7 ddnsid, 8 DDNS flag, 9 push
		// id, 10 push flag, 12 index id, 13 MAC, 14 push type.
		int deviceName = cursor.getColumnIndex("devicename");
		int channelnum = cursor.getColumnIndex("chnum");
		int index = 0;

		while (cursor.moveToNext()) {
			EyeHomeDevice dev = new EyeHomeDevice();
			dev.setDvrId(cursor.getInt(0));
			dev.setDeviceName(cursor.getString(deviceName));
			dev.setDeviceIP(cursor.getString(2));
			dev.setDevicePort(cursor.getInt(3));
			dev.setUsrName(cursor.getString(4));
			dev.setUsrPassword(AppUtil.decodeDevPwd(cursor.getString(5)));
			dev.setChannelNum(cursor.getInt(channelnum));
			dev.setDdnsid(cursor.getString(7));
			int flag = cursor.getInt(8);
			dev.setPushId(cursor.getString(9));
			// The P2P type is derived from the push id rather than the stored ddnsid.
			int typeid = AppUtil.checkDDNSIDType(dev.getPushId());
			dev.setP2pType(typeid);

			// Flags are stored as integers, and only 1 counts as true.
			if (cursor.getInt(10) == 1) {
				dev.setUsedPush(true);
			} else {
				dev.setUsedPush(false);
			}

			if (flag == 1) {
				dev.setUseDDNSid(true);
			} else {
				dev.setUseDDNSid(false);
			}
			dev.setIndexid(cursor.getInt(12));
			dev.setMacAddr(cursor.getString(13));
			dev.setPushType(cursor.getInt(14));
			devs[index++] = dev;
		}
		cursor.close();

		return devs;
	}

	/**
	 * Returns -1 when the query fails or no row matches. If several rows share the name, the loop
	 * leaves the id of the last one.
	 */
	public int getDBid(String devicename) {
		devicename = AppUtil.sqliteEscape(devicename);
		Cursor cursor;
		try {
			String sql = "select * from dvr_usr where devicename='" + devicename
					+ "'";
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			return -1;
		}

		int id = 0;
		if (cursor == null) {
			return -1;
		}

		if (cursor.getCount() == 0) {
			cursor.close();
			return -1;
		}
		while (cursor.moveToNext()) {

			id = cursor.getInt(0);

		}
		cursor.close();

		return id;
	}

	/**
	 * Same mapping as getAllDevices, but failures and an empty table give an empty list instead of
	 * null.
	 */
	public List<EyeHomeDevice> getDeviceList() {
		List<EyeHomeDevice> list = new ArrayList<EyeHomeDevice>();

		if (db == null) {
			System.err.println("DB invalid status");
		}

		Cursor cursor;
		try {
			String sql = "select * from dvr_usr ";
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}
		if (cursor == null) {
			return list;
		}

		if (cursor.getCount() == 0) {
			cursor.close();
			return list;
		}

		int deviceName = cursor.getColumnIndex("devicename");
		int channelnum = cursor.getColumnIndex("chnum");

		while (cursor.moveToNext()) {
			EyeHomeDevice dev = new EyeHomeDevice();
			dev.setDvrId(cursor.getInt(0));
			dev.setDeviceName(cursor.getString(deviceName));
			dev.setDeviceIP(cursor.getString(2));
			dev.setDevicePort(cursor.getInt(3));
			dev.setUsrName(cursor.getString(4));
			dev.setUsrPassword(AppUtil.decodeDevPwd(cursor.getString(5)));
			dev.setChannelNum(cursor.getInt(channelnum));
			dev.setDdnsid(cursor.getString(7));
			int flag = cursor.getInt(8);
			dev.setPushId(cursor.getString(9));
			int typeid = AppUtil.checkDDNSIDType(dev.getPushId());
			dev.setP2pType(typeid);

			if (cursor.getInt(10) == 1) {
				dev.setUsedPush(true);
			} else {
				dev.setUsedPush(false);
			}

			if (flag == 1) {
				dev.setUseDDNSid(true);
			} else {
				dev.setUseDDNSid(false);
			}
			dev.setIndexid(cursor.getInt(12));
			dev.setMacAddr(cursor.getString(13));
			dev.setPushType(cursor.getInt(14));
			list.add(dev);
		}
		cursor.close();
		return list;
	}

	/**
	 * Every row's image name must have the underscore-and-dot form getMeidaName parses, or the
	 * loop throws. The year-month label comes from AppUtil.paserTimeToYM applied to savetime.
	 */
	public List<MediaInfo> getImageMediaInfos(Context ctx, String devicename) {
		List<MediaInfo> list = new ArrayList<MediaInfo>();

		String sql;
		sql = "select devicename,imagename,channel,savetime from images"
				+ " where devicename='"
				+ AppUtil.sqliteEscape(devicename) + "'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor == null) {
			return list;
		}

		if (cursor.getCount() == 0) {
			cursor.close();
			return list;
		}

		while (cursor.moveToNext()) {
			String devicenamea = cursor.getString(0);
			String imagename = cursor.getString(1);
			int channel = cursor.getInt(2);
			String savetime = cursor.getString(3);
			String paserTimeToYM = AppUtil.paserTimeToYM(ctx,
					cursor.getString(3));
			MediaInfo mediaInfo = new MediaInfo(devicenamea, channel,
					getMeidaName(imagename), imagename, "", savetime,
					paserTimeToYM);
			list.add(mediaInfo);
		}

		cursor.close();
		return list;
	}

	/**
	 * Turns "a_b_c_d_e_f.ext" into "a-b-c  d:e:f", with two spaces between the parts. A name with
	 * no dot, or with fewer than six underscore-separated parts before it, throws.
	 */
	public String getMeidaName(String str) {
		int index = str.indexOf(".");
		String substring = str.substring(0, index);
		String[] split2 = substring.split("_");
		return split2[0] + "-" + split2[1] + "-" + split2[2] + "  "
				+ split2[3] + ":" + split2[4] + ":" + split2[5];
	}

	/**
	 * Like getImageMediaInfos, but the label is taken from the snapshot name stored with each
	 * video, and the video file name is filled in as well.
	 */
	public List<MediaInfo> getRecordMediaInfos(Context ctx, String devicename) {
		List<MediaInfo> list = new ArrayList<MediaInfo>();

		String sql;
		sql = "select devicename,videoname,imagename,channel,savetime from videos"
				+ " where devicename='"
				+ AppUtil.sqliteEscape(devicename) + "'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor == null) {
			return list;
		}

		if (cursor.getCount() == 0) {
			cursor.close();
			return list;
		}

		while (cursor.moveToNext()) {
			String devicenamea = cursor.getString(0);
			String videoname = cursor.getString(1);
			String imagename = cursor.getString(2);
			int channel = cursor.getInt(3);
			String savetime = cursor.getString(4);
			String paserTimeToYM = AppUtil.paserTimeToYM(ctx, savetime);
			MediaInfo mediaInfo = new MediaInfo(devicenamea, channel,
					getMeidaName(imagename), imagename, videoname, savetime,
					paserTimeToYM);
			list.add(mediaInfo);
		}

		cursor.close();
		return list;
	}

	/**
	 * Exposes the live handle, which is null after destroy or a failed open.
	 */
	public SQLiteDatabase getSqlDB() {
		return db;
	}

	/**
	 * Insert EyeHome Device
	 * 
	 * @param deviceName
	 * @param deviceIP
	 * @param devicePort
	 * @param ddnsid
	 * @param usrName
	 * @param usrPassword
	 * @param channelNum
	 */
	public void insertEyeHomeDevice(String deviceName, String deviceIP,
			int devicePort, String ddnsid, String usrName, String usrPassword,
			int channelNum, int useDDNSid, String pushId, long indexid,
			String macaddr, int pushType) {
		// The password goes through sqliteEscape first and then encodeDevPwd, and the encoded
		// result is what gets stored. Values order: id, name, ip, port, user, password, channels,
		// ddnsid, DDNS flag, push id, column 10, column 11, index id, MAC, push type. Columns 10
		// and 11 are written as '0'.
		deviceName = AppUtil.sqliteEscape(deviceName);
		usrPassword = AppUtil.sqliteEscape(usrPassword);
		String sql = "insert into dvr_usr values("
				+ "null," + "'" + deviceName + "'," + "?,"
				+ "'" + devicePort + "'," + "'"
				+ AppUtil.sqliteEscape(usrName) + "'," + "'"
				+ AppUtil.encodeDevPwd(usrPassword) + "'," + "'" + channelNum
				+ "',?,'" + useDDNSid + "',?,'0'"
				+ ",'0'" + ",'" + indexid + "'," + "?,"
				+ "'" + pushType + "'" + "); ";
		Object[] bindArgs = { String.valueOf(deviceIP), String.valueOf(ddnsid),
				String.valueOf(pushId), String.valueOf(macaddr) };
		// A failed insert triggers AppUtil.copyDatabase(context, true) and one retry. If the retry
		// also fails, its exception reaches the caller.
		try {
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			AppUtil.copyDatabase(context, true);
			db.execSQL(sql, bindArgs);
		}
	}

	/**
	 * Inserts each device only when no row has the same name, port, user, password and DDNS flag
	 * plus either its ddnsid or its IP. Each device's dvrId is then read back, and devices that
	 * were just inserted are logged in.
	 */
	public void insertEyeHomeDevices(List<EyeHomeDevice> list) {
		if (null == list || 0 == list.size())
			return;
		for (int i = 0, size = list.size(); i < size; ++i) {
			EyeHomeDevice dev = list.get(i);
			String sql;
			int useDDNSid = 0;
			if (dev.isUseDDNSid()) {
				useDDNSid = 1;
			}
			int use_push = 0;
			if (dev.isUsedPush()) {
				use_push = 1;
			}

			// The sixth bound value is the ddnsid or the IP to match whichever clause the DDNS
			// flag picks below; the two must stay in step.
			String[] selectionArgs = new String[6];
			selectionArgs[0] = dev.getDeviceName();
			selectionArgs[1] = String.valueOf(dev.getDevicePort());
			selectionArgs[2] = dev.getUsrName();
			selectionArgs[3] = dev.getUsrPassword();
			selectionArgs[4] = String.valueOf(useDDNSid);
			if (dev.isUseDDNSid()) {
				selectionArgs[5] = dev.getDdnsid();
			} else {
				selectionArgs[5] = dev.getDeviceIP();
			}

			// 查询设备列表中是否已经存在
			StringBuffer whereStringBuffer = new StringBuffer();
			whereStringBuffer
					.append("select * from dvr_usr where devicename= ? ");
			whereStringBuffer
					.append("and deviceport= ? and usrname = ? and usrpwd = ? and useddnsid= ? ");
			if (dev.isUseDDNSid()) {
				whereStringBuffer.append("and ddnsid = ? ");
			} else {
				whereStringBuffer.append("and deviceip = ? ");
			}

			boolean isExist = true;
			Cursor cursor = db.rawQuery(whereStringBuffer.toString(),
					selectionArgs);
			if (null != cursor) {
				if (0 == cursor.getCount()) {
					isExist = false;
					// This insert lists every dvr_usr column in table order, like the statement in
					// insertEyeHomeDevice.
					sql = "insert into dvr_usr values("
							+ "null," + "?," + "?," + "'"
							+ dev.getDevicePort() + "'," + "?," + "?,"
							+ "'" + dev.getChannelNum() + "'," + "?,"
							+ "'" + useDDNSid + "'," + "?" + "," + "'" + use_push
							+ "'" + ",'0'" + ",?,?,?" + "); ";

					db.execSQL(sql, new Object[] {
							String.valueOf(dev.getDeviceName()),
							String.valueOf(dev.getDeviceIP()),
							String.valueOf(dev.getUsrName()),
							String.valueOf(AppUtil.encodeDevPwd(dev.getUsrPassword())),
							String.valueOf(dev.getDdnsid()),
							String.valueOf(dev.getPushId()),
							String.valueOf(dev.getIndexid()),
							String.valueOf(dev.getMacAddr()),
							String.valueOf(dev.getPushType()) });
				} else {
					// 设备已存在
					isExist = true;
				}
			}

			// The first cursor is closed before the same lookup runs again to fetch the row id.
			if (null != cursor) {
				cursor.close();
			}

			// 查询刚插入的设备
			cursor = db.rawQuery(whereStringBuffer.toString(), selectionArgs);
			if (null != cursor) {
				// dvrId is set only when exactly one row matches. With zero or several matches it
				// keeps its previous value.
				if (1 == cursor.getCount()) {
					cursor.moveToNext();
					dev.setDvrId(cursor.getInt(0));
				}
			}

			// 登录新设备
			if (!isExist) {
				AppUtil.loginDevices(dev, context);
			}

			if (null != cursor) {
				cursor.close();
			}
		}
	}

	public boolean isDeviceNameDuplicate(String deviceName) {
		deviceName = AppUtil.sqliteEscape(deviceName);
		// count(*) always yields one row, so the answer depends on whether that count is at least
		// 1.
		String sql = "select count(*) from dvr_usr where devicename='"
				+ deviceName + "'";
		Cursor cursor;
		cursor = db.rawQuery(sql, null);
		if (cursor == null) {
			return false;
		}
		if (cursor.getCount() < 1) {
			cursor.close();
			return false;
		}
		cursor.moveToFirst();

		int idx = cursor.getInt(0);
		if (idx < 1) {
			cursor.close();
			return false;
		} else {
			cursor.close();
			return true;
		}
	}

	public boolean isFavorite(String deviceName, int chanIndex) {
		String sql;
		Cursor cursor = null;

		// The finally block closes the cursor on both return paths. Any exception ends in the
		// false return after the block.
		try {
			deviceName = AppUtil.sqliteEscape(deviceName);
			sql = "select * from channelinfo where devicename='"
					+ deviceName + "'" + " and favorite=1 and chnum=" + chanIndex;
			cursor = db.rawQuery(sql, null);
			if (cursor == null) {
				return false;
			}

			if (cursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}

	/**
	 * Every device gets a group, even one with no channelinfo rows. Its channels come from
	 * loadChannelInfo, and each channelinfo row whose device name and channel match overwrites
	 * that child's favourite flag. A null array gives null.
	 */
	public List<GroupInfo> loadAllChannelInFavorite(EyeHomeDevice[] devices) {
		List<GroupInfo> list = new ArrayList<GroupInfo>();
		if (devices == null)
			return null;
		for (EyeHomeDevice dev : devices) {
			String deviceName = dev.getDeviceName();
			int chanNums = dev.getChannelNum();

			GroupInfo groupInfo = new GroupInfo(deviceName);
			List<ChildInfo> loadChannelInfo = loadChannelInfo(deviceName,
					chanNums);
			if (loadChannelInfo != null && loadChannelInfo.size() > 0) {
				groupInfo.getListChilds().addAll(loadChannelInfo);
			}
			list.add(groupInfo);

			// 保持收藏状态
			String sql = "select devicename, chnum, favorite from channelinfo where devicename='"
					+ AppUtil.sqliteEscape(deviceName) + "'";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor == null) {
				continue;
			}
			if (cursor.getCount() == 0) {
				cursor.close();
				continue;
			}

			while (cursor.moveToNext()) {
				String dname = cursor.getString(0);
				int chan = cursor.getInt(1);
				int favorite = cursor.getInt(2);
				for (ChildInfo childInfo : loadChannelInfo) {
					if (childInfo.getDeviceName().equals(dname)
							&& childInfo.getChannel() == chan) {
						childInfo.setFavoriteFlag(favorite);
					}
				}
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns only channelinfo rows whose favourite column is 1, named "device-channel", for
	 * example "Door-" followed by getChannelName's text. Devices with no rows are skipped; a null
	 * array gives null.
	 */
	public List<ChildInfo> loadFavoriteChannels(EyeHomeDevice[] devices) {
		DevicesManager devicemanger = DevicesManager.getInstance(context);
		List<ChildInfo> list = new ArrayList<ChildInfo>();
		if (devices == null) {
			return null;
		}
		int DvrId = 0;
		int len = devices.length;
		for (int i = 0; i < len; i++) {
			String deviceName = devices[i].getDeviceName();
			String sql = "select chnum, favorite from channelinfo where devicename='"
					+ AppUtil.sqliteEscape(deviceName) + "'";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor == null) {
				continue;
			}
			if (cursor.getCount() == 0) {
				cursor.close();
				continue;
			}
			int ANum = 0;
			// The analog count is only used for device type 6 and only when a login response
			// exists, the same rule loadChannelInfo applies.
			if (devices[i] != null && devices[i].getLoginRsp() != null) {
				if (AppUtil.getDeviceType(devices[i]) == 6) {
					ANum = devices[i].getLoginRsp().getAnalogChNum();
				}
			}
			while (cursor.moveToNext()) {
				int chan = cursor.getInt(0);

				if (cursor.getInt(1) == 1) {
					StringBuffer sb = new StringBuffer();
					sb.append(deviceName
							+ "-"
							+ AppUtil.getChannelName(context, chan,
									devices[i], ANum));
					ChildInfo childInfo = new ChildInfo(deviceName,
							sb.toString(), chan, null, devices[i].getDvrId());
					if (devices[i].getLoginRsp() != null) {
						DvrId = devices[i].getDvrId();
						childInfo.setOnline(devicemanger.checkChannleIsOnline(
								DvrId, chan));
					}
					list.add(childInfo);
				}
			}
			cursor.close();
		}
		return list;
	}

	public List<AlarmInfo> loadLocalALarmInfoList() {
		List<AlarmInfo> list = new ArrayList<AlarmInfo>();

		if (db == null) {
			System.err.println("DB invalid status");
			return list;
		}

		// Fields are read by position: 1-4 strings, 5 push flag, 6 playtime text parsed as a long,
		// 7 alarm type, 8 selected flag, 9 push type, 10-11 disk fields, 12 nowtime text, 13 push
		// id, 14 event time. A playtime or nowtime that is not numeric throws
		// NumberFormatException.
		Cursor cursor = db.query("alarminfolist", null, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			AlarmInfo tempInfo = new AlarmInfo(cursor.getString(1),
					cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getInt(5) == 1,
					Long.parseLong(cursor.getString(6)), cursor.getInt(7),
					cursor.getInt(9), cursor.getString(10), cursor.getString(11));
			tempInfo.setSelect(cursor.getInt(8) == 1 ? true : false);
			tempInfo.setNowTime(Long.parseLong(cursor.getString(12)));
			tempInfo.setPushId(cursor.getString(13));
			tempInfo.setEvent_time(cursor.getString(14));
			list.add(tempInfo);
		}

		if (null != cursor) {
			cursor.close();
		}

		return list;
	}

	/**
	 * Rows are grouped in SQL by device and video name, so each pair appears once before
	 * progressMediaInfoData groups them per device and per day. No rows, or any exception while
	 * reading or parsing names, gives null.
	 */
	public List<GroupInfo> loadLocalVideoData() {
		List<MediaInfo> list = new ArrayList<MediaInfo>();
		Cursor cursor = null;
		try {
			String sql;
			sql = "select devicename,videoname,imagename,channel,savetime from videos"
					+ " group by devicename,videoname";
			cursor = db.rawQuery(sql, null);
			if (cursor == null) {
				return null;
			}
			
			if (cursor.getCount() == 0) {
				return null;
			}

			while (cursor.moveToNext()) {
				String devicename = cursor.getString(0);
				String videoname = cursor.getString(1);
				String imagename = cursor.getString(2);
				int channel = cursor.getInt(3);
				String savetime = cursor.getString(4);
				MediaInfo mediaInfo = new MediaInfo(devicename, channel,
						getMeidaName(imagename), imagename, videoname,
						savetime);
				list.add(mediaInfo);
			}
		} catch (Exception e) {
			return null;
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return progressMediaInfoData(list);
	}

	// 加载本地的图片
	public List<GroupInfo> loadPictureData() {

		List<MediaInfo> list = new ArrayList<MediaInfo>();

		Cursor cursor = null;
		try {
			String sql;
			sql = "select devicename,imagename,channel,savetime from images"
					+ " group by devicename,imagename";
			cursor = db.rawQuery(sql, null);
			if (cursor == null) {
				return null;
			}
			
			if (cursor.getCount() == 0) {
				return null;
			}

			while (cursor.moveToNext()) {
				String devicename = cursor.getString(0);
				String imagename = cursor.getString(1);
				int channel = cursor.getInt(2);
				String savetime = cursor.getString(3);
				MediaInfo mediaInfo = new MediaInfo(devicename, channel,
						getMeidaName(imagename), imagename, "", savetime);
				list.add(mediaInfo);
			}
		} catch (Exception e) {
			return null;
		}finally {
		if (cursor != null) {
			cursor.close();
			}
		}

		return progressMediaInfoData(list);
	}

	/**
	 * Builds one group per device name, each holding children named by the day part of the image
	 * name, for example "a_b_c_d.jpg" goes under "a-b-c".
	 */
	private List<GroupInfo> progressMediaInfoData(List<MediaInfo> list) {
		List<GroupInfo> data = new ArrayList<GroupInfo>();

		GroupInfo groupInfo = null;
		ChildInfo childInfo = null;

		// 分组处理
		for (MediaInfo info : list) {

			if (!checkListGroupExist(data, info.getDeviceName())) {//是否已经存在该组，没有则创建
				groupInfo = new GroupInfo(info.getDeviceName());

				String dateStr = getDateStr(info.getImageName());

				childInfo = new ChildInfo(info.getDeviceName(),
						getListChildName(dateStr), info.getChannel(),
						info.getImageName());

				groupInfo.getListChilds().add(childInfo);

				childInfo.getMediaInfoList().add(info);

				data.add(groupInfo);
			} else {//已存在分组
				String listChildName = getListChildName(getDateStr(info
						.getImageName()));//获取分组内的子项名称

				if (!checkListChildExist(groupInfo.getListChilds(),
						listChildName)) {//判断该子项是否已存在，没有则创建
					childInfo = new ChildInfo(info.getDeviceName(),
							listChildName, info.getChannel(),
							info.getImageName());
					groupInfo.getListChilds().add(childInfo);
				}

				// When the day child already exists, the item is appended to childInfo, the child
				// last created, not to a child looked up by name.
				childInfo.getMediaInfoList().add(info);
			}

		}

		return data;
	}

	/**
	 * 保存本地报警信息
	 * 
	 * @param info
	 */
	public void saveAlarmInfoList(AlarmInfo info) {
		if (null == db) {
			System.err.println("DB invalid status");
			return;
		}

		ContentValues cv = new ContentValues();

		// Only the device name goes through sqliteEscape. The other text fields are stored as
		// given.
		cv.put("devicename",
				AppUtil.sqliteEscape(info.getDeviceName()));
		cv.put("alarmtypemsg", info.getAlarmTypeMsg());
		cv.put("channel", info.getChannel());
		cv.put("msg", info.getMsg());
		// ContentValues stores booleans as 1 or 0, which is why the reader compares with 1.
		cv.put("ispush", info.isPush());
		// playtime and nowtime are stored as decimal text, the form the delete, update and load
		// methods rely on.
		cv.put("playtime", String.valueOf(info.getPlayTime()));
		cv.put("alarmtype", info.getAlarmType());
		cv.put("isselect", info.isSelect());
		cv.put("pushtype", info.getPushType());
		cv.put("hhddns", info.getHDDSN());
		cv.put("hddmodel", info.getHDDModel());
		cv.put("pushid", info.getPushId());
		cv.put("nowtime", String.valueOf(info.getNowTime()));
		cv.put("event_time", info.getEvent_time());
		db.insert("alarminfolist", null, cv);
	}

	public void saveFavorite(String name, int chan) {
		name = AppUtil.sqliteEscape(name);
		// Values order: id, device name, the channel written twice, six empty strings, then
		// favourite = 1. isFavorite and the favourite loaders read the chnum and favorite columns.
		String sql = "insert into channelinfo values(null,'" + name + "', '"
				+ chan + "', '" + chan + "', '','','','','','','1');";
		db.execSQL(sql);
	}

	public void savePicture(String devicename, int chan, String imagename,
			String savetime) {
		// The channel is stored one-based, for example chan 0 is stored as "1". A negative chan
		// stores an empty string.
		String d = "";
		if (chan >= 0) {
			d = "" + (chan + 1);
		}
		devicename = AppUtil.sqliteEscape(devicename);
		String sql = "insert into images values(" + "null"
				+ "," + " '" + devicename + "'" + "," + " '" + d + "'" + ","
				+ " ?" + "," + " ?" + ")";
		db.execSQL(sql, new Object[] { String.valueOf(imagename),
				String.valueOf(savetime) });
	}

	public void saveRecord(String devicename, int chan, String imagename,
			String videoname, String savetime) {
		devicename = AppUtil.sqliteEscape(devicename);
		// Unlike savePicture, the channel is always stored as chan + 1, with no check for
		// negatives.
		String sql = "insert into videos values(" + "null" + ","
				+ " '" + devicename + "'" + "," + " '" + (chan + 1) + "'" + ","
				+ " ?" + "," + " ?" + ","
				+ " ?" + ")";
		db.execSQL(sql, new Object[] { String.valueOf(imagename),
				String.valueOf(videoname), String.valueOf(savetime) });
	}

	public void updataDevMacAddr(String macaddr, int dvr_id) {
		if (db == null) {
			System.err.println("DB invalid status");
			return;
		}
		// The id is compared as quoted text. The MAC is bound, so a null becomes the string
		// "null".
		String sql = "update dvr_usr set macaddr=" + "?"
				+ " where id=" + "'" + dvr_id
				+ "'";
		db.execSQL(sql, new Object[] { String.valueOf(macaddr) });
	}

	public void updataDevPushID(String pushid, int dvr_id) {
		if (db == null) {
			System.err.println("DB invalid status");
			return;
		}
		String sql = "update dvr_usr set pushid=" + "?"
				+ " where id=" + "'" + dvr_id
				+ "'";
		db.execSQL(sql, new Object[] { String.valueOf(pushid) });
	}

	public void updataDevpushType(int pushtype, int dvr_id) {
		if (db == null) {
			System.err.println("DB invalid status");
			return;
		}
		// The id is compared as quoted text against dvr_usr's id column, as in the other update
		// methods.
		String sql = "update dvr_usr set pushtype=" + "'" + pushtype + "'"
				+ "where id=" + "'" + dvr_id
				+ "'";
		db.execSQL(sql);
	}

	public void updataPasswd(String passwd, int indexi) {
		// Stores the encoded password, the form getAllDevices decodes on read.
		passwd = AppUtil.encodeDevPwd(passwd);
		String sql = "update dvr_usr set usrpwd=" + "?"
				+ " where id=" + "'"
				+ indexi + "'";
		db.execSQL(sql, new Object[] { String.valueOf(passwd) });
	}

	/**
	 * Renames the device on every saved image. Both names are bound, so no escaping is applied.
	 */
	public void updataPictureName(String newe, String old) {
		String sql = "update images set devicename=" + "?"
				+ " where devicename=" + "?";
		db.execSQL(sql, new Object[] { String.valueOf(newe), String.valueOf(old) });
	}

	/**
	 * Same rename for recorded videos.
	 */
	public void updataVideoName(String newe, String old) {
		String sql = "update videos set devicename=" + "?"
				+ " where devicename=" + "?";
		db.execSQL(sql, new Object[] { String.valueOf(newe), String.valueOf(old) });
	}

	/**
	 * 根据pushid和playtime更新isselect标志
	 * 
	 * @param info
	 */
	public void updateAlarmInfoListSelected(AlarmInfo info) {
		if (db == null) {
			System.err.println("DB invalid status");
			return;
		}

		if (null == info) {
			return;
		}

		ContentValues cv = new ContentValues();

		cv.put("isselect", info.isSelect());

		// Rows are matched on pushid and on playtime as decimal text, the form saveAlarmInfoList
		// writes.
		db.update("alarminfolist", cv, "pushid = ? and playtime = ? ", new String[] {
				info.getPushId(), String.valueOf(info.getPlayTime()) });
	}

	public void updateEyeHomeDevice(String deviceName, String deviceIP,
			int devicePort, String ddnsid, String usrName, String usrPassword,
			int channelNum, int useDDNSid, String pushId, String macaddr,
			int pushType, int id) {
		deviceName = AppUtil.sqliteEscape(deviceName);
		usrPassword = AppUtil.sqliteEscape(usrPassword);
		// Rewrites every device column except the two flag columns at positions 10 and 11 and the
		// index id. The password is escaped, then encoded, as in insertEyeHomeDevice.
		String sql = "update dvr_usr set devicename=" + "'" + deviceName
				+ "',deviceip=" + "?"
				+ ",deviceport="
				+ "'" + devicePort + "',ddnsid="
				+ "?" + ",usrname="
				+ "'" + AppUtil.sqliteEscape(usrName) + "',"
				+ "usrpwd=" + "'"
				+ AppUtil.encodeDevPwd(usrPassword) + "'" + ","
				+ "chnum=" + channelNum
				+ "," + "useddnsid="
				+ useDDNSid + "," + "pushid="
				+ "?" + "," + "macaddr="
				+ "?" + "," + "pushtype="
				+ "'" + pushType + "'" + " where id="
				+ "'" + id + "'";
		db.execSQL(sql, new Object[] { String.valueOf(deviceIP),
				String.valueOf(ddnsid), String.valueOf(pushId),
				String.valueOf(macaddr) });
	}

	/**
	 * Moves channelinfo rows from the old device name to the new one. Both names are escaped
	 * before being spliced into the SQL.
	 */
	public void updateFavorite(String newe, String old) {
		newe = AppUtil.sqliteEscape(newe);
		old = AppUtil.sqliteEscape(old);
		String sql = "update channelinfo set devicename=" + "'" + newe
				+ "' where devicename="
				+ "'" + old + "'";
		db.execSQL(sql);
	}

}
