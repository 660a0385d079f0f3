/*
 * Renders each shopping-cart line as a list row grouped by store, where a row whose entity is
 * flagged first also shows a store header with a select box and a minimum-order status. Two lists
 * of store ids carry state across binds: first holds the stores that head a group, and select
 * holds the stores the user has ticked. Whenever select contains every id in first, the activity's
 * select-all control is set. Quantity taps go through AddClickListener, which writes the change
 * through DBManager and refreshes the row subtotal and the activity summary. Deletion goes through
 * a confirm dialog that hands the header flag to the next row before the line leaves the list and
 * the database.
 */
package com.belsavex.ehome.adapter.eshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShop;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.activity.big.BigProductActivity;
import com.belsavex.ehome.ui.activity.big.BigSearchActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCarteActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopProductActivity;
import com.belsavex.ehome.ui.activity.eshop.SearchActivity;
import com.belsavex.ehome.ui.activity.lazy.LazyGoodsListActivity;
import com.belsavex.ehome.ui.activity.lazy.choose.LazyChooseActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * product adapter
 */
public class EshopCarteAdapter extends LBaseAdapter<EShopProductEntity> {
	private Context mContext;
	private EShopCarteActivity mActivity;
	/**
	 * Compared with EShopCarteActivity.ENTRANCE in the header tap handler to choose between the
	 * two shop-type-3 routes.
	 */
	private int flag;
	/**
	 * Plays up to 5 streams on the music stream; spMap maps a sound key to the id that load
	 * returns, and only key 1 is put in this code.
	 */
	private SoundPool sp;
	private HashMap<Integer, Integer> spMap;
	/**
	 * Store ids whose header box is ticked; the same list object is handed to each
	 * OnDeleteListener and returned by getSelect.
	 */
	private List<String> select;
	/**
	 * Store ids that head a group; the select-all test is select.containsAll(first), so an empty
	 * first counts as all selected.
	 */
	private List<String> first;
	/**
	 * Same list as passed to super; getFirstItem scans this field.
	 */
	private List<EShopProductEntity> mData;
	private int selectId = 0;
	private boolean isAll;
	private String retail0;
	/**
	 * Overwritten by each addToCart call with the store's shop user id read from DBManager, so the
	 * getter returns the value for the most recently changed store.
	 */
	private String shopUserId;
	private String shopId;
	private TextView cart;

	public EshopCarteAdapter(Context mContext, List<EShopProductEntity> data,
							 EShopCarteActivity mActivity, int flag) {
		super(mContext, data);
		this.mContext = mContext;
		mData = data;
		this.mActivity = mActivity;
		this.flag = flag;
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<>();
		select = new ArrayList<>();
		first = new ArrayList<>();

		// first is seeded only from the list as given here; later removals come from
		// setTitleRight, setTitleRight2 and the delete dialog.
		for (EShopProductEntity tp : data) {
			if (tp.isFirst()) {
				first.add(tp.getGoods_store_id());
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// pos is a final copy for the listeners, which call getItem(pos) again at click time and
		// so act on whatever entity sits at that position then.
		final EShopProductEntity entity = (EShopProductEntity) getItem(position);
		final int pos = position;
		ViewHolder viewHolder = null;
		// View holder pattern: children are looked up once per inflated row and cached in the tag;
		// because rows are recycled, every view state set below must be set on each bind or the
		// previous row's values would show.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_eshop_carte_local, null);
			viewHolder = new ViewHolder();
			viewHolder.view = (View) convertView
					.findViewById(R.id.item_eshop_titletop);
			viewHolder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_eshop_carte_titlelayout);
			viewHolder.titleRightLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_eshop_carte_titlerightlayout);
			viewHolder.storeName = (TextView) convertView
					.findViewById(R.id.item_eshop_carte_storename);
			viewHolder.startMoney = (TextView) convertView
					.findViewById(R.id.item_eshop_carte_startmoney);
			viewHolder.startMoneyL = (TextView) convertView
					.findViewById(R.id.item_eshop_carte_startmoneyl);
			viewHolder.startMoneyR = (TextView) convertView
					.findViewById(R.id.item_eshop_carte_startmoneyr);
			viewHolder.startMoneyB = (TextView) convertView
					.findViewById(R.id.item_eshop_carte_startmoneybottom);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.eshop_carte_name);
			viewHolder.storePrice = (TextView) convertView
					.findViewById(R.id.eshop_carte_storeprice);
			viewHolder.desease = (LinearLayout) convertView
					.findViewById(R.id.eshop_carte_desease);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.eshop_carte_number);
			viewHolder.add = (LinearLayout) convertView
					.findViewById(R.id.eshop_carte_add);
			viewHolder.sumPrice = (TextView) convertView
					.findViewById(R.id.eshop_carte_bottom_score);
			viewHolder.delete = (TextView) convertView
					.findViewById(R.id.eshop_carte_item_delete);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.item_eshop_carte_img);
			viewHolder.goodPrice = (TextView) convertView
					.findViewById(R.id.eshop_carte_goodsprice);
			viewHolder.checkBox = (TextView) convertView
					.findViewById(R.id.item_eshop_carte_checkBox);


			// 单个product多选
			viewHolder.checkBoxProduct = (CheckBox) convertView
					.findViewById(R.id.item_eshop_cart_checkBox_product);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 店铺id
		String storeId = entity.getGoods_store_id();
		DBManager.get().queryShopType(storeId);

		viewHolder.storeName.setText(entity.getStore_name());
		viewHolder.name.setText(entity.getGoods_name());

		// formatPrice turns a price string into two decimals, e.g. "5" becomes "5.00".
		viewHolder.storePrice.setText(mContext.getResources().getString(R.string.newprice)+":￥"+formatPrice(entity.getStore_price()));
		viewHolder.goodPrice.setText(mContext.getResources().getString(R.string.oldprice)+":￥"+formatPrice(entity.getGoods_price()));
		// ORs in the strike-through flag so the old price shows crossed out; repeating it on a
		// recycled row changes nothing because OR is idempotent.
		viewHolder.goodPrice.getPaint().setFlags(viewHolder.goodPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// 产品数量
		if (entity.getCount() == null || entity.getCount().equals("")) {
			// Writing "0" back onto the entity keeps the later Integer.valueOf(s) and
			// AddClickListener from meeting a null or empty count.
			entity.setCount("0");
			viewHolder.number.setText("0");
		} else {
			viewHolder.number.setText(entity.getCount().equals("") ? "0"
					: entity.getCount());
		}


		// 设置tag
		viewHolder.checkBox.setTag(entity);
		// Toggles this store in select and mirrors it with updateStoreSelected or
		// updateStoreUnSelected; adding sets select-all once select covers first, while removing
		// always clears the activity's select-all state, then the summary and rows are refreshed.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EShopProductEntity entity = (EShopProductEntity) getItem(pos);
				if (!select.contains(entity.getGoods_store_id())) {
					select.add(entity.getGoods_store_id());
					DBManager.get().updateStoreSelected(entity.getGoods_store_id());
					if (select.containsAll(first)) {
						MLogUtil.dLogPrint("全选");
						mActivity.setAllChecked();
						mActivity.setCheckbox();
						mActivity.setCheckboxFlag(true);
					}
				} else {
					select.remove(entity.getGoods_store_id());

					MLogUtil.dLogPrint("删除", entity.getGoods_store_id());
					MLogUtil.dLogPrint("删间select", select.toString());
					DBManager.get().updateStoreUnSelected(entity.getGoods_store_id());
					MLogUtil.dLogPrint("没有全选");
					MLogUtil.dLogPrint("9999", select.toString());
					mActivity.unCheckbox3();
					mActivity.setCheckboxFlag(false);
					select.remove(entity.getGoods_store_id());
					DBManager.get().updateStoreUnSelected(entity.getGoods_store_id());
				}
				changeSummary();
				notifyDataSetChanged();
			}
		});

		// Only a group head shows the header; a stored selected flag of 1 seeds select so a store
		// ticked earlier stays ticked after the list is rebuilt.
		if (entity.isFirst()) {
			((ViewHolder) convertView.getTag()).view.setVisibility(View.VISIBLE);
			viewHolder.titleLayout.setVisibility(View.VISIBLE);

			if (DBManager.get().queryStoreSelected(entity.getGoods_store_id()) == 1) {
				viewHolder.checkBox.setSelected(true);
				viewHolder.checkBox.setBackgroundResource(R.drawable.btn_check_selected);
				if (!select.contains(entity.getGoods_store_id())) {
					select.add(entity.getGoods_store_id());
				}
			} else {
				viewHolder.checkBox.setSelected(false);
				viewHolder.checkBox.setBackgroundResource(R.drawable.btn_check_unselected);
			}
			// For a closed store, this call removes the store from first and, if it was still
			// there, calls notifyDataSetChanged from inside getView.
			setTitleRight(entity, viewHolder.startMoneyL,
					viewHolder.startMoney, viewHolder.startMoneyR,
					viewHolder.startMoneyB, viewHolder.checkBox, viewHolder.add,
					viewHolder.desease, viewHolder.delete);

		} else {
			// Non-head rows must hide the header and top view explicitly, since the recycled view
			// may have been a head row.
			viewHolder.titleLayout.setVisibility(View.GONE);
			viewHolder.view.setVisibility(View.GONE);
		}

		// The subtotal is read from the database by product id and user id, not computed from the
		// row's own price and count.
		viewHolder.sumPrice.setText("小计￥"
				+ formatPrice(DBManager.get().getSinglePriceInCarte(entity.getId(),
				User.getInstance().getUserId())));

		// 添加商品
		viewHolder.add.setOnClickListener(new AddClickListener(entity, 1,
				viewHolder.number, viewHolder.desease, viewHolder.sumPrice,
				entity.getGoods_store_id(), mContext, mActivity,
				viewHolder.startMoneyL, viewHolder.startMoney,
				viewHolder.startMoneyR, viewHolder.startMoneyB, retail0, ""));


		// 判断adapter里面的图标显示
		final String s = entity.getCount();
		// The minus button is enabled only for a nonzero count; a count that is not an integer
		// would make Integer.valueOf throw NumberFormatException here.
		if (s == null || Integer.valueOf(s) == 0)
			viewHolder.desease.setEnabled(false);
		else
			viewHolder.desease.setEnabled(true);

		// 减少商品
		viewHolder.desease
				.setOnClickListener(new AddClickListener(entity, -1,
						viewHolder.number, viewHolder.desease,
						viewHolder.sumPrice, entity.getGoods_store_id(), mContext,
						mActivity, viewHolder.startMoneyL,
						viewHolder.startMoney, viewHolder.startMoneyR,
						viewHolder.startMoneyB, retail0, ""));

		// Sizes scale with screen width: image is a quarter, delete a seventeenth, plus and minus
		// a thirteenth; at 1080 px that gives 270, 63 and 83 px.
		ScreenAdapterUtil.setViewHightWidth(viewHolder.image,
				BaseApplication.widthPixels / 4,
				BaseApplication.widthPixels / 4);
		ScreenAdapterUtil.setViewHightWidth(viewHolder.delete,
				BaseApplication.widthPixels / 17,
				BaseApplication.widthPixels / 17);
		ScreenAdapterUtil.setViewHightWidth(viewHolder.add,
				BaseApplication.widthPixels / 13,
				BaseApplication.widthPixels / 13);
		ScreenAdapterUtil.setViewHightWidth(viewHolder.desease,
				BaseApplication.widthPixels / 13,
				BaseApplication.widthPixels / 13);

		// 图片加载
		BaseApplication.imageLoader.displayImage("http://www.shop.example:8082/ezShop/" + entity.getImg_url(),
				viewHolder.image);

		// 删除商品
		viewHolder.delete.setOnClickListener(new OnDeleteListener(entity,
				entity.getId(), select, position));

		// The clip is loaded on the first bind only, and key 1 in spMap keeps its sound id.
		if (spMap.isEmpty()) {
			InitSound();
		}
		// Header tap reads the store's shop type and shop user id from DBManager at click time, so
		// the route reflects the stored type rather than anything cached on the row.
		viewHolder.titleRightLayout.setTag(entity);
		viewHolder.titleRightLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EShopProductEntity entity = (EShopProductEntity) getItem(pos);
						int shopType = DBManager.get().queryShopType(entity.getGoods_store_id());
						String shopUserId = DBManager.get().queryShopUserId(entity.getGoods_store_id());
						MLogUtil.eLogPrint("ShopUserId()",entity.getShopUserId());
						MLogUtil.eLogPrint("StoreId()",entity.getId());
						// Type 1 opens the product screen for this store with its shop user id,
						// start money and store id, then closes the cart.
						if (shopType == 1){
							Bundle bundle=new Bundle();
							bundle.putString("SHOPUSERID", shopUserId);
							bundle.putString("STARTMONEY",entity.getStartMoney());
							bundle.putInt("JUMPFROM",876);
							bundle.putString("SHOPID",entity.getGoods_store_id());
							ActivityJump.BundleJump(mContext, EShopProductActivity.class, bundle);
							mActivity.finish();
						}else if(shopType == 3 && flag == EShopCarteActivity.ENTRANCE){
							if (EShopProductActivity.getmActivity()!=null)
								EShopProductActivity.getmActivity().finish();
							if (LazyChooseActivity.getActivity()!=null)
								LazyChooseActivity.getActivity().finish();
							if (LazyGoodsListActivity.getActivity()!=null)
								LazyGoodsListActivity.getActivity().finish();
							if (BigProductActivity.getmActivity()!=null)
								BigProductActivity.getmActivity().finish();
							if (BigSearchActivity.getActivity()!=null)
								BigSearchActivity.getActivity().finish();
							if (SearchActivity.getActivity()!=null)
								SearchActivity.getActivity().finish();
							mActivity.setResult(234);
							mActivity.finish();
						}else if(shopType == 3){
							if (EShopProductActivity.getmActivity()!=null)
								EShopProductActivity.getmActivity().finish();
							if (LazyChooseActivity.getActivity()!=null)
								LazyChooseActivity.getActivity().finish();
							if (BigProductActivity.getmActivity()!=null)
								BigProductActivity.getmActivity().finish();
							if (BigSearchActivity.getActivity()!=null)
								BigSearchActivity.getActivity().finish();
							if (SearchActivity.getActivity()!=null)
								SearchActivity.getActivity().finish();
							if (LazyChooseActivity.getActivity()!=null)
								LazyChooseActivity.getActivity().finish();
							if (LazyGoodsListActivity.getActivity()!=null)
								LazyGoodsListActivity.getActivity().finish();
							MainActivity.getInstance();
							MainActivity.toBig();

							mActivity.finish();
						}else{
							mActivity.finish();
							Bundle bundle=new Bundle();
							bundle.putString("SHOPUSERID", shopUserId);
							MLogUtil.eLogPrint("ShopUserId()",entity.getShopUserId());
							bundle.putInt("FROM",1);
							bundle.putString("SHOPID", entity.getGoods_store_id());
							bundle.putString("JUMPFROM", "CARTE");
							ActivityJump.BundleJump(mContext, EShopProductActivity.class, bundle);
						}
					}
				});

		MLogUtil.dLogPrint("最后select",select.toString());
		MLogUtil.dLogPrint("最后first",first.toString());
		// Final sync: select decides the box look and overwrites the stored selected flag, so it
		// wins over the database state read in the header block; both branches refresh the
		// activity summary on each bind.
		if (select.contains(entity.getGoods_store_id())) {
			MLogUtil.iLogPrint("++++selected");
			viewHolder.checkBox.setSelected(true);
			DBManager.get().updateStoreSelected(entity.getGoods_store_id());
			viewHolder.checkBox.setBackgroundResource(R.drawable.btn_check_selected);
			EShopCarteActivity.getSummary();
		} else {
			MLogUtil.iLogPrint("++++selected   else ");
			viewHolder.checkBox.setSelected(false);
			DBManager.get().updateStoreUnSelected(entity.getGoods_store_id());
			viewHolder.checkBox.setBackgroundResource(R.drawable.btn_check_unselected);
			EShopCarteActivity.getSummary();
		}
		DBManager.get().getCarriageById(entity.getGoods_store_id());
		String carriage = entity.getCarriage();
		String startMoney = DBManager.get().getStartMoneyById(entity.getGoods_store_id());
		String consuem = DBManager.get().getPriceOfStore(entity.getGoods_store_id(),
				User.getInstance().getUserId());
		MLogUtil.eLogPrint("storeid", entity.getGoods_store_id());
		MLogUtil.eLogPrint("carriage", carriage);
		MLogUtil.eLogPrint("startMoney", startMoney);
		MLogUtil.eLogPrint("consuem", consuem);

		return convertView;

	}

	/**
	 * Confirm dialog for removing one line; on OK the line leaves both the adapter's list and the
	 * cart table, with the group-head bookkeeping adjusted first.
	 */
	private void delDialog(final EShopProductEntity entity, final String pid,
						   final String storeId, final int position,
						   final List<String> select, final List<String> first) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getAdapter()
				.getContext());
		builder.setTitle("删除");
		builder.setMessage("您要从购物车中删除此商品吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int size = getAdapter().getList().size();
				// With a single row left, the row and its database line are removed and the
				// activity rebuilds its list view through setListView.
				if (size == 1) {
					getAdapter().getList().remove(position);
					DBManager.get().deleteProductFromCarte(entity.getId(),
							User.getInstance().getUserId());
					EshopCarteAdapter.this.notifyDataSetChanged();

					mActivity.setListView();
				} else {
					MLogUtil.eLogPrint("最后select+++++++", select.toString());
					MLogUtil.eLogPrint("最后first+++++++++++", first.toString());
					// isFirst must be read before the row is removed; e.g. rows [A1 head, A2, B1
					// head] with position 0 and size 3 gives 3 != 1, so A2 becomes the head.
					boolean isFirst = getAdapter().getList().get(position)
							.isFirst();
					if (isFirst && size > 1) {
						if (size != position + 1) {
							getAdapter().getList().get(position + 1)
									.setFirst(true);
							// The cart sequence is updated after the line has left the DB.
							if (DBManager.get().queryProductTypeInStore(
									storeId) == 1) {
								first.remove(storeId);
								if (select.contains(storeId)) {
									select.remove(storeId);
								}
							}

						} else {
							if (DBManager.get().queryProductTypeInStore(
									storeId) == 1) {
								first.remove(storeId);
								if (select.contains(storeId)) {
									select.remove(storeId);
								}
							}
						}
					}

					getAdapter().getList().remove(position);
					DBManager.get().deleteProductFromCarte(entity.getId(),
							User.getInstance().getUserId());
					if (isFirst && size != position + 1) {
						updateCartSequence();
					}
					MLogUtil.eLogPrint("最后select+++++++", select.toString());
					MLogUtil.eLogPrint("最后first+++++++++++", first.toString());
					// Removing a store can leave select covering first, so select-all is set here;
					// this path never clears select-all.
					if (select.containsAll(first)) {
						MLogUtil.dLogPrint("全选");
						mActivity.setAllChecked();
						mActivity.setCheckbox();
						mActivity.setCheckboxFlag(true);
					}
					EshopCarteAdapter.this.notifyDataSetChanged();
					EShopCarteActivity.getSummary();
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Fills a store header: a closed store hides the box and shows a resting text, while an open
	 * store compares its cart total with its start money to show either free carriage or the
	 * missing amount plus carriage.
	 */
	private void setTitleRight(EShopProductEntity entity, TextView tv1,
							   TextView tv2, TextView tv3, TextView tv4,
							   TextView tvCheckbox, LinearLayout tvAdd,
							   LinearLayout tvDesease, TextView delete) {
		String carriage = DBManager.get().getCarriageById(
				entity.getGoods_store_id());
		String startMoney = DBManager.get().getStartMoneyById(
				entity.getGoods_store_id());
		String consuem = DBManager.get().getPriceOfStore(
				entity.getGoods_store_id(), User.getInstance().getUserId());
		// equals is called on the value returned by queryStoreOpen, so that value must be
		// non-null; only "1" counts as open.
		if (DBManager.get().queryStoreOpen(entity.getGoods_store_id()).equals("1")) {
			tvCheckbox.setVisibility(View.VISIBLE);
			// A null, empty or literal "null" start money means there is no minimum, so only the
			// free-carriage text shows.
			if (startMoney == null || startMoney.equals("") || "null".equals(startMoney)) {
				tv2.setVisibility(View.GONE);
				tv1.setVisibility(View.GONE);
				tv3.setVisibility(View.VISIBLE);
				tv3.setText("免运费");
				tv4.setVisibility(View.GONE);
			} else {
				double dMoney = Double.parseDouble(startMoney);
				// With a start money set, the store total must parse as a number or
				// Double.parseDouble throws.
				double dConsume = Double.parseDouble(consuem);
				if (dConsume >= dMoney) {
					tv2.setVisibility(View.GONE);
					tv1.setVisibility(View.GONE);
					tv3.setVisibility(View.VISIBLE);
					tv3.setText("免运费");
					tv4.setVisibility(View.GONE);
				} else {
					tv2.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv3.setVisibility(View.VISIBLE);
					tv3.setText("免运费");
					if (carriage == null || carriage.equals("")) {
						tv4.setVisibility(View.GONE);
					} else {
						// A carriage of zero or less hides tv4.
						if (Double.parseDouble(carriage) > 0) {
							tv4.setText("运费" + carriage + "元");
							tv4.setVisibility(View.VISIBLE);
						} else {
							tv4.setVisibility(View.GONE);
						}
					}
					// Missing amount, e.g. start money 20 and total 12.5 gives 7.5, shown as
					// "¥7.50".
					double temp = dMoney-dConsume;
					String tp = formatPrice(String.valueOf(temp));
					tv2.setText("¥" + tp);// 不够金额
				}
			}
		} else {
			// INVISIBLE, unlike GONE, keeps the box's space so the header layout does not shift.
			tvCheckbox.setVisibility(View.INVISIBLE);
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			tv3.setText("店铺休息中");
			tv4.setVisibility(View.GONE);
			if (first.remove(entity.getGoods_store_id())) {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Recomputes a header's status after a decrement using the header views captured by the
	 * listener; it leaves the box and tv3 text alone, leaves tv4 unchanged when carriage is zero
	 * or less, and on a closed store always removes the id from first and redraws.
	 */
	private void setTitleRight2(EShopProductEntity entity, TextView tv1,
			TextView tv2, TextView tv3, TextView tv4) {
		String carriage = DBManager.get().getCarriageById(
				entity.getGoods_store_id());
		String startMoney = DBManager.get().getStartMoneyById(
				entity.getGoods_store_id());
		String consuem = DBManager.get().getPriceOfStore(
				entity.getGoods_store_id(), User.getInstance().getUserId()); 

		if (DBManager.get().queryStoreOpen(entity.getGoods_store_id()).equals("1")) {
			if (startMoney == null || startMoney.equals("") || "null".equals(startMoney)) {
				tv2.setVisibility(View.GONE);
				tv1.setVisibility(View.GONE);
				tv3.setVisibility(View.VISIBLE);
				tv4.setVisibility(View.GONE);
			} else {
				double dMoney = Double.parseDouble(startMoney);
				double dConsume = Double.parseDouble(consuem);
				if (dConsume >= dMoney) {
					tv2.setVisibility(View.GONE);
					tv1.setVisibility(View.GONE);
					tv3.setVisibility(View.VISIBLE);
					tv4.setVisibility(View.GONE);
				} else {
					tv2.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv3.setVisibility(View.VISIBLE);
					if (carriage == null || carriage.equals("")) {
						tv4.setVisibility(View.GONE);
					} else {
						if (Double.parseDouble(carriage) > 0) {
							tv4.setText("运费" + carriage + "元");
							tv4.setVisibility(View.VISIBLE);
						}
					}
					double temp = dMoney-dConsume;
					String tp = formatPrice(String.valueOf(temp));
					tv2.setText("¥" + tp);// 不够金额
				}
			}
		} else {
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			tv3.setText("店铺休息中");
			tv4.setVisibility(View.GONE);
			first.remove(entity.getGoods_store_id());
			notifyDataSetChanged();
		}
	}

	/**
	 * Child views cached on each row so getView skips repeated findViewById lookups.
	 */
	private class ViewHolder {
		private RelativeLayout titleLayout, titleRightLayout;
		private View view;
		private TextView storeName, startMoney, startMoneyB, startMoneyL,
				startMoneyR, name, detail;
		private TextView storePrice, goodPrice, checkBox, delete;
		private TextView sumPrice;
		private TextView number;
		private ImageView image;
		private LinearLayout desease, add;
		private CheckBox checkBoxProduct;

	}

	/**
	 * Created at every bind with that bind's position; notifyDataSetChanged rebinds the rows, so
	 * each click uses the position current at the last bind.
	 */
	public class OnDeleteListener implements View.OnClickListener {
		private String pid;
		private int position;
		private EShopProductEntity entity;
		private List<String> select;

		public OnDeleteListener(EShopProductEntity entity, String pid,
								List<String> select, int position) {
			this.pid = pid;
			this.position = position;
			this.entity = entity;
			this.select = select;
		}

		@Override
		public void onClick(View v) {
			// first is read from the adapter at click time rather than captured, so it reflects
			// any removals made since the bind.
			delDialog(entity, pid, entity.getGoods_store_id(), position, select,
					first);

		}
	}

	/**
	 * action is +1 for the plus button and -1 for minus; tv1 to tv4 are the row's header status
	 * views, used by setTitleRight2 after a decrement.
	 */
	public class AddClickListener implements View.OnClickListener {
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
		private EShopProductEntity entity;
		private int action;
		private TextView textView;
		private LinearLayout desease;
		private TextView sumPrice;
		private Context mContext;
		private EShopCarteActivity mActivity;
		private String retail0;
		private String carriage;

		public AddClickListener(EShopProductEntity entity, int action,
								TextView textView, LinearLayout desease, TextView sumPrice,
								String shopId, Context mContext, EShopCarteActivity mActivity,
								TextView tv1, TextView tv2, TextView tv3, TextView tv4,
								String retail0, String carriage) {
			this.entity = entity;
			this.action = action;
			this.textView = textView;
			this.desease = desease;
			this.sumPrice = sumPrice;
			this.mContext = mContext;
			this.mActivity = mActivity;
			this.tv1 = tv1;
			this.tv2 = tv2;
			this.tv3 = tv3;
			this.tv4 = tv4;
			this.retail0 = retail0;
			this.carriage = carriage;
		}

		@Override
		public void onClick(View v) {
			// getView writes "0" for a missing count, so null only occurs if the entity changed
			// after the bind.
			if (entity.getCount() == null) {
				return;
			} else {
				int count = Integer.parseInt(entity.getCount());
				// Carriage is read fresh from DBManager on each click, replacing the value passed
				// to the constructor.
				carriage = DBManager.get().getCarriageById(entity.getGoods_store_id());
				switch (action) {
				case 1:
					String countInDB = DBManager.get().getCountById(
							entity.getId(), entity.getGoods_store_id(),
							User.getInstance().getUserId());
					if (countInDB != null) {
						// Caps a line at 99: a stored count of 98 still allows one more, 99 shows
						// the toast and stops; when the stored count is null the add goes ahead
						// without sound.
						if (Integer.parseInt(countInDB) > 98) {
							ToastUtil.showErrorToast(mContext, "您的购物车中已有99件此商品了");
							break;
						}else {
							playSound(1, 0);
							textView.setVisibility(View.VISIBLE);
							desease.setVisibility(View.VISIBLE);
						}
					}
					// The label and entity get the new count, while addToCart passes only the
					// action, so the database receives the delta.
					textView.setText(new StringBuilder().append(count + action)
							.toString());
					entity.setCount(new StringBuilder().append(count + action)
							.toString());

					addToCart(entity, action, carriage);
					sumPrice.setText("小计:￥"
							+ formatPrice(DBManager.get().getSinglePriceInCarte(
							entity.getId(), User.getInstance().getUserId())));
					notifyDataSetChanged();
					break;
				case -1:
					// Decrement stops at 1: a count of 2 becomes 1, a count of 1 only disables
					// minus and writes nothing.
					if (count > 1) {
						textView.setText(new StringBuilder()
								.append(count + action).toString());
						entity.setCount(new StringBuilder()
								.append(count + action).toString());
						addToCart(entity, action, carriage);
						sumPrice.setText("小计:￥"
								+ formatPrice(DBManager.get()
										.getSinglePriceInCarte(
												entity.getId(),
												entity.getGoods_store_id(),
												User.getInstance().getUserId())));
					} else {
						desease.setEnabled(false);
					}
					// Runs on every decrement, since a lower store total can fall below the start
					// money and change the header status.
					setTitleRight2(entity, tv1, tv2, tv3, tv4);
					notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

		}

	}

	public List<EShopProductEntity> getmData() {
		return mData;
	}

	public void setmData(List<EShopProductEntity> mData) {
		this.mData = mData;
	}

	/**
	 * SoundPool loads asynchronously, so a play issued before loading finishes may be silent.
	 */
	public void InitSound() {
		// 这里是第三个参数，声音的优先级 在多个声音播放的时候 这个参数是有用的。一般传1
		spMap.put(1, sp.load(mContext, R.raw.addadd, 1));
	}

	/**
	 * sound must be a key put by InitSound or unboxing the map value throws; number is the loop
	 * count, 0 playing once.
	 */
	public void playSound(int sound, int number) {
		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 当前音量和最大音量的比率
		float volumnRatio = volumnCurrent / audioMaxVolumn;
		// 第四个参数为优先级，第五个参数为循环次数
		sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1.0f);
	}
	
	/**
	 * 将价格格式化为两位小数
	 */
	private String formatPrice(String str) {
		// A null or "0" becomes "0.00", a leading dot gets "0" prefixed (".5" becomes "0.50");
		// anything Float cannot parse returns the string as adjusted so far, e.g. "abc" stays
		// "abc".
		String showPrice = str;
		DecimalFormat df = new DecimalFormat("0.00");

		try {
			if ((showPrice == null) || showPrice.equals("0")) {
				showPrice = "0.00";
			}
			if (showPrice.startsWith(".")) {
				StringBuffer sb = new StringBuffer();
				String prefix = "0";
				sb.append(prefix);
				sb.append(showPrice);
				showPrice = sb.toString();
			}
			// Parsing through float can round values with many significant digits before the
			// two-decimal format is applied.
			showPrice = df.format(Float.parseFloat(showPrice));
		} catch (Exception e) {
		}

		return showPrice;
	}


	private void addToCart(EShopProductEntity entity, int action,
						   String carriage) {
		// The timestamp is passed as a decimal string with the store's start money and shop user
		// id, each re-read per call.
		long timeStamp = System.currentTimeMillis();
		String startMoney = DBManager.get().getStartMoneyById(
				entity.getGoods_store_id());
		shopUserId = DBManager.get().queryShopUserId(
				entity.getGoods_store_id());
		DBManager.get().addToCart(entity, action,
				entity.getGoods_store_id(),
				User.getInstance().getUserId(), startMoney,
				new StringBuilder().append(timeStamp).toString(), 1,
				carriage, shopUserId, 0);
		MLogUtil.eLogPrint("++++++++++++");
		// The activity summary is refreshed only when the store is ticked, since only ticked
		// stores feed the total.
		if (DBManager.get().queryStoreSelected(entity.getGoods_store_id()) == 1) {
			EShopCarteActivity.getSummary();
		}
	}


	public void changeSummary() {
		EShopCarteActivity.getSummary();
	}

	/**
	 * Called after deleteProductFromCarte, so the store list read here already excludes the
	 * removed line; setFirstLast runs once before the per-store updateFirst and updateLast calls.
	 */
	private void updateCartSequence() {
		List<EShop> eShops = DBManager.get().getStore(
				User.getInstance().getUserId());
		DBManager.get().setFirstLast();
		for (int i = 0; i < eShops.size(); i++) {
			String shopId = eShops.get(i).getId();
			DBManager.get().updateFirst(User.getInstance().getUserId(), shopId);
			DBManager.get().updateLast(User.getInstance().getUserId(), shopId);
		}
	}

	/**
	 * Returns the live list, so callers that change it change the adapter's state directly.
	 */
	public List<String> getFirst() {
		return first;
	}

	public void setFirst(List<String> first) {
		this.first = first;
	}

	public List<String> getSelect() {
		return select;
	}

	/**
	 * Replaces the field only; OnDeleteListeners from earlier binds keep the old list until the
	 * rows are bound again.
	 */
	public void setSelect(List<String> select) {
		this.select = select;
	}

	public boolean isAll() {
		return isAll;
	}

	public void setAll(boolean isAll) {
		this.isAll = isAll;
	}

	public String getShopUserId() {
		return shopUserId;
	}

	public void setShopUserId(String shopUserId) {
		this.shopUserId = shopUserId;
	}

	/**
	 * Returns the entities flagged first in mData order, one for each header row.
	 */
	public List<EShopProductEntity> getFirstItem() {
		List<EShopProductEntity> items = new ArrayList<>();
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).isFirst() == true)
				items.add(mData.get(i));
		}
		return items;
	}

	private class LayoutClickListener implements View.OnClickListener {
		private EShopProductEntity entity;
		private String shopUserId;
		private String storeId;
		private int shopType;

		public LayoutClickListener(EShopProductEntity entity, String shopUserId, String storeId,int shopType) {
			this.shopUserId = shopUserId;
			this.storeId = storeId;
			this.shopType = shopType;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle=new Bundle();
			MLogUtil.eLogPrint("ShopUserId()",entity.getShopUserId());
			MLogUtil.eLogPrint("StoreId()",entity.getId());
			entity = (EShopProductEntity) v.getTag();
			if (shopType == 1){
				bundle.putString("SHOPUSERID", shopUserId);
				bundle.putString("SHOPID", storeId);
				ActivityJump.BundleJump(mContext, EShopProductActivity.class, bundle);
				mActivity.finish();
			}else{
				bundle.putString("SHOPUSERID", shopUserId);
				MLogUtil.eLogPrint("ShopUserId()",entity.getShopUserId());
				bundle.putString("SHOPID", storeId);
				bundle.putString("JUMPFROM", "CARTE");
				ActivityJump.BundleJump(mContext, EShopProductActivity.class, bundle);
				mActivity.finish();
			}
		}
	}
}
