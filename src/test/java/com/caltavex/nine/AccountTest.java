/*
 * Robolectric tests of the account flows: password, QQ, Weibo and WeChat login, registration,
 * logout and a login kept across a restart. Each test resets AppHost and starts a stub ShopServer.
 * The tests drive the real pages through the 我的 tab's header, found with myTab. Helpers read the
 * header's shown buttons, fill text fields in layout order and check the logged-in state.
 * Assertions rely on the toasts, on ConfigManager and on the header's texts and buttons.
 */
package com.caltavex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caltavex.nine.function.first.FirstPage;
import com.caltavex.nine.function.set.login.page.LoginPage;
import com.caltavex.nine.function.set.login.view.ThirdLoginView;
import com.caltavex.nine.function.set.my.view.MyHeadView;
import com.caltavex.nine.function.set.myset.page.MySetPage;
import com.caltavex.nine.function.set.register.page.RegisterFinishPage;
import com.caltavex.nine.function.set.register.page.RegisterPage;
import com.caltavex.nine.support.config.ConfigManager;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ShopServer mServer = null;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the server starts, so no state from an earlier test reaches this
        // one; tearDown stops the server after each test.
        AppHost.reset();
        mServer = ShopServer.start();
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    /** Starts the app and opens the 我的 tab; returns its header. */
    static MyHeadView myTab() {
        // The click goes to the parent of the 我的 label, and the header is then looked up in
        // MyPage's manual view.
        FirstPage first = PageTest.start();
        ((View) AppHost.findText(AppHost.root(first), "我的").getParent()).performClick();
        AppHost.pass(200);
        return AppHost.find(PageManager.getInstance().getPage("MyPage").getManualView(), MyHeadView.class);
    }

    /** The header's shown buttons: register and login when logged out, logout when logged in. */
    private static List<Button> buttons(MyHeadView head) {
        List<Button> shown = new java.util.ArrayList<Button>();
        for (Button button : AppHost.findAll(head, Button.class)) {
            // Only visible buttons count, because the tests expect two buttons when logged out and
            // one when logged in.
            if (button.isShown()) {
                shown.add(button);
            }
        }
        return shown;
    }

    private static Activity openLogin(MyHeadView head) {
        // Index 1 is the login button while logged out; index 0 is register.
        AppHost.tap(buttons(head).get(1));
        return AppHost.follow();
    }

    private static void type(Activity page, String... texts) {
        List<EditText> fields = AppHost.findAll(AppHost.root(page), EditText.class);
        // Texts fill the EditTexts in the order they are found, so a test passes "" to skip a
        // field it does not need.
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
    }

    private static void assertLoggedInAs(MyHeadView head, Activity login, String nick) {
        assertTrue(login.isFinishing());
        assertEquals("欢迎" + nick, ShadowToast.getTextOfLatestToast());
        assertTrue(ConfigManager.getInstance().isUserLoginNow());
        assertTrue(AppHost.texts(head).contains(nick));
        // The single shown button is the logout button, which replaces register and login.
        assertEquals(1, buttons(head).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void passwordLoginStoresTheUserAndShowsIt() {
        MyHeadView head = myTab();
        assertEquals(2, buttons(head).size());
        Activity login = openLogin(head);
        assertTrue(login instanceof LoginPage);
        // These credentials are answered by ShopServer with the user 小九 and the id 10001, as the
        // asserts below check.
        type(login, "test@shop.example", "123456");
        AppHost.findText(AppHost.root(login), "登       录").performClick();
        AppHost.pass(1500);
        assertLoggedInAs(head, login, "小九");
        assertEquals("10001", ConfigManager.getInstance().getCurrentUserIdString());
        // The head image is cut to a circle: its corner is see-through, its centre is not.
        Bitmap headImage = ((BitmapDrawable) AppHost.find(head, TTSImageView.class).getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(headImage.getPixel(0, 0)));
        assertEquals(255, Color.alpha(headImage.getPixel(headImage.getWidth() / 2, headImage.getHeight() / 2)));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        Activity login = openLogin(myTab());
        View button = AppHost.findText(AppHost.root(login), "登       录");
        // A password of a single space counts as empty, and the refusal toast comes without
        // waiting for the server.
        type(login, "test@shop.example", " ");
        button.performClick();
        assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());

        type(login, "test@shop.example", "654321");
        button.performClick();
        AppHost.pass(1500);
        assertEquals("您的邮箱或密码输入有误~~", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the login page open and the user logged out.
        assertFalse(login.isFinishing());
        assertFalse(ConfigManager.getInstance().isUserLoginNow());
    }

    /** Taps the third-party logo at index (0 Weibo, 1 WeChat, 2 QQ) on the login page. */
    private static void thirdLogin(Activity login, int index) {
        ThirdLoginView third = AppHost.find(AppHost.root(login), ThirdLoginView.class);
        // The logos must be shown before the click, otherwise the third-party login would be
        // clicked while hidden.
        assertTrue(third.isShown());
        AppHost.findAll(third, TTSImageView.class).get(index).performClick();
    }

    @Test
    public void qqLoginSignsTheUserIn() {
        MyHeadView head = myTab();
        Activity login = openLogin(head);
        thirdLogin(login, 2);
        AppHost.pass(1500);
        assertLoggedInAs(head, login, ConfigManager.getInstance().getUserName());
        // The name is not fixed; the test only checks that it starts with 用户.
        assertTrue(ConfigManager.getInstance().getUserName().startsWith("用户"));
    }

    @Test
    public void weiboLoginSignsTheUserIn() {
        MyHeadView head = myTab();
        Activity login = openLogin(head);
        thirdLogin(login, 0);
        AppHost.pass(1500);
        assertLoggedInAs(head, login, ConfigManager.getInstance().getUserName());
    }

    @Test
    public void weixinLoginAnswersThroughWXEntryActivityAndSignsTheUserIn() {
        MyHeadView head = myTab();
        Activity login = openLogin(head);
        thirdLogin(login, 1);
        // The WeChat answer arrives through WXEntryActivity, which must finish itself; the longer
        // wait covers the round trip after it.
        Activity entry = AppHost.follow();
        assertTrue(entry instanceof WXEntryActivity);
        assertTrue(entry.isFinishing());
        AppHost.pass(2500);
        assertLoggedInAs(head, login, ConfigManager.getInstance().getUserName());
    }

    @Test
    public void registerChecksItsFieldsThenSignsTheNewUserIn() {
        MyHeadView head = myTab();
        AppHost.tap(buttons(head).get(0));
        Activity register = AppHost.follow();
        assertTrue(register instanceof RegisterPage);
        // Only the phone field is filled on the first page.
        type(register, "13912345678");
        AppHost.findText(AppHost.root(register), "下一步").performClick();
        Activity finish = AppHost.follow();
        assertTrue(finish instanceof RegisterFinishPage);

        View done = AppHost.findText(AppHost.root(finish), "完成");
        // The first field on the finish page is left empty in every attempt; nickname, password
        // and repeat follow, and each check's toast shows without a server call.
        type(finish, "", "新人", "", "");
        done.performClick();
        assertEquals("昵称和密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(finish, "", "新人", "secret1", "secret2");
        done.performClick();
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());

        type(finish, "", "新人", "secret1", "secret1");
        done.performClick();
        AppHost.pass(1500);
        assertTrue(finish.isFinishing());
        // The register page is passed where the login page usually goes, so it too must be
        // finishing after the new user is signed in.
        assertLoggedInAs(head, register, "新人");
        assertEquals("新人", ConfigManager.getInstance().getUserName());
    }

    @Test
    public void registerPagesCanBeLeftWithBack() {
        MyHeadView head = myTab();
        AppHost.tap(buttons(head).get(0));
        Activity register = AppHost.follow();
        // Next works with an empty phone field here; the short wait lets the finish page close
        // before back is pressed on the register page.
        AppHost.findText(AppHost.root(register), "下一步").performClick();
        Activity finish = AppHost.follow();
        finish.onBackPressed();
        assertTrue(finish.isFinishing());
        AppHost.pass(100);
        register.onBackPressed();
        assertTrue(register.isFinishing());
    }

    @Test
    public void logoutFromTheHeaderAndFromSettingsClearsTheUser() {
        MyHeadView head = myTab();
        Activity login = openLogin(head);
        type(login, "test@shop.example", "123456");
        AppHost.findText(AppHost.root(login), "登       录").performClick();
        AppHost.pass(1500);
        buttons(head).get(0).performClick();
        // The login page already finished after the login, so by now it is destroyed.
        assertTrue(login.isDestroyed());
        assertFalse(ConfigManager.getInstance().isUserLoginNow());
        assertEquals(2, buttons(head).size());
        assertFalse(AppHost.texts(head).contains("小九"));

        login = openLogin(head);
        type(login, "test@shop.example", "123456");
        AppHost.findText(AppHost.root(login), "登       录").performClick();
        AppHost.pass(1500);
        // The second logout goes through the settings page, which must close itself and restore
        // both header buttons.
        PageManager.getInstance().displayPage("MySetPage", false, null);
        Activity settings = AppHost.follow();
        assertTrue(settings instanceof MySetPage);
        AppHost.findText(AppHost.root(settings), "退出登录").performClick();
        assertTrue(settings.isFinishing());
        assertFalse(ConfigManager.getInstance().isUserLoginNow());
        assertEquals(2, buttons(head).size());
    }

    @Test
    public void theLoggedInUserSurvivesARestart() throws Exception {
        Activity login = openLogin(myTab());
        // A second account, which ShopServer answers as 10002 named 阿折, so this test cannot pass
        // on data from the other tests.
        type(login, "13800000000", "abcdef");
        AppHost.findText(AppHost.root(login), "登       录").performClick();
        AppHost.pass(1500);
        // The same reset setUp uses; the login must still be reported afterwards, while no page
        // has been started.
        AppHost.reset();
        assertTrue(ConfigManager.getInstance().isUserLoginNow());
        assertEquals("10002", ConfigManager.getInstance().getCurrentUserIdString());
        assertEquals("阿折", ConfigManager.getInstance().getUserName());
        assertNull(AppHost.follow());
    }
}
