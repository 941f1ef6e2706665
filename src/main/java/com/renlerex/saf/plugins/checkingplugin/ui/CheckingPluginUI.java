package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.sae.greenox.ComponentProblemState;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Category;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingView;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;
import javax.swing.SwingUtilities;

@ExtensionInterface
public final class CheckingPluginUI
{

	/**
	 * Selects the given problem state in the Checking Results view and returns whether it was
	 * possible.
	 * <p>
	 * Checking Results view contains results from constraints (rules, checks). In order to show a
	 * problem state, there has to be a constraint that produced the problem state. Otherwise this
	 * method will return false and show nothing.
	 * </p>
	 * 
	 * @param problemState
	 *            the problem state object that should be selected in the Checking Results view
	 * @return true if revealing the problem state was possible, false if not
	 */
	public static boolean select(ProblemStateInterface problemState)
	{
		return CheckingPluginUI.select(Collections.singletonList(problemState));
	}

	/**
	 * Selects the given problem states in the Checking Results view and returns whether it was
	 * possible. Problem states are selected in the Problem Instances panel.
	 * <p>
	 * Checking Results view contains results from constraints (rules, checks). In order to show
	 * problem states, there has to be a constraint that produced the problem states. Otherwise this
	 * method will return false and show nothing.
	 * </p>
	 * 
	 * @param problemStates
	 *            a collection of problem state objects that should be selected in the Checking
	 *            Results view
	 * @return true if revealing the problem state was possible, false if not
	 */
	public static boolean select(Collection<ProblemStateInterface> problemStates)
	{
		// An empty collection returns false without switching layout.
		boolean selected = false;

		/*
		 * If the problem state collection is not empty then one representational object is taken to
		 * find the parent constraint for the whole collection.
		 */
		if (!problemStates.isEmpty())
		{
			ProblemStateInterface firstProblem = problemStates.iterator().next();

			Constraint constraint = getConstraint(firstProblem);
			if (constraint != null)
			{
				// The layout is switched only once a parent constraint has been found.
				String resultsViewUniqueId = CheckingPlugin.getInstance().getResultsView().getUniqueId();
				// Switch to the layout containing the Checking Results view
				Application.getApplication().getPerspective().getPerspectivePanel()
					.switchToLayoutContainingView(resultsViewUniqueId, false);

				showConstraintProblems(constraint, problemStates);
				selected = true;
			}
		}
		return selected;
	}

	private static void showConstraintProblems(Constraint constraint, Collection<ProblemStateInterface> problemStates)
	{
		final CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
		final CheckingView checkingView = checkingPlugin.getCheckingView();
		// Viewing is turned off before the constraint is selected and back on by the timer, 500 ms
		// later. The re-enable runs on the timer thread, while the problem selection is queued to
		// the EDT.
		ComponentViewerPlugin.getInstance().setViewingEnabled(false);
		// A new Timer is created on each call.
		Timer t = new Timer();
		final CheckingViewPanel checkingViewPanel = (CheckingViewPanel) checkingView.getViewPanel();
		checkingViewPanel.select(constraint);

		t.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// Select the problems after a delay, on the EDT.
				SwingUtilities.invokeLater(() -> checkingPlugin.getResultsView().getViewPanel().select(problemStates));
				ComponentViewerPlugin.getInstance().setViewingEnabled(true);
			}
		}, 500);
	}

	/**
	 * Either gets the Constraint that the given problem state is contained in or null. The given
	 * object has to be directly derived from the sought Constraint.
	 *
	 * @return the parent Constraint of the problem state
	 */
	@Nullable
	public static Constraint getConstraint(ProblemStateInterface problemState)
	{
		// Returns the first constraint in the model's enumeration that matches. A Problem is
		// matched against the constraint's problems, a Category against its categories, and a
		// ComponentProblemState by its problem. Returns null for any other model or if nothing
		// matches.
		Object model = problemState.getModel();
		if (model instanceof ConstraintModel)
		{
			ConstraintModel theModel = (ConstraintModel) model;
			Enumeration<Constraint> constraints = theModel.getEntities(Constraint.class);
			while (constraints.hasMoreElements())
			{
				Constraint constraint = constraints.nextElement();
				Collection<Problem> problems = constraint.getProblems();
				if ((problemState instanceof Problem) && problems.contains(problemState))
				{
					return constraint;
				}
				else if ((problemState instanceof Category) && constraint.getCategories()
					.contains(problemState))
				{
					return constraint;
				}
				else if ((problemState instanceof ComponentProblemState) && problems.contains(
					((ComponentProblemState) problemState).getProblem()))
				{
					return constraint;
				}
			}
		}
		return null;
	}
}
