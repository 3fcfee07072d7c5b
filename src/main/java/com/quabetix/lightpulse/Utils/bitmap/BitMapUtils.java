/*
 * Renders Android views into bitmaps, decodes image files at reduced size, and writes bitmaps to
 * disk as JPEG or PNG, returning the written path. The methods are independent static helpers with
 * no call order between them. Their only shared state is PICTURE_PATH, which getImagePath reads
 * each time it runs. The decode helpers first read only the image bounds, then derive a sampling
 * factor from them before the real decode.
 */
package com.quabetix.lightpulse.Utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import com.mykar.framework.utils.PhotoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitMapUtils {
    /**
     * Not final, so a reassignment changes where every later getImagePath call writes.
     */
    public static String PICTURE_PATH = Environment
            .getExternalStorageDirectory() + "/driverhome/image/sign/";

    /**
     * Uses the view's current laid-out size, so it must run after layout; a zero width or height
     * makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView2(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Paints the background first, or plain white if there is none, so the view's own drawing
        // lands on an opaque base.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(c);
        else
            c.drawColor(Color.WHITE);
        view.draw(c);
        return bmp;
    }

    public static Bitmap getBitmapFromView3(View v) {
        if (v == null) {
            return null;
        }
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // Measuring with UNSPECIFIED in both directions gives the size the content wants rather
        // than the laid-out size.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(measuredWidth, measuredWidth);
        // A view with no measurable content yields null instead of an empty bitmap.
        if (v.getMeasuredWidth() <= 0 || v.getMeasuredHeight() <= 0) {
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), (int) (v
                    .getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError it asks for a collection and tries one more allocation; if that
            // also fails it returns null.
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                        (int) (v.getMeasuredHeight()),
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e2) {
                return null;
            }
        }
        Canvas canvas = new Canvas(bitmap);
        Paint pa=new Paint();
        /**
         * 画背景
         */
        int dx2 = bitmap.getHeight();
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, dx2, pa);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null for a null path; otherwise it returns whatever path PhotoUtils.compressBitmap
     * produces.
     */
    public static String commpressImg(String path) {
        String commpressImgPath = null;
        if (path != null) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            // A bounds-only decode fills in outWidth and outHeight without allocating pixels, so
            // bmp is null at this point.
            op.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(path, op);
            int outWidth = 640;
            // PhotoUtils computes the sampling factor from those bounds and the 640-pixel target
            // width.
            op.inSampleSize = PhotoUtils.calculateInSampleSize(op, outWidth);
            op.inJustDecodeBounds = false;
            op.inScaled = true;
            bmp = BitmapFactory.decodeFile(path, op); // 这里就得到了读取并且压缩后的 bitmap
            // The rotation angle read from the file is applied after decoding, so the saved image
            // is upright.
            int degree = PhotoUtils.readPictureDegree(path);
            bmp = PhotoUtils.rotateBitmap(bmp, degree, outWidth);
            commpressImgPath = PhotoUtils.compressBitmap(bmp);
        }
        return commpressImgPath;


    }

    public static String getImagePath(Bitmap bitmap) {
        File parent = new File(PICTURE_PATH);
        if (!parent.exists()) {
            parent.mkdirs();
        }

        // Names the file by time to the second, so two saves within the same second target the
        // same file.
        File f = new File(parent, new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + ".jpg");
        try {
            BufferedOutputStream os = new BufferedOutputStream(
                    new FileOutputStream(f));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while writing or compressing gives null instead of a path.
            return null;
        }

        return f.getAbsolutePath();
    }

    /**
     * The width argument is used as a dimension resource id and converted to pixels, not treated
     * as a pixel count.
     */
    public static Bitmap getFileBitMap(Context context, String filePath, int width) {
        if (filePath == null || !new File(filePath).exists()) {
            return null;
        }
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, op);
        int outWidth = op.outWidth;
        int outHeigth = op.outHeight;
        int tmp = context.getResources().getDimensionPixelSize(width);
        op.outHeight = tmp * outHeigth / outWidth;
        op.outWidth = tmp;
        op.inJustDecodeBounds = false;
        // The sampling factor is source width over target width; for example, 3000 over 600 gives
        // 5.
        op.inSampleSize = outWidth / op.outWidth;
        bmp = BitmapFactory.decodeFile(filePath, op);
        return bmp;
    }

    public static String saveBitmapToFile(final Context mContext, Bitmap bmp, String filename, int quality, boolean compressPNG) {
        // PNG is a lossless format, the quality factor is ignored
        String imagePath = null;
        // Files go into an image subfolder of the app cache directory, and an existing file with
        // the same name is overwritten.
        File file = new File(mContext.getCacheDir().getAbsolutePath() + "/" + "image");
        file.mkdirs();
        imagePath = mContext.getCacheDir().getAbsolutePath() + "/" + "image" + File.separator + filename;
        final String finalImagePath = imagePath;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(finalImagePath);
            if (compressPNG) {
                bmp.compress(Bitmap.CompressFormat.PNG, quality, out);
            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // If the stream never opened, out is null, the resulting exception is caught here,
                // and the method returns null.
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return imagePath;
    }
}
