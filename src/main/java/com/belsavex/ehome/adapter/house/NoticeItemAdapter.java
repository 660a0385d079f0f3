/*
 * Shows announcement rows in a list and reuses each row view through a holder stored in the view's
 * tag. getView fills in the topic, a shortened creation time and a marker for new items. addDatas
 * appends a later page from NoticeItemInfo to the same list object the constructor received, then
 * asks the list to redraw.
 */
package com.belsavex.ehome.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.NoticeItemInfo;
import com.belsavex.ehome.entity.data.NoticeItemData;

import java.util.List;

/**
 * 公告adapter
 */
public class NoticeItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<NoticeItemData> noticeItemDatas;
    private Activity activity;
    public NoticeItemAdapter(Context context, List<NoticeItemData> noticeItemDatas) {
        this.context = context;
        this.noticeItemDatas = noticeItemDatas;
        inflater = LayoutInflater.from(context);
        // The context must be an Activity, because this cast fails at construction for any other
        // Context.
        activity = (Activity) context;
    }
    @Override
    public int getCount() {
        return noticeItemDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeItemDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeItemData noticeItemData = noticeItemDatas.get(position);
        ViewHoleder holeder;

        // Views are inflated and looked up only for a fresh row; recycled rows get their holder
        // back from the tag and skip findViewById.
        if (convertView == null) {
            holeder = new ViewHoleder();
            convertView = inflater.inflate(R.layout.item_notice, null);

            holeder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holeder.topic = (TextView) convertView.findViewById(R.id.title_name);
            holeder.isNew = (TextView) convertView.findViewById(R.id.isNew);
            convertView.setTag(holeder);
        } else {
            holeder = (ViewHoleder) convertView.getTag();
        }
        holeder.topic.setText(noticeItemData.getTopic());
        // Drops the last three characters of createTime, so "12:30:45" becomes "12:30". createTime
        // must therefore be non-null and at least three characters long.
        holeder.createTime.setText(noticeItemData.getCreateTime().substring(0,noticeItemData.getCreateTime().length()-3));
        // Only the exact string "1" shows the marker. INVISIBLE rather than GONE keeps the
        // marker's space, so the row layout does not shift.
        if(noticeItemData.getIsNew().equals("1")){
            holeder.isNew.setVisibility(View.VISIBLE);
        }else{
            holeder.isNew.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Appends to the list shared with the caller, then notifyDataSetChanged makes the list rebind
     * its visible rows.
     */
    public void addDatas(NoticeItemInfo noticeItemInfo) {
        for(NoticeItemData data:noticeItemInfo.getNoticeList()){
            noticeItemDatas.add(data);
        }
        notifyDataSetChanged();
    }

    class ViewHoleder {
        TextView topic;
        TextView isNew;
        TextView createTime;
    }
}
