/*
 * Scrolls a LoopView to targetItem at a fixed 10 pixels per run, posting 1000 after each step.
 * Once less than a pixel remains, it cancels its Timer and posts 2000.
 */
package com.gy.amobile.person.refactor.im.widget.pickview;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    final LoopView loopView;
    final int targetItem;
    final Timer timer;
    float distance;
    float velocity;

    MyTimerTask(LoopView loopview, int item, Timer timer) {
        loopView = loopview;
        targetItem = item;
        this.timer = timer;
        // sentinel: distance not yet computed
        distance = 2.147484E09F;
        velocity = 0.0f;
    }

    @Override
    public final void run() {
        if (distance == 2.147484E09F) {
            // On the first run, moving from item 2 to item 5 with 30-pixel rows gives distance 90
            // and velocity -1000, so each run adds 10 to totalScrollY and takes 10 off distance.
            distance = (float) (targetItem - LoopView.getSelectItem(loopView)) * loopView.lineSpacingMultiplier * loopView.textHeight;
            if (targetItem > LoopView.getSelectItem(loopView)) {
                velocity = -1000.0f;
            } else {
                velocity = 1000.0f;
            }
        }
        if (Math.abs(distance) < 1.0f) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int i = (int) (((velocity * 10.0f) / 1000.0f));
        // Shortens the last step to the whole pixels that remain: with 7.5 left, the step is 7,
        // and the 0.5 left over ends the task on the next run.
        if (Math.abs(distance) < (float) Math.abs(i)) {
            i = (int) (-distance);
        }
        loopView.totalScrollY -= i;
        distance += i;
        loopView.handler.sendEmptyMessage(1000);
    }
}
