/*
 * Keeps a local shopping cart in three SQLite tables reached through DBHelper. CARTE holds product
 * rows keyed by PID, STOREID and USERID with quantity, unit price and open, selected and ordering
 * flags; STORE holds one row per shop with its selection flag, minimum order and carriage; CASH
 * holds per-shop checkout notes, payment choice and price. Each method builds a SQL string and
 * runs it with db.Execute for writes or db.Query for reads, and most catch every exception,
 * returning a default such as 0, "0" or "0.00". Most totals used at checkout count only rows whose
 * STORE is selected and whose CARTE ISOPEN is '1', so the paired flag updates must run before
 * totals are read. Adding a product runs addToCart, then add2Carte, then insertFirstCarte or an
 * UPDATE, then addOrUpdateStore.
 */
package com.belsavex.ehome.util.eshoputil;

import android.database.Cursor;
import android.text.TextUtils;

import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShop;
import com.belsavex.ehome.entity.eshop.EShopCashEntity;
import com.belsavex.ehome.entity.eshop.EShopCashieStoreEntity;
import com.belsavex.ehome.entity.eshop.EShopCashierUploadEntity;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DBManager {
	/**
	 * Single shared instance, created on the first get() call; get() is synchronized so two
	 * threads making that first call cannot both construct one.
	 */
	private static DBManager instance = null;
	private static final String KEY = "DBManager.java";
	/**
	 * Helper through which every statement in this class runs: Execute for writes, Query for reads
	 * that return a Cursor the caller must close.
	 */
	private DBHelper db;

	/**
	 * Reads the helper from BaseApplication once, so the application object must exist and hold
	 * its helper before the first get() call.
	 */
	private DBManager() {
		db = BaseApplication.getInstance().getDbHelper();
	}

	public static synchronized DBManager get() {
		if (instance == null) {
			instance = new DBManager();
		}
		return instance;
	}

	/**
	 * Removes one user's rows for one store; a failure is swallowed and leaves the table as it
	 * was.
	 */
	public void clearCarte(String shopId, String userId) {
		try {
			String sql0 = "DELETE  FROM CARTE WHERE STOREID = '" + shopId
					+ "' AND USERID ='" + userId + "'";
			db.Execute(sql0);
		} catch (Exception e) {

		}
	}

	/**
	 * Removes the store's rows for every user, not just the current one.
	 */
	public void clearCarteById(String shopId) {
		try {
			String sql0 = "DELETE  FROM CARTE WHERE STOREID = '" + shopId + "'";
			db.Execute(sql0);
		} catch (Exception e) {

		}
	}

	/**
	 * Order matters: CARTE rows are found through a subquery on selected STORE rows, so they must
	 * go before those STORE rows are deleted, or the subquery would match nothing and the items
	 * would stay. CASH is then emptied for every store.
	 */
	public void clearEShop() {
		try {
			String sql0 = "DELETE  FROM CARTE WHERE  STOREID IN (SELECT STOREID FROM STORE WHERE ISSELECTED=1)";
			String sql1 = "DELETE  FROM STORE WHERE ISSELECTED =1";
			String sql2 = "DELETE  FROM CASH";
			db.Execute(sql0);
			db.Execute(sql1);
			db.Execute(sql2);
		} catch (Exception e) {

		}
	}

	/**
	 * Removes only open items of selected stores, then drops a selected store only when it has no
	 * CARTE row left. Example: selected store with one open and one closed item loses the open
	 * item, keeps the closed one, and so keeps its STORE row.
	 */
	public void clearEShopButClosed() {
		try {
			String sql0 = "DELETE  FROM CARTE WHERE  ISOPEN ='1' AND STOREID IN (SELECT STOREID FROM STORE WHERE ISSELECTED=1)";
			String sql1 = "DELETE  FROM STORE WHERE ISSELECTED =1 AND NOT EXISTS (SELECT 1 FROM CARTE C WHERE C.STOREID = STORE.STOREID)";
			String sql2 = "DELETE  FROM CASH";
			db.Execute(sql0);
			db.Execute(sql1);
			db.Execute(sql2);
		} catch (Exception e) {

		}
	}

	/**
	 * Removes every row with SHOPTYPE 4, for all users and stores.
	 */
	public void clearEShopLazy() {
		try {
			String sql0 = "DELETE  FROM CARTE WHERE SHOPTYPE=4 ";
			db.Execute(sql0);
		} catch (Exception e) {
		}
	}

	/**
	 * Empties all three tables, whatever the user or flags.
	 */
	public void clearEShopFull() {
		try {
			String sql0 = "DELETE  FROM CARTE ";
			String sql1 = "DELETE  FROM STORE ";
			String sql2 = "DELETE  FROM CASH ";
			db.Execute(sql0);
			db.Execute(sql1);
			db.Execute(sql2);
		} catch (Exception e) {
		}
	}

	public void clearCash() {
		try {
			String sql = "DELETE  FROM CASH ";
			db.Execute(sql);
		} catch (Exception e) {

		}
	}

	/**
	 * Marks open items selected first, then selects stores that now have a selected open item; the
	 * second statement reads the result of the first. Stores with only closed items keep whatever
	 * flag they had.
	 */
	public void setSelected() {
		String sql0 = "UPDATE CARTE  SET ISSELECTED = 1 WHERE ISOPEN='1'";
		String sql1 = "UPDATE STORE SET ISSELECTED = 1 WHERE STOREID IN (SELECT STOREID FROM CARTE WHERE ISSELECTED=1 AND ISOPEN='1')";
		try {
			db.Execute(sql0);
			db.Execute(sql1);
		} catch (Exception e) {

		}
	}

	/**
	 * Clears the selection flag on every row of both tables, for all users.
	 */
	public void setUnSelected() {
		String sql0 = "UPDATE CARTE  SET ISSELECTED = 0 ";
		String sql1 = "UPDATE STORE SET ISSELECTED =0 ";
		try {
			db.Execute(sql0);
			db.Execute(sql1);
		} catch (Exception e) {

		}
	}

	/**
	 * Selects every STORE row, but only the current user's open items; closed items stay as they
	 * were.
	 */
	public void setStoreSelectedAll() {
		String sql0 = "UPDATE STORE  SET ISSELECTED =1";
		String sql1 = "UPDATE CARTE  SET ISSELECTED =1 WHERE  ISOPEN='1' AND USERID = '"
				+ User.getInstance().getUserId() + "'";

		try {
			db.Execute(sql0);
			db.Execute(sql1);
		} catch (Exception e) {

		}
	}

	/**
	 * The query already limits rows to selected stores joined with closed items (ISOPEN '0'), and
	 * the loop unselects each such store; a store with any closed item therefore ends up
	 * unselected. UPDATEs run while the cursor is still open.
	 */
	public void updateFixStore() {
		String sql = "SELECT *  FROM STORE S, CARTE C WHERE S.STOREID=C.STOREID AND S.ISSELECTED=1 AND C.ISOPEN='0' ";
		Cursor cursor = null;
		String open = "";
		String id = "";
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				open = cursor.getString(cursor.getColumnIndex("ISOPEN"));
				id = cursor.getString(cursor.getColumnIndex("STOREID"));
				// Null or empty ISOPEN values are skipped, leaving that store's flag unchanged.
				if (open != null && !"".equals(open)) {
					if (!open.equals("1")) {
						String sql1 = "UPDATE STORE SET ISSELECTED=0 WHERE STOREID = '"
								+ id + "'";
						db.Execute(sql1);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			// Cursor is closed on every path, including after a swallowed exception.
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Unselects stores that hold any open item; the CARTE selection flags are left unchanged.
	 */
	public void setStoreUnSelectedAll() {
		String sql0 = "UPDATE STORE  SET ISSELECTED =0 WHERE STOREID IN (SELECT STOREID FROM CARTE WHERE ISOPEN='1')";
		try {
			db.Execute(sql0);
		} catch (Exception e) {

		}
	}

	/**
	 * Unselects the store and then all its cart rows, for every user, and closed items included.
	 */
	public void updateStoreUnSelected(String id) {
		String sql1 = "UPDATE STORE SET ISSELECTED = 0 WHERE STOREID='" + id
				+ "'";
		String sql0 = "UPDATE CARTE SET ISSELECTED = 0 WHERE STOREID='" + id
				+ "'";
		try {
			db.Execute(sql1);
			db.Execute(sql0);
		} catch (Exception e) {
		}
	}

	/**
	 * 查询当前用户购物车内的商品条目数（shopId 未使用）
	 * 
	 * @param shopId
	 * @return
	 */
	public int queryProductInStore(String shopId) {
		// COUNT(PID) counts rows with a non-null PID, not units; two rows with COUNT 3 and 5 give
		// 2.
		String sql = "SELECT COUNT(PID) AS C FROM CARTE WHERE USERID = '"
				+ User.getInstance().getUserId() + "'";
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = db.Query(sql);
			// An aggregate query yields one row, so the loop reads it once; on failure 0 is
			// returned.
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("C"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * 查询选中的商铺数量
	 * 
	 * @return
	 */
	public int queryStoreSelectedCount() {
		// Counts selected stores across all users.
		String sql = "SELECT COUNT(STOREID) AS C FROM STORE WHERE ISSELECTED='1' ";
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("C"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * 查询某一家店的商品种类数
	 * 
	 * @param shopId
	 * @return
	 */
	public int queryProductTypeInStore(String shopId) {
		// Counts the store's rows for all users, so it is a count of entries, not of units.
		String sql = "SELECT COUNT(PID) AS C FROM CARTE WHERE STOREID='"
				+ shopId + "'";
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("C"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * 更新购物车选中
	 * 
	 * @param id
	 */
	public void updateStoreSelected(String id) {
		// Selects the store and every row of it, closed items included, for all users.
		String sql0 = "UPDATE STORE SET ISSELECTED = 1 WHERE STOREID='" + id
				+ "'";
		String sql1 = "UPDATE CARTE SET ISSELECTED = 1 WHERE STOREID='" + id
				+ "'";
		try {
			db.Execute(sql0);
			db.Execute(sql1);
		} catch (Exception e) {

		}
	}

	/**
	 * Resets the ordering flags on every row of every user; updateFirst and updateLast set them
	 * again.
	 */
	public void setFirstLast() {
		String sql = "UPDATE CARTE SET ISFIRST = 0,ISLAST=0";
		try {
			db.Execute(sql);
		} catch (Exception e) {

		}
	}

	/**
	 * Keeps the SHOPTYPE of the last row the cursor returns; 0 when the store has no rows or the
	 * query fails.
	 */
	public int queryShopType(String shopId) {
		int shoptype = 0;
		String sql = "SELECT SHOPTYPE AS S  FROM CARTE WHERE STOREID='"
				+ shopId + "'";
		Cursor cursor = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				shoptype = cursor.getInt(cursor.getColumnIndex("S"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return shoptype;
	}

	/**
	 * Returns "" when no row matches; a row whose column is NULL yields null.
	 */
	public String queryShopUserId(String shopId) {
		String shopUserId = "";
		String sql = "SELECT SHOPUSERID AS S  FROM CARTE WHERE STOREID='"
				+ shopId + "'";
		Cursor cursor = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				shopUserId = cursor.getString(cursor.getColumnIndex("S"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return shopUserId;
	}

	/**
	 * 0 both when the store is unselected and when it has no STORE row.
	 */
	public int queryStoreSelected(String shopId) {
		String sql = "SELECT ISSELECTED AS  SE FROM STORE WHERE STOREID='"
				+ shopId + "'";
		Cursor cursor = null;
		int selected = 0;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				selected = cursor.getInt(cursor.getColumnIndex("SE"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return selected;
	}

	/**
	 * 查询商店开了没有
	 * 
	 * @param shopId
	 */
	public String queryStoreOpen(String shopId) {
		// Takes ISOPEN from the store's last cart row returned.
		String sql = "SELECT ISOPEN as S FROM CARTE WHERE STOREID='" + shopId
				+ "'";
		Cursor cursor = null;
		String isOpen = "";
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				isOpen = cursor.getString(cursor.getColumnIndex("S"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Missing or empty is reported as "1", so a store with no cart rows reads as open.
		if (isOpen == null || isOpen.equals("")) {
			isOpen = "1";
		}
		return isOpen;
	}

	/**
	 * SUM over no rows yields NULL, which is mapped to "0"; rows with COUNT 2 and 3 give 5.
	 */
	public String getTotalCountInCarte(String shopId, String userId) {

		String sql = "SELECT SUM(COUNT) as C FROM  CARTE WHERE STOREID='"
				+ shopId + "' AND USERID ='" + userId + "'";
		Cursor cursor = null;
		String count = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				count = cursor.getString(cursor.getColumnIndex("C"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (count == null) {
			count = "0";
		}
		return count;
	}

	/**
	 * Returns "0" without querying when there is no User; otherwise sums units for the current
	 * user over all stores and flags.
	 */
	public String getTotalCountInCarte3() {
		String count = "0";
		if (User.getInstance() == null) {
			return count;
		}
		String sql = "SELECT SUM(COUNT) as C FROM  CARTE WHERE USERID ='"
				+ User.getInstance().getUserId() + "'";
		Cursor cursor = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				count = cursor.getString(cursor.getColumnIndex("C"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (count == null) {
			count = "0";
		}
		return count;
	}

	/**
	 * Counts units only for selected stores and open items, the same filter getPriceInCarte uses
	 * for money.
	 */
	public String getTotalCountInCarte() {
		String count = "0";
		if (User.getInstance() == null) {
			return count;
		}
		String sql = "SELECT SUM(COUNT) as AC FROM  CARTE C,STORE S WHERE S.ISSELECTED=1"
				+ " AND S.STOREID = C.STOREID AND C.ISOPEN='1'"
				+ " AND  C.USERID ='" + User.getInstance().getUserId() + "'";
		Cursor cursor = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				count = cursor.getString(cursor.getColumnIndex("AC"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (count == null) {
			count = "0";
		}

		return count;
	}

	/**
	 * Narrows the previous filter further to rows whose own ISSELECTED is 1, so unticked items in
	 * a selected store are left out.
	 */
	public String getTotalCountInCarteSelected() {

		String sql = "SELECT SUM(COUNT) as AC FROM  CARTE C,STORE S WHERE S.ISSELECTED=1"
				+ " AND S.STOREID = C.STOREID AND C.ISOPEN='1'"
				+ " AND C.ISSELECTED =1 AND C.USERID ='"
				+ User.getInstance().getUserId() + "'";

		String count = null;
		Cursor cursor = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				count = cursor.getString(cursor.getColumnIndex("AC"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (count == null) {
			count = "0";
		}

		return count;
	}

	/**
	 * Integer form of getTotalCountInCarte; when SUM is NULL (no matching rows) parseInt throws,
	 * the catch swallows it, and 0 is returned.
	 */
	public int getTotalCountInCarte2() {
		int count = 0;
		if (User.getInstance() == null) {
			return count;
		}
		String sql = "SELECT SUM(COUNT) as CA FROM  CARTE C,STORE S WHERE S.ISSELECTED=1"
				+ " AND S.STOREID = C.STOREID AND C.ISOPEN='1'"
				+ " AND  C.USERID ='" + User.getInstance().getUserId() + "'";

		Cursor cursor = null;

		try {
			cursor = db.Query(sql);

			while (cursor.moveToNext()) {
				count = Integer.parseInt((cursor.getString(cursor
						.getColumnIndex("CA"))));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	// 根据PRODUCT_ID 查询某个商品在某商店的数量
	public String getCountById(String id, String shopId, String userId) {

		// An empty or null user id returns "0" without querying.
		if (TextUtils.isEmpty(userId)) {
			return "0";
		}

		// Quantity of one product in one store for one user, as stored text; "0" when no row
		// matches.
		String sql = "SELECT COUNT as C FROM  CARTE WHERE PID='" + id
				+ "' AND STOREID ='" + shopId + "' AND USERID ='" + userId
				+ "'";
		Cursor cursor = null;
		String count = null;

		try {
			cursor = db.Query(sql);

			while (cursor.moveToNext()) {
				count = cursor.getString(cursor.getColumnIndex("C"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (count == null) {
			count = "0";
		}

		return count;
	}

	// 查询商店的总计价钱
	public String getPriceOfStore(String shopId, String userId) {
		// SQLite multiplies and sums here, so the text is returned as SQLite renders it, not
		// formatted to two decimals as the BigDecimal methods below are; "0.00" when nothing
		// matches.
		String sql = "SELECT SUM(COUNT*STORE_PRICE) as P FROM  CARTE "
				+ "WHERE STOREID ='" + shopId + "' AND USERID ='" + userId
				+ "'";
		String price = null;
		Cursor cursor = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				price = cursor.getString(cursor.getColumnIndex("P"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (price == null || price.equals("")) {
			price = "0.00";
		}
		return price;
	}

	// 查询商店的起送价
	public String getStartMoneyById(String shopId) {
		// Minimum order amount stored on the STORE row; "0.00" when absent, NULL or empty.
		String sql = "SELECT STARTMONEY AS M FROM  STORE " + "WHERE STOREID ='"
				+ shopId + "'";
		Cursor cursor = null;
		String money = "";

		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				money = cursor.getString(cursor.getColumnIndex("M"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (money == null || money.equals("")) {
			money = "0.00";
		}
		return money;
	}

	// /查询商店的邮费
	public String getCarriageById(String shopId) {
		// Carriage stored on the STORE row, with the same "0.00" default.
		String sql = "SELECT CARRIAGE AS M FROM STORE " + "WHERE STOREID ='"
				+ shopId + "'";
		Cursor cursor = null;
		String money = "";

		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				money = cursor.getString(cursor.getColumnIndex("M"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (money == null || money.equals("")) {
			money = "0.00";
		}
		return money;
	}

	// 根据PRODUCT_ID 查询某个商品在购物车中的数量
	public String getCountById(String id, String userId) {

		// Product quantity for the user regardless of store; if the product sits in several stores
		// the last row returned wins.
		if (TextUtils.isEmpty(userId)) {
			return "0";
		}

		String sql = "SELECT COUNT as C FROM  CARTE WHERE PID='" + id
				+ "' AND USERID ='" + userId + "'";
		Cursor cursor = null;
		String count = null;

		try {
			cursor = db.Query(sql);

			while (cursor.moveToNext()) {
				count = cursor.getString(cursor.getColumnIndex("C"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (count == null) {
			count = "0";
		}

		return count;
	}

	/**
	 * Cart lines of one store for one user with a positive COUNT; the first argument is the store
	 * id. Store name, flags and timestamp are not filled in.
	 */
	public List<EShopProductEntity> getCarte(String id, String userId) {
		String sql = "SELECT * FROM  CARTE WHERE COUNT>0 AND STOREID='" + id
				+ "' AND USERID ='" + userId + "'";
		Cursor cursor = null;

		List<EShopProductEntity> mLists = new ArrayList<EShopProductEntity>();
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				EShopProductEntity entity = new EShopProductEntity();
				entity.setGoods_name(cursor.getString(cursor
						.getColumnIndex("GOODS_NAME")));

				entity.setGoods_details(cursor.getString(cursor
						.getColumnIndex("GOODS_DETAILS")));
				entity.setGoods_price(cursor.getString(cursor
						.getColumnIndex("GOODS_PRICE")));
				entity.setCount(cursor.getString(cursor.getColumnIndex("COUNT")));

				entity.setId(cursor.getString(cursor.getColumnIndex("PID")));
				entity.setImg_url(cursor.getString(cursor
						.getColumnIndex("IMG_URL")));
				entity.setStore_price(cursor.getString(cursor
						.getColumnIndex("STORE_PRICE")));
				mLists.add(entity);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mLists;
	}

	/**
	 * 获取结算的按商品分类数据
	 * 
	 * @return
	 */
	public List<EShopCashierUploadEntity> getCarteCountId() {
		// Builds the checkout upload list: positive counts of open items in selected stores for
		// the current user. COUNT and PID must be integer text; a value that fails to parse ends
		// the loop and the list keeps only the rows read before it.
		String sql = "SELECT * FROM  CARTE C ,STORE S "
				+ " WHERE C.COUNT>0 AND S.ISSELECTED =1 "
				+ " AND S.STOREID = C.STOREID AND C.ISOPEN ='1'"
				+ " AND C.USERID ='" + User.getInstance().getUserId() + "'";
		Cursor cursor = null;

		List<EShopCashierUploadEntity> mLists = new ArrayList<EShopCashierUploadEntity>();
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				EShopCashierUploadEntity entity = new EShopCashierUploadEntity();

				entity.setCount(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("COUNT"))));
				entity.setGoods_id(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("PID"))));
				mLists.add(entity);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mLists;
	}

	/**
	 * Lists the user's SHOPTYPE 4 rows; each entry gets count 1 whatever COUNT holds, and rows
	 * with COUNT 0 are included.
	 */
	public List<EShopCashierUploadEntity> getCarteCountIdLazy() {
		String sql = "SELECT * FROM  CARTE WHERE SHOPTYPE=4 "
				+ " AND USERID ='" + User.getInstance().getUserId() + "'";
		Cursor cursor = null;

		List<EShopCashierUploadEntity> mLists = new ArrayList<EShopCashierUploadEntity>();
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				EShopCashierUploadEntity entity = new EShopCashierUploadEntity();

				entity.setCount(1);
				entity.setGoods_id(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("PID"))));
				mLists.add(entity);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mLists;
	}

	/**
	 * Moves the current user's SHOPTYPE 6 rows to 0; there is no catch here, so a failure reaches
	 * the caller.
	 */
	public void updateCarteLazy() {
		String sql = "UPDATE  CARTE SET SHOPTYPE =0  WHERE SHOPTYPE=6 AND USERID ='"
				+ User.getInstance().getUserId() + "'";
		db.Execute(sql);
	}

	/**
	 * Checkout list over all the user's rows with a positive COUNT, with no store, selection or
	 * open filter; parse rules match getCarteCountId.
	 */
	public List<EShopCashierUploadEntity> getCarteCountId2() {
		String sql = "SELECT * FROM  CARTE WHERE COUNT>0"
				+ " AND  USERID ='" + User.getInstance().getUserId() + "'";
		Cursor cursor = null;

		List<EShopCashierUploadEntity> mLists = new ArrayList<EShopCashierUploadEntity>();
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				EShopCashierUploadEntity entity = new EShopCashierUploadEntity();

				entity.setCount(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("COUNT"))));
				entity.setGoods_id(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("PID"))));
				mLists.add(entity);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mLists;
	}

	/**
	 * Store ids of a user, most recent STORESTAMP first; only the id is filled in each EShop.
	 */
	public List<EShop> getStore(String userId) {
		String sql = "SELECT * FROM  STORE WHERE USERID ='" + userId
				+ "' ORDER BY STORESTAMP DESC";
		Cursor cursor = null;

		List<EShop> mLists = new ArrayList<EShop>();
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				EShop entity = new EShop();
				entity.setId(cursor.getString(cursor.getColumnIndex("STOREID")));
				mLists.add(entity);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mLists;
	}

	/**
	 * The first argument is not part of the query; rows come sorted by STOREID and then newest
	 * TIMESTAMP first, so each store's lines are adjacent. The timestamp is copied into the entity
	 * as well.
	 */
	public List<EShopProductEntity> getCarteStore(String id, String userId) {
		String sql = "SELECT * FROM  CARTE WHERE COUNT>0 AND USERID ='"
				+ userId + "'  ORDER BY STOREID ASC,TIMESTAMP DESC";
		Cursor cursor = null;

		List<EShopProductEntity> mLists = new ArrayList<EShopProductEntity>();
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				EShopProductEntity entity = new EShopProductEntity();

				entity.setGoods_name(cursor.getString(cursor
						.getColumnIndex("GOODS_NAME")));

				entity.setGoods_details(cursor.getString(cursor
						.getColumnIndex("GOODS_DETAILS")));
				entity.setGoods_price(cursor.getString(cursor
						.getColumnIndex("GOODS_PRICE")));
				entity.setCount(cursor.getString(cursor.getColumnIndex("COUNT")));
				entity.setId(cursor.getString(cursor.getColumnIndex("PID")));
				entity.setImg_url(cursor.getString(cursor
						.getColumnIndex("IMG_URL")));
				entity.setStore_price(cursor.getString(cursor
						.getColumnIndex("STORE_PRICE")));
				entity.setTime_stamp(cursor.getString(cursor
						.getColumnIndex("TIMESTAMP")));
				mLists.add(entity);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mLists;
	}

	// 添加商品到购物车
	// 如果之前已经购物车里面有该商品 + number
	public void addToCart(EShopProductEntity entity, int number, String shopId,
			String userId, String price, String timeStamp, int open,
			String carriage, String shopUserId, int shopType) {
		// The lookup and the DELETE use the entity's own store id, while the UPDATE and add2Carte
		// use shopId, so both must name the same store for an existing row to be found and
		// changed.
		String id = entity.getId();
		String storeId = entity.getGoods_store_id();

		String sql = "SELECT  COUNT FROM CARTE WHERE PID='" + id
				+ "' AND STOREID='" + storeId + "' AND USERID ='" + userId
				+ "'";
		Cursor cursor = null;

		try {
			cursor = db.Query(sql);
			int count = 0;

			// No row leaves count at 0; a COUNT text that is not an integer throws and is logged
			// by the catch below.
			while (cursor.moveToNext()) {
				count = Integer
						.parseInt(cursor.getString(cursor.getColumnIndex("COUNT")));
			}

			// Example cases: stored 0 and number 1 inserts or revives the row with COUNT 1 (number
			// is not used there); stored 1 and number -1 deletes the row; stored 3 and number -1
			// writes 2; stored 0 and number -1 does nothing.
			if (count == 0 && number > 0) {
				add2Carte(entity, id, shopId, userId, price, timeStamp, open,
						carriage, shopUserId, shopType);
			} else if (count == 1 && number == -1) {
				db.Execute("DELETE FROM  CARTE  WHERE PID='" + id
						+ "' AND STOREID='" + storeId + "' AND USERID ='"
						+ userId + "'");
			} else if (count >= 1) {
				// New quantity is the stored count plus the signed step, written as text along
				// with the new timestamp.
				String coutStr = String.valueOf(count + number);
				String sql2 = "UPDATE CARTE SET COUNT='" + coutStr
						+ "',TIMESTAMP='" + timeStamp + "' WHERE PID ='" + id
						+ "' AND STOREID='" + shopId + "' AND USERID ='"
						+ userId + "'";
				db.Execute(sql2);

			}

		} catch (Exception e) {
			// Unlike most methods, a failure here is logged and its stack trace printed; the
			// cursor is still closed in finally.
			MLogUtil.eLogPrint("error" + "    in dbmanager");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void updateCarteFromServer(EShopCashieStoreEntity myEntity) {
	}

	/**
	 * 添加商品到购物车 (懒人抢单)
	 */
	public void addToCartLazyGrab(EShopProductEntity entity, int number,
			String shopId, String userId, String price, String timeStamp,
			int open, String carriage, String shopUserId, int shopType) {
		// Single-unit variant: number is not used, and a new row is written only when the lookup
		// finds no row or a zero count; an existing positive count is left as it is.
		String id = entity.getId();
		String storeId = entity.getGoods_store_id();

		String sql = "SELECT  COUNT FROM CARTE WHERE PID='" + id
				+ "' AND STOREID='" + storeId + "' AND USERID ='" + userId
				+ "'";
		Cursor cursor = null;

		try {
			cursor = db.Query(sql);
			int count = 0;

			while (cursor.moveToNext()) {
				count = Integer
						.parseInt(cursor.getString(cursor.getColumnIndex("COUNT")));
			}
			// add2CarteLazy only inserts the CARTE row; no STORE row is added on this path.
			if (count == 0) {
				add2CarteLazy(entity, id, shopId, userId, price, timeStamp,
						open, carriage, shopUserId, shopType);
			}

		} catch (Exception e) {
			MLogUtil.eLogPrint("error" + "    in dbmanager");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * New stores start with ISSELECTED "1", so a freshly added store counts toward the
	 * selected-store totals at once.
	 */
	public void addStore(String userId, String id, String money,
			String storeStamp, String carriage) {
		String sql = insertSql("STORE", new String[] { "USERID", "STOREID",
				"STORESTAMP", "STARTMONEY", "ISSELECTED", "CARRIAGE" },
				new String[] { userId, id, storeStamp, money, "1", carriage });
		try {
			db.Execute(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * Only the message is quote-escaped; ids come from callers as plain values and the user id is
	 * read from the current User.
	 */
	public void addMsgToCash(String id, String msg) {
		String sql = insertSql("CASH", new String[] { "STOREID", "MSG",
				"USERID" }, new String[] { id, escapeSql(msg),
				User.getInstance().getUserId() });
		try {
			db.Execute(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * Records payment choice and price for a store under the current user.
	 */
	public void addPaymentToCash(String id, String payMent, String price) {
		String sql = insertSql("CASH", new String[] { "STOREID", "PAYMENT",
				"USERID", "PRICE" }, new String[] { id, payMent,
				User.getInstance().getUserId(), price });
		try {
			db.Execute(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * Same insert without a price column, so PRICE keeps the table's default.
	 */
	public void addPaymentToCash(String id, String payMent) {
		String sql = insertSql("CASH", new String[] { "STOREID", "PAYMENT",
				"USERID" }, new String[] { id, payMent,
				User.getInstance().getUserId() });
		try {
			db.Execute(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * Refreshing STORESTAMP moves the store to the top of getStore and getKanKanCarte, which sort
	 * on it descending.
	 */
	public void updateStore(String userId, String id, String storeStamp) {
		String sql2 = "UPDATE STORE SET STORESTAMP='" + storeStamp
				+ "' WHERE STOREID='" + id + "'AND USERID='" + userId + "'";
		try {
			db.Execute(sql2);
		} catch (Exception e) {
		}
	}

	/**
	 * Message is escaped; the update matches the store id alone, so every user's CASH row for that
	 * store changes.
	 */
	public void updateMsgInCash(String id, String msg) {
		String sql2 = "UPDATE CASH SET MSG='" + escapeSql(msg) + "' WHERE STOREID ='" + id
				+ "'";
		try {
			db.Execute(sql2);
		} catch (Exception e) {
		}
	}

	/**
	 * Matches the store id alone, like updateMsgInCash.
	 */
	public void updatePaymentInCash(String id, String payMent, String price) {
		String sql2 = "UPDATE CASH SET PAYMENT='" + payMent + "',PRICE='"
				+ price + "' WHERE STOREID ='" + id + "'";
		try {
			db.Execute(sql2);
		} catch (Exception e) {
		}
	}

	/**
	 * Changes only PAYMENT and leaves PRICE as it was.
	 */
	public void updatePaymentInCash(String id, String payMent) {
		String sql2 = "UPDATE CASH SET PAYMENT='" + payMent + "' WHERE STOREID ='" + id + "'";
		try {
			db.Execute(sql2);
		} catch (Exception e) {
		}
	}

	/**
	 * Removes the STORE row by store id; CARTE and CASH rows of that store are left in place.
	 */
	public void deleteStore(String userId, String id) {
		String sql2 = "DELETE FROM  STORE  WHERE STOREID='" + id + "'";
		try {
			db.Execute(sql2);
		} catch (Exception e) {

		}
	}

	/**
	 * Removes the product from every store and every user.
	 */
	public void deleteCarteProduct(String id) {
		String sql = "DELETE FROM  CARTE  WHERE PID='" + id + "'";
		try {
			db.Execute(sql);
		} catch (Exception e) {

		}
	}

	/**
	 * Lines of one store for one user with a positive COUNT, mapped like getCarte.
	 */
	public List<EShopProductEntity> getCarteByShopId(String shopId,
			String userId) {
		String sql = "SELECT * FROM  CARTE WHERE COUNT>0 AND STOREID ='"
				+ shopId + "' AND USERID ='" + userId + "'";
		Cursor cursor = null;

		List<EShopProductEntity> mLists = new ArrayList<EShopProductEntity>();
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				EShopProductEntity entity = new EShopProductEntity();

				entity.setGoods_name(cursor.getString(cursor
						.getColumnIndex("GOODS_NAME")));

				entity.setGoods_details(cursor.getString(cursor
						.getColumnIndex("GOODS_DETAILS")));
				entity.setGoods_price(cursor.getString(cursor
						.getColumnIndex("GOODS_PRICE")));
				entity.setCount(cursor.getString(cursor.getColumnIndex("COUNT")));
				entity.setId(cursor.getString(cursor.getColumnIndex("PID")));
				entity.setImg_url(cursor.getString(cursor
						.getColumnIndex("IMG_URL")));
				entity.setStore_price(cursor.getString(cursor
						.getColumnIndex("STORE_PRICE")));

				mLists.add(entity);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mLists;
	}

	/**
	 * Reads the same rows as getCarteByShopId but keeps only goods id, count and unit price, all
	 * as text.
	 */
	public List<EShopCashEntity> getCashByShopId(String shopId, String userId) {
		Cursor cursor = null;

		List<EShopCashEntity> mLists = new ArrayList<EShopCashEntity>();

		String sql = "SELECT * FROM  CARTE WHERE COUNT>0 AND STOREID='"
				+ shopId + "' AND USERID ='" + userId + "'";
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				EShopCashEntity entity = new EShopCashEntity();
				entity.setGoods_id(cursor.getString(cursor.getColumnIndex("PID")));
				entity.setCount(cursor.getString(cursor.getColumnIndex("COUNT")));
				entity.setPrice(cursor.getString(cursor
						.getColumnIndex("STORE_PRICE")));

				mLists.add(entity);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mLists;
	}

	/**
	 * Adds up PRICE of CASH rows with PAYMENT '1' whose store is selected, for the current user.
	 * Example: rows 12.5 and 7.5 give 20.0; a NULL or non-numeric PRICE throws and the sum so far
	 * is returned.
	 */
	public double getOnlinePayInCash() {
		String sql = "SELECT PRICE FROM  CASH AS C, STORE AS S WHERE C.PAYMENT = '1' AND  S.ISSELECTED =1 "
				+ " AND S.STOREID = C.STOREID AND C.USERID ='"
				+ User.getInstance().getUserId() + "'";
		Cursor cursor = null;

		double price = 0;

		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				price += Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("PRICE")));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return price;
	}

	/**
	 * 查询付款标示为1的商铺总数
	 * 
	 * @return
	 */
	public int getOnlineStoreInCash() {
		// Counts the current user's CASH rows with PAYMENT '1', whether or not their store is
		// selected.
		String sql = "SELECT COUNT(STOREID) AS C FROM  CASH "
				+ "WHERE PAYMENT = '1'" + " AND USERID ='"
				+ User.getInstance().getUserId() + "'";
		Cursor cursor = null;

		int count = 0;

		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("C"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Mirror of getOnlinePayInCash for PAYMENT '0', with the same partial-sum behavior on a bad
	 * PRICE.
	 */
	public double getOfflinePayInCash() {
		String sql = "SELECT PRICE FROM  CASH  C,STORE S WHERE C.PAYMENT ='0'"
				+ " AND S.ISSELECTED='1' AND S.STOREID=C.STOREID AND  C.USERID ='"
				+ User.getInstance().getUserId() + "'";
		Cursor cursor = null;

		double price = 0;

		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				price += Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("PRICE")));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return price;
	}

	/**
	 * Exact decimal product of two numeric strings; the scale is the sum of both scales, so "2"
	 * times "3.50" gives 7.00. A non-numeric string throws NumberFormatException and null throws
	 * NullPointerException.
	 */
	public static BigDecimal multi(String a, String b) {
		BigDecimal aDecimal = new BigDecimal(a);
		BigDecimal bDecimal = new BigDecimal(b);

		return aDecimal.multiply(bDecimal);
	}

	/**
	 * Sums COUNT times STORE_PRICE with BigDecimal over one store for one user and returns it as
	 * two-decimal text. An empty user id returns "0.00" without querying.
	 */
	public String getTotalPriceInCarte(String shopId, String userId) {
		if (TextUtils.isEmpty(userId)) {
			return "0.00";
		}
		String sql = "SELECT * FROM  CARTE WHERE STOREID ='" + shopId
				+ "' AND USERID ='" + userId + "'";
		Cursor cursor = null;

		BigDecimal price = new BigDecimal(0);

		try {
			cursor = db.Query(sql);
			EShopProductEntity entity;
			// A row whose COUNT or STORE_PRICE is NULL or not numeric makes multi throw; the catch
			// ends the loop and the total read so far is what gets formatted.
			while (cursor.moveToNext()) {
				entity = new EShopProductEntity();
				String couStr = cursor.getString(cursor.getColumnIndex("COUNT"));
				String pricestr = cursor.getString(cursor
						.getColumnIndex("STORE_PRICE"));

				BigDecimal b = multi(couStr, pricestr);

				price = price.add(multi(couStr, pricestr));

			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// BigDecimal text, then parsed as float and formatted below.
		String mAllStr = String.valueOf(price);
		if (mAllStr == null) {
			mAllStr = "0.00";
		}

		if (mAllStr.startsWith(".")) {
			StringBuffer sb = new StringBuffer();
			sb.append("0.");
			sb.append(mAllStr);
			mAllStr = sb.toString();
		}

		if (mAllStr == null && mAllStr.equals("")) {
			mAllStr = "0";
		}

		// Parsed through float and widened to double before formatting; example "7.00" becomes 7.0
		// and then "7.00".
		double allPrice = Float.parseFloat(mAllStr);

		// Pattern "0.00" always gives at least one integer digit and exactly two decimals, using
		// the default locale's symbols and half-even rounding, so 6.675 as a float may print as
		// 6.67 or 6.68.
		mAllStr = df.format(allPrice);
		if (mAllStr.equals(".00")) {
			mAllStr = "0.00";
		}

		return mAllStr;
	}

	/**
	 * Same total and formatting as getTotalPriceInCarte, but only over rows whose ISSELECTED is 1.
	 */
	public String getTotalPriceInCarte2(String shopId, String userId) {

		String sql = "SELECT * FROM  CARTE WHERE ISSELECTED=1 AND STOREID ='"
				+ shopId + "' AND USERID ='" + userId + "'";
		Cursor cursor = null;

		BigDecimal price = new BigDecimal(0);

		try {
			cursor = db.Query(sql);
			EShopProductEntity entity;
			while (cursor.moveToNext()) {
				entity = new EShopProductEntity();
				String couStr = cursor.getString(cursor.getColumnIndex("COUNT"));
				String pricestr = cursor.getString(cursor
						.getColumnIndex("STORE_PRICE"));

				BigDecimal b = multi(couStr, pricestr);

				price = price.add(multi(couStr, pricestr));

			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		String mAllStr = String.valueOf(price);
		if (mAllStr == null) {
			mAllStr = "0.00";
		}

		if (mAllStr.startsWith(".")) {
			StringBuffer sb = new StringBuffer();
			sb.append("0.");
			sb.append(mAllStr);
			mAllStr = sb.toString();
		}

		if (mAllStr == null && mAllStr.equals("")) {
			mAllStr = "0";
		}

		double allPrice = Float.parseFloat(mAllStr);

		mAllStr = df.format(allPrice);
		if (mAllStr.equals(".00")) {
			mAllStr = "0.00";
		}

		return mAllStr;
	}

	/**
	 * Sums every open item of the user across all stores, whatever the store or row selection.
	 */
	public String getTotalPriceInCarte(String userId) {

		String sql = "SELECT * FROM  CARTE WHERE ISOPEN = '1' AND USERID ='"
				+ userId + "'";
		Cursor cursor = null;

		BigDecimal price = new BigDecimal(0);

		try {
			cursor = db.Query(sql);
			EShopProductEntity entity;
			while (cursor.moveToNext()) {
				entity = new EShopProductEntity();
				String couStr = cursor.getString(cursor.getColumnIndex("COUNT"));
				String pricestr = cursor.getString(cursor
						.getColumnIndex("STORE_PRICE"));

				BigDecimal b = multi(couStr, pricestr);
				price = price.add(multi(couStr, pricestr));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		String mAllStr = String.valueOf(price);
		if (mAllStr == null) {
			mAllStr = "0.00";
		}

		if (mAllStr.startsWith(".")) {
			StringBuffer sb = new StringBuffer();
			sb.append("0.");
			sb.append(mAllStr);
			mAllStr = sb.toString();
		}

		if (mAllStr == null && mAllStr.equals("")) {
			mAllStr = "0";
		}

		double allPrice = Float.parseFloat(mAllStr);

		mAllStr = df.format(allPrice);
		if (mAllStr.equals(".00")) {
			mAllStr = "0.00";
		}

		return mAllStr;
	}

	/**
	 * Money total for the checkout filter: selected stores, open items, current user; formatted
	 * like getTotalPriceInCarte.
	 */
	public String getPriceInCarte() {
		String sql = "SELECT * FROM  CARTE C,STORE S WHERE S.ISSELECTED = 1 AND S.STOREID = C.STOREID AND C.ISOPEN='1' AND C.USERID ='"
				+ User.getInstance().getUserId() + "'";
		Cursor cursor = null;

		BigDecimal price = new BigDecimal(0);

		try {
			cursor = db.Query(sql);
			EShopProductEntity entity;
			while (cursor.moveToNext()) {
				entity = new EShopProductEntity();
				String couStr = cursor.getString(cursor.getColumnIndex("COUNT"));
				String pricestr = cursor.getString(cursor
						.getColumnIndex("STORE_PRICE"));

				BigDecimal b = multi(couStr, pricestr);

				price = price.add(multi(couStr, pricestr));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		String mAllStr = String.valueOf(price);
		if (mAllStr == null) {
			mAllStr = "0.00";
		}

		if (mAllStr.startsWith(".")) {
			StringBuffer sb = new StringBuffer();
			sb.append("0.");
			sb.append(mAllStr);
			mAllStr = sb.toString();
		}

		if (mAllStr == null && mAllStr.equals("")) {
			mAllStr = "0";
		}

		double allPrice = Float.parseFloat(mAllStr);

		mAllStr = df.format(allPrice);
		if (mAllStr.equals(".00")) {
			mAllStr = "0.00";
		}

		return mAllStr;

	}

	/**
	 * Same total as getPriceInCarte, but formatted from Double.parseDouble of the BigDecimal text
	 * with no float step; 11.00 gives "11.00".
	 */
	public String getPriceInCarteD() {
		String sql = "SELECT * FROM  CARTE C,STORE S WHERE S.ISSELECTED = 1 AND S.STOREID = C.STOREID AND C.ISOPEN='1' AND C.USERID ='"
				+ User.getInstance().getUserId() + "'";
		Cursor cursor = null;

		BigDecimal price = new BigDecimal(0);

		try {
			cursor = db.Query(sql);
			EShopProductEntity entity;
			while (cursor.moveToNext()) {
				entity = new EShopProductEntity();
				String couStr = cursor.getString(cursor.getColumnIndex("COUNT"));
				String pricestr = cursor.getString(cursor
						.getColumnIndex("STORE_PRICE"));

				BigDecimal b = multi(couStr, pricestr);

				price = price.add(multi(couStr, pricestr));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		double d = Double.parseDouble("" + price);

		String mAllStr = df.format(d);
		return mAllStr;
	}

	/**
	 * Despite the name, the filter is the same as getPriceInCarte: the store must be selected, but
	 * the row's own ISSELECTED is not checked.
	 */
	public String getPriceSelected() {
		String sql = "SELECT * FROM  CARTE C,STORE S WHERE S.ISSELECTED = 1 AND S.STOREID = C.STOREID AND C.ISOPEN='1' AND C.USERID ='"
				+ User.getInstance().getUserId() + "'";
		Cursor cursor = null;

		BigDecimal price = new BigDecimal(0);

		try {
			cursor = db.Query(sql);
			EShopProductEntity entity;
			while (cursor.moveToNext()) {
				entity = new EShopProductEntity();
				String couStr = cursor.getString(cursor.getColumnIndex("COUNT"));
				String pricestr = cursor.getString(cursor
						.getColumnIndex("STORE_PRICE"));

				BigDecimal b = multi(couStr, pricestr);

				price = price.add(multi(couStr, pricestr));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		DecimalFormat df = new DecimalFormat("0.00");
		String allStr = String.valueOf(price);
		if (allStr == null) {
			allStr = "0.00";
		}

		if (allStr.startsWith(".")) {
			StringBuffer sb = new StringBuffer();
			sb.append("0.");
			sb.append(allStr);
			allStr = sb.toString();
		}

		if (allStr == null && allStr.equals("")) {
			allStr = "0";
		}

		double aPrice = Float.parseFloat(allStr);
		allStr = df.format(aPrice);

		if (allStr.equals(".00")) {
			allStr = "0.00";
		}

		return allStr;
	}

	/**
	 * Writes a new CARTE row with COUNT "1" and ISSELECTED "1". A null shopId falls back to the
	 * entity's store id and a null shopUserId to "". The goods name must not be null, since
	 * replace is called on it. There is no catch here; failures reach the caller.
	 */
	public void insertFirstCarte(EShopProductEntity entity, String shopId,
			String userId, String timeStamp, int open, String carriage,
			String shopUserId, int shopType) {

		String sql = insertSql("CARTE", new String[] { "PID", "STOREID",
				"STORENAME", "GOODS_NAME", "GOODS_PRICE", "STORE_PRICE",
				"COUNT", "IMG_URL", "ISSELECTED", "USERID",
				"TIMESTAMP", "ISOPEN", "CARRIAGE", "SHOPUSERID", "SHOPTYPE" },
				new String[] { entity.getId(),
						shopId == null ? entity.getGoods_store_id() : shopId,
						escapeSql(entity.getStore_name()),
						entity.getGoods_name().replace("'", "''"),
						entity.getGoods_price(), entity.getStore_price(), "1",
						entity.getImg_url(), "1",
						userId, timeStamp, open + "", carriage,
						shopUserId == null ? "" : shopUserId, shopType + "" });
		db.Execute(sql);
	}

	/**
	 * Either revives an existing row for this product, store and user (for example one left with
	 * COUNT 0) or inserts a new one, then always makes sure the store has a STORE row via
	 * addOrUpdateStore. All exceptions are swallowed.
	 */
	private void add2Carte(EShopProductEntity entity, String id, String shopId,
			String userId, String price, String timeStamp, int open,
			String carriage, String shopUserId, int shopType) {
		String sql = "SELECT ID FROM CARTE WHERE PID='" + id
				+ "' AND STOREID ='" + shopId + "' AND USERID ='" + userId
				+ "'";
		Cursor cursor = null;

		String gid = "";
		try {
			cursor = db.Query(sql);

			while (cursor.moveToNext()) {
				gid = cursor.getString(cursor.getColumnIndex("ID"));
			}
			// gid stays "" when no row matches, which selects the insert branch.
			if (!gid.equals("")) {
				// Revival resets COUNT to 1 and refreshes the timestamp and unit price from the
				// entity; other columns keep their old values.
				String sql2 = "UPDATE  CARTE  SET COUNT=1,TIMESTAMP ='"
						+ timeStamp + "',STORE_PRICE='"
						+ entity.getStore_price() + "' "
						+ "WHERE PID='" + id + "' AND STOREID ='" + shopId
						+ "' AND USERID ='" + userId + "'";
				db.Execute(sql2);
				addOrUpdateStore(entity, id, shopId, userId, price, timeStamp,
						carriage);
			} else {
				insertFirstCarte(entity, shopId, userId, timeStamp, open,
						carriage, shopUserId, shopType);
				addOrUpdateStore(entity, id, shopId, userId, price, timeStamp,
						carriage);
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Inserts the row through insertFirstCarte and swallows any failure; unlike add2Carte it does
	 * not touch STORE.
	 */
	private void add2CarteLazy(EShopProductEntity entity, String id,
			String shopId, String userId, String price, String timeStamp,
			int open, String carriage, String shopUserId, int shopType) {
		boolean selected = false;

		Cursor cursor = null;

		try {
			insertFirstCarte(entity, shopId, userId, timeStamp, open,
					carriage, shopUserId, shopType);

		} catch (Exception e) {

		} finally {
			if (selected) {
				cursor.close();
			}
		}
	}

	/**
	 * Runs after the CARTE row is written, so joining STORE to CARTE tells whether this store
	 * already has a STORE row. A hit refreshes STORESTAMP; a miss or a failed query calls
	 * addStore, which stores price as STARTMONEY.
	 */
	public void addOrUpdateStore(EShopProductEntity entity, String id,
			String shopId, String userId, String price, String timeStamp,
			String carriage) {
		String sql = "SELECT S.STOREID CS FROM STORE S,CARTE C WHERE C.STOREID=S.STOREID AND C.USERID ='"
				+ userId + "' AND C.STOREID='" + shopId + "'";

		Cursor cursor = null;

		try {
			cursor = db.Query(sql);
			String storeId = null;

			while (cursor.moveToNext()) {
				storeId = cursor.getString(cursor.getColumnIndex("CS"));
			}
			if (storeId == null || storeId.equals("")) {
				addStore(userId, shopId, price, timeStamp, carriage);
			} else {
				updateStore(userId, shopId, timeStamp);
			}

		} catch (Exception e) {
			addStore(userId, shopId, price, timeStamp, carriage);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Despite the name, this only UPDATEs the current user's store row; nothing is inserted when
	 * none matches.
	 */
	public void addOrUpdateStore(String shopId, String money, String carriage) {
		String sql = "UPDATE STORE SET STARTMONEY = '" + money
				+ "' ,CARRIAGE = '" + carriage + "' WHERE STOREID='" + shopId
				+ "' AND USERID='" + User.getInstance().getUserId() + "'";
		try {
			db.Execute(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * No CASH row for the store inserts one with the message. An existing row with a non-empty MSG
	 * is updated. An existing row with an empty MSG leads to another insert. A NULL MSG makes
	 * equals throw, and the inner catch then updates.
	 */
	public void addOrUpdateCashMsg(String shopId, String msg) {
		String sql = "SELECT STOREID FROM CASH WHERE STOREID ='" + shopId
				+ "' AND USERID ='" + User.getInstance().getUserId() + "'";
		Cursor cursor = null;

		try {
			cursor = db.Query(sql);
			String id = null;
			while (cursor.moveToNext()) {
				id = cursor.getString(cursor.getColumnIndex("STOREID"));
			}
			if (id == null || id.equals("")) {
				addMsgToCash(shopId, msg);
			} else {

				Cursor c = null;
				try {
					String sql2 = "SELECT MSG FROM CASH WHERE STOREID ='"
							+ shopId + "' AND USERID ='"
							+ User.getInstance().getUserId() + "'";
					String mMsg = "";
					c = db.Query(sql2);
					while (c.moveToNext()) {
						mMsg = c.getString(c.getColumnIndex("MSG"));
					}
					if (!mMsg.equals("")) {
						updateMsgInCash(shopId, msg);
					} else {
						addMsgToCash(shopId, msg);
					}
				} catch (Exception e) {
					updateMsgInCash(shopId, msg);
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}

		} catch (Exception e) {
			// If the first lookup itself fails, the message is inserted as a new row.
			addMsgToCash(shopId, msg);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Inserts unconditionally, so repeated calls add one CASH row each.
	 */
	public void addStorePriceInCash(String shopId, String price) {
		String sql = insertSql(
				"CASH",
				new String[] { "STOREID", "PRICE", "USERID" },
				new String[] { shopId, price, User.getInstance().getUserId() });
		try {
			db.Execute(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads only the first matching row and matches any user; "" when there is no row or PRICE is
	 * NULL.
	 */
	public String queryStorePriceInCash(String shopId) {
		Cursor cursor = null;
		String price = "";
		String sql = "SELECT PRICE FROM CASH WHERE STOREID='" + shopId + "'";
		try {
			cursor = db.Query(sql);
			if (cursor.moveToNext()) {
				price = cursor
						.getString(cursor.getColumnIndex("PRICE"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (price == null) {
			price = "";
		}
		return price;
	}

	/**
	 * Inserts only when queryStorePriceInCash returns "", which also happens when the store's CASH
	 * rows exist but the first has no PRICE.
	 */
	public void addStorePriceInCashLazyGrub(String shopId, String price) {
		if (queryStorePriceInCash(shopId).equals("")) {
			String sql = insertSql(
					"CASH",
					new String[] { "STOREID", "PRICE", "USERID" },
					new String[] { shopId, price,
							User.getInstance().getUserId() });
			try {
				db.Execute(sql);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * No row for this store and user inserts payment and price; otherwise updatePaymentInCash
	 * changes every CASH row of the store.
	 */
	public void addOrUpdateCashPayment(String shopId, String payMent,
			String price) {
		String sql = "SELECT STOREID FROM CASH WHERE STOREID ='" + shopId
				+ "' AND USERID ='" + User.getInstance().getUserId() + "'";

		Cursor cursor = null;

		try {
			cursor = db.Query(sql);

			if (cursor == null || !cursor.moveToNext()) {
				addPaymentToCash(shopId, payMent, price);
			} else {
				updatePaymentInCash(shopId, payMent, price);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Same insert-or-update choice without a price.
	 */
	public void addOrUpdateCashPayment(String shopId, String payMent) {
		String sql = "SELECT STOREID FROM CASH WHERE STOREID ='" + shopId
				+ "' AND USERID ='" + User.getInstance().getUserId() + "'";

		Cursor cursor = null;

		try {
			cursor = db.Query(sql);

			if (cursor == null || !cursor.moveToNext()) {
				addPaymentToCash(shopId, payMent);
			} else {
				updatePaymentInCash(shopId, payMent);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Last matching row wins; "0" when there is no row or PAYMENT is empty or NULL.
	 */
	public String getPayInCash(String shopId) {
		String sql = "SELECT PAYMENT AS C FROM  CASH " + "WHERE STOREID='"
				+ shopId + "'";
		Cursor cursor = null;
		String payment = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				payment = cursor.getString(cursor.getColumnIndex("C"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (payment == null || payment.equals("")) {
			payment = "0";
		}
		return payment;
	}

	/**
	 * Last matching row wins; "" when there is no row or MSG is NULL.
	 */
	public String getMsgInCash(String shopId) {

		String sql = "SELECT MSG C FROM  CASH " + "WHERE STOREID='" + shopId
				+ "'";
		Cursor cursor = null;
		String msg = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				msg = cursor.getString(cursor.getColumnIndex("C"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (msg == null) {
			msg = "";
		}
		return msg;
	}

	/**
	 * Removes the product from every store for this user.
	 */
	public void deleteProductFromCarte(String id, String userId) {
		String sql = "DELETE FROM CARTE WHERE PID ='" + id + "' AND USERID ='"
				+ userId + "'";
		try {
			db.Execute(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * Line total computed by SQLite for one product in one store, returned unformatted; "0" for an
	 * empty user id or no row.
	 */
	public String getSinglePriceInCarte(String id, String shopId, String userId) {
		if (TextUtils.isEmpty(userId)) {
			return "0";
		}
		String sql = "SELECT COUNT*STORE_PRICE AS C FROM  CARTE "
				+ "WHERE PID='" + id + "'" + " AND STOREID ='" + shopId + "'"
				+ " AND USERID ='" + userId + "'";
		Cursor cursor = null;
		String count = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				count = cursor.getString(cursor.getColumnIndex("C"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (count == null) {
			count = "0";
		}
		return count;
	}

	/**
	 * Line total with BigDecimal for a product across the user's stores; each row replaces rather
	 * than adds, so with several stores the last row's product is returned. Example: COUNT 3 and
	 * STORE_PRICE 2.50 give "7.50".
	 */
	public String getSinglePriceInCarte(String id, String userId) {

		DecimalFormat df = new DecimalFormat("0.00");
		String sql = "SELECT * FROM  CARTE WHERE PID='" + id + "' AND USERID ='"
				+ userId + "'";
		Cursor cursor = null;
		BigDecimal price = new BigDecimal(0);
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				EShopProductEntity entity = new EShopProductEntity();
				String couStr = cursor.getString(cursor.getColumnIndex("COUNT"));
				String pricestr = cursor.getString(cursor
						.getColumnIndex("STORE_PRICE"));

				BigDecimal b = multi(couStr, pricestr);
				price = multi(couStr, pricestr);
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		String allStr = String.valueOf(price);
		if (allStr == null) {
			allStr = "0.00";
		}

		if (allStr.startsWith(".")) {
			StringBuffer sb = new StringBuffer();
			sb.append("0.");
			sb.append(allStr);
			allStr = sb.toString();
		}

		if (allStr == null && allStr.equals("")) {
			allStr = "0";
		}

		double aPrice = Float.parseFloat(allStr);
		allStr = df.format(aPrice);
		if (allStr.equals(".00")) {
			allStr = "0.00";
		}

		return allStr;
	}

	// 设置之前标记
	public void updateFirst(String userId, String shopId) {
		// Sets ISFIRST on rows whose TIMESTAMP equals the newest timestamp among the store's rows;
		// flags are only set here, and setFirstLast or updateOrder clear them.
		String sql = "UPDATE CARTE SET ISFIRST = 1 WHERE TIMESTAMP = "
				+ "(SELECT MAX(TIMESTAMP) FROM CARTE WHERE  STOREID ='" + shopId
				+ "')";
		try {
			db.Execute(sql);
		} catch (Exception e) {

		}
	}

	// 设置之后标记
	public void updateLast(String userId, String shopId) {
		// Sets ISLAST the same way using the oldest timestamp. Example: timestamps 100, 200, 300
		// give ISFIRST on 300 and ISLAST on 100.
		String sql = "UPDATE CARTE SET ISLAST = 1 WHERE TIMESTAMP = "
				+ "(SELECT MIN(TIMESTAMP) FROM CARTE WHERE  STOREID ='" + shopId
				+ "')";
		try {
			db.Execute(sql);
		} catch (Exception e) {

		}
	}

	// 设置FirstLast为0
	public void updateOrder(String userId) {

		// Clears both ordering flags for one user only, unlike setFirstLast.
		String sql = "UPDATE CARTE SET ISFIRST = 0, ISLAST = 0 WHERE USERID ='"
				+ userId + "'";
		try {
			db.Execute(sql);
		} catch (Exception e) {

		}
	}

	/**
	 * Takes the goods' current details from the server's cart check, and COUNT from the entity:
	 * the check carries none, so the caller sets the local cart row's count on it.
	 */
	public void updateKanKanCarte(EShopProductEntity entity) {
		// Two variants that differ only in whether SHOPTYPE is written; a null or empty shop type
		// keeps the stored one. ISOPEN becomes '1' only for "y"; anything else, null included,
		// gives '0'. STORE_PRICE is assigned twice, and SQLite keeps the rightmost assignment, so
		// the stored unit price comes from getGoods_price(). Only store and goods names are
		// quote-escaped.
		String sql;
		if (entity.getShopType() == null || entity.getShopType().equals("")) {
			sql = "UPDATE CARTE SET STORE_PRICE='" + entity.getStore_price()
					+ "', STARTMONEY='" + entity.getStartMoney() + "',"
					+ "CARRIAGE='" + entity.getCarriage() + "', ISOPEN = '"
					+ ("y".equals(entity.getIsopen()) ? "1" : "0")
					+ "',IMG_URL = '" + entity.getImg_url()
					+ "',STORENAME ='" + escapeSql(entity.getStore_name())
					+ "',GOODS_NAME = '" + escapeSql(entity.getGoods_name())
					+ "',STORE_PRICE = '" + entity.getGoods_price()
					+ "',SUMMARY = '" + entity.getSummary() + "',COUNT='"
					+ entity.getCount() + "' " + "WHERE STOREID ='"
					+ entity.getGoods_store_id() + "'"
					+ " AND PID ='" + entity.getGoods_id() + "'";
		} else {
			sql = "UPDATE CARTE SET STORE_PRICE='" + entity.getStore_price()
					+ "', STARTMONEY='" + entity.getStartMoney() + "',"
					+ "CARRIAGE='" + entity.getCarriage() + "', ISOPEN = '"
					+ ("y".equals(entity.getIsopen()) ? "1" : "0")
					+ "',IMG_URL = '" + entity.getImg_url()
					+ "',STORENAME ='" + escapeSql(entity.getStore_name())
					+ "',GOODS_NAME = '" + escapeSql(entity.getGoods_name())
					+ "',STORE_PRICE = '" + entity.getGoods_price()
					+ "',SUMMARY = '" + entity.getSummary() + "',COUNT='"
					+ entity.getCount() + "',SHOPTYPE ='" + entity.getShopType() + "' "
					+ "WHERE STOREID ='" + entity.getGoods_store_id() + "'"
					+ " AND PID ='" + entity.getGoods_id() + "'";
		}
		// Appended to both variants, so only the current user's row for this store and goods id
		// changes.
		sql += " AND USERID ='" + User.getInstance().getUserId() + "'";

		try {
			db.Execute(sql);
		} catch (Exception e) {

		}
	}

	/**
	 * Cart lines with their store, positive counts only. Open items come first (ISOPEN '1' sorts
	 * above '0'), then the most recently touched store, then the newest line. ISFIRST and ISLAST
	 * become booleans by comparing to 1.
	 */
	public List<EShopProductEntity> getKanKanCarte(String userId) {
		Cursor cursor = null;

		List<EShopProductEntity> mLists = new ArrayList<EShopProductEntity>();

		String sql = "SELECT * FROM CARTE C,STORE S WHERE C.USERID ='"
				+ userId
				+ "' AND C.STOREID=S.STOREID"
				+ " AND C.COUNT>0 ORDER BY C.ISOPEN DESC, S.STORESTAMP DESC, C.TIMESTAMP DESC";

		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				EShopProductEntity entity = new EShopProductEntity();

				entity.setGoods_name(cursor.getString(cursor
						.getColumnIndex("GOODS_NAME")));

				entity.setGoods_details(cursor.getString(cursor
						.getColumnIndex("GOODS_DETAILS")));
				entity.setGoods_price(cursor.getString(cursor
						.getColumnIndex("GOODS_PRICE")));
				entity.setCount(cursor.getString(cursor.getColumnIndex("COUNT")));
				entity.setId(cursor.getString(cursor.getColumnIndex("PID")));
				entity.setImg_url(cursor.getString(cursor
						.getColumnIndex("IMG_URL")));
				entity.setStore_price(cursor.getString(cursor
						.getColumnIndex("STORE_PRICE")));
				entity.setStore_name(cursor.getString(cursor
						.getColumnIndex("STORENAME")));
				entity.setFirst(cursor.getInt(cursor.getColumnIndex("ISFIRST")) == 1);
				entity.setLast(cursor.getInt(cursor.getColumnIndex("ISLAST")) == 1);
				entity.setGoods_store_id(cursor.getString(cursor
						.getColumnIndex("STOREID")));
				entity.setShopUserId(cursor.getString(cursor
						.getColumnIndex("SHOPUSERID")));

				entity.setIsopen(cursor.getString(cursor
						.getColumnIndex("ISOPEN")));
				entity.setCarriage(cursor.getString(cursor
						.getColumnIndex("CARRIAGE")));
				entity.setStartMoney(cursor.getString(cursor
						.getColumnIndex("STARTMONEY")));
				mLists.add(entity);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mLists;
	}

	/**
	 * Returns the row's ISSELECTED, 0 when absent; if the product sits in several stores the last
	 * row returned wins, and a failure logs the product id.
	 */
	public int queryCartDeletedSelected(String userId, String pId) {
		int selected = 0;
		String sql = "SELECT ISSELECTED AS S FROM CARTE WHERE USERID='"
				+ userId + "' AND PID='" + pId + "'";

		Cursor cursor = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				selected = cursor.getInt(cursor.getColumnIndex("S"));
			}
		} catch (Exception e) {
			MLogUtil.eLogPrint("购物车产品" + pId + "删除异常");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return selected;
	}

	/**
	 * Number of selected STORE rows for the current user; 0 means none is selected.
	 */
	public int queryCheckFlag() {
		int flag = 0;
		String sql = "SELECT COUNT(STOREID) AS F FROM STORE WHERE  ISSELECTED =1 AND USERID='"
				+ User.getInstance().getUserId() + "'";

		Cursor cursor = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				flag = cursor.getInt(cursor.getColumnIndex("F"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return flag;
	}

	/**
	 * Number of STORE rows for the current user, selected or not.
	 */
	public int queryStoreCount() {
		int storeCount = 0;
		String sql = "SELECT COUNT(STOREID) AS S FROM STORE WHERE USERID='"
				+ User.getInstance().getUserId() + "'";

		Cursor cursor = null;
		try {
			cursor = db.Query(sql);
			while (cursor.moveToNext()) {
				storeCount = cursor.getInt(cursor.getColumnIndex("S"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return storeCount;
	}

	/**
	 * 拼接插入语句
	 * 
	 * @param table
	 *            插入的表名
	 * @param names
	 *            字段名
	 * @param values
	 *            字段值
	 * @return
	 */
	protected String insertSql(String table, String[] names, String[] values) {
		// Each check throws before any SQL is built: an empty table name or empty column or value
		// array throws NullPointerException, and differing array lengths throw
		// IllegalArgumentException.
		if (TextUtils.isEmpty(table))
			throw new NullPointerException("表名不能为空");
		if (names == null || names.length <= 0)
			throw new NullPointerException("插入字段名不能为空");
		if (values == null || values.length <= 0)
			throw new NullPointerException("插入值不能为空");
		if (names.length != values.length)
			throw new IllegalArgumentException("参数不匹配错误");// 字段与值的个数应该匹配

		StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ").append(table).append(" (");
		// Example: table CASH, names STOREID and PRICE, values 7 and 9.50 give INSERT INTO CASH
		// (STOREID,PRICE) VALUES ('7','9.50');
		for (String name : names) {
			sb.append(name).append(",");
		}
		// Drops the trailing comma left by the loop; the non-empty checks above guarantee there is
		// one.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(") VALUES (");
		for (String value : values) {
			// Every value is quoted as text and not escaped here, so callers escape those that may
			// hold quotes; a null value appends the text null inside the quotes.
			sb.append("'").append(value).append("',");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(");");
		return sb.toString();
	}

	/**
	 * Doubles each single quote so the text fits inside a quoted SQL literal: it's becomes it''s.
	 * Null passes through unchanged.
	 */
	private static String escapeSql(String s) {
		return s == null ? null : s.replace("'", "''");
	}

}
