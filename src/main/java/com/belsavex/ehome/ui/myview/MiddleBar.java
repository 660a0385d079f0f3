/*
 * Fills one page of an eight-tile channel grid from the channel list held by LoginInfo. The
 * LinearLayout inflates a layout with eight TextViews, and the page index chooses which slice of
 * eight channels goes into them. Each channel's numeric id picks a label, an icon and a click
 * action: most actions open a list or service screen with a Bundle, and two show a toast instead.
 * optionMiddleItem runs only from the constructors, so the tiles show the channel list as it was
 * at construction, and later changes to it are not picked up.
 */
package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.main.ChannelData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.ecar.ECarListActivity;
import com.belsavex.ehome.ui.activity.emart.EMartListActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopListActivity;
import com.belsavex.ehome.ui.activity.housekeeping.HousekeepingActivity;
import com.belsavex.ehome.ui.activity.move.MoveHouseActivity;
import com.belsavex.ehome.ui.activity.washing.WashingActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener, but every tile gets its own anonymous listener in
 * optionMiddleItem, and those listeners do the navigation.
 */
public class MiddleBar extends LinearLayout implements View.OnClickListener {

    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private Context context;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;
    /**
     * Zero-based page index. Page n shows channels n*8 up to n*8+7 of the list. The XML
     * constructor never sets it, so it stays at 0 and that constructor always shows the first
     * page.
     */
    private int item;
    /**
     * Tiles in layout order. A channel's position within its page of eight picks its tile, while
     * its id picks the label, icon and action.
     */
    private List<TextView> textViews = new ArrayList<>();
    /**
     * Indexed as channel id minus one and kept in step with ItemName. For example, channel id 5
     * uses ItemIcon[4] and ItemName[4].
     */
    private Drawable[] ItemIcon;
    private String[] ItemName;
    /**
     * Read from the LoginInfo singleton at build time; the paging math and the tile loop both
     * index into this list.
     */
    private List<ChannelData> channelDatas;
    /**
     * Shared by all tile listeners. Each click replaces it with a fresh Bundle before filling it,
     * so a bundle is never reused between clicks.
     */
    private Bundle bundle;

    /**
     * Programmatic constructor. currentItem is the page index, so a pager building page 2 passes 2
     * and gets channels 16 onward.
     */
    public MiddleBar(Context context, int currentItem) {
        super(context);
        this.context = context;
        // attachToRoot is true, so the layout's children go directly into this LinearLayout, and
        // the findViewById calls below can then find them.
        LayoutInflater.from(context).inflate(R.layout.view_middle, this, true);
        item = currentItem;
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text6 = (TextView) findViewById(R.id.text6);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);

        // The add order fixes the slot order: the first channel of a page goes to text1, the
        // second to text2, and so on.
        textViews.add(text1);
        textViews.add(text2);
        textViews.add(text3);
        textViews.add(text4);
        textViews.add(text5);
        textViews.add(text6);
        textViews.add(text7);
        textViews.add(text8);

        // Must run after textViews is filled, because optionMiddleItem takes tiles from that list
        // by position.
        optionMiddleItem();

    }


    /**
     * Inflation constructor. It builds the same eight tiles but leaves item at its default of 0.
     */
    public MiddleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_middle, this, true);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text6 = (TextView) findViewById(R.id.text6);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);

        textViews.add(text1);
        textViews.add(text2);
        textViews.add(text3);
        textViews.add(text4);
        textViews.add(text5);
        textViews.add(text6);
        textViews.add(text7);
        textViews.add(text8);
        optionMiddleItem();

    }

    @Override
    public void onClick(View v) {


    }

    @SuppressWarnings("deprecation")
    private void optionMiddleItem() {
        // Uses the context passed to the constructor to reach the string and drawable resources.
        Resources res = context.getResources();
        // Empty means no tiles are filled. A size of zero makes ItemSum 0 only for page 0; any
        // later page falls through to ItemSum 0 through the branch below.
        channelDatas = LoginInfo.getInstance().getChannelList2();
        // The label count sets the icon array length. The sixteen assignments below fill indices 0
        // to 15 in channel-id order.
        ItemName = res.getStringArray(R.array.middle_name);
        // Each icon is in the top slot of its tile's compound drawables, set per case below.
        ItemIcon = new Drawable[ItemName.length];
        ItemIcon[0] = res.getDrawable(R.drawable.new_grain);
        ItemIcon[1] = res.getDrawable(R.drawable.new_maternal_and_child);
        ItemIcon[2] = res.getDrawable(R.drawable.new_ehome);
        ItemIcon[3] = res.getDrawable(R.drawable.new_distribution);
        ItemIcon[4] = res.getDrawable(R.drawable.new_fruits);
        ItemIcon[5] = res.getDrawable(R.drawable.new_cake);
        ItemIcon[6] = res.getDrawable(R.drawable.new_used_house);
        ItemIcon[7] = res.getDrawable(R.drawable.new_used_car);
        ItemIcon[8] = res.getDrawable(R.drawable.new_tourism);
        ItemIcon[9] = res.getDrawable(R.drawable.new_carrying_water);
        ItemIcon[10] = res.getDrawable(R.drawable.new_clean);
        ItemIcon[11] = res.getDrawable(R.drawable.new_clothes);
        ItemIcon[12] = res.getDrawable(R.drawable.new_move_house);
        ItemIcon[13] = res.getDrawable(R.drawable.new_promotion);
        ItemIcon[14] = res.getDrawable(R.drawable.new_business);
        ItemIcon[15] = res.getDrawable(R.drawable.new_property);

        // Floating-point division, floored on the next line to count the full pages of eight. With
        // 19 channels, size is 2.375 and sizeint is 2.
        float size = (float) channelDatas.size() / (float) 8;
        MLogUtil.dLogPrint("条目", size);
        int sizeint = (int) Math.floor(size);
        int ItemSum = 0;
        int textNum = 0;
        // Chooses the exclusive end index for this page. With 19 channels, page 0 ends at 8, page
        // 1 at 16, and page 2, the partial last page, ends at 19. A page past sizeint keeps
        // ItemSum 0, so its loop does not run.
        if (item == sizeint) {
            ItemSum = channelDatas.size();
        } else if (item < sizeint) {
            // Full page: the end is the start of the next page. For page 1 that is 16, so indices
            // 8 to 15 are shown.
            ItemSum = (item + 1) * 8;
        }

        // With exactly 16 channels, sizeint is 2, so page 2 gets ItemSum 16 and the loop from 16
        // to 16 fills nothing.
        if (channelDatas.size() != 0) {
            // The start is item*8, so textNum counts from 0 within the page while i walks the
            // global list. At most eight iterations happen, one per tile.
            for (int i = item * 8; i < ItemSum; i++) {

                // Final, so each anonymous listener captures its own channel. The listener reads
                // getAdvTypeId when the tile is clicked, not when the grid is built.
                final ChannelData channelData = channelDatas.get(i);
                // textNum advances for every channel, including ids with no case below. A tile for
                // an unknown id therefore keeps its layout defaults, and the next channel still
                // moves to the next tile.
                TextView text = textViews.get(textNum++);

                // getChannelId is parsed with Integer.valueOf, so a non-numeric id throws
                // NumberFormatException. Ids other than 1 to 16 match no case.
                switch (Integer.valueOf(channelData.getChannelId())) {

                case 1:

                    // items与icons要一一对应
                    text.setText(ItemName[0]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[0], null, null);
                    // The listener replaces any listener set earlier on this tile.
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            // Every navigating case puts the channel's advTypeId under ADVTYPENAME
                            // so the target screen knows which channel it was opened from.
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            // EMartListActivity is shared by several channels. SHOPTYPE and TITLE
                            // tell those channels apart; see cases 2, 4, 5, 6, 9, 10 and 14.
                            bundle.putString("SHOPTYPE", "roudanliangyou");
                            bundle.putString("TITLE", "肉蛋粮油");
                            // ActivityJump.BundleJump receives the context from the constructor,
                            // the target activity class and the filled Bundle.
                            ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
                        }
                    });
                    break;

                case 2:
                    text.setText(ItemName[1]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[1], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            bundle.putString("SHOPTYPE", "muying");
                            bundle.putString("TITLE", "母婴用品");
                            ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
                        }
                    });
                    break;
                case 3:
                    // Channel 3 goes to EShopListActivity, which receives no SHOPTYPE or TITLE.
                    text.setText(ItemName[2]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[2], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            // This stores this channel's advTypeId in a global field before
                            // opening the shop list.
                            BaseApplication.advTypeName = channelData.getAdvTypeId();
                            // The jump follows the global assignment, so the advTypeName value is
                            // already set when the jump is made.
                            ActivityJump.BundleJump(context, EShopListActivity.class, bundle);
                        }
                    });
                    break;
                case 4:
                    text.setText(ItemName[3]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[3], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            bundle.putString("SHOPTYPE", "youjishucai");
                            bundle.putString("TITLE", "有机蔬菜");
                            ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
                        }
                    });
                    break;
                case 5:
                    text.setText(ItemName[4]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[4], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            bundle.putString("SHOPTYPE", "pinzhishuiguo");
                            bundle.putString("TITLE", "品质水果");
                            ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
                        }
                    });
                    break;
                case 6:
                    text.setText(ItemName[5]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[5], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            bundle.putString("SHOPTYPE", "meiweidangao");
                            bundle.putString("TITLE", "美味蛋糕");
                            ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
                        }
                    });
                    break;
                case 7:
                    text.setText(ItemName[6]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[6], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            // Same as channel 3: the global advTypeName is set from this
                            // channel at click time.
                            BaseApplication.advTypeName = channelData.getAdvTypeId();
                            ActivityJump.BundleJump(context, EShopListActivity.class, bundle);
                        }
                    });
                    break;
                case 8:
                    text.setText(ItemName[7]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[7], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            // Channel 8 opens the car list and passes only ADVTYPENAME.
                            ActivityJump.BundleJump(context, ECarListActivity.class, bundle);
                        }
                    });
                    break;
                case 9:
                    text.setText(ItemName[8]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[8], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            bundle.putString("SHOPTYPE", "lvyou");
                            bundle.putString("TITLE", "旅游");
                            ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
                        }
                    });
                    break;
                case 10:
                    text.setText(ItemName[9]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[9], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            bundle.putString("SHOPTYPE", "yijiansongshui");
                            bundle.putString("TITLE", "一键送水");
                            ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
                        }
                    });
                    break;
                case 11:
                    text.setText(ItemName[10]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[10], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            // The service screens for channels 11, 12 and 13 receive a lowercase
                            // "title" key, not the uppercase TITLE used for EMartListActivity.
                            bundle.putString("title", "家政服务");
                            ActivityJump.BundleJump(context, HousekeepingActivity.class, bundle);
                        }
                    });
                    break;
                case 12:
                    text.setText(ItemName[11]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[11], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            bundle.putString("title", "洗衣");
                            ActivityJump.BundleJump(context, WashingActivity.class, bundle);
                        }
                    });
                    break;
                case 13:
                    text.setText(ItemName[12]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[12], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            // The put order does not matter here, because the two keys are
                            // different.
                            bundle.putString("title", "搬家");
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            ActivityJump.BundleJump(context, MoveHouseActivity.class, bundle);

                        }
                    });
                    break;

                case 14:
                    text.setText(ItemName[13]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[13], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle = new Bundle();
                            bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
                            bundle.putString("SHOPTYPE", "exiaopu");
                            bundle.putString("TITLE", "生活馆");
                            ActivityJump.BundleJump(context, EMartListActivity.class, bundle);

                        }
                    });
                    break;

                case 15:
                    // Channels 15 and 16 still get a label and an icon, but clicking them only
                    // shows an error toast with a fixed message and opens no screen.
                    text.setText(ItemName[14]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[14], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showErrorToast(context, "开发中");
                        }
                    });
                    break;

                case 16:
                    // The last case uses index 15, the highest icon index assigned above.
                    text.setText(ItemName[15]);
                    text.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[15], null, null);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showErrorToast(context, "开发中");
                        }
                    });
                    break;

                }
            }
        }
    }

}
