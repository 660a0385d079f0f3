/*
 * Backs a product list for one store: each row shows a product's name, struck-through old price,
 * current price, sales count, image and the quantity already in the shared CartData cart. The plus
 * and minus buttons post the new quantity through increaseGoodsNum, and its response rewrites the
 * matching CartStore in CartData and the row's entity before the list is redrawn and the
 * activity's bottom text is refreshed. getLimitNum caps the quantity by purchase limit, inventory
 * and 99, and a sold-out or off-shelf status hides the quantity controls. A second path through
 * AddClickListener and addToCart keeps counts in the local database instead, with helpers for a
 * click sound and a fly-to-cart animation.
 */
package com.belsavex.ehome.adapter.emart;

import android.content.Context;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.CartGoods;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.ui.activity.emart.EMartProductActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopProductActivity;
import com.belsavex.ehome.ui.fragment.CartFragment;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class EMartProductAdapter extends BaseAdapter {
	/**
	 * Rows read and write this same list object; setDatas and addDatas change it in place, and
	 * increaseGoodsNum edits the entity at a clicked row's position.
	 */
	private List<EShopProductEntity> mData;
	private Context context;
	private String shopId;
	private EMartProductActivity mActivity;
	/**
	 * End point of the fly-to-cart animation; only its vertical window position is used by
	 * setAnim.
	 */
	private TextView cart;

	/**
	 * Passed through to DBManager by addToCart together with carriage; this class never reads
	 * their values itself.
	 */
	private String startMoney;
	private String carriage;

	public EMartProductAdapter(Context context, List<EShopProductEntity> mData, String shopId, EMartProductActivity mActivity, String startMoney, TextView cart, String carriage){
		super();
		this.mData = mData;
		this.context = context;
		this.shopId = shopId;
		this.mActivity = mActivity;
		this.cart = cart;
		this.startMoney = startMoney;	
		this.carriage = carriage;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Binds one row: quantity comes from CartData, button states come from that quantity and
	 * getLimitNum, and visibility comes from inventory and status, so a redraw after
	 * notifyDataSetChanged shows the server's latest answer.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_eshop_productctlist, null);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.name = (TextView) convertView.findViewById(R.id.eshop_product_name);
			viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.eshop_product_goodsprice);
			viewHolder.storePrice = (TextView) convertView.findViewById(R.id.eshop_product_storeprice);
			viewHolder.decreaseIV = (ImageView) convertView.findViewById(R.id.iv_decrease);
			viewHolder.increaseIV = (ImageView) convertView.findViewById(R.id.iv_increase);

			viewHolder.number = (TextView) convertView.findViewById(R.id.eshop_list_number);
			viewHolder.selt = (TextView) convertView.findViewById(R.id.eshop_product_selt);
			viewHolder.add = (LinearLayout) convertView.findViewById(R.id.eshop_list_add);
            viewHolder.desease = (LinearLayout) convertView.findViewById(R.id.eshop_list_desease);
			viewHolder.image = (RoundedImageView) convertView.findViewById(R.id.eshop_product_img);
			viewHolder.tv_none = (TextView) convertView.findViewById(R.id.tv_none);

			convertView.setTag(viewHolder);
		}
		// A recycled row already carries its ViewHolder as a tag, so the views are looked up only
		// when a row is first inflated.
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		final EShopProductEntity entity = mData.get(position);
		viewHolder.name.setText(entity.getGoods_name());

		// Used as the old-price label only when the entity's own price_type is null or empty.
		String priceType = context.getResources().getString(R.string.oldprice);
		viewHolder.goodsPrice.setText((entity.getPrice_type() != null && !entity.getPrice_type().equals("")) ? entity.getPrice_type()+":￥"+formatPrice(entity.getGoods_price()) : priceType+":￥"+formatPrice(entity.getGoods_price()));
		// The strike-through flag is added to the paint's flags, so the old price keeps the others.
		viewHolder.goodsPrice.getPaint().setFlags(viewHolder.goodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.storePrice.setText(context.getResources().getString(R.string.newprice)+":￥"+formatPrice(entity.getStore_price()));
		// A null sales count is shown as zero sold.
		viewHolder.selt.setText(entity.getGoods_salenum() != null ? "已售"+entity.getGoods_salenum()+"件" : "已售0件");

		// Rows are recycled, so every button is re-enabled before the checks below; otherwise a
		// row would keep the disabled state of the product it showed before.
		viewHolder.desease.setEnabled(true);
		viewHolder.decreaseIV.setEnabled(true);
		viewHolder.add.setEnabled(true);
		viewHolder.increaseIV.setEnabled(true);

		// Stays "0" when the product is in no cart store; if the same id appears in several
		// stores, the last match wins.
		String goodsNum = "0";
		List<CartStore> storeList = CartData.getInstance().getStoreList();
		if(!storeList.isEmpty()){
			for(CartStore store :storeList){
				List<CartGoods> goodsList = store.getGoodsList();
				for(CartGoods goods :goodsList){
					if(entity.getId().equals(goods.getId())){
						goodsNum = goods.getAmount();
					}
				}
			}
		}
		viewHolder.number.setText(goodsNum);
		// A zero quantity disables only the minus controls; the plus controls are judged by the
		// limit below.
		if(goodsNum.equals("0")){
			viewHolder.desease.setEnabled(false);
			viewHolder.decreaseIV.setEnabled(false);
		}
		// getLimitNum returns a value of at most 99, or the inventory if that is lower; for an
		// inventory of 0 or less the limit is not positive, so plus is left enabled here and the
		// sold-out branch below hides it instead.
		int goodsMax = getLimitNum(entity);
		if(goodsMax > 0){
			if(Integer.parseInt(goodsNum) >= goodsMax){
				viewHolder.add.setEnabled(false);
				viewHolder.increaseIV.setEnabled(false);	
			}
		}


		// Reads the count from the displayed text rather than CartData, and only sends count + 1
		// to the server; the shown number changes when the response triggers notifyDataSetChanged.
		viewHolder.add.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (User.getInstance() != null) {
					// Pressing plus means the quantity will be above zero, so minus is re-enabled
					// at once.
					if(!viewHolder.desease.isEnabled()){
						viewHolder.desease.setEnabled(true);
						viewHolder.decreaseIV.setEnabled(true);
					}
					String countString = viewHolder.number.getText().toString().trim();
					int count = Integer.parseInt(countString);
					RequestParams params = new RequestParams();
					params.put("euserid", User.getInstance().getUserId());
					params.put("username", User.getInstance().getUserName());
					params.put("count", String.valueOf(count+1));
					params.put("store_id", shopId);
					params.put("goods_id", entity.getId());
					increaseGoodsNum(params,position);
				} else {
					ActivityJump.BackToLogin(context);
				}
			}
		});


		// Mirror of the plus handler: sends count - 1 through the same increaseGoodsNum call, and
		// re-enables plus because a lower count can no longer be at the limit.
		viewHolder.desease.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (User.getInstance() != null) {
					if(!viewHolder.add.isEnabled()){
						viewHolder.add.setEnabled(true);
						viewHolder.increaseIV.setEnabled(true);
					}
					String countString = viewHolder.number.getText().toString().trim();
					int count = Integer.parseInt(countString);
					RequestParams params = new RequestParams();
					params.put("euserid", User.getInstance().getUserId());
					params.put("username", User.getInstance().getUserName());
					params.put("count", String.valueOf(count-1));
					params.put("store_id", shopId);
					params.put("goods_id", entity.getId());
					increaseGoodsNum(params,position);
				} else {
					ActivityJump.BackToLogin(context);
				}
			}
		});
		// Square thumbnail a fifth of the screen width, e.g. 216 by 216 pixels on a
		// 1080-pixel-wide screen.
		ScreenAdapterUtil.setViewHightWidth(viewHolder.image, BaseApplication.widthPixels / 5, BaseApplication.widthPixels / 5);
		BaseApplication.imageLoader.displayImage("http://img.shop.example:8082/ezShop/" + entity.getImg_url(), viewHolder.image, Config.options);
		// The sound pool is created lazily on the first bound row.
		if (sp == null) InitSound();
		String status = entity.getGoods_status();


		// A null or empty inventory is not sold out, as in getLimitNum. The inventory/status "2"
		// check runs first, so the 售罄 label wins over 下架 when both apply.
		String inventory = entity.getGoods_inventory();
		if ((inventory != null && !inventory.equals("") && Integer.parseInt(inventory) <= 0) || (status != null && "2".equals(status))) {
			viewHolder.tv_none.setVisibility(View.VISIBLE);
			viewHolder.tv_none.setText("售罄");
			viewHolder.desease.setVisibility(View.INVISIBLE);
			viewHolder.number.setVisibility(View.INVISIBLE);
			viewHolder.add.setVisibility(View.INVISIBLE);
		} else {
			// Status "1" shows the off-shelf label and hides the controls; any other status shows
			// them again, which matters because the row may have been hidden for an earlier
			// product.
			if (status != null && "1".equals(status)) {
				viewHolder.tv_none.setVisibility(View.VISIBLE);
				viewHolder.tv_none.setText("下架");
				viewHolder.desease.setVisibility(View.INVISIBLE);
				viewHolder.number.setVisibility(View.INVISIBLE);
				viewHolder.add.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.tv_none.setVisibility(View.INVISIBLE);
				viewHolder.add.setVisibility(View.VISIBLE);
				viewHolder.number.setVisibility(View.VISIBLE);
				viewHolder.desease.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Writes the change to the local database with the current time in milliseconds as a string,
	 * then asks the activity to refresh its cart count.
	 */
	private void addToCart(EShopProductEntity entity, int action, String shopId,String startMoney,String carriag,String shopUserId) {
		long timeStamp = System.currentTimeMillis();
		DBManager.get().addToCart(entity, action, shopId, User.getInstance().getUserId(),startMoney,timeStamp+"",1,carriag,shopUserId,2);
		MLogUtil.eLogPrint("++++++++++++");
		EMartProductActivity.setRightNumber();
	}

	private SoundPool sp;// 声明一个SoundPool
	private HashMap<Integer, Integer> spMap;// 定义一个HashMap，用于存放音频流的id
	/**
	 * Allows up to five streams on the music stream; the loaded sound is stored under key 1, which
	 * is the key playSound(1, 0) asks for, so InitSound must run before playSound.
	 */
	public void InitSound(){
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(context, R.raw.addadd, 1));
	}
	/**
	 * 自定义 ，选择音频
	 * @param sound 选择音频
	 * @param number 音频重复次数
	 */
	public void playSound(int sound,int number) {
		// Plays at the music stream's current share of its maximum, e.g. volume 6 of 15 gives 0.4
		// for both channels; number is SoundPool's loop count, so 0 plays once.
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// 返回当前AudioManager对象的最大音量值
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 // 返回当前AudioManager对象的音量值
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 得到音量的比例，当作这次要设置的音量
		 float volumnRatio = volumnCurrent / audioMaxVolumn;
		 sp.play(spMap.get(sound),volumnRatio, volumnRatio, 1, number, 1);
		 }

	/**
	 * Views of one row, found once at inflation and reused for every product the row later shows.
	 */
	private class ViewHolder {
		TextView name, storePrice, goodsPrice, selt,number,tv_none;
		ImageView image;
		ImageView decreaseIV,increaseIV;
		LinearLayout add,desease;
	}

	/**
	 * Turns a price string into two decimals: null becomes "0.00", ".5" becomes "0.5" and then
	 * "0.50", "3" becomes "3.00"; a string Float.parseFloat cannot read throws
	 * NumberFormatException.
	 */
	private String formatPrice(String str){
		DecimalFormat df=new DecimalFormat("0.00");
		String showPrice = str;
		if(str == null){
			showPrice = "0.00";
		}
		// A leading dot gets a zero in front before parsing.
		if(showPrice.startsWith(".")){
			StringBuffer sb = new StringBuffer();
			sb.append("0").append(showPrice);
			showPrice = sb.toString();
		}
		showPrice = df.format(Float.parseFloat(showPrice));
		if(showPrice.equals(".00")){
			showPrice = "0.00";
		}
		return showPrice;
	}

	/**
	 * Replaces the whole list in place and redraws.
	 */
	public void setDatas(List<EShopProductEntity> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}


	/**
	 * Appends a page of products to the end, keeping earlier rows and positions unchanged.
	 */
	public void addDatas(List<EShopProductEntity> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}


	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout(Context mContext) {
		// Each call adds a new transparent full-screen LinearLayout on top of the window's decor
		// view to draw the flying view in.
		ViewGroup rootView = (ViewGroup)mActivity.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view by setting its left and top margins to the given window coordinates, so
	 * inside a full-screen layer it starts where the original was.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	/**
	 * The view is put on a fresh layer at startLocation, then moved by two combined translations
	 * over 800 ms and made GONE when the animation ends.
	 */
	private void setAnim(final View v, int[] startLocation, Context mContext) {
		ViewGroup anim_mask_layout = createAnimLayout(mContext);
		anim_mask_layout.addView(v);

		final View view = addViewToAnimLayout(anim_mask_layout, v,
				startLocation);

		int[] endLocation = new int[2];

		cart.getLocationInWindow(endLocation);

		// The horizontal target is fixed 40 pixels from the window's left edge, while the vertical
		// target is the cart's top; e.g. a start at (300, 500) and cart at y 1200 gives endX -260
		// and endY 700.
		int endX = 0 - startLocation[0] + 40;
		int endY = endLocation[1] - startLocation[1];

		TranslateAnimation translateAnimationX = new TranslateAnimation(
				0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(
				0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		// X moves at a linear rate while Y accelerates, so together the view follows a curve that
		// steepens toward the bottom.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Posts the adjusted count for one product and, on a parsed reply, updates CartData and the
	 * entity at position according to the state code; position is the row clicked, so it assumes
	 * mData has not been reordered before the reply.
	 */
	public void increaseGoodsNum(final RequestParams params,final int position){
		MLogUtil.dLogPrint("--------params--------"+params.toString());
		AsyncHttpClientUtil.eshopPost(context, "services/webServiceV6/adjustGoodsCount", params, new BaseResponseNoAlertDialogHandler(){
			@Override
			public void onFailure(int statusCode,
					Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				if(headers != null && responseBody != null){
					MLogUtil.dLogPrint("--------cartdata--------"+new String(responseBody));
				}
			}

			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				MLogUtil.dLogPrint("--------cartdata--------"+new String(responseBody));
				// A null ReturnBean skips every branch, including setBottomText.
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				if(returnBean != null){
					// "000a" replaces the cart store with the same id by the server's copy,
					// keeping the old copy's selection flag.
					if(returnBean.getStateCode().equals("000a")){
						JSONObject object = JSON.parseObject(returnBean.getDatas().toString());
						CartStore storeData = JSON.parseObject(object.get("store").toString(), CartStore.class);
						MLogUtil.iLogPrint(String.valueOf(storeData));
						if(storeData != null){
							storeData = CartFragment.transData(storeData);
							String storeId = storeData.getId();
							List<CartStore> storeList = CartData.getInstance().getStoreList();
							for(int i=0; i<storeList.size(); i++){
								String id = storeList.get(i).getId();
								if(storeId.equals(id)){
									storeData.setIsSelected(storeList.get(i).isSelected());
									storeList.set(i, storeData);
								}
							}
						}

						//更新Goods的状态和数量
						if(object.get("goods") != null && !object.get("goods").toString().equals("{}")){
							// An absent goods object or "{}" leaves the row's entity unchanged;
							// otherwise its inventory, status, limit, price and count come from
							// the server, and any tip text is shown as a toast.
							CartGoods cartGoods = JSON.parseObject(object.get("goods").toString(), CartGoods.class);
							object.get("goods").toString();
							mData.get(position).setGoods_inventory(cartGoods.getGoods_inventory());
							mData.get(position).setGoods_status(cartGoods.getGoods_status());
							mData.get(position).setGoods_limit(cartGoods.getGoods_limit());
							mData.get(position).setStore_price(cartGoods.getGoods_price());
							mData.get(position).setGoods_count(cartGoods.getAmount());
							if(cartGoods.getTip_info() != null && !cartGoods.getTip_info().equals("")){
								ToastUtil.showInfoToast(context, cartGoods.getTip_info());
							}
						}
						notifyDataSetChanged();
					}else if(returnBean.getStateCode().equals("000b")){
						// Removes the store whose id matches this adapter's shopId, not an id from
						// the reply; if several match, only the last one is removed.
						List<CartStore> storeList = CartData.getInstance().getStoreList();
						int deletePosition = -1;
						for(int i=0; i<storeList.size(); i++){
							if(storeList.get(i).getId().equals(shopId)){
								deletePosition = i;
							}
						}
						if(deletePosition > -1){
							storeList.remove(deletePosition);
						}
						notifyDataSetChanged();
					}else if(returnBean.getStateCode().equals("000c")){

						// "000c" appends the returned store to CartData as a new, selected entry,
						// then updates the row like "000a".
						JSONObject object = JSON.parseObject(returnBean.getDatas().toString());

						CartStore storeData = JSON.parseObject(object.get("store").toString(), CartStore.class);
						MLogUtil.iLogPrint(String.valueOf(storeData));
						if(storeData != null){
							storeData = CartFragment.transData(storeData);
							storeData.setIsSelected(true);
							List<CartStore> storeList = CartData.getInstance().getStoreList();
							storeList.add(storeData);
						}

						//更新Goods的状态和数量
						if(object.get("goods") != null && !object.get("goods").toString().equals("{}")){
							CartGoods cartGoods = JSON.parseObject(object.get("goods").toString(), CartGoods.class);
							object.get("goods").toString();
							mData.get(position).setGoods_inventory(cartGoods.getGoods_inventory());
							mData.get(position).setGoods_status(cartGoods.getGoods_status());
							mData.get(position).setGoods_limit(cartGoods.getGoods_limit());
							mData.get(position).setStore_price(cartGoods.getGoods_price());
							mData.get(position).setGoods_count(cartGoods.getAmount());
							if(cartGoods.getTip_info() != null && !cartGoods.getTip_info().equals("")){
								ToastUtil.showInfoToast(context, cartGoods.getTip_info());
							}
						}
						notifyDataSetChanged();
					}else if(returnBean.getStateCode().equals("00x1")){
						ToastUtil.showInfoToast(context, "该商品已下架");
						// Setting status "1" or "2" makes getView show the off-shelf or sold-out
						// label on the redraw that follows.
						mData.get(position).setGoods_status("1");
						notifyDataSetChanged();
					}else if(returnBean.getStateCode().equals("00x2")){
						ToastUtil.showInfoToast(context, "该商品已售罄");
						mData.get(position).setGoods_status("2");
						notifyDataSetChanged();
					}else if(returnBean.getStateCode().equals("00x3")){
						ToastUtil.showInfoToast(context, "购物车已满");
					}else{
						ToastUtil.showErrorToast(context, returnBean.getErrMsg());
					}
					// Runs after every state code once the reply is parsed, so the bottom summary
					// follows each change.
					mActivity.setBottomText();
				}
			}
		});
	}

	/**
	 * Local-database version of the plus and minus buttons; action is -1 for minus and 1 for plus,
	 * and any other value does nothing.
	 */
	public class AddClickListener implements View.OnClickListener {

		private TextView tv;
		private EShopProductEntity entity;
		private String shopId;
		private EShopProductActivity mActivity;
		private int action;
		private ImageView tv2;
		private LinearLayout add,desease;
		private Context mContext;
		private String carriage;
		private String shopUserId;
		public AddClickListener(EShopProductEntity entity,int action,TextView tv,LinearLayout desease,ImageView tv2,LinearLayout add,String shopId,Context mContext,EMartProductActivity mActivity,String carriage,String shopUserId){
			this.entity = entity;
			this.action = action;
			this.tv = tv;
			this.desease = desease;
			this.tv2 = tv2;
			this.add = add;
			this.shopId = shopId;
			this.mContext = mContext;
			this.carriage = carriage;
			this.shopUserId = shopUserId;
		}

		@Override
		public void onClick(final View v) {
			if (User.getInstance() != null) {
				// The current count is taken from the database by product and user id, and a null
				// or empty result counts as zero.
				String nums = DBManager.get().getCountById(entity.getId(), User.getInstance().getUserId());
				int count = 0;
				if (nums != null && !"".equals(nums)) {
					count = Integer.parseInt(nums);
				}

				MLogUtil.eLogPrint(entity.getImg_url());
				MLogUtil.eLogPrint(entity.getId());
				switch (action) {
				case -1:
					if(count>0){
						add.setEnabled(true);
						// For minus, the new count is action + count, e.g. 3 becomes 2; reaching 0
						// hides the number and the minus button.
						tv.setText(action + count + "");
						final int t = action + count;
						entity.setCount(action + count + "");
						addToCart(entity, action, shopId,startMoney,carriage,shopUserId);
						if(t==0){
							tv.setVisibility(View.GONE);
							desease.setVisibility(View.GONE);
						}
					}else{
						tv.setVisibility(View.GONE);
						desease.setVisibility(View.GONE);
					}

					break;
				case 1:
					// Plus checks the stored count for this product in this store; at 99 or more
					// it shows an error, disables plus and leaves before anything is written.
					String countInDB = DBManager.get().getCountById(entity.getId(), entity.getGoods_store_id(),User.getInstance().getUserId());
					if(countInDB != null){
						if(Integer.parseInt(countInDB) > 98){
							ToastUtil.showErrorToast(context, "您的购物车中已有99件此商品了");
							add.setEnabled(false);
							break;
						}else{
							add.setEnabled(true);
						}
						playSound(1, 0);
						tv.setVisibility(View.VISIBLE);
						desease.setVisibility(View.VISIBLE);
						add.setVisibility(View.VISIBLE);
					}
					// Runs even when the store lookup returns null, so the first add of a product
					// still writes a count of count + 1.
					tv.setText(action + count + "");
					entity.setCount(action + count + "");
					addToCart(entity, action, shopId,startMoney,carriage,shopUserId);
					desease.setEnabled(true);
					break;
				default:
					break;
				}
			} else {
				ActivityJump.BackToLogin(context);
			}
		}

	}

	/**
	 * Returns the most a row may hold: the purchase limit, or no limit when it is empty, zero or
	 * negative, then lowered to the inventory and finally to 99.
	 */
	private int getLimitNum(EShopProductEntity entity){
		int limitNum = 0;
		if (entity.getGoods_limit() != null && !entity.getGoods_limit().equals("")) {
			limitNum = Integer.parseInt(entity.getGoods_limit());
		}
		// E.g. limit "0" with inventory "5" becomes Integer.MAX_VALUE, then 5; a non-numeric limit
		// or inventory throws NumberFormatException.
		if (limitNum <= 0) {
			limitNum = Integer.MAX_VALUE;
		}
		int inventoryNum;
		if (entity.getGoods_inventory() == null || entity.getGoods_inventory().equals("")) {
			inventoryNum = Integer.MAX_VALUE;
		} else {
			inventoryNum = Integer.parseInt(entity.getGoods_inventory());
		}
		if (limitNum >= inventoryNum) {
			limitNum = inventoryNum;
		}
		// E.g. limit "150" with empty inventory stays 150 after the inventory step and is then cut
		// to 99.
		if (limitNum > 99) {
			limitNum = 99;
		}
		return limitNum;
	}
}
