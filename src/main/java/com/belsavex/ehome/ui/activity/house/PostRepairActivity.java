/*
 * Screen for posting a repair request: the user types a description, picks a visibility option,
 * attaches up to three local photos and submits from the title bar's right text. Photo slots are
 * kept in imageViewList in step with the paths in currentList, so slot i shows path i. Tapping an
 * empty slot opens PicSelActivity, and tapping a filled slot opens SharePhotoPreviewActivity.
 * onActivityResult rebuilds the slots from their results. postBBS sends the description,
 * visibility, photos and the user's community and city to repairPosting.action, and on success
 * refreshes the community fragments and closes.
 */
package com.belsavex.ehome.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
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
import com.belsavex.ehome.ui.activity.share.SharePhotoPreviewActivity;
import com.belsavex.ehome.ui.fragment.community.AllCommunityFragment;
import com.belsavex.ehome.ui.fragment.community.MyCommunityFragment;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.bitmaputil.BitmapUtil;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.fragmentutil.FragmentUtil;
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

/**
 * 发布报修
 */
public class PostRepairActivity extends BaseActivity implements View.OnClickListener{

	private TitleBar titleBar;
	/**
	 * Right text view of the title bar; it is disabled while a request is in flight and re-enabled
	 * in both callbacks, so repeated taps cannot send twice.
	 */
	private View post;
	private RadioGroup radioGroup;
	private EditText info;
	/**
	 * First photo slot from the layout; its layout params also serve as the template for slots
	 * added in add_add_pic.
	 */
	private ImageView img1;

	/**
	 * Last list returned by a child screen: newly picked paths after the picker, or the paths to
	 * drop after the preview.
	 */
	private ArrayList<String> tmpArrayList;
	/**
	 * Local file paths of attached photos in display order; the picker is only asked for 3 minus
	 * this size, which keeps it at three or fewer.
	 */
	private ArrayList<String> currentList = new ArrayList<String>();
	/**
	 * Photo slots in layout order, starting with img1; indexOf on this list gives the preview's
	 * start position.
	 */
	private ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
	private LinearLayout add_pic_layout;
	private TextView signature;
	private TextView nickname;
	private RoundedImageView head_img;

	//提交时的 isAll 参数：radio1 为 "1"，radio2 为 "0"
	private String privilege = "1";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_share);

		titleBar = (TitleBar)findViewById(R.id.titlebar);
		titleBar.setTitleName("报修");
		titleBar.setRightText("提交");
		titleBar.setRightLayout(View.VISIBLE);
		post = titleBar.getRight_textView();
		titleBar.setCallBack(new TitleBar.rightCallBack() {
			@Override
			public void rightOnClick() {
				postBBS();
			}
		});
		radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
		info = (EditText)findViewById(R.id.info);
		add_pic_layout = (LinearLayout)findViewById(R.id.add_pic_layout);
		signature = (TextView)findViewById(R.id.signature);
		nickname = (TextView)findViewById(R.id.nickname);
		head_img = (RoundedImageView)findViewById(R.id.head_img);
		// Falls back to the bundled head drawable when the avatar URL is null or empty.
		if(User.getInstance().getImgUrl() != null && !User.getInstance().getImgUrl().equals("")){
			BaseApplication.imageLoader.displayImage(User.getInstance().getImgUrl(), head_img, Config.options);
		}else{
			head_img.setImageResource(R.drawable.head);
		}
		nickname.setText(User.getInstance().getNickName());
		signature.setText(User.getInstance().getSignature());

		img1 = (ImageView)findViewById(R.id.img1);
		// Registering img1 as slot 0 keeps slot indexes aligned with currentList.
		imageViewList.add(img1);
		img1.setOnClickListener(this);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int id = group.getCheckedRadioButtonId();
				RadioButton checkedRdioButton = (RadioButton)PostRepairActivity.this.findViewById(id);
				switch (id) {
				case R.id.radio1:
					privilege = "1";
					MLogUtil.dLogPrint("可见",privilege);
					break;

				case R.id.radio2:
					privilege = "0";
					MLogUtil.dLogPrint("可见",privilege);
					break;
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


	/**
	 * 处理选图(202)、预览中删除(203)、删除全部(204)的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);			
		MLogUtil.dLogPrint("照片地址");

		// Branches on resultCode rather than requestCode, because every launch here uses request
		// code 11 and only the child's result code tells them apart.
		switch (resultCode) {
        case PicSelActivity.RESULT_PICS:
        	MLogUtil.dLogPrint("选择");
        	tmpArrayList = (ArrayList<String>) data.getSerializableExtra("RESULT_PICS_ARRAY");
        	if(tmpArrayList != null){
        		currentList.addAll(tmpArrayList);
        		MLogUtil.dLogPrint("照片地址tmpArrayList",tmpArrayList.size());
        		MLogUtil.dLogPrint("照片地址currentList",currentList.size());
        	}
        	// Worked example: with only img1 and 2 photos picked, currentList is 2 and two slots
        	// are added, giving 3 slots with the last left empty as the add button. With 3 picked
        	// at once, the else branch adds 2 slots, so all 3 are filled.
        	if((currentList.size() < 3) && (imageViewList.size() < 3)){
        		if(tmpArrayList != null){
        			for (int i = 0; i < tmpArrayList.size(); i++) {
        				add_add_pic();
        			}
        		}
    		}else{
    			if(tmpArrayList.size() == 3){
    				for (int i = 0; i < tmpArrayList.size() - 1; i++) {
    					add_add_pic();
    				}
    			}
    		}
        	// Covers reaching three photos across several picks, e.g. 1 photo in 2 slots plus 2
        	// more picked: neither branch above adds a slot, so one is added here.
        	if((currentList.size() == 3) && (imageViewList.size() < 3)){
    			add_add_pic();
    		}

        	// Indexes imageViewList by currentList positions, so the steps above must leave at
        	// least as many slots as paths.
        	for (int i = 0; i < currentList.size(); i++) {
        		MLogUtil.dLogPrint(imageViewList.get(i).toString());
        		MLogUtil.dLogPrint(currentList.get(i));
        		BaseApplication.imageLoader.displayImage("file://" + currentList.get(i), imageViewList.get(i), Config.options);
        	}
            break;
        case SharePhotoPreviewActivity.RESULT_PICS:
        	//删除以后，重新添加来排序,跟选择的个数无关，跟照片预览中图片的个数有关
        	MLogUtil.dLogPrint("移除");
        	MLogUtil.dLogPrint("当前",currentList.size());
        	// The returned list is treated as the paths to drop from currentList.
        	tmpArrayList = (ArrayList<String>) data.getSerializableExtra("currentList");
        	MLogUtil.dLogPrint("当前删除",tmpArrayList.size());
        	currentList.removeAll(tmpArrayList);
        	MLogUtil.dLogPrint("删除后",currentList.size());
        	// Slots are rebuilt from scratch, so img1 leaves the layout and every slot after this
        	// is a new ImageView.
        	add_pic_layout.removeAllViews();
        	imageViewList.clear();

        	// Example: 3 photos with 1 removed leaves 2, giving 2 filled slots plus one empty
        	// slot. Removing all 3 leaves just the empty slot. The else branch runs only when 3
        	// paths remain, and then there is no empty slot.
        	if((currentList.size() < 3) && (imageViewList.size() < 3)){
        		if(tmpArrayList != null){
        			for (int i = 0; i < currentList.size(); i++) {
        				add_add_pic();
					}
        		}
        		add_add_pic();
        	}else{
        		if(currentList.size() == 3){
        			for (int i = 0; i < currentList.size(); i++) {
        				add_add_pic();
					}
        		}
        	}

        	for (int i = 0; i < currentList.size(); i++) {
        		BaseApplication.imageLoader.displayImage("file://" + currentList.get(i), imageViewList.get(i), Config.options);
        	}
        	break;
		// Everything was removed, so the screen returns to a single empty slot.
		case SharePhotoPreviewActivity.RESULT_PICS_ALL:
			MLogUtil.dLogPrint("移除所有");
			currentList.clear();
			imageViewList.clear();
			add_pic_layout.removeAllViews();
			add_add_pic();
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img1:
			bundle = new Bundle();
			// The picker may add only the remaining capacity; for example, 1 attached photo lets
			// it select 2.
			bundle.putInt("selectNum", 3 - currentList.size());
			// Slots show the add-photo image only as a background, so getDrawable stays null until
			// a photo is loaded into the slot, and that null marks the slot as empty.
			if(img1.getDrawable() == null){
				ActivityJump.JumpForResult(this, PicSelActivity.class, bundle, 11);
			}else{
				bundle = new Bundle();
				bundle.putInt("currentItem", 0);
				bundle.putSerializable("currentList", currentList);
				ActivityJump.JumpForResult(this, SharePhotoPreviewActivity.class, bundle, 11);
			}
			break;
		default:
			break;
		}
	}




	/**
	 * 添加图片布局并设置点击监听
	 */
	private void add_add_pic(){
		ImageView pic = new ImageView(context);
		// Adding to the list before sizing matters: the size check below sees the new slot's
		// position.
		imageViewList.add(pic);
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				bundle.putInt("selectNum", 3 - currentList.size());
				// Same empty-or-filled test as img1, but the preview opens at this slot's index in
				// imageViewList.
				if(((ImageView)v).getDrawable() == null){
					ActivityJump.JumpForResult(PostRepairActivity.this, PicSelActivity.class, bundle, 11);
				}else{
					bundle = new Bundle();
					bundle.putInt("currentItem", imageViewList.indexOf(v));
					bundle.putSerializable("currentList", currentList);
					ActivityJump.JumpForResult(PostRepairActivity.this, SharePhotoPreviewActivity.class, bundle, 11);
				}
			}
		});

		LinearLayout.LayoutParams add_pic_layoutParams = (LinearLayout.LayoutParams) ScreenAdapterUtil.getLayoutParams(img1);
		LinearLayout.LayoutParams  lp2 = new LinearLayout.LayoutParams(DisplayUtil.dp(50),DisplayUtil.dp(50));
		lp2.setMargins(DisplayUtil.dp(5), 0, DisplayUtil.dp(5), 0);
		// The slot that becomes the second entry gets a fixed 50dp square with 5dp side margins.
		// All other slots reuse img1's params.
		if(imageViewList.size() == 2){
			pic.setLayoutParams(lp2);
		}else{
			pic.setLayoutParams(add_pic_layoutParams);
		}
		pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		pic.setBackgroundResource(R.drawable.new_add_photo);
		add_pic_layout.addView(pic);
	}


	/**
	 * 提交报修
	 */
	private void postBBS(){
		String info_str = info.getText().toString();
		// When checkNoNUll returns true for the description, an error toast is shown and nothing
		// is sent.
		if (VerificationUtil.checkNoNUll(info_str)) {
			ToastUtil.showErrorToast(context, "请输入描述");
		}else{
			post.setEnabled(false);
			// Closes any dialog still open before showing the loading dialog, so only one is on
			// screen.
			AlertDialogUtil.closeDialog();
			AlertDialogUtil.showLoding(this);
			params = new RawParams();
			params.put("content", info_str);
			params.put("isAll", privilege);
			// Photos are sent as imgFile1 to imgFile3 by position, each value produced by
			// BitmapUtil.upLoad from the local path.
			for (int i = 0; i < currentList.size(); i++) {
				params.put("imgFile"+(i+1), BitmapUtil.upLoad(currentList.get(i)));
			}
			//用户为空时，小区默认为0，城市默认为116
			params.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
			params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
			// params.done() builds the request body that is posted to repairPosting.action.
			AsyncHttpClientUtil.post(context,"repairPosting.action", params.done(), new BaseResponseNoAlertDialogHandler(){
				@Override
				public void onFailure(int statusCode,
						Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode,headers, responseBody,error);
					AlertDialogUtil.closeDialog();
					post.setEnabled(true);
				}

				@Override
				public void onSuccess(int statusCode,
						Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					AlertDialogUtil.closeDialog();
					post.setEnabled(true);
					ReturnBean mReturnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
					// State code "0000" means success: a toast is shown, both community fragments
					// are refreshed if they are registered, and the screen closes. Any other code
					// shows the server's errMsg and leaves the form in place for another try.
					if (mReturnBean.getStateCode().equals("0000")) {
						ToastUtil.showErrorToast(BaseActivity.context, "提交成功");
						AllCommunityFragment allCommunityFragment = (AllCommunityFragment)FragmentUtil.getFragment("allCommunityFragment");
						MyCommunityFragment myCommunityFragment = (MyCommunityFragment)FragmentUtil.getFragment("myCommunityFragment");
						if(myCommunityFragment != null){
							myCommunityFragment.reFresh();
						}
						if(allCommunityFragment != null){
							allCommunityFragment.reFresh();
						}
						finish();
					} else {
						ToastUtil.showErrorToast(BaseActivity.context, mReturnBean.getErrMsg());
					}
				}
			});
		}
	}

}
