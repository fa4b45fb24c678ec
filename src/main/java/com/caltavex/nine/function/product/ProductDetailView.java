/*
 * Shows a product's web page under a navigation bar and asks Taobao for the product's price to
 * compare with the app's own promo price. setInfo has to run first: it stores the ProductInfo and
 * starts loading its url, and sendRequest does nothing while that info is null. When a price reply
 * arrives, a bottom NotifyView is added only if the app's price is lower. A WaitingView is shown
 * while the page loads and is hidden by whichever comes first of page finished, progress 100 or an
 * error on the shown URL.
 */
package com.caltavex.nine.function.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.info.TaobaoProductInfo;
import com.caltavex.nine.request.TaobaoPriceRequest;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.network.NetworkRequest;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.common.TTSWebView;
import com.caltavex.nine.widget.navigation.NavigationBar;
import com.caltavex.nine.widget.waiting.WaitingView;

/**
 * 商品详细信息界面
 */
public class ProductDetailView extends TTSRelativeLayout implements NavigationBar.OnBackClickListener,NetworkListener
{
    private NavigationBar mNavigationBar = null;
    private TTSWebView mWebView = null;
    private NotifyView mNotifyView = null;
    private WaitingView mWaitingView = null;

    private ProductInfo mInfo = null;
    private TaobaoProductInfo mTInfo = null;

    /**
     * Counts the price requests sent; sendRequest stops at 2, so an empty or unparsable reply gets
     * one retry and no more.
     */
    private int requestCount = 0;

    public ProductDetailView( Context context )
    {
        super(context);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( PxTools.MATCH_PARENT, PxTools.MATCH_PARENT );
        setLayoutParams(lp);

        createNavigationBar();
        createWebView();
        createWaitingView();
    }

    @Override
    public void setInfo(Object info)
    {
        if( info != null )
        {
            super.setInfo(info);

            mInfo = (ProductInfo)info;
            mWebView.loadUrl( mInfo.url );
        }
    }

    @Override
    public void onFirstDisplay()
    {
        // If setInfo has not run yet, mInfo is null and sendRequest sends nothing.
        sendRequest();
    }

    /**
     * WebView 返回
     */
    public boolean goBack()
    {
        boolean ret = false;
        // Returns true when the WebView consumed the back step, so the caller knows not to leave
        // the page.
        if( mWebView.canGoBack() )
        {
            mWebView.goBack();
            ret = true;
        }
        return ret;
    }

    /**
     * WebView前进
     */
    public boolean goForward()
    {
        boolean ret = false;
        if( mWebView.canGoForward() )
        {
            mWebView.goForward();
            ret = true;
        }
        return ret;
    }

    private void createNavigationBar()
    {
        mNavigationBar = new NavigationBar( getContext() );
        mNavigationBar.setBackResourceId( R.drawable.back_icon );
        mNavigationBar.setBgResourceId( R.drawable.navigation_bg );
        mNavigationBar.setTitle("商品详情");
        mNavigationBar.setOnBackClickListener(this);

        addView( mNavigationBar );
    }

    private void createWebView()
    {
        mWebView = new TTSWebView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( PxTools.MATCH_PARENT, PxTools.MATCH_PARENT );
        // The 88 top margin keeps the web content below the navigation bar area.
        lp.topMargin = PxTools.px(88);
        mWebView.setLayoutParams(lp);

        addView(mWebView);

        mWebView.setWebViewClient( new MyWebViewClient() );
        mWebView.setWebChromeClient( new MyWebChromeClient() );
    }

    private void createNotifyView()
    {
        // Created lazily, only from onNetworkCallback when the app's price is lower, and added
        // last so it draws over the bottom of the web view.
        mNotifyView = new NotifyView( getContext() );
        addView(mNotifyView);
    }

    private void createWaitingView()
    {
        // Not added as a child here; onPageStarted passes this layout to the waiting view's
        // display call.
        mWaitingView = new WaitingView(getContext());
    }

    @Override
    public void onNavigationBackClick(View v)
    {
        PageManager.getInstance().back();
    }

    private void sendRequest()
    {
        // Trace: the first call moves the count from 0 to 1 and sends; an empty reply calls again,
        // moving it from 1 to 2 and sending; a second failure finds the count at 2 and stops.
        if( mInfo != null && requestCount < 2 )
        {
            requestCount++;

            TaobaoPriceRequest request = new TaobaoPriceRequest( this );
            request.setAuction_ids( mInfo.sourceId );
            NetworkManager.getInstance().sendNetworkRequest(request);
        }
    }

    @Override
    public void onNetworkCallback(NetworkRequest request)
    {
        TaobaoPriceRequest tbRequest = (TaobaoPriceRequest)request;

        // A null or empty list means no price came back, so another request is tried while the cap
        // allows.
        if( tbRequest.infoList == null || tbRequest.infoList.isEmpty() )
        {
            sendRequest();
        }
        else
        {
            mTInfo = tbRequest.infoList.getFirst();

            try
            {
                // Float.parseFloat throws on null or non-numeric text; the catch below treats that
                // as a failed reply and retries.
                float proPrice = Float.parseFloat( mInfo.proPrice );
                float tProPrice = Float.parseFloat( mTInfo.promoPrice );

                // Example: an app price of "9.9" against a Taobao promo price of "19.9" gives 9.9
                // < 19.9, so the strip shows 9.9; an equal or higher app price shows nothing.
                if( proPrice < tProPrice )
                {
                    createNotifyView();
                    mNotifyView.setPrice( mInfo.proPrice );
                }
            }
            catch (Exception e)
            {
                sendRequest();
            }
        }
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning false lets this WebView load clicked links itself instead of handing them
            // to another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            mWaitingView.display(ProductDetailView.this);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            mWaitingView.hide();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only an error on the URL the WebView is showing hides the spinner; failures on other
            // URLs leave that to the normal finish callbacks.
            if( failingUrl != null && failingUrl.equals( view.getUrl() ) )
            {
                mWaitingView.hide();
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // This also hides the spinner, so either it or onPageFinished ends the wait, whichever
            // comes first.
            if( newProgress == 100 )
            {
                mWaitingView.hide();
            }
        }
    }
}
