/*
 * Lets the user write a praise or complaint post, choose a topic from a grid, set who can see it,
 * attach up to three local photos and submit it to the server. The intent's "type" extra picks the
 * topic set, the title and the endpoint in onCreate. Photo paths in currentList and the thumbnail
 * slots in imageViewList are kept index-aligned: slot i shows path i, and a slot with no image
 * opens the picker. onActivityResult rebuilds the slots after the picker or preview returns.
 * postBBS sends everything, and on success refreshes the community fragments and closes the
 * screen.
 */
package com.belsavex.ehome.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.PraiseItemAdapter;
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
 * 发表表扬或投诉
 */
public class PostPraiseActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TitleBar titleBar;
	private EditText info;
	private RadioGroup radioGroup;
	private GridView gridView;
	private int type;
	private String adds;
	private LinearLayout add_pic_layout;
    private RoundedImageView head_img;
 	private TextView nickname,signature;
 	
 	private View post;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_praise);

		// The launching intent must carry extras with an int "type"; other values leave the title
		// unset and adds null.
		type = getIntent().getExtras()
				.getInt("type");
		// Type 2 is praise (its topics), type 3 a complaint.
		isPraise = (type == 2) ? true : false;
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(R.drawable.praise_item_selector);
		praiseItemAdapter = new PraiseItemAdapter(context, isPraise);
		// Defaults the topic to the first grid item, so a post sent without tapping the grid still
		// has a topic.
		typeName = (String) praiseItemAdapter.getItem(0);
		gridView.setAdapter(praiseItemAdapter);
		ScreenAdapterUtil.setGridViewHeightBasedOnChildren(gridView, 6);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				MLogUtil.iLogPrint((String) praiseItemAdapter.getItem(position));
				// The adapter only redraws the highlighted cell after notifyDataSetChanged, so
				// both calls are needed for the selection to show.
				praiseItemAdapter.setSeclection(position);

				typeName = (String) praiseItemAdapter.getItem(position);
				praiseItemAdapter.notifyDataSetChanged();
			}
		});
		praiseItemAdapter.setSeclection(0);
		gridView.setSelection(0);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setRightText("提交");
		titleBar.setRightLayout(View.VISIBLE);
		// Kept so postBBS can disable the submit text while a request is running, blocking a
		// second submission.
		post = titleBar.getRight_textView();
		// adds is the relative endpoint that postBBS hands to AsyncHttpClientUtil.post.
		switch (type) {
		case 2:
			titleBar.setTitleName("表扬");
			adds = "praiseUasPosting.action";
			break;
		case 3:
			titleBar.setTitleName("投诉");
			adds = "ComplaintPosting.action";
			break;
		default:
			break;
		}
		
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
		// A null or empty avatar URL falls back to the bundled default head image instead of going
		// to the image loader.
		if (User.getInstance().getImgUrl()==null || User.getInstance().getImgUrl().equals("")) {
			head_img.setImageResource(R.drawable.head);
		} else {
			BaseApplication.imageLoader.displayImage(User.getInstance()
					.getImgUrl(), head_img, Config.options);
		}
		nickname.setText(User.getInstance().getNickName());
		signature.setText(User.getInstance().getSignature());
		
		img1 = (ImageView) findViewById(R.id.img1);
		// img1 becomes slot 0, so imageViewList index 0 lines up with currentList index 0.
		imageViewList.add(img1);
		img1.setOnClickListener(this);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// Maps the checked radio to the "isAll" value: radio1 sends "1", radio2 sends "0".
				switch (radioButtonId) {
				case R.id.radio1:
					privilege = "1";
					MLogUtil.dLogPrint("可见", privilege);
					break;
				case R.id.radio2:
					privilege = "0";
					MLogUtil.dLogPrint("可见", privilege);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MLogUtil.dLogPrint("照片地址");
		// Branches on resultCode, not requestCode, because the picker and the preview are both
		// launched with request code 11.
		switch (resultCode) {
		// 选择图片返回
		case PicSelActivity.RESULT_PICS:
			MLogUtil.dLogPrint("选择");
			tmpArrayList = (ArrayList<String>)data.getSerializableExtra("RESULT_PICS_ARRAY");
			if (tmpArrayList != null) {
				currentList.addAll(tmpArrayList);
				MLogUtil.dLogPrint("照片地址tmpArrayList", tmpArrayList.size());
				MLogUtil.dLogPrint("照片地址currentList", currentList.size());
			}

			// Example: with only img1 and no photos, picking 2 gives currentList 2 and adds two
			// slots (3 in all), leaving slot 3 empty as the add button. Picking 3 at once skips
			// this branch and the next one adds 2 slots.
			if (currentList.size() < 3 && imageViewList.size() < 3) {
				if (tmpArrayList != null) {
					for (int i = 0; i < tmpArrayList.size(); i++) {
						
						add_add_pic();
					}
				}
			} else if (tmpArrayList.size() == 3) {
				for (int i = 0; i < tmpArrayList.size() - 1; i++) {
					add_add_pic();
				}
			}
			// Covers reaching three photos over several picks. With 1 photo and 2 slots, picking 2
			// more gives currentList 3, neither branch above adds a slot, and this adds the third.
			if (currentList.size() == 3 && imageViewList.size() < 3) {
				add_add_pic();
			}

			for (int i = 0; i < currentList.size(); i++) {
				MLogUtil.dLogPrint(imageViewList.get(i).toString());
				MLogUtil.dLogPrint(currentList.get(i));
				BaseApplication.imageLoader.displayImage("file://"
						+ currentList.get(i), imageViewList.get(i),
						Config.options);
			}

			break;
		// 预览中移除了部分图片
		case SharePhotoPreviewActivity.RESULT_PICS:
			MLogUtil.dLogPrint("移除");
			MLogUtil.dLogPrint("当前", currentList.size());
			tmpArrayList = (ArrayList<String>) data
					.getSerializableExtra("currentList");
			MLogUtil.dLogPrint("当前删除", tmpArrayList.size());
			// removeAll matches by path equality, so every entry equal to a returned path is
			// dropped.
			currentList.removeAll(tmpArrayList);
			MLogUtil.dLogPrint("删除后", currentList.size());
			add_pic_layout.removeAllViews();
			imageViewList.clear();
			// Rebuilds from scratch: one slot per remaining photo plus one empty slot for adding.
			// With exactly three photos, no empty slot is added.
			if (currentList.size() < 3&&imageViewList.size() < 3) {
				for (int i = 0; i < currentList.size(); i++) {
					add_add_pic();
				}
				add_add_pic();
			}else if(currentList.size() == 3){
				for (int i = 0; i < currentList.size(); i++) {
					add_add_pic();
				}
			}
			for (int i = 0; i < currentList.size(); i++) {
				BaseApplication.imageLoader.displayImage("file://"
						+ currentList.get(i), imageViewList.get(i),
						Config.options);
			}
			break;
		// 预览中移除了所有图片
		case SharePhotoPreviewActivity.RESULT_PICS_ALL:
			MLogUtil.dLogPrint("移除所有");
			currentList.clear();
			imageViewList.clear();
			add_pic_layout.removeAllViews();
			// With every photo gone, a single empty slot is left so the user can pick again.
			add_add_pic();
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img1:
			bundle = new Bundle();
			// selectNum is how many photos may still be picked, e.g. 3 - 1 = 2 after one photo is
			// chosen.
			bundle.putInt("selectNum", 3 - currentList.size());
			
			// getDrawable reads the image content, not the background, so a slot showing only its
			// add-photo background counts as empty and opens the picker.
			if (img1.getDrawable() == null) {
				ActivityJump.JumpForResult(this, PicSelActivity.class, bundle, 11);
			}else {
				// The preview gets a fresh bundle without selectNum and opens at the first photo.
				bundle = new Bundle();
				bundle.putInt(

						"currentItem", 0);
				bundle.putSerializable(
						"currentList" , currentList);
				ActivityJump.JumpForResult(this, SharePhotoPreviewActivity.class,
						bundle, 11);
			}
			
			break;
		}
	}

	/**
	 * Appends a thumbnail slot to add_pic_layout and to imageViewList, keeping the two in the same
	 * order. Its click handler behaves like img1: empty opens the picker, filled opens the preview
	 * at the slot's own index.
	 */
	private void add_add_pic() {
		
		ImageView child = new ImageView(context);
		imageViewList.add(child);
		child.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				bundle.putInt("selectNum", 3
						- currentList.size());
				if (((ImageView) v).getDrawable() == null) {
					ActivityJump.JumpForResult(PostPraiseActivity.this, PicSelActivity.class,
							bundle,
							11);
				} else {
					bundle = new Bundle();
					bundle.putInt("currentItem", imageViewList.indexOf(v));
					bundle.putSerializable("currentList",
							currentList);
					ActivityJump.JumpForResult(PostPraiseActivity.this,
							SharePhotoPreviewActivity.class, bundle,
							11);
				}
			}
		});
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ScreenAdapterUtil
				.getLayoutParams(img1);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				DisplayUtil.dp(50), DisplayUtil.dp(50));
		
		layoutParams2.setMargins(DisplayUtil.dp(5), 0, DisplayUtil.dp(5), 0);
		// The slot that becomes the second entry gets a fixed 50dp square with 5dp side margins;
		// every other slot reuses the params obtained for img1.
		if (imageViewList.size() == 2) {
			child.setLayoutParams(layoutParams2);
		}else {
			child.setLayoutParams(layoutParams);
		}
		child.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only the background is set, so getDrawable stays null until the image loader fills the
		// slot.
		child.setBackgroundResource(R.drawable.new_add_photo);
		add_pic_layout.addView(child);
	}

	private void postBBS() {
		String content = info.getText().toString();
		// A true result from checkNoNUll is treated as missing text; the post is refused with a
		// prompt and no request is made.
		if (VerificationUtil.checkNoNUll(content)) {
			ToastUtil.showErrorToast(context, "请输入描述");
		} else {
			post.setEnabled(false);
			AlertDialogUtil.closeDialog();
			AlertDialogUtil.showLoding(this);
			params = new RawParams();
			params.put("topic", typeName);
			params.put("content", content);
			params.put("isAll", privilege);
			// Photos are sent as imgFile1 to imgFile3, numbered from 1 in currentList order, each
			// value made by BitmapUtil.upLoad from the local path.
			for (int i = 0; i < currentList.size(); i++) {
				params.put("imgFile" + (i + 1),
						BitmapUtil.upLoad(currentList.get(i)));
			}
			// When User.getInstance() returns null, literal fallback ids are sent for commId and
			// cityId.
			params.put("commId", User.getInstance() == null?"0" : User.getInstance().getCommId());
			params.put("cityId", User.getInstance() == null?"116" : User.getInstance().getCityId());
			AsyncHttpClientUtil.post(context, adds, params.done(),
					new BaseResponseNoAlertDialogHandler() {

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							super.onFailure(statusCode, headers, responseBody,
									error);
							AlertDialogUtil.closeDialog();
							// The submit text is enabled again on failure, so the user can retry.
							post.setEnabled(true);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							AlertDialogUtil.closeDialog();
							post.setEnabled(true);
							ReturnBean returnBean = JSON.parseObject(new String(
									responseBody), ReturnBean.class);
							// Only stateCode "0000" counts as success; any other code shows the
							// server's errMsg and keeps the screen open so the input is not lost.
							if (returnBean.getStateCode().equals("0000")) {
								ToastUtil.showErrorToast(context, "提交成功");
								AllCommunityFragment allCommunityFragment = (AllCommunityFragment) FragmentUtil
										.getFragment("allCommunityFragment");
								MyCommunityFragment myCommunityFragment = (MyCommunityFragment) FragmentUtil
										.getFragment("myCommunityFragment");
								// Each community list fragment is refreshed only if FragmentUtil
								// currently holds it under that tag; a missing one is skipped.
								if (myCommunityFragment != null) {
									myCommunityFragment.reFresh();
								}
								if (allCommunityFragment != null) {
									allCommunityFragment.reFresh();
								}
								finish();
							} else {
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}
						}
						
					});
		}
	}

	private PraiseItemAdapter praiseItemAdapter;
	private boolean isPraise;
	private String typeName;
	private String topic;
	private ImageView img1;
	/**
	 * Local file paths of the chosen photos, at most three, in display order and aligned with
	 * imageViewList.
	 */
	private ArrayList<String> currentList = new ArrayList<String>();
	/**
	 * Holds the list most recently returned by the picker or the preview.
	 */
	private ArrayList<String> tmpArrayList;
	private ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
	/**
	 * Value sent as "isAll"; it stays "1" unless the radio group changes it.
	 */
	private String privilege = "1";
}
