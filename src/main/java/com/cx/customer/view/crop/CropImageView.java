package com.cx.customer.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture under a fixed frame of the asked aspect; the user drags the picture within the
 * frame, and getCropImage returns the framed part at the asked size.
 */
public class CropImageView extends View {

    private Drawable drawable;
    private int cropW, cropH;
    private final RectF frame = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private float lastX, lastY;
    private boolean placed;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
    }

    public void setDrawable(Drawable drawable, int cropW, int cropH) {
        this.drawable = drawable;
        this.cropW = cropW;
        this.cropH = cropH;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        placed = false;
        place();
        invalidate();
    }

    /**
     * Fits the frame in the view and scales the picture to cover the frame, centred.
     */
    private void place() {
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || placed) {
            return;
        }
        float margin = getWidth() / 20f;
        float scale = Math.min((getWidth() - 2 * margin) / cropW, (getHeight() - 2 * margin) / cropH);
        float w = cropW * scale, h = cropH * scale;
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        float fit = Math.max(w / dw, h / dh);
        matrix.setScale(fit, fit);
        matrix.postTranslate(frame.centerX() - dw * fit / 2, frame.centerY() - dh * fit / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placed = false;
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        place();
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    /**
     * Moves the picture, kept so that it still covers the whole frame.
     */
    private void moveBy(float dx, float dy) {
        if (drawable == null) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(image);
        dx = Math.max(frame.right - image.right, Math.min(frame.left - image.left, dx));
        dy = Math.max(frame.bottom - image.bottom, Math.min(frame.top - image.top, dy));
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * The part of the picture inside the frame, at cropW x cropH.
     */
    public Bitmap getCropImage() {
        place();
        Bitmap bitmap = Bitmap.createBitmap(cropW, cropH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix toCrop = new Matrix(matrix);
        toCrop.postTranslate(-frame.left, -frame.top);
        toCrop.postScale(cropW / frame.width(), cropH / frame.height());
        canvas.concat(toCrop);
        drawable.draw(canvas);
        return bitmap;
    }
}
