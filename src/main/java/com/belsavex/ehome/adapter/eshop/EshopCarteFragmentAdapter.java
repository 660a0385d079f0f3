/*
 * Shows the shopping cart as a list in which each row is one product line and the row whose entity
 * is flagged first also carries its store's header: a store checkbox, the gap to the store's start
 * money or a free-delivery note, and the carriage. Two shared lists drive store selection: select
 * holds the ids of checked stores and first holds the ids of stores that show a header. Clicking a
 * store checkbox, the add or decrease buttons, or the delete dialog writes to DBManager, updates
 * these lists and rebinds the list. Each bind also asks CarteFragment for a fresh summary. When
 * select contains every id in first, the fragment is told to check its select-all box.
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
import com.belsavex.ehome.ui.activity.eshop.EShopProductActivity;
import com.belsavex.ehome.ui.fragment.CarteFragment;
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
 * 购物车Adapter
 */
public class EshopCarteFragmentAdapter extends LBaseAdapter<EShopProductEntity> {
	
	private Context mContext;
	/**
	 * Kept beside the list handed to the superclass; getFirstItem scans this field, so setmData
	 * changes what that method sees.
	 */
	private List<EShopProductEntity> mData;
	/**
	 * Receives the select-all callbacks and setListView when the last cart line is deleted.
	 */
	private CarteFragment carteFragment;
	
	private int selectId = 0;
	
	/**
	 * Compared with CarteFragment.ENTRANCE when the title of a type 3 store is clicked.
	 */
	private int flag;
	/**
	 * Read and written only through isAll() and setAll().
	 */
	private boolean isAll ;
	
	/**
	 * Holds the add-to-cart sample; InitSound loads it on the first bind.
	 */
	private SoundPool sp;//声明一个SoundPool 
	/**
	 * Maps the sound key used by playSound to the sample id returned by SoundPool.load.
	 */
	private HashMap<Integer, Integer> spMap;
	
	/**
	 * Overwritten on every addToCart with the store's user id from the DB, and exposed through
	 * getShopUserId.
	 */
	private String shopUserId;
	/**
	 * Handed unchanged to each AddClickListener built in getView.
	 */
	private String retail0;
	private String shopId;
	//adapter需要的   所有的关于不同店铺选择的标识
	private List<String> select;
	/**
	 * Store ids whose header is shown. Example: entities A(first), A, B(first) give first = [A,
	 * B], and select-all is reached once select holds both A and B. A store id is removed when its
	 * store is closed or when its header line is deleted.
	 */
	private List<String> first;
	
	private TextView cart;

	/**
	 * Builds first from the entities flagged first; select starts empty and gains store ids as
	 * header rows bind with a DB selection of 1.
	 */
	public EshopCarteFragmentAdapter(Context context,List<EShopProductEntity> data,CarteFragment carteFragment,int flag) {
		super(context, data);
		
		mContext = context;
		mData = data;
		this.carteFragment = carteFragment;
		this.flag = flag;
		
		// Up to five streams at once on the music stream; the last argument is the sample-rate
		// quality.
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();
		select = new ArrayList<String>();
		first = new ArrayList<String>();
		
		// A store with two entities flagged first is added twice, and containsAll still only needs
		// one match.
		for (EShopProductEntity e : data) {
			if (e.isFirst()) {
				first.add(e.getGoods_store_id());
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final EShopProductEntity entity = (EShopProductEntity) getItem(position);
		// The click listeners read getItem(pos) when clicked rather than keeping this bind's
		// entity.
		final int pos = position;
		ViewHolder holder = null;
		// Rows are recycled, so every view is set again on each bind, including listeners and
		// visibility.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_eshop_carte_local, null);
			
			holder = new ViewHolder();
			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.item_eshop_carte_titlelayout);
			holder.titleRightLayout = (RelativeLayout) convertView.findViewById(R.id.item_eshop_carte_titlerightlayout);
			holder.storeName = (TextView) convertView.findViewById(R.id.item_eshop_carte_storename);
			holder.startMoney = (TextView) convertView.findViewById(R.id.item_eshop_carte_startmoney);
			holder.startMoneyL = (TextView) convertView.findViewById(R.id.item_eshop_carte_startmoneyl);
			holder.startMoneyR = (TextView) convertView.findViewById(R.id.item_eshop_carte_startmoneyr);
			holder.startMoneyB = (TextView) convertView.findViewById(R.id.item_eshop_carte_startmoneybottom);
			holder.name = (TextView) convertView.findViewById(R.id.eshop_carte_name);
			holder.storePrice = (TextView) convertView.findViewById(R.id.eshop_carte_storeprice);
			holder.desease = (LinearLayout) convertView.findViewById(R.id.eshop_carte_desease);
			holder.number = (TextView) convertView.findViewById(R.id.eshop_carte_number);
			holder.add = (LinearLayout) convertView.findViewById(R.id.eshop_carte_add);
			holder.sumPrice = (TextView) convertView.findViewById(R.id.eshop_carte_bottom_score);
			holder.delete = (TextView) convertView.findViewById(R.id.eshop_carte_item_delete);
			holder.image = (ImageView) convertView.findViewById(R.id.item_eshop_carte_img);
			holder.goodPrice = (TextView) convertView.findViewById(R.id.eshop_carte_goodsprice);
			holder.checkBox = (TextView) convertView.findViewById(R.id.item_eshop_carte_checkBox);
			holder.checkBoxProduct = (CheckBox) convertView.findViewById(R.id.item_eshop_cart_checkBox_product);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final String storeId = entity.getGoods_store_id();
		DBManager.get().queryShopType(storeId);
		holder.storeName.setText(entity.getStore_name());
		holder.name.setText(entity.getGoods_name());
		// Prices go through formatPrice, so "12.5" shows as "12.50".
		holder.storePrice.setText(mContext.getResources().getString(R.string.newprice)+":￥"+formatPrice(entity.getStore_price()));  
		
		holder.goodPrice.setText(mContext.getResources().getString(R.string.oldprice)+":￥"+formatPrice(entity.getGoods_price())  );
		// The strike-through flag is ORed into the existing paint flags so the others are kept.
		holder.goodPrice.getPaint().setFlags(holder.goodPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		// A null or empty count is written back to the entity as "0", so the Integer parsing later
		// in this method and in AddClickListener gets a number.
		if(entity.getCount() != null && !entity.getCount().equals("")){
			String number = "0";
			if (!entity.getCount().equals("")) {
				number = entity.getCount();
			}
			holder.number.setText(number);
		}
		else{//当count为空时 设0
			entity.setCount("0");
			holder.number.setText("0");
			
		}
		
		holder.checkBox.setTag(entity);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Toggles the store: if it is not in select it is added and marked selected in the
				// DB. Example: with first = [A, B] and select = [A], clicking B gives [A, B],
				// which contains all of first, so the fragment checks select-all. Otherwise the
				// store is removed, marked unselected and select-all is cleared.
				EShopProductEntity entity = (EShopProductEntity) getItem(pos);
				if (!select.contains(entity.getGoods_store_id())) {
					select.add(entity.getGoods_store_id());
					DBManager.get().updateStoreSelected(entity.getGoods_store_id());
					if (select.containsAll(first)) {
						MLogUtil.dLogPrint("全选");
						carteFragment.setAllChecked();
						carteFragment.setCheckbox();
						carteFragment.setCheckboxFlag(true);
						
					}
					
				}
				else{
					select.remove(entity.getGoods_store_id());
					MLogUtil.dLogPrint("删除",entity.getGoods_store_id());
					MLogUtil.dLogPrint("删间select",select.toString());
					DBManager.get().updateStoreUnSelected(entity.getGoods_store_id());
					MLogUtil.dLogPrint("没有全选");
					MLogUtil.dLogPrint("9999",select.toString());
					carteFragment.unCheckbox3();
					carteFragment.setCheckboxFlag(false);
					select.remove(entity.getGoods_store_id());
					DBManager.get().updateStoreUnSelected(entity.getGoods_store_id());
				}
				// The summary is recomputed and the whole list rebound so every row of the store
				// shows the new checkbox state.
				changeSummary();
				notifyDataSetChanged();
			}
		});
		
		// Only the header row of a store shows the store title, checkbox and delivery text.
		if(entity.isFirst()){
			
			holder.titleLayout.setVisibility(View.VISIBLE);
			
			//进入购物车时 选中
			if (DBManager.get().queryStoreSelected(entity.getGoods_store_id()) == 1) {
				holder.checkBox.setSelected(true);
				holder.checkBox.setBackgroundResource(R.drawable.btn_check_selected);
				if (!select.contains(entity.getGoods_store_id())) {
					select.add(entity.getGoods_store_id());
				}
				
  			}
   			else {
   				
   				holder.checkBox.setSelected(false);
   				holder.checkBox.setBackgroundResource(R.drawable.btn_check_unselected);
			}
			//设置title右边
			setTitleRight(entity,holder.startMoneyL,holder.startMoney,holder.startMoneyR,holder.startMoneyB,
					holder.checkBox,holder.add,holder.desease,holder.delete);
			
		}
		else{
			// Other rows of the same store hide the header.
			holder.titleLayout.setVisibility(View.GONE);
		}
		
		// Subtotal of this cart line, read from the DB for the current user.
		holder.sumPrice.setText("小计￥"+ formatPrice(DBManager.get().getSinglePriceInCarte(entity.getId(),User.getInstance().getUserId())) );
		
		// A new listener is made on each bind with action 1 and this row's views, so a click
		// updates the views the row shows now.
		holder.add.setOnClickListener(new AddClickListener(entity, 1, holder.number, holder.desease, holder.sumPrice, entity.getGoods_store_id(), mContext,holder.startMoneyL,holder.startMoney,holder.startMoneyR,holder.startMoneyB,retail0,""));
		
		String s = entity.getCount();
		
		// Integer.valueOf throws for text that is not a number; a count of "0" disables the
		// decrease button.
		if (s != null && Integer.valueOf(s) != 0) {
			holder.desease.setEnabled(true);
			
		}
		else{
			holder.desease.setEnabled(false);
			
		}
		// Same listener type with action -1 for the decrease button.
		holder.desease.setOnClickListener(new AddClickListener(entity, -1, holder.number, holder.desease, holder.sumPrice, entity.getGoods_store_id(), mContext  ,holder.startMoneyL,holder.startMoney,holder.startMoneyR,holder.startMoneyB,retail0,""));
		
		// The image is a square a quarter of the screen wide; delete is 1/17 and add and decrease
		// are 1/13 of the width.
		ScreenAdapterUtil.setViewHightWidth(holder.image,BaseApplication.widthPixels/4,BaseApplication.widthPixels/4 );
		ScreenAdapterUtil.setViewHightWidth(holder.delete, BaseApplication.widthPixels/17,BaseApplication.widthPixels/17 );
		ScreenAdapterUtil.setViewHightWidth(holder.add, BaseApplication.widthPixels/13,BaseApplication.widthPixels/13 );
		ScreenAdapterUtil.setViewHightWidth(holder.desease, BaseApplication.widthPixels/13,BaseApplication.widthPixels/13 );
		// The image address is a fixed prefix followed by the entity's img_url.
		String imageUri = "http://www.shop-host.example:8082/ezShop/" + entity.getImg_url();
		
		// Loaded by the application's shared image loader into the recycled ImageView.
		BaseApplication.imageLoader.displayImage(imageUri, holder.image);
		
		// Keeps this bind's position and the select list as it is now; first is read from the
		// field when the delete is confirmed.
		holder.delete.setOnClickListener(new OnDeleteListener(entity,entity.getId(),select,position));
		
		// Runs on the first bind only; key 1 keeps that sample id, and playSound(1, 0) plays it.
		if (spMap.isEmpty()) {
			InitSound();
		}
		
		holder.titleRightLayout.setTag(entity);
		//点击店铺标题跳转
		holder.titleRightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click opens a screen chosen by the store type from the DB: type 3 closes any
				// open product screens and calls MainActivity.toBig(), type 1 opens
				// EShopProductActivity with the start money and an int JUMPFROM, and any other
				// type opens it with JUMPFROM set to the string "CARTE".
				EShopProductEntity shopEntity = (EShopProductEntity) getItem(pos);
				int type = DBManager.get().queryShopType(shopEntity.getGoods_store_id());
				String storeUserId = DBManager.get().queryShopUserId(shopEntity.getGoods_store_id());
				MLogUtil.eLogPrint("ShopUserId()", shopEntity.getShopUserId());
				MLogUtil.eLogPrint("StoreId()", shopEntity.getId());
				// Both type 3 branches run the same steps whatever the flag is.
				if (type == 3 && flag == CarteFragment.ENTRANCE) {
					if (EShopProductActivity.getmActivity() != null) {
						EShopProductActivity.getmActivity().finish();
					}
					if (BigProductActivity.getmActivity() != null) {
						BigProductActivity.getmActivity().finish();
					}
					MainActivity.getInstance();
					MainActivity.toBig();
				}
				else if (type == 3) {
					if (EShopProductActivity.getmActivity() != null) {
						EShopProductActivity.getmActivity().finish();
					}
					if (BigProductActivity.getmActivity() != null) {
						BigProductActivity.getmActivity().finish();
					}
					MainActivity.getInstance();
					MainActivity.toBig();
				}
				else if (type == 1) {
					// JUMPFROM is an int here and a String in the last branch, so the receiving
					// screen must read it with the matching type.
					Bundle bundle = new Bundle();
					bundle.putString("SHOPUSERID", storeUserId);
					bundle.putString("STARTMONEY", shopEntity.getStartMoney());
					bundle.putInt("JUMPFROM", 876);
					bundle.putString("SHOPID", shopEntity.getGoods_store_id());
					ActivityJump.BundleJump(mContext, EShopProductActivity.class, bundle);
				}
				else{
					Bundle bundle = new Bundle();
					bundle.putString("SHOPUSERID", storeUserId);
					MLogUtil.eLogPrint("ShopUserId()", shopEntity.getShopUserId());
					bundle.putString("SHOPID", shopEntity.getGoods_store_id());
					bundle.putString("JUMPFROM", "CARTE");
					ActivityJump.BundleJump(mContext, EShopProductActivity.class, bundle);
				}
			}
		});
		
		//根据select同步店铺的选中状态
		MLogUtil.dLogPrint("最后select",select.toString());
		MLogUtil.dLogPrint("最后first",first.toString());
		// Runs for every row, header or not: the store's DB flag is set from select, and the
		// fragment's summary is recomputed on each bind.
		if (select.contains(entity.getGoods_store_id())) {
			
			MLogUtil.iLogPrint("++++selected");
			holder.checkBox.setSelected(true);
			DBManager.get().updateStoreSelected(entity.getGoods_store_id());
			holder.checkBox.setBackgroundResource(R.drawable.btn_check_selected);
			
			CarteFragment.getSummary();
		
		}
		
		else{
			MLogUtil.iLogPrint("++++selected   else ");
			holder.checkBox.setSelected(false);
			DBManager.get().updateStoreUnSelected(entity.getGoods_store_id());
			holder.checkBox.setBackgroundResource(R.drawable.btn_check_unselected);
			CarteFragment.getSummary();
			
		}
		
		// These lookups feed only the log lines below.
		DBManager.get().getCarriageById(entity.getGoods_store_id());
		String carriage = entity.getCarriage();
		String startMoney = DBManager.get().getStartMoneyById(entity.getGoods_store_id());
		String consume = DBManager.get().getPriceOfStore(entity.getGoods_store_id(), User.getInstance().getUserId());
		
		MLogUtil.eLogPrint("storeid", entity.getGoods_store_id());
		MLogUtil.eLogPrint("carriage", carriage);
		MLogUtil.eLogPrint("startMoney", startMoney);
		MLogUtil.eLogPrint("consuem", consume);
		
		return convertView;
	}
	/**
	 * 设置title右边的信息
	 * @param entity
	 */
	private void setTitleRight(EShopProductEntity entity,final TextView tv1,final TextView tv2,final TextView tv3,final TextView tv4,TextView tvCheckbox,LinearLayout tvAdd,LinearLayout tvDesease,TextView delete){
		// Example: startMoney "20", consume "12.5" and carriage "5" show tv1 and tv2 with "¥7.50"
		// and tv4 with "运费5元". With consume "25" only tv3 with "免运费" is shown.
		String carriage = DBManager.get().getCarriageById(entity.getGoods_store_id());
		String startMoney = DBManager.get().getStartMoneyById(entity.getGoods_store_id());
		String consume = DBManager.get().getPriceOfStore(entity.getGoods_store_id(), User.getInstance().getUserId());
		// A store counts as open only when queryStoreOpen returns "1".
		boolean isOpen = DBManager.get().queryStoreOpen(entity.getGoods_store_id()).equals("1");
		if (isOpen) {
			tvCheckbox.setVisibility(View.VISIBLE);
			// No start money, including the text "null", is shown as free delivery.
			if (startMoney == null || startMoney.equals("") || "null".equals(startMoney) ) {
				tv2.setVisibility(View.GONE);
				tv1.setVisibility(View.GONE);
				tv3.setVisibility(View.VISIBLE);
				tv3.setText("免运费");
				tv4.setVisibility(View.GONE);
			}
			else{
				// Both start money and consume must parse as numbers here, or parseDouble throws
				// NumberFormatException.
				double dMoney = Double.parseDouble(startMoney); 
				double dConsume = Double.parseDouble(consume);
				if (dConsume >= dMoney) {
					tv2.setVisibility(View.GONE);
					tv1.setVisibility(View.GONE);
					tv3.setVisibility(View.VISIBLE);
					tv3.setText("免运费");
					tv4.setVisibility(View.GONE);
					
				}
				else{
					tv2.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv3.setVisibility(View.VISIBLE);
					tv3.setText("免运费");
					
					if (carriage != null && !carriage.equals("")) {
						
						if (Double.parseDouble(carriage) >0 ) {
							tv4.setText("运费"+carriage+"元");
							tv4.setVisibility(View.VISIBLE);
						}
						else{
							tv4.setVisibility(View.GONE);
						}
					}
					else{
						tv4.setVisibility(View.GONE);
					}
					
					double temp = dMoney - dConsume;
					
					String tp = formatPrice(String.valueOf(temp));
					tv2.setText("¥"+tp+"");
				}
			}
			
		}
		else{
			// INVISIBLE keeps the checkbox's space in the layout, so the title does not shift.
			tvCheckbox.setVisibility(View.INVISIBLE);
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			tv3.setText("店铺休息中");
			tv4.setVisibility(View.GONE);
			// A closed store leaves first so it can't hold back select-all; the rebind requested
			// when it leaves lets other rows see the shorter list.
			if (first.remove(entity.getGoods_store_id())) {
				notifyDataSetChanged();
			}
		}
		
		
	}
	
	/**
	 * 设置title右边的信息
	 * 在改变数量时使用
	 * @param entity
	 * @param tv1
	 * @param tv2
	 * @param tv3
	 * @param tv4
	 */
	private void setTitleRight2(EShopProductEntity entity,final TextView tv1,final TextView tv2,final TextView tv3,final TextView tv4 ){
		// Same computation as setTitleRight, used after a quantity change: it leaves the checkbox
		// and tv3's text as they are, and a closed store always triggers a rebind.
		String carriage = DBManager.get().getCarriageById(entity.getGoods_store_id());
		String startMoney = DBManager.get().getStartMoneyById(entity.getGoods_store_id());
		String consume = DBManager.get().getPriceOfStore(entity.getGoods_store_id(), User.getInstance().getUserId());
		boolean isOpen = DBManager.get().queryStoreOpen(entity.getGoods_store_id()).equals("1");
		if (isOpen) {
			
			
			if (startMoney == null || startMoney.equals("") || "null".equals(startMoney) ) {
				tv2.setVisibility(View.GONE);
				tv1.setVisibility(View.GONE);
				tv3.setVisibility(View.VISIBLE);
				tv4.setVisibility(View.GONE);
			}
			else{
				double dMoney = Double.parseDouble(startMoney); 
				double dConsume = Double.parseDouble(consume);
			
				if (dConsume >= dMoney) {
					tv2.setVisibility(View.GONE);
					tv1.setVisibility(View.GONE);
					tv3.setVisibility(View.VISIBLE);
					tv4.setVisibility(View.GONE);
					
				}
				else{
					tv2.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv3.setVisibility(View.VISIBLE);
					
					if (carriage != null && !carriage.equals("")) {
						
						// Only a positive carriage changes tv4 in this branch.
						if (Double.parseDouble(carriage) >0 ) {
							tv4.setText("运费"+carriage+"元");
							tv4.setVisibility(View.VISIBLE);
						}
					}
					else{
						tv4.setVisibility(View.GONE);
					}
					
					// Amount still missing to reach the start money, e.g. 20 - 12.5 = 7.5, shown
					// as "¥7.50".
					double temp = dMoney - dConsume;
					
					String tp = formatPrice(String.valueOf(temp));
					tv2.setText("¥"+tp+"");
				}
			}
			
		}
		else{
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			tv3.setText("店铺休息中");
			tv4.setVisibility(View.GONE);
			first.remove(entity.getGoods_store_id());
			notifyDataSetChanged();
		}
		
		
	}
	
	/**
	 * 添加至购物车事件
	 * @param entity
	 * @param action
	 * @param carriage
	 */
	private void addToCart(EShopProductEntity entity,int action,String carriage){
		// The current time in milliseconds is passed to the DB as a string with the cart line.
		long timeStamp = System.currentTimeMillis();
		
		String startMoney = DBManager.get().getStartMoneyById(entity.getGoods_store_id());

		// The store's user id is cached in the field before it is passed to the DB.
		shopUserId = DBManager.get().queryShopUserId(entity.getGoods_store_id());
		// The action of +1 or -1 goes to the DB along with the store's start money and carriage.
		DBManager.get().addToCart(entity, action, entity.getGoods_store_id(), User.getInstance().getUserId(),startMoney,String.valueOf(timeStamp),1,carriage,shopUserId,0);
		
		MLogUtil.eLogPrint("++++++++++++");
		// The summary is refreshed only when the store is selected, since only selected stores
		// count toward it.
		if (DBManager.get().queryStoreSelected(entity.getGoods_store_id()) == 1) {
			 CarteFragment.getSummary();
		}
	}
	
	/**
	 * 购物车点击店铺跳转
	 */
	private class LayoutClickListener implements View.OnClickListener{
		
		/**
		 * Fields are fixed at construction; onClick replaces entity with the clicked view's tag.
		 */
		private EShopProductEntity entity;
		private String shopUserId;
		private String storeId;
		private int shopType;
		
		public LayoutClickListener(EShopProductEntity entity,String shopUserId,String storeId, int shopType){
			this.shopUserId = shopUserId;
			this.storeId = storeId;
			this.shopType = shopType;
			this.entity = entity; 
			
		}

		@Override
		public void onClick(View v) {
			
			Bundle bundle = new Bundle();
			
			MLogUtil.eLogPrint("ShopUserId()", entity.getShopUserId());
			MLogUtil.eLogPrint("StoreId()", entity.getId());
			// Runs after the first log lines, which still read the constructor's entity; the tag
			// must be an EShopProductEntity.
			entity = (EShopProductEntity) v.getTag();
			if (shopType ==1 ) {
				bundle.putString("SHOPUSERID", shopUserId);
				bundle.putString("SHOPID", storeId);
				ActivityJump.BundleJump(mContext, EShopProductActivity.class, bundle);
				
			}
			else{
				bundle.putString("SHOPUSERID", shopUserId);
				MLogUtil.eLogPrint("ShopUserId()", entity.getShopUserId());
				bundle.putString("SHOPID", storeId);
				bundle.putString("JUMPFROM", "CARTE");
				ActivityJump.BundleJump(mContext, EShopProductActivity.class, bundle);
			}
		}
	}
	
	/**
	 * 添加至购物车监听事件
	 */ 
	public class AddClickListener implements View.OnClickListener{
		
		/**
		 * One listener per button per bind; action is +1 for add and -1 for decrease.
		 */
		private EShopProductEntity entity;
		private int action;
		private TextView textView;
		private LinearLayout desease;
		private TextView sumPrice;
		private Context mContext;
		private TextView tv1,tv2,tv3,tv4;
		private String carriage;
		private String retail0;
		
		public AddClickListener(EShopProductEntity entity,int action,TextView textView,LinearLayout desease,TextView sumPrice,String shopId,
				Context mContext,TextView tv1,TextView tv2,TextView tv3,TextView tv4,String retail0,String carriage){
			this.entity = entity;
			this.action = action;
			this.textView = textView;
			this.desease = desease;
			this.sumPrice = sumPrice;
			this.mContext = mContext;
			this.tv1 = tv1;
			this.tv2 = tv2;
			this.tv3 = tv3;
			this.tv4 = tv4;
			this.retail0 = retail0;
			this.carriage = carriage;
			
		}
		
		@Override
		public void onClick(View v) {
			// A null count makes the click do nothing.
			if(entity.getCount() == null ){
				return;
			}
			// parseInt throws on empty or non-numeric text; getView has already replaced an empty
			// count with "0".
			int count = Integer.parseInt(entity.getCount());
			// Carriage is reread from the DB on every click, replacing the value given to the
			// constructor.
			carriage = DBManager.get().getCarriageById(entity.getGoods_store_id());
			switch (action) {
			case -1:
				// Example: count 3 becomes 2 and is written to the DB; at count 1 the decrease
				// button is only disabled and the DB is not touched.
				if(count>1){
					textView.setText((count-1)+"");
					entity.setCount((count-1)+"");
					
					addToCart(entity, -1,carriage);
					sumPrice.setText("小计:￥"+formatPrice(DBManager.get().getSinglePriceInCarte(entity.getId(), entity.getGoods_store_id(),User.getInstance().getUserId())));
					
				}else{//数量为1时不能再减
					desease.setEnabled(false);
				}
				// The header is refreshed whether or not the count changed.
				setTitleRight2(entity,tv1,tv2,tv3,tv4);//设置title右边
				notifyDataSetChanged();
				break;
			case 1:
				
				// Only the DB count is checked against the limit: 99 or more shows the toast and
				// stops, so 98 may still become 99. A line not found in the DB skips the check and
				// the sound.
				String countInDB = DBManager.get().getCountById(entity.getId(), entity.getGoods_store_id(),User.getInstance().getUserId());
				if (countInDB != null) {
					int db = Integer.parseInt(countInDB);
					if (db > 98) {
						ToastUtil.showErrorToast(mContext, "您的购物车中已有99件此商品了");
						return;
					}
					playSound(1, 0);//数量加 1 有一个音效增加
					textView.setVisibility(View.VISIBLE);
					desease.setVisibility(View.VISIBLE);
					
				}
				// The new count is count + 1, written to both the number view and the entity
				// before the DB call.
				textView.setText(new StringBuilder().append((count+action)).toString());
				entity.setCount(new StringBuilder().append((count+action)).toString());
				
				addToCart(entity, action,carriage);
				sumPrice.setText("小计:￥"+formatPrice(DBManager.get().getSinglePriceInCarte(entity.getId(),User.getInstance().getUserId())));
				
				notifyDataSetChanged();
				
				break;
			}
		}
	}
	
	/**
	 * 删除该商品
	 */
	public class OnDeleteListener implements View.OnClickListener{
		
		/**
		 * The position and select list are the ones from the bind that created the listener.
		 */
		private String pid;
		private int position;
		private EShopProductEntity entity;
		private List<String> select;
		
		public OnDeleteListener(EShopProductEntity entity,String pid,List<String> select,int position){
			this.pid = pid;
			this.position = position;
			this.entity = entity;
			this.select = select;
		}
		
		@Override
		public void onClick(View v) {
			// Passes the adapter's first field as it is at click time.
			delDialog(entity,pid,entity.getGoods_store_id(),position,select,first);
		}
		
	}
	
	/**
	 * 删除
	 * 
	 * @param pid
	 */
	private void delDialog(final EShopProductEntity entity, final String pid, final String storeId,
			final int position, final List<String> select, final List<String> first) {
		// The dialog's context comes from the adapter returned by getAdapter().
		AlertDialog.Builder builder = new AlertDialog.Builder(getAdapter().getContext());
		builder.setTitle("删除");
		builder.setMessage("您要从购物车中删除此商品吗？");
		
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deleting the only line removes it from the list and the DB and lets the fragment
				// rebuild its list view, leaving select and first unchanged.
				int listSize = getAdapter().getList().size();
				if (listSize == 1) {
					getAdapter().getList().remove(position);
					DBManager.get().deleteProductFromCarte(entity.getId(), User.getInstance().getUserId());
					notifyDataSetChanged();
					carteFragment.setListView();
					return;
				}
				MLogUtil.eLogPrint("最后select+++++++", select.toString());
				MLogUtil.eLogPrint("最后first+++++++++++", first.toString());
				// If the deleted line was a header, the next row gets the header flag. Example:
				// [A1(first), A2, B1(first)] with A1 deleted leaves A2 as A's header. When
				// queryProductTypeInStore returns 1, the store is also dropped from first and
				// select.
				boolean isFirst = getAdapter().getList().get(position).isFirst();
				if (isFirst && listSize > 1) {
					if (listSize != position+1 ) {
						getAdapter().getList().get(position+1).setFirst(true);
						if (DBManager.get().queryProductTypeInStore(storeId) == 1) {
							first.remove(storeId);
							if (select.contains(storeId)) {
								select.remove(storeId);
							}
							
						}
					}
					else{
						if (DBManager.get().queryProductTypeInStore(storeId) == 1) {
							first.remove(storeId);
							if (select.contains(storeId)) {
								select.remove(storeId);
							}
							
						}
					}
					
					
				}
				// The list entry is removed before the DB delete, and both use the position
				// captured at bind time.
				getAdapter().getList().remove(position);
				DBManager.get().deleteProductFromCarte(entity.getId(), User.getInstance().getUserId());
				// The cart sequence is updated after the line has left the DB.
				if (isFirst && listSize != position + 1) {
					updateCartSequence();
				}
				
				MLogUtil.eLogPrint("最后select+++++++", select.toString());
				MLogUtil.eLogPrint("最后first+++++++++++", first.toString());
				// Removing a store from first can complete select-all without any checkbox click.
				if (select.containsAll(first)) {
					MLogUtil.dLogPrint("全选");
					carteFragment.setAllChecked();
					carteFragment.setCheckbox();
					carteFragment.setCheckboxFlag(true);
					
				}
				notifyDataSetChanged();
				CarteFragment.getSummary();
			}
		});
		
		builder.setNegativeButton("取消", null);
		
		builder.show();
		
	}
	
	public List<EShopProductEntity> getmData() {
		return mData;
	}

	public void setmData(List<EShopProductEntity> mData) {
		this.mData = mData;
	}


	/**
	 * Registers the add sample under key 1. SoundPool loads it asynchronously, so a play made
	 * before loading finishes may be silent.
	 */
	public void InitSound(){
		spMap.put(1, sp.load(mContext, R.raw.addadd, 1));     //加入音频
	}
	
	
	/**
	 * Volume is the music stream's current level over its maximum, e.g. 6 of 15 gives 0.4 on both
	 * channels; number is passed on as the loop count.
	 */
	public void playSound(int sound, int number) {    
		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);    
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//最大音量     
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的音量值     
		float volumnRatio = volumnCurrent / audioMaxVolumn;
		sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1);//第一个参数为播放哪个声音，第二个参数为左声道音量;第三个参数为右声道音量;第四个参数为优先级，第五个参数为循环次数，0不循环，-1循环;第六个参数为速率，速率最低0.5最高为2，1代表正常速度
	} 
	
	/**
	 * 保持两位小数
	 * @param price
	 * @return
	 */
	private String formatPrice(String price){
		
		// null and "0" become "0.00", a leading "." gets "0" in front, and anything else is
		// formatted with two decimals, e.g. "7.5" gives "7.50"; text that can't be parsed is
		// returned as it came.
		String showPrice=price;
		// DecimalFormat rounds half-even, so "0.125" gives "0.12"; the value is parsed as a float,
		// which holds about seven significant digits.
		DecimalFormat df=new DecimalFormat("0.00");//设置保留位数 
		 
			try{
				if(showPrice==null||showPrice.equals("0")){
					showPrice = "0.00"; 
				}
				if(showPrice.startsWith(".")){
					StringBuffer sb = new StringBuffer();
					String zero = "0";
					sb.append(zero).append(showPrice);
					showPrice =	 sb.toString();
				}
				showPrice=df.format(Float.parseFloat(showPrice));
				
				
			}catch(Exception e){

			}
		return showPrice;
	}
	
	/**
	 * Delegates to CarteFragment.getSummary, the same static call made on every bind.
	 */
	public void changeSummary(){
		CarteFragment.getSummary();
	}
	
	/**
	 * Cached child views of one row, stored in the row's tag.
	 */
	private	class ViewHolder{
		TextView storeName;
		TextView name;
		TextView storePrice;
		LinearLayout desease;
		LinearLayout add;
		TextView number;
		TextView delete;
		TextView sumPrice;
		ImageView image;
		TextView goodPrice;
		TextView checkBox;
		TextView detail;
		RelativeLayout titleLayout;
		RelativeLayout titleRightLayout;
		TextView startMoney;
		TextView startMoneyL;
		TextView startMoneyR;
		TextView startMoneyB;
		CheckBox checkBoxProduct;
	}
	
	/**
	 * 更新当前店铺最前和最后
	 */
	private void updateCartSequence(){
		
		List<EShop> eShops = DBManager.get().getStore(User.getInstance().getUserId());
		DBManager.get().setFirstLast();
		for (int i = 0; i < eShops.size(); i++) {
			String shopId = eShops.get(i).getId();
			DBManager.get().updateFirst(User.getInstance().getUserId(), shopId);
			DBManager.get().updateLast(User.getInstance().getUserId(), shopId);
		}
		
	}

	/**
	 * Returns the live list, so callers' changes affect the select-all checks.
	 */
	public List<String> getFirst() {
		return first;
	}

	public void setFirst(List<String> first) {
		this.first = first;
	}
	/**
	 * setSelect replaces the field, but OnDeleteListener instances from earlier binds keep the old
	 * list until the rows bind again.
	 */
	public List<String> getSelect() {
		return select;
	}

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
	 * Collects the header entities in mData order, one for each entity flagged first.
	 */
	public List<EShopProductEntity> getFirstItem(){
		List<EShopProductEntity> firstItems = new ArrayList<EShopProductEntity>();
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).isFirst()) {
				firstItems.add(mData.get(i));
			}
		}
		
		return firstItems;
	}
}
