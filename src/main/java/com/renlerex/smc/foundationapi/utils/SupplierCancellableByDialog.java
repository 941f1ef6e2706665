package com.renlerex.smc.foundationapi.utils;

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
 * Wraps a {@link FailableSupplier} so that it can be associated with a {@link JDialog}. This means
 * that the supplier will forcefully be cancelled if user presses the dialogs cancel button or similar
 * action. And then again, if supplier terminates before the dialog, the dialog is closed accordingly.
 *
 * @param <T> type of {@code FailableSupplier interface} the value the {@code FailableSupplier interface} returns
 * @param <E> type of {@code FailableSupplier interface} the exception the {@code FailableSupplier interface} throws
 */
public class SupplierCancellableByDialog<T, E extends Exception> {

	private final FailableSupplier<T, E> supplier;
	private final JDialog dialog;

	/**
	 * Creates a potentially interactive supplier. The {@code supplier} interacts with
	 * user input {@code dialog} to stop the underlying execution.
	 *
	 * @param supplier {@link FailableSupplier supplier} to run
	 * @param dialog {@link JDialog dialog} that can be used by user to stop the underlying
	 *                       operation in case it misbehaves
	 */
	public SupplierCancellableByDialog(FailableSupplier<T, E> supplier, JDialog dialog) {
		this.supplier = supplier;
		this.dialog = dialog;
	}

	/**
	 * Runs supplier until it finishes. The supplier is interacted
	 * with using a {@code dialog}.
	 *
	 * <p> If {@code supplier} terminates with an exception then
	 * {@link Outcome#isSuccess() outcome.isSuccess()} will be false and {@link
	 * Outcome#getOrElseThrow()} will throw the respective exception. </p>
	 *
	 * @param timeout value to wait, before forcefully interrupting
	 * @param timeUnit defining what the {@code timeout} means
	 * @return a type detailing the {@code outcome} of the execution
	 */
	@SuppressFBWarnings(value = {"HES_LOCAL_EXECUTOR_SERVICE"},
						justification = "A new local scheduled executor is the simplest"
										+ " way to fire one-off delayed task.")
	public Outcome<T> get(long timeout, TimeUnit timeUnit) {
		// The outcome starts as PENDING. succeed, fail, timeOut and interrupt each overwrite the
		// status, so the last call decides the result.
		var outcome = new Outcome<T>(null, Outcome.Status.PENDING, null);
		// A single thread is enough because it only fires the one-off timeout task. shutdownNow
		// below stops it again.
		var monitor = Executors.newScheduledThreadPool(1);

		/* Sets up a swing worker that runs the supplier. When the supplier
		 * finishes, fails or is cancelled, the dialog is closed. */
		var worker = new SwingWorker<T, Void>() {

			@Override
			protected T doInBackground() throws E {
				return supplier.get();
			}

			@Override
			protected void done() {
				super.done();

				try {
					// done() runs only after the worker has finished, so get() returns at once.
					// After cancel(true) it throws CancellationException instead.
					outcome.succeed(get());
				} catch (InterruptedException | CancellationException e) {
					// The timeout task marks the outcome as timed out before it cancels the
					// worker. The resulting CancellationException must not replace that status
					// with user-interrupted.
					if (!outcome.isTimedOut()) {
						outcome.interrupt(e);
					}
				} catch (ExecutionException e) {
					// The ExecutionException is stored wrapped, and getOrElseThrow rethrows it
					// unchanged.
					outcome.fail(e);
				} finally {
					// Hiding the dialog ends setVisible(true) in get() when the dialog is modal.
					// This runs for success, failure and cancellation alike.
					dialog.setVisible(false);
					dialog.dispose();
				}
			}
		};

		/* Marks the outcome as timed out and cancels the worker after the timeout. */
		monitor.schedule(() -> {
			// Order matters: the status must read timed out before cancel triggers done(), or
			// done() would record a user interrupt.
			outcome.timeOut();
			worker.cancel(true);
		}, timeout, timeUnit);

		/* Start the worker and show the dialog. */
		worker.execute();
		// For a modal dialog this blocks until done() hides it or the user closes it.
		dialog.setVisible(true);

		// The dialog closed without a successful result, for example through user cancel, so the
		// worker is cancelled and its thread interrupted.
		if (!outcome.isSuccess()) {
			worker.cancel(true);
		}

		// This drops a timeout that has not fired yet, so it cannot later mark a finished outcome
		// as timed out.
		monitor.shutdownNow();

		return outcome;
	}

	/**
	 * The result of the wrapped {@link FailableSupplier FailableSupplier}. Can be queried for success or
	 * the underlying exception and so forth.
	 *
	 * @param <V> type of the object generated from running the supplier
	 */
	public static final class Outcome<V> {

		private V value;
		private Status status;
		private Exception exception;

		/**
		 * Constructor to define possible non success values. Success values should
		 * be set after class instantiation by {@code succeed}.
		 */
		private Outcome(V value, Status status, Exception exception) {
			this.value = value;
			this.status = status;
			this.exception = exception;
		}

		/**
		 * If {@code isSuccess()} returns {@code true} then the underlying supplier
		 * terminated without throwing an exception.
		 */
		boolean isSuccess() {
			return status == Status.SUCCESS;
		}

		/**
		 * If {@code isTimedOut()} returns {@code true} then the underlying supplier
		 * is terminated with a timeout.
		 */
		boolean isTimedOut() {
			return status == Status.FAILED__TIMEOUT;
		}

		void succeed(V value) {
			status = Status.SUCCESS;
			this.value = value;
		}

		void fail(Exception exception) {
			setStatus(Status.FAILED__EXCEPTIONALLY, exception);
		}

		void timeOut() {
			setStatus(Status.FAILED__TIMEOUT, new TimeoutException());
		}

		void interrupt(Exception exception) {
			setStatus(Status.FAILED__USER_INTERRUPTED, exception);
		}

		private void setStatus(Status status, Exception toThrow) {
			this.status = status;
			this.exception = toThrow;
		}

		/**
		 * Returns a value {@code if isSuccess} is true,
		 * otherwise throws an exception describing why it is not.
		 */
		@SuppressFBWarnings(value = {"DRE_DECLARED_RUNTIME_EXCEPTION"})
		public V getOrElseThrow()
				throws ExecutionException, TimeoutException {

			if (status == Status.SUCCESS) {
				return value;
			}

			try {
				// The stored exception is rethrown to branch on its type. While the outcome is
				// still PENDING it is null, so a NullPointerException is thrown and ends up
				// wrapped in ExecutionException.
				throw exception;
			} catch (java.util.concurrent.ExecutionException |
					CancellationException |
					TimeoutException e) {
				throw e;
			} catch (Exception e) {
				throw new ExecutionException(e);
			}
		}

		private enum Status {
			PENDING, FAILED__USER_INTERRUPTED, FAILED__TIMEOUT, FAILED__EXCEPTIONALLY, SUCCESS
		}
	}
}
