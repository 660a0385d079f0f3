/*
 * Binds a list of ReplyInfoData records to reply rows, each showing an avatar, nickname, content
 * text, creation time and a strip of up to three images. getView inflates a row only when no
 * recycled view is offered, and caches its child lookups in a ViewHoleder stored as the view's
 * tag. Every call then rebinds all fields from the record at that position. Images load through
 * the shared BaseApplication.imageLoader with Config.options.
 */
package com.belsavex.ehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.ReplyInfoData;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

public class TenementReplyAdapter extends BaseAdapter {
	/**
	 * Backs getCount, getItem and getView, indexed directly by row position.
	 */
	private List<ReplyInfoData> list;
	private Context context;
	private LayoutInflater inflater;
	public TenementReplyAdapter(Context context,List<ReplyInfoData> replyInfoDatas) {
	super();
	this.context = context;
	// Built once from the context and reused for every row inflated in getView.
	this.inflater=LayoutInflater.from(context);
	this.list = replyInfoDatas;
}




	
	class MyOnClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			
		}
		
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, not a value from the record, so a row's id changes
		// whenever items before it are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoleder viewHoleder=null;
		// A new row is inflated and its child views are looked up once into a holder. A recycled
		// row's tag is cast back to ViewHoleder, which assumes every recycled view was inflated by
		// this method.
		if(convertView==null){
			viewHoleder=new ViewHoleder();
			convertView=inflater.inflate(R.layout.item_tenement_reply_info, null);
			viewHoleder.info=(TextView) convertView.findViewById(R.id.info);
			viewHoleder.tenement_img_layout=(LinearLayout) convertView.findViewById(R.id.tenement_img_layout);
			viewHoleder.nickname=(TextView) convertView.findViewById(R.id.nickname);
			viewHoleder.head_img=(RoundedImageView) convertView.findViewById(R.id.head_img);
			viewHoleder.time=(TextView) convertView.findViewById(R.id.time);
			viewHoleder.tenement_img1=(ImageView) convertView.findViewById(R.id.tenement_img1);
			viewHoleder.tenement_img2=(ImageView)convertView.findViewById(R.id.tenement_img2);
			viewHoleder.tenement_img3=(ImageView) convertView.findViewById(R.id.tenement_img3);
			convertView.setTag(viewHoleder);
		}else {
			viewHoleder=(ViewHoleder) convertView.getTag();
		}
		ReplyInfoData replyInfoData=list.get(position);
		// The placeholder must be set explicitly in the else branch, because a recycled row would
		// otherwise keep the avatar of the record it showed before.
		if(replyInfoData.getUserImgUrl()!=null&&!replyInfoData.getUserImgUrl().equals("")){
			BaseApplication.imageLoader.displayImage(replyInfoData.getUserImgUrl(), viewHoleder.head_img,Config.options);
		}else{
			viewHoleder.head_img.setImageResource(R.drawable.head);
		}
		
		viewHoleder.info.setText(replyInfoData.getContent());
		viewHoleder.nickname.setText(replyInfoData.getNickName());
		// Only the first image URL decides visibility: if it is null or empty, the whole strip is
		// hidden, whatever the second and third URLs hold. Otherwise all three URLs go to the
		// loader.
		if(replyInfoData.getTimg1()==null||replyInfoData.getTimg1().equals("")){
			viewHoleder.tenement_img_layout.setVisibility(View.GONE);
		}else{
			viewHoleder.tenement_img_layout.setVisibility(View.VISIBLE);
			BaseApplication.imageLoader.displayImage(replyInfoData.getTimg1(),viewHoleder.tenement_img1, Config.options);
			BaseApplication.imageLoader.displayImage(replyInfoData.getTimg2(),viewHoleder.tenement_img2, Config.options);
			BaseApplication.imageLoader.displayImage(replyInfoData.getTimg3(),viewHoleder.tenement_img3, Config.options);
			
		
		}
		
		
		MLogUtil.dLogPrint("3个图片");
		 // The three image views are resized on every bind, including when the strip is hidden.
		 ScreenAdapterUtil.setViewHighSmall(viewHoleder.tenement_img1);
		 ScreenAdapterUtil.setViewHighSmall(viewHoleder.tenement_img2);
		 ScreenAdapterUtil.setViewHighSmall(viewHoleder.tenement_img3);
		 
		viewHoleder.time.setText(replyInfoData.getCreateTime());

		
		return convertView;
	}
	/**
	 * Caches a row's child views so that rebinding a recycled row skips findViewById.
	 */
	class ViewHoleder{
		TextView info,nickname,time;
		RoundedImageView head_img;
		LinearLayout tenement_img_layout;
		ImageView tenement_img1,tenement_img2,tenement_img3;
	}

}
