/*
 * Lets the user enter an invoice title and hands it back to the caller. onCreate prefills the
 * title field from the "taitou" extra and shows the "remark" extra as read-only content. The
 * confirm button returns the field text under "invoice" with INVOICE_RESULT_CODE, while back
 * finishes without setting a result.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.activity.BaseActivity;

/**
 * 选择发票界面
 * 
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout back;

	public static final int INVOICE_RCODE = 156; // 请求码

	public static final int INVOICE_RESULT_CODE = 165; // 返回码

	private EditText et_voice; // 发票抬头

	private TextView tv_remark; // 发票内容

	private Button btn_ok;// 确认

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice);
		initView();
		setListener();
		String remark = getIntent().getStringExtra("remark");
		String taitou = getIntent().getStringExtra("taitou");
		// An empty or absent title leaves the field as the layout defines it.
		if (taitou != null && !taitou.equals("")) {
			et_voice.setText(taitou);
		}
		tv_remark.setText(remark);
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		et_voice = (EditText) findViewById(R.id.et_invoice);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		back.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_ok:
			Intent intent = new Intent();
			// The text is returned even when empty, so the caller gets an empty string rather than
			// a missing extra.
			intent.putExtra("invoice", et_voice.getText().toString());
			setResult(INVOICE_RESULT_CODE, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
