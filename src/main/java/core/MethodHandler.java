package core;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import C2.n_2;
import D2.m_2;

/**
 * Base of the method call handlers: runs handle on the executor and delivers results on the main
 * thread.
 */
public abstract class MethodHandler {
    public final Context context;
    /**
     * Bound to the main looper, so posted results always run on the main thread, whichever
     * executor thread handle finishes on.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor;

    public MethodHandler(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * Runs on an executor thread and must answer through sendResult or sendError, which post back
     * to the main thread.
     */
    public abstract void handle(m_2 call, n_2 result) throws OperationApplicationException, RemoteException, IOException;

    /** Runs handle on the executor; any exception becomes an error with its message. */
    public final void run(m_2 call, n_2 result) {
        executor.execute(() -> {
            try {
                handle(call, result);
            } catch (Exception e) {
                // The message is null when the exception carries none; the error code is always
                // "ERROR".
                sendError(result, e.getMessage());
            }
        });
    }

    public final void sendResult(n_2 result, Object value) {
        mainHandler.post(() -> result.success(value));
    }

    public final void sendError(n_2 result, String message) {
        mainHandler.post(() -> result.error("ERROR", message, null));
    }
}
