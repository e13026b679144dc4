package reporting;

/**
 * Error reporter held by ServiceDependencies.
 */
public final class ErrorReporter {
}
