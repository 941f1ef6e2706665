package com.renlerex.sae.cad;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands queued messages to the dispatcher one at a time, in the order they arrived, on a thread
 * of its own.
 */
class DispatchQueue
{
  private final ArchiCadMessageDispatcher dispatcher;

  private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
    Thread thread = new Thread(task, "ArchiCad dispatch queue");
    thread.setDaemon(true);
    return thread;
  });

  DispatchQueue(ArchiCadMessageDispatcher dispatcher)
  {
    this.dispatcher = dispatcher;
  }

  void addTask(String operation, Object[] parameters)
  {
    executor.execute(() -> dispatcher.dispatch(operation, parameters));
  }
}
