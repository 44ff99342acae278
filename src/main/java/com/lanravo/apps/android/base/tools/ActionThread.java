package com.lanravo.apps.android.base.tools;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A worker thread of its own for one module: messages posted to it are handed, one at a time and
 * in the order posted, to the module's onMessage on this thread.
 */
public class ActionThread extends Thread {

    private final IActionCallback callback;
    private final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

    public ActionThread(IActionCallback callback) {
        super("ActionThread-" + callback.getClass().getSimpleName());
        this.callback = callback;
        setDaemon(true);
    }

    public void post(int what, Object data) {
        queue.offer(new Object[]{what, data});
    }

    @Override
    public void run() {
        while (true) {
            Object[] message;
            try {
                message = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                callback.onMessage((Integer) message[0], message[1]);
            } catch (RuntimeException e) {
                // One failing message must not end the module's thread.
                e.printStackTrace();
            }
        }
    }

    public interface IActionCallback {
        void onMessage(int what, Object data);
    }
}
