package com.renlerex.bcf.bcfrest.utils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

/**
 * This {@code SupplierCancellableByDialog} can acquire its value inside a background thread. The
 * operation is synchronous, meaning that the method will return only when the corresponding
 * task is done or when it's cancelled (either by user interaction or by timeout).
 *
 * @param <T>
 *     value type
 */
public class SupplierCancellableByDialog<T, E extends Exception> {

    private final FailableSupplier<T, E> supplier;
    private final JDialog dialog;

    public SupplierCancellableByDialog(FailableSupplier<T, E> supplier,
                                       JDialog dialog) {
        this.supplier = supplier;
        this.dialog = dialog;
    }

    /**
     * Blocks the calling thread until the task finishes, the user closes the dialog, or the
     * timeout fires. The result is read from the returned Outcome.
     */
    @SuppressFBWarnings(
            value = "HES_LOCAL_EXECUTOR_SERVICE",
            justification = "A new local scheduled executor is the simplest way to fire one-off delayed task."
    )
    public Outcome<T> get(long timeout, TimeUnit unit) {
        Outcome<T> outcome = new Outcome<>();
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
        SwingWorker<T, Void> work = new SwingWorker<T, Void>() {
            @Override
            protected T doInBackground() throws E {
                return supplier.get();
            }

            @Override
            protected void done() {
                super.done();
                // done() runs on the event dispatch thread. The finally block hides the dialog for
                // every result, which lets the blocking setVisible call below return.
                try {
                    T result = get();
                    outcome.succeed(result);
                } catch (InterruptedException | CancellationException e) {
                    // A timeout has already recorded its status before cancelling the task. This
                    // check keeps that status from being overwritten as a user interruption.
                    if (!outcome.isTimedOut()) {
                        outcome.failUserInterrupted(e);
                    }
                } catch (ExecutionException e) {
                    outcome.failExceptionally(e);
                } finally {
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            }
        };

        executorService.schedule(
                () -> {
                    // The status is marked before the cancel so that done() can tell a timeout
                    // apart from the user closing the dialog.
                    outcome.failTimeout();
                    work.cancel(true);
                },
                timeout,
                unit
        );
        work.execute();

        // The wait here depends on the dialog being modal. It returns once the dialog is hidden,
        // either by done() or by the user.
        dialog.setVisible(true);
        // If the dialog was closed before the task finished, the task is cancelled. This makes
        // done() record a user interruption.
        if (!outcome.isSuccess()) {
            work.cancel(true);
        }

        // Drops the timeout task if it has not fired yet, so it cannot change the outcome after it
        // has been returned.
        executorService.shutdownNow();
        return outcome;
    }


    /**
     * A value object which describes an outcome of the {@link SupplierCancellableByDialog#get(long,
     * TimeUnit)} operation.
     *
     * @param <V>
     *     value type
     */
    public static final class Outcome<V> {

        private V value;
        private Status status;
        private Exception exception;

        private enum Status {
            PENDING, FAILED__USER_INTERRUPTED, FAILED__TIMEOUT,
            FAILED__EXCEPTIONALLY, SUCCESS
        }

        private Outcome() {
            this.value = null;
            this.status = Status.PENDING;
            this.exception = null;
        }

        boolean isSuccess() {
            return this.status == Status.SUCCESS;
        }

        boolean isTimedOut() {
            return this.status == Status.FAILED__TIMEOUT;
        }

        void succeed(V value) {
            this.status = Status.SUCCESS;
            this.value = value;
        }

        void failExceptionally(Exception e) {
            setStatusAndCause(Status.FAILED__EXCEPTIONALLY, e);
        }

        void failTimeout() {
            setStatusAndCause(Status.FAILED__TIMEOUT, new TimeoutException());
        }

        void failUserInterrupted(Exception e) {
            setStatusAndCause(Status.FAILED__USER_INTERRUPTED, e);
        }

        private void setStatusAndCause(Status status, Exception e) {
            this.status = status;
            this.exception = e;
        }

        /**
         * Gets the value if the acquiring was a success. Throws an {@link ExecutionException}, a
         * {@link CancellationException}, or a {@link TimeoutException} otherwise.
         *
         * @return the value
         * @throws ExecutionException "if the computation threw an exception"
         * @throws CancellationException "if the computation was cancelled (e.g. due to user
         *     interaction)"
         * @throws TimeoutException "if the wait timed out"
         */
        @SuppressFBWarnings("DRE_DECLARED_RUNTIME_EXCEPTION")
        public V getOrElseThrow() throws
                ExecutionException,
                TimeoutException {

            if (this.status == Status.SUCCESS) {
                return this.value;
            }

            // An ExecutionException, CancellationException or TimeoutException is rethrown
            // unchanged. Any other recorded exception, such as an InterruptedException, is wrapped
            // in an ExecutionException.
            try {
                throw this.exception;
            } catch (ExecutionException | CancellationException | TimeoutException e) {
                throw e;
            } catch (Exception e) {
                throw new ExecutionException(e);
            }
        }
    }
}
