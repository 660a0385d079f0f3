/*
 * Lets the user pick one entry from a list fetched from the server for the parent id passed in the
 * "id" extra. onCreate reads the "id" and "type" extras and starts the getCommunity request. A
 * successful response fills communityDatas and attaches a FloorAdapter to the list view. Tapping a
 * row opens UntilSelecterActivity with that row's name and comId and the unchanged type, so the
 * next screen can load the level below.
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

public class FloorSelecterActivity extends BaseActivity {

    /**
     * Search box, pinyin comparator, index letter dialog and side bar used by the sortable-list
     * layout; the code here never assigns or reads them.
     */
    private ClearEditText mClearEditText;
    private PinyinComparator pinyinComparator;
    private StringComparator stringComparator = new StringComparator();
    private TextView dialog;
    private SideBar sideBar;
    /**
     * Holds the server rows; stays null until getCommunity gets a success response, so the click
     * listener and filterData both depend on that response.
     */
    private List<CityNetData> communityDatas;
    private FloorAdapter adapter;
    private String unitId;
    private ListView sortListView;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor);
        // Both extras are required: getExtras() is dereferenced directly, so starting this screen
        // without a Bundle throws.
        unitId = getIntent().getExtras().getString("id");
        type = getIntent().getExtras().getInt("type");
        // The response handler uses sortListView, which is only assigned on the next line, so this
        // order relies on the reply arriving after onCreate has returned.
        getCommunity(unitId);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bundle, context and params are not declared here and come from BaseActivity;
                // each tap replaces the shared bundle.
                bundle = new Bundle();
                // position indexes communityDatas directly, which is the same list the adapter was
                // built from in getCommunity.
                bundle.putString("name", communityDatas.get(position).getComName());
                bundle.putInt("type", type);
                bundle.putString("id", communityDatas.get(position).getComId());
                ActivityJump.BundleJump(context, UntilSelecterActivity.class, bundle);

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
        // Makes one CityNetData per input string, in input order.
        List<CityNetData> mSortList = new ArrayList<CityNetData>();

        for (int i = 0; i < date.length; i++) {
            CityNetData sortModel = new CityNetData();
            sortModel.setComName(date[i]);
            String pinyin = sortModel.getComPinYin();
            // Keeps only the first pinyin character in upper case, e.g. "beijing" gives "B";
            // pinyin must be non-empty or substring throws.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setComPinYin(sortString.toUpperCase());
            } else {
                // A first character outside A–Z, such as a digit, is grouped under "#".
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

        // An empty filter shows the full list by reference, so sorting it reorders communityDatas
        // itself.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = communityDatas;
        } else {
            filterDateList.clear();
            for (CityNetData sortModel : communityDatas) {
                String name = sortModel.getComName();
                // A substring match keeps the row, e.g. filter "3" keeps both "3号楼" and "13号楼".
                if (name.indexOf(filterStr.toString()) != -1 || name.startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, Collator.getInstance(Locale.CHINA));
        // adapter exists only after a successful getCommunity response.
        adapter.updateListView(filterDateList);
    }

    private void getCommunity(String queryId) {
        params = new RawParams();
        // typeId "3" selects which level of records the shared getCommunity.do endpoint returns
        // for queryId.
        params.put("typeId", "3");
        params.put("queryId", queryId);
        AsyncHttpClientUtil.post(context, "getCommunity.do", params.done(), new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is decoded with the platform default charset before JSON parsing.
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.iLogPrint("小区数据", new String(responseBody));
                // Only a state code of "0000" is treated as success; any other code shows the
                // server's errMsg and leaves the current list unchanged.
                if (returnBean.getStateCode().equals("0000")) {
                    // datas is turned back into text and parsed again as a list, so its elements
                    // must match CityNetData's fields.
                    communityDatas = JSON.parseObject(returnBean.getDatas().toString(), new TypeReference<List<CityNetData>>() {
                    });
                    // Every successful response builds a new adapter over the freshly parsed list.
                    adapter = new FloorAdapter(context, communityDatas);
                    sortListView.setAdapter(adapter);
                }else{
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }
        });
    }

    private void duibu(List<CityNetData> lhs){
        Comparator<CityNetData> comparator = new Comparator<CityNetData>() {
            @Override
            public int compare(CityNetData lhs, CityNetData rhs) {
                // Plain String.compareTo orders by UTF-16 code units rather than pinyin, e.g. "B栋"
                // sorts before "a栋" because 'B' is 66 and 'a' is 97.
                return lhs.getComName().compareTo(rhs.getComName());
            }
        };
        // Sorts the caller's list in place.
        Collections.sort(lhs, comparator);
    }



}
