/*
 * Shows a countdown of days, hours, minutes and seconds in an inflated layout. setData1 replaces
 * any running KanTimerTask with a new one-second countdown. Its AdvancedTimer base reposts a
 * message to a Handler each interval, which lowers the remaining time and calls onTick to refresh
 * the digit fields. When the remainder reaches zero in the handler, the registered CallBack is
 * called. onFinish, which zeroes the display, runs only when start is given a nonpositive time.
 */
package com.belsavex.ehome.ui.myview.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.activity.lazy.rob.LazyRobActivity;

public class TimerView2 extends LinearLayout {

	private Context context;
	private LinearLayout require;
	private TextView day;
	private TextView daysText;
	private TextView hourText;
	private TextView minuteText;
	private TextView secondText;
	private TextView requireTime;
	private TextView info;
	private long time;

	private KanTimerTask kanTimerTask;

	public TimerView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	public TimerView2(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	private void initLayout() {
		LayoutInflater.from(context).inflate(R.layout.view_timer2, this, true);
		require = (LinearLayout) findViewById(R.id.score_require_time);
		day = (TextView) findViewById(R.id.day);
		daysText = (TextView) findViewById(R.id.days);
		hourText = (TextView) findViewById(R.id.hour);
		minuteText = (TextView) findViewById(R.id.minute);
		secondText = (TextView) findViewById(R.id.second);
		info = (TextView) findViewById(R.id.info);
	};

	private CallBack callBack;

	public CallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Cancels the previous task before creating the next, so only one message chain updates the
	 * fields.
	 */
	public synchronized void setData1(long time) {
		this.time = time;
		if (kanTimerTask == null) {
			kanTimerTask = new KanTimerTask(time, 1000);
			kanTimerTask.start();
		} else {
			kanTimerTask.cancel();
			kanTimerTask = null;
			kanTimerTask = new KanTimerTask(time, 1000);
			kanTimerTask.start();
		}

	}

	public KanTimerTask getTimeTask() {
		return kanTimerTask;
	}

	public TextView getInfo() {
		return info;
	}

	public void setInfo(String text) {
		info.setText(text);
	}

	/**
	 * Sets every digit field to "0" and the info text to the activity-ended message.
	 */
	public void setZero() {
		daysText.setText("0");
		hourText.setText("0");
		minuteText.setText("0");
		secondText.setText("0");
		info.setText("活动结束");
		findViewById(R.id.dayta).setVisibility(VISIBLE);
		findViewById(R.id.daytb).setVisibility(VISIBLE);
		findViewById(R.id.daytc).setVisibility(VISIBLE);
	}

	/**
	 * Cancels without clearing the reference, so a later setData1 still goes through the cancel
	 * branch.
	 */
	public void cancelTimer() {
		if (kanTimerTask != null) {
			kanTimerTask.cancel();
		}
	}

	class KanTimerTask extends AdvancedTimer {

		public KanTimerTask(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Asks LazyRobActivity to refresh, restores the digit views and zeroes them through
			// setZero.
			LazyRobActivity.getActivity().flash();
			day.setVisibility(VISIBLE);
			hourText.setVisibility(VISIBLE);
			minuteText.setVisibility(VISIBLE);
			secondText.setVisibility(VISIBLE);
			findViewById(R.id.dayta).setVisibility(VISIBLE);
			findViewById(R.id.daytb).setVisibility(VISIBLE);
			findViewById(R.id.daytc).setVisibility(VISIBLE);
			findViewById(R.id.daytd).setVisibility(GONE);
			setZero();
		}

		public void onTick(long millisUntilFinished, int percent) {
			// Splits the seconds in turn; for 90061000 ms this gives 1 day, (90061-86400)/3600 = 1
			// hour, (90061-3600-86400)/60 = 1 minute and 90061 % 60 = 1 second.
			long myday = (millisUntilFinished / 1000) / 3600 / 24;
			long myhour = (millisUntilFinished / 1000 - 3600 * myday * 24)
					/ 3600;
			long myminute = (millisUntilFinished / 1000 - 3600 * myhour - 3600
					* myday * 24)
					/ 60;
			long mysecond = (millisUntilFinished / 1000) % 60;
			daysText.setText("" + myday);
			// Only values 1 to 9 get a leading zero, so 1 shows as "01" but zero stays "0".
			if (myhour > 0 && myhour < 10)
				hourText.setText("0" + myhour);
			else
				hourText.setText(myhour + "");
			if (myminute > 0 && myminute < 10)
				minuteText.setText("0" + myminute);
			else
				minuteText.setText(myminute + "");
			if (mysecond > 0 && mysecond < 10)
				secondText.setText("0" + mysecond);
			else
				secondText.setText(mysecond + "");
		};

		@Override
		public void onRest() {
			// Shows the digit views and blanks the day count until the first tick fills it.
			day.setVisibility(VISIBLE);
			daysText.setText("");
			hourText.setVisibility(VISIBLE);
			minuteText.setVisibility(VISIBLE);
			secondText.setVisibility(VISIBLE);
			findViewById(R.id.dayta).setVisibility(VISIBLE);
			findViewById(R.id.daytb).setVisibility(VISIBLE);
			findViewById(R.id.daytc).setVisibility(VISIBLE);
			findViewById(R.id.daytd).setVisibility(GONE);
		}

	}

	abstract class AdvancedTimer {
		private static final int MSG_RUN = 1;
		private long mTotalTime;
		private long mCountdownInterval = 0;
		private long mRemainTime;
		/**
		 * Lock on the timer so start and message handling do not change mRemainTime at the same
		 * time.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				synchronized (AdvancedTimer.this) {
					if (msg.what == MSG_RUN) {
						// Subtracts an interval before checking, so for 2500 ms at 1000 ms it
						// ticks at 1500, waits 500, then reaches -500 and fires the callback.
						mRemainTime -= mCountdownInterval;
						if (mRemainTime <= 0) {
							callBack.callback();
						} else if (mRemainTime < mCountdownInterval) {
							// A remainder below one interval is waited out without a tick.
							sendMessageDelayed(obtainMessage(MSG_RUN),
									mRemainTime);
						} else {
							// Percent elapsed uses integer division, so 1000 of 2500 ms gives 40.
							onTick(
									mRemainTime,
									new Long(
											100L
													* (mTotalTime - mRemainTime)
													/ mTotalTime).intValue());
							sendMessageDelayed(obtainMessage(MSG_RUN),
									mCountdownInterval);
						}
					}
				}
			}
		};

		public AdvancedTimer(long millisInFuture, long countDownInterval) {
			mTotalTime = millisInFuture;
			mCountdownInterval = countDownInterval;
			mRemainTime = millisInFuture;
		}

		public final void cancel() {
			mHandler.removeMessages(MSG_RUN);
		}

		/**
		 * Posts at once, and the handler then removes a full interval on receipt.
		 */
		public final void resume() {
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_RUN));
		}

		public final void pause() {
			mHandler.removeMessages(MSG_RUN);
		}

		/**
		 * A nonpositive time finishes at once; otherwise the first message arrives one interval
		 * later.
		 */
		public final synchronized AdvancedTimer start() {
			if (mRemainTime <= 0) {
				onFinish();
			} else {
				onRest();
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN),
						mCountdownInterval);
			}
			return this;
		}

		public abstract void onTick(long millisUntilFinished, int totalPercent);

		public abstract void onFinish();

		public abstract void onRest();
	}

	public interface CallBack {
		public void callback();
	}
}
