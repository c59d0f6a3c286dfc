package com.pelderix.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.AdtWebActivity;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public abstract class ClickManager {
    // Counters that drive the parity checks spread through these methods
    static int lastIndex = 0;

    static int nextIndex = 1;

    public static void openAd(Context ctx, String placementId, String adUrl, boolean isWebView, int sc, String packageName, String oriData) {
        boolean openedStore = false;
        try {
            Context context = ctx.getApplicationContext();
            DebugLogger.debug("doClick,isWebView:" + isWebView);
            if (!isWebView && sc == 1) {
                IntentUtil.startIntent(context, "market://details?id=" + packageName);
                // Loads the ad URL in a web view and sends market and intent links to the store page
                AdtAds.runOnUiThread(new Runnable() {
                            private static int runA = 0;

                            private static int runB = 1;

                            @Override
                            public void run() {
                                AdWebView adWebView = new AdWebView(context);
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("Cache-Control", "no-cache");
                                adWebView.setWebViewClient(new WebViewClient() {
                                            private static int clientA = 0;

                                            private static int clientB = 1;

                                            @Override
                                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                DebugLogger.debug("shouldOverrideUrlLoading:" + url);
                                                Uri uri = Uri.parse(url);
                                                String scheme = uri.getScheme();
                                                int i;
                                                if (!"market".equals(scheme)) {
                                                    i = clientB + 0x6D;
                                                    clientA = i % 128;
                                                    boolean isIntent;
                                                    if (i % 2 != 0) {
                                                        isIntent = "intent".equals(scheme);
                                                        int j = 11 / 0;
                                                    } else {
                                                        isIntent = "intent".equals(scheme);
                                                    }
                                                    if (!isIntent) {
                                                        view.loadUrl(url, hashMap);
                                                        i = clientA + 101;
                                                        clientB = i % 128;
                                                        i = clientA + 0x33;
                                                        clientB = i % 128;
                                                        return true;
                                                    }
                                                }
                                                String query = uri.getEncodedQuery();
                                                DebugLogger.debug("query:" + query);
                                                view.loadUrl("https://play.google.com/store/apps/details?" + query);
                                                i = clientA + 0x67;
                                                clientB = i % 128;
                                                i = clientA + 0x33;
                                                clientB = i % 128;
                                                return true;
                                            }
                                        });
                                adWebView.loadUrl(adUrl, hashMap);
                                int i = runB + 0x4B;
                                runA = i % 128;
                            }
                        });
                openedStore = true;
            } else {
                int i;
                if (!isWebView) {
                    i = nextIndex + 0x40 - 1;
                    lastIndex = i % 128;
                } else {
                    i = lastIndex + 0x19;
                    nextIndex = i % 128;
                    i = lastIndex + 47;
                    nextIndex = i % 128;
                }
                Intent intent = new Intent(context, AdtWebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("adurl", adUrl);
                intent.putExtra("isWebView", isWebView);
                intent.putExtra("placementId", placementId);
                intent.putExtra("ori_data", oriData);
                context.startActivity(intent);
                recordClick(context, packageName);
                i = nextIndex + 0x75;
                lastIndex = i % 128;
            }
        } catch (Throwable throwable) {
            DebugLogger.error(String.format("open webview error url %s", new Object[] { adUrl }), throwable);
        }
        if (openedStore) {
            int i = nextIndex + 0x7B;
            lastIndex = i % 128;
            if (i % 2 != 0) {
                int j = 33 / 0;
            }
            return;
        }
        int i = lastIndex + 0x63;
        nextIndex = i % 128;
    }

    private static void recordClick(Context context, String packageName) {
        int i = nextIndex + 0x3B;
        lastIndex = i % 128;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("c_pkg", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(packageName, System.currentTimeMillis());
            editor.apply();
            i = nextIndex + 0x63;
            lastIndex = i % 128;
        } catch (Throwable throwable) {
            DebugLogger.error("saveClickPackage error ", throwable);
        }
        i = lastIndex + 0x25;
        nextIndex = i % 128;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    // Returns false only when the package was recorded less than the given number of seconds ago
    public static boolean isClickedWithin(Context context, String packageName, int seconds) {
        int i = nextIndex + 35;
        lastIndex = i % 128;
        boolean bool = false;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("c_pkg", 0);
            if (sharedPreferences.contains(packageName)) {
                i = lastIndex + 0x25;
                nextIndex = i % 128;
                long l = sharedPreferences.getLong(packageName, 0L);
                if (System.currentTimeMillis() - l >= (seconds * 1000)) {
                    i = nextIndex + 45;
                    lastIndex = i % 128;
                    i = nextIndex + 0x3F;
                    lastIndex = i % 128;
                    bool = true;
                } else {
                    i = lastIndex + 0x38 - 1;
                    nextIndex = i % 128;
                }
                i = lastIndex + 0x33;
                nextIndex = i % 128;
                return bool;
            }
            i = lastIndex + 0x65;
            nextIndex = i % 128;
        } catch (Throwable throwable) {
            DebugLogger.error("checkClickPackage error ", throwable);
        }
        i = nextIndex + 0x77;
        lastIndex = i % 128;
        if (i % 2 != 0 && !bool) {
            int length = ((Object[]) null).length;
        }
        return true;
    }

    // Removes packages recorded more than an hour ago
    public static void cleanClickRecords(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("c_pkg", 0);
            Map<String, ?> map = sharedPreferences.getAll();
            ArrayList arrayList = new ArrayList();
            Iterator<String> iterator = map.keySet().iterator();
            int i = lastIndex + 0x53;
            nextIndex = i % 128;
            while (iterator.hasNext()) {
                i = lastIndex + 0x11;
                nextIndex = i % 128;
                String str = iterator.next();
                long l;
                if (i % 2 != 0) {
                    l = sharedPreferences.getLong(str, 0L);
                } else {
                    l = sharedPreferences.getLong(str, 1L);
                }
                if (System.currentTimeMillis() - l > 3600000L) {
                    i = nextIndex + 0x69;
                    lastIndex = i % 128;
                    arrayList.add(str);
                    i = lastIndex + 0x37;
                    nextIndex = i % 128;
                }
                i = nextIndex + 0x75;
                lastIndex = i % 128;
            }
            int j = 0;
            int k = arrayList.size();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            i = nextIndex + 0x6B;
            lastIndex = i % 128;
            while (j < k) {
                i = nextIndex + 0x61;
                lastIndex = i % 128;
                String str = (String) arrayList.get(j);
                editor.remove(str);
                j++;
                i = nextIndex + 13;
                lastIndex = i % 128;
            }
            editor.apply();
            i = nextIndex + 0x73;
            lastIndex = i % 128;
        } catch (Throwable throwable) {
            DebugLogger.error("cleanClickPackage error ", throwable);
        }
        int i = nextIndex + 0x1D;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public static void uploadClick(Context context, String placementId, String campaignId, int clickType, String packageName, int actionCode, long clickTime, int sourceCode, String extraData) {
        int i = lastIndex + 0x1F;
        nextIndex = i % 128;
        ProfileSettings profileSettings = AdConfigHelper.getShellConfig(context);
        if (profileSettings != null) {
            i = lastIndex + 0x13;
            nextIndex = i % 128;
            int mode = profileSettings.getMode();
            if (i % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (mode != 0) {
                ClickUploadTask clickUploadTask = new ClickUploadTask(context, placementId, campaignId, clickType, packageName, actionCode, clickTime, extraData, sourceCode);
                try {
                    LoadExecutor.execute(clickUploadTask);
                    i = nextIndex + 95 - 1 - 1;
                    lastIndex = i % 128;
                } catch (Exception exception) {
                    DebugLogger.debug("execute error " + exception.toString());
                }
                i = lastIndex + 0x57;
                nextIndex = i % 128;
                if (i % 2 == 0) {
                    int j = 25 / 0;
                }
                return;
            }
        }
        DebugLogger.debug("mr == 0 return");
        i = lastIndex + 0x57;
        nextIndex = i % 128;
        if (i % 2 == 0) {
            int j = 25 / 0;
        }
    }

    static byte[] compressGzip(String text) {
        int i = nextIndex + 0x51;
        lastIndex = i % 128;
        if (text != null) {
            i = lastIndex + 0x53;
            nextIndex = i % 128;
            int length = text.length();
            if (i % 2 == 0) {
                int nullLength = ((Object[]) null).length;
            }
            if (length != 0) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                    gZIPOutputStream.write(text.getBytes("utf-8"));
                    gZIPOutputStream.close();
                    i = nextIndex + 0x61;
                    lastIndex = i % 128;
                } catch (IOException iOException) {
                    DebugLogger.error("gzip compress error.", iOException);
                }
                byte[] arrayOfByte = byteArrayOutputStream.toByteArray();
                i = nextIndex + 0x5B;
                lastIndex = i % 128;
                if (i % 2 != 0) {
                    int j = 64 / 0;
                }
                return arrayOfByte;
            }
        }
        i = lastIndex + 0x67;
        nextIndex = i % 128;
        return null;
    }

    public static boolean isAdAllowed(AdUnitConfig config, int type) {
        int i = lastIndex + 0x5E - 1;
        nextIndex = i % 128;
        return i % 2 != 0;
    }

    public static void notifyClick(Context context, String placementId, CampaignAd campaign) {
        int i = nextIndex + 74 - 1;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            int j = 24 / 0;
        }
        if (campaign != null) {
            i = nextIndex + 29;
            lastIndex = i % 128;
            ImpressionManager.getInstance().show(context, campaign, placementId);
            i = lastIndex + 0x18 - 1;
            nextIndex = i % 128;
        }
        i = lastIndex + 9;
        nextIndex = i % 128;
    }
}
