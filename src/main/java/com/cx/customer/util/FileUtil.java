package com.cx.customer.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.cx.customer.common.log.LogManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil {

    /**
     * Serializes obj to path; a null obj deletes the file.
     */
    public static void writeObjectToFile(String path, Object obj) {
        File file = new File(path);
        if (obj == null) {
            file.delete();
            return;
        }
        file.getParentFile().mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(obj);
        } catch (Exception e) {
            LogManager.LogShow(e);
        } finally {
            close(out);
        }
    }

    /**
     * The object stored at path, or null when there is none or it can't be read.
     */
    public static Object readObjectFromFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            LogManager.LogShow(e);
            return null;
        } finally {
            close(in);
        }
    }

    public static void writeImage(Bitmap bitmap, String path, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            LogManager.LogShow(e);
        } finally {
            close(out);
        }
    }

    /**
     * Closes the stream if there is one; a failure to close is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                LogManager.LogShow(e);
            }
        }
    }

    public static String getDirPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/cx_customer/";
    }
}
