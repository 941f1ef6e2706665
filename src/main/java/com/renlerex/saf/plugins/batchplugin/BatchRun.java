package com.renlerex.saf.plugins.batchplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A batch run contains the run commands that can be executed automatically
 * as a batch.
 */
@ExtensionInterface
public class BatchRun implements Runnable {
	
	private static final Logger logger = LoggerFactory.getLogger(BatchRun.class);
	/**
	 * Data structure containing all possible targets. Key = target name (String)
	 * and value = target (BatchTarget).
	 */
	private final Map<String, BatchTarget> targets = new HashMap<String, BatchTarget>();
	/** Name of the default target */
	private final String defaultTarget;

	/**
	 * Creates a new batch run.
	 * @param defaultTarget The name of the target that shall be executed by default.
	 */
	public BatchRun(String defaultTarget) {
		this.defaultTarget = defaultTarget;
	}

	/**
	 * Only the default target runs. Other targets run only if something calls runTarget with their
	 * name.
	 */
	public void run() {
		logger.debug("Batchrun started.");
		runTarget(defaultTarget);
	}
	
	/**
	 * Adds a target to the batch run.
	 * @param target The target that is added for this batch run. 
	 */
	public void addTarget(BatchTarget target) {
		if (target == null || target.getName() == null) {
			return;
		}
		// A later target with the same name replaces the earlier one. Targets without a name are
		// dropped silently.
		targets.put(target.getName(), target);		
	}

	/**
	 * Runs a specific target. An error is logged if no target with the given
	 * name exists.
	 * @param name The name of the target that shall be executed.
	 */
	public void runTarget(String name) {		
		// An unknown name is logged instead of thrown, so run() returns normally and no task is
		// executed.
		BatchTarget target = targets.get(name);
		if (target != null) {
			target.run();
		} else {
			logger.error("AutoRun failed: target \" {} \" does not exist!", name);
		}
	}
}
