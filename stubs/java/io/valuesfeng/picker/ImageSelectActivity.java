// Stand-in for the image picker (io.valuesfeng.picker): a grid of the device's MediaStore images (and a camera tile), UI built in code.
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.engine.LoadEngine;

public class ImageSelectActivity extends Activity {
    /** result: ArrayList<String> of the chosen images' file paths */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    static final String EXTRA_COUNT = "picker_count", EXTRA_CAMERA = "picker_camera",
            EXTRA_ENGINE = "picker_engine", EXTRA_WATERMARK = "picker_watermark";
    private static final int REQUEST_CAMERA = 1;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private final ArrayList<String> images = new ArrayList<String>(); // null entry = camera tile
    private final ArrayList<String> selected = new ArrayList<String>();
    private int max;
    private String watermark;
    private LoadEngine engine;
    private BaseAdapter adapter;
    private TextView done;
    private Uri photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        max = in.getIntExtra(EXTRA_COUNT, 9);
        watermark = in.getStringExtra(EXTRA_WATERMARK);
        engine = (LoadEngine) in.getSerializableExtra(EXTRA_ENGINE);
        if (engine == null) engine = new GlideEngine();
        if (in.getBooleanExtra(EXTRA_CAMERA, false)) images.add(null);
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) if (c.getString(0) != null) images.add(c.getString(0));
            c.close();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF333333);
        TextView cancel = text("取消");
        cancel.setOnClickListener(v -> finish());
        TextView title = text("选择图片");
        title.setGravity(Gravity.CENTER);
        done = text("");
        done.setOnClickListener(v -> finishWithResult());
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, MATCH, 1));
        bar.addView(done);
        root.addView(bar, MATCH, (int) (48 * getResources().getDisplayMetrics().density));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter = new Cells());
        grid.setOnItemClickListener((AdapterView<?> p, View v, int i, long id) -> pick(images.get(i)));
        root.addView(grid, new LinearLayout.LayoutParams(MATCH, 0, 1));
        setContentView(root);
        updateDone();
    }

    private TextView text(String s) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setTextSize(16);
        t.setGravity(Gravity.CENTER_VERTICAL);
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        t.setPadding(p, 0, p, 0);
        return t;
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
    }

    private void pick(String path) {
        if (path == null) {
            takePhoto();
            return;
        }
        if (!selected.remove(path)) {
            if (selected.size() < max) selected.add(path);
            else Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void takePhoto() {
        photo = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try {
            if (photo == null) throw new ActivityNotFoundException();
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || photo == null) return;
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(photo, null, null);
            return;
        }
        Cursor c = getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (c != null) {
            if (c.moveToFirst() && c.getString(0) != null && selected.size() < max) selected.add(c.getString(0));
            c.close();
        }
        finishWithResult();
    }

    /** returns the chosen paths; with a watermark they are copies carrying its text */
    private void finishWithResult() {
        final ArrayList<String> out = new ArrayList<String>(selected);
        new Thread(() -> {
            if (watermark != null) for (int i = 0; i < out.size(); i++) out.set(i, watermark(out.get(i), i));
            runOnUiThread(() -> {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION, out));
                finish();
            });
        }).start();
    }

    private String watermark(String path, int i) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 2048) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        o.inMutable = true;
        Bitmap b = BitmapFactory.decodeFile(path, o);
        if (b == null) return path;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setTextSize(Math.max(b.getWidth(), b.getHeight()) / 30f);
        p.setShadowLayer(2, 1, 1, Color.BLACK);
        p.setTextAlign(Paint.Align.RIGHT);
        new Canvas(b).drawText(watermark, b.getWidth() - p.getTextSize() / 2, b.getHeight() - p.getTextSize() / 2, p);
        File f = new File(getCacheDir(), "watermark_" + System.currentTimeMillis() + "_" + i + ".jpg");
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return f.getPath();
        } catch (IOException e) {
            return path;
        }
    }

    private class Cells extends BaseAdapter {
        public int getCount() {
            return images.size();
        }

        public Object getItem(int i) {
            return images.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageSelectActivity.this);
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                cell.setLayoutParams(new AbsListView.LayoutParams(MATCH, size));
                ImageView img = new ImageView(ImageSelectActivity.this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(img, MATCH, MATCH);
                TextView mark = text("");
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, MATCH, MATCH);
            }
            ImageView img = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            String path = images.get(i);
            boolean on = selected.contains(path);
            if (path == null) {
                img.setImageDrawable(null);
                img.setBackgroundColor(Color.DKGRAY);
            } else {
                img.setBackgroundColor(Color.TRANSPARENT);
                engine.displayImage(path, img);
            }
            mark.setText(path == null ? "拍照" : on ? "✓" : "");
            mark.setBackgroundColor(on ? 0x88000000 : Color.TRANSPARENT);
            return cell;
        }
    }
}
