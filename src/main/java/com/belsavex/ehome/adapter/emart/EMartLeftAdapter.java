/*
 * Feeds a left category bar from LeftBarEntity rows and highlights the row at clickId. getView
 * inflates a new row on every call and shows the class name. The selected row gets a white root
 * background, a visible line, red text and a hidden right line. Other rows get a gray inner
 * background and their line removed with GONE. The selected row's background layout and line view
 * are remembered in layout and tv, so setUnselected can dim them directly. setClickId only decides
 * which position later getView calls highlight.
 */
package com.belsavex.ehome.adapter.emart;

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

public class EMartLeftAdapter extends BaseAdapter {

	private LeftBarEntity entity;
	private Context mContext;
	private List<LeftBarEntity> mData;
	// 定义颜色
	private int white, gray;
	/* 获取被点击的位置 */
	private int clickId;
	private int flag;
	private LinearLayout layout;
	private TextView tv;

	public EMartLeftAdapter(Context context, List<LeftBarEntity> data,
			int clickid) {
		this.mContext = context;
		this.mData = data;
		// The constructor argument is stored in flag and used as the initial clickId.
		this.flag = clickid;
		this.clickId = clickid;
	}

	@Override
	public int getCount() {
		// mData must be non-null and is held by reference, so caller edits change the count.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so it changes when rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// a fresh view is inflated every time, so a new holder is always built
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_eshop_leftbar, null);
		ViewHolder vHolder;
		// Overwritten on each call, so the field keeps only the last row built.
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
			// Only the selected row is kept here, so layout and tv point at the highlighted row.
			if (clickId == position) {
				layout = vHolder.layout;
				tv = vHolder.line;
			}
		}
		vHolder.name.setText(entity.getClassName());

		// The colors are resolved again on every getView call.
		white = mContext.getResources().getColor(R.color.white);
		gray = mContext.getResources().getColor(R.color.gray4);

		if (clickId == position) {
			// The selected row paints the root view, but unselected rows paint the inner
			// background layout.
			convertView.setBackgroundColor(white);
			vHolder.line.setVisibility(View.VISIBLE);
			vHolder.name.setTextColor(mContext.getResources().getColor(
					R.color.jumi_red));
			vHolder.rightLine.setVisibility(View.INVISIBLE);
		} else {
			vHolder.layout
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.gray0));
			// GONE removes the line from the layout, whereas setUnselected uses INVISIBLE, which
			// keeps its space.
			vHolder.line.setVisibility(View.GONE);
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
		// Only records the position. Nothing is redrawn until getView runs again for the affected
		// rows.
		this.clickId = clickId;
	}

	/* 设定未被选中 */
	public void setUnselected() {
		// Precondition: getView has built the selected row. Before that, getLayout() and getTv()
		// return null.
		this.getLayout().setBackgroundColor(
				mContext.getResources().getColor(R.color.gray0));
		this.getTv().setVisibility(View.INVISIBLE);
	}

}
