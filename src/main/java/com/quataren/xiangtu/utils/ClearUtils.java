/*
 * Measures and deletes a cache directory. getCacheSize sums file lengths on an AsyncTask and
 * writes a KB or MB label into a TextView; clear deletes the tree on a plain thread, then posts a
 * message to a Handler that either resets the label or shows a success toast. The last measured
 * size is shared through the size field, which clear reads to skip clearing when nothing was
 * measured. clearTask cancels a measurement that has not finished.
 */
package com.quataren.xiangtu.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

import java.io.File;

/**
 * 描述 清除缓存内部类（单例）
 */
public class ClearUtils {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ClearUtils clearUtils;
    /**
     * Last measured size, in KB, or in MB after onPostExecute converts it. clear treats 0 as
     * nothing to delete, and only the handler's TextView branch sets it back to 0.
     */
    private float size = 0f;
    /**
     * Latest size calculation, kept so that clearTask can cancel it.
     */
    private AsyncTask<Void, Void, Long> clearTask;
    private Dialog dialog;
    private final int CLEAR = 0;
    public static ClearUtils getInstance() {
        if (clearUtils == null) {
            clearUtils = new ClearUtils();
        }
        return clearUtils;
    }

    public void getCacheSize(String path, TextView sizeTextView, Context context) {

        Log.i("cyb", "缓存getCacheSize==");
        clearTask = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // Integer division truncates: 1,500 bytes gives 1 KB, and anything under 1,024
                // bytes gives 0, which later makes clear report nothing to remove.
                return getSize(path) / 1024;  //kb
            }

            @Override
            protected void onPostExecute(Long aLong) {
                super.onPostExecute(aLong);
                if (isCancelled()) {
                    return;
                }
                size = aLong;

                String showSize;
                // Example: 3,145,728 bytes becomes 3,072 KB, then 3.00 plus the Mb string; 512,000
                // bytes becomes 500 KB and shows "500.00" plus the kb string.
                if (size >= 1024) {
                    size = size/1024;
                    showSize = String.format("%.2f", new Float(size)) + context.getString(R.string.Mb);
                } else {
                    showSize = String.format("%.2f", new Float(size)) + context.getString(R.string.kb);
                }

                Log.i("cyb", "缓存大小 showSize==" + showSize);
                sizeTextView.setText(showSize);

            }
        };
        clearTask.execute();

    }

    public void clearTask() {
        if (null != clearTask) {
            if (!clearTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                clearTask.cancel(true);
            }
        }
    }

    public void clear(final String path,final TextView sizeTextView,final Context context,boolean is_show) {
        //size == 0说明缓存大小为0，没有清除的必要
        if (size == 0  && is_show) {
            HHSoftTipUtils.getInstance().showToast(context,R.string.no_clear);
            return;
        }

        // With is_show false the zero check above is skipped, so a silent clear runs even when
        // size is 0.
        HHSoftTipUtils.getInstance().showProgressDialog(context,R.string.clearing);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // message.obj carries the TextView when is_show is true and the Context otherwise;
                // the handler tells the two apart by trying the TextView cast.
                deleteFile(path);
                sizeTextView.setTag(context);
                Message message=handler.obtainMessage();
                message.what=CLEAR;
                if (is_show){
                    message.obj = sizeTextView;
                }else {
                    message.obj = context;
                }

                handler.sendMessage(message);

            }
        }).start();

    }

    /**
     * Recursively adds up file lengths under path; a missing path, or a directory whose listFiles
     * returns null, adds 0.
     */
    private long getSize(String path) {
        File dir = new File(path);
        long fileSize = 0;
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        fileSize += getSize(files[i].getAbsolutePath());
                    }
                }
            } else {
                fileSize += dir.length();
            }
        }
        return fileSize;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this singleton, so the
     * first getInstance call must happen on the main thread for these UI updates to run there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            super.handleMessage(msg);
            if (dialog!=null) {
                dialog.dismiss();
            }
            switch (msg.what){
                case CLEAR:
                    try {
                        // When obj holds a Context, this cast throws ClassCastException and the
                        // catch shows the success toast instead; only this TextView path resets
                        // size to 0.
                        TextView sizeTextView= (TextView) msg.obj;
                        sizeTextView.setText(R.string.size_zero);
                        size=0;
                    }catch (Exception e){
                        Context context= (Context) msg.obj;
                        HHSoftTipUtils.getInstance().showToast(context,R.string.clear_success);

                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Children are deleted before their directory because File.delete fails on a directory that is
     * not empty; the directory at path itself is removed last.
     */
    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files != null) {
                    for (File file1 : files) {
                        deleteFile(file1.getAbsolutePath());
                    }
                }
                file.delete();
            }
        }
    }
}
