/*
 * Opens the app's SQLite database equipment.db under the directory held in ApplicationAttr and
 * brings older copies of it up to schema version 13. Android's SQLiteOpenHelper compares the
 * stored version with dbVersion and, if the stored one is lower, calls onUpgrade with it. Each
 * step in onUpgrade then adds the columns or tables of later versions. onCreate and onOpen only
 * log, so a fresh file gets no tables from this class.
 */
package com.dallatia.rxcam.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = DBOpenHelper.class.getSimpleName();

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for existing files with their stored
     * version. A new step therefore goes at the end of onUpgrade, guarded by a test on the
     * previous version.
     */
    private static final int dbVersion = 13;


    /**
     * Computed once, when this class is initialized, so ApplicationAttr.setEyehomedbdir must
     * already have run. Otherwise the directory part is joined as "null".
     */
    public static String DATABASE_NAME = ApplicationAttr.getEyehomedbdir() + "equipment.db";

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
        super(context, name, factory, version);
    }

    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, dbVersion);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "SQLiteOpenHelper create");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.i(TAG, "SQLiteOpenHelper onOpen");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Versions 0 to 3 get the two DDNS columns, and version 5 goes through the rebuild below.
        // A version of 4 matches neither branch and goes straight on to the later steps.
        if (oldVersion < 4) { // 升级数据库 deviceinfo
            db.execSQL("alter table dvr_usr add column ddnsid int;");
            db.execSQL("alter table dvr_usr add column useddnsid int default 0;");
        } else if (oldVersion == 5) {
            // 重建表dvr_usr 并迁移原有数据
            db.execSQL(" alter table dvr_usr rename to temp ;");
            // The rebuild renames, creates, copies and drops. Rows are copied from temp column
            // indexes 1 to 8, and the null first value lets AUTOINCREMENT assign new ids, so the
            // old ids are not kept.
            db.execSQL("create  table dvr_usr(id integer PRIMARY KEY AUTOINCREMENT,devicename TEXT ,deviceip varchar(100),deviceport int DEFAULT 9000,usrname varchar(20) DEFAULT 'admin',usrpwd varchar(20) DEFAULT '',chnum int DEFAULT 4 ,ddnsid int ,useddnsid int DEFAULT 0 );");
            Cursor cursor = db.rawQuery("select * from temp ", null);
            if (cursor != null && cursor.getCount() >= 1) {
                while (cursor.moveToNext()) {
                    db.execSQL("insert into dvr_usr values(null,?,?,?,?,?,?,?,?); ",
                            new Object[]{cursor.getString(1), cursor.getString(2), cursor.getInt(3),
                                    cursor.getString(4), cursor.getString(5), cursor.getInt(6),
                                    cursor.getString(7), cursor.getInt(8)});
                }
            }
            db.execSQL("drop table temp ;");
        }

        // 表dvr_usr
        if (oldVersion <= 6) {
            // From here every test uses <=, so the steps chain. A version 8 file runs the 8, 9,
            // 10, 11 and 12 steps in that order and ends with every column of version 13.
            db.execSQL("alter table dvr_usr add column pushid varchar(20) DEFAULT '';");
            db.execSQL("alter table dvr_usr add column usedpush int default 0;");
        }

        // 表channelinfo, videos
        if (oldVersion <= 7) {
            db.execSQL("alter table channelinfo add column favorite int default 0;");
            db.execSQL("alter table videos add column imagename varchar(100) DEFAULT '';");
        }

        if (oldVersion <= 8) {
            db.execSQL("alter table images add column savetime varchar(100) DEFAULT '';");
            db.execSQL("alter table videos add column savetime varchar(100) DEFAULT '';");
        }
        if (oldVersion <= 9) {   // 升级数据库
            db.execSQL("alter table dvr_usr add column pushplatform int default 0;");
        }

        if (oldVersion <= 10) {   // 升级数据库
            db.execSQL("alter table dvr_usr add column indexid int default -1;");
        }

        if (oldVersion <= 11) {   // 升级数据库
            db.execSQL("alter table dvr_usr add column macaddr varchar(100) DEFAULT '';");
        }

        if (oldVersion <= 12) {   // 升级数据库
            // pushtype defaults to -1 to match EyeHomeDevice.pushType, just as the indexid column
            // above defaults to -1 like EyeHomeDevice.indexid.
            db.execSQL("alter table dvr_usr add column pushtype int default -1;");

            String createSql = "create  table alarminfolist(id integer PRIMARY KEY AUTOINCREMENT,devicename varchar(100) ,alarmtypemsg varchar(100),channel varchar(100)," +
                    "msg varchar(100),ispush int DEFAULT 0,playtime varchar(100),alarmtype int DEFAULT 0,isselect int DEFAULT 0,pushtype int DEFAULT 0,hhddns varchar(100) ,hddmodel varchar(100),nowtime varchar(100),pushid varchar(100),event_time varchar(100));";
            // This is a plain create table, so execSQL throws if alarminfolist already exists in
            // the file.
            db.execSQL(createSql);
        }
    }

}
