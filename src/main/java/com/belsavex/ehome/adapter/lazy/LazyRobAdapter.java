/*
 * List adapter for the rush-purchase entries in LazyRobActivity, with rows reused through a holder
 * in each view's tag. getView first resets the row's TimerView2 countdown and styles the rob
 * button from the entry's numeric state. It then compares the parsed begin and end times with
 * BaseApplication.nowTime and picks one of three displays: a countdown to the start, a countdown
 * to the end, or an ended cover. The datas list is shared with the caller, and addData appends to
 * it. Each row's timer callback calls activity.flash().
 */
package com.belsavex.ehome.adapter.lazy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.lazy.LazyRobData;
import com.belsavex.ehome.ui.activity.lazy.rob.LazyRobActivity;
import com.belsavex.ehome.ui.myview.main.TimerView2;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LazyRobAdapter extends BaseAdapter {

    private Context context;
    private List<LazyRobData> datas;
    /**
     * Both begin and end times must match this pattern; if either fails to parse, the whole timer
     * section of getView is skipped.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private long currentTime;
    private static final String NO_PAY="1";
    private static final String PAY="2";
    private static final String NO="0";
    private LazyRobActivity activity;

    /**
     * context is used for inflation and resources; activity receives the flash() call when a
     * countdown calls back.
     */
    public LazyRobAdapter(Context context, List<LazyRobData> datas,LazyRobActivity activity) {
        this.context = context;
        this.datas = datas;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LazyRobData data = datas.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lazy_rob, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.rob = (TextView) convertView.findViewById(R.id.rob);
            viewHolder.info = (TextView) convertView.findViewById(R.id.rob_info);
            viewHolder.timerView = (TimerView2) convertView.findViewById(R.id.time);
            viewHolder.surplus = (TextView) convertView.findViewById(R.id.surplus);
            viewHolder.frameCover = (FrameLayout) convertView.findViewById(R.id.frame_cover);
            viewHolder.timerLL = (LinearLayout) convertView.findViewById(R.id.ll_timer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.surplus.setText("还剩  " + data.getPlaces() + " 份");
        viewHolder.surplus.setVisibility(View.GONE);
        BaseApplication.imageLoader.displayImage(data.getImgUrl(), viewHolder.imageView, Config.options);

        // Image height is 11/26 of the screen width, using integer division: 1080 / 26 = 41, and
        // 41 * 11 = 451px.
        ScreenAdapterUtil.setViewHight(viewHolder.imageView, BaseApplication.widthPixels / 26 * 11);

        viewHolder.info.setText(data.getTitle());

        // The row's entry is stored on the button, so code that reads the button's tag gets the
        // entry of the row it belongs to.
        viewHolder.rob.setTag(data);


        //重置时间控件
        viewHolder.timerView.setZero();
        viewHolder.timerView.cancelTimer();
        viewHolder.timerView.getInfo().setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.frameCover.setVisibility(View.GONE);
        viewHolder.timerLL.setVisibility(View.VISIBLE);

        // The state string must be numeric or Integer.valueOf throws. States 3, 4 and 5 get a gray
        // button and 5 also hides the timer row. States 1, 2, 6, 7 and any other value get a red
        // button.
        switch (Integer.valueOf(data.getState())) {
            case 1:
                //待付款
                viewHolder.rob.setText("立即支付");
                viewHolder.rob.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.rob.setBackgroundResource(R.drawable.frame_background_red);
                break;
            case 2:
                //已付款
                viewHolder.rob.setText("抢购成功");
                viewHolder.rob.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.rob.setBackgroundResource(R.drawable.frame_background_red);
                break;
            case 3:
                //已抢光
                viewHolder.rob.setText("已抢光");
                viewHolder.rob.setTextColor(context.getResources().getColor(R.color.gray2));
                viewHolder.rob.setBackgroundResource(R.drawable.frame_background_gray);
                break;
            case 4:
                //未开始
                viewHolder.rob.setText("准备开抢");
                viewHolder.rob.setTextColor(context.getResources().getColor(R.color.gray2));
                viewHolder.rob.setBackgroundResource(R.drawable.frame_background_gray);
                break;
            case 5:
                //已结束
                viewHolder.rob.setText("抢购结束");
                viewHolder.timerLL.setVisibility(View.GONE);
                viewHolder.rob.setTextColor(context.getResources().getColor(R.color.gray2));
                viewHolder.rob.setBackgroundResource(R.drawable.frame_background_gray);
                break;
            case 6:
                //抢购中
                viewHolder.rob.setText("开始抢购");
                viewHolder.rob.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.rob.setBackgroundResource(R.drawable.frame_background_red);
                break;
            case 7:
                //抢购中
                viewHolder.rob.setText("开始抢购");
                viewHolder.rob.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.rob.setBackgroundResource(R.drawable.frame_background_red);
                break;
            default:
                viewHolder.rob.setText("开始抢购");
                viewHolder.rob.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.rob.setBackgroundResource(R.drawable.frame_background_red);
                break;
        }


        //设置时间控件
        Date beginDate;
        try {
            beginDate = sdf.parse(data.getBeginTime());
            Date endDate = sdf.parse(data.getEndTime());

            // This check runs after the state switch, so a state-5 row whose end time is still
            // ahead gets its timer row shown again. If the begin time exactly equals nowTime,
            // neither inner branch runs and the timer keeps the zeroed state from the reset.
            if (endDate.getTime() >= BaseApplication.nowTime) {
                viewHolder.frameCover.setVisibility(View.GONE);
                viewHolder.timerLL.setVisibility(View.VISIBLE);
                if (beginDate.getTime() > BaseApplication.nowTime) {
                    // The countdown length is the remaining milliseconds. A begin time 60000 ms
                    // after nowTime passes 60000, labelled 距离开始 in white.
                    viewHolder.timerView.setData1(beginDate.getTime() - BaseApplication.nowTime);
                    MLogUtil.dLogPrint("时间", new Date(beginDate.getTime() - BaseApplication.nowTime));
                    viewHolder.timerView.setInfo("距离开始");
                    viewHolder.timerView.getInfo().setTextColor(context.getResources().getColor(R.color.white));
                } else if (beginDate.getTime() < BaseApplication.nowTime && BaseApplication.nowTime < endDate.getTime()) {
                    viewHolder.timerView.setInfo("距离结束");
                    // Between begin and end, the countdown runs to the end time with its label in
                    // red.
                    viewHolder.timerView.setData1(endDate.getTime() - BaseApplication.nowTime);
                    viewHolder.timerView.getInfo().setTextColor(context.getResources().getColor(R.color.red));

                    MLogUtil.dLogPrint("时间", new Date(endDate.getTime() - BaseApplication.nowTime));
                }
            } else {
                viewHolder.timerView.setZero();
                viewHolder.timerView.getInfo().setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.timerView.cancelTimer();
                viewHolder.frameCover.setVisibility(View.VISIBLE);
                viewHolder.timerLL.setVisibility(View.GONE);
            }


            final TextView rob = viewHolder.rob;

            // The callback is replaced on every bind, so a recycled timer calls back only for the
            // entry it now shows.
            viewHolder.timerView.setCallBack(new TimerView2.CallBack() {
                @Override
                public void callback() {
                    MLogUtil.dLogPrint("重置");
                    activity.flash();
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Appends to the list shared with the caller and refreshes; nothing already in the list is
     * replaced.
     */
    public void addData(List<LazyRobData> robDatas) {
        for (LazyRobData data : robDatas) {
            datas.add(data);
        }
        notifyDataSetChanged();
    }


    class ViewHolder {
        ImageView imageView;
        TextView rob;
        TextView info;
        TimerView2 timerView;
        TextView surplus;
        FrameLayout frameCover;
        LinearLayout timerLL;
    }


}
