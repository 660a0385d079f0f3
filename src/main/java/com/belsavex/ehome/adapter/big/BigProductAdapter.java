/*
 * Binds a list of shop products to rows showing the name, a struck-through list price, the selling
 * price, the sold count, the quantity in the cart and a sold-out or delisted label, and lets the
 * user step each product's cart quantity up or down. The quantities shown come from the shared
 * CartData singleton, matched by product id. The plus and minus buttons send the new count through
 * increaseGoodsNum. The server's reply updates CartData and the product entry, redraws the list
 * and calls back into BigProductActivity to refresh its bottom bar. getLimitNum caps each row, and
 * helpers provide a sound effect and a fly-to-cart animation.
 */
package com.belsavex.ehome.adapter.big;

import android.content.Context;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.CartGoods;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.ui.activity.big.BigProductActivity;
import com.belsavex.ehome.ui.fragment.CartFragment;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class BigProductAdapter extends BaseAdapter {

  /**
   * Backing list, assigned by reference from the caller, so the caller sees the same list.
   * addDatas appends to it and increaseGoodsNum edits its entries in place by row position.
   */
  private List<EShopProductEntity> mData;
  /**
   * Sent as store_id with every quantity change, and used to find the cart store to drop when the
   * reply is 000b.
   */
  private String shopId;
  private int flag;
  private Context context;
  private String startMoney;
  private String carriage;
  /**
   * Built by InitSound on the first getView; spMap maps key 1 to the loaded sample id.
   */
  private SoundPool sp;
  private HashMap<Integer,Integer> spMap;
  /**
   * Its window position is the end point of the setAnim translation.
   */
  private TextView cart;
  /**
   * Hosts the animation overlay and receives setBottomText after every parsed server reply.
   */
  private BigProductActivity mActivity;
  private String shopUserId;


  public BigProductAdapter(Context context,
      List<EShopProductEntity> listProduct, String shopId,
      BigProductActivity mActivity, String startMoney, TextView cart,int flag, String carriage, String shopUserId) {
    this.mData = listProduct;
    this.context = context;
    this.shopId = shopId;
    this.mActivity = mActivity;
    this.flag = flag;
    this.cart = cart;
    this.startMoney = startMoney;
    this.shopUserId = shopUserId;
    this.carriage = carriage;
  }

  @Override public int getCount() {
    return mData.size();
  }

  @Override public Object getItem(int position) {
    return mData.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * Reuses the ViewHolder stored in the row's tag when a recycled view is passed in, so every
   * state set conditionally below must first be put back to its default for that view.
   */
  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    final ViewHolder viewHolder;
    if (convertView == null){
      convertView = LayoutInflater.from(context).inflate(R.layout.item_eshop_productctlist,null);
      viewHolder = new ViewHolder();
      viewHolder.name = (TextView) convertView.findViewById(R.id.eshop_product_name);
      viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.eshop_product_goodsprice);
      viewHolder.storePrice = (TextView) convertView.findViewById(R.id.eshop_product_storeprice);
      viewHolder.increaseIV = (ImageView) convertView.findViewById(R.id.iv_increase);
      viewHolder.decreaseIV = (ImageView) convertView.findViewById(R.id.iv_decrease);
      viewHolder.number = (TextView) convertView.findViewById(R.id.eshop_list_number);
      viewHolder.selt = (TextView) convertView.findViewById(R.id.eshop_product_selt);
      viewHolder.add = (LinearLayout) convertView.findViewById(R.id.eshop_list_add);
      viewHolder.desease = (LinearLayout) convertView.findViewById(R.id.eshop_list_desease);
      viewHolder.image = (ImageView) convertView.findViewById(R.id.eshop_product_img);
      viewHolder.tv_none = (TextView) convertView.findViewById(R.id.tv_none);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final EShopProductEntity entity = mData.get(position);
    viewHolder.name.setText(entity.getGoods_name());
    String prize = context.getResources().getString(R.string.oldprice);
    // Uses the product's price_type as the label when it is non-empty, otherwise the oldprice
    // string; e.g. a null price_type and goods_price "5" give that string plus ":￥5.00".
    viewHolder.goodsPrice.setText(entity.getPrice_type() != null && !entity.getPrice_type().equals("") ? entity.getPrice_type() + ":￥" + formatPrice(entity.getGoods_price()) : prize + ":￥" + formatPrice(entity.getGoods_price()));
    // ORs the strike-through flag into the row's paint; since every row strikes this price, the
    // flag staying set on a recycled view does no harm.
    viewHolder.goodsPrice.getPaint().setFlags(viewHolder.goodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    viewHolder.storePrice.setText(context.getResources().getString(R.string.newprice) + ":￥" + formatPrice(entity.getStore_price()));
    // A null sale count is shown as zero sold.
    viewHolder.selt.setText(entity.getGoods_salenum() != null ? "已售" + entity.getGoods_salenum() + "件" : "已售0件");
    // Recycled rows may carry disabled buttons from another product, so both buttons are
    // re-enabled here before the quantity and limit checks can disable them again.
    viewHolder.desease.setEnabled(true);
    viewHolder.decreaseIV.setEnabled(true);
    viewHolder.add.setEnabled(true);
    viewHolder.increaseIV.setEnabled(true);

    // The quantity stays 0 when no cart store holds this product; if several cart goods share the
    // id, the last one found wins.
    String amount = "0";
    List<CartStore> listStore = CartData.getInstance().getStoreList();
    if (!listStore.isEmpty()) {
      for (CartStore listStore2 : listStore) {
        List<CartGoods> listGoods = listStore2.getGoodsList();
        for (CartGoods listGood : listGoods) {
          if (entity.getId().equals(listGood.getId())) {
            amount = listGood.getAmount();
          }
        }
      }
    }
    viewHolder.number.setText(amount);
    // A zero quantity disables the minus button, so the count cannot be requested below zero from
    // the screen.
    if (null != amount && amount.equals("0")) {
      viewHolder.desease.setEnabled(false);
      viewHolder.decreaseIV.setEnabled(false);
    }
    // Disables plus once the cart quantity reaches the cap; e.g. a limit of 5 and a stock of 3
    // give a cap of 3, so an amount of 3 disables it. A cap of 0 or less skips this check, and
    // such rows are shown sold out further down.
    int limitNum = getLimitNum(entity);
    if (limitNum > 0 && Integer.parseInt(amount) >= limitNum) {
      viewHolder.add.setEnabled(false);
      viewHolder.increaseIV.setEnabled(false);
    }
    // Reads the count currently displayed rather than CartData and requests that count plus one.
    // The displayed number changes only after the reply triggers notifyDataSetChanged.
    viewHolder.add.setOnClickListener(new OnClickListener() {

      @Override public void onClick(View v) {
        if (User.getInstance() != null){
          // The requested count is at least one, so minus is re-enabled right away.
          if (!viewHolder.desease.isEnabled()) {
            viewHolder.desease.setEnabled(true);
            viewHolder.decreaseIV.setEnabled(true);
          }
          int count;
          String text = viewHolder.number.getText().toString().trim();
          count = Integer.parseInt(text);
          RequestParams params = new RequestParams();
          params.put("euserid", User.getInstance().getUserId());
          params.put("username", User.getInstance().getUserName());
          params.put("count", String.valueOf(count + 1));
          params.put("store_id", shopId);
          params.put("goods_id", entity.getId());
          increaseGoodsNum(params, position);
        } else {
          // Without a logged-in user, the click opens the login screen instead of sending a
          // request.
          ActivityJump.BackToLogin(context);
        }
      }
    });

    // Mirrors the plus handler: it requests the displayed count minus one through the same
    // increaseGoodsNum call. It re-enables plus, because the new count is below whatever cap
    // disabled it.
    viewHolder.desease.setOnClickListener(new OnClickListener() {

      @Override public void onClick(View v) {
        if (User.getInstance() != null){
          if (!viewHolder.add.isEnabled()) {
            viewHolder.add.setEnabled(true);
            viewHolder.increaseIV.setEnabled(true);
          }
          int count;
          String text = viewHolder.number.getText().toString().trim();
          count = Integer.parseInt(text);
          RequestParams params = new RequestParams();
          params.put("euserid", User.getInstance().getUserId());
          params.put("username", User.getInstance().getUserName());
          params.put("count", String.valueOf(count - 1));
          params.put("store_id", shopId);
          params.put("goods_id", entity.getId());
          increaseGoodsNum(params, position);
        } else {
          ActivityJump.BackToLogin(context);
        }
      }
    });

    // The thumbnail is a square one sixth of the screen width on each side.
    ScreenAdapterUtil.setViewHightWidth(viewHolder.image,BaseApplication.widthPixels / 6,BaseApplication.widthPixels / 6);
    BaseApplication.imageLoader.displayImage(
        "http://www.eshop.example:8082/ezShop/" + entity.getImg_url(),
        viewHolder.image, Config.options);
    // The sound pool is built only once, on the first row bound.
    if (sp == null) {
      InitSound();
    }
    String goods_status = entity.getGoods_status();
    String inventory = entity.getGoods_inventory();
    // Sold out takes priority over delisted. Stock at or below zero, or status 2, shows the
    // sold-out label; status 1 shows the delisted label; both hide the quantity controls. Any
    // other status shows the controls. A null or empty inventory never counts as sold out.
    if ((inventory != null && !inventory.equals("") && Integer.parseInt(inventory) <= 0) || (goods_status != null && "2".equals(goods_status))) {
      viewHolder.tv_none.setVisibility(View.VISIBLE);
      viewHolder.tv_none.setText("售罄");
      viewHolder.desease.setVisibility(View.INVISIBLE);
      viewHolder.number.setVisibility(View.INVISIBLE);
      viewHolder.add.setVisibility(View.INVISIBLE);
    } else {
      if (goods_status != null && "1".equals(goods_status)) {
        viewHolder.tv_none.setVisibility(View.VISIBLE);
        viewHolder.tv_none.setText("下架");
        viewHolder.desease.setVisibility(View.INVISIBLE);
        viewHolder.number.setVisibility(View.INVISIBLE);
        viewHolder.add.setVisibility(View.INVISIBLE);
      } else {
        viewHolder.tv_none.setVisibility(View.INVISIBLE);
        viewHolder.add.setVisibility(View.VISIBLE);
        viewHolder.number.setVisibility(View.VISIBLE);
        viewHolder.desease.setVisibility(View.VISIBLE);
      }
    }
    return convertView;
  }

  /**
   * Caches a row's child views so findViewById runs only when the row is first inflated.
   */
  private class ViewHolder {
    TextView name;
    TextView goodsPrice;
    TextView storePrice;
    TextView selt;
    TextView number;
    LinearLayout desease;
    LinearLayout add;
    ImageView increaseIV;
    ImageView decreaseIV;
    ImageView image;
    TextView tv_none;
  }

  /**
   * Loads the one add sound under key 1 into a pool of up to 5 streams; sp and spMap stay null
   * until this runs, so playSound needs it first.
   */
  public void InitSound(){
    sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    spMap = new HashMap<>();
    spMap.put(1, sp.load(context, R.raw.addadd, 1));
  }
  //播放声音的方法
  public void playSound(int sound, int number){
    AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    //返回当前AudioManager对象的最大音量值
    float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    // Scales playback to the music stream's current volume; e.g. a volume of 6 out of a maximum of
    // 15 gives 0.4 on both channels. The number argument is passed as the loop count.
    float volumnRatio = volumnCurrent / audioMaxVolumn;

    // 参数依次为：声音ID、左右声道音量、优先级、循环次数、速率
    sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1f);
  }

  /**
   * 格式化价格
   */
  private String formatPrice(String number) {
    DecimalFormat df = new DecimalFormat("0.00");
    // Null becomes 0.00, and "3" formats as 3.00; ".5" first gets its leading zero and formats as
    // 0.50. Text that is not numeric makes Float.parseFloat throw, and the exception propagates
    // out of getView.
    number = number == null ? "0.00" : number;
    // 如果是以"."开头，就在前面拼个"0";
    if (number.startsWith(".")) {
      number = new StringBuffer().append("0").append(number).toString();
    }
    // 最终将其格式化;
    number = df.format(Float.parseFloat(number));
    if (number.equals(".00")) {
      number = "0.00";
    }
    return number;
  }

  /**
   * Appends to the shared backing list and redraws once, after the loop.
   */
  public void addDatas(List<EShopProductEntity> data){
    for (EShopProductEntity itemData : data) {
      mData.add(itemData);
    }
    notifyDataSetChanged();
  }
  /**
   * Adds a full-size transparent layer on top of the activity's decor view, so a moving view can
   * be drawn above all content; each call adds another such layer.
   */
  private ViewGroup createAnimLayout(Context mContext) {
    ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
    LinearLayout animLayout = new LinearLayout(mContext);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
    animLayout.setLayoutParams(lp);
    animLayout.setBackgroundResource(android.R.color.transparent);
    rootView.addView(animLayout);
    return animLayout;
  }

  /**
   * Places the view at the given window coordinates by using them as its left and top margins
   * inside the overlay.
   */
  private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
    int x = location[0];
    int y = location[1];
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.leftMargin = x;
    lp.topMargin = y;
    view.setLayoutParams(lp);
    return view;
  }
  /**
   * Moves v toward the cart with two moves that run together for 800 ms: a linear horizontal one
   * and an accelerating vertical one, so the combined path curves downward.
   */
  private void setAnim(final View v,int[] start_location,Context mContext) {
    ViewGroup anim_mask_layout = createAnimLayout(mContext);
    anim_mask_layout.addView(v);
    View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
    int[] end_location = new int[2];
    cart.getLocationInWindow(end_location);

    // endX is an offset from the start, chosen so the view ends at x = 40 in the window wherever
    // it began; e.g. a start x of 300 gives an endX of -260.
    int endX = 0 - start_location[0]+40;
    // endY is the vertical distance from the start to the cart's top edge.
    int endY = end_location[1] - start_location[1];
    TranslateAnimation translateAnimationX = new TranslateAnimation(0,endX,0,0);
    translateAnimationX.setInterpolator(new LinearInterpolator());
    translateAnimationX.setRepeatCount(0);
    translateAnimationX.setFillAfter(true);

    TranslateAnimation translateAnimationY = new TranslateAnimation(0,0,0,endY);
    translateAnimationY.setInterpolator(new AccelerateInterpolator());
    translateAnimationY.setRepeatCount(0);
    translateAnimationX.setFillAfter(true);

    AnimationSet set = new AnimationSet(false);
    // The set does not keep its end position, and the listener hides v when the animation ends.
    set.setFillAfter(false);
    set.addAnimation(translateAnimationY);
    set.addAnimation(translateAnimationX);
    set.setDuration(800);
    view.startAnimation(set);
    set.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        v.setVisibility(View.VISIBLE);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        v.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Posts a quantity change and, on the reply, brings CartData, the product entry at position and
   * the screen in line with the server. position is the row index at click time, so the backing
   * list must not be reordered or shortened while a request is pending.
   */
  public void increaseGoodsNum(RequestParams params, final int position){
    MLogUtil.dLogPrint("--------params--------" + params.toString());
    AsyncHttpClientUtil.eshopPost(context, "services/webServiceV6/adjustGoodsCount", params,new BaseResponseNoAlertDialogHandler() {


          @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
            // The body is logged only when headers and a body are present.
            if (headers != null && responseBody != null){
              MLogUtil.dLogPrint("--------cartdata--------" + new String(responseBody));
            }
          }

          @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
              MLogUtil.dLogPrint("--------cartdata--------" + new String(responseBody));
              // A non-null reply is handled by its stateCode; after each branch, the activity's
              // bottom bar is refreshed.
              ReturnBean returnBean = JSON.parseObject(
                  new String(responseBody), ReturnBean.class);
              if (returnBean != null){
                // On 000a, the reply's store replaces the cart store with the same id and keeps
                // that entry's selection flag; the goods part is then copied into the product
                // entry.
                if (returnBean.getStateCode().equals("000a")){
                  JSONObject jsonObject = JSON.parseObject(
                      returnBean.getDatas().toString());
                  CartStore store = JSON
                      .parseObject(jsonObject.get("store")
                              .toString(),
                          CartStore.class);
                  MLogUtil.iLogPrint(String.valueOf(store));
                  if (store != null){
                    store = CartFragment.transData(store);
                    String id = store.getId();

                    List<CartStore> list = CartData.getInstance()
                        .getStoreList();
                    // Every entry with a matching id is replaced, not only the first.
                    for (int i = 0; i < list.size(); i++){
                      String id2 = list.get(i).getId();
                      if (id.equals(id2)){
                        store.setIsSelected(list.get(i).isSelected());
                        list.set(i, store);
                      }
                    }
                  }
                  // A missing goods field or an empty object leaves the product entry unchanged.
                  if (jsonObject.get("goods") != null && !jsonObject.get("goods").toString().equals("{}")){
                    CartGoods cartGoods = JSON.parseObject(
                        jsonObject.get("goods").toString(), CartGoods.class);
                    String goods = jsonObject.get("goods").toString();
                    mData.get(position).setGoods_inventory(cartGoods.getGoods_inventory());
                    mData.get(position).setGoods_status(cartGoods.getGoods_status());
                    mData.get(position).setGoods_limit(cartGoods.getGoods_limit());
                    // The cart goods price becomes the product's store price, so the next bind
                    // shows the price the server returned.
                    mData.get(position).setStore_price(cartGoods.getGoods_price());
                    mData.get(position).setGoods_count(cartGoods.getAmount());
                    if (cartGoods.getTip_info() != null && !cartGoods.getTip_info().equals("")){
                      ToastUtil.showInfoToast(context, cartGoods.getTip_info());
                    }
                  }

                  notifyDataSetChanged();
                } else if (returnBean.getStateCode().equals("000b")){
                  // On 000b, the whole store is removed from CartData, found by this adapter's
                  // shopId. The last match is removed, nothing happens when there is none, and the
                  // product entry is not touched.
                  List<CartStore> list = CartData.getInstance()
                      .getStoreList();
                  int index = -1;
                  for (int i = 0; i < list.size(); i++){
                    if (list.get(i).getId().equals(shopId)){
                      index = i;
                    }
                  }
                  if (index > -1){
                    list.remove(index);
                  }
                  notifyDataSetChanged();
                } else if (returnBean.getStateCode().equals("000c")){
                  JSONObject jsonObject = JSON.parseObject(
                      returnBean.getDatas().toString());
                  CartStore store = JSON
                      .parseObject(jsonObject.get("store")
                              .toString(),
                          CartStore.class);
                  MLogUtil.iLogPrint(String.valueOf(store));
                  if (store != null){
                    store = CartFragment.transData(store);
                    store.setIsSelected(true);
                    List<CartStore> list = CartData.getInstance()
                        .getStoreList();
                    list.add(store);
                  }
                  if (jsonObject.get("goods") != null && !jsonObject.get("goods").toString().equals("{}")){
                    CartGoods cartGoods = JSON.parseObject(
                        jsonObject.get("goods").toString(), CartGoods.class);
                    String goods = jsonObject.get("goods").toString();
                    mData.get(position).setGoods_inventory(cartGoods.getGoods_inventory());
                    mData.get(position).setGoods_status(cartGoods.getGoods_status());
                    mData.get(position).setGoods_limit(cartGoods.getGoods_limit());
                    mData.get(position).setStore_price(cartGoods.getGoods_price());
                    mData.get(position).setGoods_count(cartGoods.getAmount());
                    if (cartGoods.getTip_info() != null && !cartGoods.getTip_info().equals("")){
                      ToastUtil.showInfoToast(context, cartGoods.getTip_info());
                    }
                  }

                  notifyDataSetChanged();
                } else if (returnBean.getStateCode().equals("00x1")){
                  ToastUtil.showInfoToast(context, "该商品已下架");
                  mData.get(position).setGoods_status("1");
            notifyDataSetChanged();
          } else if (returnBean.getStateCode().equals("00x2")){
                  ToastUtil.showInfoToast(context, "该商品已售罄");
                  mData.get(position).setGoods_status("2");
            notifyDataSetChanged();
          } else if (returnBean.getStateCode().equals("00x3")){
                  ToastUtil.showInfoToast(context, "购物车已满");
          } else {
                  ToastUtil.showErrorToast(context, returnBean.getErrMsg());
          }
                // Runs for every parsed reply, whatever its state code.
                mActivity.setBottomText();
          }
      }
        });
  }

  /**
   * Returns the most units a row may hold. An empty or non-positive goods limit means no limit,
   * the result is lowered to the inventory when that is smaller, and it is then capped at 99. E.g.
   * limit "" with inventory "250" gives 99, limit "10" with inventory "4" gives 4, and inventory
   * "0" gives 0, which getView treats as no cap.
   */
  private int getLimitNum(EShopProductEntity entity) {
    int limitNum = 0;
    limitNum = entity.getGoods_limit() == null || entity.getGoods_limit().equals("") ? 0 : Integer.parseInt(entity.getGoods_limit());
    limitNum = limitNum <= 0 ? Integer.MAX_VALUE : limitNum;
    int stockNum = entity.getGoods_inventory() == null || entity.getGoods_inventory().equals("") ? Integer.MAX_VALUE : Integer.parseInt(entity.getGoods_inventory());
    limitNum = limitNum >= stockNum ? stockNum : limitNum;
    limitNum = limitNum > 99 ? 99 : limitNum;
    return limitNum;
  }
}
