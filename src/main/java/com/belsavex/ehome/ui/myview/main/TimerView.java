/*
 * Shows a countdown as days, hours, minutes and seconds. The first call to setData1 starts one
 * KanTimerTask, whose handler steps every 1000 ms. Each step subtracts the interval from the
 * remaining time and calls onTick to redraw the fields; at the end onFinish hides them and shows
 * an end text. Detaching removes the pending step and attaching posts a new one, so the count
 * pauses while off screen and continues from the same remaining time. The static timerTime holds
 * the latest remaining milliseconds.
 */
package com.belsavex.ehome.ui.myview.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.util.testutil.MLogUtil;

/**
 * 倒计时控件
 */
public class TimerView extends LinearLayout {


    private TextView requireTime;
    /**
     * Static, so it is shared by all TimerView instances; it is written only on a tick, not at the
     * finish, so it keeps the last value above zero.
     */
    public static long timerTime;
    /**
     * Only stored by setData1; the running task keeps its own remaining time.
     */
    private long time;
    private LinearLayout require;
    private TextView day, daysText, hourText, minuteText, secondText;
    private Context context;
    private TextView info;//活动已结束
    private KanTimerTask kanTimerTask;

    public TimerView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();

    }

    private void initLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_timer, this, true);

        require = (LinearLayout) findViewById(R.id.score_require_time);
        day = (TextView) findViewById(R.id.day);
        daysText = (TextView) findViewById(R.id.days);
        hourText = (TextView) findViewById(R.id.hour);
        minuteText = (TextView) findViewById(R.id.minute);
        secondText = (TextView) findViewById(R.id.second);
        info = (TextView) findViewById(R.id.info);

    }

    /**
     * synchronized, so two calls cannot both see a null task and start two countdowns; later calls
     * change only the stored time, not the running count.
     */
    public synchronized void setData1(long time) {
        this.time = time;
        //首次设置时启动计时器
        if (kanTimerTask == null) {
            kanTimerTask = new KanTimerTask(time, 1000);
            kanTimerTask.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (kanTimerTask != null) {
            // pause first removes any queued step, so start does not leave two steps pending and
            // tick twice per interval; the first step after reattaching comes one interval later.
            kanTimerTask.pause();
            kanTimerTask.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (kanTimerTask != null) {
            // With the step removed, nothing is subtracted while detached: the count measures
            // handled steps, not clock time, so 10 seconds off screen leave the remaining time as
            // it was.
            kanTimerTask.pause();
        }
        super.onDetachedFromWindow();
    }

    public TextView getInfo() {
        return info;
    }

    public void setInfo(String s) {
        info.setText(s);
    }

    public void setZero() {
        // Writes zeros and the end text straight to the fields; the timer is not stopped, so a
        // later tick overwrites them.
        daysText.setText("0");
        hourText.setText("0");
        minuteText.setText("0");
        secondText.setText("0");
        info.setText("活动结束");
    }

    class KanTimerTask extends AdvancedTimer {

        public KanTimerTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The day label is hidden and the day count field is reused for the end text; the
            // other fields go away, and dayta to daytd turn invisible but keep their space.
            day.setVisibility(View.GONE);
            daysText.setText("优惠结束");
            hourText.setVisibility(View.GONE);
            minuteText.setVisibility(View.GONE);
            secondText.setVisibility(View.GONE);
            findViewById(R.id.dayta).setVisibility(View.INVISIBLE);
            findViewById(R.id.daytb).setVisibility(View.INVISIBLE);
            findViewById(R.id.daytc).setVisibility(View.INVISIBLE);
            findViewById(R.id.daytd).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Works in whole seconds: for 90,061,000 ms, 90,061 s gives 1 day, (90,061 − 86,400) /
            // 3,600 = 1 hour, (90,061 − 3,600 − 86,400) / 60 = 1 minute and 90,061 mod 60 = 1
            // second.
            long myday = millisUntilFinished / 1000 / 3600 / 24;
            long myhour = (millisUntilFinished / 1000 - 3600 * myday * 24) / 3600;
            long myminute = (millisUntilFinished / 1000 - 3600 * myhour - 3600 * myday * 24) / 60;
            long mysecond = (millisUntilFinished / 1000) % 60;
            daysText.setText("" + myday);
            // Values 1 to 9 get a leading zero, so the example shows 01; zero and values of 10 or
            // more print as they are, so zero shows as 0.
            if (myhour > 0 && myhour < 10) {
                hourText.setText("0" + myhour);
            } else {
                hourText.setText("" + myhour);
            }
            if (myminute > 0 && myminute < 10) {
                minuteText.setText("0" + myminute);
            } else {
                minuteText.setText("" + myminute);
            }
            if (mysecond > 0 && mysecond < 10) {
                secondText.setText("0" + mysecond);
            } else {
                secondText.setText("" + mysecond);
            }

        }

        @Override
        public void onFinish2() {

        }
    }

    /**
     * A countdown driven by messages to its own handler: start posts the first step one interval
     * out, each step schedules the next, and pause removes the pending one while mRemainTime keeps
     * its value.
     */
    abstract class AdvancedTimer {
        /**
         * 更新计时器的消息
         *
         */
        private static final int MSG_RUN = 1;
        /**
         * 计时器间隔
         *
         */
        private long mCountdownInterval = 0;
        /**
         * 剩余的倒计时时间
         *
         */
        private long mRemainTime;
        /**
         * 总的倒计时时间
         *
         */
        private long mTotalTime;
        /**
         * 倒数计时用的handler
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Takes the same lock as start, which is also synchronized on this timer.
                synchronized (AdvancedTimer.this) {

                    if (msg.what == MSG_RUN) {
                        // Each step first takes one interval off, so onTick never sees the
                        // starting value. With 2,500 ms total and 1,000 ms steps: at 1 s, 1,500
                        // remain and onTick gets 40 percent; at 2 s, 500 remain, less than a step,
                        // so the next step waits 500 ms, goes to −500 and calls onFinish.
                        mRemainTime -= mCountdownInterval;
                        if (mRemainTime <= 0) {
                            onFinish();
                        } else if (mRemainTime < mCountdownInterval) {
                            // Sleep for the remainder of the interval and then finish
                            sendMessageDelayed(obtainMessage(MSG_RUN), mRemainTime);
                        } else {

                            timerTime = mRemainTime;
                            onTick(mRemainTime,
                                    new Long(100 * (mTotalTime - mRemainTime) / mTotalTime).intValue());
                            MLogUtil.dLogPrint("首页时间", mRemainTime);
                            sendMessageDelayed(obtainMessage(MSG_RUN), mCountdownInterval);
                        }
                    }
                }
            }
        };

        /**
         * Constructor.
         *
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive {@link AdvancedTimer#onTick(long, int)} callbacks
         */
        public AdvancedTimer(long millisInFuture, long countDownInterval) {
            mTotalTime = millisInFuture;
            mCountdownInterval = countDownInterval;
            mRemainTime = millisInFuture;
        }

        /**
         * Cancel the countdown.
         */
        public final void cancel() {
            mHandler.removeMessages(MSG_RUN);
        }

        /**
         * 暂停之后继续
         */
        public final void resume() {
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_RUN));
        }

        public final void pause() {
            // Only removes the queued step; mRemainTime stays, so a later start continues from it.
            mHandler.removeMessages(MSG_RUN);
        }

        /**
         * 开始计时器
         */
        public synchronized final AdvancedTimer start() {
            // A remaining time at or below zero finishes at once; otherwise the first step comes
            // one full interval later, not immediately.
            if (mRemainTime <= 0) {
                onFinish();
            } else {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
            }
            return this;
        }

        /**倒计时结束*/
        public abstract void onFinish();

        public abstract void onFinish2();

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         * @param percent             The amount of time elapsed by percentage
         */
        public abstract void onTick(long millisUntilFinished, int percent);

    }
}
