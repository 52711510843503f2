/*
 * Animates one translucent bubble that rises while swinging left and right around the view's
 * horizontal center. The owning BubbleView supplies its size, context and a bubbleSpeed value.
 * Each frame, update counts down a start delay and then advances the rise and sway. draw paints
 * the circle and calls reset to re-randomize the bubble once it has risen far enough relative to
 * that value. All sizes and speeds pass through SdkHelper scaling calls.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

import java.util.Random;

final class FloatBubble {

    private BubbleView view;
    private Paint paint;

    private boolean movingLeft;
    private long delayFrames;
    private int viewHeight;
    private int fallSpeed;
    private int centerX;
    private int swayRange;
    private int swaySpeed;
    private int level;
    private int radius;
    private int yOffset;

    public FloatBubble(BubbleView floatView) {
        this.view = floatView;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(0x8892e6b1);

        // The radius set here is read by reset to place centerX before reset picks the bubble's
        // own radius; swaySpeed is overwritten in reset.
        this.swaySpeed = SdkHelper.scaleBy720(floatView.getContext(), 1);
        this.radius = SdkHelper.scaleBy720(floatView.getContext(), 15);

        reset();
    }

    private void reset() {
        // viewHeight is captured only here, so draw keeps using the height seen at the last reset.
        this.viewHeight = view.getHeight();

        Random rand = new Random();

        int rate = 3;
        // nextInt(3) gives 0 to 2 and 0 becomes 1, so the unscaled sway step is 1 or 2; the scaled
        // value is forced to at least 1 so the sway never stalls.
        int speed = rand.nextInt(rate);
        if (speed == 0) {
            speed = 1;
        }
        this.swaySpeed = SdkHelper.scaleBy1080(view.getContext(), speed); // 左右偏移像素
        if (swaySpeed == 0) {
            this.swaySpeed = 1;
        }

        int range = 25;
        int minRange = 10;        // 小于此值时取此值
        // nextInt(25) gives 0 to 24, raised to at least 10, so the unscaled range is 10 to 24.
        range = rand.nextInt(range);
        if (range < minRange) {
            range = minRange;
        }
        this.swayRange = SdkHelper.scaleBy720(view.getContext(), range);      // 范围

        this.centerX = view.getWidth() / 2 - radius / 2;    // 中心X坐标
        this.movingLeft = rand.nextBoolean();

        int maxDelay = 50;
        this.delayFrames = rand.nextInt(maxDelay);     // 多长时间后开始显示

        int maxRadius = 15;                                 // 半径范围，出现新泡泡时在此范围内随机
        int minRadius = 10;                                 // 小于此值时取此值
        int r = rand.nextInt(maxRadius);
        this.radius = SdkHelper.scaleBy720(view.getContext(), (r < minRadius ? minRadius : r));
        this.yOffset = -(radius);                         // 贴着上边开始出现

        int maxFallSpeed = 4;                               // 移动的间隔像素
        int minFallSpeed = 0;                               // 等于此值时取 1
        // s is 0 to 3 with 0 mapped to 1, so the unscaled rise step is 1 to 3; a scaled result of
        // 0 is raised to 1 below.
        int s = rand.nextInt(maxFallSpeed);
        this.fallSpeed = SdkHelper.scaleBy1080(view.getContext(), (s == minFallSpeed ? 1 : s));
        if (fallSpeed == 0) {
            this.fallSpeed = 1;
        }
    }

    public final void update() {
        if (this.delayFrames > 0) {
            this.delayFrames--;
        } else {
            // level is copied on every active frame; until it reaches the radius, the bubble
            // neither rises nor sways.
            this.level = view.bubbleSpeed;

            if (level >= radius) {
                this.yOffset += fallSpeed;

                // 偏移
                int centerX = view.getWidth() / 2 - radius / 2;
                if (movingLeft) {
                    this.centerX -= swaySpeed;
                    if (this.centerX <= centerX - swayRange) {
                        // 回到右边
                        int maxRange = 25;
                        int minRange = 10;        // 小于此值时取此值
                        int range = new Random().nextInt(maxRange);
                        this.swayRange = SdkHelper.scaleBy720(view.getContext(), (range < minRange ? minRange : range));      // 范围

                        // The new range also picks the step: an even range gives 1 and an odd
                        // range gives 2, before scaling.
                        this.swaySpeed = SdkHelper.scaleBy1080(view.getContext(), (range % 2 == 0 ? 1 : 2));
                        if (swaySpeed == 0) {
                            this.swaySpeed = 1;
                        }

                        this.movingLeft = false;
                    }
                } else {
                    this.centerX += swaySpeed;
                    if (this.centerX >= centerX + swayRange) {
                        // 回到左边
                        int maxRange = 25;
                        int minRange = 10;        // 小于此值时取此值
                        int range = new Random().nextInt(maxRange);
                        this.swayRange = SdkHelper.scaleBy720(view.getContext(), (range < minRange ? minRange : range));      // 范围

                        this.swaySpeed = SdkHelper.scaleBy1080(view.getContext(), (range % 2 == 0 ? 1 : 2));
                        if (swaySpeed == 0) {
                            this.swaySpeed = 1;
                        }

                        this.movingLeft = true;
                    }
                }
            }
        }
    }

    public final void draw(Canvas canvas) {
        // For example, with radius 12 and level 400 the bubble resets once yOffset reaches 364.
        if (yOffset + radius * 3 >= level) {
            reset();
        }

        // This reduces to viewHeight - yOffset, so a growing yOffset moves the circle up. With
        // viewHeight 800 and yOffset -12, it is drawn at 812, one radius below that height.
        int cy = viewHeight - level + (level - yOffset);
        canvas.drawCircle(centerX, cy, radius, paint);
    }

}
