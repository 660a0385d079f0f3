/*
 * Binds a list of shop products to rows that show the name, a struck-through original price, the
 * current price, the sold count and a cart quantity with plus and minus buttons. Each row's
 * quantity comes from the shared CartData singleton, found by matching the product id against
 * every cart goods entry. Tapping plus or minus posts the new absolute count to the server through
 * increaseGoodsNum. The reply rewrites the CartData store list and the tapped row's entity, then
 * redraws the list and refreshes the host activity's bottom bar. getLimitNum caps how far plus can
 * go, and helpers for a click sound and a fly-to-cart animation share the activity and cart view.
 */
package com.belsavex.ehome.adapter.eshop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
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
import com.belsavex.ehome.ui.activity.big.BigSearchActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopProductActivity;
import com.belsavex.ehome.ui.fragment.CartFragment;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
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

public class EshopProductAdapter extends BaseAdapter {
	/**
	 * This is the caller's list itself, assigned without copying, so addDatas and the server
	 * callbacks in increaseGoodsNum change the caller's data as well.
	 */
	private List<EShopProductEntity> mData;
	// 上下文对象
	private Context context;

	/**
	 * Sent as store_id with every count request, and matched against cart store ids when the reply
	 * says to remove the store.
	 */
	private String shopId;

	/**
	 * Supplies the window decor view for the animation overlay, and gets setBottomText called
	 * after each reply when it is a BigSearchActivity or an EShopProductActivity.
	 */
	private Activity mActivity;

	private int flag;
	
	private String shopUserId;
	
	private String carriage;
	
	private String startMoney;
	
	/**
	 * Only its window y position is read; it sets the vertical end point of the fly-to-cart
	 * animation.
	 */
	private TextView cart;
	
	private int shopType;

	/**
	 * Created lazily on the first getView call through InitSound, so playSound must not run before
	 * a row has been bound.
	 */
	private SoundPool sp;
	/**
	 * Maps the app's own sound key to the id returned by SoundPool.load; InitSound registers key 1
	 * only.
	 */
	private HashMap<Integer, Integer> spMap;

	/**
	 * 
	 * @param context
	 *            上下文对象
	 * @param mData
	 *            数据集
	 */
	public EshopProductAdapter(Context context,
			List<EShopProductEntity> mData, String shopId, Activity mActivity,
			String startMoney, TextView cart, int flag, String carriage,
			String shopUserId, int shopType) {
		this.mData = mData;
		this.context = context;
		this.shopId = shopId;
		this.mActivity = mActivity;
		this.flag = flag;
		this.cart = cart;
		this.startMoney = startMoney;
		this.shopUserId = shopUserId;
		this.carriage = carriage;
		this.flag = flag;
		this.shopType = shopType;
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
		// Uses the position as the id, so ids follow list order and do not stay with a product
		// when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflates and looks up child views only for new rows; recycled rows reuse the ViewHolder
		// stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_eshop_productctlist, null);

			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.eshop_product_name);

			// 原价
			viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.eshop_product_goodsprice);
			// 现价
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

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final EShopProductEntity entity = mData.get(position);

		viewHolder.name.setText(entity.getGoods_name());
		// 原价
		String priceType = context.getResources().getString(R.string.oldprice);
		// Uses price_type as the label when it is non-empty, otherwise the oldprice string
		// resource; for example null price_type and goods_price "5" give "<oldprice>:￥5.00".
		viewHolder.goodsPrice.setText(entity.getPrice_type()==null||entity.getPrice_type().equals("")?
				priceType+":￥"+formatPrice(entity.getGoods_price()):entity.getPrice_type()+":￥"+formatPrice(entity.getGoods_price()));
		// ORs in the strike-through flag and keeps the other paint flags, so binding the same
		// recycled view again has no extra effect.
		viewHolder.goodsPrice.getPaint().setFlags(viewHolder.goodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// 现价
		viewHolder.storePrice.setText(context.getResources().getString(R.string.newprice)+":￥"+formatPrice(entity.getStore_price()));
		viewHolder.selt.setText(entity.getGoods_salenum()!=null?"已售"+entity.getGoods_salenum()+"件":"已售0件");

		// Re-enables every button first, because a recycled row may still be disabled from the
		// product it showed before.
		viewHolder.desease.setEnabled(true);
		viewHolder.decreaseIV.setEnabled(true);
		viewHolder.add.setEnabled(true);
		viewHolder.increaseIV.setEnabled(true);
		// Stays "0" when the product is in no cart store; if it appears more than once, the last
		// match in store-then-goods order wins.
		String goodsNum = "0";
		List<CartStore> tmpStoreList = CartData.getInstance().getStoreList();
		if (!tmpStoreList.isEmpty()) {
			for (CartStore cs : tmpStoreList) {
				List<CartGoods> tmpGoodsList = cs.getGoodsList();
				for (CartGoods cg : tmpGoodsList) {
					if (entity.getId().equals(cg.getId())) {
						goodsNum = cg.getAmount();
					}
				}
			}
		}
		viewHolder.number.setText(goodsNum);
		// A zero quantity disables minus, so the count sent by the minus button does not normally
		// go below zero.
		if (goodsNum.equals("0")) {
			viewHolder.desease.setEnabled(false);
			viewHolder.decreaseIV.setEnabled(false);
		}
		// For example, limit "3" and inventory "10" give 3, so a cart amount of 3 disables plus; a
		// result of 0 or less leaves plus enabled.
		int goodsMax = getLimitNum(entity);
		if (goodsMax > 0) {
			// The cart amount must be numeric text, or parseInt throws while the row is being
			// drawn.
			if (Integer.parseInt(goodsNum) >= goodsMax) {
				viewHolder.add.setEnabled(false);
				viewHolder.increaseIV.setEnabled(false);
			}
		}

		viewHolder.add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null User means nobody is logged in, so the tap opens the login screen and
				// sends nothing.
				if (User.getInstance() != null) {
					// Re-enables minus before the server replies, since plus moves the count off
					// zero.
					if (!viewHolder.desease.isEnabled()) {
						viewHolder.desease.setEnabled(true);
						viewHolder.decreaseIV.setEnabled(true);
					}

					// Reads the count from the displayed text, so the request is built from what
					// the row currently shows.
					String countString = viewHolder.number.getText().toString().trim(); // 当前商品数量
					int count = Integer.parseInt(countString);
					RequestParams params = new RequestParams();
					params.put("euserid", User.getInstance().getUserId());
					params.put("username", User.getInstance().getUserName());
					// Sends the wanted total, not a step; shown 2 sends "3". The row shows the
					// server's value only after the reply redraws it from CartData.
					params.put("count", String.valueOf(count + 1));
					params.put("store_id", shopId);
					params.put("goods_id", entity.getId());

					increaseGoodsNum(params, position);
				} else {
					ActivityJump.BackToLogin(context);
				}

			}
		});

		// 减号
		viewHolder.desease.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (User.getInstance() != null) {
					// 点击-之后，+都变为可点击状态
					if (!viewHolder.add.isEnabled()) {
						viewHolder.add.setEnabled(true);
						viewHolder.increaseIV.setEnabled(true);
					}
					String countString = viewHolder.number.getText().toString().trim(); // 当前商品数量
					int count = Integer.parseInt(countString);
					RequestParams params = new RequestParams();
					params.put("euserid", User.getInstance().getUserId());
					params.put("username", User.getInstance().getUserName());
					// Shown 2 sends "1". Both buttons share increaseGoodsNum and differ only in
					// this value.
					params.put("count", String.valueOf(count - 1));
					params.put("store_id", shopId);
					params.put("goods_id", entity.getId());
					increaseGoodsNum(params, position);

				} else {
					ActivityJump.BackToLogin(context);
				}

			}
		});

		// Makes the thumbnail a square one fifth of the screen width; a 1080 px screen gives 216
		// by 216.
		ScreenAdapterUtil.setViewHightWidth(viewHolder.image,
				BaseApplication.widthPixels / 5,
				BaseApplication.widthPixels / 5);
		// img_url is treated as a path relative to a fixed server base and loaded with the shared
		// image loader options.
		BaseApplication.imageLoader.displayImage("http://eshop.example:8082/ezShop/"
				+ entity.getImg_url(), viewHolder.image, Config.options);

		// 初始化声音
		if (sp == null) {
			InitSound();
		}
		
		// The sold-out test runs first, so inventory 0 with status "1" still shows the sold-out
		// text; status "1" alone shows the off-shelf text.
		String goodsStatus = entity.getGoods_status();
		String inventory = entity.getGoods_inventory();
		// A non-empty inventory must be numeric, or parseInt throws.
		if ((inventory!=null&&!inventory.equals("")&&Integer.parseInt(inventory)<=0)||(goodsStatus!=null&&"2".equals(goodsStatus))) {
			viewHolder.tv_none.setVisibility(View.VISIBLE);
			viewHolder.tv_none.setText("售罄");
			viewHolder.desease.setVisibility(View.INVISIBLE);
			viewHolder.number.setVisibility(View.INVISIBLE);
			viewHolder.add.setVisibility(View.INVISIBLE);
		} else if (goodsStatus!=null&&"1".equals(goodsStatus)) {
			viewHolder.tv_none.setVisibility(View.VISIBLE);
			viewHolder.tv_none.setText("下架");
			viewHolder.desease.setVisibility(View.INVISIBLE);
			viewHolder.number.setVisibility(View.INVISIBLE);
			viewHolder.add.setVisibility(View.INVISIBLE);
		} else {
			// Restores the controls that a recycled sold-out or off-shelf row may have hidden.
			viewHolder.tv_none.setVisibility(View.INVISIBLE);
			viewHolder.add.setVisibility(View.VISIBLE);
			viewHolder.number.setVisibility(View.VISIBLE);
			viewHolder.desease.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so each bind skips the findViewById lookups.
	 */
	private class ViewHolder {
		TextView name;
		// 原价
		TextView goodsPrice;
		// 现价
		TextView storePrice;

		ImageView decreaseIV;
		// 数量
		TextView number;
		// 销量
		TextView selt;
		// 加号
		LinearLayout add;
		// 减号
		LinearLayout desease;
		// 加号
		ImageView increaseIV;

		RoundedImageView image;
		
		TextView tv_none;
	}

	public void InitSound() {
		// The pool plays up to five streams at once on the music stream; SoundPool loads
		// asynchronously, so the sound may not be ready right after this returns.
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(context, R.raw.addadd, 1));
	}

	/**
	 * 播放声音
	 */
	public void playSound(int sound, int number) {
		// Plays at the music stream's current volume ratio; 5 of a maximum of 15 gives about 0.33
		// on both channels.
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float volumnRatio = volumnCurrent / audioMaxVolumn;
		// number is the SoundPool loop count, so 0 plays once and each extra unit repeats; sound
		// must be a key InitSound registered.
		sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1);
	}

	/**
	 * Formats a price with two decimals. Null becomes "0.00" and a leading dot gets a "0" prefix.
	 * For example, "5" gives "5.00" and ".5" becomes "0.5" and then "0.50". Non-numeric text
	 * throws NumberFormatException.
	 */
	private String formatPrice(String price) {
		// DecimalFormat uses the default locale's symbols, so the decimal separator can differ
		// from a dot.
		DecimalFormat df = new DecimalFormat("0.00");
		String showPrice = price;
		if (showPrice == null) {
			showPrice = "0.00";
		}

		if (showPrice.startsWith(".")) {
			StringBuffer sb = new StringBuffer();
			String prefix = "0";
			sb.append(prefix);
			sb.append(showPrice);
			showPrice = sb.toString();
		}
		// Parses through float before rounding to two places, so non-numeric text throws here.
		showPrice = df.format(Float.parseFloat(showPrice));
		if (showPrice.equals(".00")) {
			showPrice = "0.00";
		}
		return showPrice;
	}

	/**
	 * Appends to the shared list and redraws all rows once at the end; an empty input still
	 * triggers a redraw.
	 */
	public void addDatas(List<EShopProductEntity> data) {
		for (EShopProductEntity itemData : data) {
			mData.add(itemData);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Callbacks use the position captured at click time, so mData must still hold the same product
	 * at that index when the reply arrives.
	 */
	public void increaseGoodsNum(RequestParams params, final int position) {
		MLogUtil.dLogPrint("--------params--------"+params.toString());
		AsyncHttpClientUtil.eshopPost(context,
				"services/webServiceV6/adjustGoodsCount", params,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// Logs the failure body only when both headers and body are present;
						// nothing else changes on failure.
						if (headers!=null && responseBody!=null) {
							MLogUtil.dLogPrint("--------cartdata--------"+new String(responseBody));
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The reply body is JSON parsed into ReturnBean; the state code chooses
						// how CartData and the row entity are updated.
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.dLogPrint("--------cartdata--------"+new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(
								new String(responseBody), ReturnBean.class);
						if (null != returnBean) {
							// In this branch datas holds a "store" object that replaces the
							// matching cart store and a "goods" object that updates the tapped
							// row.
							if (returnBean.getStateCode().equals("000a")) {
								JSONObject jo = JSON.parseObject(returnBean
										.getDatas().toString());
								CartStore finalCart = JSON.parseObject(jo.get(
										"store").toString(), CartStore.class);
								MLogUtil.iLogPrint(String.valueOf(finalCart));
								if (finalCart != null) {
									finalCart = CartFragment.transData(finalCart);
									String tmpStoreID = finalCart.getId();
									List<CartStore> tmpList = CartData
											.getInstance().getStoreList();
									// Does not stop at the first match, so every cart entry with
									// the same store id is replaced.
									for (int i = 0; i < tmpList.size(); i++) {
										String tmpStoreID_2 = tmpList.get(i)
												.getId();
										if (tmpStoreID.equals(tmpStoreID_2)) {
											// Keeps the old store's selection flag, since the
											// parsed store carries its own.
											finalCart.setIsSelected(tmpList.get(
													i).isSelected());
											tmpList.set(i, finalCart);
										}
									}
								}
								// A missing or empty "{}" goods object leaves the row entity
								// unchanged, so only the cart store is updated.
								if (jo.get("goods") != null
										&& !jo.get("goods").toString()
												.equals("{}")) {
									CartGoods cg = JSON.parseObject(jo.get(
											"goods").toString(),
											CartGoods.class);
									String isOverSell = jo.get("goods")
											.toString();
									// Copies inventory, status, limit, price and amount into the
									// row entity so getView and getLimitNum see the server's
									// values on the next bind.
									mData.get(position).setGoods_inventory(
											cg.getGoods_inventory());
									mData.get(position).setGoods_status(
											cg.getGoods_status());
									mData.get(position).setGoods_limit(
											cg.getGoods_limit());
									mData.get(position).setStore_price(
											cg.getGoods_price());
									mData.get(position).setGoods_count(
											cg.getAmount());
									// Shows any non-empty tip text from the server after the
									// update.
									if (cg.getTip_info() != null
											&& !cg.getTip_info().equals("")) {
										ToastUtil.showInfoToast(context,
												cg.getTip_info());
									}
								}

								// Redraws so the quantity is read again from the updated CartData.
								EshopProductAdapter.this.notifyDataSetChanged();

							} else if (returnBean.getStateCode().equals("000b")) {
								// 从购物车中移除该店铺
								List<CartStore> cartList = CartData
										.getInstance().getStoreList();
								// Holds the last index whose id equals shopId; at most one store
								// entry is removed.
								int sameId = -1;
								for (int i = 0; i < cartList.size(); i++) {
									CartStore sd = cartList.get(i);
									if (sd.getId().equals(shopId)) {
										sameId = i;
									}
								}
								if (sameId > -1) {
									cartList.remove(sameId);
								}
								EshopProductAdapter.this.notifyDataSetChanged();
							} else if (returnBean.getStateCode().equals("000c")) {
								JSONObject jo = JSON.parseObject(returnBean
										.getDatas().toString());
								CartStore finalCart = JSON.parseObject(jo.get(
										"store").toString(), CartStore.class);
								MLogUtil.iLogPrint(String.valueOf(finalCart));
								if (finalCart != null) {
									finalCart = CartFragment.transData(finalCart);
									// A newly added store starts selected and is appended to the
									// cart list without checking for an existing entry with the
									// same id.
									finalCart.setIsSelected(true);
									List<CartStore> cartList = CartData
											.getInstance().getStoreList();
									cartList.add(finalCart);
								}
								if (jo.get("goods") != null
										&& !jo.get("goods").toString()
												.equals("{}")) {
									CartGoods cg = JSON.parseObject(jo.get(
											"goods").toString(),
											CartGoods.class);
									String isOverSell = jo.get("goods")
											.toString();
									mData.get(position).setGoods_inventory(
											cg.getGoods_inventory());
									mData.get(position).setGoods_status(
											cg.getGoods_status());
									mData.get(position).setGoods_limit(
											cg.getGoods_limit());
									mData.get(position).setStore_price(
											cg.getGoods_price());
									mData.get(position).setGoods_count(
											cg.getAmount());
									if (cg.getTip_info() != null
											&& !cg.getTip_info().equals("")) {
										ToastUtil.showInfoToast(context,
												cg.getTip_info());
									}
								}
								EshopProductAdapter.this.notifyDataSetChanged();
							} else if (returnBean.getStateCode().equals("00x1")) {
								// 卖家已下架
								ToastUtil.showInfoToast(context, "该商品已下架");
								// Status "1" makes getView show the off-shelf text and hide the
								// quantity controls.
								mData.get(position).setGoods_status("1");
								EshopProductAdapter.this.notifyDataSetChanged();
							} else if (returnBean.getStateCode().equals("00x2")) {
								// 卖家已售罄
								ToastUtil.showInfoToast(context, "该商品已售罄");
								// Status "2" makes getView show the sold-out text and hide the
								// quantity controls.
								mData.get(position).setGoods_status("2");
								EshopProductAdapter.this.notifyDataSetChanged();
							} else if (returnBean.getStateCode().equals("00x3")) {
								// 购物车已满
								ToastUtil.showInfoToast(context, "购物车已满");
							} else {
								// Any other state code shows the server's error message and leaves
								// data unchanged.
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}

							// Runs for every parsed reply, including the toast-only branches;
							// hosts of other types get no bottom bar refresh.
							if (mActivity instanceof BigSearchActivity) {
								((BigSearchActivity) mActivity).setBottomText();
							} else if (mActivity instanceof EShopProductActivity) {
								((EShopProductActivity) mActivity)
										.setBottomText();
							}
						}
					}
				});
	}

	// =========
	// 添加到购物车时的动画
	//
	// =========
	private ViewGroup createAnimLayout(Context mContext) {
		// Covers the whole window with a transparent layer on the decor view so the flying view
		// can move outside list bounds; each call adds a new layer.
		ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private View addViewToAnimLayout(final ViewGroup parent, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Places the view at its start point by using the window x and y as left and top margins
		// inside the full-window layer.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private void setAnim(final View v, int[] startLocation, Context mContext) {
		ViewGroup anim_mask_layout = createAnimLayout(mContext);
		anim_mask_layout.addView(v);
		View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
		int[] endLocation = new int[2];
		cart.getLocationInWindow(endLocation);
		// The x end ignores the cart's position and always lands 40 px from the window's left
		// edge; the y end moves down to the cart's y. Start (300, 900) with the cart at y 1700
		// gives dx -260 and dy 800.
		int endX = 0 - startLocation[0] + 40;
		int endY = endLocation[1] - startLocation[1];
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		// Linear x with accelerating y makes the view fall along a curve rather than a straight
		// line.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		// Passing false lets each translation keep its own interpolator, while the 800 ms duration
		// is applied to both.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);
		view.startAnimation(set);
		set.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the view when the flight ends.
				v.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Combines the per-order limit and the inventory into one cap for the plus button, using
	 * parseInt on both, which throws on non-numeric text.
	 */
	private int getLimitNum(EShopProductEntity entity) {
		int num1 = 0;
		int num2 = 0;
		if (entity.getGoods_limit() != null
				&& !entity.getGoods_limit().equals("")) {
			num1 = Integer.parseInt(entity.getGoods_limit());
		}
		// A missing, empty or non-positive limit means no limit.
		if (num1 <= 0) {
			num1 = Integer.MAX_VALUE;
		}

		// Missing inventory means no stock cap; a stored 0 or negative value is kept and can make
		// the result 0 or less.
		if (entity.getGoods_inventory() == null
				|| entity.getGoods_inventory().equals("")) {
			num2 = Integer.MAX_VALUE;
		} else {
			num2 = Integer.parseInt(entity.getGoods_inventory());
		}
		// Takes the smaller of the two; limit 5 with inventory 3 gives 3.
		if (num1 >= num2) {
			num1 = num2;
		}
		// Never allows more than 99; with no limit and no inventory the result is 99.
		if (num1 > 99) {
			num1 = 99;
		}
		return num1;
	}
}
