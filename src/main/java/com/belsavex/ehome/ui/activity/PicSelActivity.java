/*
 * Checks for read permission, then loads the paths of device images on a background thread. The
 * paths fill a three-column grid, and tapping a cell toggles its path in the selected list, up to
 * selectNum entries. The pics list backs the adapter and is replaced only on the UI thread.
 * selected keeps the chosen paths in tap order and drives both the check boxes and the counter in
 * the title bar. done returns selected to the caller; if permission is refused, the screen closes.
 */
package com.belsavex.ehome.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择图片
 * <p>
 * Lists the pictures on the device (MediaStore, newest first) in a grid and lets the user tick up
 * to "selectNum" of them (the free photo slots of the posting screen). The title bar's right
 * button ends with result code {@link #RESULT_PICS} and the chosen absolute file paths as an
 * ArrayList&lt;String&gt; under {@link #RESULT_PICS_ARRAY}, as PostShareActivity,
 * PostPraiseActivity and PostRepairActivity read them ("file://" + path). Back returns nothing.
 */
public class PicSelActivity extends BaseActivity {

    /** 选择完成的结果码 */
    public static final int RESULT_PICS = 202;
    /** 返回的图片路径列表 */
    public static final String RESULT_PICS_ARRAY = "RESULT_PICS_ARRAY";

    /**
     * Request code checked in onRequestPermissionsResult to recognise the answer to this screen's
     * storage request.
     */
    private static final int REQUEST_READ_STORAGE = 1;

    private TitleBar titleBar;
    private GridView gridView;
    private TextView empty;

    /** 最多可选数量 */
    private int selectNum;
    private List<String> pics = new ArrayList<String>();
    private ArrayList<String> selected = new ArrayList<String>();
    private PicAdapter picAdapter;
    private int itemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_sel);

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle and a missing key both fall back to a limit of one picture.
        selectNum = extras == null ? 1 : extras.getInt("selectNum", 1);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        gridView = (GridView) findViewById(R.id.pic_grid);
        empty = (TextView) findViewById(R.id.pic_empty);

        titleBar.setTitleName("选择图片");
        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.VISIBLE);
        updateDone();
        titleBar.setCallBack(new TitleBar.rightCallBack() {
            @Override
            public void rightOnClick() {
                done();
            }
        });

        // 三列正方形
        itemSize = getResources().getDisplayMetrics().widthPixels / 3;
        picAdapter = new PicAdapter();
        gridView.setAdapter(picAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unticking always works, even at the limit; only adding is refused. For example,
                // with selectNum 3 and three paths ticked, tapping a fourth shows the toast and
                // changes nothing.
                String path = pics.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= selectNum) {
                    ToastUtil.showErrorToast(context, "最多选择" + selectNum + "张图片");
                    return;
                } else {
                    selected.add(path);
                }
                // The check boxes only mirror selected, so the grid is redrawn to reflect the
                // change.
                picAdapter.notifyDataSetChanged();
                updateDone();
            }
        });

        // Below Android 6.0 the permission is granted at install time, so the query runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        } else {
            loadPics();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // An empty grant array, as when the request is interrupted, is treated as a refusal
            // and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPics();
            } else {
                ToastUtil.showErrorToast(context, "没有读取图片的权限");
                finish();
            }
        }
    }

    /**
     * 后台读取相册图片路径
     */
    private void loadPics() {
        // The MediaStore query and the file existence checks run on a plain background thread;
        // only the finished list is handed to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> result = queryPics();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished while the query ran; the lists and views
                        // are then left untouched.
                        if (isFinishing()) {
                            return;
                        }
                        // pics is changed only here on the UI thread, where the adapter reads it,
                        // and only once the whole result is ready.
                        pics.clear();
                        pics.addAll(result);
                        picAdapter.notifyDataSetChanged();
                        empty.setVisibility(pics.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private List<String> queryPics() {
        List<String> result = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Requests only the file path column for images larger than zero bytes, most recently
            // modified first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.SIZE + ">0", null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows that are still indexed but whose file no longer exists are skipped, so
                    // the grid and the result hold only existing files.
                    if (path != null && new File(path).exists()) {
                        result.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the paths read so far are returned, so the grid shows
            // those paths or the empty notice.
            MLogUtil.eLogPrint("选择图片", e.toString());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void updateDone() {
        // For example, with two pictures picked out of a limit of four, the button reads 完成(2/4).
        titleBar.setRightText("完成(" + selected.size() + "/" + selectNum + ")");
    }

    /**
     * 返回选中的图片
     */
    private void done() {
        // Finishing with nothing picked is refused, so a RESULT_PICS result always carries at
        // least one path.
        if (selected.isEmpty()) {
            ToastUtil.showErrorToast(context, "请选择图片");
            return;
        }
        Intent data = new Intent();
        data.putExtra(RESULT_PICS_ARRAY, selected);
        // RESULT_PICS is a custom code rather than RESULT_OK, so callers must test for 202;
        // leaving with back sets no result.
        setResult(RESULT_PICS, data);
        finish();
    }

    private class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells carry their holder in the view tag, so inflating and view lookups
            // happen only for new cells.
            if (convertView == null) {
                convertView = LayoutInflater.from(PicSelActivity.this).inflate(R.layout.item_pic_sel, parent, false);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.pic_img);
                holder.check = (CheckBox) convertView.findViewById(R.id.pic_check);
                // The image height is set to itemSize, a third of the screen width computed in
                // onCreate, so cells are square in three columns; on a 1080 px wide screen each
                // image is 360 px tall.
                holder.img.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = pics.get(position);
            imageLoader.displayImage("file://" + path, holder.img, Config.options);
            // Set on every bind, because a recycled cell would otherwise keep the check state of
            // the path it showed before.
            holder.check.setChecked(selected.contains(path));
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView img;
        CheckBox check;
    }
}
