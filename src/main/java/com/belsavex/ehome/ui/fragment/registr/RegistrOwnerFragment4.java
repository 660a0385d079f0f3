/*
 * Final registration step: fills in optional profile data for the user created in the previous
 * step, whose id arrives in the arguments under "datas". The chosen avatar is kept in static
 * fields, so the static setImg methods can update the image view and the bitmap to upload without
 * a fragment instance. Pressing done sends two independent requests: a multipart avatar upload,
 * and completionUser.do with the text fields. A "0000" reply to either request finishes the
 * hosting activity. Pressing "later" finishes it without sending anything.
 */
package com.belsavex.ehome.ui.fragment.registr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.bitmaputil.BitmapUtil;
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
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;

public class RegistrOwnerFragment4 extends BaseFragment implements View.OnClickListener {
    // 职业、签名、昵称
    private EditText profession, signature, nicename;
    private RadioGroup radioGroup;
    private TextView birthday, later, done, step4;
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String PHOTOSAVAPATH = SDUtil.DCIMPath;
    /**
     * Static so setImg(Bitmap) can store it without an instance. Because it outlives any one
     * fragment, onCreate resets it.
     */
    private static Bitmap photo;
    /**
     * Static handle to the current instance's avatar view. It is null whenever no view is
     * attached, and setImg checks for that.
     */
    private static ImageView head_img;
    /**
     * Gender codes are "0" for the button labelled 男 and "1" for any other choice. The value is
     * "1" until the user picks.
     */
    private String professionv, nicknamev, birthdayv, signaturev, genderv, userId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The previous step's userId. Both requests send it, so the profile and the avatar are
        // tied to the same account.
        userId = getArguments().getString("datas");
        // Clears a bitmap left by an earlier instance so it is not uploaded for this user.
        photo = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_registr_owner4, null);
        // The default is set here, so a recreated view starts again at "1" even if a different
        // button was chosen before.
        genderv = "1";
        head_img = (ImageView) view.findViewById(R.id.head_img);
        step4 = (TextView) view.findViewById(R.id.step4);
        profession = (EditText) view.findViewById(R.id.profession);
        signature = (EditText) view.findViewById(R.id.signature);
        done = (TextView) view.findViewById(R.id.done);
        nicename = (EditText) view.findViewById(R.id.nickname);
        radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        later = (TextView) view.findViewById(R.id.later);
        birthday = (TextView) view.findViewById(R.id.birthday);
        later.setOnClickListener(this);
        done.setOnClickListener(this);
        birthday.setOnClickListener(this);
        later.setOnClickListener(this);
        head_img.setOnClickListener(this);
        // Sizes the avatar as a square of NET_IMG_HW on each side. Both setImg methods repeat this
        // after replacing the image.
        ScreenAdapterUtil.setViewHightWidth(head_img, BaseApplication.NET_IMG_HW, BaseApplication.NET_IMG_HW);
        step4.setSelected(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is looked up in this fragment's view. The button's label text,
                // not its id, decides the gender code.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
                if (rb.getText().equals("男")) {
                    genderv = "0";
                } else {
                    genderv = "1";
                }
                MLogUtil.iLogPrint("性别", genderv);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clears the static reference only if it still points at this instance's view. A newer
        // instance that has already taken it over keeps its own view.
        if (head_img != null && view != null && head_img == view.findViewById(R.id.head_img)) {
            head_img = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img:
                MLogUtil.iLogPrint("头像");
                PopWindowUtil.showPhotoPop(context);
                break;
            case R.id.done:
                professionv = profession.getText().toString();
                nicknamev = nicename.getText().toString();
                signaturev = signature.getText().toString();
                birthdayv = birthday.getText().toString();
                // The keyword check runs before the empty check, so a nickname that fails both
                // shows the keyword message.
                if (VerificationUtil.checkKeyWord(nicknamev)) {
                    ToastUtil.showErrorToast(context, "您的昵称包含关键字请规避关键字重新输入");
                    return;
                }
                byte[] myByteArray;
                // Without a picked bitmap, the bundled default head drawable is uploaded instead,
                // so the upload always has image data. 100 is the quality passed to the
                // conversion.
                if (photo != null) {
                    myByteArray = BitmapUtil.BitmapToBytes(photo, 100);
                } else {
                    myByteArray = BitmapUtil.BitmapToBytes(BitmapUtil.ResourcesIdToBitmap(R.drawable.head), 100);
                }
                MLogUtil.iLogPrint(myByteArray.length);
                // 昵称非空
                if (VerificationUtil.checkNoNUll(nicknamev)) {
                    ToastUtil.showErrorToast(context, "请输入昵称");
                    return;
                }

                params = new RawParams();
                params.put("profession", professionv);
                params.put("userId", userId);
                params.put("birthday", birthdayv);
                params.put("gender", genderv);
                params.put("nickName", nicknamev);
                params.put("signature", signaturev);

                // The avatar is sent as a multipart stream under imgFile, together with userId. It
                // goes through a separate AsyncHttpClient with its own full address, not through
                // AsyncHttpClientUtil.
                RequestParams params_2 = new RequestParams();
                params_2.put("imgFile", new ByteArrayInputStream(myByteArray));
                params_2.put("userId", userId);

                // The two posts run at the same time and nothing orders their replies. Either
                // success closes the activity, whatever happens to the other request.
                AsyncHttpClient client_2 = new AsyncHttpClient();
                client_2.post(context, "http://www.service.example:8083/app/uploadPortrait.action", params_2, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        MLogUtil.iLogPrint(responseString);
                        MLogUtil.iLogPrint(throwable.toString());
                        MLogUtil.iLogPrint("提交失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                        String responseString = response.toString();
                        MLogUtil.iLogPrint(responseString);
                        ReturnBean returnBean = JSON.parseObject(responseString, ReturnBean.class);
                        // On success the activity is finished before the toast is shown. Both
                        // branches use the server's errMsg as the toast text.
                        if (returnBean.getStateCode().equals("0000")) {
                            ((BaseActivity) context).finish();
                            MLogUtil.iLogPrint("提交成功");
                            ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                        } else {
                            ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                        }
                    }
                });

                AsyncHttpClientUtil.post(context, "completionUser.do", params.done(), new BaseResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        MLogUtil.iLogPrint(new String(responseBody));
                        super.onSuccess(statusCode, headers, responseBody);
                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        // Only a "0000" reply acts here. Any other code gets nothing beyond what
                        // the base handler does.
                        if (returnBean.getStateCode().equals("0000")) {
                            MLogUtil.iLogPrint("注册成功");
                            ((Activity) context).finish();
                        }
                    }
                });
                break;
            case R.id.birthday:
                // The picker opens at a fixed start date. month - 1 turns the 1-based month into
                // the 0-based index DatePickerDialog expects, so 1 means January.
                int year = 2015;
                int month = 1;
                int day = 1;
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        context, 0, onDateStartListener, year, month - 1,
                        day);
                datePickerDialog.show();
                break;
            // Closes the hosting activity without sending either request.
            case R.id.later:
                ((Activity) context).finish();
                break;
        }
    }

    private DatePickerDialog.OnDateSetListener onDateStartListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Starts from the current time and overwrites only the date fields. The time of day
            // stays but is not printed.
            Calendar cal = Calendar.getInstance();
            // 设置年份
            cal.set(Calendar.YEAR, year);
            // 设置月份
            cal.set(Calendar.MONTH, monthOfYear);
            // 设置天数
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Formats the date as yyyy-MM-dd, so monthOfYear 4 prints as "05" because Calendar
            // months are 0-based. This text is what done sends as birthday, so until a date is
            // picked the layout's initial text is sent.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            birthday.setText(simpleDateFormat.format(cal.getTime()));
        }
    };

    /**
     * Shows an image from a URI but leaves photo unchanged. done still uploads the last bitmap
     * passed to setImg(Bitmap), or the default head image.
     */
    public static void setImg(Uri uri) {
        if (head_img == null) {
            return;
        }
        head_img.setImageURI(uri);
        ScreenAdapterUtil.setViewHightWidth(head_img, BaseApplication.NET_IMG_HW, BaseApplication.NET_IMG_HW);
    }

    /**
     * Stores the bitmap before the null check. A bitmap delivered while no view exists is not
     * displayed but is still uploaded on done.
     */
    public static void setImg(Bitmap bitmap) {
        photo = bitmap;
        if (head_img == null) {
            return;
        }
        head_img.setImageBitmap(bitmap);
        ScreenAdapterUtil.setViewHightWidth(head_img, BaseApplication.NET_IMG_HW, BaseApplication.NET_IMG_HW);
    }
}
