/*
 * Base of the checking state machine: each state receives a consumer that installs the current
 * state, and a transition passes a new state instance to it. Every request method here only logs
 * an invalid-transition warning, so a subclass overrides just the ones that are legal in its
 * state. It also holds the checking run: startChecking enters CheckingRunningState, then check
 * prepares the plugin and pool, submits one task per model, waits for the pool to go quiet,
 * finishes and returns to IdleState. All states share one plugin instance fetched when the class
 * loads.
 */
package com.renlerex.saf.plugins.checkingplugin.checkingstates;

import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.tracking.model.CheckingPluginTrackingDataUtil;
import com.renlerex.sai.pmi.IComponent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CheckingState
{
	final Consumer<CheckingState> stateConsumer;

	private final static Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	final static CheckingPlugin plugin = CheckingPlugin.getInstance();

	CheckingState(Consumer<CheckingState> consumer)
	{
		this.stateConsumer = consumer;
	}

	/**
	 * Request to start checking.
	 */
	public void requestStartCheckingAllEntities()
	{
		logError("requestStartCheckingAllEntities");
	}

	/**
	 * Request to start checking selection.
	 */
	public void requestStartCheckingSelectedEntities()
	{
		logError("requestStartCheckingSelectedEntities");
	}

	/**
	 * Request to stop checking.
	 */
	public void requestStopChecking(Object source, boolean showPopupWarning)
	{
		logError("requestStopChecking");
	}

	/**
	 * confirm stopping checking after warning dialogue shown state
	 */
	public void confirmStopChecking()
	{
		logError("confirmStopChecking");
	}

	/**
	 * confirm checking after warning dialog shown state
	 */
	public  void confirmStartChecking()
	{
		logError("confirmStartChecking");
	}

	/**
	 * abort checking after warning dialog shown state
	 */
	public void abortStartChecking()
	{
		logError("abortStartChecking");
	}

	/**
	 * abort stopping checking after warning dialog shown state
	 */
	public void abortStopChecking()
	{
		logError("abortStopChecking");
	}

	public void waitForCheckingCancel()
	{
		try
		{
			// Waits up to seven days for the shut-down pool to terminate; the plugin is notified
			// in finally, and the state becomes IdleState even after an interrupt, whose flag is
			// restored.
			ConstraintModel.getForkJoinPool().awaitTermination(7, TimeUnit.DAYS);
		}
		catch (InterruptedException e)
		{
			logger.warn("CheckingCancelPengingState awaitTermination interrupted");
			Thread.currentThread().interrupt();
		}
		finally
		{
			plugin.notifyCheckingCancelled();
		}

		stateConsumer.accept(new IdleState(stateConsumer));
	}

	protected void logError(String methodName)
	{
		logger.warn(
			"invalid state transition asked, {}.{}",
			getClass().getSimpleName(),
			methodName);
	}

	protected void check(boolean isModelChecked)
	{
		// The tracked duration covers preparation, task submission and waiting, but not
		// finishChecking.
		long startTime = System.currentTimeMillis();
		prepareChecking(isModelChecked);
		// With no set named Checked Selection each model is checked whole; otherwise only that
		// selection is checked.
		runChecking(plugin.getSelectionPlugin().getSelectionSet("Checked Selection"));
		waitForChecking();
		AnalyticsPlugin.getInstance().trackDuration(
			"ALL_RULES_CHECK_DURATION", System.currentTimeMillis() - startTime);
		finishChecking();
		stateConsumer.accept(new IdleState(stateConsumer));
	}

	@SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
	private void prepareChecking(boolean isModelChecked)
	{
		plugin.doPreCheckActions();
		plugin.showProgressBarAndDisableCheckActions();
		if (isModelChecked)
		{
			plugin.resetConstraints();
		}
		// The pool is initialized with the plugin's thread count before any task is submitted;
		// waitForChecking shuts it down after each run.
		ConstraintModel.initForJoinPool(plugin.getThreadCountForChecking());
	}

	private void finishChecking()
	{
		plugin.doPostCheckActions();
		plugin.hideProgressBarAndEnableCheckActions();
		plugin.refreshRuleTable();
		plugin.countDownLatchForRestApi();
	}

	/**
	 * Wait for checking to finish
	 */
	private void waitForChecking()
	{
		try
		{
			logger.debug("Waiting for the checking to finish");
			// awaitQuiescence returns once no task is running or after seven days; the pool is
			// shut down either way, so later submissions are rejected.
			ConstraintModel.getForkJoinPool().awaitQuiescence(7, TimeUnit.DAYS);
			logger.debug("Checking finished.");
		}
		finally
		{
			ConstraintModel.getForkJoinPool().shutdown();
		}
	}

	/**
	 * Submit checking tasks to the fork join pool.
	 */
	private void runChecking(SelectionSet<IComponent> selectionSet)
	{
		// Copying the models keeps the loop independent of later changes to the plugin's
		// collection.
		List<ConstraintModel> constraintModels = new ArrayList<>(plugin.getModels());

		// Clearing the cancel flag first keeps an earlier cancel from skipping the new tasks.
		ConstraintModel.resetCancelChecking();
		for (ConstraintModel model : constraintModels)
		{
			if (selectionSet == null)
			{
				submitWholeModelCheck(model);
			}
			else
			{
				submitSelectionCheck(selectionSet, model);
			}
		}
		if (!plugin.isUnitTestProfile())
		{
			if (selectionSet == null)
			{
				CheckingPluginTrackingDataUtil.trackCheckingEvent(
					"CHECKING_MODEL", plugin.getModels());
			}
			else
			{
				CheckingPluginTrackingDataUtil.trackCheckingEvent(
					"CHECKING_SELECTED",
					plugin.getModels());
			}
		}
	}

	private void submitWholeModelCheck(ConstraintControlInterface control)
	{
		// Once a cancel is flagged, no more tasks are submitted.
		if (!ConstraintModel.shouldStop())
		{
			try
			{
				ConstraintModel.getForkJoinPool()
					.execute(new CheckTask(control, CheckingContext.wholeModel()));
			}
			catch (RejectedExecutionException e)
			{
				/*
				 * This may only happen if cancel has been requested while running this method.
				 */
				logger.info(
					"RejectedExecutionException, checking was cancelled before starting cset {}",
					control);
			}
		}
	}

	@SuppressFBWarnings(value = "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS")
	private void submitSelectionCheck(
		Collection<IComponent> selection,
		ConstraintControlInterface control)
	{
		if (!ConstraintModel.shouldStop())
		{
			try
			{
				// Only Entity members of the selection are checked; e.g. three selected components
				// of which two are Entity instances give a context of two.
				ConstraintModel.getForkJoinPool()
					.execute(
						new CheckTask(
							control,
							new CheckingContext(
								selection.stream()
									.filter(Entity.class::isInstance)
									.map(Entity.class::cast)
									.toList(),
								null)));
			}
			catch (RejectedExecutionException e)
			{
				/*
				 * This may only happen if cancel has been requested while running this method.
				 */
				logger.info(
					"RejectedExecutionException, checking was cancelled before starting cset {}",
					control);
			}
		}
	}

	protected void startChecking(final boolean isModelChecked)
	{
		// Entering CheckingRunningState before check lets stop requests made during the run reach
		// it; check blocks until the run ends and then sets IdleState.
		stateConsumer.accept(new CheckingRunningState(stateConsumer));
		plugin.setCheckingAction(isModelChecked);
		// Evaluation short-circuits, so removeCheckedSelection runs only for a false flag outside
		// an API run; e.g. startChecking(false) with an existing Checked Selection removes it and
		// yields true, so constraints are reset.
		check(
			isModelChecked && plugin.getSelectionPlugin().setupCheckedSelectionSet()
				|| plugin.isCheckingRunByAPI()
				|| !isModelChecked && removeCheckedSelection());
	}

	private boolean removeCheckedSelection()
	{
		// Returns true only when a Checked Selection set existed and was removed.
		boolean selectionChanged = false;
		SelectionSet<IComponent> checkedSelection =
			plugin.getSelectionPlugin().getSelectionSet("Checked Selection");
		if (checkedSelection != null)
		{
			plugin.getSelectionPlugin().removeSelectionSet(checkedSelection);
			selectionChanged = true;
		}
		return selectionChanged;
	}
}
