/*
 * Page shell around MyPageView. createPage builds the page with tag "MyPage" and its hash code as
 * id, marks it as manually created and builds the view at once, so getManualView returns it from
 * the start. Page parameters can ask it to redraw the login state.
 */
package com.caltavex.nine.function.set.my.page;

import android.os.Bundle;
import android.view.View;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.system.SystemTools;
import com.umeng.fb.push.FeedbackPush;

import java.util.HashMap;

public class MyPage extends Page {
    private MyPageView mView = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The body is empty and super is not called, so a back press does nothing in this method.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {
        if(params == null) return ;
        if(params.containsKey("UpdateUserLoginState")) {
            // The value must be a non-null Boolean, and only true triggers a redraw. mView is set
            // by createManualView, which createPage has already run.
            boolean updateUserLoginState = (Boolean) params.get("UpdateUserLoginState");
            if(updateUserLoginState){
                mView.updateLoginState();
            }
        }
    }
    @Override
    public View getManualView() {
        return mView;
    }

    @Override
    public void createManualView() {
        mView = new MyPageView(SystemTools.getInstance().getContext());
    }

    public static Page createPage(HashMap<String, Object> params) {
        MyPage myPage = new MyPage();
        myPage.setPageTag("MyPage");
        myPage.setPageId(myPage.hashCode());
        myPage.setCreateManual(true);
        myPage.createManualView();
        // The page is never created as an activity, so the feedback push client starts here.
        FeedbackPush.getInstance(SystemTools.getInstance().getContext()).init(false);
        return myPage;
    }
}
