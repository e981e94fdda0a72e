// Stand-in for the sticker library's StickerView, which is not served here: a small working
// sticker view with the two names the editor calls, d(Sticker) to add one and a(boolean) to lock.
// Written for this project, not taken from the library.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws its stickers in the order added and, unlocked, a border round the current one. A finger
 * on a sticker drags it and two fingers scale it. Locked, it draws no border and lets touches
 * through to what lies below.
 */
public class StickerView extends View {

    private final ArrayList<Sticker> stickers = new ArrayList<Sticker>();
    private final Paint borderPaint = new Paint();
    private Sticker current;
    private boolean locked;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public StickerView(Context context, AttributeSet attrs) {
        // A plain View here; the library's StickerView is a FrameLayout.
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Locks the view (true) or unlocks it (false). */
    public void a(boolean lock) {
        locked = lock;
        invalidate();
    }

    /** Adds the sticker in the middle of the view, fitted inside it, as the current one. */
    public void d(Sticker sticker) {
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    private RectF bounds(Sticker sticker) {
        RectF rect = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.matrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (!locked && current != null) {
            // Only a border; the library also draws its corner icons, such as delete and zoom,
            // round the current sticker.
            canvas.drawRect(bounds(current), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The topmost sticker under the finger becomes the current one
                current = null;
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                    if (bounds(stickers.get(i)).contains(event.getX(), event.getY())) {
                        current = stickers.get(i);
                    }
                }
                invalidate();
                if (current == null) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on dragging with a finger that stays
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    float scale = span / lastSpan;
                    // Two fingers only scale here; the library rotates the sticker with them as
                    // well.
                    current.matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastSpan = span;
                } else {
                    current.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                invalidate();
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
