/*
 * Lets the user type or pick a search keyword, keeps recent keywords in private SharedPreferences,
 * and passes the keyword to a result screen chosen by the caller's type extra. History is one
 * string that starts with the separator |, and has each keyword followed by it, e.g. |,tea|,rice|,
 * with the newest keyword last. onCreate reads that string, shows up to MAX_SIZE keywords newest
 * first, and trims older ones from storage. save moves or appends a keyword to the end, then jump
 * opens the result screen and finishes this one. cleanHistory wipes storage and resets the
 * in-memory copy that gates list clicks.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.SearchHistoryAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.big.BigSearchActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.eshoputil.ScreenAdapterUtilEHome;
import com.belsavex.ehome.util.poputil.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout back;
	private TextView rightTv;
	private EditText editText;
	private ListView listView;
	private SearchHistoryAdapter arr_adapter;
	private TextView clear;
	/**
	 * Picks the result screen in jump: TYPE_GLOBAL, TYPE_MARKET or TYPE_ESHOP; for any other value
	 * jump neither navigates nor finishes.
	 */
	private int type;
	
	public final static int TYPE_GLOBAL = 1;// 来自全球购
	public final static int TYPE_MARKET = 2;// 来自大卖场
	public final  static int TYPE_ESHOP = 3;// 来自e家商城
	/**
	 * SPLIT_STRING is the literal separator written to storage; SPLIT is the same text escaped as
	 * a regex for String.split, where a bare | would mean alternation.
	 */
	private final static String SPLIT_STRING = "|,";
	private final static String SPLIT = "\\|,";
	private String shopId;

	private String classId;
	private String shopUserId;
	/**
	 * carriage and startMoney are static so getCarriage can read them without an instance; each
	 * onCreate with extras overwrites them, with null when a key is absent.
	 */
	private static String carriage;
	private static String startMoney;
	/**
	 * How many keywords are shown, and how many stay in storage after trimming.
	 */
	private static final int MAX_SIZE = 5;
	/**
	 * Copy of the stored history as read in onCreate; later only the trimming below and
	 * cleanHistory change it, not save.
	 */
	private String searchHistoryString;
	public static final String KEY_HISTORY="searchHistory";
	/**
	 * 搜索关键字
	 */
	public static final String KEY_SEARCH_KEY = "keyWord";
	/**
	 * 搜索界面跳转类型
	 */
	public static final String KEY_TYPE="type";
	/**
	 * Most recently created instance, exposed through getActivity and cleared in onDestroy.
	 */
	private static SearchActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// getExtras() returns null when the intent has no extras; the empty catch then leaves
		// these fields at their previous values, and type is read again further down.
		try {
			type = getIntent().getExtras().getInt("type");
			shopId = getIntent().getExtras().getString("SHOPID");
			classId = getIntent().getExtras().getString("CLASSID");
			shopUserId = getIntent().getExtras().getString("SHOPUSERID");
			carriage=getIntent().getExtras().getString("CARRIAGE");
			startMoney=getIntent().getExtras().getString("STARTMONEY");
		} catch (Exception e) {
		}
		editText = (EditText) findViewById(R.id.search_edittext);
		listView = (ListView) findViewById(R.id.lv_search);
		clear = (TextView) findViewById(R.id.tv_clear);
		activity=this;
		SharedPreferences sp=getSharedPreferences(KEY_HISTORY, MODE_PRIVATE);
		
		// With no stored history the placeholder text itself becomes the only list row, since
		// splitting it yields just that string.
		searchHistoryString = sp.getString("history", "暂时没有搜索记录");
		// Example: |,a|,b|, splits into an empty first element, then a and b; split drops trailing
		// empty strings.
		String[] history_arr = searchHistoryString.split(SPLIT);
		arr_adapter = new SearchHistoryAdapter(this);
		listView.setAdapter(arr_adapter);
		// 设置item点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchHistoryAdapter adapter = (SearchHistoryAdapter) parent
						.getAdapter();
				if (adapter != null) {
					String keyWordString = adapter.getItem(position);
					// Compares against the history read in onCreate, which cleanHistory resets.
					if (!searchHistoryString.equals("暂时没有搜索记录")) {
						SearchActivity.this.save(keyWordString);
						SearchActivity.this
								.jump(keyWordString);
					}
				}
			}
		});

		// 当数据多于5条时，删除最前面的数据
		List<String> data = new ArrayList<String>();
		// Example with seven stored keywords: the array has 8 elements, startIndex is 3, and the
		// loop adds k7 down to k3, newest first; with fewer keywords startIndex is 0 and the empty
		// element 0 is skipped by the check.
		int startIndex = history_arr.length > MAX_SIZE ? history_arr.length
				- MAX_SIZE : 0;
		for (int i = history_arr.length - 1; i >= startIndex; i--) {
			if (!history_arr[i].equals(""))
				data.add(history_arr[i]);
		}
		arr_adapter.addAll(data);
		// Element 0 is the empty text before the leading separator, so more than MAX_SIZE
		// keywords give more than MAX_SIZE + 1 elements.
		if (history_arr.length > MAX_SIZE + 1) {
			// 删除第一个: keep the text from the separator after the dropped keyword on
			String deleteStr = history_arr[history_arr.length - MAX_SIZE - 1];
			// With seven keywords deleteStr is history_arr[2], i.e. k2; the substring starts just
			// after |,k2, so the text becomes |,k3|,...|,k7|, and keeps its leading separator.
			// save never stores a keyword twice, so indexOf finds the single occurrence.
			searchHistoryString = searchHistoryString
					.substring(searchHistoryString.indexOf(SPLIT_STRING + deleteStr
							+ SPLIT_STRING) + SPLIT_STRING.length()
							+ deleteStr.length());
			// 重新写入键值对缓存
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("history", searchHistoryString);
			editor.commit();
		}
		listView.setAdapter(arr_adapter);

		rightTv = (TextView) findViewById(R.id.right_tv);
		// With no extras type falls back to TYPE_MARKET; extras without a type key give 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("type");
		} else {
			type = TYPE_MARKET;
		}
		clear.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		rightTv.setOnClickListener(this);
		rightTv.setTextColor(getResources().getColor(R.color.white));
		rightTv.setText("搜索");
		// Width is two thirds of the screen width, e.g. 1080 px gives 720, with wrap-content
		// height.
		ScreenAdapterUtilEHome.setViewHightWidth(editText,BaseApplication.widthPixels*2/3, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			// Trimmed, so input of only spaces counts as empty and shows the prompt toast instead
			// of searching.
			String keyWord = editText.getText().toString().trim();
			if (keyWord != null && !keyWord.equals("")) {
				save(keyWord);
				jump(keyWord);
			} else {
				ToastUtil.showInfoToast(SearchActivity.this, "请输入搜索内容");
			}
			break;
		// cleanHistory runs only if the user confirms in the dialog.
		case R.id.tv_clear:
			// 清除搜索历史
			showDialog();
			break;
		case R.id.back:
			// 页面退出
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 跳转到不同的界面
	 * @param keyWord 搜索关键字
	 */
	private void jump(String keyWord){
		// Each branch opens a result screen and finishes this activity. The market branch forwards
		// CLASSID but no type, the e-shop branch forwards type but no CLASSID, and the global
		// branch sends only the keyword, under the key SearchResultGlobalActivity reads.
		Bundle bundle = new Bundle();
		if (type == TYPE_GLOBAL) {
			bundle.putString("keyWord", keyWord);
			ActivityJump.BundleJump(SearchActivity.this,
					SearchResultGlobalActivity.class, bundle);

			this.finish();
		} else if (type == TYPE_MARKET) {
			Bundle bundle2 = new Bundle();
			bundle2.putString("keyWord", keyWord);
			// 跳到搜索结果页面
			bundle2.putString("CLASSID", classId);
			bundle2.putString("SHOPID", shopId);
			bundle2.putString("SHOPUSERID", shopUserId);
			bundle2.putString("CARRIAGE", carriage);
			bundle2.putString("STARTMONEY", startMoney);
			ActivityJump.BundleJump(SearchActivity.this, BigSearchActivity.class, bundle2);

			this.finish();
		}else if(type==TYPE_ESHOP){
			Bundle bundle2 = new Bundle();
			bundle2.putString("keyWord", keyWord);
			bundle2.putString("SHOPID", shopId);
			bundle2.putString("SHOPUSERID", shopUserId);
			bundle2.putString("CARRIAGE", carriage);
			bundle2.putString("STARTMONEY", startMoney);
			bundle2.putInt("type", TYPE_ESHOP);
			ActivityJump.BundleJump(SearchActivity.this, BigSearchActivity.class, bundle2);
			this.finish();
		}
	}
	/**
	 * 保存搜索记录
	 * @param keyWord
	 */
	private void save(String keyWord) {
		// The placeholder is replaced by a fresh string that starts with the separator; a new
		// keyword is appended; an existing one is cut out and re-appended so it becomes newest.
		// Example: |,a|,b|, saving a gives |,b|,a|,.
		SharedPreferences sharedPreferences = getSharedPreferences(KEY_HISTORY, MODE_PRIVATE); 
		String historyString = sharedPreferences.getString("history", "暂时没有搜索记录");
		StringBuilder builder;
		if (historyString.equals("暂时没有搜索记录")) {
			builder = new StringBuilder(SPLIT_STRING);
		}else{
			builder = new StringBuilder(historyString);
		}
		builder.append(keyWord+SPLIT_STRING);
		// The keyword is wrapped in separators so that a does not match inside ab.
		if (!historyString.contains(SPLIT_STRING+keyWord+SPLIT_STRING)) {
			SharedPreferences.Editor myeditor = sharedPreferences.edit();
			myeditor.putString("history", builder.toString());
			myeditor.commit();
		}else{
			historyString=historyString.replace(SPLIT_STRING+keyWord+SPLIT_STRING, SPLIT_STRING);
			historyString+= keyWord + SPLIT_STRING;
			SharedPreferences.Editor myeditor = sharedPreferences.edit();
			myeditor.putString("history", historyString);
			myeditor.commit();
		}
		
	}
	/**
	 * 获取配送方式
	 * @return
	 */
	public static String getCarriage(){
		return carriage;
	}
	/**
	 * Returns null once that instance has been destroyed.
	 */
	public static SearchActivity getActivity(){
		return activity;
	}
	/**
	 * 清除历史记录
	 */
	public void cleanHistory() {
		SharedPreferences sp = getSharedPreferences(KEY_HISTORY, MODE_PRIVATE);
		String history = sp.getString("history", "暂时没有搜索记录");

		// clear() removes every key in this preferences file, not only history. The list then
		// shows the placeholder as its only row, and clicks on it are ignored.
		if (!history.equals("暂时没有搜索记录")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
			searchHistoryString = "暂时没有搜索记录";
			arr_adapter.clear();
			List<String> list=new ArrayList<String>();
			list.add("暂时没有搜索记录");
			arr_adapter.addAll(list);
		}
	}

	/**
	 * 显示确认清空搜索记录框
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("清空搜索记录");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cleanHistory();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		closeSoftKeyboard(context);
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so destroying an older
		// instance does not drop a newer one.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}
}
