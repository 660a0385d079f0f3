/*
 * Shows the result of a redemption using the envelope list and total amount that RedGetActivity
 * bundled under "data" and "allMoney". It fills in the user's nickname, the total with a yuan sign
 * in front, and either the loaded avatar or a default head image. The envelopes are listed through
 * RedPackAdapter in normal mode, and the one button opens RedActivity.
 */
package com.belsavex.ehome.ui.activity.red;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.red.RedPackAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.red.RedData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;

import java.util.List;

public class RedGetMoreActivity extends BaseActivity implements View.OnClickListener {
    private TextView nickname,allMoney_num,get_red;
    private RoundedImageView head_img;
    private ListView listView;
    private List<RedData> redDatas;
    /**
     * Nothing in this class changes it, so the adapter is always built in TYPE_NORMAL mode.
     */
    private int type = RedPackAdapter.TYPE_NORMAL;
    private String allMoney;
    private RedPackAdapter redPackAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_red_more);
        // Requires an intent that carries extras; the unchecked cast assumes the "data" extra is a
        // List of RedData.
        redDatas = (List<RedData>) getIntent().getExtras().get("data");
        allMoney = getIntent().getExtras().getString("allMoney");
        nickname = (TextView)findViewById(R.id.nickname);
        allMoney_num = (TextView)findViewById(R.id.allMoney);
        get_red = (TextView)findViewById(R.id.get_red);
        head_img = (RoundedImageView)findViewById(R.id.head_img);
        listView = (ListView)findViewById(R.id.listview);
        nickname.setText(User.getInstance().getNickName());
        // The amount string is shown as received, e.g. "5.00" becomes "¥5.00"; a missing extra
        // would show "¥null".
        allMoney_num.setText("¥"+allMoney);
        // A null URL and an empty URL both fall back to the bundled head drawable, so the image
        // loader is only called for a non-empty URL.
        if (User.getInstance().getImgUrl() != null && !User.getInstance().getImgUrl().equals("")) {
            BaseApplication.imageLoader.displayImage(User.getInstance().getImgUrl(), head_img, Config.options);
        } else {
            head_img
                    .setImageResource(R.drawable.head);
        }
        redPackAdapter = new RedPackAdapter(context,redDatas,type);
        listView.setAdapter(redPackAdapter);
        // Runs after setAdapter so that the rows it works from are already attached to the
        // ListView.
        ScreenAdapterUtil.setListViewHeightBasedOnChildren(listView);
        get_red.setOnClickListener(this);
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
        switch (v.getId()){
            case R.id.get_red:
                ActivityJump.NormalJump(context,RedActivity.class);
                break;
            default:
                break;
        }
    }
}
