/*
 * Backs the share-circle list on the main screen. Each topic row shows a title, text, click count,
 * cover image and a collect toggle. Rows are bound from the topic list of a MainShareInfo, and
 * setDatas can swap that list out. Tapping collect flips the button at once, then posts the topic
 * id to BBSCollect.do. On success the row position is recorded in collects, and on failure the
 * button is set back. A row shows as collected when the topic's isCollect is "0" or its position
 * is in collects, so collects must stay aligned with positions, which remove and setDatas keep up.
 */
package com.belsavex.ehome.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.MainShareInfo;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.test.SnsTestBuilder;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 主界面-分享圈-适配器类
 */
public class MainShareAdapter extends BaseAdapter implements View.OnClickListener {
    private int currentPosition;
    private List<ShareSNS> shareSNSs;
    /**
     * Holds row positions, not topic ids, collected during this session. It is always read
     * together with each topic's own isCollect flag.
     */
    private List<Integer> collects;// 收藏成功的位置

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

    /**
     * When false, getView skips image loading and leaves the view's current image in place.
     */
    private boolean isReflash = true;

    /**
     * The context is cast to BaseActivity, so any other Context throws ClassCastException. The
     * topic list is held by reference.
     */
    public MainShareAdapter(Context context, MainShareInfo mainShareInfo) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        activity = (BaseActivity) context;
        shareSNSs = mainShareInfo.getTopicList();
        collects = new ArrayList<Integer>();
    }

    @Override
    public int getCount() {
        return shareSNSs.size();
    }

    @Override
    public Object getItem(int position) {
        return shareSNSs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // flag picks the hot (0) or new (1) branch. Both inflate the same layout and bind the same
        // fields.
        final int flag = getItemViewType(position);
        View convertHot = null;
        View convertNew = null;

        ViewHolder holderNew = null;
        ViewHolder holderHot = null;
        if (convertHot == null || convertNew == null) {
            switch (flag) {
            case 0:
            		MLogUtil.iLogPrint("进入hot");
                holderHot = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_share_new, null);
                holderHot.collect = (TextView) convertView.findViewById(R.id.collect);
                holderHot.numbers = (TextView) convertView.findViewById(R.id.numbers);
                holderHot.title = (TextView) convertView.findViewById(R.id.title);
                holderHot.info = (TextView) convertView.findViewById(R.id.info);
                holderHot.image = (RoundedImageView) convertView.findViewById(R.id.img);
                // The cover image gets its height from ScreenAdapterUtil before the view is
                // tagged.
                ScreenAdapterUtil.setViewHight(holderHot.image);
                convertView.setTag(holderHot);
                convertHot = convertView;
                break;
            case 1:
            		MLogUtil.iLogPrint("进入new");
                holderNew = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_share_new, null);
                holderNew.collect = (TextView) convertView.findViewById(R.id.collect);
                holderNew.numbers = (TextView) convertView.findViewById(R.id.numbers);
                holderNew.title = (TextView) convertView.findViewById(R.id.title);
                holderNew.info = (TextView) convertView.findViewById(R.id.info);
                holderNew.image = (RoundedImageView) convertView.findViewById(R.id.img);
                holderNew.image = (RoundedImageView) convertView.findViewById(R.id.img);
                ScreenAdapterUtil.setViewHight(holderNew.image);
                convertView.setTag(holderNew);
                convertNew = convertView;
                break;
            }
        } else {
            switch (flag) {
            case 0:
                holderHot = (ViewHolder) convertHot.getTag();
                break;
            case 1:
                holderNew = (ViewHolder) convertNew.getTag();
                break;
            }
        }
        switch (flag) {
        case 0:
            holderHot.title.setText(shareSNSs.get(position).getTopic());
            holderHot.info.setText(shareSNSs.get(position).getContent());
            holderHot.numbers.setText(shareSNSs.get(position).getClickCount());
            // getIsCollect must not be null, or equals throws here.
            if (shareSNSs.get(position).getIsCollect().equals("0") || collects.contains(position)) {
                holderHot.collect.setSelected(true);
                MLogUtil.dLogPrint("设置点击iiiiiiiiiiiiii");
            } else {
                holderHot.collect.setSelected(false);
            }
            // The row position is stored on the button as an Integer so onClick and postCollect
            // can find the topic again.
            holderHot.collect.setTag(position);
            MLogUtil.dLogPrint("收藏1", holderHot.collect.isSelected());
            MLogUtil.dLogPrint("收藏1", shareSNSs.get(position).getIsCollect());
            MLogUtil.dLogPrint("图片地址", shareSNSs.get(position).getTimg());
            MLogUtil.dLogPrint("图片view", holderHot.image.hashCode());
            // The image request is only made while image loading is switched on through
            // setIsReflash.
            if (isReflash) {
                BaseApplication.imageLoader.displayImage(shareSNSs.get(position).getTimg(), holderHot.image, Config.options);
            }
            // numbers also gets this listener, but onClick only acts on the collect id, so a tap
            // on the count does nothing.
            holderHot.collect.setOnClickListener(this);
            holderHot.numbers.setOnClickListener(this);
            break;
        case 1:
            holderNew.title.setText(shareSNSs.get(position).getTopic());
            holderNew.info.setText(shareSNSs.get(position).getContent());
            holderNew.numbers.setText(shareSNSs.get(position).getClickCount());
            if (shareSNSs.get(position).getIsCollect().equals("0") || collects.contains(position)) {
                MLogUtil.dLogPrint("设置点击iiiiiiiiiiiiii");
                holderNew.collect.setSelected(true);
            } else {
                holderNew.collect.setSelected(false);
            }
            holderNew.collect.setTag(position);
            MLogUtil.dLogPrint("收藏1", holderNew.collect.isSelected());
            MLogUtil.dLogPrint("收藏1", shareSNSs.get(position).getIsCollect());
            MLogUtil.dLogPrint("图片地址", shareSNSs.get(position).getTimg());
            MLogUtil.dLogPrint("图片view", holderNew.image.hashCode());
            if (isReflash) {
                BaseApplication.imageLoader.displayImage(shareSNSs.get(position).getTimg(), holderNew.image, Config.options);
            }
            holderNew.collect.setOnClickListener(this);
            holderNew.numbers.setOnClickListener(this);
            break;
        }
        if (convertHot != null) {
            return convertHot;
        }
        if (convertNew != null) {
            return convertNew;
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {// 点击事件
        switch (v.getId()) {
        case R.id.collect:
            // The button flips before the request so the user sees the change at once. postCollect
            // then keeps it or sets it back, depending on the reply.
            if (v.isSelected()) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
            // 联网请求：
            postCollect(v);
            break;
        }
    }

    /**
     * 删除元素
     */
    public void remove(int position) {
        // Positions above the removed one move down by one, so they still point at the same
        // topics. For example, collects [2,5] after remove(3) becomes [2,4].
        shareSNSs.remove(position);
        // The cast to Integer calls List.remove(Object), which removes this value rather than the
        // element at that index.
        collects.remove((Integer) position);
        for (int i = 0; i < collects.size(); i++) {
            if (collects.get(i) > position) {
                collects.set(i, collects.get(i) - 1);
            }
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView numbers, title, info, collect;// 浏览量,标题，简介，收藏按钮
        RoundedImageView image;
        boolean isHot;

        public boolean isHot() {
			return isHot;
		}

		public void setHot(boolean isHot) {
			this.isHot = isHot;
		}
    }

    /**
     * 刷新图片加载
     * 
     * @param isReflash
     */
    public void setIsReflash(boolean isReflash) {
        // Takes effect on the next bind, since this does not call notifyDataSetChanged.
        this.isReflash = isReflash;
    }

    /**
     * 更新数据
     * 
     * @param mainShareInfo
     */
    public void setDatas(MainShareInfo mainShareInfo) {
        // Replaces the whole list. collects is cleared, since its positions belong to the old list.
        shareSNSs = mainShareInfo.getTopicList();
        collects.clear();
        notifyDataSetChanged();
    }

    /**
     * 网络请求，收藏
     */
    private void postCollect(final View v) {
        // The position in the button's tag picks the topic. Its tId is the only parameter sent.
        RawParams params = new RawParams();
        params.put("tId", shareSNSs.get((Integer) v.getTag()).gettId());
        MLogUtil.dLogPrint("收藏id", shareSNSs.get((Integer) v.getTag()).gettId());
        AsyncHttpClientUtil.post(context, "BBSCollect.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // super.onSuccess runs first, then the body is decoded with the platform default
                // charset and parsed into ReturnBean.
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                // "0000" marks success. collects is then changed to match the button's current
                // state, so the row shows the same state when it is bound again.
                if (returnBean.getStateCode().equals("0000")) {
                    if (v.isSelected()) {
                        collects.add((Integer) v.getTag());
                    } else {
                        // The cast removes the position by value, not by index.
                        collects.remove((Integer) v.getTag());
                    }
                } else {
                    // On any other code the button goes back to the topic's collect state, and the
                    // server message is shown.
                    v.setSelected(shareSNSs.get((Integer) v.getTag()).getIsCollect().equals("0")
                            || collects.contains((Integer) v.getTag()));
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }
        });
    }
}
