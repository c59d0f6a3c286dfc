/*
 * Loads a URL's bytes, serving them from a file on disk when one exists and otherwise downloading
 * them once and saving them for later calls. Each URL maps to one file named by the MD5 hex of the
 * URL, inside FileUtil.getRootFile(context). load checks that file first; if it is missing,
 * download runs the HTTP fetch through LoadExecutor, then saves the bytes and reports them. The
 * outcome reaches the LoadCallback, which may be null.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileCache {

    public static FileCache getInstance() {
        return instance;
    }

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final FileCache instance = new FileCache();

    public interface LoadCallback{
        void onError(String msg);
        void onSuccess(byte[] resource);
    }

    /**
     * A disk hit calls onSuccess right away on the caller's thread. A miss calls back later from
     * the runnable given to LoadExecutor, so callers must handle either timing.
     */
    public void load(final Context context, final String url, final LoadCallback callback){
        //1 从本地文件中read
        byte[] buffer  = readFromFile(context,url);
        if(buffer == null){
            //2 从网络下载
            try {
                download(context,url,callback);
            } catch (Throwable throwable) {
                if(callback != null){
                    callback.onError(throwable.getMessage());
                }
                DebugLogger.error("load Bitmap error",throwable);
            }
        }else {
            if (callback != null) {
                callback.onSuccess(buffer);
            }
        }
    }

    /**
     * Exceptions inside the runnable reach onError and are not thrown to load.
     */
    private void download(final Context context, final String url, final LoadCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    //打开输入流，以便从服务器获取数据
                    conn.setDoInput(true);
                    //设置是否使用缓存
                    conn.setUseCaches(true);

                    //设置超时时间
                    conn.setConnectTimeout(300 * 100);

                    // Set before connect() as the existing comment requires: the connect timeout
                    // above is 300 * 100 = 30000 ms and this read timeout is 600 * 100 = 60000 ms.
                    conn.setReadTimeout(600 * 100);

                    //连接，从上述url.openConnection()至此的配置必须要在connect之前完成
                    conn.connect();
                    // Only status 200 counts as success; any other code, such as 204 or 404, goes
                    // to onError with the code and message.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                        IOUtil.copy(is, baos);
                        is.close();
                        conn.disconnect();
                        byte[] buffer = baos.toByteArray();
                        // The file is written before onSuccess, so a later load of the same URL is
                        // served from disk.
                        saveToFile(context,buffer,url);
                        if (callback != null) {
                            callback.onSuccess(buffer);
                        }
                    }else{
                        if (callback != null) {
                            final String msg = String.format("response error %s", conn.getResponseCode() + " " + conn.getResponseMessage());
                            callback.onError(msg);
                        }
                    }
                }catch (Exception e){
                    DebugLogger.debug("cl " + e.toString() );
                    if(callback != null){
                        callback.onError(String.format("response error %s", e.toString()));
                    }
                }finally {
                    // Runs on every path, including the non-200 branch, which does not disconnect
                    // itself.
                    IOUtil.close(conn);
                }
            }
        };

        // If the task cannot be scheduled, the caller gets onError("execute error").
        try {
            LoadExecutor.execute(runnable);
        } catch (Exception e) {
            DebugLogger.debug("load execute error " +e.toString());
            if(callback != null){
                callback.onError("execute error");
            }
        }
    }

    private void saveToFile(Context context, byte[] buffer, String url) {
        // Both save and read hash the URL the same way, so the two methods agree on the file.
        String fileName = DigestUtil.md5Hex(url);
        File file = new File(FileUtil.getRootFile(context),fileName);
        IOUtil.cacheFile(file, buffer);
    }

    private byte[] readFromFile(Context context, String url) {
        String fileName = DigestUtil.md5Hex(url);
        File file = new File(FileUtil.getRootFile(context),fileName);
        // Only existence is checked: any file already at that path counts as a hit.
        if(file.exists()){
            return IOUtil.toBytes(file);
        }else {
            return null;
        }
    }

}
