/*
 * Binds BigItemData categories to large-image rows, each showing an image, a title in the item's
 * own color and a summary of at most eight child class names laid out two per line. getView reuses
 * recycled views through a ViewHodler tag, rebuilds the summary text on each call, and loads the
 * image from a fixed server prefix joined to the item's relative path.
 */
package com.belsavex.ehome.adapter.big;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.big.BigItemData;
import com.belsavex.ehome.entity.big.ChildData;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

/**
 * 分类界面一级页面的大图标题的adapter
 */
public class BigItemAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the categories by position for getCount, getItem and getView.
	 */
	private List<BigItemData> bigItemDatas;
	public BigItemAdapter(Context context, List<BigItemData> bigItemDatas) {
		super();
		this.context = context;
		this.bigItemDatas = bigItemDatas;
	}
	@Override
	public int getCount() {
		return bigItemDatas.size();
	}
	@Override
	public Object getItem(int position) {
		return bigItemDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BigItemData bigItemData=bigItemDatas.get(position);
		ViewHodler viewHodler=null;
		// Only a new row is inflated and its views looked up; a recycled row's tag is cast back to
		// ViewHodler.
		if (convertView == null) {
			viewHodler=new ViewHodler();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_big, null);
			viewHodler.imageView=(ImageView) convertView.findViewById(R.id.image_view);
			viewHodler.title=(TextView) convertView.findViewById(R.id.title);
			viewHodler.info=(TextView) convertView.findViewById(R.id.info);
			convertView.setTag(viewHodler);
		}else {
			viewHodler=(ViewHodler) convertView.getTag();
		}
		//取前8个的小标题
		StringBuilder builder_small_title=new StringBuilder("");
		// Takes min(size, 8) children, each prefixed by two spaces, with a newline after every
		// second one. For 5 children this gives "  a  b\n  c  d\n  e". trim then drops the leading
		// spaces, plus a trailing newline when the count is even.
		for (int i = 0; i <(bigItemData.getChild().size()>8?8:bigItemData.getChild().size()); i++) {
			ChildData childData=bigItemData.getChild().get(i);
			if((i+1)%2==0){
				builder_small_title.append("  "+childData.getClassName()+"\n");
			}else{
				builder_small_title.append("  "+childData.getClassName());
			}
		}
		
		//布局自适应
		ScreenAdapterUtil.setViewHightbig(viewHodler.imageView);
		ScreenAdapterUtil.setViewHightbig(viewHodler.info);
		
		MLogUtil.dLogPrint("小标题", builder_small_title);
		// The two spaces lost to trim are restored so the first line lines up with the rest.
		viewHodler.info.setText("  "+builder_small_title.toString().trim());
		viewHodler.title.setText(bigItemData.getClassName());
		// The default color is written back into the data item, so later binds see "#000000".
		// Color.parseColor throws IllegalArgumentException for any string it cannot parse.
		if(bigItemData.getColor()==null){
			//默认黑色
			bigItemData.setColor("#000000");
		}
		//改变颜色
		viewHodler.title.setTextColor(Color.parseColor(bigItemData.getColor()));
		
		// getImg_url is treated as a path relative to the fixed prefix.
		BaseApplication.imageLoader.displayImage("http://www.shop.example:8082/ezShop/"+bigItemData.getImg_url(), viewHodler.imageView,Config.options);
		return convertView;
	}
	/**
	 * Caches the image and two text views of a row for reuse on recycling.
	 */
	class ViewHodler{
		ImageView imageView;
		TextView title,info;
	}
}
