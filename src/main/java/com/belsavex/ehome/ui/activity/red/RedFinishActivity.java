package com.belsavex.ehome.ui.activity.red;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;

/**
 * 类描述：红包已领完
 * <p>
 * Shown by RedGetActivity when the exchange code is valid but nothing can be given any more (any
 * state code other than "0000", "0001" and "0003"; the server's errMsg is toasted there). A plain
 * notice with a button back to the exchange screen.
 */
public class RedFinishActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_finish);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        back = (TextView) findViewById(R.id.red_finish_back);

        titleBar.setTitleName("兑换红包");
        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.INVISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_finish_back:
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
            default:
                break;
        }
    }
}
