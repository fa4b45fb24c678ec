/*
 * Hosts an AboutUsPageView as a page and forwards lifecycle events to it: resume displays the
 * view, pause hides it and destroy releases it.
 */
package com.caltavex.nine.function.set.aboutus;

import android.os.Bundle;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageManager;

import java.util.HashMap;

public class AboutUsPage extends Page
{
    private AboutUsPageView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mView = new AboutUsPageView( this );
        setContentView( mView );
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
        // There is no inner history to step through, so back leaves the page at once.
        PageManager.getInstance().back();
    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {

    }
}
