/*
 * Hosts the settings screen as a Page. onCreate builds a MySetPageView and sets it as the content,
 * and the later lifecycle callbacks forward to it: display on resume, hide on pause, destroy on
 * destroy. Back presses go to PageManager instead of the default handling.
 */
package com.caltavex.nine.function.set.myset.page;

import android.os.Bundle;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageManager;

import java.util.HashMap;

public class MySetPage extends Page{

    private MySetPageView mView = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = new MySetPageView(this);
        setContentView(mView);
    }

    public void onDestroy() {
        super.onDestroy();
        mView.destroy();
    }

    public void onResume() {
        super.onResume();
        mView.display();
    }

    public void onPause() {
        super.onPause();
        mView.hide();

    }

    public void onBackPressed() {
        PageManager.getInstance().back();
    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {

    }
}
