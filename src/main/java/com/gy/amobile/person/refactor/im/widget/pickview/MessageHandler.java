package com.gy.amobile.person.refactor.im.widget.pickview;

import android.os.Handler;
import android.os.Message;

/**
 * Moves LoopView work from the timer tasks onto the Looper of the thread that built this handler:
 * 1000 redraws, 2000 snaps to the nearest row, and 3000 reports the selection.
 */
final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1000) {
            loopView.invalidate();
        }
        if (msg.what == 2000) {
            LoopView.alignNearestRow(loopView);
        } else if (msg.what == 3000) {
            loopView.notifyItemSelected();
        }
        super.handleMessage(msg);
    }
}
