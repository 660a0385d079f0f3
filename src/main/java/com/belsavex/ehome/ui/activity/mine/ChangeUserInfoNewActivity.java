/*
 * Edits the logged-in user's profile (nickname, signature, birthday, gender, profession and
 * community) and the avatar. onCreate fills the views from the User singleton. Clicks open pickers
 * (a date dialog, a gender list, a profession popup, the community screen and a photo popup) that
 * write back into the views and into a few fields. The title bar's save button runs changUserInfo,
 * which reads the views, checks the nickname, posts updateUser.do and, on success, copies the
 * values into User. Camera or gallery photos go through the system crop activity, and postUserImg
 * uploads the cropped bitmap on its own. The avatar view and bitmap are static so that the static
 * setImg methods can reach them.
 */
package com.belsavex.ehome.ui.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.CityNetData;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.fragment.mine.NewMineFragment;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.bitmaputil.BitmapUtil;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.datautil.SDUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;

public class ChangeUserInfoNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so that setImg works without an instance; it refers to the view of the most recently
     * created activity.
     */
    private static ImageView head_img;  // 头像

    private TextView profession;        // 职业
    private TextView community;         // 小区
    private EditText nickname;          // 昵称
    private EditText signature;         // 签名信息
    private TextView birthday;          // 生日
    private TextView gender;            // 性别
    private TextView later;             // 稍后完善
    /**
     * Set from the community picker result; only its name is shown here.
     */
    private CityNetData communityData;  // 小区地址
    private String userId;              // 用户ID 用于上传头像

    //拍照保存路径
    public static final String PHOTOSAVAPATH = SDUtil.DCIMPath;
    //Intent的启动模式判断变量
    public static final int NONE = 0;
    //调用相机拍照
    public static final int PHOTOHRAPH = 1;
    //剪切图片
    public static final int PHOTORESOULT = 3;
    //调用相册
    public static final int PHOTOZOOM = 2;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private File picture;
    /**
     * Last picked avatar bitmap; postUserImg uploads it, or the default head drawable when it is
     * null.
     */
    private static Bitmap photo;        // 头像bitmap
    private TitleBar titleBar;
    private LinearLayout back;

    /**
     * Filled from the views by changUserInfo and sent by postUserData; genderv is instead set
     * directly, to 0 or 1, by onCreate and by the gender dialog.
     */
    private String birthdayv;
    private String genderv;
    private String nicknamev;
    private String professionv;
    private String signaturev;
    /**
     * Holds the encoded avatar JPEG for the latest upload.
     */
    byte[] myByteArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info_new);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.VISIBLE);
        titleBar.setRightText("保存");
        // The title bar's right text button is what triggers saving.
        titleBar.setCallBack(new TitleBar.rightCallBack() {
            @Override
            public void rightOnClick() {
                changUserInfo();
            }
        });

        back = (LinearLayout) findViewById(R.id.back);
        head_img = (ImageView) findViewById(R.id.head_img);
        community = (TextView) findViewById(R.id.community);  // 小区
        // Read once here; both updateUser.do and the avatar upload send this id.
        userId = User.getInstance().getUserId(); // 用于上传头像
        profession = (TextView) findViewById(R.id.profession); // 选择职业相关信息
        signature = (EditText) findViewById(R.id.signature);
        nickname = (EditText) findViewById(R.id.nickname);
        gender = (TextView) findViewById(R.id.gender);
        birthday = (TextView) findViewById(R.id.birthday);
        community.setOnClickListener(this);
        birthday.setOnClickListener(this);
        back.setOnClickListener(this);
        head_img.setOnClickListener(this);
        gender.setOnClickListener(this);
        profession.setOnClickListener(this);

        // A missing or empty image URL falls back to the bundled head drawable.
        if (User.getInstance().getImgUrl() != null && !(User.getInstance().
                getImgUrl().equals(""))) {
            BaseApplication.imageLoader.displayImage(
                    User.getInstance().getImgUrl(), head_img, Config.options);
        } else {
            head_img.setImageResource(R.drawable.head);
        }
        community.setText(User.getInstance().getCommName());
        nickname.setText(User.getInstance().getNickName());
        signature.setText(User.getInstance().getSignature());
        birthday.setText(User.getInstance().getBirthday());
        profession.setText(User.getInstance().getProfession());  // 职业记录
        // Only the exact string 0 maps to male; any other value shows female and sets genderv to
        // 1.
        if (User.getInstance().getGender().equals("0")) {
            gender.setText("男");
            genderv = "0";
        } else {
            gender.setText("女");
            genderv = "1";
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
        // Checking the view's context means that when an older instance is destroyed after a newer
        // one was created, the newer instance's view and photo stay in place.
        if (head_img != null && head_img.getContext() == this) {
            head_img = null;
            photo = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img:
                MLogUtil.iLogPrint("头像");
                // Opens the photo source popup; the crop and upload steps continue in
                // onActivityResult.
                PopWindowUtil.showPhotoPop(context);
                break;
            case R.id.done:
                changUserInfo();
                break;
            case R.id.community:
                // 跳转到小区选择界面
                bundle = new Bundle();
                bundle.putInt("type", 2);
                // onActivityResult matches request code 4, expects result code 4 as well, and
                // reads a serializable CityNetData from the data extra.
                ActivityJump.JumpForResult(this,
                        ChangeCityActivity.class, bundle, 4);
                break;
            case R.id.birthday:
                // 生日弹出选择
                int year = 2015;
                int dayOfMonth = 1;
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, 0, onDateStartListener, year, 0, dayOfMonth);
                datePickerDialog.show();
                break;
            case R.id.profession:
                // 弹出职业选择
                professionv = PopWindowUtil.showSelectPop(context);
                break;

            case R.id.gender:
                // 弹出选择性别
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择性别");
                final String[] items = {"男", "女"};
                // Item 0 is preselected whatever the current gender is; a choice updates both the
                // label and genderv and closes the dialog at once.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            gender.setText("男");
                            genderv = "0";
                        } else {
                            gender.setText("女");
                            genderv = "1";
                        }
                        dialog.dismiss(); //关闭dialog
                    }
                });

                Dialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.later:
                ((Activity) context).finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The community result and the photo results are checked separately; request code 4
        // matches none of the photo codes, so only this block handles it.
        if (requestCode == 4 && resultCode == 4) {  // 社区更改
            communityData = (CityNetData) data.getSerializableExtra("data");
            if (communityData.getComName() != null) {
                community.setText(communityData.getComName());
            }
        }
        // The camera case needs no data Intent because the image is read back from temp.jpg.
        if (resultCode != NONE) {
            if (requestCode == PHOTOHRAPH) {
                // Shows the raw shot first, then hands the same file to the crop activity, whose
                // result comes back as PHOTORESOULT.
                picture = new File(PHOTOSAVAPATH + "/temp.jpg");
                MLogUtil.iLogPrint("创建文件", picture.getAbsolutePath());
                setImg(Uri.fromFile(picture));
                startPhotoZoom(Uri.fromFile(picture));
            }

            if (data != null) {
                if (requestCode == PHOTOZOOM) {
                    // A gallery pick arrives as a Uri in the Intent and goes straight to cropping.
                    startPhotoZoom(data.getData());
                }
                if (requestCode == PHOTORESOULT) {
                    // 处理结果
                    Bundle extras = data.getExtras();
                    // Because startPhotoZoom sets return-data, the crop activity returns the
                    // bitmap in the data extra; if the extras or the bitmap are missing, the
                    // avatar stays as it was and nothing is uploaded.
                    Bitmap cropped = extras != null ? (Bitmap) extras.getParcelable("data") : null;
                    if (cropped != null) {
                        photo = cropped;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        head_img.setImageBitmap(photo);
                        // The upload happens right after the crop, separately from the save
                        // button, so the avatar can change on the server even if the profile edits
                        // are never saved.
                        postUserImg();
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Uses the system crop action with a 1:1 aspect ratio and a 200 by 200 output; the result
        // Intent carries the bitmap, and the output is also aimed at temp.jpg.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
// crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

// outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        // The PHOTORESOULT branch relies on this, because it reads the bitmap from the data extra
        // rather than from the file.
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTOSAVAPATH + "/temp.jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * Works on whatever view head_img holds at the time, so it needs a live activity; onDestroy
     * sets head_img to null.
     */
    public static void setImg(Uri uri) {
        head_img.setImageURI(uri);
        // Resizes the avatar view to a square of BaseApplication.NET_IMG_HW on each side.
        ScreenAdapterUtil.setViewHightWidth(head_img, BaseApplication.NET_IMG_HW, BaseApplication.NET_IMG_HW);
    }

    /**
     * Also stores the bitmap in photo, so a later postUserImg uploads this image.
     */
    public static void setImg(Bitmap mphoto) {
        photo = mphoto;
        head_img.setImageBitmap(mphoto);
        ScreenAdapterUtil.setViewHightWidth(head_img, BaseApplication.NET_IMG_HW, BaseApplication.NET_IMG_HW);
    }


    /**
     * 修改用户信息核对
     */
    public void changUserInfo() {
        professionv = profession.getText().toString();
        nicknamev = nickname.getText().toString();
        signaturev = signature.getText().toString();
        birthdayv = birthday.getText().toString();

        // Only the nickname is checked; the other fields may be empty and are sent as they are.
        if (VerificationUtil.checkNoNUll(nicknamev)) {
            ToastUtil.showErrorToast(context, "请输入昵称");
        } else if (VerificationUtil.checkKeyWord(nicknamev)) {
            ToastUtil.showErrorToast(context, "您的昵称包含关键字请规避关键字重新输入");
        } else {
            postUserData();
        }
    }

    private void postUserData() {
        // params comes from BaseActivity and is replaced on every save.
        params = new RawParams();
        params.put("profession", professionv);
        MLogUtil.dLogPrint("用户id", userId);
        params.put("userId", userId);
        // userStatus is always sent as 0.
        params.put("userStatus", "0");
        params.put("birthday", birthdayv);
        params.put("gender", genderv);
        params.put("nickName", nicknamev);
        params.put("signature", signaturev);

        AsyncHttpClientUtil.post(context, "updateUser.do",
                params.done(), new BaseResponseNoAlertDialogHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        MLogUtil.iLogPrint(new String(responseBody));
                        super.onSuccess(statusCode, headers, responseBody);

                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        // Local User fields change only after a 0000 reply, using the same values
                        // that were sent; NewMineFragment is refreshed before the screen closes.
                        if (returnBean.getStateCode().equals("0000")) {
                            ToastUtil.showErrorToast(context, "修改成功");
                            MLogUtil.iLogPrint("修改成功");
                            User.getInstance().setBirthday(birthdayv);
                            User.getInstance().setProfession(professionv);
                            User.getInstance().setGender(genderv);
                            User.getInstance().setSignature(signaturev);
                            User.getInstance().setNickName(nicknamev);
                            NewMineFragment.upData();
                            finish();
                        } else {
                            ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                        }
                    }
                });
    }

    /**
     * 上传头像到文件服务器
     */
    private void postUserImg() {
        // With no picked photo, the bundled default head image is uploaded instead.
        if (photo == null) {
            myByteArray = BitmapUtil.BitmapToBytes(
                    BitmapUtil.ResourcesIdToBitmap(R.drawable.head), 100);
        } else {
            myByteArray = BitmapUtil.BitmapToBytes(photo, 100);
        }
        // This upload does not go through AsyncHttpClientUtil; a new AsyncHttpClient sends the
        // JPEG bytes as the imgFile part together with the user id, to a fixed absolute address.
        RequestParams params = new RequestParams();  // 创建 AsyncHttpClient 请求参数文件
        params.put("imgFile", new ByteArrayInputStream(myByteArray));
        params.put("userId", userId);    // put data
        AsyncHttpClient client = new AsyncHttpClient(); // 创建 AsyncHttpClient 请求端
        // 使用AsyncHttpClient 发送请求
        client.post(context, "http://www.portrait-server.example:8083/ehome/uploadPortrait.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // 回调返回信息
                        MLogUtil.dLogPrint("返回信息", responseBody);
                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        if (returnBean.getStateCode().equals("0000")) {
                            MLogUtil.iLogPrint("提交成功");
                            // On 0000 the datas field is read as a JSON object, and its imgUrl
                            // becomes the user's image URL.
                            JSONObject jsonObject = (JSONObject) returnBean.getDatas();
                            MLogUtil.dLogPrint("头像地址", jsonObject.toJSONString());
                            User.getInstance().setImgUrl(jsonObject.getString("imgUrl"));
                            NewMineFragment.upData();
                        } else
                            ToastUtil.showErrorToast(BaseActivity.context, "提交失败，请重试");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failure only shows a toast; the avatar on screen stays as picked.
                        ToastUtil.showErrorToast(BaseActivity.context, "提交失败，请重试");
                    }
                });
    }

    //change profession
    public void setProfession(String professionv) {
        // Only updates the label; the value is saved when changUserInfo reads it from the view.
        this.profession.setText(professionv);
    }

    //选择生日
   private DatePickerDialog.OnDateSetListener onDateStartListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // Starts from the current time and replaces only the date parts; month is zero-based,
            // so year 1990, month 4, day 7 formats as 1990-05-07.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DATE, day);

            birthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        }
    };

}
