package com.caltavex.nine.support.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import com.caltavex.nine.support.px.PxTools;

/**
 * Computes decode data for one image Uri lazily and caches each value after its first successful
 * lookup.
 */
public class ImageInfo
{
    // Picture info for reuse.
    private String mFilePath = null; // File path.
    private Uri mUri = null; // Uri path.
    /**
     * -1 means "not read yet". Any value returned afterwards, including 0, is cached.
     */
    private int mOrientationRotateDegree = -1; // Rotate flag.
    private BitmapFactory.Options mOptions = null; // Options for reuse.
    /**
     * 0 means "not computed". It stays 0 while options can't be read, so the lookup is retried on
     * each call.
     */
    private int mSampleSizeAccordingToScreen = 0; // Sample size according to screen.
    
    public ImageInfo(Uri uri)
    {
        mUri = uri;
        mFilePath = ImageTools.getFilePath(mUri);
    }
    
    /*
     * Get file path.
     */
    public String getFilePath()
    {
        return mFilePath;
    }
    
    /*
     * Get rotate flag of bitmap.
     */
    public int getOrientationRotateDegree()
    {
        if (mOrientationRotateDegree == -1)
        {
            mOrientationRotateDegree = ImageTools.getOrientationRotateDegree(mFilePath);
        }
        
        return mOrientationRotateDegree;
    }
    
    /*
     * Get options info for reuse.
     */
    public BitmapFactory.Options getBitmapOptions()
    {
        if (mOptions == null)
        {
            if (mUri != null)
            {
                mOptions = ImageTools.getBitmapOptions(mUri);
            }
        }
        
        return mOptions;
    }
    
    /*
     * Get sample size according to screen.
     */
    public int getScaledBitmapSampleSizeAccordingToScreen()
    {
        if (mSampleSizeAccordingToScreen == 0)
        {
            int screenWidth = PxTools.SCREEN_WIDTH;
            int screenHeight = PxTools.SCREEN_HEIGHT;
            int degree = getOrientationRotateDegree();
            
            BitmapFactory.Options options = getBitmapOptions();
            if (null != options)
            {
                mSampleSizeAccordingToScreen = ImageTools.getScaledBitmapSampleSize(options, screenWidth, screenHeight, degree);
            }
        }
        
        return mSampleSizeAccordingToScreen;
    }
    
    /*
     * Get bitmap according to screen size.
     */
    public Bitmap getScaledBitmapAccordingToScreen()
    {
        Bitmap bitmap = null;
        Rect outPadding = new Rect();
        int sampleSize = getScaledBitmapSampleSizeAccordingToScreen();
        bitmap = ImageTools.getScaledBitmap(outPadding, mUri, sampleSize);
        
        return bitmap;
    }
    
    /*
     * Get actual size of bitmap.
     */
    public Bitmap getBitmap()
    {
        Bitmap bitmap = null;
        Rect outPadding = new Rect();
        // Sample size 1 decodes at full resolution.
        bitmap = ImageTools.getScaledBitmap(outPadding, mUri, 1);
        return bitmap;
    }
    
    /*
     * Rotate bitmap to real display status.
     */
    public Bitmap rotateBitmapToDegreeZero(Bitmap bitmap)
    {
        Bitmap result = null;
        // Degree 0 returns the same bitmap instance, not a copy.
        int degree = getOrientationRotateDegree();
        if (degree == 0)
        {
            result = bitmap;
        }
        else
        {
            result = ImageTools.rotateBitmap(bitmap, degree);
        }
        return result;
    }
    
    /*
     * Count two rect from the given rect.
     * newCutRect: make user has zoom ability.
     * coordinateRect: for coordinate file which have three abilities to draw shopping center box, bound title and bound image.
     * All actual coordinate need to calculate.
     */
    public void countRectsForOriginalBitmap(int bitmapWidth, int bitmapHeight, Rect currentCutRect, Rect newCutRect, Rect coordinateRect)
    {
        // For newCutRect.
        int adjustWidth = currentCutRect.width() / 2;
        int adjustHeight = currentCutRect.height() / 2;
        // Grows the cut by half its width and height on each side, clipped to the bitmap. A 100x60
        // cut at (200,100)-(300,160) on a 1000x800 bitmap becomes (150,70)-(350,190).
        newCutRect.left = (currentCutRect.left - adjustWidth >= 0 ? currentCutRect.left - adjustWidth : 0);
        newCutRect.top = (currentCutRect.top - adjustHeight >= 0 ? currentCutRect.top - adjustHeight : 0);
        newCutRect.right = (currentCutRect.right + adjustWidth <= bitmapWidth ? currentCutRect.right + adjustWidth : bitmapWidth);
        newCutRect.bottom = (currentCutRect.bottom + adjustHeight <= bitmapHeight ? currentCutRect.bottom + adjustHeight : bitmapHeight);
        
        // For coordinateRect.
        coordinateRect.left = currentCutRect.left - newCutRect.left;
        // The original cut expressed inside newCutRect, e.g. (50,30)-(150,90) for the example
        // above.
        coordinateRect.top = currentCutRect.top - newCutRect.top;
        coordinateRect.right = coordinateRect.left + currentCutRect.width();
        coordinateRect.bottom = coordinateRect.top + currentCutRect.height();
        
        // Scale both rects back to the size of the original bitmap.
        int sampleSize = getScaledBitmapSampleSizeAccordingToScreen();
        // Sampled coordinates times the sample size give full-size ones; with 2, left 150 becomes
        // 300. A sample size of 0 sets every edge to 0.
        newCutRect.left *= sampleSize;
        newCutRect.top *= sampleSize;
        newCutRect.right *= sampleSize;
        newCutRect.bottom *= sampleSize;
        coordinateRect.left *= sampleSize;
        coordinateRect.top *= sampleSize;
        coordinateRect.right *= sampleSize;
        coordinateRect.bottom *= sampleSize;
    }
    
    /*
     * Cut bitmap by given Rect.
     */
    public Bitmap cutOriginalBitmapToTargetSize(Rect newCutRect)
    {
        // Decoded at full size and rotated upright before cropping, so newCutRect must be in
        // upright full-size coordinates.
        Bitmap bitmap = getBitmap();
        
        // Rotate to real status, then cut it by Rect.
        return ImageTools.cutBitmapTo512Size(rotateBitmapToDegreeZero(bitmap), newCutRect);
    }
}
