package com.cx.customer.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.cx.customer.common.log.LogManager;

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
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
        } catch (Exception e) {
            LogManager.LogShow(e);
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
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            LogManager.LogShow(e);
            return null;
        }
    }

    public static void writeImage(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            LogManager.LogShow(e);
        }
    }

    public static String getDirPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/cx_customer/";
    }
}
