/*
 * Binds the left category bar: each row shows a LeftBarEntity's class name. The row whose position
 * equals clickId gets the white background, the jumi_red text colour, a visible indicator line and
 * a hidden right line, while other rows get a gray0 background and no indicator. getView also
 * stores the inner layout and indicator of the highlighted row in the layout and tv fields, so a
 * caller can clear that highlight directly with setUnselected before choosing another row with
 * setClickId. clickId starts at 0, so the first row is highlighted until changed.
 */
package com.belsavex.ehome.adapter.eshop;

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

public class EshopLeftAdapter extends BaseAdapter {

    private Context mContext;
    private List<LeftBarEntity> mData;
    private LeftBarEntity entity;
    private int flag;
    private LinearLayout layout;
    private TextView tv;

    private int white, gray;
    // 记录初始的选项的id
    private int clickId;

    /**
     * The list is kept by reference, so changes to it show once the caller notifies the adapter.
     */
    public EshopLeftAdapter(Context context, List<LeftBarEntity> list, int flag) {
        mContext = context;
        mData = list;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // A new row is inflated on every call, and since holder starts null, the else branch runs
        // each time and builds a fresh holder.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_eshop_leftbar, null);

        entity = mData.get(position);
        if (null != holder) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.item_txt_leftbar);
            holder.layout = (LinearLayout) view.findViewById(R.id.item_leftbar_background);
            holder.line = (TextView) view.findViewById(R.id.item_txt_leftbar_line);
            holder.rightLine = (TextView) view.findViewById(R.id.item_leftbar_rightline);
            view.setTag(holder);
            //更新数据是改变选项的状态
            if (clickId == position || layout == null) {
                layout = holder.layout;
                tv = holder.line;
            }
        }


        holder.name.setText(entity.getClassName());

        //根据初始的位置，刷新背景的颜色
        white = mContext.getResources().getColor(R.color.white);
        gray = mContext.getResources().getColor(R.color.gray4);
        // The highlight colours the whole row view, while unhighlighted rows colour only the inner
        // layout.
        if (clickId == position) {
            view.setBackgroundColor(white);
            holder.line.setVisibility(View.VISIBLE);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.jumi_red));
            holder.rightLine.setVisibility(View.GONE);

        } else {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.gray0));
            holder.line.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        TextView name, line, rightLine;
        LinearLayout layout;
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

    /**
     * Only stores the index; rows change once the caller notifies the adapter and getView runs
     * again.
     */
    public void setClickId(int clickId) {
        this.clickId = clickId;
    }

    /**
     * Clears the recorded row's background and hides its indicator while keeping its space.
     * getView must have recorded a layout and line first, or the getters return null.
     */
    public void setUnselected() {
        getLayout().setBackgroundColor(mContext.getResources().getColor(R.color.gray0));
        getTv().setVisibility(View.INVISIBLE);
    }

}
