/*
 * Builds the escape-route side panel, where the user picks storeys, spaces and routes in a route
 * tree and sees the results in the 3D visualizer. Every user action (checkbox, combo box, colour
 * swatch, tree selection) leads to refreshVisualizations, which clears earlier output and then
 * submits route, occupancy, fire-compartment, component and exit tasks in a fixed order. Route
 * lists come from the constraint rule and are filtered by the target and count combo boxes; the
 * panel hands them to the route tree through its RouteSolver methods. Widgets are created lazily
 * by getters and cached in fields, so code must use the getters rather than the fields.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.MaterialSettingDialog;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.routeplugin.RoutePlugin;
import com.renlerex.saf.plugins.routeplugin.RouteSolver;
import com.renlerex.saf.plugins.routeplugin.actions.ApplySelectionAction;
import com.renlerex.saf.plugins.routeplugin.actions.ExportRoutesAction;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.saf.plugins.routeplugin.graph.visualizations.GraphVisualizationTask;
import com.renlerex.saf.plugins.routeplugin.ui.RouteTreePanel;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

/**
 * Extension panel that also acts as the RouteSolver for its own route tree, so the tree's route
 * lists follow the target and count chosen here.
 */
@ExtensionInterface
public final class EscapeRouteConstraintToolsPanel extends ConstraintToolsPanel implements RouteSolver
{
	private static final long serialVersionUID = 1L;
	/**
	 * Supplies every route, length, occupancy, exit group and localized label this panel shows.
	 */
	private final EscapeRouteConstraint rule;
	private JPanel visualizationPanel = null;
	private JCheckBox showOccupanciesCheckBox = null;
	private JCheckBox showSharedRoutesCheckBox = null;
	private JCheckBox showRoutesCheckBox = null;
	private JCheckBox showExternalDoorsCheckBox = null;
	private JCheckBox showFireCompartmentsCheckBox = null;
	private JComboBox routeTargetCB = null;
	private JComboBox routeCountCB = null;
	private RouteTreePanel routeTreePanel = null;
	/**
	 * A single instance is reused for every exit repaint; visualizeExits sets its visible flag
	 * before each submission.
	 */
	private final ExitVisualizationTask exitVisualizationTask = new ExitVisualizationTask();
	/**
	 * Each listener owns the current colour and transparency for one kind of output, and the
	 * visualize methods read those fields directly on every redraw.
	 */
	private ColorSettingMouseListener compartmentColorAction = null;
	private ColorSettingMouseListener routeColorAction = null;
	private ColorSettingMouseListener sharedRouteColorAction = null;
	private ColorPanel routeColorPanel = null;
	private ColorPanel sharedRouteColorPanel = null;
	private ColorPanel fireCompartmentColorPanel = null;
	private JToolBar routeToolBar = null;
	private JButton debugVisualization = null;

	public EscapeRouteConstraintToolsPanel(EscapeRouteConstraint rule)
	{
		this.rule = rule;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Building the visualization panel here creates each colour panel before its listener
		// getter is called on its own. Because of that, the listener cached in each field is the
		// same one attached to the panel.
		add(getVisualizationPanel(), BorderLayout.CENTER);
	}

	private JPanel getVisualizationPanel()
	{
		if (visualizationPanel == null)
		{
			// Grid rows are: the route controls across four columns, then shared routes, fire
			// compartments, exits and occupancies, then the route tree spanning all four columns
			// and taking all spare space.
			visualizationPanel = new JPanel(new GridBagLayout());
			visualizationPanel.setBorder(BorderFactory.createTitledBorder(rule.getString("visualizationText")));
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(5, 5, 0, 0);
			visualizationPanel.add(getShowRoutesCheckBox(), c);

			++c.gridx;
			visualizationPanel.add(getRouteColorPanel(), c);

			++c.gridx;
			visualizationPanel.add(getRouteTargetComboBox(), c);

			++c.gridx;
			visualizationPanel.add(getRouteCountComboBox(), c);

			c.gridx = 0;
			++c.gridy;
			visualizationPanel.add(getShowSharedRoutesCheckBox(), c);

			++c.gridx;
			visualizationPanel.add(getSharedRouteColorPanel(), c);

			c.gridx = 0;
			++c.gridy;
			visualizationPanel.add(getShowFireCompartmentsCheckBox(), c);

			++c.gridx;
			visualizationPanel.add(getFireCompartmentColorPanel(), c);

			c.gridx = 0;
			++c.gridy;
			visualizationPanel.add(getShowExitsCheckBox(), c);

			++c.gridy;
			visualizationPanel.add(getShowOccupanciesCheckBox(), c);

			++c.gridy;
			c.gridwidth = 4;
			c.weighty = 1.0;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.BOTH;
			visualizationPanel.add(getRouteTreePanel(), c);

			// The graph debug button is added only in entity viewer mode. The constraints are
			// reset to a single cell that does not stretch.
			if (ComponentViewerPlugin.getInstance().isEntityViewerMode())
			{
				++c.gridy;
				c.gridwidth = 1;
				c.weighty = 0.0;
				c.weightx = 0.0;
				c.fill = GridBagConstraints.NONE;
				visualizationPanel.add(getDebugVisualizationButton(), c);
			}
		}
		return visualizationPanel;
	}

	@Override
	public JToolBar getToolBar()
	{
		return getRouteToolBar();
	}

	private JToolBar getRouteToolBar()
	{
		if (routeToolBar == null)
		{
			// Both toolbar actions work on the route tree's current selection. The toolbar is
			// built once and then reused.
			AbstractSafAction SAVE_ACTION = new ApplySelectionAction(RoutePlugin.getInstance(), getRouteTreePanel());
			AbstractSafAction EXPORT_ACTION = new ExportRoutesAction(RoutePlugin.getInstance(), getRouteTreePanel());
			SAVE_ACTION.setEnabled(true);
			EXPORT_ACTION.setEnabled(true);

			routeToolBar = new DefaultViewToolBar("Escape Route Tools");
			routeToolBar.add(SAVE_ACTION);
			routeToolBar.add(EXPORT_ACTION);
		}
		return routeToolBar;
	}

	@Override
	public Route[] getRoutes(SSpace space)
	{
		// Index 0 of the target combo selects safe-place routes; any other index (the default is
		// 1) selects final-exit routes. Either list is then cut to the count chosen in the count
		// combo.
		int maxRouteCount = getSelectedRouteCount();
		if (getRouteTargetComboBox().getSelectedIndex() == 0)
		{
			return getSafePlaceRoutes(space, maxRouteCount);
		}
		return getFinalExitRoutes(space, maxRouteCount);
	}

	@Override
	public RouteGenerator getRouteGenerator()
	{
		// Delegates to the rule, so drawn routes and tree lengths use the same generator.
		return rule.getRouteGenerator();
	}

	private Route[] getSafePlaceRoutes(SSpace space, int maxRouteCount)
	{
		Route[] routes = rule.getSafeRoutes(space);

		// Keeps the first maxRouteCount routes in the order the rule returned them. With "all"
		// selected the limit is Integer.MAX_VALUE, so no array is ever that long and the full list
		// is returned unchanged.
		if (routes.length > maxRouteCount)
		{
			Route[] filteredRoutes = new Route[maxRouteCount];
			for (int i = 0; i < maxRouteCount; ++i)
			{
				filteredRoutes[i] = routes[i];
			}
			routes = filteredRoutes;
		}

		return routes;
	}

	private Route[] getFinalExitRoutes(SSpace space, int maxRouteCount)
	{
		Route[] routes = rule.getRoutes(space);

		// Same truncation as for safe-place routes, applied to the final-exit list.
		if (routes.length > maxRouteCount)
		{
			Route[] filteredRoutes = new Route[maxRouteCount];
			for (int i = 0; i < maxRouteCount; ++i)
			{
				filteredRoutes[i] = routes[i];
			}
			routes = filteredRoutes;
		}

		return routes;
	}

	private JCheckBox getShowSharedRoutesCheckBox()
	{
		if (showSharedRoutesCheckBox == null)
		{
			showSharedRoutesCheckBox = new JCheckBox();
			// Routes, shared routes and fire compartments start shown; exits and occupancies start
			// hidden.
			showSharedRoutesCheckBox.setSelected(true);
			showSharedRoutesCheckBox.setText(rule.getString("showSharedRoutesText"));
			showSharedRoutesCheckBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					refreshVisualizations();
				}
			});
		}
		return showSharedRoutesCheckBox;
	}

	private JCheckBox getShowOccupanciesCheckBox()
	{
		if (showOccupanciesCheckBox == null)
		{
			showOccupanciesCheckBox = new JCheckBox();
			showOccupanciesCheckBox.setSelected(false);
			showOccupanciesCheckBox.setText(rule.getString("showOccupanciesText"));
			showOccupanciesCheckBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					refreshVisualizations();
				}
			});
		}
		return showOccupanciesCheckBox;
	}

	private JCheckBox getShowFireCompartmentsCheckBox()
	{
		if (showFireCompartmentsCheckBox == null)
		{
			showFireCompartmentsCheckBox = new JCheckBox();
			showFireCompartmentsCheckBox.setSelected(true);
			showFireCompartmentsCheckBox.setText(rule.getString("showFireCompartmentsText"));
			showFireCompartmentsCheckBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					refreshVisualizations();
				}
			});
		}
		return showFireCompartmentsCheckBox;
	}

	private JCheckBox getShowExitsCheckBox()
	{
		if (showExternalDoorsCheckBox == null)
		{
			showExternalDoorsCheckBox = new JCheckBox();
			showExternalDoorsCheckBox.setSelected(false);
			showExternalDoorsCheckBox.setText(rule.getString("showExitsText"));
			showExternalDoorsCheckBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Toggling exits repaints only the exit colours instead of running a full
					// refresh.
					visualizeExits();
				}
			});
		}
		return showExternalDoorsCheckBox;
	}

	private JCheckBox getShowRoutesCheckBox()
	{
		if (showRoutesCheckBox == null)
		{
			showRoutesCheckBox = new JCheckBox();
			showRoutesCheckBox.setSelected(true);
			showRoutesCheckBox.setText(rule.getString("showRoutesText"));
			showRoutesCheckBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					refreshVisualizations();
				}
			});
		}
		return showRoutesCheckBox;
	}

	private JComboBox getRouteTargetComboBox()
	{
		if (routeTargetCB == null)
		{
			String[] items = {rule.getString("toSafePlaceText"), rule.getString("toFinalExitText")};
			routeTargetCB = new JComboBox(items);
			// Final exit is the default target.
			routeTargetCB.setSelectedIndex(1);
			routeTargetCB.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// The tree is given the storeys again before redrawing, so the new setting
					// reaches the tree as well as the 3D view.
					getRouteTreePanel().setStories(getStories());
					refreshVisualizations();
				}
			});
		}
		return routeTargetCB;
	}

	private JComboBox getRouteCountComboBox()
	{
		if (routeCountCB == null)
		{
			String[] items = {
					"1 " + rule.getString("routeText"),
					"2 " + rule.getString("routesText"),
					"3 " + rule.getString("routesText"),
					"4 " + rule.getString("routesText"),
					"5 " + rule.getString("routesText"),
					rule.getString("allRoutesText")};
			routeCountCB = new JComboBox(items);
			routeCountCB.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					getRouteTreePanel().setStories(getStories());
					refreshVisualizations();
				}
			});
		}
		return routeCountCB;
	}

	private int getSelectedRouteCount()
	{
		// With the six items, index 2 gives 3 routes. Index 5, the "all" item, gives 6, which
		// equals the item count and becomes Integer.MAX_VALUE, meaning no limit.
		int maxRouteCount = getRouteCountComboBox().getSelectedIndex() + 1;
		if (maxRouteCount == getRouteCountComboBox().getItemCount())
		{
			maxRouteCount = Integer.MAX_VALUE;
		}
		return maxRouteCount;
	}

	private SBuildingStorey[] getStories()
	{
		// Without a target model an empty array is returned, which leaves the tree with no storeys
		// instead of failing.
		if (this.rule.getTargetModel() != null)
		{
			return this.rule.getTargetModel().findAll(SBuildingStorey.class);
		}
		else
		{
			return new SBuildingStorey[0];
		}
	}

	private Set<SBuildingStorey> getSelectedStories2()
	{
		return getRouteTreePanel().getSelectedStories();
	}

	private Set<SSpace> getSelectedSpaces2()
	{
		return getRouteTreePanel().getSelectedSpaces();
	}

	private Set<RouteEdge> getSelectedRouteGraphEdges2()
	{
		return getRouteTreePanel().getSelectedRouteGraphEdges();
	}

	private Set<RouteEdge> getSharedRouteEdges(Set<SSpace> selectedSpaces, Set<Route> selectedRoutes)
	{
		// Nothing is computed unless at least one space and one route are selected. Otherwise the
		// rule adds each space's shared edges into one HashSet, so an edge shared by several
		// spaces appears only once.
		if (selectedSpaces.isEmpty() || selectedRoutes.isEmpty())
		{
			return Collections.emptySet();
		}
		Set<RouteEdge> sharedRouteEdges = new HashSet<RouteEdge>();
		for (SSpace space : selectedSpaces)
		{
			rule.collectSharedEdges(space, selectedRoutes, sharedRouteEdges);
		}
		return sharedRouteEdges;
	}

	private Set<Route> getSelectedRoutes2()
	{
		return getRouteTreePanel().getSelectedRoutes();
	}

	private void refreshVisualizations()
	{
		// All selections are read before anything is cleared, so every task below works from the
		// same view of the tree.
		Set<SSpace> selectedSpaces = getSelectedSpaces2();
		Set<SBuildingStorey> selectedStories = getSelectedStories2();
		Set<Route> selectedRoutes = getSelectedRoutes2();
		Set<RouteEdge> selectedEdges = getSelectedRouteGraphEdges2();
		Set<RouteEdge> sharedCandidates = getSharedRouteEdges(selectedSpaces, selectedRoutes);


		// Clearing first keeps highlights from an earlier selection from staying on screen.
		// visualizeComponents removes spaces without routes from selectedSpaces, and it runs after
		// the occupancy call has been given that set. Exits are repainted last so their colouring
		// follows the checkbox after the clear.
		removeVisualizations();
		visualizeRoutes(selectedEdges, sharedCandidates);
		visualizeOccupancies(selectedSpaces);
		visualizeFireCompartments(selectedStories);
		visualizeComponents(selectedEdges, selectedSpaces);
		visualizeExits();
	}

	public void removeVisualizations()
	{
		// Highlights are reset first, and then all route visualization output is cleared. Both are
		// submitted as tasks to the shared visualizer.
		VisualizationPlugin.getInstance().getVisualizer().visualize(new RouteVisualizationTask.ResetHighlightTask());
		VisualizationPlugin.getInstance().getVisualizer().visualize(new RouteVisualizationTask.ClearVisualizationTask());
	}

	protected void visualizeOccupancies(Set<SSpace> spaces)
	{
		// Occupancy labels are off by default, so no task is submitted until the user ticks the
		// box.
		if (getShowOccupanciesCheckBox().isSelected())
		{
			OccupancyVisualizationTask task = new OccupancyVisualizationTask(spaces);
			VisualizationPlugin.getInstance().getVisualizer().visualize(task);
		}
	}

	protected void visualizeFireCompartments(Set<SBuildingStorey> stories)
	{
		if (getShowFireCompartmentsCheckBox().isSelected())
		{
			// The outline uses the colour and transparency currently held by the compartment
			// colour listener.
			FireCompartmentOutlineTask task = new FireCompartmentOutlineTask(stories, getCompartmentColorAction().color, getCompartmentColorAction().transparency);
			VisualizationPlugin.getInstance().getVisualizer().visualize(task);
		}
	}

	protected void visualizeRoutes(Set<RouteEdge> routeEdges, Set<RouteEdge> sharedRouteEdges)
	{
		// Normal and shared route edges are drawn in two separate passes, each with its own colour
		// listener values. The shared pass passes 20 instead of 10 as the first numeric argument.
		// A pass is skipped when its checkbox is off or its edge set is empty.
		if (getShowRoutesCheckBox().isSelected() && !routeEdges.isEmpty())
		{
			RouteVisualizationTask.visualizeRoute(routeEdges, getRouteColorAction().color, getRouteColorAction().transparency, 10, 4, VisualizationPlugin.getInstance().getVisualizer(), getRouteGenerator());
		}

		if (getShowSharedRoutesCheckBox().isSelected() && !sharedRouteEdges.isEmpty())
		{
			RouteVisualizationTask.visualizeRoute(sharedRouteEdges, getSharedRouteColorAction().color, getSharedRouteColorAction().transparency, 20, 4, VisualizationPlugin.getInstance().getVisualizer(), getRouteGenerator());
		}
	}

	protected void visualizeComponents(Collection<RouteEdge> routeEdges, Collection<SSpace> selectedSpaces)
	{

		// Spaces for which getRoutes yields nothing under the current target and count are split
		// off, so the task receives them separately from spaces that have routes. This calls
		// getRoutes once for each selected space.
		List<SSpace> spacesWithoutRoute = selectedSpaces.stream()
				.filter(s -> getRoutes(s).length == 0)
				.toList();

		// This changes the caller's collection, so selectedSpaces must be modifiable. Afterwards
		// it holds only spaces with at least one route.
		selectedSpaces.removeAll(spacesWithoutRoute);



		RouteVisualizationTask task = new RouteVisualizationTask(
				routeEdges,
				selectedSpaces,
				spacesWithoutRoute,
				getSelectedStories2(),
				Proxies.get(rule).getRouteProxy());
		VisualizationPlugin.getInstance().getVisualizer().visualize(task);
	}

	private void visualizeExits()
	{
		// The shared task instance must have its flag set before it is submitted. When the flag is
		// false, the task resets the exit colours rather than doing nothing.
		exitVisualizationTask.visible = getShowExitsCheckBox().isSelected();
		VisualizationPlugin.getInstance().getVisualizer().visualize(exitVisualizationTask);
	}

	protected void addVisualizations()
	{
		// Full rebuild: update the tree, clear old output, reload the storeys, then redraw
		// everything. refreshVisualizations already repaints exits, so the last call repeats that
		// step.
		getRouteTreePanel().update();
		VisualizationPlugin.getInstance().getVisualizer().visualize(new RouteVisualizationTask.ClearVisualizationTask());
		getRouteTreePanel().setStories(getStories());
		refreshVisualizations();
		visualizeExits();
	}

	// Methods and classes for route solving panel

	private RouteTreePanel getRouteTreePanel()
	{
		if (routeTreePanel == null)
		{
			// Edge and route lengths shown in the tree come from the rule, so they match the
			// lengths the constraint uses.
			routeTreePanel = new RouteTreePanel(this)
			{
				private static final long serialVersionUID = 1L;

				@Override
				public double getLength(RouteGraphEdge edge)
				{
					return rule.getEdgeLength(edge);
				}

				@Override
				public double getLength(Route route)
				{
					return rule.getRouteLength(route);
				}
			};
			// The rule also serves as the tree's space filter, and SFireCompartment is given as
			// its compartment class.
			routeTreePanel.setSpaceFilter(this.rule);
			routeTreePanel.setStories(getStories());
			routeTreePanel.setCompartmentClass(SFireCompartment.class);
			routeTreePanel.addTreeSelectionListener(new TreeSelectionListener()
			{
				@Override
				public void valueChanged(TreeSelectionEvent e)
				{
					// Every selection change redraws the 3D view. If the selection resolves to a
					// component, that component is also opened in the component viewer.
					refreshVisualizations();
					IComponent component = getRouteTreePanel().getSelectedComponent();
					if (component != null)
					{
						ComponentViewerPlugin.getInstance().viewComponent(component);
					}
				}
			});
			// TreeRenderer reads routeTreePanel in its constructor, so it must be created only
			// after the field has been assigned above.
			routeTreePanel.getTreeTable().setObjectTreeCellRenderer(new TreeRenderer());
		}
		return routeTreePanel;
	}

	private ColorPanel getRouteColorPanel()
	{
		if (routeColorPanel == null)
		{
			routeColorPanel = new ColorPanel();
			routeColorPanel.addMouseListener(getRouteColorAction());
		}
		return routeColorPanel;
	}

	private ColorPanel getSharedRouteColorPanel()
	{
		if (sharedRouteColorPanel == null)
		{
			sharedRouteColorPanel = new ColorPanel();
			sharedRouteColorPanel.addMouseListener(getSharedRouteColorAction());
		}
		return sharedRouteColorPanel;
	}

	private ColorPanel getFireCompartmentColorPanel()
	{
		if (fireCompartmentColorPanel == null)
		{
			fireCompartmentColorPanel = new ColorPanel();
			fireCompartmentColorPanel.addMouseListener(getCompartmentColorAction());
		}
		return fireCompartmentColorPanel;
	}

	private ColorSettingMouseListener getRouteColorAction()
	{
		if (routeColorAction == null)
		{
			// The panel and listener getters call each other. When the panel is built first, its
			// field is set before this getter runs, so the nested getRouteColorPanel call returns
			// that panel and no second panel is made.
			routeColorAction = new ColorSettingMouseListener(getRouteColorPanel(), ColorPalette.blue, 0.3f);
		}
		return routeColorAction;
	}


	private ColorSettingMouseListener getSharedRouteColorAction()
	{
		if (sharedRouteColorAction == null)
		{
			// Shared routes start at 0% transparency, unlike routes and compartments, which start
			// at 30%.
			sharedRouteColorAction = new ColorSettingMouseListener(getSharedRouteColorPanel(), ColorPalette.magenta, 0.f);
		}
		return sharedRouteColorAction;
	}

	private ColorSettingMouseListener getCompartmentColorAction()
	{
		if (compartmentColorAction == null)
		{
			compartmentColorAction = new ColorSettingMouseListener(getFireCompartmentColorPanel(), ColorPalette.darkRed, 0.3f);
		}
		return compartmentColorAction;
	}

	private JButton getDebugVisualizationButton()
	{
		if(debugVisualization == null)
		{
			debugVisualization = new JButton("Show Graph");
			debugVisualization.setToolTipText("Shows the Graph. Click with CTRL or ALT to show other levels of the graph");
			debugVisualization.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// The list is filled by the graph getters; which edges go in depends on the
					// modifier keys held while clicking.
					ArrayList graphEdges = new ArrayList();

					RouteGenerator generator = rule.getRouteGenerator();

					// ALT is tested first, so ALT together with CTRL takes the ALT branch, which
					// replaces each route-graph edge with the edges of the route the rule's
					// generator builds for it. CTRL alone shows the route-graph edges themselves.
					// With no modifier, space edges and vertical edges are shown.
					if((e.getModifiers() & ActionEvent.ALT_MASK) != 0)
					{
						ArrayList temp = new ArrayList();
						RoutePlugin.getInstance().getGraph().getAllRouteGraphEdges(temp);

						for (Object routeEdge : temp)
						{
							Route route = ((RouteGraphEdge) routeEdge).getGeneratedRoute(generator);
							graphEdges.addAll(Arrays.asList(route.getEdges()));
						}
					}
					else if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0)
					{
						RoutePlugin.getInstance().getGraph().getAllRouteGraphEdges(graphEdges);
					}
					else
					{
						RoutePlugin.getInstance().getGraph().getAllSpaceEdges(graphEdges);
						RoutePlugin.getInstance().getGraph().getAllVerticalEdges(graphEdges);
					}

					GraphVisualizationTask task = new GraphVisualizationTask(graphEdges);
					// Graph edges are drawn at 0.4 transparency over the model.
					task.setTransparency(0.4f);
					VisualizationPlugin.getInstance().getVisualizer().visualize(task);
				}
			});
		}
		return debugVisualization;
	}

	private final class ExitVisualizationTask extends VisualizationTask
	{
		private final Color3f exitColor = new Color3f(0.f, 0.8f, 0.f);
		private final Color3f secondaryExitColor = new Color3f(0f, 0f, 0.8f);
		private final Color3f unusedColor = new Color3f(0.8f, 0f, 0f);
		/**
		 * visualizeExits overwrites this flag before every submission; the initial true only
		 * matters if the task runs without that call.
		 */
		private boolean visible = true;

		@Override
		public void visualize(VisualizationInterface vi)
		{
			// The three exit groups are fetched from the rule on every run, so model changes
			// appear on the next repaint. Each group gets its own fully opaque colour.
			Collection exits = rule.collectExits("Exit Door");
			Collection secondaryExits = rule.collectExits("Secondary Exit");
			Collection unused = rule.collectExits("Not Used for Escape");
			if (visible)
			{
				vi.setColors(exits, exitColor, 0.f);
				vi.setColors(secondaryExits, secondaryExitColor, 0f);
				vi.setColors(unused, unusedColor, 0f);
			}
			else
			{
				vi.resetColors(exits);
				vi.resetColors(secondaryExits);
				vi.resetColors(unused);
			}
		}
	}

	private final class OccupancyVisualizationTask extends VisualizationTask
	{
		private final Collection spaces;

		public OccupancyVisualizationTask(Collection spaces)
		{
			this.spaces = spaces;
		}

		@Override
		public void visualize(VisualizationInterface vi)
		{
			// Both points and the centroid are reused for every space, and getBounds refills min
			// and max each time.
			Point min = new Point();
			Point max = new Point();
			Vector3d centroid = new Vector3d();

			ModelSearchTreePlugin mstp = ModelSearchTreePlugin.getInstance();
			Font font = new Font("Dialog", Font.BOLD, 76);
			Color color = Color.BLACK;
			double scale = 1000.0;

			Iterator iterator = spaces.iterator();
			while (iterator.hasNext())
			{
				SSpace space = (SSpace)iterator.next();
				// Spaces without bounds get no label. The text is placed at the horizontal centre
				// of the bounding box, with z set to the box's minimum z plus 10.
				if (mstp.getBounds(space, min, max))
				{
					centroid.interpolate(min, max, 0.5);
					centroid.z = min.z + 10;

					// A null occupancy is shown as "?". intValue cuts a fractional value, so a
					// Double of 12.7 shows as 12.
					Number value = rule.getOccupancy(space);
					vi.addText(value != null ? Integer.toString(value.intValue()) : "?", font, color, centroid, scale);
				}
			}
		}
	}

	private final class TreeRenderer extends ItemTreeCellRenderer
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Scratch sets are reused for every cell render and cleared before and after each use, so
		 * no route or edge carries over from one cell to the next.
		 */
		private final HashSet<Route> tempRoute = new HashSet<>();
		private final HashSet<RouteEdge> tempEdge = new HashSet<>();

		private TreeRenderer()
		{
			// Route nodes use the tree's route icon whether they are closed, open or a leaf.
			setClosedIcon(routeTreePanel.getRouteIcon(), Route.class);
			setLeafIcon(routeTreePanel.getRouteIcon(), Route.class);
			setOpenIcon(routeTreePanel.getRouteIcon(), Route.class);
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			if (value instanceof IObjectTreeTableNode)
			{
				IObjectTreeTableNode node = (IObjectTreeTableNode) value;
				double sharedLengthMultiplier = rule.rpSharedRouteMultiplier.getDoubleValue();
				boolean showSharedRoutes = getShowSharedRoutesCheckBox().isSelected();

				// Only route nodes get the extra text, and only when shared routes are shown and
				// the multiplier exceeds 1; at exactly 1 the sum would equal the plain route
				// length. The parent node is cast to SSpace, so route nodes must sit directly
				// under a space node.
				if (sharedLengthMultiplier > 1 && showSharedRoutes && (node.getUserObject() instanceof Route))
				{
					tempEdge.clear();
					tempRoute.clear();
					Route treeNodeRoute = (Route) node.getUserObject();
					tempRoute.add(treeNodeRoute);

					SSpace space = ((SSpace)((IObjectTreeTableNode)node.getParent()).getUserObject());
					rule.collectSharedEdges(space, tempRoute, tempEdge);
					RouteGenerator generator = rule.getRouteGenerator();
					double spaceSharedRouteLength = RouteGraph.getPathLength(tempEdge, generator);
					// Example: a route of 30 with 10 shared and a multiplier of 1.5 gives 1.5 x 10
					// + 20 = 35, shown as "35 = 1.5 x 10 + 20" in the current length format. With
					// no shared length, the superclass text stays.
					if (spaceSharedRouteLength > 0)
					{
						LengthFormat lengthFormat = UnitSettingPlugin.getInstance().getLengthFormat();
						double routeLength = rule.getRouteLength(treeNodeRoute);
						double sharedRouteLength = spaceSharedRouteLength;
						double uniqueRouteLength = routeLength - spaceSharedRouteLength;
						double equivalentLength = sharedLengthMultiplier * sharedRouteLength + uniqueRouteLength;
						label.setText(lengthFormat.format(equivalentLength) + " = " + sharedLengthMultiplier + " x " + lengthFormat.format(sharedRouteLength) + " + " + lengthFormat.format(uniqueRouteLength));
					}
					tempEdge.clear();
					tempRoute.clear();

				}
			}

			return label;
		}
	}

	private final class ColorSettingMouseListener extends MouseAdapter
	{
		private final Color3f color;
		private final ColorPanel colorPanel;
		private float transparency;

		private ColorSettingMouseListener(ColorPanel colorPanel, Color3f color, float transparency)
		{
			this.colorPanel = colorPanel;
			// The palette colour is copied, so later edits change only this listener's colour and
			// never the ColorPalette constant.
			this.color = new Color3f(color);
			this.transparency = transparency;
			this.colorPanel.applyColor(color, transparency);
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			MaterialSettingDialog dialog = new MaterialSettingDialog(Application.getApplication().getFrame());
			Ui.centerInContainer(dialog, EscapeRouteConstraintToolsPanel.this);
			dialog.setColor(color.get());
			dialog.setTransparency(transparency);
			dialog.setVisible(true);

			int button = dialog.getButton();
			// The new colour and transparency are kept only when the dialog reports button 1; any
			// other result leaves the settings and the drawing as they were. Accepted values
			// update the swatch and trigger a full redraw.
			if (button == 1)
			{
				color.set(dialog.getColor());
				transparency = dialog.getTransparency();
				colorPanel.applyColor(color, transparency);
				refreshVisualizations();
			}
		}
	}

	// Inner classes -----------------------------------------------------------------------------

	private static final class ColorPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;
		private final JLabel label = new JLabel();

		private ColorPanel()
		{
			setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			setPreferredSize(new Dimension(50, 14));
			setLayout(new BorderLayout());
			label.setHorizontalAlignment(SwingConstants.CENTER);
			add(label, BorderLayout.CENTER);
		}

		void applyColor(Color3f color, float transparency)
		{
			// The transparency is shown as a rounded percentage, so 0.3f gives 30%. The background
			// takes the colour only and ignores the transparency.
			int percentage = Math.round(100 * transparency);
			label.setText(percentage + "%");
			setBackground(color.get());
		}
	}

}
