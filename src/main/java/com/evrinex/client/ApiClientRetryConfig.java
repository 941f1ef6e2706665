package com.evrinex.client;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration class for API client retry behavior.
 * 
 * <p>This class manages retry configuration for API calls, including maximum retry attempts
 * and exponential backoff parameters. It provides defaults while allowing customization
 * through system properties.
 * 
 * <p><strong>Default Values:</strong>
 * <ul>
 *   <li>maxRetries: 3</li>
 *   <li>initialBackoffMs: 1000 (1 second)</li>
 *   <li>maxBackoffMs: 30000 (30 seconds)</li>
 * </ul>
 * 
 * <p><strong>Configuration:</strong> Values can be customized at application startup
 * using system properties.
 * For example, <code>-Dbim360.api.maxRetries=5</code> sets the maximum retry attempts to 5.
 */
public class ApiClientRetryConfig {

    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Maximum number of retry attempts before giving up.
     */
    private final int maxRetries;

    /**
     * Initial backoff time in milliseconds for retry requests.
     */
    private final long initialBackoffMs;

    /**
     * Maximum backoff time in milliseconds for retry requests.
     */
    private final long maxBackoffMs;

    /**
     * Default constructor using system properties for configuration.
     * Reads configuration from system properties or uses default values if properties are not set.
     */
    public ApiClientRetryConfig() {
        // Values are read as longs so that a maxRetries above Integer.MAX_VALUE reaches the
        // clamping logic instead of failing here. Long.getLong returns the default when a property
        // is unset or not a valid number.
        this(Long.getLong("bim360.api.maxRetries", 3),
                Long.getLong("bim360.api.initialBackoffMs", 1000),
                Long.getLong("bim360.api.maxBackoffMs", 30000));
    }

    /**
     * Constructor with explicit retry parameters.
     * Takes long values, validates them, and handles edge cases:
     * <ul>
     * <li>Negative values are sanitized to 0</li>
     * <li>maxRetries > Integer.MAX_VALUE is clamped to Integer.MAX_VALUE</li>
     * <li>If maxBackoffMs < initialBackoffMs, maxBackoffMs is set to
     * initialBackoffMs</li>
     * </ul>
     *
     * @param rawMaxRetries      maximum number of retry attempts (0 for no retries)
     * @param rawInitialBackoffMs initial backoff time in milliseconds
     * @param rawMaxBackoffMs    maximum backoff time in milliseconds
     */
    public ApiClientRetryConfig(long rawMaxRetries, long rawInitialBackoffMs, long rawMaxBackoffMs) {
        // Validate and clamp maxRetries to valid integer range
        this.maxRetries = clampMaxRetries(rawMaxRetries);

        // Validate backoff times - sanitize negative values to 0
        long validatedInitialBackoff = validateBackoff(rawInitialBackoffMs, "initialBackoffMs");
        long validatedMaxBackoff = validateBackoff(rawMaxBackoffMs, "maxBackoffMs");

        // Ensure maxBackoff >= initialBackoff
        long finalMaxBackoff = validatedMaxBackoff;
        // This check runs after negative values have become 0, so it compares sanitized values.
        // For example, initial 5000 and max 2000 give a max of 5000, while initial -5 and max -10
        // both become 0 with no warning here.
        if (validatedMaxBackoff < validatedInitialBackoff) {
            log.warn(
                    "maxBackoffMs ({}) is less than initialBackoffMs ({}). " +
                    "Using initialBackoffMs as maxBackoffMs.",
                    validatedMaxBackoff, validatedInitialBackoff);
            finalMaxBackoff = validatedInitialBackoff;
        }

        // From here on, 0 <= initialBackoffMs <= maxBackoffMs always holds.
        this.initialBackoffMs = validatedInitialBackoff;
        this.maxBackoffMs = finalMaxBackoff;
    }

    /**
     * Clamps maxRetries to valid integer range, handling negative and overflow
     * cases.
     *
     * @param rawMaxRetries the raw long value
     * @return clamped integer value
     */
    private static int clampMaxRetries(long rawMaxRetries) {
        if (rawMaxRetries < 0) {
            log.warn(
                    "Invalid maxRetries value ({}). Using 0 instead.",
                    rawMaxRetries);
            return 0;
        }
        // For example, 5000000000 becomes 2147483647; a plain cast would wrap it to a different,
        // possibly negative, int.
        if (rawMaxRetries > Integer.MAX_VALUE) {
            log.warn(
                    "maxRetries value ({}) exceeds Integer.MAX_VALUE. Clamping to {}.",
                    rawMaxRetries, Integer.MAX_VALUE);
            return Integer.MAX_VALUE;
        }
        // The cast is lossless because both range checks above have passed.
        return (int) rawMaxRetries;
    }

    /**
     * Validates a backoff value, sanitizing negative values to 0.
     *
     * @param rawBackoff the raw backoff value in milliseconds
     * @param fieldName  the name of the field for logging purposes
     * @return validated backoff value
     */
    private static long validateBackoff(long rawBackoff, String fieldName) {
        // Zero is accepted as is, so a backoff of 0 means retries with no delay.
        if (rawBackoff < 0) {
            log.warn(
                    "Invalid {} value ({}). Using 0 instead.",
                    fieldName, rawBackoff);
            return 0;
        }
        return rawBackoff;
    }

    /**
     * Gets the maximum number of retry attempts.
     * 
     * @return the maximum number of retries (a non-negative <code>int</code>)
     */
    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * Gets the initial backoff time in milliseconds.
     * 
     * @return the initial backoff time (a non-negative <code>long</code>)
     */
    public long getInitialBackoffMs() {
        return initialBackoffMs;
    }

    /**
     * Gets the maximum backoff time in milliseconds.
     * 
     * @return the maximum backoff time (a non-negative <code>long</code>)
     */
    public long getMaxBackoffMs() {
        return maxBackoffMs;
    }

    /**
     * Checks if the given error message indicates a quota limit has been exceeded.
     * 
     * <p>This method examines error messages for the specific "Quota limit exceeded"
     * text.
     * 
     * @param errorMessage the error message to check (can be <code>null</code>)
     * 
     * @return <code>true</code> if the error message indicates a quota limit is exceeded,
     *         <code>false</code> otherwise
     */
    public boolean isQuotaLimitExceeded(String errorMessage) {
        // The match is a case-sensitive substring test anywhere in the message; null always gives
        // false.
        return errorMessage != null && errorMessage.contains("Quota limit exceeded");
    }
}
