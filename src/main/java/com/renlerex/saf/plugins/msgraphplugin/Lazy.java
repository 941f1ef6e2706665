package com.renlerex.saf.plugins.msgraphplugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;

/**
 * A thread safe resolver of lazy computations. Stores the value once computed.
 *
 */
public final class Lazy<T, E extends Exception>
{
    // A field used only when the value needs to be computed, set to null when that is done.
    private transient FailableSupplier<T, E> supplier;
    /**
     * null means the value has not been computed, so a supplier result of null is rejected by
     * requireNonNull.
     */
    private volatile T value;

    private Lazy(FailableSupplier<T, E> supplier)
    {
        this.supplier = Objects.requireNonNull(supplier);
    }

    @SuppressFBWarnings("NOS_NON_OWNED_SYNCHRONIZATION")
    public T get() throws E
    {
        // first we check only volatile field to avoid locking.
        if (value == null) {
            // if value is null we synchronize on self to calculate-set it
            synchronized (this) {
                // value is re-checked after acquiring the lock
                if (value == null) {
                    // compute and store the value
                    value = Objects.requireNonNull(supplier.get());
                    // make supplier non-reachable
                    supplier = null;
                }
            }
        }
        return value;
    }

    /**
     * Returns a new Lazy whose first get() tries this one and, on any Throwable, uses failSupplier
     * instead. This Lazy keeps its own stored state.
     */
    public <E2 extends Exception> Lazy<T, E2> ifFailTry(FailableSupplier<T, E2> failSupplier)
    {
        return new Lazy<>(() -> {
            try {
                return get();
            } catch (Throwable t) {
                return failSupplier.get();
            }
        });
    }

    public static <T, E extends Exception> Lazy<T, E> of(FailableSupplier<T, E> supplier)
    {
        return new Lazy<>(supplier);
    }

    /**
     * If a value is set before the first get(), the supplier is never called.
     */
    public void setValue(T value)
    {
        this.value = value;
    }

    /**
     * Can be used to check if {@link Lazy} has been evaluated.
     *
     * @return true if result is already present.
     */
    public boolean isValuePresent()
    {
        return value != null;
    }
}
