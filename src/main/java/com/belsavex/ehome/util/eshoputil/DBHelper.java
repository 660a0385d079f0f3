/*
 * A SQLiteOpenHelper that creates and manages the local e-shop tables CARTE, STORE and CASH.
 * getInstance lazily builds one shared helper. onCreate creates all three tables in a single
 * transaction, and onUpgrade drops them and rebuilds them, losing the stored rows. Execute and
 * Query open a writable database on demand and cache it in myDataBase for later calls. A helper
 * copies an asset file out to disk.
 */
package com.belsavex.ehome.util.eshoputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.util.datautil.SDUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * volatile is needed for the double-checked locking in getInstance, so that another thread
	 * never sees a partly constructed helper.
	 */
	private static volatile DBHelper dbHelper;

	private SQLiteDatabase myDataBase;

	/**
	 * Uses SDUtil.SDPath when SDUtil.SDstate is true, otherwise a databases directory under
	 * SDUtil.DataPath.
	 */
	private final static String DB_PATH = SDUtil.SDstate ? SDUtil.SDPath : SDUtil.DataPath + "/data/com.belsavex.ehome/databases";// 数据库存放路径
	public static final String DB_NAME = "ehome";

	/**
	 * Only the first call's arguments matter. Later calls return the existing helper and ignore
	 * context, name, factory and version. The DB_NAME parameter shadows the class constant.
	 */
	public static DBHelper getInstance(Context context, String DB_NAME, SQLiteDatabase.CursorFactory factory, int version) {

		if (dbHelper == null) {
			synchronized (DBHelper.class) {
				if (dbHelper == null) {
					dbHelper = new DBHelper(context, DB_NAME, factory, version);
				}
			}
		}
		return dbHelper;
	}

	public DBHelper(Context context, String DB_NAME, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {


		MLogUtil.eLogPrint("生成DB");

		// The CREATE statements are built here, not in field initializers, so they exist only once
		// the framework calls onCreate.
		sqlCarte = "CREATE TABLE if not exists CARTE" + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"USERID VARCHAR(80),"
				+"PID VARCHAR(10),"
				+"STOREID VARCHAR(160),"
				+"STORENAME VARCHAR(50),"
				+"GOODS_NAME VARCHAR(20)," 
				+"GOODS_DETAILS VARCHAR(200)," 
				+"GOODS_PRICE VARCHAR(10),"
				+"ISOPEN VARCHAR(8),"
				+"STORE_PRICE VARCHAR(10),"
				+"SCORE INTEGER,"
				+"COUNT INTEGER,"
				+"ISEXCHANGE INTEGER,"
				+"IMG_URL VARCHAR(255)," 
				+"BRANDID VARCHAR(20)," 
				+"SHOPUSERID VARCHAR(80)," 
				+"TIMESTAMP VARCHAR(80),"
				+"ISFREE INTEGER ,"
				+"ISSELECTED INTEGER,"
				+"ISFIRST INTEGER,"
				+"ISLAST INTEGER,"
				+"SHOPTYPE INTEGER,"
				+"CARRIAGE VARCHAR(8),"
				+"STARTMONEY VARCHAR(80),"
				+"SUMMARY VARCHAR(20))" ;
		sqlStore = "CREATE TABLE if not exists STORE" + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"STOREID VARCHAR(160),"
				+"USERID VARCHAR(80)," 
				+"ONLINEPAY VARCHAR(20)," 
				+"OUTLINEPAY VARCHAR(20)," 
				+"STORE_TELEPHONE VARCHAR(20)," 
				+"STARTMONEY VARCHAR(20)," 
				+"STORE_STATUS VARCHAR(20)," 
				+"NEW_ID VARCHAR(10)," 
				+"STORE_NAME VARCHAR(10)," 
				+"BEGINTIME VARCHAR(10)," 
				+"ENDTIME VARCHAR(10),"
				+"ISSELECTED INTEGER,"
				+"ARRIVED_TIME VARCHAR(60),"
				+"STORESTAMP VARCHAR(80),"
				+"CARRIAGE VARCHAR(8))";
		sqlCash = "CREATE TABLE if not exists CASH" + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"STOREID VARCHAR(160),"
				+"PAYMENT VARCHAR(40)," 
				+"PRICE VARCHAR(20)," 
				+"DEFAULTPAY VARCHAR(20)," 
				+"MSG VARCHAR(100),"  
				+"USERID VARCHAR(80))";
		

		mTableCreateText = new String[] {
				sqlCarte, sqlStore, sqlCash
		};
		if (mTableCreateText != null && mTableCreateText.length > 0) {
			final String[] sql = mTableCreateText;
			// All creates share one transaction. If any statement throws, the exception is only
			// printed, setTransactionSuccessful is skipped, and endTransaction rolls back every
			// table.
			db.beginTransaction();
			try {
				for (String s : sql) {
					// Blank statements are skipped, because execSQL expects a real statement.
					if (s.trim().length() > 0) {
						db.execSQL(s);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭事务
				db.endTransaction();
			}
		}


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rebuilds from scratch on any version increase, from 1 to 2 for example: all cart, store
		// and cash rows are lost. It also drops a city table that onCreate never recreates.
		if(newVersion>oldVersion){
			db.execSQL("DROP TABLE IF EXISTS city");
			db.execSQL("DROP TABLE IF EXISTS CARTE");
			db.execSQL("DROP TABLE IF EXISTS STORE");
			db.execSQL("DROP TABLE IF EXISTS CASH");
			onCreate(db);
		}

	}

	/**
	 * Runs a statement that returns no rows. The first open goes through getWritableDatabase,
	 * which can trigger onCreate or onUpgrade.
	 */
	public void Execute(String SQL) {
		if (myDataBase == null || !myDataBase.isOpen()) {
			openDataBase();
		}
		// Compiling first makes malformed SQL throw before execSQL runs. The compiled statement is
		// closed at once, not reused.
		myDataBase.compileStatement(SQL).close();
		myDataBase.execSQL(SQL);

	}

	public void openDataBase() throws SQLException {
		// Stores the writable database, so later Execute and Query calls reuse it while it stays
		// open.
		myDataBase = getWritableDatabase();
	}

	public SQLiteCursor Query(String SQL) {
		if (myDataBase == null || !myDataBase.isOpen()) {
			openDataBase();
		}
		// Raw SQL with no bind arguments. The caller owns the returned cursor and must close it.
		SQLiteCursor cursor = (SQLiteCursor) myDataBase.rawQuery(SQL, null);
		return cursor;

	}

	private String sqlCarte,sqlStore,sqlCash;

	private String[] mTableCreateText ;

	/**
	 * Copies the named asset into myOutput in 1024-byte chunks, stopping when read returns 0 or
	 * -1. Any exception is only logged, so the caller gets no sign of failure.
	 */
	public void CopyDataBaseFileFromAssets(String DBNAME, File myOutput) {
		InputStream myInput;
		MLogUtil.eLogPrint("拷贝数据库");
		try {
			myInput = BaseApplication.applicationContext.getAssets().open(DBNAME);
			OutputStream myOutput2 = new FileOutputStream(myOutput);
			byte[] buffer2 = new byte[1024];
			int length;
			while ((length = myInput.read(buffer2)) > 0) {
				myOutput2.write(buffer2, 0, length);
			}
			myOutput2.flush();
			myOutput2.close();
			myInput.close();
		} catch (Exception e) {
			Log.e("ERROR", "CopyRaw Error!");
		}

	}
}
