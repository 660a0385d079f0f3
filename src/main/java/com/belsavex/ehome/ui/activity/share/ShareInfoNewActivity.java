/*
 * Shows one shared post with its replies. onCreate reads the post id and a caller code from the
 * intent extras, builds the views in initUI, and then loads page 1 from getShareInfo.do. A
 * successful response fills the header, the photo pager and a ReplyAdapter. Pulling the scroll
 * view fetches later pages into that same adapter, and pageNum counts the pages requested. Posting
 * a reply or toggling the like sends its own request, and a successful reply reloads page 1
 * through getReFresh. The fields shareInfoData, topicInfoData and praiseCount are written by the
 * load callbacks and read by the like callback.
 */
package com.belsavex.ehome.ui.activity.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.share.ReplyAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.PageBean;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.ShareInfoData;
import com.belsavex.ehome.entity.data.TopicInfoData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.PopWindowUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements OnClickListener so that one onClick serves the avatar, the reply done and cancel
 * buttons, the input overlay and the reply prompt. params, bundle, context and imageLoader are not
 * declared here and are used as inherited members.
 */
public class ShareInfoNewActivity extends BaseActivity implements View.OnClickListener{
	
	/**从我的分享过来*/
	public static final int FROM_MYSHARE = 111;
	
	/**
	 * Local int copy of the like count, parsed from the topic's string field on every load;
	 * postPraise moves it by one and writes it back.
	 */
	private int praiseCount;
	//******************控件*********************
	//页容器控件
	private LinearLayout dot_layout,commentLL,goodLL;
	private RelativeLayout imgs_layout;
	private ViewPager viewPager;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ListView listView;
	//输入框
	private FrameLayout root;
	private TextView something,info;
	private LinearLayout something_layout;

	//内容控件
	private TextView good,comment,nickname,signature,createTime,content,collect,done,cancle,reloading,only_info;
	private RoundedImageView head_img;
	
	//*******************数据********************
	//页容器内容
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();	
	/**
	 * Holds one dot per image, in the same order as imageViewsList, so index i of both lists
	 * refers to the same photo.
	 */
	private List<View> dotViewsList = new ArrayList<View>();
	//当前页
	private int currentItem = 0;
	//重要数据
	private String shareId,userId;
	
	private boolean isShare = true;
	//回复数据的adapter
	private  ReplyAdapter shareInfoAdapter;
	//分享想过数据
	private ShareInfoData shareInfoData;
	//帖子内容数据
	private TopicInfoData topicInfoData;
	//图片地址集合
	private List<String> imgs;
	private PageBean pageBean;
	
	/**
	 * Last reply page requested. It starts at 1 because the first load asks for page 1, each pull
	 * raises it before its request, rollBackPage lowers it again, and getReFresh resets it to 1.
	 */
	private int pageNum = 1;
	
	private boolean isPost = false;
	/**
	 * Caller code that getReFresh compares with FROM_MYSHARE; a missing "FROM" extra reads as 0.
	 */
	private int from;
	
	//******************生命周期***************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//接受上个activity传过来的值
		shareId = getIntent().getExtras().getString("shareId");
		isShare = getIntent().getExtras().getBoolean("isShare");
		from = getIntent().getExtras().getInt("FROM");
		//初始化界面
		initUI();
		// With a null or empty id no request is sent and the screen keeps the layout's default
		// content.
		if(shareId!=null&&!shareId.equals("")){
			//取出更新
			getBBSTopic();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img:
			// userId is only set by a successful load, so before then a tap on the avatar does
			// nothing.
			if(userId!=null&&!userId.equals("")){
				bundle = new Bundle();
				bundle.putString("userId", userId);
				ActivityJump.BundleJump(context, UserInfoActivity.class, bundle);
			}
			break;
			//回复完成时
		case R.id.done:
			//判断是否无输入
			if(VerificationUtil.checkNoNUll(info.getText().toString())){
				ToastUtil.showErrorToast(context, "请输入回复内容");
			}else{
				 	// The button stays disabled until either callback re-enables it, so repeated
				 	// taps cannot post the same reply while a request is pending.
				 	done.setEnabled(false);
					params = new RawParams();
					//帖子的id
					params.put("tId", shareId);
					//回复的内容
					params.put("content", info.getText().toString());
					//发表回复的接口
					AsyncHttpClientUtil.post(context, "shareReply.do", params.done(), new BaseResponseNoAlertDialogHandler(){
						@Override
						public void onFailure(int arg0, Header[] arg1,byte[] arg2, Throwable arg3) {
							super.onFailure(arg0, arg1, arg2, arg3);
							done.setEnabled(true);
						}
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
							super.onSuccess(arg0, arg1, arg2);
							done.setEnabled(true);
							//更新数据,获取对不对
							ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);
							// "0000" is the success code that every response handler here checks
							// before using the data.
							if(returnBean.getStateCode().equals("0000")){
								ToastUtil.showErrorToast(context, "提交成功");
								// 收起键盘
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
								imm.hideSoftInputFromWindow(info.getWindowToken(), 0); 
								//消除弹出此界面时的popwindow
								PopWindowUtil.closePop();
								// Clearing the box and reloading page 1 makes the new reply
								// appear; getReFresh also resets pageNum, so paging restarts after
								// a post.
								info.setText("");
								isPost = true;
								getReFresh();
								
							}else{
								ToastUtil.showErrorToast(context, returnBean.getErrMsg());
							}
						}
				});
			}
			break;
		// Tapping the overlay closes the input and brings back the prompt. The decor view's window
		// token is used to hide the keyboard, and peekDecorView can return null, hence the check.
		case R.id.root:
			//收起直接显示 回复文本框
			root.setVisibility(View.GONE);
			something.setVisibility(View.VISIBLE);
			View view = getWindow().peekDecorView();
			if(view != null){
				InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			};
			break;
		case R.id.something:
			//出现回复文本框
			something.setVisibility(View.GONE);
			root.setVisibility(View.VISIBLE);
			//仅限第一次需要
			info.setFocusable(true);
			info.setFocusableInTouchMode(true);
			info.requestFocus();
			InputMethodManager inputManager =(InputMethodManager)info.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(info, 0);

			break;
		// Cancel does exactly what tapping the overlay does: it hides the input, shows the prompt
		// and closes the keyboard.
		case R.id.cancle2:
			MLogUtil.dLogPrint("");
			//收起直接显示 回复文本框
			root.setVisibility(View.GONE);
			something.setVisibility(View.VISIBLE);
			View view2 = getWindow().peekDecorView();
			if(view2 != null){
				InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view2.getWindowToken(), 0);
			};
			break;
		default:
			break;
		}
	}
	//**********业务方法**************
	/**
	 * 初始化界面
	 */
	private void initUI() {
		// Every view is looked up here, and this must happen before getBBSTopic because its
		// callback writes into these fields.
		setContentView(R.layout.activity_share_info_new);
		//控件初始化
		//imgs_layout
		imgs_layout = (RelativeLayout) findViewById(R.id.imgs_layout);
		//收藏的线性布局（nimei）
		goodLL= (LinearLayout) findViewById(R.id.ll_heart);
		//评论的线性布局
		commentLL = (LinearLayout) findViewById(R.id.ll_comment);
		//评论textview
		comment = (TextView) findViewById(R.id.comment);
		//收藏textView
		good = (TextView) findViewById(R.id.good);
		//回复完成
		done = (TextView) findViewById(R.id.done);
		//回复取消
		cancle = (TextView) findViewById(R.id.cancle2);
		
		//添加监听器
		goodLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches flip the selected state first and then call postPraise. Its
				// callback treats the selected state as the wanted result and flips it back on
				// failure.
				if(goodLL.isSelected()){
					goodLL.setSelected(false);
					//提交到数据库
					postPraise();
				}else{
					goodLL.setSelected(true);
					//提交到数据库
					postPraise();
				}
			}
			
		});
		done.setOnClickListener(this);
		cancle.setOnClickListener(this);
		//pullToRefreshScrollView控件
		pullToRefreshScrollView = ((PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview));
		//设置在刷新时显示的文本
		pullToRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("加载中");
		pullToRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("加载更多");
		// Each pull raises pageNum before asking, so right after the first load the first pull
		// requests page 2.
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					pageNum++;
					//去取更多数据
					getMoreBBSTopic(pageNum);
			}
		});
		//帖子的文本内容初始化
		nickname = (TextView) findViewById(R.id.nickname);
		listView = (ListView) findViewById(R.id.listview);
		createTime = (TextView) findViewById(R.id.createTime);
		head_img = (RoundedImageView) findViewById(R.id.head_img);
		signature = (TextView) findViewById(R.id.signature);
		content = (TextView) findViewById(R.id.content);
		collect = (TextView) findViewById(R.id.collect);
		//点的滚动条
		dot_layout = ((LinearLayout) findViewById(R.id.dot_layout));
		info = (TextView) findViewById(R.id.info);
		//输入框的跟层级布局赋初值
		root = (FrameLayout) findViewById(R.id.root);
		//输入框底部显示线性布局赋初值
		something_layout = (LinearLayout) findViewById(R.id.something_layout);
		something = (TextView) findViewById(R.id.something);
		//图片轮播容器
		viewPager = ((ViewPager) findViewById(R.id.viewPager));
		//添加监听器
		root.setOnClickListener(this);
		info.setOnClickListener(this);
		head_img.setOnClickListener(this);
		something.setOnClickListener(this);
		viewPager.setFocusable(true);
		viewPager.setCurrentItem(currentItem);
		// Returning false leaves the touch event to the ViewPager, so swiping still works.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					break;
				default:
					break;
				}
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 去取贴子内容
	 */
	@Override
	public void getBBSTopic() {
		// Always asks for page 1 and leaves the pageNum field unchanged.
		params = new RawParams();
		//分享贴的id
		params.put("tId", shareId);
		params.put("pageNum", "1");
		AsyncHttpClientUtil.post(context, "getShareInfo.do", params.done(), new BaseResponseNoAlertDialogHandler(){
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
					//更新数据,获取对不对
					ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);
					MLogUtil.iLogPrint("数据", new String(arg2));
					if(returnBean.getStateCode().equals("0000")){
						// The payload is cast to a fastjson JSONObject and serialized back to text
						// so that it can be bound to ShareInfoData.
						JSONObject jsonObject = (JSONObject) returnBean.getDatas();
						//shareInfoData 帖子总体内容
						shareInfoData = JSON.parseObject(jsonObject.toJSONString(), ShareInfoData.class);
						//取出帖子内容
						topicInfoData = shareInfoData.getTopic();
						//获取那个人的id
						userId = topicInfoData.getUserId();
						createTime.setText(topicInfoData.getShowTime());
						
						//帖子点赞数
						praiseCount = Integer.valueOf(shareInfoData.getTopic().getPraiseCount());
						
						//帖子的文本内容初始化
						content.setText(topicInfoData.getContent());
						comment.setText(topicInfoData.getReplyCount());
						good.setText(topicInfoData.getPraiseCount());
						
						// An isPraise of "1" selects the like row; any other value clears it.
						if(topicInfoData.getIsPraise().equals("1")){
							goodLL.setSelected(true);
						}else{
							goodLL.setSelected(false);
						}
						nickname.setText(topicInfoData.getNickName());
						signature.setText(topicInfoData.getSignature());
						
						// The pager is built only when the first image URL is non-empty; otherwise
						// the whole image area is hidden, even if the second or third URL is set.
						if(topicInfoData.getTimg1()!=null&&!topicInfoData.getTimg1().equals("")){
							MLogUtil.dLogPrint("有图片");
							initViewPage();
						}else{
							//去掉图片
							imgs_layout.setVisibility(View.GONE);
						}
						//head_img
						if(topicInfoData.getUserImgUrl()!=null&&!topicInfoData.getUserImgUrl().equals("")){
							imageLoader.displayImage(topicInfoData.getUserImgUrl(), head_img, Config.options);
						} else {
							//设置默认头像
							head_img.setImageResource(R.drawable.head);
						}
						
						// A fresh adapter is created from page 1's replies and replaces whatever
						// the list showed before.
						shareInfoAdapter = new ReplyAdapter(context, shareInfoData.getResList());
						listView.setAdapter(shareInfoAdapter);
						shareInfoAdapter.notifyDataSetChanged();
						// The list height is recomputed after each adapter change in this file.
						ScreenAdapterUtil.setListViewHeightBasedOnChildren(listView);
						
					}
			}			
		});
	}
	/**
	 * Appends the given reply page to the existing adapter. Until getBBSTopic() has created the
	 * adapter, the page is dropped and the page counter stepped back.
	 */
	public void getMoreBBSTopic(int pageNum) {
		// Uses the same endpoint as the first load and only changes the page number.
		params = new RawParams();
		params.put("tId", shareId);
		params.put("pageNum", String.valueOf(pageNum));
		AsyncHttpClientUtil.post(context, "getShareInfo.do",params.done(),new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
						rollBackPage();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						// 更新数据,获取对不对
						ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);
						MLogUtil.iLogPrint("数据", new String(arg2));
						if (returnBean.getStateCode().equals("0000")) {
							//去取更多数据刷新
							pullToRefreshScrollView.onRefreshComplete();
							JSONObject jsonObject = (JSONObject) returnBean.getDatas();
							// shareInfoData 帖子总体内容
							ShareInfoData  shareInfoData= JSON.parseObject(
									jsonObject.toJSONString(), ShareInfoData.class);
							//判断加载的数据是否为空
							if(shareInfoData!=null&&shareInfoAdapter!=null){
								//适配数据
								shareInfoAdapter.add(shareInfoData.getResList());
								//去适配
								listView.setAdapter(shareInfoAdapter);
								shareInfoAdapter.notifyDataSetChanged();
								ScreenAdapterUtil.setListViewHeightBasedOnChildren(listView);
							}else if(shareInfoAdapter==null){
								// The outer field has to be named explicitly because the parameter
								// pageNum shadows it.
								ShareInfoNewActivity.this.pageNum--;
							}
						}else{
							rollBackPage();
						}
					}
				});
	}

	/**
	 * Undoes the pull's increment so the next pull asks for the same page again. For example, if
	 * page 3 fails, pageNum drops to 2 and the next pull requests page 3 once more.
	 */
	private void rollBackPage() {
		pageNum--;
		pullToRefreshScrollView.onRefreshComplete();
	}
	
	
	/*
	 *用于自定义适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		public void destroyItem(View container, int position, Object object) {
			if(imageViewsList.size() == 0){
				((ViewPager) container).removeView(imageViewsList.get(0));
			} else {
				((ViewPager) container).removeView(imageViewsList.get(position
						% imageViewsList.size()));
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A view can have only one parent, so an image still attached elsewhere is detached
			// before it is added.
			if(imageViewsList.get(position % imageViewsList.size()).getParent()!=null){
				((ViewPager)imageViewsList.get(position % imageViewsList.size()).getParent()).removeView(imageViewsList.get(position % imageViewsList.size()));
			}
			((ViewPager) container).addView(imageViewsList.get(position
					% imageViewsList.size()), 0);
			return imageViewsList.get(position);
		}

		/**
		 * One page per collected image URL, which is at most three.
		 */
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping the
			// old ones.
			return POSITION_NONE;
		}

		public void refresh() {
			// 使用notifyDataSetChanged()方法刷新适配器
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The support library's super implementation forwards to the View overload above,
			// which removes the image at this position; the view is then removed again by its
			// object. With a single image, its only dot is repainted black.
			super.destroyItem(container, position, object);
			// 移除视图
			container.removeView((View)object);
			if(imgs.size()==1){
				dot_layout.getChildAt(0).setBackgroundResource(R.color.dot_black);
			}
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {

			switch (arg0) {
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			// The modulo maps the page to an image index. With three images, position 2 paints dot
			// 2 black and dots 0 and 1 white.
			int currentpos = pos % imageViewsList.size();
			for (int i = 0; i < dotViewsList.size(); i++) {
				//判断 此时view在第几个，i等于当前图片位置就显示黑点
				if(i==currentpos){
					dotViewsList.get(currentpos).setBackgroundResource(R.color.dot_black);
				}else{
					dotViewsList.get(i).setBackgroundResource(R.color.dot_white);
				}
			}
		}
	}
	private void initViewPage(){
		//檫除页图片集合
		imgs = new ArrayList<String>();
		String timg1 = topicInfoData.getTimg1();
		MLogUtil.dLogPrint("图片地址", timg1);
		String timg2 = topicInfoData.getTimg2();
		MLogUtil.dLogPrint("图片地址", timg2);
		String timg3 = topicInfoData.getTimg3();
		MLogUtil.dLogPrint("图片地址", timg3);
		//图片集合
		if(timg1!=null&&!timg1.equals("")){
			imgs.add(timg1);
		}
		if(timg2!=null&&!timg2.equals("")){
			imgs.add(timg2);
		}
		if(timg3!=null&&!timg3.equals("")){
			imgs.add(timg3);
		}		
		MLogUtil.dLogPrint("图片地址", imgs.size());
	    	int i = 0;
	    	for (String imageID : imgs) {
	    		MLogUtil.dLogPrint("添加试图");
	    		//添加图片
	    		ImageView view = new ImageView(context);
	    		//图片点击事件
	    		view.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				bundle = new Bundle();
	    				//写死传入，同时将之前的图片的集合带过去
	    				bundle.putInt("currentItem", 0);
	    				bundle.putSerializable("currentList",(Serializable)imgs);
	    				ActivityJump.JumpForResult(ShareInfoNewActivity.this, OtherPhotoPreviewActivity.class,bundle,11);
	    			}
	    		});
	    		//tag为地址
	    		view.setTag(imageID);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					//图片展示
					MLogUtil.dLogPrint("图片地址", imageID);
					BaseApplication.imageLoader.displayImage(imageID, view,Config.options);
					imageViewsList.add(view);
					//添加点控件
					ImageView dotView = new ImageView(context);
					//控制第一次点
					if(i==0){
						dotView.setBackgroundResource(R.color.dot_black);
					} else {
						dotView.setBackgroundResource(R.color.dot_white);
					}
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// setMargins takes pixels, so these gaps are 5 px on either side and do not
					// scale with screen density.
					layoutParams.setMargins(5, 0, 5, 0);
					dotView.setLayoutParams(layoutParams);
					dotViewsList.add(dotView);
					// i++ inserts each dot at its own index, keeping dot order in line with the
					// image order.
					dot_layout.addView(dotView, i++);
					MLogUtil.dLogPrint("点的数量", dotViewsList.size());
			}
			viewPager.setAdapter(new MyPagerAdapter());
		}
	/**
	 *    
	 *    提交点赞功能
	 */
	private void postPraise() {
		// The row stays disabled until either callback re-enables it, so only one like request is
		// in flight at a time.
		goodLL.setEnabled(false);
		RawParams params = new RawParams();
		// 提交帖子id
		params.put("tId", shareId);
		MLogUtil.dLogPrint("收藏id",shareId);
		// The same endpoint serves both like and unlike with only the post id; the row's selected
		// state decides which way the local count moves.
		AsyncHttpClientUtil.post(context, "BBSPraise.do", params.done(),new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
						goodLL.setEnabled(true);
						// A network failure flips the selection back, undoing the toggle made
						// before the request.
						goodLL.setSelected(!goodLL.isSelected());
					}
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						goodLL.setEnabled(true);
						ReturnBean returnBean = JSON.parseObject(new String(arg2),ReturnBean.class);
						if (returnBean.getStateCode().equals("0000")) {
							MLogUtil.dLogPrint("点赞", praiseCount);
							// The count goes up or down first and is then stored and shown. Example:
							// liking 5 stores and shows 6; un-liking 6 stores and shows 5.
							if (goodLL.isSelected()) {
								praiseCount += 1;
								shareInfoData.getTopic().setPraiseCount(String.valueOf(praiseCount+""));
								shareInfoData.getTopic().setIsPraise("1");
								goodLL.setSelected(true);
							} else {
								praiseCount -= 1;
								shareInfoData.getTopic().setIsPraise("0");
								shareInfoData.getTopic().setPraiseCount(String.valueOf(praiseCount+""));
								goodLL.setSelected(false);
							}
							good.setText(String.valueOf(praiseCount));
						} else {
							// A non-success code likewise reverts the toggle and shows the
							// server's message.
							goodLL.setSelected(!goodLL.isSelected());
							ToastUtil.showErrorToast(context,returnBean.getErrMsg());
						}

					}
				});
	}
	/**
	 * 
	 *   重新刷新
	 */
	public void getReFresh() {
		params = new RawParams();
		//分享贴的id
		params.put("tId", shareId);
		params.put("pageNum", "1");
		// Resetting pageNum to 1 here means the next pull asks for page 2 again.
		pageNum = 1;
		AsyncHttpClientUtil.post(context, "getShareInfo.do", params.done(), new BaseResponseHandler(){
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
					//更新数据,获取对不对
					ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);
					MLogUtil.iLogPrint("数据", new String(arg2));
					if(returnBean.getStateCode().equals("0000")){
						JSONObject jsonObject = (JSONObject) returnBean.getDatas();
						//shareInfoData 帖子总体内容
						shareInfoData = JSON.parseObject(jsonObject.toJSONString(), ShareInfoData.class);
						//取出帖子内容
						topicInfoData = shareInfoData.getTopic();
						createTime.setText(topicInfoData.getShowTime());
						
						praiseCount = Integer.valueOf(shareInfoData.getTopic().getPraiseCount());
						
						//帖子的文本内容初始化
						content.setText(topicInfoData.getContent());
						comment.setText(topicInfoData.getReplyCount());
						good.setText(topicInfoData.getPraiseCount());
						if(topicInfoData.getIsPraise().equals("1")){
							goodLL.setSelected(true);
						}else{
							goodLL.setSelected(false);
						}

						nickname.setText(topicInfoData.getNickName());
						signature.setText(topicInfoData.getSignature());
						
						// The pager is not rebuilt here; the image area is only hidden when the
						// reloaded post has no first image.
						if(topicInfoData.getTimg1()!=null&&!topicInfoData.getTimg1().equals("")){
							MLogUtil.dLogPrint("有图片");
							//已经 addView了
						}else{
							//去掉图片
							imgs_layout.setVisibility(View.GONE);
						}
						//head_img
						if(topicInfoData.getUserImgUrl()!=null&&!topicInfoData.getUserImgUrl().equals("")){
							imageLoader.displayImage(topicInfoData.getUserImgUrl(), head_img, Config.options);

						} else {
							//设置默认头像
							head_img.setImageResource(R.drawable.head);
						}
						// A new adapter holds page 1 only, so any pages added by pulling are
						// dropped from the list.
						shareInfoAdapter = new ReplyAdapter(context, shareInfoData.getResList());
						MLogUtil.dLogPrint("会跌个数",shareInfoAdapter.getCount());
						listView.setAdapter(shareInfoAdapter);			
						// Both invalidate calls make the list redraw its rows with the new adapter
						// before the height is recomputed.
						listView.invalidate();
						listView.invalidateViews();
						ScreenAdapterUtil.setListViewHeightBasedOnChildren(listView);
						
						// MainActivity.setRight() is called unless the page
						// was opened from the user's own shares, and only while the old shell's
						// title bar exists (it is null unless MainActivity has run).
						if(from!=FROM_MYSHARE&&MainActivity.titleBar!=null){
							MainActivity.setRight();
						}

						
					}
			}			
		});
	}
}
