/*
 * Shows the next level of records for the id chosen on FloorSelecterActivity and hands the chosen
 * one back to the screen that started the selection. onCreate reads the "id", "name" and "type"
 * extras, then fetches rows with getUnit (typeId "4"). A successful response fills roomDatas and
 * gives it to a FloorAdapter. On a tap, the incoming name and the row's comName are joined into a
 * full label. The label and row go to a static setter chosen by type. Then ActivityJump.BackByStep
 * is called with 2, so the result is passed through those static setters and not returned as an
 * activity result.
 */
package com.belsavex.ehome.ui.activity.selecters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.FloorAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.CityNetData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.approve.ApproveActivity;
import com.belsavex.ehome.ui.fragment.registr.RegistrOwnerFragment;
import com.belsavex.ehome.ui.myview.ClearEditText;
import com.belsavex.ehome.ui.myview.PinyinComparator;
import com.belsavex.ehome.ui.myview.SideBar;
import com.belsavex.ehome.ui.myview.StringComparator;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

public class UntilSelecterActivity extends BaseActivity {

    private ClearEditText mClearEditText;
    private PinyinComparator pinyinComparator;
    private StringComparator stringComparator = new StringComparator();
    private TextView dialog;
    private SideBar sideBar;
    /**
     * Rows of the current list; null until a getUnit or getRoom request gets a success response.
     */
    private List<CityNetData> roomDatas;
    private FloorAdapter adapter;
    /**
     * Id received from the previous screen; it is sent as queryId in getUnit.
     */
    private String floorId;
    /**
     * Label built so far by the previous screen; each tap appends the selected row's name to it.
     */
    private String name;
    private ListView sortListView;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor);
        // All three extras come from a Bundle that must be present, since getExtras() is used
        // without a null check.
        floorId = getIntent().getExtras().getString("id");
        name = getIntent().getExtras().getString("name");
        type = getIntent().getExtras().getInt("type");
        // The request is started before sortListView is assigned, so this order relies on the
        // callback running after onCreate finishes.
        getUnit(floorId);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bundle = new Bundle();
                bundle.putString("id", floorId);
                // The label is a plain join with no separator, e.g. "3号楼" + "2单元" gives "3号楼2单元".
                bundle.putString("name", name + roomDatas.get(position).getComName());
                // type comes unchanged from FloorSelecterActivity and decides which screen
                // receives the choice.
                switch (type) {
                    case 0:
                        // Type 0 stores the chosen row and its full label through
                        // RegistrOwnerFragment's static setter.
                        RegistrOwnerFragment.setRoomName(roomDatas.get(position), name + roomDatas.get(position).getComName());
                        break;
                    case 1:
                        ApproveActivity.setRoomName(roomDatas.get(position), name + roomDatas.get(position).getComName());
                        // Type 1 also reaches the live ApproveActivity through getInstance() and
                        // asks it to fetch a phone number for the row's comId, so that instance
                        // must exist.
                        ApproveActivity.getInstance().getPhoneNum(roomDatas.get(position).getComId());
                        break;
                    // Type 2, and any value outside 0–2, stores nothing before leaving.
                    case 2:
                        break;
                }
                // Runs for every type, after the static setters, so the receiving screen already
                // holds the choice when it is shown again.
                ActivityJump.BackByStep(context, 2);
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


    /**
     * 为ListView填充数据
     *
     * @return
     */
    private List<CityNetData> filledData(String[] date) {
        // Creates one CityNetData per input name, in the same order.
        List<CityNetData> mSortList = new ArrayList<CityNetData>();

        for (int i = 0; i < date.length; i++) {
            CityNetData sortModel = new CityNetData();
            sortModel.setComName(date[i]);
            String pinyin = sortModel.getComPinYin();
            // Reduces the pinyin to one upper-case initial, e.g. "danyuan" gives "D"; an empty
            // pinyin would make substring throw.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setComPinYin(sortString.toUpperCase());
            } else {
                // Names whose initial is not an A–Z letter are grouped under "#".
                sortModel.setComPinYin("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<CityNetData> filterDateList = new ArrayList<CityNetData>();

        if (TextUtils.isEmpty(filterStr)) {
            // With no filter text the full list is used by reference, so the sort below reorders
            // roomDatas as well.
            filterDateList = roomDatas;
        } else {
            filterDateList.clear();
            for (CityNetData sortModel : roomDatas) {
                String name = sortModel.getComName();
                // A row is kept when its name contains the filter anywhere, e.g. "1" keeps "1单元"
                // and "11单元".
                if (name.indexOf(filterStr.toString()) != -1 || name.startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Needs the adapter created by a successful request; before that it is null.
        adapter.updateListView(filterDateList);
    }

    private void getUnit(String queryId) {
        params = new RawParams();
        // Sent with typeId "4"; the same endpoint also serves FloorSelecterActivity, which sends
        // "3".
        params.put("typeId", "4");
        params.put("queryId", queryId);
        AsyncHttpClientUtil.post(context, "getCommunity.do", params.done(), new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the default charset and reads the wrapper before its
                // payload.
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.iLogPrint("小区数据", new String(responseBody));
                // Only state code "0000" replaces the list; any other code shows errMsg and leaves
                // the previous list and adapter in place.
                if (returnBean.getStateCode().equals("0000")) {
                    // The payload is converted back to text and parsed again as a list of
                    // CityNetData.
                    roomDatas = JSON.parseObject(returnBean.getDatas().toString(), new TypeReference<List<CityNetData>>() {
                    });
                    // A new adapter is created on each successful response.
                    adapter = new FloorAdapter(context, roomDatas);
                    sortListView.setAdapter(adapter);
                }else{
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }
        });
    }

    /**
     * Sends the same request as getUnit; it differs only in sorting the parsed list before
     * building the adapter.
     */
    private void getRoom(String queryId) {
        params = new RawParams();
        params.put("typeId", "4");
        params.put("queryId", queryId);
        AsyncHttpClientUtil.post(context, "getCommunity.do", params.done(), new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.iLogPrint("小区数据", new String(responseBody));
                if (returnBean.getStateCode().equals("0000")) {
                    roomDatas = JSON.parseObject(returnBean.getDatas().toString(), new TypeReference<List<CityNetData>>() {
                    });
                    // Sorts roomDatas in place before it is shown, so row positions follow the
                    // sorted order.
                    Collections.sort(roomDatas, Collator.getInstance(Locale.CHINA));
                    adapter = new FloorAdapter(context, roomDatas);
                    sortListView.setAdapter(adapter);
                }else{
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }

            }
        });
    }

    private void duibu(List<CityNetData> lhs) {
        Comparator<CityNetData> comparator = new Comparator<CityNetData>() {
            @Override
            public int compare(CityNetData lhs, CityNetData rhs) {
                // Compares raw names by UTF-16 code unit, so upper-case Latin letters come before
                // lower-case ones and Chinese characters are not ordered by pinyin.
                return lhs.getComName().compareTo(rhs.getComName());
            }
        };
        // Reorders the list passed in; nothing is returned.
        Collections.sort(lhs, comparator);
    }

}
