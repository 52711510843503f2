/*
 * Animates a set of FloatBubble objects on a custom view. Each frame, onDraw asks every bubble to
 * update and then draw itself. While running is true and the list is not empty, it schedules the
 * next frame 20 ms later. start and gaining window focus resume the loop, losing focus pauses it,
 * and stop ends it by emptying the list.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BubbleView extends View {

    private List bubbles = new ArrayList<>();
    int bubbleSpeed;
    private boolean running;

    public BubbleView(final Context context) {
        super(context);
        createBubbles(6);
    }

    private void createBubbles(int count) {
        bubbles.clear();
        for (int i = 0; i < 6; i++) {
            // Each bubble gets this view, so it can read the view's state such as bubbleSpeed.
            bubbles.add(new FloatBubble(this));
        }
    }

    public void stop() {
        running = false;
        bubbles.clear();
    }

    public void setBubbleSpeed(int bubbleSpeed) {
        this.bubbleSpeed = bubbleSpeed;
    }

    public void start() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        Iterator iterator = bubbles.iterator();
        while (iterator.hasNext()) {
            FloatBubble bubble = (FloatBubble) iterator.next();
            bubble.update();
            bubble.draw(canvas);
        }
        // Rescheduling only while running lets a pause end the loop after the current frame. An
        // emptied list also ends it, even if focus later sets running again.
        if (running && !bubbles.isEmpty()) {
            postInvalidateDelayed(20);
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        if (hasWindowFocus) {
            running = true;
            invalidate();
        } else {
            running = false;
        }
    }
}
