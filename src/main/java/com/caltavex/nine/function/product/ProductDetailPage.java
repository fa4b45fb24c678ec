/*
 * Hosts a ProductDetailView for one page, passes it a JSON product description from the launch
 * intent, and forwards lifecycle events to it: resume displays the view, pause hides it and
 * destroy releases it.
 */
package com.caltavex.nine.function.product;

import android.content.Intent;
import android.os.Bundle;

import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageManager;

import java.util.HashMap;

/**
 * 商品详情页面的容器
 */
public class ProductDetailPage extends Page
{
    private ProductDetailView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mView = new ProductDetailView(this);
        setContentView(mView);

        Intent intent = getIntent();
        // When this extra is absent the view gets no info, so no web page loads and no price
        // request is sent.
        String str = intent.getExtras().getString("productInfo");
        if( str != null )
        {
            ProductInfo info = ProductInfo.createFromJsonString(str);
            mView.setInfo( info );
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mView.destroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mView.display();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mView.hide();
    }

    @Override
    public void onBackPressed()
    {
        // Back steps through the WebView's history first and only leaves the page once there is
        // nothing left to go back to.
        if( !mView.goBack() )
        {
            PageManager.getInstance().back();
        }
    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> params)
    {
    }
}
