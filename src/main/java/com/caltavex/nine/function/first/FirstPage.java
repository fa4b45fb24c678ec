/*
 * Hosts the three-tab home screen by setting a FirstPageView as its content and forwarding resume,
 * pause and destroy to it as display, hide and destroy. It also turns the Back key into a
 * two-press exit.
 */
package com.caltavex.nine.function.first;

import android.os.Bundle;
import android.widget.Toast;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.system.SystemTools;

import java.util.HashMap;

public class FirstPage extends Page {
    
    private FirstPageView mView = null;
    
    /** 记录上一次触发Back键的时间 **/
    private long mLastBackPressedTime = 0;
    private Toast mToast = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mView = new FirstPageView(this);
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
    
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second Back within 2000 ms cancels the prompt and quits through PageManager. Otherwise
        // the prompt toast is shown and the time is recorded. Because the field starts at 0, the
        // first press always only warns, which also means mToast is set before the else branch can
        // run.
        if ((currentTime-mLastBackPressedTime) > 2000) {
            mToast = Toast.makeText(SystemTools.getInstance().getContext(),
                    "再点击一次退出应用", Toast.LENGTH_SHORT);
            mToast.show();
            mLastBackPressedTime = currentTime;
        } else {
            mToast.cancel();
            PageManager.getInstance().quit();
        }
    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> map) {
        
    }

}
