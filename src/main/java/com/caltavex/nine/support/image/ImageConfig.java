package com.caltavex.nine.support.image;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Shared settings for the universal image loader and the crop and coordinate files.
 */
public class ImageConfig
{
    // Order of image loading tasks.
    public static final QueueProcessingType TASK_PROCESSING_ORDER = QueueProcessingType.LIFO;
    
    // Image loader configuration.
    public static final int THREAD_POOL_SIZE = 5;
    /**
     * NORM_PRIORITY is 5, so loader threads run at priority 3.
     */
    public static final int THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;
    public static final int MEMORY_CACHE_SIZE = 1024 * 1024 * 10; // 10M
    public static final int DISK_CACHE_FILE_COUNT = 500;
    public static final int DISK_CACHE_SIZE = 1024 * 1024 * 50; // 50M
    
    // Network timeout
    public static final int TIME_OUT = 5 * 1000;
    
    // The format of bitmap.
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
    
    /***************************************************/
    
    // Disk cache for big image from taken by camera or gallery.
    public static final String CUT_FILE_NAME = Environment.getExternalStorageDirectory() + "/taotaosou_crop.jpg";
    
    /**
     * Same folder as FileTools.SDCARD_DIR, but fixed when this class loads rather than by
     * createDirectories.
     */
    public static final String CUT_FILE = Environment.getExternalStorageDirectory() + "/taotaosou/";
    
    public static final String COORDINATE_FILE_NAME = Environment.getExternalStorageDirectory() + "/taotaosou_coordinate.jpg";
    
    // column view's width of picture list.
    public static int PBL_COLUMN_VIEW_WIDTH = 0;
}
