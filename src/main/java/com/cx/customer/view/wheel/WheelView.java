/*
 * Draws a vertical picker of the adapter's rows around currentItem and turns touch drags and
 * flings into changes of currentItem. onTouchEvent adds the finger's movement to scrollingOffset
 * and turns each whole item height into a setCurrentItem call. onDraw lays out up to seven cached
 * row views, shifted by that offset. setCurrentItem is the only place that assigns currentItem: it
 * clamps the index, zeroes the offset and notifies the listeners.
 */
package com.cx.customer.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.cx.customer.view.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: it shows the adapter's items around the current one, a drag or fling moves the
 * current item, and the listeners hear each change.
 */
public class WheelView extends View {

    /**
     * Five rows fill the view's height: getItemHeight divides by this number and onMeasure
     * multiplies by it.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    /**
     * Pixel shift of the drawn rows from their rest position, positive when dragged down. After
     * each move it stays smaller than one item height, and setCurrentItem resets it to 0.
     */
    private int scrollingOffset;
    private boolean drawShadows = true;
    private Drawable centerDrawable, foreground;
    /**
     * Seven slots: the five visible rows plus one above and one below, so rows partly dragged into
     * view still get drawn. Slot k holds the view for currentItem + k - 3.
     */
    private final View[] cachedViews = new View[VISIBLE_ITEMS + 2];
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private float lastY;
    /**
     * Obtained on the first event of a gesture and recycled when the gesture ends.
     */
    private VelocityTracker velocityTracker;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foreground = getResources().getDrawable(resource);
        invalidate();
    }

    public void setCenterDrawable(int resource) {
        centerDrawable = getResources().getDrawable(resource);
        invalidate();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Drops the cached views so rows built by the previous adapter are not reused. currentItem
        // keeps its value.
        for (int i = 0; i < cachedViews.length; i++) {
            cachedViews[i] = null;
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to index, kept within the adapter's items; listeners hear the change.
     */
    public void setCurrentItem(int index, boolean animated) {
        // With no adapter or no items the call does nothing, so currentItem keeps its value and
        // listeners hear nothing.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamps the index. With 10 items, 12 becomes 9 and -1 becomes 0.
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        // Zeroing the offset snaps the rows to rest. onTouchEvent relies on this and puts the
        // leftover offset back after its call.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener may add listeners during its callback without
            // disturbing the loop.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemHeight() {
        // Example: a view 250 px high gives 50 px rows. Before layout, or under 5 px, the division
        // gives 0 and a 40 dp default is used instead.
        int height = getHeight() / VISIBLE_ITEMS;
        return height > 0 ? height : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the first layout getHeight is 0, so the wanted height is five 40 dp rows, which
        // resolveSize fits to the parent's spec.
        int height = resolveSize(VISIBLE_ITEMS * getItemHeight(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        int itemHeight = getItemHeight();
        // Top of the middle row. With height 250 and row height 50 it is 100, and row i is drawn
        // at 100 + 50·i plus the offset.
        int centerTop = (getHeight() - itemHeight) / 2;
        // half is 3, so i runs from -3 to 3 and slot runs from 0 to 6, matching cachedViews.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int slot = i + half;
            View view = adapter.getItem(currentItem + i, cachedViews[slot], null);
            // The adapter returns null for indices before the first or after the last item. Those
            // rows stay blank and their slot keeps its old view.
            if (view == null) {
                continue;
            }
            cachedViews[slot] = view;
            // Each row view is measured and laid out here on every frame, to the wheel's width and
            // one row's height, before it is drawn.
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, centerTop + i * itemHeight + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
            centerDrawable.draw(canvas);
        }
        if (drawShadows && foreground != null) {
            foreground.setBounds(0, 0, getWidth(), getHeight());
            foreground.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go elsewhere while the wheel is disabled or has no
        // adapter.
        if (!isEnabled() || adapter == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps an enclosing parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += (int) (event.getY() - lastY);
                lastY = event.getY();
                // Integer division truncates toward zero. With 50 px rows, an offset of 120 gives
                // 2 items and a rest of 20, so currentItem falls by 2. An offset of -70 gives -1
                // and a rest of -20, so currentItem rises by 1.
                int items = scrollingOffset / itemHeight;
                if (items != 0) {
                    int rest = scrollingOffset - items * itemHeight;
                    setCurrentItem(currentItem - items);
                    // setCurrentItem zeroed the offset, so the part of a row left over is put back
                    // to keep the rows under the finger.
                    scrollingOffset = rest;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Adds a quarter of the velocity, in px per second, to the offset. At 400 px/s
                // with an offset of 20 that is 120, which over 50 px rows rounds to 2 items.
                float flung = velocityTracker.getYVelocity() / 4 + scrollingOffset;
                velocityTracker.recycle();
                // Cleared so the next gesture obtains a fresh tracker.
                velocityTracker = null;
                setCurrentItem(currentItem - Math.round(flung / itemHeight));
                break;
        }
        return true;
    }
}
