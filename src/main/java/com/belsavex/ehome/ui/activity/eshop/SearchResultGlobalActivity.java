/*
 * Shows paged results for a global-purchase keyword search and lets the user re-sort, load more
 * pages, open a product, open the cart or start a new search. The keyword arrives in the extras
 * under SearchActivity.KEY_SEARCH_KEY. setListener wires the tabs, pull-to-refresh and title bar,
 * then loads page 1 with no sort method. getJson posts keyword, sort method and pageNum to the
 * shop service; on reply it replaces the grid for page 1 or appends to it, advancing pageNum only
 * when goods arrive. Tab clicks reset pageNum, method and isByPrice, and the refresh callbacks
 * reuse them.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.GlobalPurchaseAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.GlobalPurchaseGoods;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.GlobalpurchaseTitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 全球购搜索结果界面
 */
public class SearchResultGlobalActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshGridView gridView;
	private GlobalpurchaseTitleBar titleBar;
	
	// 排序选项卡及价格箭头
		private LinearLayout sale,price;
		private TextView saleTV,priceTv;
		private ImageView ivArrow;
		
		private GlobalPurchaseAdapter mAdapter;
		
		/**
		 * GridView inside the pull-to-refresh wrapper; the adapter and item clicks are set on it,
		 * not on the wrapper.
		 */
		private GridView actualListView;
	
		/**
		 * Hint shown when page 1 comes back with no goods.
		 */
		private RelativeLayout hintRL;
	
		/**
		 * 页数
		 */
		private int pageNum = 1;
		/**
		 * 是否是按照价格排序...便于在点击的时候来回切换
		 */
		private boolean isByPrice = false;
		
		// 传递的值
		private String keyWord;
		// 发给服务端的排序方式
		private String method;
		
		/**
		 * Most recently created instance, returned by getActivity.
		 */
		private static SearchResultGlobalActivity activity;
		

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_search_result_global);
			// Expects non-null extras; SearchActivity.jump stores the keyword under this same key.
			keyWord = this.getIntent().getExtras().getString(SearchActivity.KEY_SEARCH_KEY);
			activity=this;
			initView();
			setListener();
		}
		private void initView(){
			gridView = (PullToRefreshGridView) findViewById(R.id.gv_global);
			titleBar = (GlobalpurchaseTitleBar) findViewById(R.id.titlebar);
			
			sale = (LinearLayout) findViewById(R.id.ll_tab_salenum);
			saleTV = (TextView) findViewById(R.id.tv_salenum);
			price = (LinearLayout) findViewById(R.id.ll_tab_price);
			priceTv = (TextView) findViewById(R.id.tv_price);
			ivArrow = (ImageView) findViewById(R.id.iv_arrow_price);
			hintRL = (RelativeLayout) findViewById(R.id.rl_hint);
			
			// 初始化适配器
			mAdapter = new GlobalPurchaseAdapter(this);
			
			actualListView = gridView.getRefreshableView();
			actualListView.setAdapter(mAdapter);
			
			// Pulling stays off until a page-1 request succeeds, so no paging request can start
			// before the first load.
			gridView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		
		private void setListener(){
			price.setOnClickListener(this);
			sale.setOnClickListener(this);
			
			gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
					// 从第一页的开始加载
					pageNum = 1;
					// Restarts at page 1 with the current sort, so the reply replaces the grid.
					getJson(method);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
					// pageNum already points past the last page received, so this asks for the
					// next page; after a failure it is unchanged and the same page is asked again.
					getJson(method);
				}
			});
			
			actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					GlobalPurchaseAdapter adapter = (GlobalPurchaseAdapter) parent.getAdapter();
					if(adapter!=null){
						// The goods id is passed under several keys, and inside a product page
						// address, to EShopRetailActivity2, with FROMLAZY as the entry flag.
						GlobalPurchaseGoods globalPurchaseGoods = adapter.getItem(position);
						Bundle bundle = new Bundle();
						bundle.putString("url", "http://www.shop.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid="+globalPurchaseGoods.getGoodsId());
						bundle.putString("PID",globalPurchaseGoods.getGoodsId() );
						bundle.putString("flag", "1");
						bundle.putString("goodsid", globalPurchaseGoods.getGoodsId());
						bundle.putInt("FROM", EShopRetailActivity2.FROMLAZY);
						MLogUtil.dLogPrint("商品ID", globalPurchaseGoods.getGoodsId());
						MLogUtil.dLogPrint("商品url", "http://www.shop.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid="+globalPurchaseGoods.getGoodsId());
						
						ActivityJump.BundleJump(SearchResultGlobalActivity.this, EShopRetailActivity2.class, bundle);
					}
				}
			});
			titleBar.setRightCallBack(new GlobalpurchaseTitleBar.RightCallBack() {
				
				@Override
				public void rightOnClick() {
					Bundle bundle = new Bundle();
					bundle.putInt("ENTRANCE", 765);
					ActivityJump.BundleJump(SearchResultGlobalActivity.this, CartActivity.class, bundle);
					
				}
			});
			
			titleBar.setMiddleCallBack(new GlobalpurchaseTitleBar.MiddleCallBack() {
				
				@Override
				public void middleOnClick() {
					Bundle bundle = new Bundle();
					// Opens a fresh SearchActivity in global mode and finishes this screen; a new
					// search there returns through the global branch of SearchActivity.jump.
					bundle.putInt("type", SearchActivity.TYPE_GLOBAL);
					ActivityJump.BundleJump(SearchResultGlobalActivity.this, SearchActivity.class, bundle);
					finish();
				}
			});
			
			// The sales tab starts highlighted, while the first request sends a null method;
			// method stays null until a tab is clicked.
			setViewSelected(saleTV);
			
			getJson(null);
		}
		
		/**
	     * 搜索全球购商品
	     */
		private void getJson(String method){
			RequestParams requestParams = new RequestParams();

			requestParams.put("goodsName", keyWord);
			requestParams.put("method",method);
			requestParams.put("pageNo", pageNum);
			// Sends the current user's city id, or the fixed fallback 116 when User.getInstance()
			// is null.
			requestParams.put("ehomeAreaId",User.getInstance()==null?"116":User.getInstance().getCityId());

			MLogUtil.eLogPrint("数据", requestParams.toString());

			AsyncHttpClientUtil.getInstance();
			AsyncHttpClientUtil.eshopPost(this, "services/globalPurchase/searchGoods", requestParams, new BaseResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers,
							responseBody);
					 gridView.onRefreshComplete();
					 // Checked before pageNum is advanced below, so pulling is enabled after the
					 // first page-1 reply, whatever it contains.
					 if(pageNum == 1){
						 gridView.setMode(PullToRefreshBase.Mode.BOTH);
					 }
					
					MLogUtil.eLogPrint("数据", new String(responseBody));
					ReturnBean returnBean = JSON.parseObject(new String(responseBody),ReturnBean.class);
					if(returnBean!=null){
						if(returnBean.getStateCode().equals("200")){
							if(returnBean.getDatas()!=null){
								MLogUtil.eLogPrint(returnBean.getDatas().toString());
								// datas is turned back into JSON text and parsed as a list of
								// goods.
								List<GlobalPurchaseGoods> list = JSON.parseArray(returnBean.getDatas().toString(), GlobalPurchaseGoods.class);
								if (list != null && !list.isEmpty()) {
									// Page 1 replaces the grid, which is how a new sort or a
									// pull-down discards old rows; later pages append.
									if(pageNum==1){
										mAdapter.clear();
									}
									hintRL.setVisibility(View.GONE);
									mAdapter.addAll(list);
									// Example: after page 1 arrives pageNum becomes 2, so the next
									// pull-up requests page 2.
									pageNum++;
								} else {
									// 无商品时，只执行一次
									if (pageNum == 1) {
										// Only on page 1 does an empty list empty the grid and
										// show the hint; an empty later page leaves the grid and
										// pageNum unchanged.
										mAdapter.clear();
										hintRL.setVisibility(View.VISIBLE);
									}
								}
							}
						}else if(returnBean.getStateCode().equals("301")){
							// 无商品时，只执行一次
							if (pageNum == 1) {
								// State code 301 is handled like an empty list: the grid is
								// emptied and the hint shown only on page 1.
								mAdapter.clear();
								hintRL.setVisibility(View.VISIBLE);
							}
						}else{
							// Any other state code shows the server's error message and leaves the
							// grid and pageNum as they are.
							ToastUtil.showErrorToast(SearchResultGlobalActivity.this, returnBean.getErrMsg());
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);

					// Ends the refresh animation; pageNum is not changed here.
					gridView.onRefreshComplete();
					if (responseBody != null)
					MLogUtil.dLogPrint(new String(responseBody));
				}
			});
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_tab_salenum:// 按销量排序
				// Clearing isByPrice makes the next price click start again in ascending order.
				isByPrice = false;
				// 重置价格箭头
				ivArrow.setImageResource(R.drawable.search_arrow);
				// 获取销量（降序）
				method = "byNumDesc";
				setViewSelected(saleTV);
				pageNum=1;
				getJson(method);
				break;
			case R.id.ll_tab_price:// 按价格排序
				setViewSelected(priceTv);
				// Price clicks alternate: byPrice with the up arrow, then byPriceDesc with the
				// down arrow, then byPrice again.
				if (!isByPrice) {
					method = "byPrice";
					ivArrow.setImageResource(R.drawable.search_arrow_up);
					isByPrice = true;
				} else {
					method = "byPriceDesc";
					ivArrow.setImageResource(R.drawable.search_arrow_down);
					isByPrice = false;
				}
				// Every sort change restarts at page 1 so the reply replaces the grid.
				pageNum = 1;
				getJson(method);
				break;
			}
		}

		private void setViewSelected(TextView textView) {
			// Both tabs are deselected first so exactly one ends up selected.
			saleTV.setSelected(false);
			priceTv.setSelected(false);
			textView.setSelected(true);
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Runs on every resume, including after returning from the cart or a product page.
			titleBar.showBadge();
		}

		@Override
		protected void onDestroy() {
			// Clears the static reference only if it still points here, so destroying an older
			// instance does not drop a newer one.
			if (activity == this) {
				activity = null;
			}
			super.onDestroy();
		}
		public static SearchResultGlobalActivity getActivity() {
			return activity;
		}
		/**
		 * Lets other code replace or clear the static reference directly.
		 */
		public static void setActivity(SearchResultGlobalActivity activity) {
			SearchResultGlobalActivity.activity = activity;
		}
}
