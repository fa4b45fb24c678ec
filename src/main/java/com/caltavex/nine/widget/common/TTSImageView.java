/*
 * Image view that loads its picture when shown and drops it when hidden or destroyed, using a
 * TTSImageLoadInfo given to setInfo. A resource image is decoded by ImageTools and either set
 * directly or handed to ImageManager for cached display. A URL image is requested from Universal
 * Image Loader with this view as the loading listener. When the scaled URL fails the original URL
 * is tried, and a finished load of either URL is passed to an optional LoadImageListener. Guard
 * flags make display and hide act only on a change of state, and make destroy act once until
 * setInfo.
 */
package com.caltavex.nine.widget.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.caltavex.nine.support.image.ImageManager;
import com.caltavex.nine.support.image.ImageTools;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 统一管理imageView的显示和销毁
 */
public class TTSImageView extends ImageView implements ImageLoadingListener,
        TTSViewInterface {

    private TTSImageLoadInfo mInfo = null;
    private boolean mDisplaying = false;
    private boolean mDestroyed = false;
    private boolean mFirstDisplay = true;
    /**
     * Decides both where loadImage sends a resource bitmap and whether destroy removes this view
     * from ImageManager's cached display list. It should keep one value from display to destroy.
     */
    private boolean mCachedDisplay = false;

    private boolean mChangeBg = false;
    private boolean mChangeBgResource = false;
    private LoadImageListener mloadImageListener = null;

    public TTSImageView(Context context) {
        super(context);
    }

    /**
     * 是否需要缓存显示信息
     *
     * @param cachedDisplay
     */
    public void setCachedDisplay(boolean cachedDisplay) {
        mCachedDisplay = cachedDisplay;
    }

    @Override
    public void onFirstDisplay() {

    }

    /*
     * (non-Javadoc)
     *
     * @see com.caltavex.nine.widget.common.TTSViewInterface#display()
     */
    public void display() {
        if (!mDisplaying) {
            mDisplaying = true;
            FindLog.printViewLog(this.getClass() + " display()");
            if (mFirstDisplay) {
                mFirstDisplay = false;
                onFirstDisplay();
            }
            loadImage();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.caltavex.nine.widget.common.TTSViewInterface#hide()
     */
    public void hide() {
        if (mDisplaying) {
            mDisplaying = false;
            FindLog.printViewLog(this.getClass() + " hide()");
            unloadImage();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.caltavex.nine.widget.common.TTSViewInterface#setInfo(java. lang.Object)
     */
    public void setInfo(Object info) {
        if (info != null) {
            FindLog.printViewLog(this.getClass() + " setInfo()");
            // Unloading before mInfo is replaced uses the old info's mResource flag to choose
            // between clearing the resource and cancelling the old URL request. The new image is
            // not loaded here; resetting mDisplaying lets the next display() load it.
            unloadImage();
            mInfo = (TTSImageLoadInfo) info;

            mDisplaying = false;
            mDestroyed = false;
            mFirstDisplay = true;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.caltavex.nine.widget.common.TTSViewInterface#destroy()
     */
    public void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            mDisplaying = false;
            FindLog.printViewLog(this.getClass() + " destroy()");

            if (this instanceof NetworkListener) {
                NetworkManager.getInstance().removeNetworkListener(
                        (NetworkListener) this);
            }

            if (mCachedDisplay) {
                ImageManager.getInstance().removeCachedDisplayInfo(this);
            }

            // Dropping the listener means a load that completes later is no longer reported.
            mloadImageListener = null;

            unloadImage();

            if (mChangeBgResource) {
                setBackgroundResource(0);
            }

            if (mChangeBg) {
                setBackgroundDrawable(null);
                setBackground(null);
            }
        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setBackground(Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mChangeBg = true;
            super.setBackground(background);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        mChangeBg = true;
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        mChangeBgResource = true;
        super.setBackgroundResource(resid);
    }

    /**
     * With no info set there is nothing to release. The bitmap is cleared first; for a URL image
     * the pending display task is also cancelled, so a late result is not set into this view.
     */
    private void unloadImage() {
        if (mInfo != null) {
            setImageBitmap(null);
            if (mInfo.mResource) {
                setImageResource(0);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(this);
            }
        }
    }

    private void loadImage() {
        if (mInfo != null) {
            if (mInfo.mResource) {
                Bitmap bmp = ImageTools.getResourceBitmap(mInfo.mResourceId, mInfo.mScaleResource);
                if (bmp != null) {
                    // In cached mode the bitmap goes to ImageManager together with this view
                    // instead of being set here.
                    if (mCachedDisplay) {
                        ImageManager.getInstance().addCachedDisplayInfo(this, bmp);
                    } else {
                        setImageBitmap(bmp);
                    }
                }

            } else {
                // The scaled URL is registered with ImageManager before the request starts.
                if(mInfo.mCircle){
                    ImageManager.getInstance().addCircleUrl(mInfo.mScaledUrl);
                }
                ImageLoader.getInstance().displayImage(mInfo.mScaledUrl, this, this);


            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


        // Only a completion for the current info's original or scaled URL is reported. For
        // example, a result for an earlier info's URL that arrives after setInfo has changed mInfo
        // is dropped.
        if (imageUri == null
                || mInfo == null
                || mInfo.mScaledUrl == null
                || mInfo.mUrl == null
                || (!(imageUri != null
                && (imageUri.equals(mInfo.mUrl) || imageUri
                .equals(mInfo.mScaledUrl)))))
            return;
        if (mloadImageListener != null)
            mloadImageListener.onLoadCompleted(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A retry happens only when the failed URI is the scaled URL and that URL differs from the
        // original. With scaled URL S and original U, a failure of S loads U; a failure of U
        // returns here, so the fallback runs at most once per failure of S.
        if (imageUri == null
                || mInfo == null
                || mInfo.mScaledUrl == null
                || mInfo.mUrl == null
                || mInfo.mScaledUrl.equals(mInfo.mUrl)
                || mInfo.mUrl.equals(imageUri)
                || !mInfo.mScaledUrl.equals(imageUri))
            return;
        if (mInfo.mCircle){

        }
        // 缩放后的图片加载失败时改用原图
        ImageLoader.getInstance().displayImage(mInfo.mUrl, this, this);
    }

    /**
     * Holds one listener at a time; destroy sets it back to null.
     */
    public void setLoadImageListener(LoadImageListener listener) {
        mloadImageListener = listener;
    }

    public static interface LoadImageListener {
        public void onLoadCompleted(Bitmap bmp);
    }

}
