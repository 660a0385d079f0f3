/*
 * Shows a pinyin-sorted list of communities or cities fetched from getCommunity.do, using the
 * cityId, typeId and mode passed in the intent. A letter side bar jumps to the first entry of a
 * section, and a text field filters the list by pinyin or by name. A tapped entry is handled by
 * the intent's type: it is stored into RegistrOwnerFragment or ApproveActivity, returned as an
 * activity result, or, for type 22, sent to changeComm.do to switch the user's community. The list
 * is fetched again on onRestart and when a child returns result code 2; each successful fetch
 * replaces both communityDatas and the adapter.
 */
package com.belsavex.ehome.ui.activity.selecters;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.CityAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.CityNetData;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.approve.ApproveActivity;
import com.belsavex.ehome.ui.fragment.registr.RegistrOwnerFragment;
import com.belsavex.ehome.ui.myview.PinyinComparator;
import com.belsavex.ehome.ui.myview.SideBar;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.dateutil.WordUtil;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class CitySelecterActivity extends BaseActivity {

    private static CitySelecterActivity citySelecterActivity = null;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private CityAdapter adapter;
    private EditText mClearEditText;

    /**
     * Read once from the intent in onCreate; cityId is reused as the queryId for every refetch.
     */
    private String cityId, name, cityName, typeId;
    /**
     * Selects what onItemClick does with a tapped entry; only 10, 0, 2, 11 and 22 have branches,
     * and any other value makes a tap do nothing.
     */
    private int type;

    private TitleBar titlebar;

    private PinyinComparator pinyinComparator;

    private List<CityNetData> communityDatas;

    /**
     * Sent as userStatus in every getCommunity request; the shown code only ever assigns "0".
     */
    private String userStatus = "0";



    public synchronized static CitySelecterActivity getInstance() {
        if (citySelecterActivity == null) {
            citySelecterActivity = new CitySelecterActivity();
        }
        return citySelecterActivity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        // getExtras() must be non-null; getInt("type") yields 0 when the key is absent, which
        // selects the type 0 branch on a tap.
        cityId = getIntent().getExtras().getString("cityId");
        name = getIntent().getExtras().getString("name");
        cityName = getIntent().getExtras().getString("cityName");
        type = getIntent().getExtras().getInt("type");
        typeId = getIntent().getExtras().getString("typeId");


        titlebar = (TitleBar) findViewById(R.id.titlebar);
        // A null or empty name keeps the title bar's default title.
        if (name != null && !name.equals("")) {
            titlebar.setTitleName(name);
        }
        if(type ==1){
            titlebar.setRightLayout(View.VISIBLE);
            userStatus = "0";
        }

        titlebar.setBack(View.VISIBLE);
        titlebar.setRightLayout(View.INVISIBLE);

        titlebar.setCallBack(new TitleBar.rightCallBack() {
            @Override
            public void rightOnClick() {
                Bundle bundle2 = new Bundle();
                bundle2.putString("cityId",cityId);
                bundle2.putString("cityName",cityName);
                ActivityJump.BundleJump(context, AddCommunityActivity.class,bundle2);
            }
        });

        // The request only starts here; its success handler uses sideBar, sortListView and
        // pinyinComparator, which initViews assigns.
        getCommunity(cityId);
        initViews();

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
        // Coming back from another screen reloads the list and installs a new adapter over the
        // full list, so text left in the filter field is not applied to it.
        getCommunity(cityId);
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


    private void initViews() {
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection receives the first character of the touched letter; -1
                // means no entry in that section, and the list then stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item is taken from the adapter, so after filtering the position refers to
                // the filtered list, not to communityDatas.
                CityNetData cityNetData = (CityNetData) sortListView.getAdapter().getItem(position);
                switch (type) {
                    // Type 10 hands the city and type 0 the community to RegistrOwnerFragment,
                    // type 2 to ApproveActivity. Type 11 returns it under "data" with result code 1. Type 22
                    // switches the user's community.
                    case 10:
                        RegistrOwnerFragment.setCityName(cityNetData);
                        finish();
                        break;
                    case 0:
                        RegistrOwnerFragment.setCommunityName(cityNetData);
                        finish();
                        break;
                    case 2:
                        ApproveActivity.setCommunityName(cityNetData);
                        finish();
                        break;
                    //获取结果
                    case 11:
                        Intent intent = new Intent();
                        intent.putExtra("data", cityNetData);
                        setResult(1, intent);
                        finish();
                        break;
                    case 22:
                        String currentName;
                        // With no User instance a fixed default city name is compared instead;
                        // tapping the entry whose comName equals the current city name just closes
                        // the screen, and any other entry is passed to postCity.
                        if(User.getInstance() == null){
                            currentName = "哈尔滨";
                        }else {
                            currentName = User.getInstance().getCityName();
                        }
                        if(currentName.equals(cityNetData.getComName())){
                            finish();
                        }else {
                            postCity(cityNetData.getComId(),cityNetData.getComName());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mClearEditText = (EditText) findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters on every change, deletions included; clearing the field restores the
                // full list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private List<CityNetData> filledData(String[] date) {
        List<CityNetData> mSortList = new ArrayList<CityNetData>();

        for (int i = 0; i < date.length; i++) {
            CityNetData cityNetData = new CityNetData();
            cityNetData.setComName(date[i]);
            String pinyin = cityNetData.getComPinYin();
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                cityNetData.setComPinYin(sortString.toUpperCase());
            } else {
                cityNetData.setComPinYin("#");
            }

            mSortList.add(cityNetData);
        }
        return mSortList;

    }

    private void filterData(String filterStr) {
        // Before the first successful fetch there is neither data nor an adapter, so typing does
        // nothing.
        if (communityDatas == null || adapter == null) {
            return;
        }
        List<CityNetData> filterDateList = new ArrayList<CityNetData>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter reuses communityDatas itself, so the sort below reorders the master
            // list in place.
            filterDateList = communityDatas;
        } else {
            filterDateList.clear();
            // Input that WordUtil treats as pinyin matches when comPinYin contains it exactly as
            // typed, or else when WordUtil.getSpells of comPinYin contains it in lower case.
            if (WordUtil.isPinyin(filterStr.toLowerCase())) {
                int listsize = communityDatas.size();
                for (int i = 0; i < listsize; i++) {
                    CityNetData user = communityDatas.get(i);
                    if (user.getComPinYin().contains(filterStr)) {
                        filterDateList.add(user);
                    } else {
                        if (WordUtil.getSpells(user.getComPinYin()).contains(filterStr.toLowerCase())) {
                            filterDateList.add(user);
                        }
                    }
                }
            } else {
                // Other input is matched as a substring of comName; e.g. a filter of "Park" keeps
                // "Central Park" and "Parkside".
                for (CityNetData sortModel : communityDatas) {
                    String name = sortModel.getComName();
                    if (name.indexOf(filterStr.toString()) != -1 || name.startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
            }
        }

        // Each filtered subset is sorted again with the same comparator before the adapter gets
        // it, so side-bar jumps still land on section starts.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
        sortListView.invalidate();

    }

    /**
     * Posts typeId, queryId and userStatus. On "0000" it shows the side bar, parses datas into a
     * list of CityNetData, sorts it and installs a new CityAdapter; any other state toasts errMsg.
     * Network failures reach only the base handler.
     */
    public void getCommunity(String queryId) {
        params = new RawParams();
        params.put("typeId",typeId);
        params.put("queryId",queryId);
        params.put("userStatus",userStatus);
        AsyncHttpClientUtil.post(context, "getCommunity.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.iLogPrint("小区数据",new String(responseBody));
                if (returnBean.getStateCode().equals("0000")) {
                    sideBar.setVisibility(View.VISIBLE);
                    communityDatas = JSON.parseObject(returnBean.getDatas().toString(), new TypeReference<List<CityNetData>>() {
                    });
                    // Sorted once here on load; filterData sorts again for every filtered subset
                    // it produces.
                    Collections.sort(communityDatas, pinyinComparator);
                    adapter = new CityAdapter(context, communityDatas);
                    sortListView.setAdapter(adapter);
                } else {
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked and requestCode is ignored, so any child screen that
        // returns 2 causes a reload.
        switch (resultCode){
            case 2:
                getCommunity(cityId);
                break;
            default:
                break;
        }
    }

    /**
     * 切换小区
     *
     * @param cId
     */
    private void postCity(final String cId,final String cName) {

        // A true checkNoNUll on either the id or the name shows the same prompt, and no request is
        // sent.
        if (VerificationUtil.checkNoNUll(cId)) {
            ToastUtil.showErrorToast(context, "请选择城市");
        } else {
            if (VerificationUtil.checkNoNUll(cName)) {
                ToastUtil.showErrorToast(context, "请选择城市");
            } else {

                params = new RawParams();
                params.put("cityId", cId);
                params.put("commId", cId);
                AsyncHttpClientUtil.post(context, "changeComm.do", params.done(), new BaseResponseNoAlertDialogHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        if (returnBean.getStateCode().equals("0000")) {
                            ToastUtil.showErrorToast(context, "切换成功");
                            // After a success, the application-wide current community and city are
                            // set to the chosen id. When getUser_2() is non-null, the User
                            // singleton's community and city fields are set to the chosen id and
                            // name. The screen then closes and the shop data in DBManager is
                            // cleared.
                            BaseApplication.currentCommunity = cId;
                            BaseApplication.currentCity = cId;
                            if (BaseApplication.getInstance().getUser_2() != null) {
                                User.getInstance().setCommId(cId);
                                User.getInstance().setCommName(cName);
                                User.getInstance().setCityId(cId);
                                User.getInstance().setCityName(cName);
                            }
                            finish();

                            DBManager.get().clearEShop();

                        } else {
                            // Any other state closes the screen with no message and leaves the
                            // stored community and city unchanged.
                            finish();
                        }
                    }
                });

            }
        }


    }
}
