/*
 * Update checks run when AppHost.reset() starts the app. Each test prepares the state first: a
 * downloaded APK in the external downloads folder, a ShopServer offering a newer version, or an
 * offer file named by the umeng.update.file system property. The test then looks for notification
 * 100. tearDown clears the property so an offer from one test cannot reach another.
 */
package com.caltavex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import stubs.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @After
    public void tearDown() {
        System.clearProperty("umeng.update.file");
    }

    /**
     * This is the file expected for the 1.1 offer, inside the app's external downloads folder.
     */
    private static File apk() {
        return new File(AppHost.app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "nine-1.1.apk");
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The install notification is looked up under id 100; null means none was posted.
        return shadowOf(manager).getNotification(100);
    }

    @Test
    public void aNewerDownloadedVersionPostsTheInstallNotification() throws Exception {
        apk().getParentFile().mkdirs();
        // A one-byte file is enough for the APK to count as already downloaded.
        Files.write(apk().toPath(), new byte[] {1});
        AppHost.reset();

        Notification notification = notification();
        assertEquals("超级9块9", shadowOf(notification).getContentTitle());
        assertEquals("最新版本非常酷炫，立即更新体验？", shadowOf(notification).getContentText());
        Intent install = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Tapping the notification opens the APK through a file: URI with the package-archive MIME
        // type.
        assertEquals("file://" + apk().getAbsolutePath(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aNewerVersionNotYetDownloadedIsFetchedFirst() throws Exception {
        // With no APK yet, the server supplies it. After 1000 ms the file exists, but no install
        // notification has been posted.
        ShopServer server = ShopServer.start();
        try {
            AppHost.reset();
            AppHost.pass(1000);
            assertTrue(apk().isFile());
            assertNull(notification());
        } finally {
            // The server is stopped in finally so a failed assertion does not leave it running for
            // later tests.
            server.stop();
        }
    }

    @Test
    public void noNewerVersionDoesNothing() throws Exception {
        File offer = File.createTempFile("update", ".properties");
        try (FileWriter out = new FileWriter(offer)) {
            // versionCode 1 is not newer, so even with nine-1.1.apk present no notification
            // appears and nine-1.0.apk is never downloaded.
            out.write("versionCode=1\nversionName=1.0\napk=http://api.shop.example/download/nine-1.0.apk\n");
        }
        System.setProperty("umeng.update.file", offer.getPath());
        apk().getParentFile().mkdirs();
        Files.write(apk().toPath(), new byte[] {1});
        AppHost.reset();
        AppHost.pass(300);
        assertNull(notification());
        assertFalse(new File(apk().getParentFile(), "nine-1.0.apk").exists());
    }
}
