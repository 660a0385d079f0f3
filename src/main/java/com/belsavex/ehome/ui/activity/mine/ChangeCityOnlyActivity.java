/*
 * Lets the user change only the city, either through CitySelecterActivity, which saves the city
 * itself, or by tapping a row of earlier city and community pairs loaded from changeCommHis.do.
 * The cityData field holds the pending city, and postCity sends its id to changeComm.do with the
 * community id fixed at "0". On success the city is stored in BaseApplication and User, the shop
 * data is fully cleared, and MainActivity's title is refreshed. Any registered home and share
 * fragments also reload, and the activity finishes with result code 4. Unlike ChangeCityActivity,
 * no confirmation dialog is shown on any path.
 */
package com.belsavex.ehome.ui.activity.mine;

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
import com.belsavex.ehome.ui.fragment.HouseFragment;
import com.belsavex.ehome.ui.fragment.NewMainFragment2;
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.fragmentutil.FragmentUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import java.util.List;

import org.apache.http.Header;

public class ChangeCityOnlyActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView city, community;
    private ListView listView;
    private ChangeHistoryAdapter changeHistoryAdapter;
    private ChangeHistoryData data;
    /**
     * cityData is the pending city. communityData is not set in onCreate and changes only on a
     * request-2222 result with code 222, so until then the "data" extra returned on success
     * carries null.
     */
    private CityNetData cityData, communityData;
    /**
     * After a successful save, 1 leads to setTitleCommName2 and any other value to
     * setTitleCommName with the title 我的.
     */
    private int type;//判断是当前是在哪里跳转过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_city2);
        type = getIntent().getExtras().getInt("type");
        intent = new Intent();
        // Code 1 with an empty intent is the result if the user leaves without saving; a community
        // result or a successful save replaces it with code 4.
        setResult(1, intent);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setRightLayout(View.VISIBLE);
        titleBar.setRightText("保存");

        // Only the id has a fallback ("116"); the city name here and both labels below are read
        // from User directly.
        cityData = new CityNetData(User.getInstance() == null ? "116" : User.getInstance().getCityId(),
                User.getInstance().getCityName(), null);
        titleBar.setCallBack(new TitleBar.rightCallBack() {
            @Override
            public void rightOnClick() {
                if (cityData != null) {
                    // The save button posts the current cityData id as is, with no confirmation
                    // and no cart check.
                    postCity(cityData.getComId());
                }
            }
        });
        city = (TextView) findViewById(R.id.city);
        community = (TextView) findViewById(R.id.community);
        listView = (ListView) findViewById(R.id.listview);
        city.setText(User.getInstance().getCityName());
        community.setText(User.getInstance().getCommName());
        city.setOnClickListener(this);
        // The community label shares this listener, but onClick handles only R.id.city, so tapping
        // it has no effect.
        community.setOnClickListener(this);
        getCity();

        // A row tap saves immediately, with no confirmation. User and the main title are updated
        // once the server accepts the change.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                data = (ChangeHistoryData) changeHistoryAdapter.getItem(position);
                city.setText(data.getCityName());
                community.setText(data.getCommName());

                intent = new Intent();
                intent.putExtra("ChangeHistoryData", data);
                cityData.setComId(data.getCityId());
                cityData.setComName(data.getCityName());
                // cityData is updated before posting so that the success handler copies this row's
                // city name into User. The row's community is shown on screen but not sent, since
                // postCity posts commId "0".
                postCity(data.getCityId());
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


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.city:
                bundle = new Bundle();
                bundle.putString("cityId", "");
                // Request code 2 is answered in onActivityResult by rereading User rather than by
                // reading the returned intent.
                bundle.putInt("type", 22);
                bundle.putString("name", "选择城市");
                bundle.putString("typeId", "1");
                ActivityJump.JumpForResult(this, CitySelecterActivity.class, bundle, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Community results are handled with code 222. The city picker (code 2, type 22) saves
            // the city itself and returns no data, so the user's city replaces the one save posts.
            case 2:
                //回调过来的城市
                cityData = new CityNetData(User.getInstance().getCityId(), User.getInstance().getCityName(), null);
                // This runs for any result code; after a cancelled pick the label just shows the
                // unchanged User city again.
                city.setText(cityData.getComName());
                break;
            case 2222:
                //回调过来的小区
                if (resultCode == 222 && (CityNetData) data.getSerializableExtra("data") != null) {
                    // The community is returned at once with result code 4, without posting
                    // anything to the server.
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
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                // Other state codes leave no adapter set, so the list stays empty and no row can
                // be tapped.
                if (returnBean.getStateCode().equals("0000") ) {
                    List<ChangeHistoryData> changeHistoryDatas = JSON.parseArray(returnBean.getDatas().toString(),
                            ChangeHistoryData.class);
                    changeHistoryAdapter = new ChangeHistoryAdapter(context, changeHistoryDatas);
                    listView.setAdapter(changeHistoryAdapter);
                    ScreenAdapterUtil.setListViewHeightBasedOnChildren(listView);
                }
            }
        });
    }

    private void postCity(final String cityId) {
        // When checkNoNUll returns true for the id, only a toast is shown and nothing is posted.
        if (VerificationUtil.checkNoNUll(cityId)) {
            ToastUtil.showErrorToast(context, "请选择城市");
        } else {
            params = new RawParams();
            params.put("cityId", cityId);
            // The community id is the same fixed "0" for every city-only save.
            params.put("commId", "0");
            AsyncHttpClientUtil.post(context, "changeComm.do", params.done(), new BaseResponseNoAlertDialogHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                    if (returnBean.getStateCode().equals("0000")) {
                        ToastUtil.showErrorToast(context, "切换成功");
                        // Unlike ChangeCityActivity, User is updated and the shop data fully
                        // cleared on every success, with no getUser_2 check.
                        // BaseApplication.currentCommunity is left as it was.
                        BaseApplication.currentCity = cityId;
                        User.getInstance().setCityId(cityId);
                        User.getInstance().setCityName(cityData.getComName());
                        DBManager.get().clearEShopFull();
                        intent = new Intent();
                        intent.putExtra("data", communityData);
                        // The result is set before the title and fragment refreshes, and all of
                        // them run before finish().
                        setResult(4, intent);
                        /**
                         * 判断是从哪里跳过来的
                         */
                        if (type == 1) {
                            MainActivity.setTitleCommName2();
                        } else {
                            MainActivity.setTitleCommName();
                            MainActivity.titleBar.setTitleName("我的");
                        }
                        /**
                         * 更新首页
                         */

                        NewMainFragment2 newMainFragment = (NewMainFragment2) FragmentUtil.getFragment("newMainFragment");
                        // FragmentUtil is looked up by tag, and each refresh is guarded, so a
                        // fragment that is not registered is skipped.
                        if (newMainFragment != null) {
                            newMainFragment.reFresh();
                        }

                        ShareNewFragment shareNewFragment = (ShareNewFragment) FragmentUtil.getFragment("shareNewFragment");
                        if (shareNewFragment != null) {
                            shareNewFragment.reFresh();
                        }

                        HouseFragment houseFragment = (HouseFragment) FragmentUtil.getFragment("houseFragment");


                        finish();
                    } else {
                        // The server's own error message is shown, and the screen stays open so
                        // the user can try again.
                        ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                    }
                }
            });
        }

    }

}
