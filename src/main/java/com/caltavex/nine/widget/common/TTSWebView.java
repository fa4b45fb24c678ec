/*
 * A WebView that configures itself in its constructor. It turns on JavaScript, DOM storage,
 * databases, file access and an application cache under the app's private directories, sets a
 * fallback user agent, and exposes a TTSWebViewExtention object to page scripts.
 */
package com.caltavex.nine.widget.common;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.caltavex.nine.support.system.SystemTools;

public class TTSWebView extends WebView
{
    public TTSWebView(Context context)
    {
        super(context);

        // Requests focus as soon as it is created, before any page is loaded.
        this.requestFocus();

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024); // 10MB

        webSettings.setDatabasePath(SystemTools.getInstance().getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        // The cache path falls back from the cache directory to a private appcache directory, then
        // to a private cache directory, and stops at the first non-null path.
        String cacheDirPath = SystemTools.getInstance().getContext().getCacheDir().getAbsolutePath();
        if (cacheDirPath == null)
        {
            cacheDirPath = SystemTools.getInstance().getContext().getDir("appcache", Context.MODE_PRIVATE).getPath();
            if (cacheDirPath == null)
            {
                cacheDirPath = SystemTools.getInstance().getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
            }
        }
        if (cacheDirPath != null)
        {
            webSettings.setAppCachePath(cacheDirPath);
        }

        String userAgent = webSettings.getUserAgentString();
        // A null or empty user agent is replaced with the plain string Android.
        if(userAgent == null || userAgent.equals(""))
        {
            webSettings.setUserAgentString("Android");
        }

        // Page scripts reach the extension object as the global ttsExtentionObj.
        this.addJavascriptInterface(new TTSWebViewExtention(), "ttsExtentionObj");

        int versionCode = Build.VERSION.SDK_INT;
        // removeJavascriptInterface exists only from Honeycomb on, so older versions skip this
        // step.
        if(versionCode >= Build.VERSION_CODES.HONEYCOMB)
        {
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }
}
