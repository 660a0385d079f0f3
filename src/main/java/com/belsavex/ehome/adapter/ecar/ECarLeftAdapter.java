/*
 * Feeds an AdapterView with a left category bar built from LeftBarEntity rows, highlighting the
 * row whose position equals clickId. getView inflates a new row on each call and shows the class
 * name. The selected row gets a white background, a visible line and red text, while other rows
 * get a gray background. One row's background layout and line view are kept in layout and tv, so
 * setUnselected can dim that row later without a rebind. setClickId only changes which position
 * later getView calls highlight.
 */
package com.belsavex.ehome.adapter.ecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.eshop.LeftBarEntity;

import java.util.List;

public class ECarLeftAdapter extends BaseAdapter {
	private LeftBarEntity entity;
	private Context mContext;
	private List<LeftBarEntity> mData;
	// 定义颜色
	private int white;
	/* 获取被点击的位置 */
	private int clickId;
	private LinearLayout layout;
	private TextView tv;

	/**
	 * clickId starts at the given clickid, so that row is highlighted until setClickId is called.
	 */
	public ECarLeftAdapter(Context context, List<LeftBarEntity> data, int clickid) {
		this.mContext = context;
		this.mData = data;
		this.clickId = clickid;
	}
	@Override
	public int getCount() {
		// mData must be non-null. The list is held by reference, so edits to the caller's list
		// change the count.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// a fresh view is inflated every time, so a new holder is always built
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_eshop_leftbar, null);
		ViewHolder vHolder;
		// entity is a field but is only read within this call, so it ends up holding the last row
		// built.
		entity = mData.get(position);
		if (false) {
			vHolder = (ViewHolder) convertView.getTag();
		} else {
			vHolder = new ViewHolder();
			vHolder.name = (TextView) convertView
					.findViewById(R.id.item_txt_leftbar);
			vHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.item_leftbar_background);
			vHolder.line = (TextView) convertView
					.findViewById(R.id.item_txt_leftbar_line);
			vHolder.rightLine = (TextView) convertView
					.findViewById(R.id.item_leftbar_rightline);
			convertView.setTag(vHolder);
			// These point at the selected row once it has been built; until then they hold the
			// first row built.
			if (clickId == position || layout == null) {
				layout = vHolder.layout;
				tv = vHolder.line;
			}
		}

		vHolder.name.setText(entity.getClassName());

		// white is looked up again on every call and is applied only to the selected row.
		white = mContext.getResources().getColor(R.color.white);

		if (clickId == position) {
			// The selected row paints the inflated root view white, while unselected rows paint
			// the inner background layout, so the two cases color different views.
			convertView.setBackgroundColor(white);
			vHolder.line.setVisibility(View.VISIBLE);
			vHolder.name.setTextColor(mContext.getResources().getColor(
					R.color.jumi_red));
			vHolder.rightLine.setVisibility(View.INVISIBLE);
		} else {
			// Unselected rows leave the visibility of line and rightLine as the layout inflates
			// it.
			vHolder.layout
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.gray0));
		}

		return convertView;
	}

	/**
	 * Per-row view references, built fresh for each inflated row and stored in its tag.
	 */
	private class ViewHolder {
		/* leftbar */
		public TextView name;
		public LinearLayout layout;
		public TextView line, rightLine;
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	public TextView getTv() {
		return tv;
	}

	public void setTv(TextView tv) {
		this.tv = tv;
	}
	/* 设置点击时的position */
	public void setClickId(int clickId) {
		// Only stores the position. Rows already on screen keep their styling until getView runs
		// for them again.
		this.clickId = clickId;
	}
	/* 设定未被选中 */
	public void setUnselected() {
		// Dims whichever row's views are stored in layout and tv, whatever clickId is. If getView
		// has never run, getLayout() returns null here.
		this.getLayout().setBackgroundColor(
				mContext.getResources().getColor(R.color.gray0));
		this.getTv().setVisibility(View.INVISIBLE);
	}
}
