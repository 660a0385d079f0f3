/*
 * One waterfall item: a LinearLayout that inflates R.layout.view_flow into itself and routes
 * clicks and long clicks on its image and three text views to toasts showing this view's id. It
 * holds a bitmap along with its column and row index, file path, item width and a handler supplied
 * by the container. LoadImage sizes the image view from the bitmap's aspect ratio on the UI
 * thread, then sends the handler a message carrying the bitmap width, the scaled height and this
 * view. recycle frees the bitmap, and Reload decodes it again from fileName only while it is null.
 */
package com.belsavex.ehome.ui.myview.dodowaterfall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsavex.ehome.R;
import com.belsavex.ehome.util.testutil.MLogUtil;

public class FlowView2 extends LinearLayout implements View.OnClickListener,
		View.OnLongClickListener {
	private Context context;
	private FragmentActivity activity;
	private FragmentManager fragmentManager;

	private View view;// 当前view
	private ImageView imageView;// 显示图片的imageView（当前view的一部分）
	private TextView info;
	private TextView reply;
	private TextView collect;
	/**
	 * Nothing in this class fills it except ReloadImageThread; recycle sets it back to null, and
	 * Reload checks for exactly that.
	 */
	public Bitmap bitmap;
	private int columnIndex;// 列索引
	private int rowIndex;// 行索引
	private String fileName;// 图片路径
	private int ItemWidth;// 整个view的宽度
	/**
	 * Receives one HANDLER_WHAT message per LoadImage call that has a bitmap, so it must be set
	 * before loading.
	 */
	private Handler viewHandler;// 用于向viewGroup发送消息的Handler

	public FlowView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Both constructors require the context to be a FragmentActivity, and the cast fails at
		// construction otherwise.
		activity = (FragmentActivity) this.context;
		fragmentManager = activity.getSupportFragmentManager();
		// Passing this as the root attaches the inflated layout directly under this LinearLayout,
		// so view is this item itself.
		view = LayoutInflater.from(this.context).inflate(
				R.layout.view_flow, this);
		Init();
	}

	public FlowView2(Context context) {
		super(context);
		this.context = context;
		activity = (FragmentActivity) this.context;
		fragmentManager = activity.getSupportFragmentManager();
		view = LayoutInflater.from(this.context).inflate(
				R.layout.view_flow, this);
		Init();
	}

	private void Init() {
		imageView = (ImageView) view.findViewById(R.id.img);
		info = (TextView) view.findViewById(R.id.info);
		reply = (TextView)view.findViewById(R.id.numbers);
		collect = (TextView)view.findViewById(R.id.collect);

		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(this);
		// Lets the image view keep the bitmap's aspect ratio when one of its dimensions is fixed.
		imageView.setAdjustViewBounds(true);
		info.setOnClickListener(this);
		info.setOnLongClickListener(this);
		reply.setOnClickListener(this);
		reply.setOnLongClickListener(this);
		collect.setOnClickListener(this);
		collect.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.img:
				Log.d("FlowView2", "LongClick");
				Toast.makeText(context, "长按：" + this.getId(), Toast.LENGTH_SHORT).show();
				break;
			case R.id.info:
				Log.d("FlowView2", "LongClick");
				Toast.makeText(context, "长按：" + this.getId(), Toast.LENGTH_SHORT).show();
				break;
			case R.id.collect:
				Log.d("FlowView2", "LongClick");
				Toast.makeText(context, "长按：" + this.getId(), Toast.LENGTH_SHORT).show();
				break;
			case R.id.numbers:
				Log.d("FlowView2", "LongClick");
				Toast.makeText(context, "长按：" + this.getId(), Toast.LENGTH_SHORT).show();
				break;
			
			default:
				break;
		}
		// Returning true consumes the long press, so onClick does not also fire for the same
		// touch.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img:
				Log.d("FlowView2", "Click");
				Toast.makeText(context, "短按：" + this.getId(), Toast.LENGTH_SHORT).show();
				break;
			case R.id.info:
				Log.d("FlowView2", "Click");
				Toast.makeText(context, "短按：" + this.getId(), Toast.LENGTH_SHORT).show();
				break;
			case R.id.collect:
				Log.d("FlowView2", "Click");
				Toast.makeText(context, "短按：" + this.getId(), Toast.LENGTH_SHORT).show();
				break;
			case R.id.numbers:
				Log.d("FlowView2", "Click");
				Toast.makeText(context, "短按：" + this.getId(), Toast.LENGTH_SHORT).show();
				break;
			
			default:
				break;
		}
	}

	public void LoadImage() {
		new LoadImageThread().start();
	}

	/**
	 * Same as LoadImage but logs the picture path first.
	 */
	public void LoadImage2(){
		MLogUtil.iLogPrint("路径",getFileName());
		new LoadImageThread().start();
	}
	public void Reload() {
		// A null bitmap here means recycle has run (or nothing was loaded), so only then is a
		// decode started.
		if (bitmap == null) {
			new ReloadImageThread().start();
		}
	}

	// 回收bitmap
	public void recycle() {
		// The image view is cleared before recycling so it is never left drawing a recycled
		// bitmap.
		imageView.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	// 根据图片尺寸调整布局并通知viewGroup的线程
	class LoadImageThread extends Thread {

		/**
		 * The thread only posts to the UI thread, because the image view and its layout params may
		 * be touched only there.
		 */
		public void run() {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					if (bitmap != null) {
						int width = bitmap.getWidth();
						int height = bitmap.getHeight();
						ViewGroup.LayoutParams lp = imageView
								.getLayoutParams();
						// Scales the bitmap height to the item width, truncating with integer
						// division: for an item width of 200 and a 400x600 bitmap, 200*600/400
						// gives 300.
						int layoutHeight = getItemWidth() * height / width;
						if (lp == null) {
							// New params with the item width and scaled height are built only when
							// the image view has none yet.
							lp = new LayoutParams(getItemWidth(), layoutHeight);
						}
						imageView.setLayoutParams(lp);
						Handler h = getViewHandler();
						// arg1 is the bitmap's own width rather than the item width, arg2 is the
						// scaled height, and obj lets the receiver identify this item.
						Message m = h.obtainMessage(Constants.HANDLER_WHAT,
								width, layoutHeight, FlowView2.this);
						h.sendMessage(m);
					}
				}

			});
		}

	}

	// 再次加载图片的线程，不用获取宽高
	class ReloadImageThread extends Thread {

		/**
		 * Decoding runs on this worker thread, and only the setImageBitmap call is posted to the
		 * UI thread.
		 */
		public void run() {
			// The recycled bitmap is decoded again from the picture's path.
			bitmap = BitmapFactory.decodeFile(fileName);
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}

			});
		}

	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getItemWidth() {
		return ItemWidth;
	}

	public void setItemWidth(int itemWidth) {
		ItemWidth = itemWidth;
	}

	public Handler getViewHandler() {
		return viewHandler;
	}

	public FlowView2 setViewHandler(Handler viewHandler) {
		this.viewHandler = viewHandler;
		return this;
	}
	
	public enum PostsType {
		/**
		 * The stored codes are 0, 1, 3 and 4; spanText switches on these codes rather than on the
		 * ordinals.
		 */
		POSTS_TYPE_SHARE(0), POSTS_TYPE_COMPLAINTS(1),
		
		POSTS_TYPE_HELP(3), POSTS_TYPE_KNACK(4);
		int value = 0;

		private PostsType(int mode) {
				value = mode;
		}
	}
	
	/**
	 * The text must be at least five characters long, because each case spans characters 0 to 5
	 * and setSpan rejects an end past the text length.
	 */
	public void spanText(String text,PostsType postsType){
		SpannableString spannableString = new SpannableString(text);
		switch(postsType.value) {
			case 0:
				spannableString.setSpan(new BackgroundColorSpan(Color.RED), 0, 5,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 5,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				info.setText(spannableString);
				break;
			case 1:
				spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 5,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new BackgroundColorSpan(Color.RED), 0, 5,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				info.setText(spannableString);
				break;
	
			case 2:
				spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 5,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new BackgroundColorSpan(Color.RED), 0, 5,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				info.setText(spannableString);
				break;
			case 3:
				spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 5,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new BackgroundColorSpan(Color.RED), 0, 5,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				info.setText(spannableString);
				break;
		}
	}
}
