package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for executing check tasks in a single thread.
 * Use the method {@link #cancelAll} when the submitted check tasks need to be canceled.
 */
@ExtensionInterface
public class CheckingExecutor
{
	/**
	 * There is one worker thread, so check tasks run one at a time in submission order.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final Logger logger = LoggerFactory.getLogger(CheckingExecutor.class);

	/**
	 * Guarded by its own monitor, which is separate from the class lock that cancelAll takes.
	 */
	private static final ArrayList<Future<?>> futures = new ArrayList<>();

	static
	{
		// name the checking thread "Checking" and lower its priority
		Runnable task = new Runnable()
		{
			@Override
			public void run()
			{
				Thread.currentThread().setName("Checking");
				// The priority is lowered by 3 from the thread's current priority, e.g. 5 becomes
				// 2. A starting priority below 4 makes setPriority throw, which is then logged as
				// an ExecutionException.
				Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 3);
			}
		};

		try
		{
			// Blocking here makes this the first task and finishes it before class initialisation
			// completes.
			executor.submit(task).get();
		}
		catch (InterruptedException e)
		{
			logger.error("Error setting thread name", e);
		}
		catch (ExecutionException e)
		{
			logger.error("Error setting thread name", e);
		}
	}

	/**
	 * Removes finished check tasks from the list and adds the given check task to the list of check tasks for
	 * future cancelling.
	 *
	 * @param callable
	 * 		the new check task.
	 * @return
	 * 		the {@link Future} object corresponding the check task.
	 * @param <T>
	 * 		the return type of the callable.
	 */
	public static <T> Future<T> submit(Callable<T> callable)
	{
		// This prunes finished futures without cancelling anything, so the list does not grow with
		// every submit.
		cancelFutures(false); // Caution: cancelFutures locks the futures list

		Future<T> newFuture = executor.submit(callable);
		synchronized (futures)
		{
			futures.add(newFuture);
		}
		return newFuture;
	}

	/**
	 * Cancels all previous check tasks.
	 */
	public static synchronized void cancelAll()
	{
		cancelFutures(true);
	}

	private static void cancelFutures(boolean cancelIfNotDone)
	{
		synchronized (futures)
		{
			Iterator<Future<?>> i = futures.iterator();
			while (i.hasNext()) {
				Future<?> currentFuture = i.next();
				if (currentFuture.isDone())
				{
					i.remove();
				}
				else if (cancelIfNotDone)
				{
					// Cancelling interrupts a running task. Cancelled futures stay in the list
					// until a later sweep sees them as done.
					currentFuture.cancel(true);
				}
			}
		}
	}
}
