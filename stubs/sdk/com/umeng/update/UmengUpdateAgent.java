/*
 * Stand-in for Umeng's update SDK (not served by any registry). Umeng's update service can't be
 * had: the update on offer is described by a properties file (versionCode, versionName, apk), by
 * default stubs/update.properties, or the file that the system property umeng.update.file names.
 * A check offers it only when its versionCode is above the installed one; a download copies the
 * apk into the app's download folder.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

public final class UmengUpdateAgent {
    private static UmengUpdateListener sUpdateListener = null;
    private static UmengDownloadListener sDownloadListener = null;

    public static void setDefault() {
        sUpdateListener = null;
        sDownloadListener = null;
    }

    /**
     * Empty in this stub, so delta updates are never used; Umeng's agent downloads a patch instead
     * of the whole apk when this is on.
     */
    public static void setDeltaUpdate(boolean delta) {
    }

    /**
     * Empty in this stub, so checks run on any network; Umeng's agent limits updating to Wi-Fi
     * when this is true.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    /**
     * Empty in this stub, so no dialog is ever shown and the result reaches only the update
     * listener; Umeng's agent pops up its own update dialog when this is true.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        sDownloadListener = listener;
    }

    /**
     * Only checks and reports to the update listener; Umeng's silent update also downloads the apk
     * in the background without asking.
     */
    public static void silentUpdate(Context context) {
        UpdateResponse response = null;
        try {
            Properties offer = new Properties();
            InputStream in = new FileInputStream(System.getProperty("umeng.update.file", "stubs/update.properties"));
            try {
                offer.load(in);
            } finally {
                in.close();
            }
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            int offered = Integer.parseInt(offer.getProperty("versionCode", "0").trim());
            if (offered > installed) {
                response = new UpdateResponse();
                response.versionCode = offered;
                response.version = offer.getProperty("versionName");
                response.path = offer.getProperty("apk");
            }
        } catch (Exception e) {
            response = null;
        }
        if (sUpdateListener != null) {
            sUpdateListener.onUpdateReturned(response != null ? UpdateStatus.Yes : UpdateStatus.No, response);
        }
    }

    public static File downloadedFile(Context context, UpdateResponse response) {
        File apk = target(context, response);
        return apk.exists() ? apk : null;
    }

    public static void startDownload(final Context context, final UpdateResponse response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = target(context, response);
                if (sDownloadListener != null) {
                    sDownloadListener.OnDownloadStart();
                }
                boolean done = false;
                File part = new File(apk.getPath() + ".part");
                try {
                    apk.getParentFile().mkdirs();
                    InputStream in = new URL(response.path).openStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    done = part.renameTo(apk);
                } catch (Exception e) {
                    part.delete();
                }
                if (sDownloadListener != null) {
                    sDownloadListener.OnDownloadUpdate(done ? 100 : 0);
                    sDownloadListener.OnDownloadEnd(done ? 1 : 0, done ? apk.getAbsolutePath() : null);
                }
            }
        }).start();
    }

    private static File target(Context context, UpdateResponse response) {
        String name = response.path.substring(response.path.lastIndexOf('/') + 1);
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }
}
