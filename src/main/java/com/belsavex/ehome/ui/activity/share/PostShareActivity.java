/*
 * Builds a screen for composing a share post from text, a visibility choice and photos, and sends
 * it to the server. Photos are picked in PicSelActivity or reviewed and removed in
 * SharePhotoPreviewActivity, and both report back through onActivityResult. That method keeps
 * currentList (chosen file paths) and imageViewList (the photo slots inside add_pic_layout) in
 * step, so path i is always drawn into slot i. The title bar's right text calls postBBS, which
 * uploads everything and, on success, refreshes ShareNewFragment and closes the screen.
 */
package com.belsavex.ehome.ui.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.PicSelActivity;
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.bitmaputil.BitmapUtil;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.AlertDialogUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.DisplayUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class PostShareActivity extends BaseActivity implements View.OnClickListener {

	// 标题栏全局变量
	private TitleBar titleBar;
	// 发布按钮
	private View post;
	// 内容输入框
	private EditText info;
	// 可见选择单选按钮
	private RadioGroup radioGroup;
	// 带添加图标的 父容器
	private LinearLayout add_pic_layout;
	// 添加项目选择 临时集合 每次添加项目中的照片
	private ArrayList<String> tmpArrayList;
	// 添加的第一张默认图
	private ImageView img1;
	// ImageView 集合
	private ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
	// 已选择 图片地址集合
	private ArrayList<String>  currentList = new ArrayList<String>();
	
	// 可见此贴选择
	private String privilege = "1";
	
	 // 左上角头像
	RoundedImageView  head_img;
	
	// 家园签名
	TextView signature;
	// 昵称
	TextView nickname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_share_fixed);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setRightLayout(View.VISIBLE);
		titleBar.setRightText("发布");
		post = titleBar.getRight_textView();
		
		titleBar.setCallBack(new TitleBar.rightCallBack() {
			
			@Override
			public void rightOnClick() {
				postBBS();
				
			}
		});
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		info = (EditText) findViewById(R.id.info);
		add_pic_layout = (LinearLayout) findViewById(R.id.add_pic_layout);
		signature = (TextView) findViewById(R.id.signature);
		nickname = (TextView) findViewById(R.id.nickname);
		head_img = (RoundedImageView) findViewById(R.id.head_img);
		// A null or empty avatar URL falls back to the bundled head drawable instead of asking the
		// image loader.
		if(User.getInstance().getImgUrl() == null||User.getInstance().getImgUrl() .equals("")){
			head_img.setImageResource(R.drawable.head);
		}else{
			BaseApplication.imageLoader.displayImage(User.getInstance().getImgUrl(), head_img, Config.options);
		}
		nickname.setText(User.getInstance().getNickName());
       // 家园签名赋值
		signature.setText(User.getInstance().getSignature());
		
   		 img1  = (ImageView) findViewById(R.id.img1);  
   		 // img1 is slot 0. Every slot added later copies its layout params, except the one noted
   		 // in add_add_pic.
   		 imageViewList.add(img1);
   		 
		
		img1.setOnClickListener(this);
		// 单选结果
	    
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//根据ID获取RadioButton的实例 
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)PostShareActivity.this.findViewById(radioButtonId);

				switch(radioButtonId){
				case R.id.radio1:
					privilege = "1";
					MLogUtil.dLogPrint("可见", privilege);
					break;
				case R.id.radio2:
					privilege = "0";
					MLogUtil.dLogPrint("可见", privilege);
					break;
				default:break;

				}
			}
		});
		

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


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MLogUtil.dLogPrint("照片地址");
		// Branches on resultCode, not requestCode. Both target screens are started with request
		// code 11, so the returned result code alone tells which flow finished.
		switch (resultCode) {
		case PicSelActivity.RESULT_PICS:
			MLogUtil.dLogPrint("选择");
			tmpArrayList = (ArrayList<String>) data.getSerializableExtra("RESULT_PICS_ARRAY");
			if(tmpArrayList!=null) {
				currentList.addAll(tmpArrayList);

				MLogUtil.dLogPrint("照片地址tmpArrayList", tmpArrayList.size());
				MLogUtil.dLogPrint("照片地址currentList", currentList.size());
			}
			// Adds one empty slot per newly picked path. For example, starting from img1 alone and
			// picking 2 photos gives currentList 2 and three slots: two filled and one trailing
			// add slot.
			if(currentList.size()<3&&imageViewList.size()<3){
				if (tmpArrayList != null) {
					for (int i = 0; i < tmpArrayList.size();  i++) {
						add_add_pic();
					}	
				}  
				
			}else if(tmpArrayList.size()==3){
				
				for(int i =0;i<tmpArrayList.size()-1;i++){
					add_add_pic();
				}
				
				
			}
			// Covers cases where the list reaches three photos but fewer than three slots exist.
			// For example, picking 1 and then 2 leaves two slots after the second pick, so a third
			// is added here.
			if(currentList.size()==3&&imageViewList.size()<3){   // 加完3个发现还是小于3个,再加1个
				add_add_pic();
			}
			// 按已选图片路径加载到对应的 ImageView
			for(int i =0;i<currentList.size();i++){
				// Loads each path into the slot at the same index. Slots past the last path keep
				// no drawable, which is how clicks later recognise them as empty.
				BaseApplication.imageLoader.displayImage("file://" + currentList.get(i), imageViewList.get(i), Config.options);
			}
			
			break;
			
			/**
			 * 移除其中的一个 
			 */
		case SharePhotoPreviewActivity.RESULT_PICS:
			MLogUtil.dLogPrint("移除");
			MLogUtil.dLogPrint("当前", currentList.size());
			// Holds the paths to remove, which SharePhotoPreviewActivity returns under the key
			// "currentList".
			tmpArrayList = (ArrayList<String>) data.getSerializableExtra("currentList");
			MLogUtil.dLogPrint("当前删除", tmpArrayList.size());
			currentList.removeAll(tmpArrayList);
			MLogUtil.dLogPrint("删除后", currentList.size());
			
			// Rebuilds the slots from scratch, and img1 is not put back in the layout. Because
			// imageViewList is now empty, the condition below depends only on how many photos
			// remain.
			add_pic_layout.removeAllViews();
			 imageViewList.clear();
			if(currentList.size()<3&&imageViewList.size()<3){
				for(int i =0;i<currentList.size();i++){
					// Makes one slot per remaining photo plus a trailing empty slot. For example,
					// removing 1 of 3 leaves 2 photos in 3 slots, with the last one free for
					// adding.
					add_add_pic();
				}
				add_add_pic();
			}else if(currentList.size()==3){
				
				// With three photos left, no empty add slot is created.
				for(int i =0;i<currentList.size();i++){
					add_add_pic();
				}
				
			}
			
			
			for(int i =0;i<currentList.size();i++){
				BaseApplication.imageLoader.displayImage("file://" + currentList.get(i), imageViewList.get(i), Config.options);
			}
	
			break;
			/**
			 * 移除所有
			 */
		case SharePhotoPreviewActivity.RESULT_PICS_ALL:
			MLogUtil.dLogPrint("移除所有");
			currentList.clear();
			imageViewList.clear();
			add_pic_layout.removeAllViews();
			// Leaves one empty slot so new photos can still be picked.
			add_add_pic();
			break;
		default:
			break;
		}
	}

	// 所有点击事件

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/**
			 * 第一次选择选照片
			 */
		case R.id.img1:
			bundle = new Bundle();
			// Limits the picker to the remaining capacity. For example, with one photo already
			// chosen, selectNum is 2.
			bundle.putInt("selectNum", 3 - currentList.size()); // 当前最多选择几个
			// With no drawable, img1 is still an empty add slot and opens the picker. Otherwise it
			// opens the preview starting at item 0.
			if (img1.getDrawable() == null) {
				ActivityJump.JumpForResult(PostShareActivity.this, PicSelActivity.class, bundle, 11);
			} else {
				bundle = new Bundle();
				bundle.putInt("currentItem", 0); // 当前点击项
				bundle.putSerializable("currentList", currentList);
				ActivityJump.JumpForResult(PostShareActivity.this, SharePhotoPreviewActivity.class, bundle,11);
			}

			break;
		default:
			break;
		}
	}
	/**
	 * 添加项目 一次最多3个 单独做个方法 点击事件动态添加
	 */
	private void add_add_pic() {

		ImageView child;
		child = new ImageView(context);

		// The new view is added to the list before its layout is chosen, so imageViewList.size()
		// already counts it.
		imageViewList.add(child);
		child.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				bundle.putInt("selectNum", 3 - currentList.size()); // 当前最多选择几个

				// A slot is empty only until the image loader sets a drawable. The background set
				// below does not count, so empty slots still show the add-photo background.
				if (((ImageView) v).getDrawable() == null) { // 空位,进入选图
					ActivityJump.JumpForResult(PostShareActivity.this, PicSelActivity.class, bundle, 11);
				} else {

					bundle = new Bundle();
					// The preview starts at this slot's position, and that position matches the
					// index of its path in currentList.
					bundle.putInt("currentItem", imageViewList.indexOf(v)); // 当前点击项
					bundle.putSerializable("currentList", currentList);
					ActivityJump.JumpForResult(PostShareActivity.this, SharePhotoPreviewActivity.class, bundle,11);
				}

			}
		});
		LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) ScreenAdapterUtil.getLayoutParams(img1);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DisplayUtil.dp(50), DisplayUtil.dp(50));
		layoutParams2.setMargins(DisplayUtil.dp(5), 0, DisplayUtil.dp(5), 0);
		// Only a slot that becomes the second entry gets a fixed 50dp square with 5dp side
		// margins. Every other slot copies img1's adapted layout params.
		if(imageViewList.size()==2){
			child.setLayoutParams(layoutParams2);
		}else{
			child.setLayoutParams(layoutParams);
		}
		
		child.setScaleType(ImageView.ScaleType.CENTER_CROP);

		child.setBackgroundResource(R.drawable.new_add_photo);
		add_pic_layout.addView(child);

	}
	
	
	
	
	/**
	 * 发布帖子
	 */
	private void postBBS() {

		String string = info.getText().toString();
		// When checkNoNUll returns true for the typed text, the post is not sent and a toast asks
		// for a description.
		if (VerificationUtil.checkNoNUll(string)) {
			ToastUtil.showErrorToast(context, "请输入描述");
		} else {
			// The post button stays disabled until the request fails or succeeds, and both
			// handlers turn it back on.
			post.setEnabled(false);
			AlertDialogUtil.closeDialog();
			AlertDialogUtil.showLoding(PostShareActivity.this);
			params = new RawParams();
			params.put("content", string);
			params.put("isAll", privilege);
			for (int i = 0; i < currentList.size(); i++) {
				// Image fields are numbered from 1, so three photos are sent as imgFile1, imgFile2
				// and imgFile3, each holding what BitmapUtil.upLoad returns for its path.
				params.put("imgFile" + (i + 1),BitmapUtil.upLoad(currentList.get(i)));
			}
			// If there is no current User, fixed fallback values are sent for commId and cityId.
			params.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
			params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
			AsyncHttpClientUtil.post(context, "sharePosting.action",params.done(), new BaseResponseNoAlertDialogHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					AlertDialogUtil.closeDialog();
					post.setEnabled(true);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					AlertDialogUtil.closeDialog();
					post.setEnabled(true);
					
					ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
					// Only state code "0000" counts as success. Any other code keeps the screen
					// open and shows the server's errMsg.
					if (returnBean.getStateCode().equals("0000")) {
						ToastUtil.showErrorToast(context, "提交成功");
						// Asks the share list to reload and flags that the user is coming back
						// from this screen, before closing.
						ShareNewFragment.getInstance().reFresh();
						ShareNewFragment.getInstance().isFROMSHARE = true;
						PostShareActivity.this.finish();

					} else {
						ToastUtil.showErrorToast(context, returnBean.getErrMsg());
					}
				}

			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back marks the share list as returning from here and closes the screen. Only back is
		// consumed; other keys go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ShareNewFragment.getInstance().setFROMSHARE(true);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
