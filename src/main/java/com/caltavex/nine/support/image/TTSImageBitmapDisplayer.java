/*
 * Sets no image itself. It queues each loaded bitmap with its view in ImageManager, which sets it
 * on a later handler tick, and returns the bitmap unchanged.
 */
package com.caltavex.nine.support.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class TTSImageBitmapDisplayer implements BitmapDisplayer
{
    public TTSImageBitmapDisplayer()
    {
        super();
    }
    
    @Override
    public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom)
    {
        ImageManager.getInstance().addCachedDisplayInfo(imageView, bitmap);
        return bitmap;
    }
}
