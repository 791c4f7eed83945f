package com.gy.amobile.person.refactor.im.widget.pickview;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives a fling on a LoopView. Each run moves totalScrollY by a step sized from the velocity,
 * slows the velocity by 20 and posts 1000 to redraw. Once the speed is 20 or less, it cancels its
 * Timer and posts 2000 so the wheel snaps to a row.
 */
final class LoopTimerTask extends TimerTask {
    final LoopView loopView;
    final float initialVelocity;
    final Timer timer;
    float velocity;

    LoopTimerTask(LoopView loopview, float velocity, Timer timer) {
        loopView = loopview;
        initialVelocity = velocity;
        this.timer = timer;
        // sentinel: velocity not yet initialised
        this.velocity = 2.147484E09F;
    }

    @Override
    public final void run() {
        if (velocity == 2.147484E09F) {
            // Only on the first run, the fling speed is capped at ±2000: 3500 becomes 2000, while
            // -800 stays -800.
            if (Math.abs(initialVelocity) > 2000.0f) {
                if (initialVelocity > 0.0f) {
                    velocity = 2000.0f;
                } else {
                    velocity = -2000.0f;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0.0f && Math.abs(velocity) <= 20.0f) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is velocity/100 pixels, truncated: 2000 gives 20 and 1980 gives 19. Starting
        // from 2000 there are 99 moving runs before the task stops.
        int i = (int) (((velocity * 10.0f) / 1000.0f));
        loopView.totalScrollY -= i;
        if (!loopView.isLoop) {
            // When the wheel does not loop, the scroll is clamped to the first and last rows,
            // counted from positon in units of lineSpacingMultiplier × textHeight. At either end
            // the velocity is set to ±40, which the adjustment below turns into ±20, so the next
            // run ends the fling.
            if (loopView.totalScrollY <= (int) ((float) (0 - (loopView.positon)) * (loopView.lineSpacingMultiplier * loopView.textHeight))) {
                velocity = 40.0f;
                loopView.totalScrollY = (int) ((float) (0 - (loopView.positon)) * (loopView.lineSpacingMultiplier * loopView.textHeight));
            } else if (loopView.totalScrollY >= (int) ((float) (loopView.arrayList.size() - 1 - (loopView.positon)) * (loopView.lineSpacingMultiplier * loopView.textHeight))) {
                loopView.totalScrollY = (int) ((float) ((loopView.arrayList.size() - 1 - (loopView.positon))) * (loopView.lineSpacingMultiplier * loopView.textHeight));
                velocity = -40.0f;
            }
        }
        if (velocity < 0.0f) {
            velocity += 20.0f;
        } else {
            velocity -= 20.0f;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
