/*
 * Drives an expandable cart list in which each group is a store and each child is one of its
 * goods, both read live from the CartData singleton on every call. Group rows show carriage,
 * opening state and a store checkbox that writes its selection back into CartData and updates the
 * fragment's select-all box and bottom totals. Child rows change a count in three ways: the +/-
 * buttons schedule a delayed AlarmManager broadcast to Alarmreceiver, the popup editor posts at
 * once, and delete goes through a confirm dialog. Each server reply puts the returned store into
 * CartData, keeping its local selection, then refreshes the list. Static fields set by the
 * constructor let the static receiver path reach the fragment and adapter.
 */
package com.belsavex.ehome.adapter.eshop;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.CartGoods;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.ui.activity.big.SuperMartListActivity;
import com.belsavex.ehome.ui.activity.emart.EMartProductActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopProductActivity;
import com.belsavex.ehome.ui.activity.eshop.SearchActivity;
import com.belsavex.ehome.ui.fragment.CartFragment;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class CartAdapter extends BaseExpandableListAdapter {

	/**
	 * Static so that the static increaseGoodsNum and Alarmreceiver can reach the fragment and
	 * adapter without an instance; each new adapter overwrites both.
	 */
	private static CartFragment mFragment;
	/**
	 * Hold the quantity popup most recently opened; each call to startPopupwindow replaces them.
	 */
	private View popview;
	private PopupWindow pop;
	private static CartAdapter instance;

	/**
	 * Must run before any delayed count update arrives, or increaseGoodsNum finds no fragment and
	 * does nothing.
	 */
	public CartAdapter(CartFragment fragment) {
		mFragment = fragment;
		instance = this;
	}

	@Override
	public int getGroupCount() {
		// Counts and items are read from CartData on each call rather than cached, so changing
		// that list and calling notifyDataSetChanged is enough to redraw.
		return CartData.getInstance().getStoreList().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return CartData.getInstance().getStoreList().get(groupPosition).getGoodsList().size();
	}

	@Override
	public CartStore getGroup(int groupPosition) {
		
		return CartData.getInstance().getStoreList().get(groupPosition);
	}

	@Override
	public CartGoods getChild(int groupPosition, int childPosition) {
		
		return  CartData.getInstance().getStoreList().get(groupPosition).getGoodsList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		// Ids are plain positions, and child ids repeat across groups; hasStableIds returns false
		// so the list does not depend on them across changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		final GroupViewHolder holder;
		// A recycled row keeps its holder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.item_eshop_carte, parent, false);
			holder = new GroupViewHolder();
			holder.cartCheckBox = (ImageView)convertView.findViewById(R.id.item_eshop_carte_checkBox);
			holder.storeName = (TextView) convertView.findViewById(R.id.item_eshop_carte_storename);
			holder.freight1 = (TextView)convertView.findViewById(R.id.item_eshop_carte_startmoneyr);
			holder.freight2 = (TextView)convertView.findViewById(R.id.item_eshop_carte_startmoney_red);
			holder.freight3 = (TextView)convertView.findViewById(R.id.item_eshop_carte_startmoney_yuan);
			holder.carrige_spr = (LinearLayout)convertView.findViewById(R.id.ll_carrige_hint);
			holder.tv_carrige_spr = (TextView)convertView.findViewById(R.id.tv_carrige);
			holder.divider_carrige_spr = convertView.findViewById(R.id.divider_group_bottom);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		final CartStore  data = getGroup(groupPosition);
		
		holder.storeName.setText(data.getStore_name());
		// A carriage of "0" shows the free-carriage text and hides the amount views; any other
		// non-null value shows the amount.
		if(data.getCarriage()!=null && data.getCarriage().equals("0"))
		{
			holder.freight1.setText("免运费");
			holder.freight2.setVisibility(View.GONE);
			holder.freight3.setVisibility(View.GONE);
		}else if(data.getCarriage()!=null && !data.getCarriage().equals("0"))
		{
			holder.freight1.setText("运费");
			holder.freight2.setVisibility(View.VISIBLE);
			holder.freight3.setVisibility(View.VISIBLE);
			holder.freight2.setText(data.getCarriage());
			
		}
		
		// The checkbox is enabled only when getSelect is "1", and its selected state then mirrors
		// isSelected; any other value shows the disabled image and blocks taps.
		if(data.getSelect().equals("1"))
		{
			holder.cartCheckBox.setEnabled(true);
			if(data.isSelected())
			{
				holder.cartCheckBox.setImageResource(R.drawable.btn_check_selector_layerlist);
				holder.cartCheckBox.setSelected(true);
			}
			else
			{
				holder.cartCheckBox.setImageResource(R.drawable.btn_check_selector_layerlist);
				holder.cartCheckBox.setSelected(false);
			}
		}
		else
		{
			holder.cartCheckBox.setImageResource(R.drawable.btn_check_disabled);
			holder.cartCheckBox.setEnabled(false);
		}
			
		
		// Runs after the carriage branch, so a closed store's text replaces the carriage text and
		// hides the amount views.
		if(data.getOpen().equals("n"))
		{
			holder.freight1.setText("店铺休息中");
			holder.freight2.setVisibility(View.GONE);
			holder.freight3.setVisibility(View.GONE);
		}
		// The hint row is compared as a string, so it is hidden only for exactly "0.00"; any other
		// non-null text, such as "0", is shown.
		if(data.getCarriage_spr()!=null && data.getCarriage_spr().equals("0.00"))
		{
			holder.carrige_spr.setVisibility(View.GONE);
			holder.divider_carrige_spr.setVisibility(View.GONE);
		}else if(data.getCarriage_spr()!=null && !data.getCarriage_spr().equals("0.00"))
		{
			holder.carrige_spr.setVisibility(View.VISIBLE);
			holder.tv_carrige_spr.setText(data.getCarriage_spr());
			holder.divider_carrige_spr.setVisibility(View.VISIBLE);
		}
		
		// Tapping the hint row opens a screen chosen by store type. "bianlidian" and any other
		// non-null type pass the store's ids, start money, carriage and name in a Bundle to a
		// product screen. "dachaoshi" opens the list screen with no extras.
		final String shopType = data.getStore_type();
		holder.carrige_spr.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				if(shopType !=null)
				{
					if(shopType.equals("bianlidian"))
					{
						Bundle  bundle = new Bundle();
						bundle.putString("SHOPUSERID", data.getUserId());
						bundle.putString("STARTMONEY", data.getStartMoney());
						bundle.putString("CARRIAGE", data.getCarriage());
						bundle.putString("STORENAME", data.getStore_name());
						bundle.putString("SHOPID", data.getId());
						EShopProductActivity.getInstance().setISREFRESH(true);
						ActivityJump.BundleJump(mFragment.getContext(), EShopProductActivity.class, bundle);
					}else if(shopType.equals("dachaoshi"))
					{
						// Any open search screen is closed before the list screen is opened.
						if(SearchActivity.getActivity()!=null)
						{
							SearchActivity.getActivity().finish();
						}
						ActivityJump.NormalJump(mFragment.getContext(), SuperMartListActivity.class);
					}
					else
					{
						Bundle  bundle = new Bundle();
						bundle.putString("SHOPUSERID", data.getUserId());
						bundle.putString("STARTMONEY", data.getStartMoney());
						bundle.putString("CARRIAGE", data.getCarriage());
						bundle.putString("STORENAME", data.getStore_name());
						bundle.putString("SHOPID", data.getId());
						EMartProductActivity.getInstance().setISREFRESH(true);
						ActivityJump.BundleJump(mFragment.getContext(), EMartProductActivity.class, bundle);
					}
				}
				
			}
			
		});
		
		
		holder.cartCheckBox.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				// Toggling works from the view's own selected flag. Deselecting always clears
				// select-all. Selecting sets select-all only when isAllStoreSelected reports that
				// every store is now selected. Either way the bottom totals are recomputed.
				if(holder.cartCheckBox.isSelected())
				{
					holder.cartCheckBox.setSelected(false);
					// Writes through groupPosition as it was when the row was bound, so the store
					// list must not be reordered without a rebind.
					CartData.getInstance().getStoreList().get(groupPosition).setIsSelected(false);
					mFragment.selectAll.setSelected(false);
				}
				else
				{
					holder.cartCheckBox.setSelected(true);
					CartData.getInstance().getStoreList().get(groupPosition).setIsSelected(true);
					if(CartData.getInstance().isAllStoreSelected())
					{
						mFragment.selectAll.setSelected(true);
					}
					
				}
				mFragment.setBottomText();
			}
			
		});

		return convertView;
		
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			final ViewGroup parent) {
		
		final ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.item_list_package, parent, false);
			holder = new ChildViewHolder();
			holder.delete = (TextView)convertView.findViewById(R.id.tv_cart_delete);
			holder.goodsIcon = (ImageView)convertView.findViewById(R.id.iv_goods_icon);
			holder.goodsName = (TextView)convertView.findViewById(R.id.tv_goods_name);
			holder.goodsPrice = (TextView)convertView.findViewById(R.id.tv_price);
			holder.subtotal = (TextView)convertView.findViewById(R.id.tv_cart_subtotal_red);
			holder.childDivider = convertView.findViewById(R.id.divider_child);
			holder.groupDivider = convertView.findViewById(R.id.divider_group);
			holder.limit = (TextView)convertView.findViewById(R.id.tv_limit);
			holder.increase = (ImageView)convertView.findViewById(R.id.iv_increase);
			holder.decrease = (ImageView)convertView.findViewById(R.id.iv_decrease);
			holder.goodsNum = (TextView)convertView.findViewById(R.id.et_goods_num);
			holder.soldout = (TextView) convertView.findViewById(R.id.tv_sold_out);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		final CartGoods data = getChild(groupPosition, childPosition);
		// The amount is put into the view first and then read back and parsed at the count step
		// below, so it must be a plain integer string.
		holder.goodsNum.setText(data.getAmount());
		BaseApplication.imageLoader.displayImage(data.getImg_url(), holder.goodsIcon, Config.options);
		holder.goodsName.setText(data.getGoods_name());
		holder.goodsPrice.setText("现价：¥"+data.getGoods_price());
		holder.subtotal.setText(data.getTotal_price());
		// Both buttons are re-enabled on every bind because a recycled row may still carry
		// disabled states from another item.
		holder.increase.setEnabled(true);
		holder.decrease.setEnabled(true);
		
		
		// Only the last child of a store shows the thicker group divider.
		if(childPosition== getChildrenCount(groupPosition)-1)
		{
			holder.groupDivider.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.groupDivider.setVisibility(View.GONE);
		}
		
		//商品状态（0为上架，1为下架，2为售罄）
		String status = data.getGoods_status();
		if(status.equals("0"))
		{
			holder.soldout.setVisibility(View.GONE);
		}
		else if(status.equals("1"))
		{
			holder.soldout.setVisibility(View.VISIBLE);
			holder.soldout.setText("下架");
		}
		else if(status.equals("2"))
		{
			holder.soldout.setVisibility(View.VISIBLE);
			holder.soldout.setText("售罄");
		}
		
		//加入到购物车的商品数量
		String countString = holder.goodsNum.getText().toString().trim();
		// Sets the starting button states: decrease is disabled at a count of 1, and increase at
		// or above the cap from getLimitNum.
		final int count = Integer.parseInt(countString);
		if(count==1)
		{
			holder.decrease.setEnabled(false);
		}
		
		//商品最大限购数量
		final int goodsMax = getLimitNum(data);
		holder.limit.setText(data.getTip_info());
		// A count at or above the cap disables increase, including a cap of 0.
		if(count>=goodsMax)
		{
			holder.increase.setEnabled(false);
		}
		
		
		holder.goodsNum.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				// The popup adds "count" to these params only when confirmed.
				RequestParams params = new RequestParams();
				params.put("euserid", User.getInstance().getUserId());
				params.put("username", User.getInstance().getUserName());
				params.put("store_id", data.getStoreId());
				params.put("goods_id", data.getId());
				
				startPopupwindow(parent, holder.goodsNum.getText().toString().trim(), params, holder.goodsNum);
				// A delay of 0 still posts the keyboard toggle to run after this click finishes,
				// once the popup has been shown.
				Handler mHandler = new Handler();
				int s=0;
				openKeyboard(mHandler,s);
				
			}
			
		});
		holder.delete.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				showDeleteGoodsDialog(data.getStoreId(),data.getId());
			}
			
		});
		holder.increase.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				
				// Reads the shown count instead of the bound one, so fast taps build on each
				// other. Example: cap 5, shown 4 gives 5, which equals the cap, so increase is
				// disabled. The toast then warns of the 99 limit when the cap is 99, or of low
				// stock when inventory is below the item's limit.
				String countString = holder.goodsNum.getText().toString().trim();
				int count = Integer.parseInt(countString);
				holder.goodsNum.setText(String.valueOf(count + 1));
				if(goodsMax == (count +1))
				{
					if(goodsMax>=99)
					{
						ToastUtil.showInfoToast(mFragment.getContext(), "单件商品最多购买99件");
					}else
					{
						if(Integer.parseInt(data.getGoods_inventory())<Integer.parseInt(data.getGoods_limit()))
						{
							ToastUtil.showInfoToast(mFragment.getContext(), "商品仅剩"+goodsMax+"件");
						}
					}
					holder.increase.setEnabled(false);
				}
				if(holder.decrease.isEnabled()==false)
				{
					holder.decrease.setEnabled(true);
				}
				
				RequestParams params = new RequestParams();
				params.put("euserid", User.getInstance().getUserId());
				params.put("username", User.getInstance().getUserName());
				params.put("count", String.valueOf(count +1));
				params.put("store_id", data.getStoreId());
				params.put("goods_id", data.getId());
				// The request goes out 2 seconds later. The request code comes from the store and
				// goods ids, so only taps on the same item share one pending alarm.
				startAlarmService(2, params, (data.getStoreId() + "_" + data.getId()).hashCode());
			}
			
		});
		holder.decrease.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				String countString = holder.goodsNum.getText().toString().trim();
				int count = Integer.parseInt(countString);
				holder.goodsNum.setText(String.valueOf(count-1));
				// Going from 2 to 1 disables decrease, matching the bind rule that 1 is the lowest
				// count.
				if(count == 2)
				{
					holder.decrease.setEnabled(false);
				}
				
				if(holder.increase.isEnabled()==false)
				{
					holder.increase.setEnabled(true);
				}
				
				// The limit tip is cleared because a lower count no longer sits at the cap.
				holder.limit.setText("");
				
				RequestParams params = new RequestParams();
				params.put("euserid", User.getInstance().getUserId());
				params.put("username", User.getInstance().getUserName());
				params.put("count", String.valueOf(count-1));
				params.put("store_id", data.getStoreId());
				params.put("goods_id", data.getId());
				startAlarmService(2, params, (data.getStoreId() + "_" + data.getId()).hashCode());
			}
			
		});
		
		BaseApplication.imageLoader.displayImage("http://www.shop.example:8082/ezShop/"+data.getImg_url(), holder.goodsIcon,
				Config.options);
		
		return convertView;
		
	}
	
	/**
	 * Takes the lowest of the item limit, inventory and 99, with a limit of 0 or less meaning no
	 * item limit. Examples: limit 0 with inventory 30 gives 30; limit 10 with inventory 30 gives
	 * 10; limit 200 with inventory 500 gives 99; limit 5 with inventory 0 gives 0. Text that is
	 * not a number makes parseInt throw.
	 */
	private int getLimitNum(CartGoods data)
	{
		int limitNum = Integer.parseInt(data.getGoods_limit());
		//限购为零的商品以 Integer.MAX_VALUE 标示
		if (limitNum <= 0) {
			limitNum = Integer.MAX_VALUE;
		}
		int inventoryNum = Integer.parseInt(data.getGoods_inventory());
		if(limitNum >= inventoryNum)
			limitNum = inventoryNum;
		if(limitNum > 99)
		{
			limitNum = 99;
		}
		return limitNum;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holds the child views of one store row so a recycled row skips the lookups.
	 */
	private class GroupViewHolder implements Serializable
	{
		private ImageView cartCheckBox;
		private TextView storeName;
		private TextView freight1;
		private TextView freight2;
		private TextView freight3;
		private LinearLayout carrige_spr;
		private TextView tv_carrige_spr;
		private View divider_carrige_spr;
	}
	
	/**
	 * Holds the child views of one goods row, including the +/- buttons whose enabled states the
	 * click handlers change directly.
	 */
	private class ChildViewHolder implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private TextView delete;
		private ImageView goodsIcon;
		private TextView goodsName;
		private TextView goodsPrice;
		private TextView subtotal;
		private View groupDivider;
		private View childDivider;
		private TextView limit;
		private ImageView increase;
		private ImageView decrease;
		private TextView goodsNum;
		private TextView soldout;
	}

	/**
	 * Posts the new count to adjustCartGoods. The loading dialog is dismissed on both failure and
	 * success. On state code "000a" the returned store replaces the entry with the same id in
	 * CartData. Any other code shows the server's error message.
	 */
	public static void increaseGoodsNum(RequestParams params) {
		
		if(mFragment!=null)
		{
			mFragment.showLoadingDialog(mFragment.getContext());
			MLogUtil.dLogPrint("--------params--------" + params.toString());
			AsyncHttpClientUtil.eshopPost(mFragment.getContext(), "services/webServiceV6/adjustCartGoods", params, new BaseResponseHandler() {

				@Override
				public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable error) {

					mFragment.dismissLoadingDialog();
					super.onFailure(errorNo, headers, responseBody, error);
					if (headers != null && responseBody != null) {
						MLogUtil.dLogPrint("--------cartdata--------" + new String(responseBody));
					}

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					mFragment.dismissLoadingDialog();
					super.onSuccess(statusCode, headers, responseBody);
					MLogUtil.dLogPrint("--------cartdata--------" + new String(responseBody));
					ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
					if (returnBean != null) {
						if (returnBean.getStateCode().equals("000a")) {
							
							// The reply's datas field is turned back into JSON text and parsed as
							// one whole store, not as a single item.
							CartStore data = JSON.parseObject(returnBean.getDatas().toString(), com.belsavex.ehome.entity.eshop.CartStore.class);
							MLogUtil.iLogPrint(String.valueOf(data));
							if(data !=null)
							{
								data = CartFragment.transData(data);
								String storeId = data.getId();
								List<CartStore> list = CartData.getInstance().getStoreList();
								for(int i = 0;i<list.size();i++)
								{
									String id = list.get(i).getId();
									if(storeId.equals(id))
									{
										// The server's store object does not carry the local
										// checkbox state, so it is copied over before the entry is
										// replaced.
										data.setIsSelected(list.get(i).isSelected());
										list.set(i, data);
										
									}
								}
								
								// Refreshing needs the adapter held in the static field, because
								// this method has no instance of its own.
								if(instance !=null)
								{
									instance.notifyDataSetChanged();
									mFragment.setBottomText();
								}
							}
						} else {
							ToastUtil.showErrorToast(mFragment.getContext(), returnBean.getErrMsg());
						}
					} 

				}

			});
		}
		
	}
	/**
	 * storeId and goodsId identify the item for the server; storeId also finds the group that the
	 * reply removes.
	 */
	public void deleteGoods(final String storeId, String goodsId) {

		// Posts to removeCartGoods. "000a" returns the store with its remaining goods and replaces
		// it in place. "000b" removes the whole store group from CartData. Any other code shows
		// the server's error message.
		mFragment.showLoadingDialog(mFragment.getContext());
		RequestParams params = new RequestParams();
		params.put("euserid", User.getInstance().getUserId());
		params.put("username", User.getInstance().getUserName());
		params.put("store_id", storeId);
		params.put("goods_id", goodsId);
		MLogUtil.dLogPrint("--------params--------" + params.toString());
		AsyncHttpClientUtil.eshopPost(mFragment.getContext(), "services/webServiceV6/removeCartGoods", params, new BaseResponseHandler() {

			@Override
			public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable error) {

				mFragment.dismissLoadingDialog();
				super.onFailure(errorNo, headers, responseBody, error);
				if (headers != null && responseBody != null) {
					MLogUtil.dLogPrint("--------cartdata--------" + new String(responseBody));
				}

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				mFragment.dismissLoadingDialog();
				super.onSuccess(statusCode, headers, responseBody);
				MLogUtil.dLogPrint("--------cartdata--------" + new String(responseBody));
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				if (returnBean != null) {
					if (returnBean.getStateCode().equals("000a")) {
						
						CartStore data = JSON.parseObject(returnBean.getDatas().toString(), com.belsavex.ehome.entity.eshop.CartStore.class);
						MLogUtil.iLogPrint(String.valueOf(data));
						if(data !=null)
						{
							data = CartFragment.transData(data);
							// This local shadows the parameter; on this path the match uses the id
							// of the store the server returned.
							String storeId = data.getId();
							List<CartStore> list = CartData.getInstance().getStoreList();
							for(int i = 0;i<list.size();i++)
							{
								String id = list.get(i).getId();
								if(storeId.equals(id))
								{
									data.setIsSelected(list.get(i).isSelected());
									list.set(i, data);
									
								}
							}
							notifyDataSetChanged();
							mFragment.setBottomText();
						}
						
					}else if(returnBean.getStateCode().equals("000b"))
					{
						List<CartStore> list = CartData.getInstance().getStoreList();
						// The store is found by id, as the groups may have moved since the tap.
						for (int i = 0; i < list.size(); i++) {
							if (storeId.equals(list.get(i).getId())) {
								list.remove(i);
								break;
							}
						}
						notifyDataSetChanged();
						// When the last store is removed, the fragment switches to its empty-cart
						// hint.
						if(list.isEmpty())
						{
							mFragment.showNodataHint();
						}
						mFragment.setBottomText();
					}
					else {
						ToastUtil.showErrorToast(mFragment.getContext(), returnBean.getErrMsg());
					}
				}

			}

		});

	}
	/**
	 * Receives the delayed count updates scheduled by startAlarmService and passes their params to
	 * increaseGoodsNum.
	 */
	public static class Alarmreceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The params come back from the Serializable extra that startAlarmService stored under
			// "params".
			RequestParams params = (RequestParams)intent.getSerializableExtra("params");
			// Only the "short" action set by startAlarmService triggers a post.
			if (intent.getAction().equals("short")) {
				increaseGoodsNum(params);
			}
		}

	}
	/**
	 * 定时广播，延迟提交商品数量
	 */
	private void startAlarmService(int second, RequestParams params, int requestCode) {
		// Sets a one-shot alarm that fires the given number of seconds from now.
		Intent intent = new Intent(mFragment.getContext(), Alarmreceiver.class);
		intent.setAction("short");
		intent.putExtra("params", params);
		// The item's request code and the fixed action give every tap on one item the same
		// PendingIntent, since extras do not count when intents are matched. FLAG_UPDATE_CURRENT
		// swaps in the newest params and the cancel below drops the earlier alarm, so a run of
		// taps sends one request with the last count. A tap on another item keeps its own alarm.
		PendingIntent sender = PendingIntent.getBroadcast(mFragment.getContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) mFragment.getContext().getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		// The fire time is wall-clock now plus the given seconds, using RTC_WAKEUP so it can wake
		// the device.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, second);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

	}
	/**
	 * 修改数量popupwindow
	 */
	private void startPopupwindow(ViewGroup parent, String num, final RequestParams params, final TextView textView) {

		// The popup fills the screen and is focusable so the EditText can take the keyboard. The
		// transparent drawable gives the popup a background, and touches outside it do not close
		// it.
		popview = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.popview_cart_goodsnum, parent, false);
		// 宽和高设置为占满屏
		pop = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setOutsideTouchable(false);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
		final EditText editText = (EditText) popview.findViewById(R.id.et_pop_goods_num);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.setText(num);
		editText.setSelection(num.length());
		final ImageView increase = (ImageView) popview.findViewById(R.id.iv_pop_increase);
		final ImageView decrease = (ImageView) popview.findViewById(R.id.iv_pop_decrease);
		TextView confirm = (TextView) popview.findViewById(R.id.tv_pop_confirm);
		TextView cancel = (TextView) popview.findViewById(R.id.tv_pop_cancel);
		// The starting button states follow the 1..99 range that the text watcher and buttons also
		// keep.
		if(Integer.parseInt(num)==1)
		{
			decrease.setEnabled(false);
		}
		if(Integer.parseInt(num)==99)
		{
			increase.setEnabled(false);
		}
		// Re-enables the buttons after each edit so they match the typed value: 99 or more
		// disables increase, 1 or less disables decrease, and empty text disables both.
		editText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString().trim();
				if(input!=null&!input.equals(""))
				{
					int num = Integer.parseInt(input);
					if(num>= 99)
					{
						increase.setEnabled(false);
						decrease.setEnabled(true);
					}else if(num<=1)
					{
						decrease.setEnabled(false);
						increase.setEnabled(true);
					}else
					{
						increase.setEnabled(true);
						decrease.setEnabled(true);
					}
				}
				else
				{
					increase.setEnabled(false);
					decrease.setEnabled(false);
				}
				
			}
			
		});

		increase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String inputString = editText.getText().toString().trim();
				if (inputString != null && !inputString.equals("")) {
					int input = Integer.parseInt(inputString);
					String newNum = String.valueOf(input + 1);
					editText.setText(newNum);
					editText.setSelection(newNum.length());
					// Going from 98 to 99 reaches the popup's upper limit, so increase turns off.
					if(input==98)
					{
						increase.setEnabled(false);
					}
					if(decrease.isEnabled()==false)
					{
						decrease.setEnabled(true);
					}
					
				}

			}

		});
		decrease.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String inputString = editText.getText().toString().trim();
				if (inputString != null && !inputString.equals("")) {
					int input = Integer.parseInt(inputString);
					String newNum = String.valueOf(input - 1);
					editText.setText(newNum);
					editText.setSelection(newNum.length());
					// Going from 2 to 1 reaches the lower limit, so decrease turns off.
					if(input==2)
					{
						decrease.setEnabled(false);
					}
					if(increase.isEnabled()==false)
					{
						increase.setEnabled(true);
					}
				}

			}

		});

		// Rejects empty text and exactly "0". Any other value is written to the row, added as
		// "count", and posted at once through increaseGoodsNum with no delay, then the popup
		// closes.
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String inputString = editText.getText().toString().trim();
				if (inputString != null && !inputString.equals("")) {
					if (inputString.equals("0")) {
						ToastUtil.showInfoToast(mFragment.getContext(), "商品数量不能为0件");
					} else {
						// The row shows the new count before the server replies; a successful
						// reply rebinds it from CartData.
						textView.setText(inputString);
						params.put("count", inputString);
						increaseGoodsNum(params);
						pop.dismiss();
					}
				} else {
					ToastUtil.showInfoToast(mFragment.getContext(), "请输入商品数量");
				}
			}

		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}

		});

	}
	/**
	 * 打开软键盘
	 */
	private void openKeyboard(final Handler mHandler, int s) {
	    // toggleSoftInput shows the keyboard when it is hidden, and HIDE_NOT_ALWAYS lets it close
	    // later unless it was forced open.
	    mHandler.postDelayed(new Runnable() {
	        public void run() {
	            InputMethodManager imm = (InputMethodManager) mFragment.getContext()
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    }, s);
	}
	/**
	 * 点击删除按钮弹出提示dialog
	 */
	private void showDeleteGoodsDialog(final String StoreID, final String id) {

		// Nothing is sent until the user confirms; the positive button closes the dialog and then
		// calls deleteGoods with the row's store and goods ids.
		AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getContext());
		builder.setMessage("是否删除商品");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				deleteGoods(StoreID, id);
			}

		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		builder.create().show();
	}
	
}
