/*
 * Bitmap helpers for decoding a content URI at a bounded size and for cutting a bitmap into a
 * circle. getSizeBitmap opens the URI twice: the first pass reads only the dimensions, and the
 * second decodes with a power-of-two sample size. Any size still above the bound is then scaled
 * exactly.
 */
package com.cx.customer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;

import java.io.InputStream;

public class BitmapUtil {

    /**
     * Decodes the picture at uri, scaled down so that its longer side is at most maxSide.
     */
    public static Bitmap getSizeBitmap(Context context, Uri uri, int maxSide) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the width and height, not the pixels.
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            FileUtil.close(in);
        }
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Keeps doubling while the halved side would still reach maxSide. For side 4000 and
        // maxSide 1000: 1→2 (2000≥1000), 2→4 (1000≥1000), then it stops since 500<1000, giving a
        // decoded side of about 1000.
        while (side / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        in = context.getContentResolver().openInputStream(uri);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            FileUtil.close(in);
        }
        // A failed decode is returned as null. A bitmap already within the bound is returned
        // without scaling.
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSide) {
            return bitmap;
        }
        // For example, 1200×900 with maxSide 1000 gives a scale of 0.833 and an output of
        // 1000×750.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * The largest centred circle of the bitmap, transparent around it.
     */
    public static Bitmap getCircleBitmap(Bitmap source) {
        // The square's side is the shorter side of the source.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Shifts the source so its centre square lines up with the result. For 300×200, size is
        // 200 and the x offset is -50.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
