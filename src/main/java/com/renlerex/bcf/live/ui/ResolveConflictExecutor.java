package com.renlerex.bcf.live.ui;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This {@link ResolveConflictExecutor} class is resolveble to run a batch of {@link Runnable} and
 * destroy it later. Between them, many other {@link Runnable} can be added and executed in the
 * order of added.
 *
 * <p>Lifecycle of {@link ResolveConflictExecutor}:
 *
 * <ol>
 *   <li>start
 *   <li>add task
 *   <li>stop
 * </ol>
 */
public final class ResolveConflictExecutor {
  private static final Logger logger = LoggerFactory.getLogger(ResolveConflictExecutor.class);

  private static ExecutorService executor = null;

  private ResolveConflictExecutor() {}

  public static void start() {
    executor = Executors.newSingleThreadExecutor();
  }

  /**
   * shutdownNow interrupts the running task and drops queued ones, then waits up to 5 seconds. The
   * field is cleared whatever happens, so later tasks are only logged.
   */
  public static void stop() {
    if (executor != null) {
      executor.shutdownNow();

      try {
        if (!executor.awaitTermination(5L, TimeUnit.SECONDS)) {
          logger.warn("Failed to stop Executor.");
        }
      } catch (InterruptedException e) {
        logger.warn("{}", e.getMessage(), e);
      } finally {
        executor = null;
      }
    }
  }

  /**
   * A single thread runs tasks one at a time in the order added. Tasks added before start or after
   * stop are not run.
   */
  public static void addTask(Runnable command) {
    if (executor != null) {
      executor.execute(command);
    } else {
      logger.warn("Executor not started.");
    }
  }
}
