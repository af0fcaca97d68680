/*
 * Downloads audio files over HTTP into an "audio/" folder under FileUtil.getDirPath. A file
 * already on disk is reused when its length matches the expected size. A singleton owns a Handler
 * through which the worker thread posts results back. doGetAudio wraps get for a reply and keeps
 * that reply in the public downloadList while its download is in flight. get checks for a cached
 * copy and otherwise starts one thread per download, which streams the body in 1 KB reads and
 * reports through DownCallBack status codes.
 */
package com.cx.customer.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.cx.customer.CXApplication;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.DownloadModel;
import com.cx.customer.model.response.MyJiachiListResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpDownUtil{
    /**
     * Created when the class loads, so the Handler below takes the looper of whichever thread
     * first touches this class; that thread must have a looper.
     */
    private static HttpDownUtil mInstance=new HttpDownUtil();
    /**
     * Replies currently downloading through doGetAudio; entries are added on the caller's thread
     * and removed in the wrapped callback.
     */
    public static List<MyJiachiListResponse.ReplyModel> downloadList=new ArrayList<MyJiachiListResponse.ReplyModel>();
    private Context mContext=CXApplication.getInstance();

    private HttpDownUtil() {
    }

    public static HttpDownUtil getInstance() {
        return mInstance;
    }

    /**
     * Builds a DownloadModel from the reply's audio URL and file size. Status 2 keeps the reply in
     * the list; status 1 or 3 removes it before the caller's callback runs.
     */
    public void doGetAudio(final MyJiachiListResponse.ReplyModel replyModel,final DownCallBack callback){
        DownloadModel downloadModel=new DownloadModel();
        downloadModel.downloadStatus = 0;
        downloadModel.fileLength = replyModel.audio_filesize;
        downloadModel.url=replyModel.audio;
        // The reply is added here and removed when its download ends, done or failed.
        downloadList.add(replyModel);
        get(downloadModel,new DownCallBack() {
            @Override
            public void callback(int status, String filePath) {
                if (status != 2) {
                    downloadList.remove(replyModel);
                }
                callback.callback(status, filePath);
            }
        });
    }

    /**
     * status 1 means done with filePath, 2 means started, 3 means failed; all are delivered
     * through mHandler except the invalid-input and unmounted-storage cases.
     */
    public interface DownCallBack {
        void callback(int status,String filePath);
    }

    /**
     * Bound to the looper of the thread that constructs the singleton; the worker thread posts its
     * results here.
     */
    Handler mHandler = new Handler();

	/**
	 * Requires a non-null model with a non-empty url. fileName is the text after the last "/", so
	 * ".../a/b.mp3" gives "b.mp3", and any query string in the URL stays part of the name.
	 */
	public void get(final DownloadModel model,final DownCallBack callback) {
        if(model!=null && !TextUtils.isEmpty(model.url)){
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                final String model_url = model.url;
                final String fileName = model_url.substring(model_url
                        .lastIndexOf("/") + 1);
                final String filePath = FileUtil.getDirPath() + "audio/";

                File filePre = new File(filePath+fileName);

                // A cached file counts only if its byte length equals fileLength exactly; any
                // other file is downloaded again and overwritten, since append is false.
                if (filePre.exists() && filePre.length()==model.fileLength) {
                    model.filePath = filePath + fileName;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(1, model.filePath);
                            downloadList.remove(model);
                        }
                    });
                    return;
                }else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL(model.url);
                                HttpURLConnection conn = (HttpURLConnection) url
                                        .openConnection();
                                conn.connect();
                                int length = conn.getContentLength();
                                InputStream is = conn.getInputStream();

                                File file = new File(filePath);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                FileOutputStream fos = new FileOutputStream(new File(
                                        filePath, fileName),false);
                                int count = 0, numread = 0;
                                byte buf[] = new byte[1024];

                                // Status 2 is posted once the connection and the output file are
                                // ready, before any bytes are read.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.callback(2, "");
                                    }
                                });
                                do {
                                    // Cancellation is checked before each read. After this break
                                    // no callback is posted, and the bytes already written stay in
                                    // the file.
                                    if (model.isCancelDown){
                                        downloadList.remove(model);
                                        break;
                                    }
                                    numread = is.read(buf);
                                    count += numread;
                                    // read returns -1 at end of stream, which marks the download
                                    // as complete.
                                    if (numread <= 0) {
                                        model.filePath = filePath + fileName;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.callback(1, model.filePath);
                                                downloadList.remove(model);
                                            }
                                        });
                                        break;
                                    }

                                    fos.write(buf, 0, numread);
                                } while (true);
                                fos.close();
                                is.close();
                            } catch (Exception e) {
                                LogManager.LogShow(e);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.callback(3, "");
                                        downloadList.remove(model);
                                    }
                                });
                            }
                        }
                    }).start();
                }
            } else {
                callback.callback(3, "");
            }
        }else{
            // Runs synchronously on the caller's thread, unlike the other callbacks, as does an
            // unmounted external storage above.
            callback.callback(3, "");
        }
	}
}
