/*
 * Shows nearby convenience shops from the device's location, or a panel saying why it can't: no
 * GPS, no network, or no data. On every resume gpsSettings checks the GPS provider and, if it is
 * on, registers a fresh listener on the application's shared location client and starts it. Each
 * accepted fix is stored in mBdLocation and triggers getJson, which posts the coordinates. The
 * reply is parsed with fastjson into a list of EShop and shown through a new adapter. Tapping a
 * row copies that shop's fields into a bundle for the product screen.
 */
package com.belsavex.ehome.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.EshopListAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShop;
import com.belsavex.ehome.ui.activity.big.SuperMartListActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopProductActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the click listener for the location icon, the big-supermarket link and the two retry
 * buttons, which onClick tells apart by view id.
 */
public class EShopListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Field that is set in onViewCreated and read in gpsSettings to reach the application's
     * location client. onResume runs after onViewCreated, so it is set by then.
     */
    private Activity activity;
    private      TitleBar                  titleBar;
    private      LinearLayout              back;
    private      TextView                  gotoBig;
    private      TextView                  rightTv;
    private      EshopListAdapter          mAdapter;
    private      ListView                  mListView;
    // 数据
    private List<EShop>                    mData;
    /**
     * The listener currently registered on mLocationClient, kept so it can be unregistered before
     * a replacement is added and again in onStop.
     */
    private BDLocationListener myListener = null;
    // 加载动画
    private Dialog mDialog;
    /**
     * The last fix that was a GPS or network location; getJson reads its longitude and latitude,
     * so it must be set before getJson runs.
     */
    private BDLocation         mBdLocation;
    /**
     * Stays null until gpsSettings finds the GPS provider enabled, which is why onStop checks it
     * before stopping.
     */
    private LocationClient mLocationClient = null;
    /**
     * The three state panels and the list share one area; each branch below makes one of them
     * visible and hides the others.
     */
    private RelativeLayout    nodata;
    private RelativeLayout    noGps;
    private RelativeLayout    noWifi;
    private TextView          gpsOn;
    private TextView          wifiOn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused on later calls, so it is first detached from its old parent;
        // a view can have only one parent, and adding an attached view to the new container
        // throws.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_eshop_list, container, false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        back = (LinearLayout) view.findViewById(R.id.back);
        // The loading dialog lasts only until onResume, because gpsSettings dismisses it in both
        // of its branches.
        showRoundProcessDialog(context);
        activity = getActivity();
        gotoBig = (TextView) view.findViewById(R.id.eshop_gotobig);
        gotoBig.setOnClickListener(this);
        rightTv = (TextView) view.findViewById(R.id.right_tv);
        // The text is cleared so the location drawable fills the view; setPadding takes pixels,
        // giving 6 px above and below.
        rightTv.setText("");
        rightTv.setBackgroundResource(R.drawable.location);
        rightTv.setPadding(0,6,0,6);
        rightTv.setOnClickListener(this);
        nodata = (RelativeLayout) view.findViewById(R.id.nodata);
        noGps = (RelativeLayout) view.findViewById(R.id.nogps);
        noWifi = (RelativeLayout) view.findViewById(R.id.nowifi);
        gpsOn = (TextView) view.findViewById(R.id.eshop_gpson);
        wifiOn = (TextView) view.findViewById(R.id.eshop_nowifion);
        wifiOn.setOnClickListener(this);
        gpsOn.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the back button's space in the title bar, so the title
        // stays where it is.
        back.setVisibility(View.INVISIBLE);
        mListView = (ListView) view.findViewById(R.id.shoplist_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Values come from mData at the tapped position; they match the rows because
                // setData is given that same list for the adapter.
                bundle = new Bundle();
                bundle.putString("SHOPID",mData.get(position).getId());
                bundle.putString("SHOPUSERID",mData.get(position).getUserId());
                // The singleton is only logged here; the bundle carries the tapped row's values,
                // not the singleton's.
                EShop eShop = EShop.getInstance();
                MLogUtil.eLogPrint(eShop.toString());
                bundle.putString("STORENAME",mData.get(position).getStore_name());
                bundle.putString("CARRIAGE",mData.get(position).getCarriage());
                bundle.putString("STORECELL",mData.get(position).getStore_telephone());
                bundle.putString("STARTMONEY",mData.get(position).getStartMoney());

                // When the product activity already has an instance, its refresh flag is set
                // before the jump.
                if(EShopProductActivity.getInstance()!=null){
                    EShopProductActivity.getInstance();
                    EShopProductActivity.setISREFRESH(true);
                }
                ActivityJump.BundleJump(context,EShopProductActivity.class,bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means that coming back from the location settings screen
        // re-checks the provider and restarts location updates.
        gpsSettings();
    }

    private void getJson() {
        RequestParams params = new RequestParams();
        // With no logged-in user the username is sent as an empty string; the coordinates are
        // boxed as Double before being added.
        params.put("username", User.getInstance() == null? "" : User.getInstance().getUserName());
        params.put("shoptype", "bianlidian");
        params.put("userLng", Double.valueOf(mBdLocation.getLongitude()));
        params.put("userLat", Double.valueOf(mBdLocation.getLatitude()));

        AsyncHttpClientUtil.post4(context, "/ezShop/services/webServiceV4/appStore", params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                hideLoadView();
                MLogUtil.eLogPrint("数据",new String(responseBody));
                ReturnBean returnBean;
                try {
                    // A malformed body is turned into null so that it takes the same no-data path
                    // as a missing body, instead of throwing out of the callback.
                    returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                } catch (JSONException e) {
                    returnBean = null;
                }
                // This branch also dismisses the loading dialog if it is still open; the other
                // branches leave it to hideLoadView.
                if (returnBean == null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    mListView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    noGps.setVisibility(View.GONE);
                    noWifi.setVisibility(View.GONE);
                } else
                    if (returnBean.getStateCode().equals("200")) {
                        // The datas text must be at least three characters long, so an empty JSON
                        // array "[]" (length 2) counts as no data, while "[{}]" (length 4) goes on
                        // to parsing.
                        if (returnBean.getDatas() != null && returnBean.getDatas().toString().length() >= 3) {
                            mListView.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            noWifi.setVisibility(View.GONE);
                            noGps.setVisibility(View.GONE);
                            // The anonymous TypeReference subclass keeps the generic type
                            // List<EShop> at runtime, so fastjson builds EShop elements rather
                            // than generic JSON objects.
                            mData = JSON.parseObject(returnBean.getDatas().toString(), new TypeReference<List<EShop>>() {
                            });
                            if(mData == null){
                                mListView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                                noWifi.setVisibility(View.GONE);
                                noGps.setVisibility(View.GONE);
                            }else {
                                setData(mData);
                            }
                        } else {
                            mListView.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                            noGps.setVisibility(View.GONE);
                            noWifi.setVisibility(View.GONE);
                        }
                    } else {
                        // Any state code other than "200" shows the no-data panel and also toasts
                        // the server's error message.
                        mListView.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        noWifi.setVisibility(View.GONE);
                        noGps.setVisibility(View.GONE);
                        ToastUtil.showErrorToast(context,returnBean.getErrMsg());
                    }

        }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                hideLoadView();
                // A non-null error (for example no connection) shows the no-network panel, whose
                // retry button calls getJson again with the stored location. A failure without an
                // error shows the no-data panel.
                if(error != null){
                    mListView.setVisibility(View.GONE);
                    nodata.setVisibility(View.GONE);
                    noGps.setVisibility(View.GONE);
                    noWifi.setVisibility(View.VISIBLE);
                }else{
                    mListView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    noGps.setVisibility(View.GONE);
                    noWifi.setVisibility(View.GONE);
                }

            }

        });
    }


    /**
     * A new adapter is built on every call instead of updating the old one; a null list leaves the
     * current adapter in place and only shows a toast.
     */
    private void setData(List<EShop> mData) {
        if (mData != null) {
            mAdapter = new EshopListAdapter(context, mData);
            mListView.setAdapter(mAdapter);
        } else {
            ToastUtil.showErrorToast(context, "无数据");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The location icon and the GPS-off panel's button both open the system location
            // source settings; the new-task flag starts it as a separate task.
            case R.id.right_tv:
                //打开定位设置
                Intent intent = new Intent();
                intent.setAction( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                startActivity( intent );
                break;
            case R.id.eshop_gotobig:
                ActivityJump.NormalJump(context, SuperMartListActivity.class);
                break;
            case R.id.eshop_gpson:
                //Gps On
                Intent intent1 = new Intent();
                intent1.setAction( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent1.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity( intent1 );
                break;
            // Retries the shop request with the last stored fix, without asking for a new
            // location.
            case R.id.eshop_nowifion:
                MLogUtil.iLogPrint("++++++++++++");
                getJson();
                break;
            default:
                break;
        }

    }

    // 加载进度动画
    public void showRoundProcessDialog(Context mContext) {
        // Returning false leaves every key unconsumed; together with setCancelable(false), the
        // back key still cannot close the dialog.
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        };

        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setOnKeyListener(keyListener);
        // Centers the dialog window horizontally; the vertical position is left to the window's
        // default.
        mDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        // The content is set after show() because AlertDialog installs its own layout when it is
        // first shown, which would overwrite a view set earlier.
        mDialog.setContentView(R.layout.loading_process_dialog_color);
    }

    // 地图定位
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // The span is in milliseconds, so 500000 asks for a new fix every 500 seconds, about 8.3
        // minutes.
        option.setScanSpan(500000);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setNeedDeviceDirect(true);//需要设备方向结果
        // Needs mLocationClient to be set already; gpsSettings assigns it before calling this.
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onStop() {
        // Stops updates while the fragment is hidden; onResume registers a new listener and starts
        // the client again.
        if (mLocationClient != null) {
            mLocationClient.stop();
            if (myListener != null) {
                mLocationClient.unRegisterLocationListener(myListener);
            }
        }
        super.onStop();
    }

    private void gpsSettings() {
        // Only the GPS provider is checked here. Network-based fixes are accepted later by the
        // listener, but only once this check passes and the client is started.
        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER)) {
            noGps.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            noWifi.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        } else {
            // The location client is shared from the application. A new listener replaces the
            // previous one on every call.
            mLocationClient = ((BaseApplication) activity.getApplication()).mLocationClient;
            // Removing the old listener first keeps only one listener registered; otherwise each
            // resume would add another and every fix would send several shop requests.
            if (myListener != null) {
                mLocationClient.unRegisterLocationListener(myListener);
            }
            myListener = new DianPingLocationListener();
            mLocationClient.registerLocationListener(myListener);
            initLocation();
            mLocationClient.start();
            // The list is shown and the dialog dismissed right away, before any location or shop
            // data arrives.
            mListView.setVisibility(View.VISIBLE);
            noGps.setVisibility(View.GONE);
            noWifi.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }


    /**
     * Declared as an inner class so that it can update the fragment's views and fields directly.
     */
    public class DianPingLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A failed fix has no coordinates to look shops up with: the no-location panel shows.
            if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
                // Only the GPS panel and the list change here; the no-data and no-network panels
                // keep whatever state they had.
                noGps.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                return;
            }
            mBdLocation = location;
            getJson();
            if (mBdLocation != null) {
                // The title shows the fix's address, or a fixed fallback text when the address is
                // null.
                titleBar.setTitleName(mBdLocation.getAddrStr() == null ? "买附近" : mBdLocation.getAddrStr());
            }
        }
    }

}
