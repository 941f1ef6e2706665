/*
 * Declares a progress indicator that is stepped by one or by a given amount and ended by close.
 */
package com.renlerex.smc.api.ui;

/**
 * A progress indicator of the application, shown until it is closed.
 */
public interface ProgressBar extends AutoCloseable {

    void increment();

    void increment(int increment);

    /**
     * Redeclared without a throws clause, so try-with-resources needs no catch.
     */
    @Override
    void close();
}
