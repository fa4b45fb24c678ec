/*
 * Checks the rows of the account tab. Each test resets the app and opens that tab through
 * AccountTest.myTab, clicks a row found by its text, and follows the activity the click starts.
 * For the cart and order pages it checks the URLs their WebViews load and how back and the
 * navigation bar close them. For feedback it checks sending, a developer reply merged from shared
 * preferences, and the thread surviving a reset. For settings it checks clearing the cache, the
 * message switch and the about page.
 */
package com.caltavex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.caltavex.nine.function.set.aboutus.AboutUsPage;
import com.caltavex.nine.function.set.feedback.page.FeedBackPage;
import com.caltavex.nine.function.set.my.taobaom.CartAndOrderPage;
import com.caltavex.nine.function.set.my.view.MyHeadView;
import com.caltavex.nine.function.set.myset.page.MySetPage;
import com.caltavex.nine.function.set.myset.view.MessageSetView;
import com.caltavex.nine.widget.common.TTSSelectedImageView;
import com.caltavex.nine.widget.navigation.NavigationBar;
import com.umeng.fb.push.FeedbackPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyRowsTest {
    /**
     * The account tab's head view; rows are searched in its parent, and both are replaced after
     * each reset.
     */
    private MyHeadView mHead = null;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        mHead = AccountTest.myTab();
    }

    /**
     * Clicks the parent of the row's text, then starts the activity that click asked for, or
     * returns null when it asked for none.
     */
    private Activity open(String row) {
        ((View) AppHost.findText((View) mHead.getParent(), row).getParent()).performClick();
        return AppHost.follow();
    }

    @Test
    public void cartAndOrdersShowTheirTaobaoPagesAndBackWalksTheWebHistory() {
        Activity cart = open("我的购物车");
        assertTrue(cart instanceof CartAndOrderPage);
        assertTrue(AppHost.texts(AppHost.root(cart)).contains("我的购物车"));
        WebView web = AppHost.find(AppHost.root(cart), WebView.class);
        assertEquals("http://h5.m.taobao.com/awp/base/bag.htm", shadowOf(web).getLastLoadedUrl());
        // A link followed in the page, as the browser would record it.
        shadowOf(web).pushEntryToHistory("http://h5.m.taobao.com/awp/base/bag.htm");
        shadowOf(web).pushEntryToHistory("http://h5.m.taobao.com/awp/base/item.htm");
        // With two history entries pushed, the first back is spent on the WebView's history, which
        // the shadow counts once, so the page stays open; the second back finishes it.
        cart.onBackPressed();
        assertFalse(cart.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        cart.onBackPressed();
        assertTrue(cart.isFinishing());
        // Lets the finished cart page be destroyed before the next row opens.
        AppHost.pass(100);

        Activity orders = open("我的订单");
        web = AppHost.find(AppHost.root(orders), WebView.class);
        assertEquals("http://h5.m.taobao.com/awp/mtb/mtb.htm", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://h5.m.taobao.com/awp/mtb/mtb.htm");
        shadowOf(web).pushEntryToHistory("http://h5.m.taobao.com/awp/base/item.htm");
        // The first view in the navigation bar that has a click listener is clicked, and it
        // finishes the orders page even though the WebView has history.
        AppHost.findAll(AppHost.find(AppHost.root(orders), NavigationBar.class), View.class).stream()
                .filter(view -> view.hasOnClickListeners()).findFirst().get().performClick();
        assertTrue(orders.isFinishing());
    }

    /**
     * Types into the first EditText on the page, clicks the 发送 text and allows 200 ms for the send
     * and any sync that follows.
     */
    private static void send(Activity feedback, String text) {
        AppHost.find(AppHost.root(feedback), EditText.class).setText(text);
        AppHost.findText(AppHost.root(feedback), "发送").performClick();
        AppHost.pass(200);
    }

    /**
     * The shown texts of the feedback list, in drawing order, which is how the thread is compared.
     */
    private static List<String> rows(Activity feedback) {
        ListView list = AppHost.find(AppHost.root(feedback), ListView.class);
        return AppHost.texts(list);
    }

    @Test
    public void feedbackSendsRepliesShowsDeveloperRepliesAndKeepsThem() throws Exception {
        assertTrue(FeedbackPush.getInstance(AppHost.app()).isInitialized());
        Activity feedback = open("意见反馈");
        assertTrue(feedback instanceof FeedBackPage);
        // An empty message adds no row.
        send(feedback, "");
        assertEquals(List.of(), rows(feedback));

        send(feedback, "能加个夜间模式吗");
        // Each sent message adds two texts: a label and then the message.
        assertEquals(List.of("我:", "能加个夜间模式吗"), rows(feedback));

        // A developer's answer waits on the service's side until the next sync.
        AppHost.app().getSharedPreferences("umeng_fb", Context.MODE_PRIVATE).edit()
                .putString("dev_inbox", "[\"下个版本就有\"]").commit();
        // This send also brings in the reply waiting under dev_inbox, shown after the new message
        // and followed by its own label.
        send(feedback, "谢谢");
        assertEquals(List.of("我:", "能加个夜间模式吗", "我:", "谢谢", "下个版本就有", ":反馈"), rows(feedback));

        // After a reset, as at a process start, the reopened page still lists all six texts, so
        // the thread outlives the singletons.
        AppHost.reset();
        mHead = AccountTest.myTab();
        assertEquals(6, rows(open("意见反馈")).size());
    }

    @Test
    public void settingsClearTheCacheFlipTheSwitchAndShowAboutUs() {
        Activity settings = open("设置");
        assertTrue(settings instanceof MySetPage);
        assertNull(AppHost.findText(AppHost.root(settings), "退出登录"));
        assertTrue(AppHost.texts(AppHost.root(settings)).containsAll(List.of("新消息设置", "关闭后将无法接受到系统发送的消息")));

        ((View) AppHost.findText(AppHost.root(settings), "清除缓存").getParent()).performClick();
        // Clicking the clear-cache row shows its toast at once, with no time passed.
        assertEquals("缓存清除完成~~", ShadowToast.getTextOfLatestToast());

        TTSSelectedImageView toggle = AppHost.find(AppHost.find(AppHost.root(settings), MessageSetView.class), TTSSelectedImageView.class);
        // The message switch starts selected, and one click unselects it.
        assertTrue(toggle.isSelected());
        toggle.performClick();
        assertFalse(toggle.isSelected());

        ((View) AppHost.findText(AppHost.root(settings), "关于我们").getParent()).performClick();
        Activity about = AppHost.follow();
        assertTrue(about instanceof AboutUsPage);
        assertTrue(AppHost.texts(AppHost.root(about)).containsAll(List.of("v1.0", "support@mail.example")));
    }
}
