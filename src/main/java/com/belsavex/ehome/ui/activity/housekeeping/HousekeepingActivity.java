/*
 * Shows a housekeeping services screen with an advert carousel on top and up to three service
 * tiles. onCreate reads the city id and advert type from the launching intent, then sends two
 * independent POST requests: one fills the carousel and one fills the merchant list. The merchant
 * response decides which tiles are made visible and stores the list in merchantInfos, which the
 * tile click handlers later search by otype to open the detail screen for a result. A RESULT_OK
 * from that screen reloads the merchant list so order counts refresh. If either request fails, the
 * loading overlay is shown, and its reload button repeats both requests.
 */
package com.belsavex.ehome.ui.activity.housekeeping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.newentity.Advert;
import com.belsavex.ehome.entity.newentity.MerchantInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.newview.AdvertiseView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

import org.apache.http.Header;

public class HousekeepingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 设置标题
     */
    private TitleBar titleBar;

    /**
     * 日常保洁
     */
    private RelativeLayout houseclean;

    /**
     * 保姆
     */
    private RelativeLayout nanny;

    /**
     * 月嫂
     */
    private RelativeLayout maternityMatron;

    /**
     * 顶部轮播广告
     */
    private AdvertiseView advertiseView;


    /**
     * Order-count label of the tile for otype 2; orderCount2 and orderCount3 serve otype 3 and 4.
     */
    private TextView orderCount;

    private TextView orderCount2;

    private TextView orderCount3;

    private TextView title;
    private TextView title2;
    private TextView title3;
    /**
     * 没有数据的时候!
     */
    private FrameLayout framelayout_loading;

    /**
     * Sits inside the loading overlay, and tapping it sends both requests again.
     */
    private TextView reloading;

    /**
     * Null until the first successful merchant response with a non-empty array, and replaced by
     * each later one; onClick checks for null before searching it.
     */
    private List<MerchantInfo> merchantInfos;

    /**
     * Taken from the intent extras; when it is null or empty, both requests send the default city
     * "116" instead.
     */
    private String cityId;

    private String advType;

    private List<Advert> adverts;

    /**
     * Request code for the detail screen; onActivityResult ignores it and switches on resultCode
     * alone.
     */
    public static final int REQUEST_ORDER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping);

        framelayout_loading = (FrameLayout) findViewById(R.id.framelayout_loading);
        reloading = (TextView) findViewById(R.id.reloading);
        advertiseView = (AdvertiseView) findViewById(R.id.AdvertiseView);
        houseclean = (RelativeLayout) findViewById(R.id.rl_houseclean);
        nanny = (RelativeLayout) findViewById(R.id.rl_nanny);
        maternityMatron = (RelativeLayout) findViewById(R.id.rl_maternity_matron);
        orderCount = (TextView) findViewById(R.id.tv_order_count);
        orderCount2 = (TextView) findViewById(R.id.tv_order_count2);
        orderCount3 = (TextView) findViewById(R.id.tv_order_count3);
        title = (TextView) findViewById(R.id.tv_title);
        title2 = (TextView) findViewById(R.id.tv_title2);
        title3 = (TextView) findViewById(R.id.tv_title3);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setBack(View.VISIBLE);

        houseclean.setOnClickListener(this);
        reloading.setOnClickListener(this);
        nanny.setOnClickListener(this);
        maternityMatron.setOnClickListener(this);
        // Both extras must be read here, before the two requests below put them into their
        // parameters.
        cityId = getIntent().getExtras().getString("cityId");
        advType = getIntent().getExtras().getString("ADVTYPENAME");


        // The two callbacks can arrive in either order. Whichever succeeds first hides the
        // overlay, even if the other later shows it again.
        getPagerData();
        getMerchantInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from any child started for a result refreshes the tiles; every other
        // result code is ignored.
        switch (resultCode) {
            case RESULT_OK:
                getMerchantInfo();
                break;
        }
    }

    /**
     * 获取顶部轮播图片数据
     */
    private void getPagerData() {
        // params is a shared inherited field, so each request builds a fresh RawParams rather than
        // reusing the other request's keys.
        params = new RawParams();
        params.put("typeName", advType);
        if (cityId != null && !cityId.equals("")) {
            params.put("cityId", cityId);
        } else {
            params.put("cityId", "116");
        }
        AsyncHttpClientUtil.post(context, "getAdvInfo.action", params.done(),
                new BaseResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The body is decoded with the platform default charset before it is
                        // parsed as a ReturnBean.
                        String responese = new String(responseBody);
                        if (responese != null && !responese.equals("")) {
                            MLogUtil.iLogPrint("responese", responese);
                            final ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                            // Only state code "0000" counts as success. Any other code leaves the
                            // screen and overlay unchanged.
                            if (returnBean.getStateCode().equals("0000")) {
                                MLogUtil.iLogPrint("成功进入");
                                framelayout_loading.setVisibility(View.GONE);
                                // datas must be a JSON object holding an "advList" array. The
                                // carousel is set only when that array is non-empty, so otherwise
                                // it keeps its previous content.
                                JSONObject advList = JSON.parseObject(returnBean.getDatas().toString());
                                if (advList != null && !advList.equals("")) {
                                    JSONArray advArray = advList.getJSONArray("advList");
                                    if (advArray != null && !advArray.isEmpty()) {
                                        adverts = JSON.parseArray(advArray.toString(),
                                                Advert.class);
                                        advertiseView.setData(adverts);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Shows the overlay so the user can tap reload; the parent handler runs
                        // first.
                        framelayout_loading.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 获取商家信息
     */
    private void getMerchantInfo() {
        params = new RawParams();
        if (cityId != null && !cityId.equals("")) {
            params.put("cityId", cityId);
        } else {
            params.put("cityId", "116");
        }
        AsyncHttpClientUtil.post(context, "getCleaning.do", params.done(),
                new BaseResponseNoAlertDialogHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responese = new String(responseBody);
                        if (responese != null && !responese.equals("")) {
                            MLogUtil.iLogPrint("responese", responese);
                            final ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                            if (returnBean.getStateCode().equals("0000")) {
                                MLogUtil.iLogPrint("成功进入");
                                framelayout_loading.setVisibility(View.GONE);
                                // Here datas must be a JSON array of merchants, unlike the advert
                                // response.
                                JSONArray merchantList = JSON.parseArray(returnBean.getDatas().toString());
                                if (merchantList != null && !merchantList.isEmpty()) {
                                    merchantInfos = JSON.parseArray(merchantList.toString(),
                                            MerchantInfo.class);
                                    if (merchantInfos != null && !merchantInfos.isEmpty()) {
                                        // Each entry's otype must be a decimal integer string for
                                        // parseInt. Values 2, 3 and 4 map to the cleaning, nanny
                                        // and matron tiles, and other values are skipped. For
                                        // example, [{otype:"3", orderCount:12}] shows the nanny
                                        // tile with "总订单量：12". A later entry with the same otype
                                        // overwrites the earlier count. Tiles are only ever made
                                        // visible here, so a tile shown by an earlier response
                                        // stays shown.
                                        for (int i = 0; i < merchantInfos.size(); i++) {
                                            MerchantInfo merchantInfo = merchantInfos.get(i);
                                            switch (Integer.parseInt(merchantInfo.getOtype())) {
                                                case 2:
                                                    houseclean.setVisibility(View.VISIBLE);
                                                    orderCount.setText("总订单量：" + merchantInfo.getOrderCount());
                                                    break;
                                                case 3:
                                                    nanny.setVisibility(View.VISIBLE);
                                                    orderCount2.setText("总订单量：" + merchantInfo.getOrderCount());
                                                    break;
                                                case 4:
                                                    maternityMatron.setVisibility(View.VISIBLE);
                                                    orderCount3.setText("总订单量：" + merchantInfo.getOrderCount());
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // The merchant list is left untouched on failure, so tile clicks still use
                        // the last successful list.
                        framelayout_loading.setVisibility(View.VISIBLE);
                    }
                });

    }

    /** The merchant whose otype is the given one, or null when the list has none. */
    private MerchantInfo merchantOf(String otype) {
        // Linear scan where the first match wins. The caller must ensure merchantInfos is
        // non-null. Matching is by string, so an otype of "02" would show tile 2 through parseInt
        // but would not be found here.
        for (MerchantInfo merchantInfo : merchantInfos) {
            if (otype.equals(merchantInfo.getOtype())) {
                return merchantInfo;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reloads the carousel and the merchants together, because the single overlay does not
            // record which request failed.
            case R.id.reloading:
                getPagerData();
                getMerchantInfo();
                break;
            case R.id.rl_houseclean:
                // Each tile opens the detail screen with the merchant of its own otype and its
                // own title. The result returns through REQUEST_ORDER.
                if (merchantInfos != null && !merchantInfos.isEmpty() && merchantOf("2") != null) {
                    // bundle is an inherited field, and a new one is created per click so no
                    // extras carry over from a previous tile.
                    bundle = new Bundle();
                    bundle.putString("title", "日常保洁");
                    // MerchantInfo is passed whole as a Serializable extra, so the detail screen
                    // gets a copy rather than this list's object.
                    bundle.putSerializable("merchantInfo", merchantOf("2"));
                    ActivityJump.JumpForResult(this, HouseKeepDetailActivity.class,
                                               bundle, REQUEST_ORDER);


                }
                break;
            case R.id.rl_nanny:
                // Same flow as the cleaning tile, for the merchant with otype "3".
                if (merchantInfos != null && !merchantInfos.isEmpty() && merchantOf("3") != null) {
                    bundle = new Bundle();
                    bundle.putString("title", "保姆");
                    bundle.putSerializable("merchantInfo", merchantOf("3"));
                    ActivityJump.JumpForResult(this, HouseKeepDetailActivity.class,
                                               bundle, REQUEST_ORDER);

                }
                break;
            case R.id.rl_maternity_matron:
                // Same flow again, for the merchant with otype "4".
                if (merchantInfos != null && !merchantInfos.isEmpty() && merchantOf("4") != null) {
                    bundle = new Bundle();
                    bundle.putString("title", "月嫂");
                    bundle.putSerializable("merchantInfo", merchantOf("4"));
                    ActivityJump.JumpForResult(this, HouseKeepDetailActivity.class,
                                               bundle, REQUEST_ORDER);

                }
                break;
        }
    }
}
