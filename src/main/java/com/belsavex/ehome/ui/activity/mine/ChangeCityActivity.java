/*
 * Lets the user pick a city and a community, either through CitySelecterActivity or by tapping a
 * row of earlier city and community pairs loaded from changeCommHis.do, and saves the pair with
 * changeComm.do. The cityData and communityData fields hold the pending pair: onCreate seeds them
 * from User, picker results and confirmed history rows overwrite them, and postCity sends their
 * ids. A successful save copies the pair into BaseApplication and, when getUser_2 is non-null,
 * into User. It then refreshes MainActivity's title, returns result code 4 with communityData and
 * finishes. The fullClear flag, set by whichever path started the save, decides whether the shop
 * data is cleared fully or only partly.
 */
package com.belsavex.ehome.ui.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.mine.ChangeHistoryAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.CityNetData;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.mine.ChangeHistoryData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.activity.selecters.CitySelecterActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 切换城市
 */
public class ChangeCityActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView city, community;
    private ListView listView;
    private ChangeHistoryAdapter changeHistoryAdapter;
    /**
     * Last history row the user confirmed; it is assigned only inside the row dialog's positive
     * button.
     */
    private ChangeHistoryData data;
    /**
     * Pending city and community: each keeps an id through getComId/setComId and a display name
     * through getComName/setComName. postCity posts the ids and copies the names into User.
     */
    private CityNetData cityData, communityData;
    /**
     * Read once in onCreate; after a successful save, 1 leads to setTitleCommName3 and any other
     * value to setTitleCommName plus the title 我的.
     */
    private int type;//判断是当前是在哪里跳转过来的
    /**
     * True only while a save started from a history row is pending; the save button resets it to
     * false. postCity reads it after success to decide whether clearEShopFull runs before
     * clearEShop.
     */
    private boolean fullClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_city);
        // getExtras() is dereferenced directly, so the caller has to start this screen with a
        // "type" extra.
        type = getIntent().getExtras().getInt("type");
        intent = new Intent();
        // Result code 1 with an empty intent is what the caller gets if the user leaves without
        // picking or saving; picker results and a successful save replace it with code 4.
        setResult(1, intent);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setRightLayout(View.VISIBLE);
        titleBar.setRightText("保存");

        // Without a User, the community starts with id "0" and an empty name and the city with id
        // "116" named 哈尔滨. These match the labels set further down.
        communityData = new CityNetData(User.getInstance() == null ? "0" : User.getInstance().getCommId(),
                User.getInstance() == null ? "" : User.getInstance().getCommName(), null);
        cityData = new CityNetData(User.getInstance() == null ? "116" : User.getInstance().getCityId(),
                User.getInstance() == null ? "哈尔滨" : User.getInstance().getCityName(), null);
        titleBar.setCallBack(new TitleBar.rightCallBack() {
            @Override
            public void rightOnClick() {

                // Both fields are set in onCreate and onActivityResult assigns only non-null
                // values, so this check passes. postCity then rejects an empty id, such as the
                // blank community left after a new city is picked.
                if (cityData != null && communityData != null) {
                    fullClear = false;
                    // A confirmation appears only when getUser_2 is non-null; otherwise the save
                    // posts at once. The dialog warns that the cart will be emptied when
                    // getTotalCountInCarte3 parses above zero, e.g. "3", while "0" gets the plain
                    // question.
                    if (BaseApplication.getInstance().getUser_2() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChangeCityActivity.this);
                        if (Integer.parseInt(DBManager.get().getTotalCountInCarte3()) > 0) {
                            builder.setMessage("您确定切换城市吗？购物车将被清空");
                        } else {
                            builder.setMessage("您确定切换城市吗？");
                        }
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                postCity(cityData.getComId(), communityData.getComId());
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else {
                        postCity(cityData.getComId(), communityData.getComId());
                    }
                }


            }
        });
        city = (TextView) findViewById(R.id.city);
        community = (TextView) findViewById(R.id.community);
        listView = (ListView) findViewById(R.id.listview);
        city.setText(User.getInstance() == null ? "哈尔滨" : User.getInstance().getCityName());
        community.setText(User.getInstance() == null ? "" : User.getInstance().getCommName());
        city.setOnClickListener(this);
        community.setOnClickListener(this);
        // Loads the history list asynchronously; until it succeeds no adapter is set, so the row
        // listener below has nothing to fire on.
        getCity();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // Unlike the save button, a row tap always asks for confirmation, whether or not
                // getUser_2 is set, with the same cart-dependent message.
                AlertDialog.Builder builder = new AlertDialog.Builder(ChangeCityActivity.this);
                if (Integer.parseInt(DBManager.get().getTotalCountInCarte3()) > 0) {
                    builder.setMessage("您确定切换城市吗？购物车将被清空");
                } else {
                    builder.setMessage("您确定切换城市吗？");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is read only when the user confirms, using the position captured
                        // when the row was tapped.
                        data = (ChangeHistoryData) changeHistoryAdapter.getItem(position);
                        city.setText(data.getCityName());
                        community.setText(data.getCommName());

                        intent = new Intent();
                        intent.putExtra("ChangeHistoryData", data);
                        // Both pending fields are overwritten before posting, so the success
                        // handler copies this row's names into User rather than an earlier picker
                        // choice.
                        communityData.setComId(data.getCommId());
                        communityData.setComName(data.getCommName());
                        cityData.setComId(data.getCityId());
                        cityData.setComName(data.getCityName());

                        // The profile, title and full shop clear are applied once the server
                        // accepts the change.
                        fullClear = true;
                        postCity(data.getCityId(), data.getCommId());
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();


            }
        });
    }

    private void cellDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //先得到构造器
        builder.setMessage("您确定切换城市吗？购物车将被清空"); //设置内容
        //设置确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        //设置取消按钮
        builder.setNegativeButton("取消", null);
        builder.show();//显示弹窗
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


    /**
     * The city picker uses request code 2 with typeId "1". The community picker uses 2222 with
     * typeId "2" and receives the currently selected city id. Both pass type 11, so the pick comes
     * back as the "data" extra with result code 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.city:
                bundle = new Bundle();
                bundle.putString("cityId", "");
                bundle.putInt("type", 11);
                bundle.putString("name", "选择城市");
                bundle.putString("typeId", "1");
                ActivityJump.JumpForResult(this, CitySelecterActivity.class, bundle, 2);
                break;
            case R.id.community:
                bundle = new Bundle();
                bundle.putString("name", "选择小区");
                if (cityData == null) {
                    // cityData is set in onCreate and never cleared, so this fallback to the
                    // user's city id (or "116" without a User) is not normally reached.
                    bundle.putString("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
                } else {
                    bundle.putString("cityId", cityData.getComId());
                }
                bundle.putInt("type", 11);
                bundle.putString("typeId", "2");
                ActivityJump.JumpForResult(this, CitySelecterActivity.class, bundle, 2222);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLogUtil.dLogPrint("城市城市城市城市城市城市城市", requestCode);
        switch (requestCode) {
            // Any result code is accepted here, as long as a "data" extra is present. The
            // community label and communityData are cleared, so a save asks for a community of the
            // new city; until a save, the caller still gets the earlier community back.
            case 2:
                if (data != null && (CityNetData) data.getSerializableExtra("data") != null) {
                    cityData = (CityNetData) data.getSerializableExtra("data");
                    city.setText(cityData.getComName());
                    community.setText("");
                    intent = new Intent();
                    intent.putExtra("data", communityData);
                    setResult(4, intent);
                    communityData = new CityNetData("", "", null);
                }
                break;
            case 2222:
                //回调过来的小区
                if (resultCode == 1 && (CityNetData) data.getSerializableExtra("data") != null) {
                    communityData = (CityNetData) data.getSerializableExtra("data");
                    community.setText(communityData.getComName());
                    intent = new Intent();
                    intent.putExtra("data", communityData);
                    setResult(4, intent);
                }
                break;
        }

    }

    private void getCity() {
        params = new RawParams();

        AsyncHttpClientUtil.post(context, "changeCommHis.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ReturnBean returnBean = com.alibaba.fastjson.JSON.parseObject(new String(responseBody), ReturnBean.class);
                // Any other state code leaves changeHistoryAdapter null and the list empty.
                if (returnBean.getStateCode().equals("0000")) {
                    // The "datas" payload is turned back into a JSON string and parsed as a list
                    // of ChangeHistoryData rows, which become the adapter's items in server order.
                    List<ChangeHistoryData> changeHistoryDatas = com.alibaba.fastjson.JSON.parseArray(returnBean.getDatas().toString(),
                            ChangeHistoryData.class);
                    changeHistoryAdapter = new ChangeHistoryAdapter(context, changeHistoryDatas);
                    listView.setAdapter(changeHistoryAdapter);
                    ScreenAdapterUtil.setListViewHeightBasedOnChildren(listView);
                }
            }
        });
    }

    private void postCity(final String cityId, final String commId) {
        // When checkNoNUll returns true, a toast is shown and nothing is posted. The city is
        // tested first, so with both ids empty only the city toast appears. After a new city is
        // picked, communityData's id is "", so saving shows 请选择小区 and sends nothing.
        if (VerificationUtil.checkNoNUll(cityId)) {
            ToastUtil.showErrorToast(context, "请选择城市");
        } else if (VerificationUtil.checkNoNUll(commId)) {
            ToastUtil.showErrorToast(context, "请选择小区");
        } else {
            params = new RawParams();
            params.put("cityId", cityId);
            params.put("commId", commId);
            AsyncHttpClientUtil.post(context, "changeComm.do", params.done(), new BaseResponseNoAlertDialogHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    ReturnBean returnBean = com.alibaba.fastjson.JSON.parseObject(new String(responseBody), ReturnBean.class);
                    if (returnBean.getStateCode().equals("0000")) {
                        ToastUtil.showErrorToast(BaseActivity.context, "切换成功");
                        // The stored ids come from the arguments while the names come from
                        // cityData and communityData. Both callers pass those same fields' ids, so
                        // ids and names match.
                        BaseApplication.currentCommunity = commId;
                        BaseApplication.currentCity = cityId;
                        // User is updated only when getUser_2 is non-null; BaseApplication's
                        // current city and community are set either way.
                        if (BaseApplication.getInstance().getUser_2() != null) {
                            User.getInstance().setCommId(commId);
                            User.getInstance().setCommName(communityData.getComName());
                            User.getInstance().setCityId(cityId);
                            User.getInstance().setCityName(cityData.getComName());
                        }
                        // The result carries the saved community, replacing any intent prepared by
                        // the row dialog.
                        intent = new Intent();
                        intent.putExtra("data", communityData);

                        // The old shell's title bar exists only while MainActivity runs.
                        if (MainActivity.titleBar == null) {
                            MLogUtil.dLogPrint("切换小区", "no MainActivity title bar");
                        } else if (type == 1) {
                            MainActivity.setTitleCommName3();
                        } else {
                            MainActivity.setTitleCommName();
                            MainActivity.titleBar.setTitleName("我的");
                        }
                        setResult(4, intent);
                        // finish() does not end this method, so the shop clearing below still runs
                        // after the result is set.
                        finish();
                        // A history-row save clears with clearEShopFull first; both save paths
                        // then call clearEShop.
                        if (fullClear) {
                            DBManager.get().clearEShopFull();
                        }
                        DBManager.get().clearEShop();
                    } else {
                        // Any state code other than "0000" shows an error and keeps the screen open.
                        ToastUtil.showErrorToast(BaseActivity.context, "切换失败");
                    }
                }
            });
        }

    }

}
