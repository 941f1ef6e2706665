package com.renlerex.saf.plugins.batchplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.batchplugin.BatchPlugin;
import com.renlerex.saf.plugins.batchplugin.BatchRun;
import com.renlerex.saf.plugins.batchplugin.BatchTarget;
import com.renlerex.saf.plugins.batchplugin.TaskCreator;
import com.renlerex.saf.plugins.batchplugin.tasks.BatchTask;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Run automated Autorun files.
 */
@ExtensionInterface
public class BatchAction extends AbstractPluginAction<BatchPlugin> {

	private static final long serialVersionUID = 1L;
	private final static Logger logger = LoggerFactory.getLogger(BatchAction.class);

    /**
     * Creates a new BatchAction.
     *
     * @param owner plug-in
     */
    public BatchAction(final BatchPlugin owner) {
        super(owner, "BatchAction.NAME", "BatchAction.SHORT_DESCRIPTION", null, LicenseRequirement.AUTORUN);
    }

    @Override
    public void performAction(final ActionEvent arg0) {
    }

    @Override
    public void reactToPluginEvent(final PluginStateChangedEvent pluginStateChangedEvent) {
    }

	/**
	 * Runs all tasks from an XML file.
	 * @param inputFile The XML file containing the tasks that to be done.
     */
	public void runBatch(File inputFile) {
		// Autorun requires an available Autorun license
		if (!LicenseRequirement.AUTORUN.isSatisfied()) {
			logger.error("Can not execute Autorun, as there is no licenses available");
			exitSession();
		}

		if (!inputFile.exists()) {
			logger.error("File does not exist: {}", inputFile);
			exitSession();
		}

		BatchRun batchRun = null;

		try (InputStream inputStream = new FileInputStream(inputFile)) {
			Element root = JDOM2Utils.createSafeSaxBuilder().build(inputStream).getRootElement();
			batchRun = parseRun(root);
		} catch (JDOMException | IOException e) {
			logger.error("Failed to create Autorun with {}", inputFile, e);
			exitSession();
		}
		
		// batchRun stays null when parsing failed or the root has no "default" attribute. In that
		// case nothing runs.
		if (batchRun != null) {
			// Get the needed seat for Autorun - only if we are online (not in offline mode)!
			if (!Session.isOfflineLicenseActive()) {
				boolean licenseFine = Session.getLicensing().getBackendIntegration().consumeAutorunSeat();
				if (!licenseFine) {
					logger.error("Can not execute Autorun, as there are no available seats for Autorun");
					exitSession();
				}
			}
			
			
			try {
				logger.info("Autorun started with {} ", inputFile);
				batchRun.run();
			} catch (Exception | Error e) {
				// log errors
				logger.error("Failed while running Autorun", e);
				exitSession();
			}
		}
	}

	private static void exitSession()
	{
		Session.exit();
	}

	/**
	 * Every direct child of the root is treated as a target. Returns null when "default" is
	 * missing or empty.
	 */
	private BatchRun parseRun(Element root) {
		BatchRun batchRun = null;
		// Parse default run
		String defaultRun = root.getAttributeValue("default");
		//If there is no default, batch run will not be started
		if ((defaultRun == null) || (defaultRun.length()<=0)){
			return batchRun;
		}
		//Else create a batch run
		batchRun = new BatchRun(defaultRun);
		//Initialize content for the batch run
		List children = root.getChildren();
		for (Object o : children) {
			Element child = (Element) o;
			BatchTarget target = createTarget(batchRun, child);
			if (target != null) {
				batchRun.addTarget(target);
			}
		}
		return batchRun;
	}

	/**
	 * Each child element is a task whose element name selects the TaskCreator. Tasks that fail to
	 * be created are counted and skipped. The target is still returned with the tasks that remain.
	 * Returns null when "name" is missing or empty.
	 */
	protected BatchTarget createTarget(BatchRun run, Element target) {
		BatchTarget batchTarget = null;
		String name = target.getAttributeValue("name");
		if ((name == null) || (name.length()<=0)){
			return batchTarget;
		}
		//Initialize batch target
		batchTarget = new BatchTarget(name);
		//Create tasks for the target
		List children = target.getChildren();
		logger.info("Creating {} Autorun tasks.", children.size());
		int errorCount = 0;
		
		for (Object o : children) {
			Element task = (Element) o;
			BatchTask batchTask = createTask(run, task);
			if (batchTask != null) {
				batchTarget.addTask(batchTask);	
			} else {
				errorCount++;
			}

		}
		if (errorCount==0){
			logger.info("Autorun tasks created successfully.");
		} else {
			logger.warn("There were errors while creating Autorun tasks. {} tasks could not be created.", errorCount);
		}
		return batchTarget;
	}
	  
	/**
	 * Creates a task for the autorun XML file.
	 * @param run The batch run the task belongs to.
	 * @param task The XML information of the task to run.
	 * @return The new task that is generated.
     */
	   protected BatchTask createTask(BatchRun run, Element task) {
	   		BatchTask batchTask = null;
	   		//Get name of the task from the XML file
	   		String name = task.getName();
	   		//Get the TaskCreator of this task name from BatchPlugins
	   		BatchPlugin batchPlugin = BatchPlugin.getInstance();
	   		TaskCreator taskCreator = batchPlugin.getTaskCreator(name);
	   		//Create the task, if there was a task creator from the BatchPlugin
	   		if (taskCreator != null) {
	   			batchTask = taskCreator.createTask(run, task);
	   		} else {
				logger.error("Autorun task could no be created: {} not recognized.", name);
	   		}
	   		return batchTask; 
	   	}

}
