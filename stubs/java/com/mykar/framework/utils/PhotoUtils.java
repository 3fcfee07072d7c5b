// Stand-in for the mykar framework (com.mykar.framework.utils): camera, gallery and crop for result, and bitmap helpers.
package com.mykar.framework.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mykar.framework.ApplicationHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Request codes: 1 camera, 2 gallery, 3 crop; the activity hands its onActivityResult on to getImgPath/getCropImgPath. */
public class PhotoUtils {
    public static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2, REQUEST_CROP = 3;
    private final Activity activity;
    /** where the camera writes (null: it returns a thumbnail instead); the last picture, for the crop */
    private Uri cameraUri, lastUri;

    public PhotoUtils(Activity activity) {
        this.activity = activity;
    }

    public void takePhoto() {
        try {
            cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } catch (RuntimeException e) {
            cameraUri = null; // no MediaStore access: take the camera's thumbnail
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraUri != null) i.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(i, REQUEST_CAMERA);
    }

    public void pickPhoto() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    /** the local file of the taken, picked or cropped picture; null for other requests or without a picture */
    public String getImgPath(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return null;
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY && requestCode != REQUEST_CROP) return null;
        Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : data != null ? data.getData() : null;
        if (requestCode != REQUEST_CROP) lastUri = uri;
        if (uri != null) return toFile(uri);
        Bitmap thumb = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        return thumb != null ? compressBitmap(thumb) : null;
    }

    /**
     * For a taken or picked picture, starts the system's square crop and returns null; for the crop's result, its file.
     * Where no crop activity exists the picture's own file is returned at once.
     */
    public String getCropImgPath(int requestCode, int resultCode, Intent data) {
        String path = getImgPath(requestCode, resultCode, data);
        if (path == null || requestCode == REQUEST_CROP) return path;
        Intent crop = new Intent("com.android.camera.action.CROP")
                .setDataAndType(lastUri != null ? lastUri : Uri.fromFile(new File(path)), "image/*")
                .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", 300).putExtra("outputY", 300).putExtra("return-data", true)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (lastUri == null || crop.resolveActivity(activity.getPackageManager()) == null) return path;
        activity.startActivityForResult(crop, REQUEST_CROP);
        return null;
    }

    /** the picture at path, decoded down to about the size of the dimension resource dimenRes */
    public Bitmap getFileBitMap(String path, int dimenRes) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = calculateInSampleSize(o, activity.getResources().getDimensionPixelSize(dimenRes));
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    /** the largest power of two that keeps the decoded width at least reqWidth */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        int s = 1;
        while (reqWidth > 0 && options.outWidth / (s * 2) >= reqWidth) s *= 2;
        return s;
    }

    /** the EXIF rotation of the picture in degrees */
    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
            }
        } catch (IOException e) {
            // unreadable: taken as upright
        }
        return 0;
    }

    /** b turned by degree and scaled down to at most width pixels wide */
    public static Bitmap rotateBitmap(Bitmap b, int degree, int width) {
        if (b == null) return null;
        Matrix m = new Matrix();
        m.postRotate(degree);
        int w = degree % 180 == 0 ? b.getWidth() : b.getHeight();
        if (width > 0 && w > width) m.postScale((float) width / w, (float) width / w);
        return m.isIdentity() ? b : Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /** b saved as a JPEG in the cache directory; its path, or null */
    public static String compressBitmap(Bitmap b) {
        if (b == null) return null;
        try {
            File f = File.createTempFile("img_", ".jpg", cacheDir());
            OutputStream os = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.close();
            return f.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** the picture at path upright, at most 1080 px wide, with the watermark text in its corner when asked: a new file's path */
    public static String commpressImg(Context context, String path, boolean addWatermark, String watermark) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = calculateInSampleSize(o, 1080);
        o.inJustDecodeBounds = false;
        Bitmap b = rotateBitmap(BitmapFactory.decodeFile(path, o), readPictureDegree(path), 1080);
        if (b != null && addWatermark && !TextUtils.isEmpty(watermark)) {
            b = b.copy(Bitmap.Config.ARGB_8888, true);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setTextSize(b.getWidth() / 20f);
            p.setTextAlign(Paint.Align.RIGHT);
            new Canvas(b).drawText(watermark, b.getWidth() - p.getTextSize() / 2, b.getHeight() - p.getTextSize() / 2, p);
        }
        return compressBitmap(b);
    }

    private static File cacheDir() {
        Context app = ApplicationHolder.getmApplication();
        return app != null ? app.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
    }

    /** a file uri's path, or the content copied into the cache directory */
    private String toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            File f = File.createTempFile("photo_", ".jpg", activity.getCacheDir());
            OutputStream out = new FileOutputStream(f);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            out.close();
            return f.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
