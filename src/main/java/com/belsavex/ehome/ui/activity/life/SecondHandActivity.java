/*
 * Lets the user write a post with a description, a visibility choice and up to three photos, then
 * submits it. Tapping an image slot records the slot in imageSlot and opens the photo popup. That
 * popup's result comes back through onActivityResult, is cropped to 16:9 into imageUri, shown in
 * the slot by the static setImg, and uploaded at once. The URL the server returns is stored in
 * urlsList at index slot minus 1. The done button joins the stored URLs with commas and posts them
 * with the description and privilege; a failed upload goes through resetImageSlot back into
 * onClick.
 */
package com.belsavex.ehome.ui.activity.life;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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

/**
 * 二手市场
 */
public class SecondHandActivity extends BaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	private RadioGroup radioGroup;
	private RadioButton radio1;
	private TextView nickname;
	private TextView signature;
    private EditText info;
	private RoundedImageView head_img;
	/**
	 * Static so that the static setImg methods can reach the views without an instance; each
	 * onCreate reassigns them to the newest screen's views.
	 */
	private static ImageView img1,img2,img3;
	private static TextView dimg1,dimg2,dimg3;
	private TextView done;
	/**
	 * The placeholder taken from img1 in onCreate; every delete button puts this same drawable
	 * back into its own slot.
	 */
	private Drawable currentDrawable;
	/**
	 * Set only on a successful upload; the submitted list is built from urlsList, not from these.
	 */
	private boolean isUp1,isUp2,isUp3;
	private String imgUrl1,imgUrl2,imgUrl3;

	private File picture;
	private Bitmap photo;
	
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
	/**
	 * Target the crop writes to; onActivityResult decodes the chosen photo from here.
	 */
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);// 照片路径
	
	public static final String IMAGE_UNSPECIFIED = "image/*";// 参数
	public final static String PHOTOSAVAPATH = SDUtil.DCIMPath;// 照片文件夹路径
	/**
	 * PHOTOHRAPH and PHOTOZOOM are the request codes onActivityResult handles from the photo
	 * popup; PHOTORESOULT is the one startPhotoZoom uses.
	 */
	public static final int NONE = 0;// 参数
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果

	/**
	 * Tapping img1..img3 sets this to 1..3 before the photo popup opens. An upload keeps the slot
	 * it started for.
	 */
	private int imageSlot = 1;//当前操作的图片槽
	/**
	 * Index is slot minus 1. Null means nothing was uploaded; a delete button stores "" instead.
	 * Both are left out: {"a", null, "c"} and {"", "a", "c"} are sent as "a,c".
	 */
	private String[] urlsList =new String[3];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_hand);
		
		titleBar = (TitleBar)findViewById(R.id.titlebar);
		head_img = (RoundedImageView)findViewById(R.id.head_img);
		signature = (TextView)findViewById(R.id.signature);
		signature.setText(User.getInstance().getSignature());
		nickname = (TextView)findViewById(R.id.nickname);
		radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
		radio1 = (RadioButton)findViewById(R.id.radio1);
		// Checked before the listener is attached below, so no callback fires and privilege keeps
		// its default "all".
		radio1.setChecked(true);
        info = (EditText)findViewById(R.id.info);
		ScreenAdapterUtil.setViewHighSmall(head_img);
		BaseApplication.imageLoader.displayImage(User.getInstance().getImgUrl(), head_img, Config.options);
		
		nickname.setText(User.getInstance().getNickName());
		
		img1 = (ImageView)findViewById(R.id.img1);
		img2 = (ImageView)findViewById(R.id.img2);
		img3 = (ImageView)findViewById(R.id.img3);
		done = (TextView)findViewById(R.id.done);
		dimg1 = (TextView)findViewById(R.id.dimg1);
		dimg2 = (TextView)findViewById(R.id.dimg2);
		dimg3 = (TextView)findViewById(R.id.dimg3);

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
       
		// Read before any photo is set, so it holds the layout's empty image.
		currentDrawable = img1.getDrawable();
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			    int radioButtonId = group.getCheckedRadioButtonId();  
			    RadioButton rb = (RadioButton) SecondHandActivity.this.findViewById(radioButtonId); 
				switch (radioButtonId) {
				
				case R.id.radio1:
					privilege ="all";
					MLogUtil.dLogPrint("可见", privilege);
					break;
					
				case R.id.radio2:
					// Limits the post to the user's community id, or sends "0" when there is no
					// User instance.
					privilege =User.getInstance()==null?"0":User.getInstance().getCommId();
					MLogUtil.dLogPrint("可见", privilege);
					break;
				default:
					break;
				}
				
			}
		});
		
	}
	
	/**
	 * Sent as commId on submit; "all" matches radio1, which is checked at start.
	 */
	private String privilege = "all";
	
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
			imageSlot =1;
			// The slot is also handed to the popup along with being kept in imageSlot.
			PopWindowUtil.showPhotoPop(context, imageSlot);
			break;
		case R.id.img2:
			imageSlot =2;
			PopWindowUtil.showPhotoPop(context, imageSlot);
			break;
		case R.id.img3:
			imageSlot =3;
			PopWindowUtil.showPhotoPop(context, imageSlot);
			break;
			
		case R.id.done://已完成
			StringBuilder stringBuilder =new StringBuilder();
			// Each kept URL gets a trailing comma, so {"a", null, "c"} builds "a,c," and the
			// substring below drops the last character to give "a,c".
			for (String url: urlsList) {
				if (url!=null && !url.equals("")) {
					stringBuilder.append(url+",");
				}
			}
			String str =stringBuilder.toString();
			String str2 ="";
			// With no URLs str is empty, length minus 1 is -1, and imgUrls goes out as ""; any
			// non-empty str has at least two characters, so the cut always leaves the URL text.
			if (str.length()-1>0) {
				 str2 =str.substring(0, str.length()-1);
			}
			String temp = info.getText().toString();
			
			// A true result from VerificationUtil.checkNoNUll stops the submit with a toast before
			// any request is built.
			if (VerificationUtil.checkNoNUll(temp)) {
				ToastUtil.showErrorToast(context, "请输入描述");
				return;
			}
			
		
			// Photos are uploaded when chosen, so only their URLs are sent here; a slot whose
			// upload has not finished yet has nothing in urlsList and is left out.
			params = new RawParams();
			params.put("content", temp);
			params.put("sId", "6");  
			params.put("commId", privilege);
			params.put("imgUrls", str2);  
			
			AsyncHttpClientUtil.post(context, "BBSPosting.do", params.done(), new BaseResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
					// Only "0000" closes the screen; any other code shows the server's errMsg and
					// keeps the form so the user can submit again.
					if (returnBean.getStateCode().equals("0000")) {
						ToastUtil.showErrorToast(context, "提交成功");
						finish();
					}else {
						ToastUtil.showErrorToast(context, returnBean.getErrMsg());
					}
				}
			});
			break;
		case R.id.dimg1:
			img1.setImageDrawable(currentDrawable);
			// Restores the placeholder, marks the slot as removed so submit skips it, and hides
			// the delete button until setImg shows it again for a new photo.
			urlsList[0]="";
			dimg1.setVisibility(View.GONE);
			break;
		case R.id.dimg2:
			img2.setImageDrawable(currentDrawable);
			urlsList[1]="";
			dimg2.setVisibility(View.GONE);
			break;
		case R.id.dimg3:
			img3.setImageDrawable(currentDrawable);
			urlsList[2]="";
			dimg3.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * A failed upload clears its slot as the slot's delete button does.
	 */
	private void resetImageSlot(int slot) {
		ToastUtil.showErrorToast(context, "图片上传失败，请重试");
		// Maps slot 1..3 to dimg1..dimg3, so slot 2 clicks dimg2 and takes the same path as
		// tapping that delete button.
		onClick(new View[]{dimg1, dimg2, dimg3}[slot - 1]);
	}

	/**
	 * Shows the bitmap and reveals the slot's delete button; slot numbers other than 1 to 3 change
	 * nothing.
	 */
	public static void setImg(Bitmap bitmap,int slot){
		switch (slot) {
		case 1:
			MLogUtil.iLogPrint("设置图片"+slot);
			img1.setImageBitmap(bitmap);
			dimg1.setVisibility(View.VISIBLE);
			break;
		case 2:
			img2.setImageBitmap(bitmap);
			dimg2.setVisibility(View.VISIBLE);
			break;
		case 3:
			img3.setImageBitmap(bitmap);
			dimg3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the image only; unlike the Bitmap version it leaves the delete button as it is.
	 */
	public static void setImg(Uri imageUri,int slot){
		switch (slot) {
		case 1:
			img1.setImageURI(imageUri);
			break;
		case 2:
			img2.setImageURI(imageUri);
			break;
		case 3:
			img3.setImageURI(imageUri);
			break;
		default:
			break;
		}
	}

	/** 裁剪图片 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a 16:9 crop at 540 by 304 pixels (540 × 9 / 16 = 303.75, rounded up to 304).
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);
		intent.putExtra("outputX", 540);
		intent.putExtra("outputY", 304);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// With return-data false the crop is not returned in the Intent; the "output" extra makes
		// the crop app write the JPEG to imageUri.
		intent.putExtra("return-data", false);
		intent.putExtra("output", imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode != RESULT_CANCELED) {
			// A camera shot is expected at PHOTOSAVAPATH/temp.jpg and is sent straight on to
			// cropping.
			if (requestCode == PHOTOHRAPH) {
				MLogUtil.dLogPrint("拍照");
				picture = new File(PHOTOSAVAPATH + "/temp.jpg");
				MLogUtil.iLogPrint("创建文件", picture.getAbsolutePath());
				startPhotoZoom(Uri.fromFile(picture));
			}

			// The crop result needs no data: the crop is written to imageUri.
			if (data != null || requestCode == PHOTORESOULT) {

				// A gallery pick carries the chosen image's Uri in data, which is passed to the
				// crop.
				if (requestCode == PHOTOZOOM) {
					MLogUtil.dLogPrint("读取缩放");
					startPhotoZoom(data.getData());
				}

				if (requestCode == PHOTORESOULT) {
					MLogUtil.dLogPrint("处理结果");
					Bundle extras = data != null ? data.getExtras() : null;
					// tt is only logged; the upload does not use it.
					int tt = extras != null ? extras.getInt("img") : 0;
					MLogUtil.dLogPrint("个数",tt);

					// The crop result is used when the crop succeeded. The bitmap itself is read
					// from imageUri.
					if (resultCode == RESULT_OK) {
						if (imageUri != null) {
							// Reads back the crop that startPhotoZoom asked to be written to
							// imageUri.
							photo = BitmapUtil.decodeUriAsBitmap(imageUri);
						}

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						setImg(photo,imageSlot);


						// The bitmap goes at JPEG quality 100 as a stream under the form field
						// "imgFile".
						byte[] imgData = BitmapUtil.BitmapToBytes(photo, 100);
						RequestParams params2 =new RequestParams();
						params2.put("imgFile" ,new ByteArrayInputStream(imgData));

						// Copied because the user may tap another slot before the response
						// arrives: an upload started for slot 1 still fills urlsList[0] even if
						// imageSlot is 3 by then.
						final int slot = imageSlot;
						// A new client is made for each upload, so several photos can upload at
						// the same time.
						client =new AsyncHttpClient();

						client.post(context,"http://app.example:8083/ehome/uploadBBSTopic.action",params2, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers,
												  byte[] responseBody) {
								// "0000"为成功
								ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
								if (returnBean.getStateCode().equals("0000")) {
                                    MLogUtil.iLogPrint("提交成功");
									// The slot is the one the upload started for.
									switch (slot) {
										case 1:
											isUp1 = true;
											// The server's datas object is read as a JSONObject,
											// and its imgUrl is both kept in imgUrl1 and put into
											// the list used by submit.
											imgUrl1=((JSONObject)returnBean.getDatas()).getString("imgUrl");
											urlsList[0]=imgUrl1;
											MLogUtil.dLogPrint(imgUrl1);
											break;
										case 2:
											isUp2 = true;
											 imgUrl2=((JSONObject)returnBean.getDatas()).getString("imgUrl");
											urlsList[1]=imgUrl2;
											MLogUtil.dLogPrint(imgUrl2);
											break;
										case 3:
											isUp3 = true;
											imgUrl3=((JSONObject)returnBean.getDatas()).getString("imgUrl");
											urlsList[2]=imgUrl3;
											MLogUtil.dLogPrint(imgUrl3);
											break;
										default:
											break;
									}
								} else {
									// A response whose code is not "0000" counts as a failure and
									// empties the slot, so the shown photo is never posted without
									// a URL.
									resetImageSlot(slot);
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								// Network or HTTP errors clear the slot the same way as a rejected
								// upload.
								resetImageSlot(slot);
							}
						});
					}
				}
			// Reached only when the result was not cancelled and data is non-null or it is the crop's.
			super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
