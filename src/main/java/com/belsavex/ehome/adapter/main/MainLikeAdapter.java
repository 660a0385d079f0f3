/*
 * Lays out "guess you like" products three to a list row, and opens a product page when an image
 * is tapped. The flat guessDatas list is grouped into guessItemDatas, a list of rows of at most
 * three items. The constructor and remove both do this grouping. getCount and getView work on
 * those rows, not on single items. getView loads each item's image through the shared image loader
 * and gives it a listener. The listener builds a Bundle with the product id and a shop url and
 * opens EShopRetailActivity2. Image slots with no item are cleared.
 */
package com.belsavex.ehome.adapter.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.main.GuessData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.test.SnsTestBuilder;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢的
 */
public class MainLikeAdapter extends BaseAdapter implements View.OnClickListener {
    private int currentPosition;
    private List<GuessData> guessDatas;
    private List<Integer> collects;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * view转化对象
     */
    private LayoutInflater inflater;

    /**
     * 继承了基类的activity对象
     */
    private BaseActivity activity;
    private SnsTestBuilder builder;

    private boolean isReflash = true;

    /**
     * The context is cast to BaseActivity, so any other Context throws ClassCastException here.
     */
    public MainLikeAdapter(Context context, LoginInfo loginInfo) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        activity = (BaseActivity) context;
        // Created before grouping, so getCount never sees null even when nothing is grouped.
        guessItemDatas = new ArrayList<List<GuessData>>();
        List<GuessData> datas = new ArrayList<GuessData>();
        if (guessDatas != null && guessDatas.size() > 0) {
            // num counts the items not yet placed in a full row. It drops by 3 for each completed
            // row, so with 7 items it goes 7, 4, 1, and the last item makes model equal 1.
            int num = guessDatas.size();
            int model = 0;
            for (GuessData data : guessDatas) {
                datas.add(data);
                model++;
                // Every third item closes a row. The current list is stored, a new one is started,
                // and model restarts at 0.
                if (model % 3 == 0) {
                    guessItemDatas.add(datas);
                    datas = new ArrayList<GuessData>();
                    model = 0;
                    num = num - 3;
                    continue;
                }
                // Once the last of fewer than three remaining items is placed, the partial row is
                // added. For example, 7 items give rows of 3, 3 and 1.
                if (model == num) {
                    guessItemDatas.add(datas);
                }
            }
        }
    }

    /**
     * 每行三个一组的数据
     */
    private List<List<GuessData>> guessItemDatas;

    @Override
    public int getCount() {
        // Counts rows, not items: 7 items give 3 rows.
        return guessItemDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return guessItemDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_main_like, null);
            holder.img1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.image3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // imgs[i] shows item i of the row. In a row shorter than three, the later images are
        // cleared.
        List<ImageView> imgs = new ArrayList<ImageView>();
        imgs.add(holder.img1);
        imgs.add(holder.img2);
        imgs.add(holder.img3);
        // The height of each image is set through ScreenAdapterUtil on every bind, including
        // recycled views.
        ScreenAdapterUtil.setViewHight41(holder.img1);
        ScreenAdapterUtil.setViewHight41(holder.img2);
        ScreenAdapterUtil.setViewHight41(holder.img3);
        // Each listener captures its own final guessData, so a tapped image always opens the
        // product it shows.
        for (int i = 0; i < guessItemDatas.get(position).size(); i++) {
            final GuessData guessData = guessItemDatas.get(position).get(i);
            BaseApplication.imageLoader.displayImage(guessData.getImg1(), imgs.get(i), Config.options);
            imgs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product id is put in as both pid and goodsid, and is also added to the
                    // url's goodsid query. flag is always 1.
                    Bundle bundle = new Bundle();
                    bundle.putString("url",
                            "http://www.shop.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid="
                                    + guessData.getpId());
                    bundle.putString("pid", guessData.getpId());
                    bundle.putString("flag", "1");
                    bundle.putString("goodsid", guessData.getpId());
                    MLogUtil.dLogPrint("商品ID", guessData.getpId());
                    MLogUtil.dLogPrint("商品url", "http://www.shop.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid="
                            + guessData.getpId());
                    ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
                }
            });
        }
        // Without this, a recycled view would still show, and open, items from the row it held
        // before.
        for (int i = guessItemDatas.get(position).size(); i < imgs.size(); i++) {
            imgs.get(i).setImageDrawable(null);
            imgs.get(i).setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Only flips the selected state of a view with id collect. Nothing is sent or stored, and
     * other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.collect:
            if (v.isSelected()) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
            break;
        }
    }

    /**
     * 删除元素
     */
    public void remove(int position) {
        // With no data, nothing is removed and the list is not refreshed.
        if (guessDatas == null) {
            return;
        }
        // position indexes the flat item list, not a row, so later items shift forward across
        // rows. For example, removing index 1 from [a,b,c,d] leaves a single row [a,c,d].
        guessDatas.remove(position);
        guessItemDatas.clear();
        for (int i = 0; i < guessDatas.size(); i += 3) {
            // Each subList is copied into its own ArrayList, so a row does not stay a view of
            // guessDatas that later removals would break.
            guessItemDatas.add(new ArrayList<GuessData>(guessDatas.subList(i, Math.min(i + 3, guessDatas.size()))));
        }
        // Makes the list read getCount again and rebind the visible rows.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView img1, img2, img3;
    }

    public void setIsReflash(boolean isReflash) {
        this.isReflash = isReflash;
    }
}
