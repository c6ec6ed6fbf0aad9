/*
 * Downloads a URL to a file on an RxJava io thread, using one shared OkHttpClient. The body
 * streams into a sibling .tmp file, and progress percentages go straight to the listener on that
 * thread. Only after a successful rename to the target path is completion posted to the main
 * thread through MAIN_HANDLER. Disposing the Disposable cancels the OkHttp call, which makes the
 * blocking read fail and removes the temp file.
 */
package com.zenvirix.datamanager;

import android.os.Handler;
import android.os.Looper;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 公共的数据请求：文件下载
 */
public class BaseDataManager {
    private static OkHttpClient client;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Lazily builds one client that all downloads share; synchronized so that concurrent first
     * calls create only one.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * 下载文件
     *
     * @see #downloadFile(String, String, HHSoftDownloadListener, HHSoftCallBack)
     */
    public static void downloadFile(String url, String filePath, HHSoftDownloadListener listener) {
        downloadFile(url, filePath, listener, null);
    }

    /**
     * 下载文件到指定路径：进度在下载线程回调，完成和失败在主线程回调；
     * 先写入临时文件，下载完整后再改成目标文件名
     *
     * @param url                文件地址
     * @param filePath           保存路径
     * @param listener           下载监听
     * @param disposableCallBack 回调这次下载的Disposable，dispose后取消下载且不再回调；可以为null
     */
    public static void downloadFile(String url, String filePath, HHSoftDownloadListener listener, HHSoftCallBack disposableCallBack) {
        Disposable disposable = Observable.<Integer>create(emitter -> {
            File file = new File(filePath);
            File tempFile = new File(filePath + ".tmp");
            Call call = client().newCall(new Request.Builder().url(url).build());
            // Disposing cancels the call, and the read then throws IOException. The catch deletes
            // the temp file, and tryOnError drops the error because the emitter is already
            // disposed.
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // contentLength is -1 when the server sends no length, so in that case no progress
                // events fire.
                long total = body.contentLength();
                long current = 0;
                int lastProgress = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tempFile)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                        current += length;
                        if (total > 0) {
                            // Only changed percentages are emitted: for 20000 bytes, reads of
                            // 8192, 8192 and 3616 give 40, 81 and 100.
                            int progress = (int) (current * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                emitter.onNext(progress);
                            }
                        }
                    }
                    out.flush();
                }
                // The old file is removed first so the rename can replace it; a failed rename
                // becomes an IOException like any other failure.
                if (file.exists()) {
                    file.delete();
                }
                if (!tempFile.renameTo(file)) {
                    throw new IOException("rename failed: " + filePath);
                }
                emitter.onComplete();
            } catch (IOException e) {
                tempFile.delete();
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(listener::onProgress,
                        e -> MAIN_HANDLER.post(() -> listener.onError(e.getMessage())),
                        () -> MAIN_HANDLER.post(listener::onCompleted));
        // Handed over right after subscribing, on the calling thread, before the download has
        // finished.
        if (disposableCallBack != null) {
            disposableCallBack.callBack(disposable);
        }
    }
}
