/*
 * Shows the details of one order and lets the user call the payer or delete the order. onCreate
 * takes an OtherOrderList from the "data" extra and renders it at once through initView. If an
 * "OID" extra is present, getOrder then fetches the order from getOrderInfo.do, replaces mData and
 * renders again. Deleting goes through a confirmation dialog to deletePrizeOrder.do; on success
 * the screen finishes with RESULT_CANCELED, which makes OtherOrderListActivity reload its first
 * page.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.OtherOrderList;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class OtherOrderInfoActivity extends BaseActivity {

  private TextView name;
  private TextView orderId;
  private TextView cellPhone;
  private TextView address;
  private TextView time;
  private TitleBar titleBar;
  private TextView typeTV;

  private TextView contact;
  private TextView cancel;
  private String oid;
  /**
   * The order on screen starts as the passed extra and is overwritten by the server copy when
   * getOrder succeeds, so the call button uses whichever copy is current.
   */
  private OtherOrderList mData;
  private TextView duration, start, end, msg, orderTime;
  private ImageView prizeImg;
  private TextView prizeText;

  /**
   * These are the duration, start and end rows. initView hides them according to the order type
   * and nothing shows them again, so a second render with another type keeps the earlier hides.
   */
  private RelativeLayout durationRL, startRL, endRL;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_other_order_info);
    // The launching intent must carry extras. A missing "data" value leaves mData null, and then
    // only the fetch can fill the screen.
    mData = (OtherOrderList) getIntent().getExtras().get("data");
    // OtherOrderListActivity passes only "data", so when opened from there oid is null and no
    // fetch happens.
    oid = getIntent().getExtras().getString("OID");
    typeTV = (TextView) findViewById(R.id.eshop_order_info_orderstatus);
    orderId = (TextView) findViewById(R.id.eshop_order_info_orderid);
    name = (TextView) findViewById(R.id.eshop_order_info_name);
    cellPhone = (TextView) findViewById(R.id.eshop_order_info_cell);
    address = (TextView) findViewById(R.id.eshop_order_info_address);
    time = (TextView) findViewById(R.id.eshop_order_info_time);
    duration = (TextView) findViewById(R.id.tv_order_duration);
    start = (TextView) findViewById(R.id.tv_order_start);
    end = (TextView) findViewById(R.id.tv_order_end);
    msg = (TextView) findViewById(R.id.tv_order_msg);
    orderTime = (TextView) findViewById(R.id.tv_time);
    cancel = (TextView) findViewById(R.id.eshop_order_info_cancel);
    contact = (TextView) findViewById(R.id.tv_contact);
    titleBar = (TitleBar) findViewById(R.id.titlebar);
    durationRL = (RelativeLayout) findViewById(R.id.rl_order_duration);
    startRL = (RelativeLayout) findViewById(R.id.rl_order_start);
    endRL = (RelativeLayout) findViewById(R.id.rl_order_end);
    prizeImg = (ImageView) findViewById(R.id.iv_prize);
    prizeText = (TextView) findViewById(R.id.tv_prize);
    titleBar.setBack(View.VISIBLE);

    if (oid != null && !oid.equals("")) {
    }
    initView();
    getOrder();
    contact.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Tapping contact does nothing unless a non-empty payer mobile is known.
        if (mData != null && mData.getPayMobile() != null && !mData.getPayMobile().equals("")) {
          showDialog(mData.getPayMobile());
        }
      }
    });

    cancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The cancel view opens the delete confirmation, which calls deleteOrder.
        showCancelDialog();
      }
    });
  }

  /**
   * Renders mData into the views. It runs at startup and again after each successful fetch; a null
   * mData leaves the screen untouched.
   */
  private void initView() {
    if (mData != null) {
      String type = mData.getOtype();
      // The type code picks the label, the time source and the visible rows. Laundry (0) and
      // moving (1) take workTime, while 2 to 4 take serviceBegin. Only moving keeps the start and
      // end rows, and only cleaning (2) keeps duration. Lottery (6) and event (7) set no time and
      // hide no rows, and any other code sets no label.
      if (type != null && !type.equals("")) {
        if (type.equals("0")) {
          if (mData.getWorkTime() != null) {
            time.setText(mData.getWorkTime());
          }
          typeTV.setText("洗衣");
          startRL.setVisibility(View.GONE);
          durationRL.setVisibility(View.GONE);
          endRL.setVisibility(View.GONE);
        } else if (type.equals("1")) {
          if (mData.getWorkTime() != null) {
            time.setText(mData.getWorkTime());
          }
          typeTV.setText("搬家");
          durationRL.setVisibility(View.GONE);

        } else if (type.equals("2")) {
          if (mData.getServiceBegin() != null) {
            time.setText(mData.getServiceBegin());
          }
          typeTV.setText("家庭保洁");
          startRL.setVisibility(View.GONE);
          endRL.setVisibility(View.GONE);

        } else if (type.equals("3")) {
          if (mData.getServiceBegin() != null) {
            time.setText(mData.getServiceBegin());
          }
          typeTV.setText("保姆");
          startRL.setVisibility(View.GONE);
          durationRL.setVisibility(View.GONE);
          endRL.setVisibility(View.GONE);

        } else if (type.equals("4")) {
          if (mData.getServiceBegin() != null) {
            time.setText(mData.getServiceBegin());
          }
          typeTV.setText("月嫂");
          startRL.setVisibility(View.GONE);
          durationRL.setVisibility(View.GONE);
          endRL.setVisibility(View.GONE);

        } else if (type.equals("6")) {
          typeTV.setText("抽奖");
          // The image loads only for a non-empty URL, using the app-wide loader and the shared
          // display options.
          if (mData.getImg() != null && !mData.getImg().equals("")) {
            BaseApplication.imageLoader.displayImage(mData.getImg(), prizeImg, Config.options);
          }
        } else if (type.equals("7")) {
          typeTV.setText("活动");
          // For events the note is shown under the image after full-width conversion, but only
          // when an image URL exists; otherwise prizeText keeps its layout visibility.
          if (mData.getImg() != null && !mData.getImg().equals("")) {
            BaseApplication.imageLoader.displayImage(mData.getImg(), prizeImg, Config.options);
            prizeText.setText(ToDBC(mData.getNote()));
            prizeText.setVisibility(View.VISIBLE);
          }
        }
      }
      // The order number from getoNumber is shown, prefixed with a label, only when an oid is
      // present.
      if (mData.getOid() != null) {
        orderId.setText("订单号：" + mData.getoNumber());
      }
      if (mData.getUname() != null) {
        name.setText(mData.getUname());
      }
      if (mData.getMobile() != null) {
        cellPhone.setText(mData.getMobile());
      }
      if (mData.getAddress() != null) {
        address.setText(mData.getAddress());
      }
      if (mData.getWordHour() != null) {
        duration.setText(mData.getWordHour());
      }
      // The start row reuses the service address; the end row shows the destination.
      if (mData.getAddress() != null) {
        start.setText(mData.getAddress());
      }
      if (mData.getDestination() != null) {
        end.setText(mData.getDestination());
      }
      if (mData.getNote() != null) {
        msg.setText(mData.getNote());
      }
      if (mData.getCreateTime() != null) {
        orderTime.setText(mData.getCreateTime());
      }
    }

  }

  /**
   * Asks for confirmation before dialing tel. ACTION_CALL places the call directly rather than
   * opening the dialer.
   */
  private void showDialog(final String tel) {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // 设置弹出框消息
    builder.setMessage(tel);
    // 设置弹出框标题
    builder.setTitle("确定立即拨号");
    // 设置拨号按钮内容和监听事件
    builder.setPositiveButton("立即拨号", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        startActivity(intent);
      }
    });
    // 设置取消按钮内容和监听事件
    builder.setNegativeButton("稍后再拨", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    // 调用show方法显示弹出框
    builder.create().show();
  }

  /**
   * Asks for confirmation. Only the positive button calls deleteOrder; the negative one just
   * dismisses the dialog.
   */
  private void showCancelDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // 设置弹出框消息
    builder.setMessage("您确定要删除订单吗？");
    // 设置弹出框标题
    builder.setTitle("删除订单");
    // 设置确定按钮内容和监听事件
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        deleteOrder();
      }
    });
    // 设置取消按钮内容和监听事件
    builder.setNegativeButton("再考虑一下", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    // 调用show方法显示弹出框
    builder.create().show();
  }

  /**
   * Posts oId and mobile to cancelOrder.do. A "0000" reply shows a toast, sets RESULT_CANCELED and
   * finishes, as deleteOrder does; with no mData nothing is sent.
   */
  private void cancelOrder() {
    RequestParams params = new RequestParams();
    if (mData != null) {
      if (mData.getOid() != null) {
        params.put("oId", mData.getOid());
      }
      if (mData.getMobile() != null) {
        params.put("mobile", mData.getMobile());
      }
      MLogUtil.eLogPrint("数据", User.getInstance().getUserId());
      AsyncHttpClientUtil.post(this, "cancelOrder.do", params,
          new BaseResponseNoAlertDialogHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
              super.onSuccess(arg0, arg1, arg2);
              MLogUtil.eLogPrint("数据", new String(arg2));
              ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);
              if (returnBean != null && returnBean.getStateCode().equals("0000")) {
                ToastUtil.showInfoToast(OtherOrderInfoActivity.this, "订单已取消");
                // RESULT_CANCELED is the signal OtherOrderListActivity uses to reload from page 1.
                setResult(RESULT_CANCELED);
                finish();
              }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
              super.onFailure(arg0, arg1, arg2, arg3);
            }
          });
    }
  }

  /**
   * Posts the order id under "oid" to deletePrizeOrder.do. A null mData sends nothing, and a null
   * oid still posts, just without an id.
   */
  private void deleteOrder() {
    RequestParams params = new RequestParams();
    if (mData != null) {
      if (mData.getOid() != null) {
        params.put("oid", mData.getOid());
      }
      MLogUtil.eLogPrint("数据", mData.getOid());
      AsyncHttpClientUtil.post(this, "deletePrizeOrder.do", params,
          new BaseResponseNoAlertDialogHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
              super.onSuccess(arg0, arg1, arg2);
              MLogUtil.eLogPrint("数据", new String(arg2));
              ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);
              // Any other state code, or a failed request, leaves the screen open with no toast
              // from this method.
              if (returnBean != null && returnBean.getStateCode().equals("0000")) {
                ToastUtil.showInfoToast(OtherOrderInfoActivity.this, "订单已删除");
                setResult(RESULT_CANCELED);
                finish();
              }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
              super.onFailure(arg0, arg1, arg2, arg3);
            }
          });
    }
  }

  /**
   * Fetches the latest order by oid from getOrderInfo.do. With no oid, the passed data stays on
   * screen as shown.
   */
  private void getOrder() {
    RequestParams params = new RequestParams();
    if (oid != null) {
      params.put("id", oid);
      MLogUtil.eLogPrint("数据", User.getInstance().getUserId());
      AsyncHttpClientUtil.post(this, "getOrderInfo.do", params,
          new BaseResponseNoAlertDialogHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
              super.onSuccess(arg0, arg1, arg2);
              MLogUtil.eLogPrint("数据", new String(arg2));
              ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);
              if (returnBean != null && returnBean.getStateCode().equals("0000")) {
                JSON.parseObject(returnBean.getDatas().toString());
                // The reply's datas object replaces mData entirely before the screen is rendered
                // again.
                mData = JSON.parseObject(returnBean.getDatas().toString(), OtherOrderList.class);
                if (mData != null) {
                  initView();
                }
              }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
              super.onFailure(arg0, arg1, arg2, arg3);
            }
          });
    }
  }

  /**
   * 半角转换为全角
   */
  public String ToDBC(String input) {
    // A null input passes through, so the caller's setText receives null.
    if (input == null) {
      return null;
    }
    // Works one UTF-16 char at a time. The ideographic space 12288 becomes a plain space, and
    // printable ASCII from 33 to 126 moves to the full-width block by adding 65248, so 'A' (65)
    // becomes 65313. Plain spaces (32) and all other chars stay unchanged.
    char[] c = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == 12288) {
        c[i] = (char) 32;
        continue;
      }
      if (c[i] > 32 && c[i] < 127)
        c[i] = (char) (c[i] + 65248);
    }
    return new String(c);
  }

}
