/*
 * Shows a banner's link in a web view. It reads the "BannerInfo" JSON string from the intent
 * extras, parses it and hands it to MView, then forwards lifecycle calls to that view. Back first
 * steps back through the web history and leaves through PageManager only when no earlier entry
 * exists.
 */
package com.caltavex.nine.function.m;

import android.content.Intent;
import android.os.Bundle;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.widget.banner.info.BannerInfo;

import java.util.HashMap;

public class MPage extends Page{

    private MView mView = null;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mView = new MView(this);
        setContentView(mView);
        
        Intent intent = getIntent();
        // The intent must carry extras. If the BannerInfo string is absent, the view is left
        // without a title or URL.
        String infoString = intent.getExtras().getString("BannerInfo");
        if (infoString != null) {
            BannerInfo info = BannerInfo.createFromJsonString(infoString);
            mView.setInfo(info);
        }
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
        if (mView.goBack() == false) {
            PageManager.getInstance().back();
        }
    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> map) {
        
    }

}
