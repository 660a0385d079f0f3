/*
 * A screen for writing a post: it shows the current user's avatar, nickname and signature, and it
 * takes a text, a visibility choice and up to three photos. Tapping a photo slot stores the slot
 * in selectedImageSlot and opens a photo popup. The camera, gallery and crop results come back
 * through onActivityResult, keyed by PHOTOHRAPH, PHOTOZOOM and PHOTORESOULT. Each cropped photo is
 * shown in its slot and uploaded at once, and the returned URL is kept in urlsList. Pressing done
 * joins those URLs with commas and posts them with the text and privilege to BBSPosting.do.
 */
package com.belsavex.ehome.ui.activity.life;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.bitmaputil.BitmapUtil;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.datautil.SDUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.PopWindowUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.http.Header;

public class CarSharingActivity extends BaseActivity implements
		View.OnClickListener {

	// 拍照所得的相片的保存路径
	public static final String PHOTOSAVAPATH = SDUtil.DCIMPath;

	private TextView nickname, signature, done;
	private RoundedImageView head_img;
	private EditText info;
	private RadioGroup radioGroup;
	private RadioButton radio1;
	/**
	 * Sent as commId when posting. It is "all" by default or when radio1 is chosen, the user's
	 * community id when radio2 is chosen, and "0" if no User instance exists.
	 */
	private String privilege = "all";

	/**
	 * Taken from img1 before any photo is set, so it holds the layout's placeholder image, which
	 * the delete buttons put back.
	 */
	private Drawable currentDrawable;

	// 图片路径
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
	/**
	 * Target file for every crop result. All three slots share this one file, so each crop
	 * overwrites the previous one before it is decoded and uploaded.
	 */
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

	/**
	 * These views are static so the static setImg overloads can reach them; onCreate assigns them
	 * to the views of the most recently created instance.
	 */
	private static ImageView img1, img2, img3;
	private static TextView dimg1, dimg2, dimg3;
	/**
	 * The photo slot, 1 to 3, last tapped; the crop result is shown in and uploaded for this slot.
	 */
	private int selectedImageSlot = 1;
	private boolean isUp1, isUp2, isUp3;
	private String imgUrl1, imgUrl2, imgUrl3;
	private Bitmap photo;
	private File picture;
	/**
	 * Index 0 to 2 mirror photo slots 1 to 3. A null entry means nothing was uploaded for that
	 * slot, and "" that its photo was removed; neither is sent.
	 */
	private String[] urlsList = new String[3];
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on PHOTOHRAPH, PHOTOZOOM
	 * and PHOTORESOULT.
	 */
	public static final int NONE = 0;

	public static final int PHOTOHRAPH = 1; // 照相

	public static final int PHOTOZOOM = 2; // 缩放

	public static final int PHOTORESOULT = 3; // 结果

	public static final String IMAGE_UNSPECIFIED = "image/*"; // 文件格式

	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_sharing);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		head_img = (RoundedImageView) findViewById(R.id.head_img);
		signature = (TextView) findViewById(R.id.signature);
		signature.setText(User.getInstance().getSignature());
		nickname = (TextView) findViewById(R.id.nickname);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		// Checked before the listener below is attached, so no callback fires here; the default
		// privilege "all" already matches this button.
		radio1.setChecked(true);
		info = (EditText) findViewById(R.id.info);
		ScreenAdapterUtil.setViewHighSmall(head_img);
		BaseApplication.imageLoader.displayImage(User.getInstance()
				.getImgUrl(), head_img, Config.options);
		nickname.setText(User.getInstance().getNickName());
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		done = (TextView) findViewById(R.id.done);
		dimg1 = (TextView) findViewById(R.id.dimg1);
		dimg2 = (TextView) findViewById(R.id.dimg2);
		dimg3 = (TextView) findViewById(R.id.dimg3);

		dimg1.setOnClickListener(this);
		dimg2.setOnClickListener(this);
		dimg3.setOnClickListener(this);

		done.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		ScreenAdapterUtil.setViewHight18561(img1);
		ScreenAdapterUtil.setViewHight18561(img2);
		ScreenAdapterUtil.setViewHight18561(img3);
		// Must run before any photo is set, or a user photo would be captured as the placeholder.
		currentDrawable = img1.getDrawable();
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						switch (radioButtonId) {
						case R.id.radio1:
							privilege = "all";
							MLogUtil.dLogPrint("可见", privilege);
							break;

						case R.id.radio2:
							privilege = (User.getInstance()) == null ? "0"
									: User.getInstance().getCommId();
							MLogUtil.dLogPrint("可见", privilege);
							break;
						default:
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img1:
			selectedImageSlot = 1;
			// The slot is stored before the popup opens because the later activity result carries
			// no slot of its own.
			PopWindowUtil.showPhotoPop(context, selectedImageSlot);
			break;
		case R.id.img2:
			selectedImageSlot = 2;
			PopWindowUtil.showPhotoPop(context, selectedImageSlot);
			break;
		case R.id.img3:
			selectedImageSlot = 3;
			PopWindowUtil.showPhotoPop(context, selectedImageSlot);
			break;
		case R.id.done:
			// 提交
			StringBuilder sb = new StringBuilder();
			// Null and removed ("") slots are skipped and each URL gets a trailing comma. For
			// example, ["a", null, "c"] gives "a,c," before trimming.
			for (String url : urlsList) {
				if (url != null && !url.equals("")) {
					sb.append(url + ",");
				}
			}
			String imgUrls = sb.toString();
			// Drops the final comma: "a,c," (length 4) becomes "a,c". An empty builder has length
			// 0, and -1 > 0 is false, so it gives "".
			imgUrls = imgUrls.length() - 1 > 0 ? imgUrls.substring(0,
					imgUrls.length() - 1) : "";

			String content = info.getText().toString();
			// When the check reports the text as missing, an error toast is shown and break leaves
			// the switch without posting.
			if (VerificationUtil.checkNoNUll(content)) {
				ToastUtil.showErrorToast(context, "请输入描述");
				break;
			}

			// params is not declared in this class; a fresh RawParams is built for each submit.
			params = new RawParams();
			params.put("content", content);
			params.put("sId", "5");
			params.put("commId", privilege);
			params.put("imgUrls", imgUrls);
			AsyncHttpClientUtil.post(context, "BBSPosting.do", params.done(),
					new BaseResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							ReturnBean rb = JSON.parseObject(new String(
									responseBody), ReturnBean.class);
							// Only state code "0000" counts as success and closes the screen; any
							// other code shows the server's errMsg and keeps the draft.
							if (rb.getStateCode().equals("0000")) {
								ToastUtil.showErrorToast(context, "提交成功");
								CarSharingActivity.this.finish();
							} else {
								ToastUtil
										.showErrorToast(context, rb.getErrMsg());
							}
						}
					});
			break;

		case R.id.dimg1:
			// Puts the placeholder back and marks the slot "" so done skips it. Slots 2 and 3
			// below do the same.
			img1.setImageDrawable(currentDrawable);
			urlsList[0] = "";
			dimg1.setVisibility(View.GONE);
			break;
		case R.id.dimg2:
			img2.setImageDrawable(currentDrawable);
			urlsList[1] = "";
			dimg2.setVisibility(View.GONE);
			break;
		case R.id.dimg3:
			img3.setImageDrawable(currentDrawable);
			urlsList[2] = "";
			dimg3.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * A failed upload clears its slot as the slot's delete button does.
	 */
	private void resetImageSlot(int slot) {
		ToastUtil.showErrorToast(context, "图片上传失败，请重试");
		// Reuses the delete-button path: slot 2 picks dimg2, and onClick's R.id.dimg2 case clears
		// it. slot must be 1 to 3, or the array index is out of range.
		onClick(new View[]{dimg1, dimg2, dimg3}[slot - 1]);
	}

	/**
	 * 选择图片设置图片
	 * 
	 * @param photo
	 */
	public static void setImg(Bitmap photo, int WhichImg) {
		// Shows a chosen bitmap in slot 1, 2 or 3 and reveals that slot's delete button; any other
		// slot number does nothing.
		switch (WhichImg) {
		case 1:
			MLogUtil.iLogPrint("设置图片" + WhichImg);
			img1.setImageBitmap(photo);
			dimg1.setVisibility(View.VISIBLE);
			break;
		case 2:
			img2.setImageBitmap(photo);
			dimg2.setVisibility(View.VISIBLE);
			break;
		case 3:
			img3.setImageBitmap(photo);
			dimg3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择图片设置图片
	 * 
	 * @param uri
	 */
	public static void setImg(Uri uri, int WhichImg) {
		// Unlike the Bitmap overload, this one shows the image without revealing the delete
		// button; slot numbers other than 1 to 3 do nothing.
		switch (WhichImg) {
		case 1:
			img1.setImageURI(uri);
			break;
		case 2:
			img2.setImageURI(uri);
			break;
		case 3:
			img3.setImageURI(uri);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the system crop screen at a 16:9 ratio with a 540x304 output (540 / 16 * 9 = 303.75,
	 * rounded to 304). It writes a JPEG to imageUri and reports back with PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例

		intent.putExtra("aspectX", 16);

		intent.putExtra("aspectY", 9);

		// outputX,outputY 是剪裁图片的宽高

		intent.putExtra("outputX", 540);

		intent.putExtra("outputY", 304);

		intent.putExtra("scale", true);

		intent.putExtra("scaleUpIfNeeded", true);

		// With return-data false the crop result does not carry the bitmap, so onActivityResult
		// decodes it from imageUri instead.
		intent.putExtra("return-data", false);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		intent.putExtra("noFaceDetection", true); // no face detection

		startActivityForResult(intent, PHOTORESOULT);

	}

	/**
	 * Any result other than a cancel that is not returned early still reaches
	 * super.onActivityResult at the end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled camera, gallery or crop screen is ignored.
		if (resultCode == RESULT_CANCELED)
			return;

		// 拍照

		if (requestCode == PHOTOHRAPH) {
			MLogUtil.dLogPrint("拍照");
			// 设置文件保存路径
			picture = new File(PHOTOSAVAPATH + "/temp.jpg");
			MLogUtil.iLogPrint("创建文件", picture.getAbsolutePath());
			setImg(Uri.fromFile(picture), 0);
			startPhotoZoom(Uri.fromFile(picture));

		}

		// The gallery result below needs data; the crop is written to imageUri.
		if (data == null && requestCode != PHOTORESOULT)
			return;

		// 读取相册缩放图片

		if (requestCode == PHOTOZOOM) {
			MLogUtil.dLogPrint("读取缩放");
			// The gallery returns the picked image's URI in data, and that URI is passed to the
			// crop screen.
			startPhotoZoom(data.getData());

		}

		// 处理结果

		if (requestCode == PHOTORESOULT) {
			MLogUtil.dLogPrint("处理结果");
			Bundle extras = data != null ? data.getExtras() : null;
			// count comes from an "img" extra if one is present and is only logged.
			int count = extras != null ? extras.getInt("img") : 0;
			MLogUtil.dLogPrint("个数", count);
			// The crop file at imageUri is decoded when the crop succeeded.
			if (resultCode == RESULT_OK) {
				if (imageUri != null) {
					photo = BitmapUtil.decodeUriAsBitmap(imageUri);

				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				setImg(photo, selectedImageSlot);

				// The decoded crop is re-encoded at quality 100 and sent as the imgFile stream.
				byte[] myByteArray = BitmapUtil.BitmapToBytes(photo, 100);

				RequestParams params = new RequestParams();
				params.put("imgFile", new ByteArrayInputStream(myByteArray));
				// The slot is captured now so the callback updates the slot this upload began for,
				// even if the user taps another slot while it runs.
				final int slot = selectedImageSlot;
				client = new AsyncHttpClient();
				client.post(context,
						"http://api.example:8083/ehome/uploadBBSTopic.action",
						params, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								ReturnBean rb = JSON.parseObject(new String(
										responseBody), ReturnBean.class);
								// On "0000", the imgUrl field from datas becomes urlsList[slot -
								// 1], which done reads when posting.
								if (rb.getStateCode().equals("0000")) {
									String imgUrl;
									MLogUtil.iLogPrint("提交成功");
									JSONObject jo = (JSONObject) rb.getDatas();
									imgUrl = jo.getString("imgUrl");
									// The slot is the one the upload started for.
									switch (slot) {
									case 1:
										isUp1 = true;
										imgUrl1 = imgUrl;
										urlsList[0] = imgUrl1;
										MLogUtil.dLogPrint(imgUrl);
										break;
									case 2:
										isUp2 = true;
										imgUrl2 = imgUrl;
										urlsList[1] = imgUrl2;
										MLogUtil.dLogPrint(imgUrl);
										break;
									case 3:
										isUp3 = true;
										imgUrl3 = imgUrl;
										urlsList[2] = imgUrl3;
										MLogUtil.dLogPrint(imgUrl);
										break;
									default:
										break;
									}

								} else {
									// A non-success state code empties the slot so a photo that
									// failed to upload is not shown as attached.
									resetImageSlot(slot);
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// A network or HTTP failure also empties the slot and shows the
								// retry toast.
								resetImageSlot(slot);
							}
						});

			}

		}

		super.onActivityResult(requestCode, resultCode, data);

	}

}
