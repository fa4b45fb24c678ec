/*
 * Static bitmap helpers built on BitmapFactory, Canvas and Matrix. Picked pictures follow a chain:
 * getFilePath and getOrientationRotateDegree give the turn, getBitmapOptions reads the bounds,
 * getScaledBitmapSampleSize picks the sample size, getScaledBitmap decodes, and rotateBitmap and
 * cutBitmapTo512Size finish the result. Resource icons and the shared-page thumbnail are handled
 * by separate methods with no state between calls.
 */
package com.caltavex.nine.support.image;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.system.SystemTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static bitmap helpers: resource icons scaled to the screen, circle heads, and the decoding,
 * rotating and cutting of picked pictures.
 */
public class ImageTools
{
    /**
     * Longest side, in pixels, of a picture produced by cutBitmapTo512Size.
     */
    public static final int CUT_SIZE = 512;

    /**
     * With scale set, the bitmap is scaled from the 720-pixel design to the screen and kept in
     * ImageManager's cache of scaled bitmaps.
     */
    public static Bitmap getResourceBitmap(int resId, boolean scale)
    {
        // Only scaled bitmaps are looked up and stored in ImageManager; an unscaled call decodes
        // the resource each time.
        Bitmap bitmap = scale ? ImageManager.getInstance().getScaledBitmap(resId) : null;
        if (bitmap == null)
        {
            bitmap = BitmapFactory.decodeResource(SystemTools.getInstance().getContext().getResources(), resId);
            if (bitmap != null && scale)
            {
                // Math.max(1, ...) keeps a tiny source from scaling to 0, which
                // Bitmap.createScaledBitmap rejects with an exception.
                int width = Math.max(1, PxTools.px(bitmap.getWidth()));
                int height = Math.max(1, PxTools.px(bitmap.getHeight()));
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                ImageManager.getInstance().addScaledBitmap(resId, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Crops the centre square of the bitmap to a circle; the corners are transparent.
     */
    public static Bitmap createCircleBitmap(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle is drawn first; SRC_IN then keeps the picture only where the circle
        // already is, leaving the corners at alpha 0.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Example: a 300x200 bitmap gives size 200, left 50 and top 0, so the middle 200x200
        // square is used.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return circle;
    }

    public static String getFilePath(Uri uri)
    {
        if (uri == null)
        {
            return null;
        }
        // A content Uri is resolved through the media DATA column and gives null when the query
        // returns no row; any other Uri gives its path part.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
        {
            String path = null;
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = SystemTools.getInstance().getContext().getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
            return path;
        }
        return uri.getPath();
    }

    public static int getOrientationRotateDegree(String filePath)
    {
        if (filePath == null)
        {
            return 0;
        }
        try
        {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Maps the EXIF orientation to clockwise degrees; flipped or transposed orientations
            // and an unreadable file give 0.
            switch (orientation)
            {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        }
        catch (IOException e)
        {
            return 0;
        }
    }

    /**
     * Reads only the bounds; null when the picture cannot be opened.
     */
    public static BitmapFactory.Options getBitmapOptions(Uri uri)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try
        {
            InputStream in = SystemTools.getInstance().getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
        }
        catch (Exception e)
        {
            return null;
        }
        // BitmapFactory leaves outWidth at -1 when it cannot read the stream, so such a picture
        // also returns null.
        return options.outWidth > 0 ? options : null;
    }

    /**
     * The smallest power of two that fits the picture, turned by degree, within width by height;
     * at least 1.
     */
    public static int getScaledBitmapSampleSize(BitmapFactory.Options options, int width, int height, int degree)
    {
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // A picture turned by 90 or 270 degrees is measured with its sides swapped.
        if (degree == 90 || degree == 270)
        {
            outWidth = options.outHeight;
            outHeight = options.outWidth;
        }
        int sampleSize = 1;
        // Integer division is used. Example: 4000x3000 at degree 90 becomes 3000x4000; with a
        // 1080x1920 target, 1 and 2 still exceed it and 4 gives 750x1000, so 4 is returned. A
        // width or height of 0 or less returns 1.
        while (width > 0 && height > 0 && (outWidth / sampleSize > width || outHeight / sampleSize > height))
        {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap getScaledBitmap(Rect outPadding, Uri uri, int sampleSize)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Values below 1 are raised to 1, meaning a full-size decode.
        options.inSampleSize = Math.max(1, sampleSize);
        try
        {
            InputStream in = SystemTools.getInstance().getContext().getContentResolver().openInputStream(uri);
            // outPadding may be null; any failure, including an unopenable Uri, returns null.
            Bitmap bitmap = BitmapFactory.decodeStream(in, outPadding, options);
            in.close();
            return bitmap;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree)
    {
        // Multiples of 360, including 0, return the same bitmap object; otherwise a new filtered
        // bitmap is made and the source is left as it is.
        if (bitmap == null || degree % 360 == 0)
        {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Cuts rect out of the bitmap and scales the piece down so that its longer side is at most 512.
     */
    public static Bitmap cutBitmapTo512Size(Bitmap bitmap, Rect rect)
    {
        if (bitmap == null)
        {
            return null;
        }
        // Copied so the caller's rect is not changed; intersect clips it to the bitmap and returns
        // false when nothing overlaps.
        Rect cut = new Rect(rect);
        if (!cut.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()))
        {
            return null;
        }
        // Example: a 1024x768 cut gives scale 0.5 and a 512x384 result; a 300x200 cut gives 1, so
        // it is not enlarged.
        float scale = Math.min(1f, (float) CUT_SIZE / Math.max(cut.width(), cut.height()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, cut.left, cut.top, cut.width(), cut.height(), matrix, true);
    }

    /**
     * Encodes the thumbnail that WeChat shows beside a shared page.
     */
    public static byte[] chageWeiXinBitmapToByteArray(Bitmap bitmap, boolean needRecycle)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; compressing comes before the
        // optional recycle, which must not happen first.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle)
        {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
