/*
 * Full-screen preview of image URLs passed in the "currentList" extra, opening at index
 * "currentItem", with a dot per image and an "n of total" counter. The delete button removes the
 * shown image from imgs and imageViewsList and records its URL in deleteimgs. When only one image
 * is left, it instead returns RESULT_PICS_ALL and closes. Back returns RESULT_PICS with the
 * removed URLs. MyPagerAdapter reads imgs for its count and imageViewsList for its pages, and
 * MyPageChangeListener keeps deleteItem and the dots in step with the selected page.
 */
package com.belsavex.ehome.ui.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

public class OtherPhotoPreviewActivity extends BaseActivity {

	public static final int RESULT_PICS = 203;	//activity返回值，被删除的图片地址
	public static final int RESULT_PICS_ALL = 204;	//activity返回值，图片已全部删除
	private TextView current;
	private TextView size;
	private TextView delete;
	private ViewPager viewPager;
	/**
	 * One ImageView per URL in imgs, in the same order. Deletion removes from both lists at the
	 * same index so they stay in step.
	 */
	private List<ImageView> imageViewsList;
	private List<View> dotViewsList;
	private LinearLayout dot_layout;
	private int currentItem = 0; // 当前图片的索引号
	/**
	 * Index of the page the delete button acts on. It starts at the opening index and is updated
	 * in onPageSelected.
	 */
	private int deleteItem = 0;
	private ArrayList<String> imgs;
	/**
	 * URLs removed in this session. Back returns them under "currentList".
	 */
	private ArrayList<String> deleteimgs = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must exist and hold a serializable list of strings under "currentList". The
		// start index must be inside that list.
		imgs = (ArrayList<String>) getIntent().getExtras().getSerializable(
				"currentList");
		currentItem = getIntent().getExtras().getInt("currentItem"); // 获取当前图片的索引号
		MLogUtil.dLogPrint("数据位置", currentItem);
		MLogUtil.dLogPrint("数据长度", imgs.size());
		deleteItem = currentItem;

		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
		initUI();

		// 把当前选中的图片点亮
		dot_layout.getChildAt(currentItem).setBackgroundResource(
				R.color.dot_black);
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

	private void initUI() {
		setContentView(R.layout.activity_other_photo_preview);

		delete = (TextView) findViewById(R.id.delete);
		size = (TextView) findViewById(R.id.size);
		current = (TextView) findViewById(R.id.current);

		size.setText(String.valueOf(imgs.size()));
		current.setText(String.valueOf(currentItem + 1));

		dot_layout = (LinearLayout) findViewById(R.id.dot_layout);

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MLogUtil.dLogPrint("位置", deleteItem);
				// When only one image is left, it is not removed. The activity returns
				// RESULT_PICS_ALL without data and finishes.
				if (imgs.size() == 1) {
					setResult(RESULT_PICS_ALL);
					finish();
				} else {
					MLogUtil.dLogPrint("删除");
					imageViewsList.remove(deleteItem);
					// The URL is saved before imgs.remove shifts the later items. E.g. imgs
					// [a,b,c] with deleteItem 1 records b and leaves [a,c].
					deleteimgs.add(imgs.get(deleteItem));
					MLogUtil.dLogPrint("imgs", imgs.size());
					MLogUtil.dLogPrint("imageViewsList", imageViewsList.size());
					imgs.remove(deleteItem);
					size.setText(String.valueOf(imgs.size()));
					// Uses the new size minus one, e.g. three images down to two removes dot 1, so
					// the dot count matches the images left.
					dot_layout.removeViewAt(imgs.size() - 1);
					dotViewsList.remove(imgs.size() - 1);
				}
				((MyPagerAdapter) viewPager.getAdapter()).refresh();
				MLogUtil.dLogPrint("刷新");
			}
		});

		for (String imageID : imgs) {
			// 导入ImageView图片
			MLogUtil.dLogPrint("添加试图");
			ImageView imageView = new ImageView(context);
			imageView.setTag(imageID);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each view is tagged with its URL and filled in the background by the shared
			// imageLoader with Config.options.
			BaseApplication.imageLoader.displayImage(imageID, imageView, Config.options);
			imageViewsList.add(imageView);

			ImageView dotViews = new ImageView(context);
			dotViews.setBackgroundResource(R.color.dot_white);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
			dotViews.setLayoutParams(layoutParams);
			dotViewsList.add(dotViews);
			// The index is the new list size minus one, so each dot is appended in the same order
			// as imgs.
			dot_layout.addView(dotViews,
					dotViewsList.size() - 1);
			MLogUtil.dLogPrint(dotViewsList.size());
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new MyPagerAdapter());
		// Set after the adapter so the opening index is within the page count.
		viewPager.setCurrentItem(currentItem);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				default:
					break;
				}
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 由于ViewPaper不像ListView有数据适配器，因此需要自定义一个数据适配器 PagerAdapter
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The modulo maps any position into the list. The empty-list branch avoids taking a
			// modulo by zero.
			if (imageViewsList.size() == 0) {
				((ViewPager) container).removeView(imageViewsList
						.get(0));
			} else {
				((ViewPager) container)
						.removeView(imageViewsList.get(position
										% imageViewsList.size()));
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// 先从原父容器中移除，再加入当前容器
			if (imageViewsList.get(position
					% imageViewsList.size()).getParent() != null) {
				((ViewPager) imageViewsList
						.get(position % imageViewsList.size())
						.getParent())
						.removeView(imageViewsList
								.get(position
										% imageViewsList.size()));
			}
			((ViewPager) container)
					.addView(imageViewsList.get(position
							% imageViewsList.size()), 0);
			// The returned object is what isViewFromObject compares with the page view.
			return imageViewsList.get(position);

		}

		@Override
		public int getCount() {
			// The count follows imgs, which deletion keeps the same size as imageViewsList.
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as gone, so each notifyDataSetChanged rebuilds all pages after a
			// deletion.
			return POSITION_NONE;
		}

		public void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The support PagerAdapter's base method forwards to the View overload above, and the
			// page view is then removed from container directly.
			super.destroyItem(container, position, object);

			container.removeView((View) object);
			if (imgs.size() == 1) {
				// With one image left, its only dot is highlighted.
				dot_layout.getChildAt(0).setBackgroundResource(R.color.dot_black);
			}

		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
			default:
				return;
			}
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		/**
		 * 当新的页面被选中的时候
		 * 
		 * @param pos
		 */
		@Override
		public void onPageSelected(int pos) {
			// The delete button acts on whichever page was last selected.
			deleteItem = pos;
			current.setText(String.valueOf(pos + 1));
			MLogUtil.dLogPrint("当前删除", deleteItem);
			// Maps the position into the view list, e.g. pos 2 with 3 views gives 2. Then exactly
			// that dot is darkened and the rest are lightened.
			int currentpos = pos % imageViewsList.size();
			for (int i = 0; i < dotViewsList.size(); i++) {
				// 遍历所有用来切换部分
				if (i == currentpos) {
					dotViewsList.get(currentpos).setBackgroundResource(
							R.color.dot_black);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.color.dot_white);
				}
			}
		}
	}

	/**
	 * 重写back键功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Back first pops a fragment if there is one, and only when there is none does it
			// return the result and close.
			if (fragmentManager.popBackStackImmediate()) {

			} else {
				intent = new Intent();
				MLogUtil.dLogPrint("删除", deleteimgs.size());
				// The removed URLs go back under the same key the list came in on.
				intent.putExtra("currentList", deleteimgs);
				setResult(RESULT_PICS, intent);
				finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		}

		// False is returned even after finishing, so the key event is reported as not handled.
		return false;
	}
}
