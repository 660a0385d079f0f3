/*
 * Picks up to three images. startPhotoZoom opens the system crop activity, which writes its output
 * to a fixed temp file. Result reacts to each activity result: after a camera shot or gallery pick
 * it starts that crop, and once cropping returns it decodes the file, shows it in slot 1, 2 or 3
 * and uploads it. The Activity and views are static and shared by all instances. startPhotoZoom
 * must run before Result, which reuses the Activity it stored.
 */
package com.belsavex.ehome.util.camerautil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.util.bitmaputil.BitmapUtil;
import com.belsavex.ehome.util.datautil.SDUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.http.Header;

/**
 * 调用系统裁剪界面并上传图片
 */
public class CameraUtil {
	// 存放照片的文件夹
	public static final String PHOTOSAVAPATH = SDUtil.DCIMPath;

	// 裁剪后得到的图片的临时存放位置
	private static  Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file

	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Equals Activity.RESULT_CANCELED (0), so Result ignores cancelled activities; codes 1 to 3
	 * tag which step returned.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESOULT = 3;

	private String imgUrl1;
	private String imgUrl2;
	private String imgUrl3;

	/**
	 * Slot 1 fills element 0, slot 2 element 1 and slot 3 element 2; a slot with no successful
	 * upload stays null.
	 */
	private String[]  urlsList	=	new String[3];

	private  static	 ImageView      img1;
	private  static	 ImageView      img2;
	private  static	 ImageView      img3;

	private   static  TextView      dimg1;
	private   static  TextView      dimg2;
	private   static  TextView      dimg3;

	private File picture;

	private static Bitmap photo;
	private static Activity	mActivity;
	public static void startPhotoZoom(Activity activity, Uri uri) {
		mActivity = activity;
		MLogUtil.iLogPrint("进入报修缩放");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");

		// A 16:9 aspect at 540 wide gives 540 * 9 / 16 = 303.75, rounded to 304 pixels high.
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);
		intent.putExtra("outputX", 540);
		intent.putExtra("outputY", 304);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		// With return-data false the cropped image is not put in the result Intent; it is written
		// to imageUri, which Result decodes.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri	);
		activity.startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * index picks the slot, 1 to 3, where the image is shown and its URL stored; any other value
	 * still uploads but shows and stores nothing.
	 */
	public void Result(int requestCode, int resultCode, Intent data,final int index) {
		if (resultCode != NONE) {
			if (requestCode == PHOTOHRAPH) {
				picture = new File(PHOTOSAVAPATH + "/temp.jpg");
				MLogUtil.iLogPrint("创建文件",picture.getAbsolutePath());
				startPhotoZoom(mActivity, Uri.fromFile(picture));
			}

			if (data != null) {
				if (requestCode == PHOTOZOOM) {
					startPhotoZoom(mActivity, data.getData());
				}
				if (requestCode == PHOTORESOULT) {
					// The crop result is processed only when the returned Intent carries an extras
					// Bundle; otherwise nothing is shown or uploaded.
					Bundle extras = data.getExtras();
					if (extras != null) {
						extras.getInt("img");
						//从文件中获取bitmap对象
						if (imageUri !=null){
							photo	=	BitmapUtil.decodeUriAsBitmap(imageUri);
						}
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						setImg(photo,index);
						byte[] myByteArray = BitmapUtil.BitmapToBytes(photo,100);
						RequestParams	params	=	new RequestParams();
						ByteArrayInputStream is = new ByteArrayInputStream(myByteArray);
						AsyncHttpClient	mHttpClient	=	new AsyncHttpClient();
						// The server reads the image from the part named imgFile; the stream wraps
						// the bytes built just above.
						params.put("imgFile",is);
						mHttpClient.post(mActivity, "http://upload.example:8083/ehome/uploadBBSTopic.action", params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								String responseJson = new String(responseBody);
								ReturnBean resultRB = JSON.parseObject(responseJson, ReturnBean.class);

								// Only state code "0000" counts as success, and datas must then be
								// a JSONObject holding imgUrl; any other code is dropped without a
								// message.
								if (resultRB.getStateCode().equals("0000")){
									MLogUtil.iLogPrint("提交成功");
									String	utl	= ((JSONObject)resultRB.getDatas()).getString("imgUrl");
									switch (index){
										case 1:
											imgUrl1=utl;
											urlsList[0] = imgUrl1;
											MLogUtil.dLogPrint(utl);
											break;
										case 2:
											imgUrl2=utl;
											urlsList[1] = imgUrl2;
											MLogUtil.dLogPrint(utl);
											break;
										case 3:
											imgUrl3=utl;
											urlsList[2] = imgUrl3;
											MLogUtil.dLogPrint(utl);
											break;
									}
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								MLogUtil.iLogPrint("提交失败");
								Toast.makeText(mActivity, "图片上传失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}

			}

		}
	}
	/**
	 * Shows an image by URI in slot 1 to 3 without touching the matching TextView; other values of
	 * i do nothing.
	 */
	public static void setImg(Uri uri,int i){
		switch (i){
			case 1:
				img1.setImageURI(uri);
				break;
			case 2:
				img2.setImageURI(uri);
				break;
			case 3:
				img3.setImageURI(uri);
				break;
		}
	}


	/**
	 * Unlike the URI overload, this also makes the slot's TextView visible; the static views for
	 * slot i must be non-null or it throws NullPointerException.
	 */
	public static void setImg(Bitmap photo, int i) {
		switch (i){
			case 1:
				MLogUtil.iLogPrint("设置图片" + i);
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
		}
	}

}
