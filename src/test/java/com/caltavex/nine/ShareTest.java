/*
 * Fakes installed WeChat and QQ packages, starts the app to FirstPage, fills a map with the keys
 * ShareView reads and shows the share view over the page root. Each test then taps one icon and
 * checks what that target receives. For Weibo that is the started intent, for WeChat the
 * WXEntryActivity and its toast, and for QQ the answers collected by the listener. The map is
 * shared with ShareView, so tests can change it after setUp.
 */
package com.caltavex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.caltavex.nine.share.ShareView;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSTouchImageView;
import com.caltavex.nine.wxapi.WXEntryActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Activity mPage = null;
    private ShareView mShareView = null;
    private HashMap<String, Object> mMap = new HashMap<String, Object>();
    private final List<Object> mQQAnswers = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // Registers these package names with Robolectric's package manager so they read as
        // installed during the share.
        for (String name : new String[] {"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            shadowOf(AppHost.app().getPackageManager()).installPackage(installed);
        }
        mPage = PageTest.start();
        mMap.put("ShareTitle", "保温杯");
        mMap.put("ShareSmallMessage", "只要8.8元");
        mMap.put("ShareMessage", "保温杯只要8.8元");
        mMap.put("ShareUrl", "http://item.shop.example/item.htm?id=1001");
        // A 200x200 bitmap is the image for Weibo and the source of the WeChat thumbnail bytes.
        mMap.put("ShareBitmap", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        mMap.put("SHARE_TO_QQ_TITLE", "保温杯");
        mMap.put("SHARE_TO_QQ_TARGET_URL", "http://item.shop.example/item.htm?id=1001");
        mMap.put("SHARE_TO_QQ_SUMMARY", "只要8.8元");
        // onComplete and onError both add to mQQAnswers, and onCancel adds nothing; the QQ test
        // expects one entry and the cancel test expects none.
        mMap.put("IUiListener", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                mQQAnswers.add(response);
            }

            @Override
            public void onError(UiError error) {
                mQQAnswers.add(error);
            }

            @Override
            public void onCancel() {
            }
        });
        mShareView = new ShareView(mPage);
        mShareView.setShareInfo(mMap);
        mShareView.showShareView((ViewGroup) AppHost.root(mPage));
        // Every test taps only after this 100 ms advance.
        AppHost.pass(100);
    }

    /** The four share icons: Weibo, WeChat friend, WeChat Moments and QQ. */
    private TTSImageView icon(int index) {
        List<TTSImageView> icons = new ArrayList<TTSImageView>();
        // TTSTouchImageView is a subclass of TTSImageView and is the cancel button, so it is
        // skipped. The order findAll returns then sets the index of each share icon.
        for (TTSImageView view : AppHost.findAll(mShareView, TTSImageView.class)) {
            if (!(view instanceof TTSTouchImageView)) {
                icons.add(view);
            }
        }
        return icons.get(index);
    }

    @Test
    public void weiboGetsTheMessageWithUrlAndImage() {
        AppHost.tap(icon(0));
        Intent post = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("com.sina.weibo", post.getPackage());
        // The Weibo text is ShareMessage, a space, then ShareUrl; the stub sets the image flag
        // because a bitmap was attached.
        assertEquals("保温杯只要8.8元 http://item.shop.example/item.htm?id=1001", post.getStringExtra("_weibo_message_text"));
        assertTrue(post.getBooleanExtra("_weibo_message_image", false));
    }

    private Activity shareToWeixin(int icon) {
        // A new bitmap is put in the map before each WeChat tap.
        mMap.put("ShareBitmap", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        AppHost.tap(icon(icon));
        return AppHost.follow();
    }

    @Test
    public void weixinFriendGetsTheWebPageAndWXEntryActivitySaysItIsShared() {
        Activity entry = shareToWeixin(1);
        assertTrue(entry instanceof WXEntryActivity);
        Intent sent = entry.getIntent();
        // Scene 0 is a chat with a friend; the Moments test expects scene 1.
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("保温杯", sent.getStringExtra("_wxobject_title"));
        assertEquals("只要8.8元", sent.getStringExtra("_wxobject_description"));
        assertEquals("http://item.shop.example/item.htm?id=1001", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        // The thumbnail bytes must not be empty.
        assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        // WXEntryActivity shows the success toast and finishes.
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weixinMomentsGoesToTheTimeline() {
        Activity entry = shareToWeixin(2);
        assertEquals(1, entry.getIntent().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqGetsTheBundleAndAnswersTheListener() throws Exception {
        AppHost.tap(icon(3));
        // The 300 ms advance lets the QQ answer arrive. The JSON answer repeats the title, target
        // URL and summary taken from the SHARE_TO_QQ_ keys.
        AppHost.pass(300);
        assertEquals(1, mQQAnswers.size());
        JSONObject answer = (JSONObject) mQQAnswers.get(0);
        assertEquals("保温杯", answer.getString("title"));
        assertEquals("http://item.shop.example/item.htm?id=1001", answer.getString("targetUrl"));
        assertEquals("只要8.8元", answer.getString("summary"));
    }

    @Test
    public void cancelAndBackdropCloseTheViewWithoutSharing() {
        // Tapping the cancel button removes the share view from its parent.
        AppHost.tap(AppHost.find(mShareView, TTSTouchImageView.class));
        assertNull(mShareView.getParent());

        // A closed view shows again, and its cancel button closes it again.
        mShareView.showShareView((ViewGroup) AppHost.root(mPage));
        AppHost.pass(100);
        assertNotNull(mShareView.getParent());
        AppHost.tap(AppHost.find(mShareView, TTSTouchImageView.class));
        assertNull(mShareView.getParent());

        mShareView.showShareView((ViewGroup) AppHost.root(mPage));
        AppHost.pass(100);
        assertNotNull(mShareView.getParent());
        // A click on the share view itself, the backdrop, closes it as well.
        mShareView.performClick();
        assertNull(mShareView.getParent());
        // After the closes, no ShareTo key is in the map, no activity was started and QQ gave no
        // answer, so nothing was shared.
        assertFalse(mMap.containsKey("ShareTo"));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        assertTrue(mQQAnswers.isEmpty());
    }
}
