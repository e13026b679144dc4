/*
 * Runs on the main thread to start an activity from the handler's context with the given intent,
 * then reports the outcome on result. It sends null on success, or the exception's message through
 * sendError.
 */
package tasks;

import android.content.Intent;

import C2.n_2;
import core.MethodHandler;

/**
 * Starts an activity from the handler's context on the main thread, then sends the result.
 */
public final class StartActivityTask implements Runnable {
    public final MethodHandler handler;
    public final Intent intent;
    public final n_2 result;
    public final int kind;

    public StartActivityTask(MethodHandler handler, Intent intent, n_2 result, int kind) {
        this.handler = handler;
        this.intent = intent;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            handler.context.startActivity(intent);
            // sendResult is inside the try, so if it throws, the same result also gets sendError.
            handler.sendResult(result, null);
        } catch (Exception e) {
            handler.sendError(result, e.getMessage());
        }
    }
}
