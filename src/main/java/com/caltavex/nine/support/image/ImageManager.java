/*
 * Sets up Universal Image Loader and adds three features on top of it: circular cropping for
 * registered URLs, a weak-reference cache of scaled bitmaps keyed by a long id, and throttled
 * delivery of loaded bitmaps to views. The loader's displayer passes each result to
 * addCachedDisplayInfo instead of setting it. A Handler tick then sets at most mDisplayCount views
 * and re-arms every mDisplayInterval ms until the queue is empty. displayCacheNow pauses or
 * resumes both the loader and the drain.
 */
package com.caltavex.nine.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.widget.ImageView;

import com.caltavex.nine.support.file.FileTools;
import com.caltavex.nine.support.system.SystemTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class ImageManager
{
    private static ImageManager mInstance = null;
    private HashSet<String> mCircleUrlSet = new HashSet<String>();
    private LinkedList<String> mCircleHashCodeList = new LinkedList<String>();
    private LongSparseArray<WeakReference<Bitmap>> mScaledBitmapCache = new LongSparseArray<WeakReference<Bitmap>>();
    /**
     * Holds pending view-to-bitmap pairs. A second load for the same view before the drain
     * replaces its bitmap, so only the latest one is shown.
     */
    private HashMap<ImageView, Bitmap> mCacheInfoList = new HashMap<ImageView, Bitmap>();
    /**
     * Built with the no-arg Handler, which binds to the Looper of the thread constructing
     * ImageManager. That thread needs a Looper, and setImageBitmap in the drain runs on it.
     */
    private CacheDisplayHandler mCacheDisplayHandler = new CacheDisplayHandler();
    private boolean mDisplayCacheNow = true; // Default should show image view immediately.
    private int mDisplayCount = 4; // Each time show 4 imageView
    /**
     * With 4 views per 200 ms, a backlog of 10 views is shown over three ticks: 4, then 4, then 2.
     */
    private int mDisplayInterval = 200; // ms
    
    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static ImageManager createInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new ImageManager(context);
        }
        
        return mInstance;
    }
    
    public static ImageManager getInstance()
    {
        if (mInstance == null)
        {
            // Falls back to the context held by SystemTools when createInstance was not called
            // first.
            mInstance = new ImageManager(SystemTools.getInstance().getContext());
        }
        
        return mInstance;
    }
    
    private ImageManager(Context context)
    {
        // About disc cache size: 
        // if the available storage is greater than 50M, the cache size is 50M, else 25M.
        long availableSpace = FileTools.getAvailableSpaceOnSDCard();
        if (availableSpace == 0)
        {
            availableSpace = FileTools.getAvailableSpaceOnPhone();
        }
        // For example, 30 MB free gives a 26,214,400-byte cache, and 60 MB free gives 52,428,800
        // bytes.
        int discSize = availableSpace > ImageConfig.DISK_CACHE_SIZE ? ImageConfig.DISK_CACHE_SIZE : ImageConfig.DISK_CACHE_SIZE / 2;
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // inMutable exists from Honeycomb on; older versions decode with the default options.
            options.inMutable = true;
        }
        
        TTSImageDownloader downloader = new TTSImageDownloader(context, ImageConfig.TIME_OUT, ImageConfig.TIME_OUT);
        
        TTSImageBitmapDisplayer displayer = new TTSImageBitmapDisplayer();
        
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(ImageConfig.BITMAP_CONFIG).decodingOptions(options).displayer(displayer).build();
        
        // The memory cache is sized as 15 percent of the app's available memory rather than a
        // fixed byte count.
        ImageLoaderConfiguration.Builder imageConfigBuilder = new ImageLoaderConfiguration.Builder(context).threadPoolSize(ImageConfig.THREAD_POOL_SIZE).threadPriority(ImageConfig.THREAD_PRIORITY).tasksProcessingOrder(ImageConfig.TASK_PROCESSING_ORDER).memoryCacheSizePercentage(15).discCacheSize(discSize).discCacheFileCount(ImageConfig.DISK_CACHE_FILE_COUNT).imageDecoder(new TTSImageDecoder(true)).imageDownloader(downloader).defaultDisplayImageOptions(defaultOptions);
        
        ImageLoaderConfiguration config = imageConfigBuilder.build();
        
        ImageLoader.getInstance().init(config);
    }
    
    public void destroy()
    {
        // Destroy the image loader.
        ImageLoader.getInstance().destroy();
        
        // Clear the control flags.
        mCircleUrlSet.clear();
        mCircleHashCodeList.clear();
        mCacheInfoList.clear();
        
        // Destroy handler flag.
        mCacheDisplayHandler.destroy();
        
        // Destroy the cache.
        mScaledBitmapCache.clear();
    }
    
    public void clearMemoryCache()
    {
        // Clear the memory cache when program out of memory.
        ImageLoader.getInstance().clearMemoryCache();
    }
    
    // Add the url if need circle image.
    public synchronized void addCircleUrl(String url)
    {
        if (null != url)
        {
            if (!mCircleUrlSet.contains(url))
            {
                mCircleUrlSet.add(url);
                
                // Stores the decimal string form of url.hashCode(), which can be negative.
                String hashCode = "" + url.hashCode();
                mCircleHashCodeList.add(hashCode);
            }
        }
    }
    
    // Create circle image.
    public Bitmap createCircleImage(String url, Bitmap bitmap)
    {
        if (null == url)
        {
            return bitmap;
        }
        
        // A key matches if it is a registered URL or equals one of the stored hash strings.
        // TTSImageDecoder passes only the last path segment for file URIs, so such a name can
        // match through the second test.
        if (mCircleUrlSet.contains(url) || (mCircleHashCodeList.indexOf(url) != -1))
        {
            return ImageTools.createCircleBitmap(bitmap);
        }
        
        return bitmap;
    }
    
    // Add bitmap must use WeakReference.
    public synchronized void addScaledBitmap(long resourceId, Bitmap bitmap)
    {
        mScaledBitmapCache.put(resourceId, new WeakReference<Bitmap>(bitmap));
    }
    
    public synchronized Bitmap getScaledBitmap(long resourceId)
    {
        Bitmap bitmap = null;
        // Returns null for an unknown id, and a missing id counts as a cache miss.
        WeakReference<Bitmap> weakBitmap = mScaledBitmapCache.get(resourceId);
        if (null != weakBitmap)
        {
            bitmap = weakBitmap.get();
            if (null != bitmap)
            {
                // A recycled bitmap is treated as a miss. Its entry stays in the array until a
                // later put for the same id replaces it.
                if (bitmap.isRecycled())
                {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }
    
    // If display image now or not.
    public synchronized void displayCacheNow(boolean display)
    {
        mDisplayCacheNow = display;
        if (mDisplayCacheNow)
        {
            // Resume the image loader and start the display task.
            ImageLoader.getInstance().resume();
            // A delay of 0 starts showing queued bitmaps as soon as display resumes.
            startCacheDisplayTimer(0);
        }
        else
        {
            // Queued entries are kept; startCacheDisplayTimer refuses to schedule until display is
            // re-enabled.
            ImageLoader.getInstance().pause();
        }
    }
    
    // Cache display information.
    public synchronized void addCachedDisplayInfo(ImageView imageView, Bitmap bitmap)
    {
        if (imageView != null && bitmap != null)
        {
            // Only TTSImageView instances are queued; for other views this path never calls
            // setImageBitmap.
            if (imageView instanceof TTSImageView)
            {
                // Put it to cache list.
                mCacheInfoList.put(imageView, bitmap);
                
                // Start to load image view if no in loading state.
                startCacheDisplayTimer(0);
            }
        }
    }
    
    public synchronized void removeCachedDisplayInfo(ImageView imageView)
    {
        if (imageView != null)
        {
            if ((imageView instanceof TTSImageView) && mCacheInfoList.containsKey(imageView))
            {
                mCacheInfoList.remove(imageView);
            }
        }
    }
    
    public synchronized void displayCachedImageView()
    {
        // Also exits while paused, which ends the chain of ticks.
        if ((mCacheInfoList.size() == 0) || !mDisplayCacheNow)
        {
            return;
        }
        
        // Show these image view.
        int count = mDisplayCount;
        while (!mCacheInfoList.isEmpty() && count > 0)
        {
            // A fresh iterator is taken on each pass because removing through the map invalidates
            // the previous one. "First" means HashMap iteration order, not insertion order.
            Iterator<Map.Entry<ImageView, Bitmap>> iter = mCacheInfoList.entrySet().iterator();
            if (iter.hasNext())
            {
                Map.Entry<ImageView, Bitmap> entry = iter.next();
                ImageView cacheImageView = entry.getKey();
                Bitmap cacheBitmap = entry.getValue();
                // Nulls are rejected in addCachedDisplayInfo, so every stored entry passes this
                // check and the count drops.
                if (cacheBitmap != null && cacheImageView != null)
                {
                    // Show the image information in the first element in the hash map.
                    cacheImageView.setImageBitmap(cacheBitmap);
                    
                    // Remove the first element.
                    mCacheInfoList.remove(cacheImageView);
                    
                    // Existing count of the element.
                    --count;
                }
            }
        }
        
        // Re-arms the timer. Once the map is empty, startCacheDisplayTimer returns without
        // scheduling, which ends the chain.
        startCacheDisplayTimer(mDisplayInterval);
    }
    
    private void startCacheDisplayTimer(int delayMillis)
    {
        if ((mCacheInfoList.size() == 0) || !mDisplayCacheNow)
        {
            return;
        }
        
        mCacheDisplayHandler.startTimer(delayMillis);
    }
    
    // Handler for cache display.
    private static class CacheDisplayHandler extends Handler
    {
        public static final int DISPLAY_IMAGE_VIEW = 100;
        
        public void startTimer(int delayMillis)
        {
            // Keeps at most one pending tick: repeated adds within the interval fold into the
            // message already queued.
            if (!this.hasMessages(DISPLAY_IMAGE_VIEW))
            {
                sendEmptyMessageDelayed(DISPLAY_IMAGE_VIEW, delayMillis);
            }
        }
        
        public void destroy()
        {
            removeMessages(DISPLAY_IMAGE_VIEW);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            // Display timer call.
            if (msg.what == DISPLAY_IMAGE_VIEW)
            {
                // The class is static, so it reaches the manager through getInstance rather than
                // an outer reference.
                ImageManager.getInstance().displayCachedImageView();
            }
        }
    }
}
