/*
 * Collects a topic, a description, up to three images and optional vote options, then posts them
 * as a new activity to "BBSPosting.do". Images arrive through a photo popup and the system crop
 * screen, which writes to imageUri. onActivityResult decodes that crop, shows it in the slot
 * picked by selectedImageIndex and uploads it, storing the returned URL in urlsList at that slot's
 * index. The "done" click checks the input, joins non-empty option names and image URLs with
 * commas, and sends them with optionState and the date picker's deadline. The image views are
 * static fields so the static setImg overloads can reach them.
 */
package com.belsavex.ehome.ui.activity.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

/**
 * 发布活动
 *
 */
public class PostActivitiesActivity extends BaseActivity implements View.OnClickListener{

    /**存放拍照图片的本地路径****/
    public static final String PHOTOSAVAPATH = SDUtil.DCIMPath;
    /**
     * The crop step writes its output here and the crop result is decoded from this URI, because
     * "return-data" is false and the image does not come back inside the Intent.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

    /**
     * Request codes: PHOTOHRAPH is the camera result read from PHOTOSAVAPATH/temp.jpg, PHOTOZOOM
     * is a gallery pick, and PHOTORESOULT is the crop, which startPhotoZoom always requests.
     */
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;//拍照
    public static final int PHOTOZOOM = 2;//缩放
    public static final int PHOTORESOULT = 3;//结果
    public static final String IMAGE_UNSPECIFIED = "image/*";//选择类型


    private TitleBar titleBar;
    private File picture;
    private Bitmap photo;
    private TextView title;
    private EditText info;
    private TextView initiate;
    /**
     * Static so the static setImg methods can use them; onDestroy nulls them only while they still
     * belong to this instance.
     */
    private static ImageView img1,img2,img3;
    private static TextView dimg1,dimg2,dimg3;
    private EditText vote1,vote2,vote3,vote4,vote5;
    private TableLayout vote_layout;

    /**
     * One-based slot number (1 to 3) set by the image clicks before the popup opens; urlsList and
     * resetImageSlot use slot - 1.
     */
    private int selectedImageIndex = 1 ;
    /**
     * The placeholder image taken from img1 before any photo is set, reused to blank whichever
     * slot is cleared.
     */
    private Drawable currentDrawable;
    private Calendar calendar;
    private DatePicker datePicker;
    private boolean isVote;
    private boolean isPraise;
    private RadioGroup radiogroup;
    private RadioButton single;



    private TextView done;
    private int voteNum;
    private StringBuilder vote_name;
    /**
     * One entry per image slot. It is null until an upload succeeds and "" after a delete or a
     * failed upload; the submit step skips both.
     */
    private String[] urlsList = new String[3];
    private String imgUrl1,imgUrl2,imgUrl3;
    private String vote_date;
    /**
     * "0" means no vote, "1" single choice and "2" multiple choice, as sent to the server.
     */
    private String optionState = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_activities);



        vote_name = new StringBuilder();
        votes = new ArrayList<>();
        calendar = Calendar.getInstance();

        datePicker = (DatePicker) findViewById(R.id.datePicker);
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Starts the picker on today's date; the listener stores the picked date as text with the
        // picker's zero-based month.
        datePicker.init(year, monthOfYear, dayOfMonth,new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                vote_date = year+"-"+monthOfYear+"-"+dayOfMonth;
            }
        });

        done = (TextView) findViewById(R.id.done);
        title = (TextView) findViewById(R.id.title);
        info = (EditText) findViewById(R.id.info);
        initiate = (TextView) findViewById(R.id.initiate);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        dimg1 = (TextView) findViewById(R.id.dimg1);
        dimg2 = (TextView) findViewById(R.id.dimg2);
        dimg3 = (TextView) findViewById(R.id.dimg3);
        dimg1.setOnClickListener(this);
        dimg2.setOnClickListener(this);
        dimg3.setOnClickListener(this);
        vote1 = (EditText) findViewById(R.id.vote1);
        vote2 = (EditText) findViewById(R.id.vote2);
        vote3 = (EditText) findViewById(R.id.vote3);
        vote4 = (EditText) findViewById(R.id.vote4);
        vote5 = (EditText) findViewById(R.id.vote5);
        vote_layout = (TableLayout) findViewById(R.id.vote_layout);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        single = (RadioButton) findViewById(R.id.single);

        initiate.setOnClickListener(this);
        done.setOnClickListener(this);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);

        ScreenAdapterUtil.setViewHight18561(img1);
        ScreenAdapterUtil.setViewHight18561(img2);
        ScreenAdapterUtil.setViewHight18561(img3);

        // The radio listener is attached after this call, so this default check leaves optionState
        // at "0" until voting is switched on.
        single.setChecked(true);//设置默认选项为单选

        // Must run before any photo is placed in img1, or the placeholder would be lost.
        currentDrawable = img1.getDrawable();

        //单选按钮
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps the checked button to optionState; any other button id leaves it unchanged.
                int radioButtonId = group.getCheckedRadioButtonId();
                //根据ID获取RadioButton的实例
                RadioButton rb = (RadioButton) findViewById(radioButtonId);

                switch (rb.getId()){
                    case R.id.single:
                        optionState = "1";
                        break;
                    case R.id.multiple:
                        optionState = "2";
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
        // A newer instance may already have replaced the static views in its onCreate; clearing
        // only when img1 is this activity's own view keeps those intact.
        if (img1 == findViewById(R.id.img1)) {
            img1 = img2 = img3 = null;
            dimg1 = dimg2 = dimg3 = null;
        }
    }



    private List<String> votes;

    @Override
    public void onClick(View view) {
        // Each image slot records its number first, so the later crop result and upload land in
        // the slot that was tapped.
        switch (view.getId()){
            case R.id.img1:
                selectedImageIndex = 1;
                PopWindowUtil.showPhotoPop(context, selectedImageIndex);
                break;
            case R.id.img2:
                selectedImageIndex = 2;
                PopWindowUtil.showPhotoPop(context, selectedImageIndex);
                break;
            case R.id.img3:
                selectedImageIndex = 3;
                PopWindowUtil.showPhotoPop(context, selectedImageIndex);
                break;
            case R.id.done:
                List<String> vote_values = new ArrayList<String>();
                // 每次提交重新拼接选项名称
                vote_name.setLength(0);

                if (isVote) {

                    String vote_value1 = vote1.getText().toString();
                    String vote_value2 = vote2.getText().toString();
                    String vote_value3 = vote3.getText().toString();
                    String vote_value4 = vote4.getText().toString();
                    String vote_value5 = vote5.getText().toString();
                    // Commas are stripped because the options are sent as one comma-joined string,
                    // and a comma inside a name would split it.
                    vote_value1 = vote_value1.replace(",", "");
                    vote_value2 = vote_value2.replace(",", "");
                    vote_value3 = vote_value3.replace(",", "");
                    vote_value4 = vote_value4.replace(",", "");
                    vote_value5 = vote_value5.replace(",", "");
                    vote_values.add(vote_value1);
                    vote_values.add(vote_value2);
                    vote_values.add(vote_value3);
                    vote_values.add(vote_value4);
                    vote_values.add(vote_value5);
                    // Empty entries are removed in place, and i-- re-checks the element that
                    // shifts into index i. For ["a", "", "b", "", ""] the list ends as ["a", "b"]
                    // and vote_name as "a,b,".
                    for (int i = 0; i < vote_values.size(); i++) {
                        if (vote_values.get(i) != null && !vote_values.get(i).equals("")) {
                            voteNum++;
                            vote_name.append(vote_values.get(i) + ",");
                        } else {
                            vote_values.remove(i);
                            i--;
                        }
                    }
                    MLogUtil.iLogPrint(vote_values.size());

                    // Fewer than two non-empty options stops the submit here, before any request
                    // is built.
                    if (vote_values.size() < 2) {
                        ToastUtil.showErrorToast(context, "请至少填写两项投票名称");
                        return;
                    }

                    // The date is packed as year*10000 + month*100 + day. Month and day both stay
                    // below 100, so the numbers sort like the dates. Both sides use zero-based
                    // months, and calendar holds the time at which onCreate ran.
                    int selectedDate = datePicker.getYear() * 10000 + datePicker.getMonth() * 100 + datePicker.getDayOfMonth();
                    int currentDate = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
                    if (selectedDate < currentDate) {
                        ToastUtil.showErrorToast(context,"截止日期不能小于当前日期");
                        return;
                    }

                }

                // Joins only the slots that hold an uploaded URL, in slot order, each followed by
                // a comma.
                StringBuilder url_Builder = new StringBuilder();
                for (String url:urlsList) {

                        if(url != null && !url.isEmpty())
                            url_Builder.append(url+",");

                }

                String temp = url_Builder.toString();
                String urls = "";
                // Drops the trailing comma. With no URLs temp is "", the test fails (-1 > 0) and
                // urls stays "". With "a," it becomes "a".
                if(temp.length() - 1 > 0){
                    urls = temp.substring(0, temp.length() - 1);
                }

                String content = info.getText().toString();

                // A true result from checkNoNUll shows a prompt and stops the submit; the title is
                // checked before the description.
                if (VerificationUtil.checkNoNUll(title.getText().toString())) {
                    ToastUtil.showErrorToast(context, "请输入标题");
                } else if (VerificationUtil.checkNoNUll(content)) {
                    ToastUtil.showErrorToast(context, "请输入描述");
                }else{
                    //检查通过 开始发布


                    params = new RawParams();
                    params.put("content",content);//描述，内容
                    params.put("sId","9");
                    params.put("optionState",optionState);//不投票0，单选1，多选2
                    // Removes the trailing comma; with voting off vote_name is empty and "" is
                    // sent.
                    params.put("options",vote_name.length() > 0 ? vote_name.toString().substring(0,vote_name.length() - 1) : "");//选项名称
                    params.put("imgUrls",urls);//图片路径
                    params.put("topic",title.getText().toString());//主题
                    // getMonth() is zero-based, so 1 is added for the server. This deadline is
                    // sent even when no vote was started.
                    params.put("failureTime",datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth());//结束时间

                    // The response body is parsed as a ReturnBean; a state code of "0000" counts
                    // as success and any other code shows the failure toast.
                    AsyncHttpClientUtil.post(context, "BBSPosting.do", params.done(), new BaseResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);

                            ReturnBean returnBean =  JSON.parseObject(new String(responseBody),ReturnBean.class);



                            if(returnBean.getStateCode().equals("0000")){
                                ToastUtil.showErrorToast(context,"发起活动成功");
                            }else {
                                ToastUtil.showErrorToast(context,"发起活动失败，请重试");
                            }
                        }
                    });

                }

                break;
            // Deleting a slot restores the placeholder, blanks its URL so submit skips it, and
            // hides the delete button until a new image is set.
            case R.id.dimg1:

                //重置图片and提交的url
                img1.setImageDrawable(currentDrawable);
                urlsList[0] = "";
                /*吧按钮隐藏*/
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
            // Toggles voting. Switching on resets to single choice with optionState "1"; switching
            // off sets "0". Option texts stay in the fields but submit reads them only while
            // isVote is true.
            case R.id.initiate:
                if(isVote){
                    isVote = false;
                    optionState = "0";
                    vote_layout.setVisibility(View.GONE);
                    initiate.setSelected(false);
                    initiate.setText("发起");
                }else {
                    isVote = true;
                    optionState = "1";
                    single.setChecked(true);
                    vote_layout.setVisibility(View.VISIBLE);
                    initiate.setSelected(true);
                    initiate.setText("取消");
                }
                break;
            default:
                break;

        }
    }





    /**
     * Camera and gallery results both go on to the crop screen, and only the crop result leads to
     * display and upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled camera, gallery or crop step stops here.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // 拍照
        if (requestCode == PHOTOHRAPH) {
            MLogUtil.dLogPrint("拍照");
            // The camera result is read from PHOTOSAVAPATH/temp.jpg rather than from the returned
            // Intent.
            picture = new File(PHOTOSAVAPATH + "/temp.jpg");
            MLogUtil.iLogPrint("创建文件", picture.getAbsolutePath());

            startPhotoZoom(Uri.fromFile(picture));
        }

        // The gallery result needs the returned Intent; the crop is written to imageUri.
        if (data == null && requestCode != PHOTORESOULT) {
            return;
        }
        // 读取相册缩放图片
        if (requestCode == PHOTOZOOM) {
            MLogUtil.dLogPrint("读取缩放");
            startPhotoZoom(data.getData());
        }
        // 处理结果
        if (requestCode == PHOTORESOULT) {
            MLogUtil.dLogPrint("处理结果");
            Bundle extras = data != null ? data.getExtras() : null;
            // The "img" extra is only logged; 0 is used when the crop returns no Intent or extras.
            int i = extras != null ? extras.getInt("img") : 0;
            MLogUtil.dLogPrint("个数", i);
            if (resultCode == RESULT_OK) {

                // The cropped image is read back from imageUri, where startPhotoZoom asked the
                // crop screen to write it.
                if(imageUri != null)
                    photo = BitmapUtil.decodeUriAsBitmap(imageUri);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);

                setImg(photo,selectedImageIndex);
                // The bytes at quality 100 are what is uploaded as "imgFile"; setImg has already
                // shown the bitmap before the upload starts.
                byte[] myByteArray = BitmapUtil.BitmapToBytes(photo,100);

                RequestParams params = new RequestParams();
                params.put("imgFile",new ByteArrayInputStream(myByteArray));
                final int slot = selectedImageIndex;
                // A new client is created for each upload, so two crops in a row can upload at the
                // same time, each keeping its own slot.
                client = new AsyncHttpClient();

                client.post(context,"http://api.example:8083/service/uploadBBSTopic.action",params,new AsyncHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        ReturnBean returnBean = JSON.parseObject(new String(responseBody),ReturnBean.class);

                        if(returnBean.getStateCode().equals("0000")){
                            MLogUtil.iLogPrint("提交成功");

                            // On success datas is read as a JSON object whose "imgUrl" entry is
                            // the image's server URL.
                            JSONObject jsonObject = (JSONObject) returnBean.getDatas();
                            String imgUrl = jsonObject.getString("imgUrl");

                            // The slot is taken from selectedImageIndex when the upload started,
                            // not when the response arrives.
                            switch (slot){
                                case 1:

                                    imgUrl1 = imgUrl;
                                    urlsList[0] = imgUrl1;
                                    MLogUtil.dLogPrint(imgUrl);
                                    break;
                                case 2:
                                    imgUrl2 = imgUrl;
                                    urlsList[1] = imgUrl2;
                                    MLogUtil.dLogPrint(imgUrl);
                                    break;
                                case 3:
                                    imgUrl3 = imgUrl;
                                    urlsList[2] = imgUrl3;
                                    MLogUtil.dLogPrint(imgUrl);
                                    break;
                            }

                        }else {
                            resetImageSlot(slot);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        resetImageSlot(slot);
                    }
                });

            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Any failed upload undoes its slot. Slot 2, for example, resets img2, hides dimg2 and blanks
     * urlsList[1], so submit skips that image.
     */
    private void resetImageSlot(int slot) {
        ToastUtil.showErrorToast(context, "图片上传失败，请重试");
        int[] imgIds = {R.id.img1, R.id.img2, R.id.img3};
        int[] delIds = {R.id.dimg1, R.id.dimg2, R.id.dimg3};
        ((ImageView) findViewById(imgIds[slot - 1])).setImageDrawable(currentDrawable);
        findViewById(delIds[slot - 1]).setVisibility(View.GONE);
        urlsList[slot - 1] = "";
    }

    /***
     * 调用系统裁剪工具
     */
    public void startPhotoZoom(Uri uri) {
        // The crop is fixed at a 16:9 ratio and a 540 by 304 output (540 * 9 / 16 = 303.75,
        // rounded up). The result returns under PHOTORESOULT and is handled in onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 540);
        intent.putExtra("outputY", 304);
        intent.putExtra("scale", true);            //黑边
        intent.putExtra("scaleUpIfNeeded", true);  //黑边
        intent.putExtra("return-data", false);
        // 传递imageUri，提供其设置保存图片的路径
        intent.putExtra("output", imageUri);
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * Shows an image from a URI in slot 1 to 3 without showing its delete button; any other number
     * does nothing.
     */
    public static void setImg(Uri photo,int i) {

        switch (i){
            case 1:
                img1.setImageURI(photo);
                break;
            case 2:
                img2.setImageURI(photo);
                break;
            case 3:
                img3.setImageURI(photo);
                break;
        }

    }

    /**
     * Shows a bitmap in slot 1 to 3 and reveals that slot's delete button; any other number does
     * nothing.
     */
    public static void setImg(Bitmap photo,int i) {
        switch (i){
            case 1:
                MLogUtil.iLogPrint("设置图片"+ i);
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
