/*
 * Shows the community home page: a grid of seven entries that open notices, help, posting screens
 * and a 720° panorama, plus an advert banner. A single static instance is handed out by
 * getInstance. onAttach keeps the activity as context, and onCreate uses that context to build the
 * grid adapter. reFresh posts the user's city and community ids, saves the parsed advert record in
 * a global holder and passes its advert list to the banner. The panorama entry reads its URL from
 * that same global record.
 */
package com.belsavex.ehome.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.house.HouseItemAdapter;
import com.belsavex.ehome.entity.HouseAvdInfo;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.house.HelpActivity;
import com.belsavex.ehome.ui.activity.house.NoticActivity;
import com.belsavex.ehome.ui.activity.house.PanoramActitivty;
import com.belsavex.ehome.ui.activity.house.PostCommunityActivity;
import com.belsavex.ehome.ui.myview.houes.HouseShow;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

public class HouseFragment extends BaseFragment {
    private static final String TAG = "HouseFragment";
    private HouseItemAdapter  houseItemAdapter;
    //获取传来的Activity对象
    private Activity          activity;
    private ImageView         community_img;
    private GridView          gridView;
    private HouseShow         houseShow;
    private HouseAvdInfo      houseAvdInfo;
    /**
     * Static holder for the one instance getInstance hands out.
     */
    private static HouseFragment houseFragment = null;
    /**
     * Synchronized so that concurrent callers get the same lazily created instance.
     */
    public static synchronized HouseFragment getInstance() {
        if (houseFragment == null) {
            houseFragment = new HouseFragment();
        }
        return houseFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The context is set here because onAttach runs before onCreate, which builds the adapter
        // with it.
        this.context = activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        houseItemAdapter = new HouseItemAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from XML are not resolved
        // against a container.
        view = inflater.inflate(R.layout.fragment_house, null);
        //初始化控件  添加监听器
        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setAdapter(houseItemAdapter);
        ScreenAdapterUtil.setGridViewHeightBasedOnChildren2(gridView, 4);
        houseShow = (HouseShow) view.findViewById(R.id.houseshow);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions follow the grid's fixed order. The three posting entries open the same
                // screen with type 1, 3 or 2, and position 2 only shows a toast.
                switch (position) {
                    case 0:
                        //通知
                        ActivityJump.NormalJump(context, NoticActivity.class);
                        break;
                    case 1:
                        //帮助
                        ActivityJump.NormalJump(context, HelpActivity.class);
                        break;
                    case 2:
                        //物业
                        ToastUtil.showErrorToast(context, "咱小区物业，暂未开通此功能");
                        break;
                    case 3:
                        //发表资源
                        bundle =new Bundle();
                        bundle.putInt("type",1);
                        ActivityJump.BundleJump(context, PostCommunityActivity.class,bundle);
                        break;
                    case 4:
                        //任务
                        bundle =new Bundle();
                        bundle.putInt("type",3);
                        ActivityJump.BundleJump(context, PostCommunityActivity.class,bundle);
                        break;
                    case 5:
                        //二手
                        bundle =new Bundle();
                        bundle.putInt("type",2);
                        ActivityJump.BundleJump(context, PostCommunityActivity.class,bundle);
                        break;

                    case 6:
                        //720
                        bundle = new Bundle();
                        // The URL comes from the advert record that getAvdDate stored globally, so
                        // it reflects the last successful refresh.
                        bundle.putString("url",HouseAvdInfo.getInstance().getCommUrl());
                        bundle.putString("title","720°全景");
                        ActivityJump.BundleJump(context, PanoramActitivty.class,bundle);
                        break;
                    default:
                        break;
                }
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //获取广告信息
    private void getAvdDate(){
        RawParams params = new RawParams();
        // Without a logged-in user the request falls back to city id "116" and community id "0".
        params.put("cityId", User.getInstance() == null ?"116":User.getInstance().getCityId());
        params.put("commId",  User.getInstance() == null ?"0":User.getInstance().getCommId());

        AsyncHttpClientUtil.post(context, "getCommHome.do", params.done(), new BaseResponseNoAlertDialogHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.dLogPrint("房间广告数据",String.valueOf(returnBean.getDatas()));
                // This endpoint signals success with state code "0000".
                if(returnBean.getStateCode().equals("0000")){
                    houseAvdInfo = JSON.parseObject(returnBean.getDatas().toString(),HouseAvdInfo.class);
                    // The parsed record is stored globally before the null check, and the banner
                    // is updated only when the record is non-null.
                    HouseAvdInfo.setHouseAvdInfo(houseAvdInfo);
                    if(houseAvdInfo!=null){
                        houseShow.setData(houseAvdInfo.getAdvList());
                    }
                }
            }
        });
    }
    /**
     * Within this class, this is the only caller of getAvdDate, so the banner loads only when
     * reFresh is called.
     */
    public void reFresh(){
        getAvdDate();
    }
}
