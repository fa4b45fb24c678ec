/*
 * Drives the app through AppHost: launch the splash activity, advance the clock, then take the
 * next started activity, and check PageManager's pages by tag. The tests cover tab switching,
 * display, back and home navigation, and broadcast messages. PageManager is a singleton, so setUp
 * resets AppHost before taking the manager. The start() helper, which goes from launch to
 * FirstPage, is also used by ShareTest.
 */
package com.caltavex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.caltavex.nine.function.first.FirstPage;
import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageConfig;
import com.caltavex.nine.support.page.PageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageTest {
    private PageManager mPages = null;

    @Before
    public void setUp() throws Exception {
        // AppHost.reset() runs before getInstance(), so the handle is taken from the state each
        // test starts from rather than from the last test's pages.
        AppHost.reset();
        mPages = PageManager.getInstance();
    }

    /**
     * Launches, advances the clock 1100 ms so the splash moves on, and returns the started
     * FirstPage. The splash delay must stay under 1100 ms for this cast to find a page.
     */
    static FirstPage start() {
        AppHost.launch();
        AppHost.pass(1100);
        return (FirstPage) AppHost.follow();
    }

    @Test
    public void startShowsSplashThenFirstPageWithThreeTabs() {
        Activity splash = AppHost.launch();
        assertEquals(PageConfig.PAGE_TAG_START_PAGE, ((Page) splash).getPageTag());
        // Before the clock moves, the splash has started nothing, so follow() gives null.
        assertNull(AppHost.follow());

        AppHost.pass(1100);
        FirstPage first = (FirstPage) AppHost.follow();
        assertEquals(PageConfig.PAGE_TAG_FIRST_PAGE, first.getPageTag());
        assertTrue(splash.isFinishing());
        List<String> texts = AppHost.texts(AppHost.root(first));
        // texts.toString() is the failure message, so a missing tab label shows the full list that
        // was found.
        assertTrue(texts.toString(), texts.containsAll(List.of("九块九", "折扣", "我的", "超级9.9")));

        // Each tab is a page registered under its own tag, and its manual view is what becomes
        // shown or hidden when the tab changes.
        View nine = mPages.getPage("DoubleNinePage").getManualView();
        View zhekou = mPages.getPage("ZhekouPage").getManualView();
        assertTrue(nine.isShown());
        ((View) AppHost.findText(AppHost.root(first), "折扣").getParent()).performClick();
        assertFalse(nine.isShown());
        assertTrue(zhekou.isShown());
    }

    @Test
    public void eachPageCarriesItsTagAndIsReusedUnlessANewOneIsAsked() {
        FirstPage first = start();
        assertSame(first, mPages.getPage("FirstPage"));
        // Showing the page already on top with false starts no new activity.
        mPages.displayPage("FirstPage", false, null);
        assertNull(AppHost.follow());

        // With true a new AboutUsPage activity is started and registered under its tag.
        mPages.displayPage("AboutUsPage", true, null);
        Page about = (Page) AppHost.follow();
        assertEquals("AboutUsPage", about.getPageTag());
        assertSame(about, mPages.getPage("AboutUsPage"));

        // Asking for a page already open closes everything above it.
        mPages.displayPage("FirstPage", false, null);
        assertNull(AppHost.follow());
        assertTrue(about.isFinishing());
        // Once closed, the page is no longer found under its tag.
        assertNull(mPages.getPage("AboutUsPage"));
    }

    @Test
    public void backClosesTheNewestPageAndTwoBacksOnTheFirstPageQuit() {
        FirstPage first = start();
        mPages.displayPage("AboutUsPage", true, null);
        Activity about = AppHost.follow();

        // back() finishes only the newest page and leaves FirstPage open.
        mPages.back();
        assertTrue(about.isFinishing());
        assertFalse(first.isFinishing());

        // The first press on FirstPage does not quit and only the second does; no clock time
        // passes between them.
        first.onBackPressed();
        assertFalse(first.isFinishing());
        first.onBackPressed();
        assertTrue(first.isFinishing());
    }

    @Test
    public void goToHomePageClosesThePagesAboveHome() {
        FirstPage first = start();
        mPages.displayPage("MySetPage", true, null);
        Activity set = AppHost.follow();
        mPages.displayPage("AboutUsPage", true, null);
        Activity about = AppHost.follow();

        // MySetPage and AboutUsPage both close, while the FirstPage tabs such as MyPage stay
        // registered.
        mPages.goToHomePage();
        assertTrue(set.isFinishing());
        assertTrue(about.isFinishing());
        assertFalse(first.isFinishing());
        assertSame(first, mPages.getPage("FirstPage"));
        assertNotNull(mPages.getPage("MyPage"));

        // After quitting, a new start in the same process counts its own tabs only.
        first.onBackPressed();
        first.onBackPressed();
        // The 100 ms advance lets the quit finish before start() launches the app again.
        AppHost.pass(100);
        first = start();
        mPages.displayPage("AboutUsPage", true, null);
        about = AppHost.follow();
        mPages.goToHomePage();
        assertTrue(about.isFinishing());
        assertSame(first, mPages.getPage("FirstPage"));
    }

    @Test
    public void aBroadcastMessageIsReadOncePerPage() {
        FirstPage first = start();
        Page my = mPages.getPage("MyPage");
        // The same message is sent twice, yet each page reads it as true once and false after
        // that.
        mPages.sendBroadcastMessage(PageConfig.USER_LOGIN_STATE_CHANGED_MSG);
        mPages.sendBroadcastMessage(PageConfig.USER_LOGIN_STATE_CHANGED_MSG);

        assertTrue(first.isReceivedBroadcastMessage(PageConfig.USER_LOGIN_STATE_CHANGED_MSG));
        assertFalse(first.isReceivedBroadcastMessage(PageConfig.USER_LOGIN_STATE_CHANGED_MSG));
        // A message that was never sent reads false.
        assertFalse(first.isReceivedBroadcastMessage(PageConfig.NETWORK_AVAILABLE_MSG));
        // Each page keeps its own copy, so MyPage still reads the message after FirstPage has
        // consumed it.
        assertTrue(my.isReceivedBroadcastMessage(PageConfig.USER_LOGIN_STATE_CHANGED_MSG));
    }
}
