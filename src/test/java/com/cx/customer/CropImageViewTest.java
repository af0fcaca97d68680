package com.cx.customer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.cx.customer.view.crop.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics let the crop's pixels be read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    @Test
    public void theCropIsTheFramedPartAtTheAskedSizeAndFollowsADrag() {
        // left half red, right half blue
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // The last two arguments set the crop size, checked as 50 × 50 below.
        view.setDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), picture), 50, 50);

        Bitmap crop = view.getCropImage();
        assertEquals(50, crop.getWidth());
        assertEquals(50, crop.getHeight());
        // the square frame covers the middle of the picture: red on the left, blue on the right
        assertEquals(Color.RED, crop.getPixel(5, 25));
        // Pixel x 45 lies right of the crop's middle; its colour shows which half of the picture
        // the frame covers.
        assertEquals(Color.BLUE, crop.getPixel(45, 25));

        // dragging the picture right as far as it goes brings its red left edge under the frame
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 390, 200, 0));
        crop = view.getCropImage();
        // The right side of the crop is now red too, so the whole frame lies within the picture's
        // left half.
        assertEquals(Color.RED, crop.getPixel(45, 25));
    }
}
