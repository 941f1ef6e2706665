/*
 * Shows the components checked by the current constraints, filtered by one of several result or
 * decision filters, as a tree table with per-severity problem counts. set() turns raw checking
 * results into a list of reportable constraints and passes it to setCurrentConstraints. That
 * method stores the list, recomputes the filtered component set (only while the panel is showing),
 * refreshes the filter button labels and enabled states, updates the hierarchy panel, and queues a
 * 3D visualization of the selection. Choosing a filter button or the panel becoming visible
 * re-runs setCurrentConstraints on the stored list, so currentConstraints and currentSelection are
 * the shared state everything reads.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCollectionComparator;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.plugins.checkingplugin.CheckedComponentsView;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.selectionplugin.ui.ComponentHierarchyPanel;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;

@ExtensionInterface
public class CheckedComponentsViewPanel extends ViewPanel implements HierarchyListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * A constraint is reported only if it has been checked and its result is ISSUES, PASSED or
	 * ERROR. Any other result value is left out of the panel.
	 */
	private static boolean hasReportableResult(Constraint constraint)
	{
		if (!constraint.isChecked())
		{
			return false;
		}
		ConstraintResultsEnumeration result = constraint.getResult();
		return result == ConstraintResultsEnumeration.ISSUES
			|| result == ConstraintResultsEnumeration.PASSED || result == ConstraintResultsEnumeration.ERROR;
	}

	/**
	 * Flattens the input: a ConstraintModel contributes each of its Constraint entities, and a
	 * bare Constraint contributes itself. Other ConstraintControlInterface types are ignored.
	 * Order follows the input and enumeration order, and duplicates are not removed here.
	 */
	private static List<Constraint> collectCheckedConstraints(Collection<ConstraintControlInterface> constraintResults)
	{
		List<Constraint> currentConstraintResults = new ArrayList<>();
		for (ConstraintControlInterface cci : constraintResults)
		{
			if (cci instanceof ConstraintModel)
			{
				ConstraintModel cm = (ConstraintModel) cci;
				Enumeration<Constraint> constraintEnumeration = cm.getEntities(Constraint.class);

				while (constraintEnumeration.hasMoreElements())
				{
					Constraint constraint = constraintEnumeration.nextElement();
					if (hasReportableResult(constraint))
					{
						currentConstraintResults.add(constraint);
					}
				}
			}
			else if (cci instanceof Constraint)
			{
				Constraint constraint = (Constraint) cci;
				if (hasReportableResult(constraint))
				{
					currentConstraintResults.add(constraint);
				}
			}
		}
		return currentConstraintResults;
	}

	/**
	 * Each filter maps one constraint to components. getComponents unions these over all
	 * constraints in a HashSet, so a component checked by two constraints is counted once. The
	 * constructor reads CheckingPlugin.getInstance(), so the plugin must exist when this enum is
	 * first loaded.
	 */
	@VisibleForTesting
	public enum CheckedComponentsSelection
	{
		ShowPassed(ConstraintResultsEnumeration.PASSED.getIcon())
		{
			@Override
			Collection<? extends Entity> collectComponents(Constraint constraint)
			{
				Collection<Entity> allComponents = constraint.getCheckedComponents();
				// The per-constraint passed set is the checked components minus those with any
				// problem; both filter arguments are null, so every decision state counts.
				allComponents.removeAll(constraint.getComponentsWithProblems(null, null));
				return allComponents;
			}
			// Subtracts failures only after uniting all constraints, so a component that passes
			// one constraint but fails another is not shown. For example, if A passes C1 and fails
			// C2, a per-constraint union would keep A from C1, but here A lands in
			// failedComponents and is removed.
			@Override
			public Collection<Entity> getComponents(Collection<Constraint> constraints)
			{
				Set<Entity> allComponents = new HashSet<>();
				Set<Entity> failedComponents = new HashSet<>();
				for (Constraint constraint : constraints)
				{
					// Like the base getComponents, this prepares each constraint's entity filter
					// before querying its components.
					constraint.initEntityFilter();
					allComponents.addAll(constraint.getCheckedComponents());
					failedComponents.addAll(constraint.getComponentsWithProblems(null, null));
				}
				allComponents.removeAll(failedComponents);
				return allComponents;
			}
		},
		/**
		 * Components with at least one problem under this constraint, whatever the decision state.
		 */
		ShowFailed(IssueSeverity.NORMAL.getIcon())
		{
			@Override
			Collection<? extends Entity> collectComponents(Constraint constraint)
			{
				return constraint.getComponentsWithProblems(null, null);
			}
		},
		/**
		 * No icon, so its button shows text only.
		 */
		ShowAllChecked(null)
		{
			@Override
			Collection<? extends Entity> collectComponents(Constraint constraint)
			{
				return constraint.getCheckedComponents();
			}
		},
		/**
		 * Only components whose problems carry an ACCEPTED decision; the second filter argument is
		 * left open.
		 */
		ShowAccepted(DecisionState.ACCEPTED.getIcon())
		{
			@Override
			Collection<? extends Entity> collectComponents(Constraint constraint)
			{
				return constraint.getComponentsWithProblems(DecisionState.ACCEPTED, null);
			}
		},
		ShowRejected(DecisionState.REJECTED.getIcon())
		{
			@Override
			Collection<? extends Entity> collectComponents(Constraint constraint)
			{
				return constraint.getComponentsWithProblems(DecisionState.REJECTED, null);
			}
		},
		ShowUndefined(DecisionState.UNDEFINED.getIcon())
		{
			@Override
			Collection<? extends Entity> collectComponents(Constraint constraint)
			{
				return constraint.getComponentsWithProblems(DecisionState.UNDEFINED, null);
			}
		};
		CheckedComponentsSelection(Icon icon)
		{
			// Resource keys are built from the constant name, for example
			// "CheckedComponentsSelection.ShowFailed.NAME" and ".DESCRIPTION".
			String key = "CheckedComponentsSelection." + name();
			displayName = CheckingPlugin.getInstance().getString(key + ".NAME");
			description = CheckingPlugin.getInstance().getString(key + ".DESCRIPTION");
			tooltip = "<html><b>" + displayName + "</b><br/>" + description + "</html>";
			this.icon = icon;
		}
		/**
		 * Without counts the plain name is returned. An empty constraint list gives "name (0)"
		 * without calling getComponents. Otherwise the size of the filtered set is appended, for
		 * example three distinct failing components give "name (3)".
		 */
		private String getLabel(boolean showCount, Collection<Constraint> constraints)
		{
			if (!showCount)
			{
				return displayName;
			}
			if (constraints.isEmpty())
			{
				return displayName + " (0)";
			}
			return displayName + " (" + getComponents(constraints).size() + ")";
		}

		/**
		 * May return null; getComponents then skips that constraint.
		 */
		abstract Collection<? extends Entity> collectComponents(Constraint constraint);

		public Collection<Entity> getComponents(Collection<Constraint> constraints)
		{
			Set<Entity> components = new HashSet<>();
			for (Constraint constraint : constraints)
			{
				constraint.initEntityFilter();
				Collection<? extends Entity> c = collectComponents(constraint);
				if (c != null)
				{
					components.addAll(c);
				}
			}
			return components;
		}
		private final String displayName;
		private final String description;
		private final String tooltip;
		private final Icon icon;
	}

	/**
	 * Defaults to ShowFailed, which matches index 2 of actions selected in
	 * createToolBarWithLicenseRequirement.
	 */
	private CheckedComponentsSelection currentSelection = CheckedComponentsSelection.ShowFailed;
	private ComponentHierarchyPanel componentHierarchyPanel = null;
	/**
	 * Starts empty, so the panel shows the empty view until set() supplies constraints.
	 */
	private Collection<Constraint> currentConstraints = Collections.emptyList();
	/**
	 * Assigned only when a toolbar is created, so it is null before that.
	 */
	protected ComboButtonBar comboButtonBar;

	private final SwitchComponentListCardAction switchComponentListCardAction = new SwitchComponentListCardAction();

	/**
	 * The action showing the visualization setting in the toolbar.
	 */
	private VisualizationToggleAction visualizationAction;

	// A null entry separates the result filters from the decision filters.
	private final ShowComponentsAction[] actions = {
		new ShowComponentsAction(CheckedComponentsSelection.ShowAllChecked),
		new ShowComponentsAction(CheckedComponentsSelection.ShowPassed),
		new ShowComponentsAction(CheckedComponentsSelection.ShowFailed),
		null,
		new ShowComponentsAction(CheckedComponentsSelection.ShowAccepted),
		new ShowComponentsAction(CheckedComponentsSelection.ShowRejected),
		new ShowComponentsAction(CheckedComponentsSelection.ShowUndefined)
	};

	@VisibleForTesting
	public ComboButtonBar getComboButtonBar()
	{
		return comboButtonBar;
	}

	@VisibleForTesting
	public CheckedComponentsSelection getCurrentSelection()
	{
		return currentSelection;
	}

	/**
	 * Created lazily and selected on first use, so visualization is on by default.
	 * setCurrentConstraints may call this before any toolbar exists.
	 */
	private final VisualizationToggleAction getVisualizationAction()
	{
		if (visualizationAction == null)
		{
			visualizationAction = new VisualizationToggleAction();
			visualizationAction.setSelected(true);
		}
		return visualizationAction;
	}

	/**
	 * With a custom panel, the constructor only sets the root name and returns early. Layout, the
	 * hierarchy listener and the popup menu are then not installed.
	 */
	public CheckedComponentsViewPanel(CheckedComponentsView view, ComponentHierarchyPanel customComponentHierarchyPanel)
	{
		super(view);
		if (customComponentHierarchyPanel != null)
		{
			componentHierarchyPanel = customComponentHierarchyPanel;
			componentHierarchyPanel.setRootNodeName(CheckingPlugin.getInstance().getString("CheckedComponentsViewPanel.NoComponents"));
			// A custom panel is used as given and is not added to this view.
			return;
		}
		else
		{
			// The default panel gets a tree table built on ProblemCountTableModel, sorted by
			// ProblemAwareComparator, with a custom header.
			componentHierarchyPanel = new CheckedComponentsHierarchyPanel();
			componentHierarchyPanel.setRootNodeName(CheckingPlugin.getInstance().getString("CheckedComponentsViewPanel.NoComponents"));

			componentHierarchyPanel.setHierarchyLicenseRequirement(LicenseRequirement.CHECKING_CHECKED_COMPONENTS_VIEW);
			CheckedComponentsListTree componentTree = new CheckedComponentsListTree(new ProblemCountTableModel(), componentHierarchyPanel);
			componentTree.getRoot().setComparator(new ProblemAwareComparator());
			componentTree.setTableHeader(new CheckedComponentsListTableHeader(componentTree));
			DefaultTableCellRenderer indexRenderer = new DefaultTableCellRenderer();
			indexRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			// Centers the Integer count columns 2 to 4 declared by
			// ProblemCountTableModel.getColumnClass.
			componentTree.setDefaultRenderer(Integer.class, indexRenderer);
			componentHierarchyPanel.addHierarchyTree(switchComponentListCardAction, componentTree);
		}
		setLayout(new BorderLayout());
		add(componentHierarchyPanel, BorderLayout.CENTER);
		// Lets hierarchyChanged refresh the content when the panel becomes showing.
		addHierarchyListener(this);
		
		//Override the popup menu with a new one that has component hyperlink menu
		SafPopupMenu popupMenu = new SafPopupMenu();
		popupMenu.add(componentHierarchyPanel.getHyperlinkMenu());
		componentHierarchyPanel.setPopupMenu(popupMenu);
	}

	private Collection<Constraint> getCurrentConstraints()
	{
		return currentConstraints;
	}

	private final ComponentHierarchyPanel getComponentHierarchyPanel()
	{
		return componentHierarchyPanel;
	}

	public JToolBar createToolBar()
	{
		return createToolBarWithLicenseRequirement(null);
	}

	/**
	 * The combo bar gets the filter actions; its null entry separates the two groups.
	 */
	public JToolBar createToolBarWithLicenseRequirement(LicenseRequirement reqLic)
	{
		DefaultViewToolBar toolBar = new DefaultViewToolBar(getName(), reqLic);
		comboButtonBar = new ComboButtonBar(ComboButtonBar.Style.IconAndText);
		comboButtonBar.setActions(actions);
		// Index 2 is ShowFailed in actions, matching the initial currentSelection.
		comboButtonBar.setSelectedAction(2);
		toolBar.add(comboButtonBar);
		toolBar.addSeparator();

		// The card toggles start with the component list card, followed by the hierarchy panel's
		// own views.
		toolBar.addToggles(new AbstractToggleAction[]{
				switchComponentListCardAction,
				componentHierarchyPanel.getSwitchToContainmentViewAction(),
				componentHierarchyPanel.getSwitchToClassViewAction(),
				componentHierarchyPanel.getSwitchToLayerViewAction(),
				componentHierarchyPanel.getSwitchToLogicalFloorAction()},
			0);
		toolBar.addSeparator();
		toolBar.add(getVisualizationAction());
		toolBar.addSeparator();
		toolBar.add(componentHierarchyPanel.getAddToSelectionAction());
		toolBar.add(componentHierarchyPanel.getRemoveFromSelectionAction());
		toolBar.add(componentHierarchyPanel.getSetToSelectionFromPanelAction());
		return toolBar;
	}

	/**
	 * Sets data for the panel.
	 *
	 * @param data Data for the panel.
	 */
	public void set(Collection<ConstraintControlInterface> data)
	{
		// When results are out of sync, the panel is cleared to the empty view instead of showing
		// stale constraints.
		if (CheckingPlugin.getInstance().isResultsInSync())
		{
			setCurrentConstraints(collectCheckedConstraints(CheckingPlugin.getNonRedundantCurrentConstraintResults(data)));
		}
		else
		{
			setCurrentConstraints(Collections.emptyList());
		}
	}

	@VisibleForTesting
	public void setCurrentConstraints(Collection<Constraint> constraints)
	{
		currentConstraints = constraints;
		Collection<Entity> componentWIssues = new HashSet<>();
		// The filtered set is computed only while showing. When hidden, the hierarchy gets an
		// empty set and labels drop their counts. hierarchyChanged repeats the call once the panel
		// is shown.
		if (isShowing())
		{
			componentWIssues.addAll(currentSelection.getComponents(getCurrentConstraints()));
		}
		for (ShowComponentsAction action : actions)
		{
			if (action != null)
			{
				// Counts appear in the labels only while showing, since getLabel skips
				// getComponents when showCount is false.
				action.updateLabel(isShowing());
			}
		}
		boolean hasNonIssues = true;
		// An empty constraint list switches to the empty-selection card and disables every filter
		// and the visualization toggle.
		boolean complianceChecked = !getCurrentConstraints().isEmpty();
		if (complianceChecked)
		{
			componentHierarchyPanel.update(componentWIssues);
		}
		else
		{
			componentHierarchyPanel.setView("SELECTION_EMPTY_VIEW");
			hasNonIssues = false;
		}
		// Actions are enabled only when there are constraints to show
		for (ShowComponentsAction action : actions)
		{
			if (action != null)
			{
				action.setEnabled(hasNonIssues);
			}
		}
		getVisualizationAction().setEnabled(hasNonIssues);

		// Visualize the selection later on the EDT.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				visualizeSelection();
			}
		});
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e)
	{
		// Reacts only to the SHOWING_CHANGED bit, and only when the panel becomes showing, so
		// hiding does no work.
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
		{
			if (isShowing() && currentConstraints != null)
			{
				setCurrentConstraints(getCurrentConstraints());
			}
		}
	}

	/**
	 * Does nothing when the toggle is off or when the hierarchy panel has no selection.
	 */
	private void visualizeSelection()
	{
		if (getVisualizationAction().isSelected())
		{
			Collection<IComponent> components = getComponentHierarchyPanel().getSelection(true);

			if (!components.isEmpty())
			{
				VisualizationPlugin.getInstance().getVisualizer().visualize(new ComponentsVisualizationTask(components));
			}
		}
	}

	/**
	 * Shows only the given components in the 3D view.
	 */
	private final class ComponentsVisualizationTask extends VisualizationTask
	{
		private final Collection<IComponent> components;

		private ComponentsVisualizationTask(Collection<IComponent> components)
		{
			this.components = components;
		}

		@Override
		public void visualize(VisualizationInterface visualization)
		{
			// Clears earlier visualizations and hides everything, including footprints, then makes
			// only the given components visible.
			if (!components.isEmpty())
			{
				visualization.clearVisualizations();
				visualization.setVisible(false);
				visualization.setFootprintsVisible(false);
				visualization.setVisible(components, true);
			}
		}
	}

	/**
	 * One action per filter. Performing it stores the filter and recomputes the panel with the
	 * same constraints.
	 */
	public final class ShowComponentsAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private final CheckedComponentsSelection selection;

		private ShowComponentsAction(CheckedComponentsSelection selection)
		{
			super(selection.displayName, selection.tooltip, selection.icon,
				LicenseRequirement.CHECKING_CHECKED_COMPONENTS_VIEW);
			this.selection = selection;
		}

		@Override
		public void performAction(ActionEvent actionEvent)
		{
			// This write must happen before setCurrentConstraints, which reads currentSelection to
			// compute the shown components.
			currentSelection = selection;
			setCurrentConstraints(getCurrentConstraints());
		}

		private void updateLabel(boolean showing)
		{
			String key = AbstractAction.NAME;
			Object oldLabel = getValue(key);
			// Builds the label from the enclosing panel's currentConstraints. The value is written
			// and a change fired only if the text differs, so unchanged labels cause no repaint.
			String newLabel = selection.getLabel(showing, currentConstraints);
			if (!newLabel.equals(oldLabel))
			{
				putValue(AbstractAction.NAME, newLabel);
				firePropertyChange("Name", oldLabel, newLabel);
			}
		}

		@VisibleForTesting
		public CheckedComponentsSelection getSelection()
		{
			return selection;
		}
	}

	/**
	 * A component hierarchy panel customized with visualization in the list selection listener.
	 */
	private final class CheckedComponentsHierarchyPanel extends ComponentHierarchyPanel
	{
		private static final long serialVersionUID = 1L;

		private CheckedComponentsHierarchyPanel()
		{
			super(true);
		}

		/**
		 * Every list selection change also refreshes the 3D view through visualizeSelection.
		 */
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			super.valueChanged(e);
			visualizeSelection();
		}
	}

	private final class SwitchComponentListCardAction extends AbstractToggleAction
		implements ComponentHierarchyPanel.CardAction
	{
		private static final long serialVersionUID = 1L;

		private SwitchComponentListCardAction()
		{
			super("SwitchComponentListCardAction", CheckingPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
		}

		@Override
		public void buttonSelectedStateChanged(boolean selected)
		{
			// Only selection switches the card; deselecting leaves the current view in place.
			if (selected)
			{
				componentHierarchyPanel.setView("COMPONENT_LIST_VIEW");
			}
		}

		@Override
		public String getCard()
		{
			return "COMPONENT_LIST_VIEW";
		}
	}

	/**
	 * The action deciding whether selection is shown in 3D view or not.
	 */
	private final class VisualizationToggleAction extends AbstractToggleAction
	{
		private static final long serialVersionUID = 1L;

		public VisualizationToggleAction()
		{
			super("VisualizationToggleAction", CheckingPlugin.getInstance().getResources(),
				LicenseRequirement.CHECKING_CHECKED_COMPONENTS_VIEW);
		}

		/**
		 * Both states call visualizeSelection, which acts only when the toggle is selected.
		 */
		@Override
		public void buttonSelectedStateChanged(boolean selected)
		{
			visualizeSelection();
		}
	}

	/**
	 * Five columns with blank headers: column 1 renders as a hyperlink, and columns 2 to 4 hold
	 * MAJOR, NORMAL and MINOR problem counts. The other columns return the node itself.
	 */
	private class ProblemCountTableModel extends IObjectTreeTableModel
	{
		ProblemCountTableModel()
		{
			setColumnIdentifiers(Arrays.asList("", "", "", "", ""));
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			switch(columnIndex)
			{
				case 1:
					return Hyperlink.class;
				case 2:
				case 3:
				case 4:
					return Integer.class;
			}
			return Object.class;
		}

		@Nullable
		@Override
		public Object getValueAt(Object node, int column)
		{
			switch(column)
			{
				case 2:
					return countProblems(node, IssueSeverity.MAJOR);
				case 3:
					return countProblems(node, IssueSeverity.NORMAL);
				case 4:
					return countProblems(node, IssueSeverity.MINOR);
				default:
					return node;
			}
		}

		/**
		 * Counts problems only for leaf nodes whose user object is an Entity, within
		 * currentConstraints. A zero count becomes null so the cell stays blank; for example, two
		 * MAJOR and no NORMAL problems give 2 in column 2 and an empty column 3.
		 */
		@Nullable
		private Integer countProblems(Object node, IssueSeverity severity)
		{
			int count = 0;
			if (node instanceof IObjectTreeTableLeafNode)
			{
				Object entity = ((IObjectTreeTableLeafNode) node).getUserObject();
				if (entity instanceof Entity)
				{
					List<Problem> problems = Problem.getEntityProblemsInConstraints((Entity) entity, currentConstraints);
					count = Problem.countProblemsBySeverity(problems, severity);
				}
			}
			return count > 0 ? count : null;
		}
	}

	/**
	 * Orders entities by their problems in the current constraints, then by node order.
	 */
	private final class ProblemAwareComparator implements Comparator<Object>
	{
		private final ProblemCollectionComparator problemComparator = new ProblemCollectionComparator();

		/**
		 * Identical objects compare equal and nulls sort first. Two Entities are ordered by their
		 * problem lists in the current constraints, then by NODE_COMPARATOR on a tie. Any other
		 * pair falls back to comparing toString() text.
		 */
		@Override
		public int compare(Object o1, Object o2)
		{
			if (o1 == o2)
			{
				return 0;
			}
			if (o1 == null)
			{
				return -1;
			}
			if (o2 == null)
			{
				return 1;
			}
			if (o1 instanceof Entity && o2 instanceof Entity)
			{
				Entity e1 = (Entity) o1;
				Entity e2 = (Entity) o2;
				List<Problem> problems1 = Problem.getEntityProblemsInConstraints(e1, getCurrentConstraints());
				List<Problem> problems2 = Problem.getEntityProblemsInConstraints(e2, getCurrentConstraints());
				int result = problemComparator.compare(problems1, problems2);
				if (result != 0)
				{
					return result;
				}
				return IObjectTreeTableNode.NODE_COMPARATOR.compare(o1, o2);
			}
			else
			{
				return o1.toString().compareTo(o2.toString());
			}
		}
	}
}
