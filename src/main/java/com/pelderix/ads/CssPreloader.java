/*
 * Preloads a web page and the files it references into a local directory, naming each file by the
 * MD5 hex of its URL string. The page is downloaded or taken from cache, scanned with regular
 * expressions for link, src and url() references, and stylesheets among those are downloaded and
 * scanned in turn. Every saved file is then read again to gather the resources it references, and
 * that set goes to PreCacheManager or PreloadManager to fetch. The steps share no objects; they
 * find each other's files only by recomputing the digest of a URL under FileUtil's root directory.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.DownloadWorker;
import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * web view 预加载
 */
public class CssPreloader {

    private static final String tag = CssPreloader.class.getSimpleName();

    /**
     * Group 1 of each pattern is the reference: the href of a link tag, any src attribute preceded
     * by whitespace, and a CSS url() with optional quotes, where url(a.png) yields "a.png" because
     * the capture stops at a quote or ')'.
     */
    private static final Pattern[] resourcePatterns = {
            Pattern.compile("<link[^>]+href=['\"]([^'\"]+)['\"]"),
            Pattern.compile("\\s+src=['\"]([^'\"]+)['\"]"),
            Pattern.compile("url\\(['\"]?([^'\")]+)['\"]?\\)")
    };

    /**
     * Values of nopreload="..." attributes are resolved like other references and then dropped
     * from the results.
     */
    private static final Pattern noPreloadPattern = Pattern.compile("nopreload=\"([^\"]+)\"");

    /**
     * Returns the stylesheets that were downloaded and reached from this file, depth first. The
     * visited set must not be null and is shared by all recursive calls. A null context or file
     * gives an empty set, and any exception ends this level while keeping what it has already
     * saved.
     */
    public static Set<URL> collectCssResources(final Context context, URL entryUrl, File file, Set<URL> visited) {
        Set<URL> savedStylesheets = new HashSet<URL>();
        if (context == null) {
            return savedStylesheets;
        }
        if (file == null) {
            return savedStylesheets;
        }
        Set<URL> results;
        try {
            InputStream in = new FileInputStream(file);
            try {
                results = parseCssUrls(entryUrl, in);
            } finally {
                IOUtil.close(in);
            }
            for (URL url : results) {
                // getFile() keeps the query, so "a.css?v=2" is not followed here, while any path
                // merely ending in "css" is. A stylesheet already met in this walk is not
                // followed again, so stylesheets that import each other end.
                if (!url.getFile().endsWith("css") || !visited.add(url)) {
                    continue;
                }
                // This name is the key that preloadCss and preloadCssList recompute later to find
                // the saved stylesheet.
                String fileName = DigestUtil.md5Hex(url.toString());
                String destDir = FileUtil.getRootFile(context) + File.separator;
                DebugLogger.debug("download css file url:" + url.toString());
                File cssFile = DownloadWorker.getInstance().download(destDir, fileName, url);
                // When the download returns null, the stylesheet is neither recorded nor parsed.
                if (cssFile == null) {
                    continue;
                }
                savedStylesheets.add(url);
                // The stylesheet's own URL becomes the base, so its relative references resolve
                // against its location, not the page's.
                Set<URL> subResults = collectCssResources(context, url, cssFile, visited);
                savedStylesheets.addAll(subResults);
            }
        } catch (Exception e) {
            DebugLogger.error("preLoadCss error", e);
        }
        return savedStylesheets;
    }

    /// 分析css 文件 获取引用的图片和css连接
    public static Set<URL> parseCssUrls(URL entryUrl, InputStream content) throws Exception {
        // The whole stream is read into memory and decoded as UTF-8 whatever the file declares.
        byte[] bytes = IOUtil.readInputStream(content);
        String string = new String(bytes, "utf-8");

        Set<URL> results = extractUrls(entryUrl, string);
        return results;
    }

    // 匹配合法资源的URL
    private static Set<URL> extractUrls(URL url, String string) {
        if (TextUtils.isEmpty(string)) {
            return new HashSet<URL>();
        }

        Set<URL> urlsToSkip = new HashSet<URL>();
        // The skip set is built first, with no skip set of its own, so it filters the matches of
        // all three resource patterns.
        collectMatches(url, string, noPreloadPattern, urlsToSkip, null);

        // Insertion order follows the patterns, so link hrefs come before src values and then
        // url() values, and a URL matched twice is kept once.
        Set<URL> results = new LinkedHashSet<URL>();
        for (int i = 0, length = resourcePatterns.length; i < length; i++) {
            collectMatches(url, string, resourcePatterns[i], results, urlsToSkip);
        }
        return results;
    }

    private static void collectMatches(URL url, String content, Pattern pattern, Set<URL> urlsToAdd, Set<URL> urlsToSkip) {
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String found = matcher.group(1);

            if (found == null) {
                continue;
            }
            found = found.trim();

            if (found.startsWith("data:")) {
                // 如果是base64编码的 直接跳过
                continue;
            }

            // Drops the fragment, so "img/a.png#top" becomes "img/a.png" and both forms collapse
            // into one URL.
            int queryOffset = found.indexOf('#');
            if (queryOffset != -1) {
                // 去掉链接中'#'号之后的部分
                found = found.substring(0, queryOffset);
            }
            URL resourceUrl;
            try {
                resourceUrl = new URL(url, found);
                if (urlsToSkip != null) {
                    if (urlsToSkip.contains(resourceUrl)) {
                        continue;
                    }
                }
                urlsToAdd.add(resourceUrl);
            } catch (MalformedURLException e) {
                DebugLogger.error("create url error", e);
            }
        }
    }

    /**
     * 预加载css的逻辑
     * 首先加载主页面 url, 然后从主页面中分析出 css 文件和图片文件 加载css文件,直到css文件中所有的 css , 图片url 全部加载
     * 获取css文件中所有css url,img url 并加载
     */
    public static void preloadCss(final Context context, String plc,
                                  String corUrl, PreCacheManager.ReadyCallback callback) throws Exception {
        String fileName = DigestUtil.md5Hex(corUrl);
        String destDir = FileUtil.getRootFile(context) + File.separator;
        DebugLogger.debug("download resourceUrl:" + corUrl);
        String cachePath = FileUtil.getCachePath(context, corUrl); // 从cache文件中取
        boolean hasCache = !TextUtils.isEmpty(cachePath);
        File cssFile;
        // With a cache path the file is assumed to be at destDir/fileName without a download. If
        // the download returns null, collectCssResources gets null and returns an empty set.
        if (hasCache) {
            DebugLogger.debug(corUrl + " file exits use cahce");
            cssFile = new File(destDir, fileName);
        } else { // 下载主页面
            cssFile = DownloadWorker.getInstance().download(destDir, fileName, corUrl);
        }
        // 首先添加主页面url, 然后下载主页面资源,解析出二级资源
        Set<URL> urlsToDownload = new HashSet<URL>();
        // The page URL is added so its own file is parsed below, and its direct references join
        // the resource set.
        urlsToDownload.add(new URL(corUrl));
        DebugLogger.debug("download css for url:" + corUrl);
        Set<URL> subs = collectCssResources(context, new URL(corUrl), cssFile, new HashSet<URL>());
        urlsToDownload.addAll(subs); // 解析出二级资源

        Set<URL> pageResourceSet = new HashSet<URL>();
        for (URL urls : urlsToDownload) {
            DebugLogger.debug("get res url for file:" + urls.toString());
            String resDigest = DigestUtil.md5Hex(urls.toString());
            String resDir = FileUtil.getRootFile(context) + File.separator;
            File resFile = new File(resDir, resDigest);
            // Files missing on disk are skipped without notice. The result holds every reference,
            // including stylesheets saved by the walk above.
            if (resFile.exists()) {
                InputStream inputStream = new FileInputStream(resFile);
                try {
                    Set<URL> results = parseCssUrls(urls, inputStream);
                    pageResourceSet.addAll(results); // 解析二级资源的url
                } finally {
                    IOUtil.close(inputStream);
                }
            }
        }
        // 二级资源下载
        PreCacheManager.getInstance().reset();
        // The manager is reset just before this call, so only this page's resources are queued.
        // The callback is set only when it is not null, and startTask runs after the URLs and
        // callback are in place.
        PreCacheManager.getInstance().addUrls(pageResourceSet);

        if ((null != callback)) {
            PreCacheManager.getInstance().setCallback(callback);
        }

        PreCacheManager.getInstance().startTask(context, plc);
    }

    /**
     * Repeats the preloadCss steps for each non-empty URL and queues the union of their resources
     * under placement plc. The page URLs themselves are not queued, only what the pages and their
     * stylesheets reference.
     */
    public static void preloadCssList(final Context context, String plc,
                                      List<String> urls, PreloadManager.UrlListener listener) throws Exception {
        Set<URL> urlsToDownload = new HashSet<URL>();
        for (String cUrl : urls) {
            if (TextUtils.isEmpty(cUrl)) {
                continue;
            }
            String fileName = DigestUtil.md5Hex(cUrl);
            String destDir = FileUtil.getRootFile(context) + File.separator;
            DebugLogger.debug("download resourceUrl:" + cUrl);
            String cachePath = FileUtil.getCachePath(context, cUrl);
            boolean hasCache = !TextUtils.isEmpty(cachePath);
            File cssFile;
            if (hasCache) {
                // 从cache文件中取
                DebugLogger.debug(cUrl + " file exits use cahce");
                cssFile = new File(destDir, fileName);
            } else {
                // 先下载网页的资源
                cssFile = DownloadWorker.getInstance().download(destDir, fileName, cUrl);
            }

            Set<URL> lastUrls = new HashSet<URL>();
            lastUrls.add(new URL(cUrl)); // 添加
            DebugLogger.debug("download css for url:" + cUrl);
            // Each page gets a fresh visited set, so a stylesheet shared by two pages is walked
            // again for each of them.
            Set<URL> subs = collectCssResources(context, new URL(cUrl), cssFile, new HashSet<URL>());
            lastUrls.addAll(subs); // 解析出二级资源

            Set<URL> pageResourceSet = new HashSet<URL>();
            for (URL lastUrl : lastUrls) {
                DebugLogger.debug("get res url for file:" + lastUrl.toString());
                String lastDigest = DigestUtil.md5Hex(lastUrl.toString());
                String resDir = FileUtil.getRootFile(context) + File.separator;
                File resFile = new File(resDir, lastDigest);
                if (resFile.exists()) {
                    InputStream inputStream = new FileInputStream(resFile);
                    try {
                        Set<URL> results = parseCssUrls(lastUrl, inputStream);
                        pageResourceSet.addAll(results); // 解析二级资源的url
                    } finally {
                        IOUtil.close(inputStream);
                    }
                }
            }
            // 二级资源下载
            urlsToDownload.addAll(pageResourceSet);
        }

        // Removing the placement first replaces any earlier queue for plc, and the listener is
        // registered before startTask begins the downloads.
        PreloadManager.getInstance().removePlacement(plc);
        PreloadManager.getInstance().addUrls(plc, urlsToDownload);
        if ((null != listener)) {
            PreloadManager.getInstance().putListener(plc, listener);
        }
        PreloadManager.getInstance().startTask(context, plc);
    }
}
