/*
 * Loads every row of the city table from the ehome database (version 1, via DBHelper) into a list
 * of CityData. The helper, database and cursor are static fields overwritten on each call, and
 * both cursor and database are closed before returning.
 */
package com.belsavex.ehome.util.datautil;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.CityData;
import com.belsavex.ehome.util.eshoputil.DBHelper;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *封装数据库操作
 */
public class EHomeDao {

	private static DBHelper dbHelper;
	private static SQLiteDatabase sqLiteDatabase;
	private static Cursor cursor;




	//获取所有城市名
	/**
	 *获取城市信息
	 * @return, 返回查询结果
	 */
	public static List<CityData> getCity() {
		dbHelper = DBHelper.getInstance(BaseApplication.applicationContext, "ehome", null, 1);

		MLogUtil.eLogPrint(dbHelper.toString());
		MLogUtil.eLogPrint("查询数据库");

		sqLiteDatabase = dbHelper.getWritableDatabase();

		MLogUtil.eLogPrint("查询数据库",sqLiteDatabase.getPath());

		MLogUtil.eLogPrint("查询数据库",sqLiteDatabase.getVersion());

		MLogUtil.eLogPrint("查询数据库",sqLiteDatabase.getMaximumSize());

		MLogUtil.eLogPrint("查询数据库",sqLiteDatabase.getPageSize());
		cursor	= sqLiteDatabase.rawQuery("SELECT * FROM city ",null);
		List<CityData>	cityDatas = new ArrayList<CityData>();
		while (cursor.moveToNext()){
			CityData	cityData = new CityData();
			// Column index 2 is read as the city name, and the same string is stored as both name
			// and pinyin; an empty table yields an empty list.
			String	name	= cursor.getString(2);

			cityData.setCityName(name);
			cityData.setCityPinYin(name);

			cityDatas.add(cityData);
		}
		MLogUtil.iLogPrint(cursor.getColumnCount());
		MLogUtil.iLogPrint(cursor.getCount());
		cursor.close();
		sqLiteDatabase.close();

		return cityDatas;
	}
}
