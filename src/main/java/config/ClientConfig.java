package config;

/**
 * Client configuration held by ServiceDependencies.
 */
public final class ClientConfig {
}
