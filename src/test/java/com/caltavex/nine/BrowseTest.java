/*
 * Drives the browse screens end to end under Robolectric. Each test resets the app through
 * AppHost, starts a stub shop server and opens the first page, then waits 2.5 s so the double-nine
 * page has content before anything is checked. Views are reached through the page view PageManager
 * holds and through AppHost's tree searches. Tests act by clicks, touches or list selection, then
 * let time pass with AppHost.pass so requests answer and animations settle. They assert on shown
 * texts, pager positions, toasts, or the activity that AppHost.follow starts.
 */
package com.caltavex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.caltavex.nine.function.doublenine.DoubleNineListView;
import com.caltavex.nine.function.first.FirstPage;
import com.caltavex.nine.function.m.MPage;
import com.caltavex.nine.function.product.NotifyView;
import com.caltavex.nine.function.product.ProductDetailPage;
import com.caltavex.nine.function.zhekou.ZhekouListView;
import com.caltavex.nine.function.zhuanti.ZhuantiPage;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.widget.banner.BannerView;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSSelectedImageView;
import com.caltavex.nine.widget.topmenu.ExtendedMenuBar;
import com.caltavex.nine.widget.topmenu.TopMenuBar;
import com.caltavex.nine.widget.common.TTSViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * A fresh stub server for each test, stopped in tearDown; a test may stop it earlier so that
     * its requests fail.
     */
    private ShopServer mServer = null;

    @Before
    public void setUp() throws Exception {
        // Reset comes first, before the server starts or any page opens, because it drops the
        // app's static singletons and runs Application.onCreate again, so no managers or pages
        // carry over from an earlier test.
        AppHost.reset();
        mServer = ShopServer.start();
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    /**
     * Opens the first page and gives it 2500 ms of app time, so the first requests answer and the
     * double-nine page is filled before a test reads it.
     */
    private static FirstPage start() {
        FirstPage first = PageTest.start();
        AppHost.pass(2500);
        return first;
    }

    /**
     * Looked up anew on each call from the current PageManager instance, which reset replaces for
     * every test.
     */
    private static View nine() {
        return PageManager.getInstance().getPage("DoubleNinePage").getManualView();
    }

    /** The page view's own image child, the scroll-to-top button. */
    private static View scrollToTopButton(View page) {
        // Only a direct child whose class is exactly TTSImageView counts, so subclasses and deeper
        // descendants are passed over; null comes back when the page has none.
        for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
            if (((ViewGroup) page).getChildAt(i).getClass() == TTSImageView.class) {
                return ((ViewGroup) page).getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> shown(View view) {
        return AppHost.texts(view);
    }

    @Test
    public void nineTabListsEachCategoryOfTheStrip() {
        start();
        // The first four texts are strip categories and the last two are products of the opening
        // category; a product of another category must not be shown yet.
        assertTrue(shown(nine()).containsAll(List.of("精选", "女装", "居家", "美食", "保温杯", "毛绒拖鞋")));
        assertFalse(shown(nine()).contains("坚果礼包"));

        ((View) AppHost.findText(nine(), "美食").getParent()).performClick();
        // The click goes to the parent of the tab's text. The fourth category, 美食, is pager index
        // 3, and 1500 ms lets the pager move and that category's list load.
        AppHost.pass(1500);
        assertEquals(3, AppHost.find(nine(), TTSViewPager.class).getCurrentItem());
        assertTrue(shown(nine()).toString(), shown(nine()).contains("坚果礼包"));

        TTSViewPager pager = AppHost.find(nine(), TTSViewPager.class);
        // A 250 px drag to the right from the pager's centre (dx 250, dy 0) turns back one page,
        // from index 3 to 2, whose products include 抱枕.
        AppHost.touch(pager, 250, 0);
        AppHost.pass(1500);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shown(nine()).toString(), shown(nine()).contains("抱枕"));
    }

    /**
     * Switches the first page to the discount tab by clicking the parent of the tab's text, waits
     * 1500 ms for its first request, and returns that tab's page view from PageManager.
     */
    private static View zhekou(FirstPage first) {
        ((View) AppHost.findText(AppHost.root(first), "折扣").getParent()).performClick();
        AppHost.pass(1500);
        return PageManager.getInstance().getPage("ZhekouPage").getManualView();
    }

    @Test
    public void morePanelListsEveryCategoryAndSwitchesToTheOneChosen() {
        start();
        TopMenuBar bar = AppHost.find(nine(), TopMenuBar.class);
        // The first TTSSelectedImageView inside the top bar opens the extended panel; 800 ms lets
        // the panel show before its texts are read.
        AppHost.find(bar, TTSSelectedImageView.class).performClick();
        AppHost.pass(800);
        ExtendedMenuBar panel = AppHost.find(bar, ExtendedMenuBar.class);
        assertTrue(shown(panel).toString(), shown(panel).containsAll(List.of("精选", "女装", "居家", "美食")));

        // Choosing 居家, the third category, moves the pager to index 2 and hides the panel.
        AppHost.findText(panel, "居家").performClick();
        AppHost.pass(1500);
        assertEquals(2, AppHost.find(nine(), TTSViewPager.class).getCurrentItem());
        assertTrue(shown(nine()).toString(), shown(nine()).contains("抱枕"));
        assertFalse(panel.isShown());
    }

    @Test
    public void zhekouTabListsRefreshesSaysTheEndAndScrollsToTop() {
        View zhekou = zhekou(start());
        assertTrue(shown(zhekou).toString(), shown(zhekou).containsAll(List.of("羽绒服", "加厚卫衣")));
        ZhekouListView list = AppHost.find(zhekou, ZhekouListView.class);
        ListView rows = AppHost.find(list, ListView.class);
        // A 400 px downward pull from the list's centre refreshes it; after 1500 ms the ListView's
        // count is expected to be 3 + 1.
        AppHost.touch(list, 400);
        AppHost.pass(1500);
        assertEquals(3 + 1, rows.getCount());

        // Selecting the last row scrolls far enough for the scroll-to-top button to show. A 400 px
        // upward pull at the end then asks for more, and the latest toast must be the end notice.
        rows.setSelection(rows.getCount() - 1);
        AppHost.pass(500);
        View top = scrollToTopButton(zhekou);
        assertTrue(top.isShown());
        AppHost.touch(list, -400);
        AppHost.pass(1500);
        assertEquals("已经拉到底了~", ShadowToast.getTextOfLatestToast());

        // The button brings the list back to position 0 and hides itself once the top is reached.
        top.performClick();
        AppHost.pass(500);
        assertEquals(0, rows.getFirstVisiblePosition());
        assertFalse(top.isShown());
    }

    @Test
    public void aFailedRequestGivesTheNetworkNotice() throws Exception {
        // With the server stopped before the tab opens, the discount request fails: the network
        // toast shows and none of the products appear.
        mServer.stop();
        View zhekou = zhekou(start());
        assertEquals("网络不太给力呀，等会儿再试试吧~", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(zhekou).contains("羽绒服"));
    }

    @Test
    public void typeOneBannerOpensItsTopic() {
        start();
        // A touch that does not move (dy 0) at the banner's centre is a tap on its current slide;
        // AppHost.follow then starts the activity the tap asked for, expected to be a topic page.
        AppHost.touch(AppHost.find(nine(), BannerView.class), 0);
        Activity page = AppHost.follow();
        assertTrue(String.valueOf(page), page instanceof ZhuantiPage);
        AppHost.pass(2000);
        assertTrue(shown(AppHost.root(page)).toString(), shown(AppHost.root(page)).containsAll(List.of("冬季暖心专场", "保温杯", "毛绒拖鞋", "针织开衫")));
    }

    @Test
    public void typeZeroBannerOpensItsLinkInTheWebView() {
        start();
        BannerView banner = AppHost.find(nine(), BannerView.class);
        // 5200 ms is just past one banner turn, so the tap lands on the next slide, the one that
        // opens a link in MPage's WebView.
        AppHost.pass(5200);
        AppHost.touch(banner, 0);
        Activity page = AppHost.follow();
        assertTrue(String.valueOf(page), page instanceof MPage);
        AppHost.pass(200);
        WebView web = AppHost.find(AppHost.root(page), WebView.class);
        assertEquals("http://m.shop.example/welcome.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Runs only the main looper for app time, with no real sleep and no drawing, unlike
     * AppHost.pass, so the banner's timer can be stepped exactly.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aHeldOrStoppedBannerStaysOnItsPage() {
        start();
        BannerView banner = AppHost.find(nine(), BannerView.class);
        TTSViewPager pages = AppHost.find(banner, TTSViewPager.class);
        int page = pages.getCurrentItem();
        long now = SystemClock.uptimeMillis();
        // A held ACTION_DOWN with no UP after it keeps the banner from turning for the whole 11000
        // ms.
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(11000);
        assertEquals(page, pages.getCurrentItem());

        // The list taking the gesture lets the banner turn again.
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 11000, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // After the cancel, 5100 ms is just past one turn, so the pager moves by exactly one item.
        idle(5100);
        assertEquals(page + 1, pages.getCurrentItem());

        // Once stopAnimation is called, another 11000 ms leaves the item where it was.
        banner.stopAnimation();
        idle(11000);
        assertEquals(page + 1, pages.getCurrentItem());
    }

    @Test
    public void productShowsItsPageAndTheBarOnlyWhenTheAppIsCheaper() {
        start();
        // A touch that does not move on the product row (the parent of its text) opens the detail
        // page; for 保温杯 the NotifyView bar must be present.
        AppHost.touch((View) AppHost.findText(nine(), "保温杯").getParent(), 0);
        Activity page = AppHost.follow();
        assertTrue(page instanceof ProductDetailPage);
        AppHost.pass(1500);
        assertEquals("http://item.shop.example/item.htm?id=1001", shadowOf(AppHost.find(AppHost.root(page), WebView.class)).getLastLoadedUrl());
        assertNotNull(AppHost.find(AppHost.root(page), NotifyView.class));
        // Back finishes the detail page, and the next AppHost.pass destroys it before the second
        // product opens.
        page.onBackPressed();
        assertTrue(page.isFinishing());

        AppHost.touch((View) AppHost.findText(nine(), "毛绒拖鞋").getParent(), 0);
        page = AppHost.follow();
        AppHost.pass(1500);
        // The page for 毛绒拖鞋 must have no NotifyView bar.
        assertNull(AppHost.find(AppHost.root(page), NotifyView.class));
    }

    @Test
    public void scrollToTopButtonReturnsTheListToItsTop() {
        start();
        ListView rows = AppHost.find(AppHost.find(nine(), DoubleNineListView.class), ListView.class);
        // Selecting row 5 scrolls far enough for the button to show; 500 ms lets the scroll and
        // the button's showing settle.
        rows.setSelection(5);
        AppHost.pass(500);
        View top = scrollToTopButton(nine());
        assertTrue(top.isShown());
        top.performClick();
        AppHost.pass(500);
        assertEquals(0, rows.getFirstVisiblePosition());
    }

    @Test
    public void pullingRefreshesLoadsTheNextPageAndSaysTheEnd() {
        start();
        DoubleNineListView list = AppHost.find(nine(), DoubleNineListView.class);
        ListView rows = AppHost.find(list, ListView.class);
        // A 400 px downward pull refreshes the first category's list, which still shows 保温杯
        // afterwards.
        AppHost.touch(list, 400);
        AppHost.pass(1500);
        assertTrue(shown(list).contains("保温杯"));

        rows.setSelection(rows.getCount() - 1);
        AppHost.pass(500);
        AppHost.touch(list, -400);
        AppHost.pass(1500);
        // One more page loaded from the end of the list brings the adapter count to 14, written as
        // 1 + 12 + 1.
        assertEquals(1 + 12 + 1, rows.getCount());

        rows.setSelection(rows.getCount() - 1);
        AppHost.pass(500);
        // A further pull-up at the new end must raise the end toast.
        AppHost.touch(list, -400);
        AppHost.pass(1500);
        assertEquals("已经拉到底了~", ShadowToast.getTextOfLatestToast());
    }
}
