/*
 * Shows one forum topic whose tId comes from the launching intent. getBBSTopic posts getBBSInfo.do
 * and fills in the author, time, title, text, up to three thumbnails plus a large picture, a table
 * of vote check boxes and the reply list. The loading overlay is hidden once this succeeds, shown
 * again on failure, and tapping it retries. Tapping a thumbnail copies its picture into the large
 * image. The comment button opens a pop-up, and the report button posts the text from info to
 * BBSReply.do; on success it clears the input, closes the pop-up and calls getBBSTopic again so
 * the new reply appears.
 */
package com.belsavex.ehome.ui.activity.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.share.ReplyAdapter;
import com.belsavex.ehome.entity.ActivitiesInfoData;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.TopicInfoData;
import com.belsavex.ehome.entity.data.VoteData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.PopWindowUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivitiesInfoActivity extends BaseActivity implements View.OnClickListener {

    //--------------------------------------------------------组件--------------------------------------------------//

    //评论
    private EditText info;
    private TextView comment, report;

    // 信息
    private TextView nickname , only_info , createTime , content , canvote;
    private RoundedImageView head_img;
    private ImageView img , img1 , img2 , img3;
    /**
     * The three thumbnails, in the same order as timg1..timg3, so index i in getBBSTopic pairs
     * each picture URL with its view.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private LinearLayout imgs;
    private TableLayout tableLayout;
    private TableRow tableRow;
    private ListView listView;

    //加载
    private FrameLayout framelayout_loading;
    private TextView reloading;

    //--------------------------------------------------------数据--------------------------------------------------//

    private TopicInfoData topicInfoData;
    private List<VoteData> voteDatas;
    private String tId; // 话题id
    /**
     * Page number sent with getBBSInfo.do. Nothing in this class changes it, so it stays 1.
     */
    private int num = 1;

    //逻辑
    private TextView done;
    /**
     * One check box per vote option, in the same order as voteDatas. It is cleared and rebuilt on
     * every load.
     */
    private List<CheckBox> checkBoxs = new ArrayList<>();
    private CheckBox singleCheckBox;
    private List<TextView> textViews;
    /**
     * "1" enables the check boxes and gives the open-vote label; any other value shows the vote as
     * ended.
     */
    private String isCanVote;//是否可投票
    /**
     * Set to "1" or "0" from the topic's option state in getBBSTopic.
     */
    private String isMultiple;//是否多选

    // 评论
    private ReplyAdapter shareInfoAdapter;
    private ListView listView2;

    //--------------------------------------------------------生命周期--------------------------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_info);

        TextView textView = new TextView(context);
        textView.setText("sdl jaahosh osdjf asfif");


        canvote = (TextView) findViewById(R.id.canvote);
        // The intent must carry extras containing tId, since getExtras() returns null when there
        // are none. ActivitiesActivity passes it in a bundle.
        tId = getIntent().getExtras().getString("tId");
        info = (EditText) findViewById(R.id.info);
        report = (TextView) findViewById(R.id.report);
        framelayout_loading = (FrameLayout) findViewById(R.id.framelayout_loading);
        tableLayout = (TableLayout) findViewById(R.id.vote);
        done = (TextView) findViewById(R.id.done);
        imgs = (LinearLayout) findViewById(R.id.imgs);
        listView = (ListView) findViewById(R.id.listview);
        listView2 = (ListView) findViewById(R.id.listview2);

        nickname = (TextView) findViewById(R.id.nickname);
        createTime = (TextView) findViewById(R.id.createTime);
        only_info = (TextView) findViewById(R.id.only_info);
        content = (TextView) findViewById(R.id.content);

        comment = (TextView) findViewById(R.id.comment);
        img = (ImageView) findViewById(R.id.img);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        head_img = (RoundedImageView) findViewById(R.id.head_img);

        // The order of adding matters: it must match the timgs array built in getBBSTopic.
        imageViews.add(img1);
        imageViews.add(img2);
        imageViews.add(img3);

        ScreenAdapterUtil.setViewHight41(only_info);
        ScreenAdapterUtil.setViewHight41(img);
        ScreenAdapterUtil.setViewHighSmall3(img1);
        ScreenAdapterUtil.setViewHighSmall3(img2);
        ScreenAdapterUtil.setViewHighSmall3(img3);
        ScreenAdapterUtil.setViewHighSmall(head_img);

        done.setOnClickListener(this);
        comment.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        report.setOnClickListener(this);

        // Initial load; the overlay's click listener below repeats the same call.
        getBBSTopic();

        framelayout_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBBSTopic();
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

    //--------------------------------------------------------数据--------------------------------------------------//

    /**
     * Loads the topic (getBBSInfo.do: tId, pageNum) and shows its author, text, pictures, vote
     * options and replies; the loading overlay stays until it has loaded.
     */
    @Override
    public void getBBSTopic() {
        RawParams params = new RawParams();
        params.put("tId" , tId);
        params.put("pageNum" , String.valueOf(num));
        AsyncHttpClientUtil.post(context, "getBBSInfo.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody) , ReturnBean.class);
                // On a non-success code, the server's message is shown and the views and overlay
                // are left as they are.
                if(!"0000".equals(returnBean.getStateCode())){
                    ToastUtil.showErrorToast(context , returnBean.getErrMsg());
                    return;
                }
                ActivitiesInfoData data = JSON.parseObject(returnBean.getDatas().toString() , ActivitiesInfoData.class);
                topicInfoData = data.getTopic();
                nickname.setText(topicInfoData.getNickName());
                createTime.setText(topicInfoData.getCreateTime());
                only_info.setText(topicInfoData.getTopic());
                content.setText(topicInfoData.getContent());
                imageLoader.displayImage(topicInfoData.getUserImgUrl() , head_img , Config.options);
                String[] timgs = {topicInfoData.getTimg1() , topicInfoData.getTimg2() , topicInfoData.getTimg3()};
                for (int i = 0; i < imageViews.size(); i++) {
                    // has is the negation of checkNoNUll, the same test that rejects an empty
                    // comment below. Example: if timg1 and timg2 are set and timg3 is empty, the
                    // first two thumbnails are shown and loaded and the third is set to GONE.
                    boolean has = !VerificationUtil.checkNoNUll(timgs[i]);
                    imageViews.get(i).setVisibility(has ? View.VISIBLE : View.GONE);
                    if (has) {
                        imageLoader.displayImage(timgs[i] , imageViews.get(i) , Config.options);
                    }
                }
                // The thumbnail strip and the large picture depend only on the first picture. The
                // large image starts out showing timg1.
                imgs.setVisibility(VerificationUtil.checkNoNUll(timgs[0]) ? View.GONE : View.VISIBLE);
                if (!VerificationUtil.checkNoNUll(timgs[0])) {
                    imageLoader.displayImage(timgs[0] , img , Config.options);
                }
                // Vote options: one check box per option with its count; "2" allows several.
                isCanVote = topicInfoData.getIsCanVote();
                // An option state of "2" means multiple choice ("1"); any other value, including
                // null, means single choice ("0").
                isMultiple = "2".equals(topicInfoData.getOptionState()) ? "1" : "0";
                // A missing vote list is treated as empty, so the loop below and the isEmpty check
                // both work.
                voteDatas = data.getVotelist() == null ? new ArrayList<VoteData>() : data.getVotelist();
                // Clearing first keeps a reload, such as the one after posting a reply, from
                // duplicating option rows.
                tableLayout.removeAllViews();
                checkBoxs.clear();
                for (VoteData voteData : voteDatas) {
                    tableRow = new TableRow(context);
                    CheckBox checkBox = new CheckBox(context);
                    // The label shows the option text and its vote count, e.g. content "A" with
                    // count 3 becomes "A（3票）".
                    checkBox.setText(voteData.getContent() + "（" + voteData.getCount() + "票）");
                    checkBox.setEnabled("1".equals(isCanVote));
                    checkBoxs.add(checkBox);
                    tableRow.addView(checkBox);
                    tableLayout.addView(tableRow);
                }
                // The vote label is hidden when the topic has no options. Its text is chosen from
                // isCanVote first, then isMultiple.
                canvote.setVisibility(voteDatas.isEmpty() ? View.GONE : View.VISIBLE);
                canvote.setText("1".equals(isCanVote) ? ("1".equals(isMultiple) ? "多选投票" : "单选投票") : "投票已结束");
                // A missing reply list gives an empty adapter rather than a null one.
                shareInfoAdapter = new ReplyAdapter(context , data.getResList() == null ? new ArrayList<com.belsavex.ehome.entity.data.ReplyInfoData>() : data.getResList());
                listView.setAdapter(shareInfoAdapter);
                // Sizes the list to the height of its rows. It has to run after setAdapter,
                // because it measures the adapter's children.
                ScreenAdapterUtil.setListViewHeightBasedOnChildren(listView);
                framelayout_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Shows the overlay again; tapping it calls getBBSTopic to retry.
                framelayout_loading.setVisibility(View.VISIBLE);
            }
        });
    }

    //--------------------------------------------------------点击事件--------------------------------------------------//

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reloading:
                framelayout_loading.setVisibility(View.INVISIBLE);
                break;

            case R.id.img1:
                // Copies whatever drawable the thumbnail holds at that moment into the large
                // image; no new load is started.
                img.setImageDrawable(img1.getDrawable());
                break;
            case R.id.img2:
                img.setImageDrawable(img2.getDrawable());
                break;
            case R.id.img3:
                img.setImageDrawable(img3.getDrawable());
                break;

            case R.id.comment:
                PopWindowUtil.showCommentPop(context , tId);
                break;

            case R.id.report:
                // Empty comment text only shows a toast, and no request is sent.
                if(VerificationUtil.checkNoNUll(info.getText().toString())){
                    ToastUtil.showErrorToast(context , "请填写评论内容");
                } else {
                    RawParams params = new RawParams();
                    params.put("tId" , tId);
                    params.put("content" , info.getText().toString());
                    AsyncHttpClientUtil.post(context, "BBSReply.do", params.done(), new BaseResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);

                            ReturnBean returnBean = JSON.parseObject(new String(responseBody) , ReturnBean.class);
                            if(returnBean.getStateCode().equals("0000")){
                                ToastUtil.showErrorToast(context , "提交成功");
                                info.setText("");
                                // After a successful reply, the topic is reloaded so the reply
                                // list and the rebuilt vote table reflect the server's current
                                // state.
                                PopWindowUtil.closePop();
                                getBBSTopic();
                            } else {
                                ToastUtil.showErrorToast(context , returnBean.getErrMsg());
                            }
                        }
                    });
                }

                break;

        }

    }


}
