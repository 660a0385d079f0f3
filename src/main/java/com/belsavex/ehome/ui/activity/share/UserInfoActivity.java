/*
 * Loads another user's public profile by the "userId" extra and shows it, including thumbnails of
 * that user's shares. onCreate binds the views, sets ShareNewFragment's isFROMSHARE flag and posts
 * the id to "showUserInfo.do". On state code "0000", the success handler parses the same datas
 * object twice: once as a User for the text fields and avatar, and once for its imageList as
 * UserShareData items. A single share is drawn into img1, while two or more are drawn as tappable
 * thumbnails in add_pic_layout that open ShareInfoNewActivity. Any other state code shows the
 * server's error message as a toast.
 */
package com.belsavex.ehome.ui.activity.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.UserShareData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.DisplayUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 用户信息页面
 *
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{
    private RoundedImageView head_img;
    private TextView nickname;
    private TextView signature_info;
    private TextView city_name;
    private TextView integral;
    private TextView gender;
    private TextView birthday;
    private ImageView img1;
    private LinearLayout add_pic_layout;

    /**
     * Read from the "userId" extra and sent as the only request parameter.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        userId=getIntent().getExtras().getString("userId");
        head_img = (RoundedImageView) findViewById(R.id.head_img);
        nickname = (TextView) findViewById(R.id.nickname);
        signature_info = (TextView) findViewById(R.id.signature_info);
        city_name = (TextView) findViewById(R.id.city_name);
        integral = (TextView) findViewById(R.id.integral);
        gender = (TextView) findViewById(R.id.gender);
        birthday = (TextView) findViewById(R.id.birthday);
        img1 = (ImageView) findViewById(R.id.img1);
        add_pic_layout = (LinearLayout) findViewById(R.id.add_pic_layout);
        ShareNewFragment.getInstance().isFROMSHARE=true;
        getUserInfo();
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

    }

    private void getUserInfo() {
        params=new RawParams();
        params.put("userId",userId);
        AsyncHttpClientUtil.post(context,"showUserInfo.do",params.done(), new BaseResponseNoAlertDialogHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The raw bytes are turned into a String with the platform default charset before
                // JSON parsing.
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.dLogPrint("数据", String.valueOf(returnBean.getDatas()));
                if (returnBean.getStateCode().equals("0000")) {
                    // The profile fields and imageList both come from the same datas object.
                    User user=JSON.parseObject(returnBean.getDatas().toString(),User.class);
                    JSONArray array;
                    // The server may send imageList as an empty string instead of an array. In
                    // that case an empty JSONArray is used, so parseArray yields an empty list and
                    // no images are drawn.
                    if(!((JSONObject)returnBean.getDatas()).get("imageList").toString().equals("")) {
                        array = ((JSONObject) returnBean.getDatas()).getJSONArray("imageList");
                    }else{
                        array = new JSONArray();
                    }
                    List<UserShareData> shareDatas = JSON.parseArray(array.toString(), UserShareData.class);

                    nickname.setText(user.getNickName());
                    signature_info.setText(user.getSignature());
                    city_name.setText(user.getCityName());
                    integral.setText(user.getIntegral());
                    gender.setText(user.getGender());
                    birthday.setText(user.getBirthday());
                    // A null or empty avatar URL falls back to the bundled head drawable.
                    if(user.getImgUrl()!=null&&!user.getImgUrl().equals("")){
                        BaseApplication.imageLoader.displayImage(user.getImgUrl(), head_img, Config.options);
                    }else{
                        head_img.setImageResource(R.drawable.head);
                    }

                    // Zero shares leave the layout untouched. One share only loads its timg1 into
                    // the existing img1, with no click handler. Two or more clear add_pic_layout
                    // first, so the thumbnails are not added on top of whatever the layout held
                    // before.
                    if(shareDatas.size()!=0){
                            if(shareDatas.size()==1){
                                BaseApplication.imageLoader.displayImage(shareDatas.get(0).getTimg1(), img1, Config.options);
                            }else {
                                add_pic_layout.removeAllViews();
                                for (final UserShareData data : shareDatas) {
                                    addPic(data);
                                }
                            }
                    }
                } else {
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Builds a 50x50 dp center-cropped thumbnail with 5 dp side margins and appends it to
     * add_pic_layout. The item is final so the click listener can capture it.
     */
    private void addPic(final UserShareData data){
        ImageView child=new ImageView(context);
        child.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping a thumbnail opens the share detail with the item's tid as "shareId" and
                // "isShare" set to true.
                bundle = new Bundle();
                bundle.putString("shareId",data.getTid());
                bundle.putBoolean("isShare",true);
                ActivityJump.BundleJump(context, ShareInfoNewActivity.class, bundle);
            }
        });

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                DisplayUtil.dp(50f), DisplayUtil.dp(50f));
        layoutParams2.setMargins(DisplayUtil.dp(5f), 0, DisplayUtil.dp(5f), 0);
        child.setScaleType(ImageView.ScaleType.CENTER_CROP);
        child.setLayoutParams(layoutParams2);

        BaseApplication.imageLoader.displayImage(data.getTimg1(), child, Config.options);
        add_pic_layout.addView(child);
    }

}
