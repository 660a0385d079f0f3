/*
 * Lets the user write a post, attach up to three cropped pictures and send it with a chosen
 * visibility. Tapping an image records its slot in imageSlot and opens a photo popup. Camera or
 * gallery results return through onActivityResult, are previewed with the static setImg and sent
 * to a crop activity. The crop result is uploaded, and the returned URL is stored in urlsList at
 * index slot minus one. The done button joins the non-empty URLs with commas and posts them with
 * the text and the privilege picked in the radio group.
 */
package com.belsavex.ehome.ui.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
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
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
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

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private EditText info;

    private RoundedImageView head_img;// 头像
    private TextView signature;// 座右铭
    private TextView nickname;// 昵称
    private RadioGroup radioGroup;
    private RadioButton radio1;


    /**
     * Static so that the static setImg methods can reach them without an instance; they are
     * assigned in onCreate, so setImg only works after onCreate has run.
     */
    private static ImageView img1, img2, img3;
    private TextView done;
    private static TextView dimg1, dimg2, dimg3;

    /**
     * The placeholder drawable img1 has from the layout, captured before any picture is set; every
     * delete button restores its slot to this same drawable.
     */
    private Drawable currentDrawable;

    /**
     * 从本地相册取图片
     */
    public static final int PHOTOZOOM = 2;
    /**
     * 拍摄照片
     */
    public static final int PHOTOHRAPH = 1;
    public static final int NONE = 0;
    /**
     * 裁剪结果
     */
    public static final int PHOTORESOULT = 3;
    /**
     * 图片类型
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * 图片存储路径
     */
    public static final String PHOTOSAVAPATH = SDUtil.DCIMPath;
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// temp file

    private Bitmap photo;
    private File picture;

    /**
     * Slot 1, 2 or 3 that the current picture flow targets; image taps set it, and
     * onActivityResult reads it to place previews and uploads.
     */
    private int imageSlot = 1;// 设置图片的位置

    private String imgUrl1;
    private String imgUrl2;
    private String imgUrl3;
    private boolean isUp1;
    private boolean isUp2;
    private boolean isUp3;

    /**
     * Uploaded URL per slot at index slot minus one: null until an upload succeeds, "" after a
     * delete; the send step skips both.
     */
    private String[] urlsList = new String[3];
    /**
     * Sent as commId; starts as "all" to match radio1, which onCreate checks.
     */
    private String privilege = "all";// 可见权限

    /**
     * Output target for the crop activity; after a successful crop the result is decoded back from
     * here, not from the returned Intent.
     */
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        titleBar = ((TitleBar) findViewById(R.id.titlebar));

        head_img = (RoundedImageView) findViewById(R.id.head_img);
        signature = (TextView) findViewById(R.id.signature);
        signature.setText(User.getInstance().getSignature());
        nickname = (TextView) findViewById(R.id.nickname);

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        // Checked before the listener is attached further down, so this initial check does not run
        // it and privilege keeps its "all" default.
        radio1.setChecked(true);
        info = (EditText) findViewById(R.id.info);


        ScreenAdapterUtil.setViewHighSmall(head_img);
        BaseApplication.imageLoader.displayImage(User.getInstance().getImgUrl(), head_img, Config.options);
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

        // Taken before any picture replaces img1's content, so it still holds the layout
        // placeholder.
        currentDrawable = img1.getDrawable();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();

                RadioButton rb = (RadioButton) ShareActivity.this.findViewById(radioButtonId);


                switch (radioButtonId) {
                    case R.id.radio1:
                        privilege = "all";
                        MLogUtil.dLogPrint("可见", privilege);
                        break;
                    case R.id.radio2:
                        // Limits visibility to the user's community id, falling back to "0" when
                        // there is no User instance.
                        privilege = User.getInstance() == null ? "0" : User.getInstance().getCommId();
                        MLogUtil.dLogPrint("可见", privilege);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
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
            case R.id.img1:// 设置图片 1
                // The slot recorded here stays in effect until another image is tapped, and it
                // decides where later results land.
                imageSlot = 1;
                PopWindowUtil.showPhotoPop(context, imageSlot);
                break;
            case R.id.img2:// 设置图片 2
                imageSlot = 2;
                PopWindowUtil.showPhotoPop(context, imageSlot);

                break;
            case R.id.img3:// 设置图片 3
                imageSlot = 3;
                PopWindowUtil.showPhotoPop(context, imageSlot);
                break;

            case R.id.done:// 提交留言

                // Builds "url," for each slot that has an upload; for example {"a", "", "c"} gives
                // "a,c,".
                StringBuilder sb = new StringBuilder();
                for (String url : urlsList) {
                    if (url != null && !url.equals("")) {
                        sb.append(url + ",");
                    }
                }

                String list = sb.toString();
                String imgUrls = "";
                // Drops the trailing comma, so "a,c," becomes "a,c"; with no uploads the builder
                // is empty, 0 - 1 is not positive, and imgUrls stays "".
                if ((list.length() - 1) > 0) {
                    imgUrls = list.substring(0, list.length() - 1);
                }

                String content = info.getText().toString();
                // When the check returns true, the post is refused with a toast and no request is
                // sent.
                if (VerificationUtil.checkNoNUll(content)) {
                    ToastUtil.showErrorToast(context, "请输入描述");
                    return;
                }
                params = new RawParams();
                params.put("content", content);// 分享内容
                params.put("sId", "1");// 圈子id

                // The radio group's choice: "all" or a community id.
                params.put("commId", privilege);// 可见范围
                params.put("imgUrls", imgUrls);
                // The post is sent with the joined URLs as they stand at this moment, so uploads
                // still in flight are not included.
                AsyncHttpClientUtil.post(context, "BBSPosting.do", params.done(), new BaseResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        // A response whose state code equals "0000" counts as success; any other
                        // code shows the server's errMsg and keeps the screen open.
                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        // 判断返回
                        if (returnBean.getStateCode().equals("0000")) {
                            ToastUtil.showErrorToast(context, "提交成功");
                            // Sets the same flag on ShareNewFragment that the back key sets, and
                            // does so before finish.
                            ShareNewFragment.getInstance().setFROMSHARE(true);
                            finish();
                        } else {
                            ToastUtil.showErrorToast(context, returnBean.getErrMsg());

                        }
                    }
                });
                break;
            // Delete for slot 1: restores the placeholder and blanks the URL so the join skips it;
            // slots 2 and 3 below do the same at their own indexes.
            case R.id.dimg1:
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

            default:
                break;
        }
    }

    /**
     * A failed upload clears its slot as the slot's delete button does.
     */
    private void resetImageSlot(int slot) {
        ToastUtil.showErrorToast(context, "图片上传失败，请重试");
        // Maps slot 1–3 to dimg1–dimg3 (slot 2 gives dimg2) and routes it through onClick, so the
        // reset follows the delete button's path.
        onClick(new View[]{dimg1, dimg2, dimg3}[slot - 1]);
    }

    /**
     * 显示新图片
     */
    public static void setImg(Bitmap photo, int imageSlot) {
        switch (imageSlot) {
            case 1:
                MLogUtil.iLogPrint("设置图片" + imageSlot);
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
     * Sets the picture from a Uri but, unlike the Bitmap overload, leaves the delete button's
     * visibility as it was.
     */
    public static void setImg(Uri photo, int imageSlot) {
        switch (imageSlot) {
            case 1:
                // 设置图片
                img1.setImageURI(photo);
                break;
            case 2:
                img2.setImageURI(photo);

                break;
            case 3:
                img3.setImageURI(photo);
                break;

            default:
                break;
        }
    }

    // 更改这里 图片的比例
    public void startPhotoZoom(Uri uri) {
        // Opens the system crop action on the picked picture; its result returns with request code
        // PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 16);
        // A 16:9 ratio, which matches the output size below.
        intent.putExtra("aspectY", 9);
        // outputX outputY 是裁剪图片宽高

        intent.putExtra("outputX", 540);
        // 540 × 9 / 16 = 303.75, rounded up to 304 so the output keeps the same 16:9 ratio as the
        // crop box.
        intent.putExtra("outputY", 304);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 不通过 Intent 返回 Bitmap，结果写入 imageUri
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 设置输出路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NONE is 0, the same value as RESULT_CANCELED, so cancelled returns are ignored entirely,
        // including the call to super.
        if (resultCode != NONE) {
            // 拍照返回
            if (requestCode == PHOTOHRAPH) {
                // This branch comes before the null-data check, so a camera return proceeds even
                // when it carries no Intent data.
                MLogUtil.dLogPrint("拍照");
                // The camera result is read back from temp.jpg in PHOTOSAVAPATH, not from the
                // Intent.
                picture = new File(PHOTOSAVAPATH + "/temp.jpg");
                MLogUtil.iLogPrint("创建文件", picture.getAbsolutePath());
                // Decoded through BitmapUtil with bounds 270 and 480; the preview is shown before
                // cropping, so the slot shows something while the crop runs.
                photo = BitmapUtil.getBitmapFromFile(picture, 270, 480);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                setImg(photo, imageSlot);
                // The picture is cropped next; the crop result (PHOTORESOULT) uploads it.
                startPhotoZoom(Uri.fromFile(picture));
            }

            // The crop result needs no data: the crop is written to imageUri.
            if (data == null && requestCode != PHOTORESOULT) {
                return;
            }
            // 从相册选取返回

            if (requestCode == PHOTOZOOM)

            {
                MLogUtil.dLogPrint("读取缩放");
                // A gallery return carries the picked picture's Uri in data; the null check above
                // guarantees data exists here.
                photo = BitmapUtil.getBitmapFromURI(data.getData(), 270, 480);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                setImg(photo, imageSlot);
                // The picture is cropped next; the crop result (PHOTORESOULT) uploads it.
                startPhotoZoom(data.getData());
            }
            if (requestCode == PHOTORESOULT)

            {
                MLogUtil.dLogPrint("处理结果");
                // 处理裁剪后的结果
                Bundle extras = data != null ? data.getExtras() : null;
                // Read only for logging; it stays 0 when the crop returns no extras.
                int count = extras != null ? extras.getInt("img") : 0;
                MLogUtil.dLogPrint("个数", count);
                // Only RESULT_OK uploads; any other non-cancel code leaves the uncropped preview
                // in place.
                if (resultCode == RESULT_OK) {
                    // The crop was asked to write into imageUri, so the cropped picture is decoded
                    // from there and replaces the uncropped preview.
                    if (imageUri != null) {
                        photo = BitmapUtil.decodeUriAsBitmap(imageUri);
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    // 设置图片
                    setImg(photo, imageSlot);

                    // The upload body is the cropped bitmap at quality 100; the earlier quality-50
                    // stream is not sent.
                    byte[] bytes = BitmapUtil.BitmapToBytes(photo, 100);

                    RequestParams params = new RequestParams();
                    params.put("imgFile", new ByteArrayInputStream(bytes));

                    // Captured now because imageSlot can change if the user taps another image
                    // before the upload responds; the callbacks use this copy.
                    final int slot = imageSlot;
                    client = new AsyncHttpClient();
                    // A separate multipart POST with the picture as the "imgFile" stream; it runs
                    // in parallel with any other slot's upload.
                    client.post(context, "http://www.upload-host.example:8083/ehome/uploadBBSTopic.action", params,
                            new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                                    // 判断返回
                                    if (returnBean.getStateCode().equals("0000")) {

                                        MLogUtil.iLogPrint("提交成功");
                                        // On success, datas is read as a JSON object whose
                                        // "imgUrl" becomes this slot's URL for the next post.
                                        String imgUrl = ((JSONObject) returnBean.getDatas()).getString("imgUrl");
                                        // The slot is the one the upload started for.
                                        switch (slot) {
                                            case 1:
                                                ShareActivity.this.isUp1 = true;
                                                ShareActivity.this.imgUrl1 = imgUrl;
                                                urlsList[0] = imgUrl1;
                                                MLogUtil.dLogPrint(imgUrl);
                                                break;
                                            case 2:
                                                ShareActivity.this.isUp2 = true;
                                                ShareActivity.this.imgUrl2 = imgUrl;
                                                urlsList[1] = imgUrl2;
                                                MLogUtil.dLogPrint(imgUrl);

                                                break;
                                            case 3:
                                                ShareActivity.this.isUp3 = true;

                                                ShareActivity.this.imgUrl3 = imgUrl;
                                                urlsList[2] = imgUrl3;
                                                MLogUtil.dLogPrint(imgUrl);
                                                break;

                                            default:
                                                break;
                                        }
                                    } else {
                                        // A non-"0000" state clears the slot just like a network
                                        // failure does.
                                        resetImageSlot(slot);
                                    }
                                }

                                @Override
                                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                                    // Transport or HTTP failure: the preview is removed and the
                                    // slot's URL is blanked.
                                    resetImageSlot(slot);
                                }
                            });
                }
            }
            // Reached for every non-cancel result, after the local handling above.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same ShareNewFragment flag as a successful post, finishes the screen and
        // returns true to consume the key; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShareNewFragment.getInstance().setFROMSHARE(true);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
