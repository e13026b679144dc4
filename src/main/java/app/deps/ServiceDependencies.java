/*
 * Bundles an Android context, a client configuration and an error reporter into one holder whose
 * final fields are set once, by the constructor.
 */
package app.deps;

import reporting.ErrorReporter;

import android.content.Context;

import config.ClientConfig;

public final class ServiceDependencies {
    public final ClientConfig clientConfig;
    public final ErrorReporter errorReporter;
    public final Context context;

    public ServiceDependencies(Context context, ClientConfig clientConfig, ErrorReporter errorReporter) {
        this.context = context;
        this.clientConfig = clientConfig;
        this.errorReporter = errorReporter;
    }
}
