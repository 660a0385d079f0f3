package com.belsavex.ehome.ui.myview.eshop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsavex.ehome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down menu of the shop screens' title bar (首页 / 商家介绍 / 联系电话). Entries are
 * ActionItems, shown with icon, title and info in the order added; a tap dismisses the menu and
 * reports the entry and its position to the OnItemOnClickListener.
 */
public class EshopTitlePopup extends PopupWindow {

	private final Context mContext;
	private final ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private final ListView mListView;
	private final PopupAdapter mAdapter = new PopupAdapter();
	private OnItemOnClickListener mItemOnClickListener;
	/** True when entries changed since the list was last filled. */
	private boolean mIsDirty;
	private final int mPopupGap;
	private final int[] mLocation = new int[2];
	private final Rect mRect = new Rect();

	public EshopTitlePopup(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public EshopTitlePopup(Context context, int width, int height) {
		mContext = context;
		mPopupGap = (int) (8 * context.getResources().getDisplayMetrics().density);

		setFocusable(true);
		setTouchable(true);
		// With a background set, a touch outside or the back key dismisses the menu.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setWidth(width);
		setHeight(height);

		View content = LayoutInflater.from(context).inflate(R.layout.eshop_title_popup, null);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
		background.setStroke(1, Color.parseColor("#DDDDDD"));
		content.setBackgroundDrawable(background);
		setContentView(content);

		mListView = (ListView) content.findViewById(R.id.eshop_title_popup_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}
		});
	}

	/**
	 * Shows the menu below the anchor, right-aligned with it.
	 */
	public void show(View view) {
		if (mIsDirty) {
			populateActions();
		}
		view.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
				mLocation[1] + view.getHeight());
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int rightMargin = Math.max(0, screenWidth - mRect.right) + mPopupGap / 2;
		showAtLocation(view, Gravity.TOP | Gravity.RIGHT, rightMargin, mRect.bottom);
	}

	private void populateActions() {
		mIsDirty = false;
		mAdapter.notifyDataSetChanged();
	}

	public void addAction(ActionItem action) {
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
			// The list is told at once, so it never holds a stale count.
			mAdapter.notifyDataSetChanged();
		}
	}

	public ActionItem getAction(int position) {
		if (position < 0 || position >= mActionItems.size()) {
			return null;
		}
		return mActionItems.get(position);
	}

	/**
	 * Marks whether the list must be refilled on the next show.
	 */
	public void setmIsDirty(boolean mIsDirty) {
		this.mIsDirty = mIsDirty;
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	/**
	 * Reports a tapped menu entry and its position (the order of addAction).
	 */
	public static interface OnItemOnClickListener {
		public void onItemClick(ActionItem item, int position);
	}

	private class PopupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mActionItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mActionItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_eshop_title_popup, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.eshop_title_popup_icon);
				holder.title = (TextView) convertView.findViewById(R.id.eshop_title_popup_title);
				holder.info = (TextView) convertView.findViewById(R.id.eshop_title_popup_info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ActionItem item = mActionItems.get(position);
			holder.icon.setImageDrawable(item.mDrawable);
			holder.icon.setVisibility(item.mDrawable == null ? View.GONE : View.VISIBLE);
			holder.title.setText(item.mTitle);
			if (TextUtils.isEmpty(item.info)) {
				holder.info.setVisibility(View.GONE);
			} else {
				holder.info.setText(item.info);
				holder.info.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView info;
	}
}
