package com.renlerex.saf.plugins.batchplugin;

import com.renlerex.saf.plugins.batchplugin.tasks.BatchTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A target contains a list of tasks that are executed automatically as a part
 * of a batch run. 
 */
@ExtensionInterface
public class BatchTarget implements Runnable {
	
	/** Name of this target */
	private final String name;  
	/** List of tasks to run with this target */
	private final Vector tasks = new Vector();
	
	private final static Logger logger = LoggerFactory.getLogger(BatchTarget.class);

	/**
	 * Creates a new batch target with the given name.
	 * @param name The name for the new batch target.
	 */
	public BatchTarget(String name) {
		this.name = name;
	}

	/**
	 * Returns the name of the target.
	 * @return The name of the target.
     */
	public String getName() {
		return name;
	}

	/**
	 * Adds a task for this batch target. 
	 * @param task The batch task that is added to this batch target.
     */
	public void addTask(BatchTask task) {
		// Nulls are ignored, so the raw Vector only ever holds BatchTask instances and the cast in
		// run() cannot fail.
		if (task != null) {
			tasks.add(task);
		}
	}

	/**
	 * Runs the batch run target.
     */
	public void run() {
		logger.info("Running Autorun with {} tasks.", tasks.size());

		// Tasks run in insertion order on the calling thread. An exception from one task stops the
		// remaining tasks and reaches the caller.
		for (Object task : tasks) {
			((BatchTask) task).run();
		}
	}	
}
