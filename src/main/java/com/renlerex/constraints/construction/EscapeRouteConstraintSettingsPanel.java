/*
 * Builds the Swing settings form for an escape-route constraint and keeps it in step with the
 * constraint's parameters. The constructor stacks five titled sections in one column: general,
 * route, exit and vertical access, fire zones, and passageway. Each section places the name and
 * value components that the constraint's parameters supply. Table parameters get their own
 * TableParameterSettingPanel subclasses with custom add-row logic, editors and renderers. The
 * panel listens to every control parameter and forwards each change. After each change, and after
 * editability changes, it enables the vertical route multiplier only when the stair length method
 * is "Manhattan" and the panel is editable.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterCellMouseAdapter;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterTableCellRenderer;
import com.renlerex.saf.plugins.routeplugin.RoutePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

@ExtensionInterface
public final class EscapeRouteConstraintSettingsPanel extends DefaultConstraintSettingsPanel
		implements ParameterChangedListener<ConstraintParameter> {

	/**
	 * Keys for the two cards of the exit and vertical access section; each constant's name() is
	 * the CardLayout key, and its string form prefixes the resource keys for the radio button
	 * labels.
	 */
	private enum Card {
		CLASSIFICATIONS_PANEL,
		FILTERS_PANEL
	}

	private static final long serialVersionUID = 1L;

	/**
	 * The constraint whose parameters this form edits; every section reads its components, strings
	 * and icons from it.
	 */
	private final EscapeRouteConstraint rule;

	/**
	 * Table panels and section panels are created lazily by their create methods and cached here,
	 * so a second call returns the same instance instead of building a new one.
	 */
	private TableParameterSettingPanel spaceUsagePanel = null;
	private TableParameterSettingPanel passagewayWidthPanel = null;
	private TableParameterSettingPanel verticalAccessStairNamesPanel = null;
	private TableParameterSettingPanel exitClassificationNamesPanel = null;
	private JPanel generalPanel = null;
	private JPanel routePanel = null;
	private JPanel exitAndVerticalAccessPanel = null;
	private JPanel filtersCardPanel = null;
	private JPanel classificationsCardPanel = null;
	private JPanel exitClassificationsPanel = null;
	private JPanel verticalAccessClassificationsPanel = null;
	private JPanel passageWayPanel = null;
	private JPanel fireZonePanel = null;
	/**
	 * Radio buttons that switch between the classification and filter cards; they are set in
	 * getExitAndVerticalAccessPanel and share one ButtonGroup.
	 */
	private JRadioButton classificationsRadioButton;
	private JRadioButton filtersRadioButton;
	/**
	 * Last value passed to setEditable; it starts true, so the multiplier's enabled state depends
	 * only on the stair method until setEditable is called.
	 */
	private boolean editable = true;

	public EscapeRouteConstraintSettingsPanel(EscapeRouteConstraint rule) {
		super(rule, true);
		this.rule = rule;

		// Basic information
		int gridy = 0;

		// The general section is the only one with a vertical weight of 1.0, so it takes all spare
		// height; gridy++ gives each section its own row.
		this.add(this.createGeneralPanel(),
		         new GridBagConstraints(0, gridy++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
		                                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		this.add(this.createRoutePanel(),
		         new GridBagConstraints(0, gridy++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
		                                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		this.add(this.getExitAndVerticalAccessPanel(),
		         new GridBagConstraints(0, gridy++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
		                                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		// Fire zone and passageway sections have zero weights, so they keep their preferred sizes;
		// the passageway section uses gridy without incrementing because it is the last row.
		this.add(this.createFireZonePanel(),
				new GridBagConstraints(0, gridy++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		this.add(this.createPassageWayPanel(),
		         new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		                                new Insets(5, 5, 5, 5), 0, 0));

		// Renderers are installed after the sections are built; they show icons instead of text in
		// the route generator and stair method combo boxes.
		rule.getCpRouteGenerator().setRenderer(new RouteGeneratorComboBoxRenderer());
		rule.getRpStairLengthMethod().setRenderer(new StairMethodComboBoxRenderer());

		// Registers this panel on every control parameter's settings panel, so any edit reaches
		// parameterChanged, which notifies outward and recomputes the multiplier state.
		for (ConstraintParameter control : rule.getControlParameters()) {
			control.getSettingParameterPanel().addConstraintParameterChangedListener(this);
		}

		// Sets the multiplier's initial enabled state from the stair method stored in the
		// constraint.
		this.updateVerticalRouteMultiplierState();
	}

	@Override
	public void cancelParameterValues() {
		// Asks each control parameter's settings panel to cancel; what is restored is up to those
		// panels.
		for (ConstraintParameter control : this.rule.getControlParameters()) {
			control.getSettingParameterPanel().cancel();
		}
	}

	@Override
	public void setEditable(boolean isEditable) {
		// Kept so that later updateVerticalRouteMultiplierState calls, which follow parameter
		// changes, do not re-enable the multiplier on a read-only form.
		this.editable = isEditable;
		ConstraintUtils.setEnabledAll(this, isEditable);
		// setEnabledAll has just set every child, including the multiplier. The multiplier's state
		// is therefore derived again from the stair method and the editable state.
		this.updateVerticalRouteMultiplierState();
	}

	private void updateVerticalRouteMultiplierState() {
		// The constant comes first in the comparison, so a null selected item counts as not
		// Manhattan rather than throwing.
		boolean isManhattan = "Manhattan".equals(
			this.rule.getRpStairLengthMethod().getEnumValue().getSelectedItem());

		ConstraintParameterSettingPanel panel = this.rule.rpStairVerticalRouteMultiplier.getSettingParameterPanel();

		// Example: stair method "Manhattan" on an editable form gives true; the same method on a
		// read-only form, or any other method, gives false.
		boolean isEnabled = isManhattan && this.editable;
		// setEnabled is called only when the state actually differs.
		if (panel.isEnabled() != isEnabled) {
			panel.setEnabled(isEnabled);
		}
	}

	private JPanel createGeneralPanel() {
		if (this.generalPanel == null) {
			this.generalPanel = new JPanel(new GridBagLayout());
			this.generalPanel.setBorder(new TitledBorder(this.rule.getString("generalPanel.TITLE")));

			// innerConstraint1 holds the label column (no horizontal weight); innerConstraint2
			// holds the value column, which takes all spare width.
			GridBagConstraints innerConstraint1 = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			                                                             GridBagConstraints.NORTHWEST,
			                                                             GridBagConstraints.HORIZONTAL,
			                                                             new Insets(10, 10, 0, 0),
			                                                             0, 0);

			GridBagConstraints innerConstraint2 = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			                                                             GridBagConstraints.NORTHWEST,
			                                                             GridBagConstraints.BOTH,
			                                                             new Insets(10, 10, 0, 10),
			                                                             0, 0);

			this.generalPanel.add(this.rule.rpSpaceClassification.getSettingParameterPanel().getNameComponent(),
			                      innerConstraint1);

			this.generalPanel.add(this.rule.rpSpaceClassification.getSettingParameterPanel().getValueComponent(),
			                      innerConstraint2);
			// The label constraint is reused for row 1 and widened to span both columns, with
			// vertical weight, so the space usage table fills the rest of the section.
			innerConstraint1.gridy++;

			innerConstraint1.weighty = 1.0;
			innerConstraint1.insets = new Insets(10, 10, 10, 10);
			innerConstraint1.gridwidth = 2;
			innerConstraint1.fill = GridBagConstraints.BOTH;

			// The custom table panel has to be installed on the parameter before
			// getSettingParameterPanel is read below, otherwise the value component would come
			// from whatever panel the parameter held before.
			this.rule.cpSpaceUsageTable.setSettingParameterPanel(this.createSpaceUsagePanel());
			
			this.generalPanel.add(
				this.rule.cpSpaceUsageTable.getSettingParameterPanel().getValueComponent(),
				innerConstraint1);
		}
		
		return this.generalPanel;
	}

	private JPanel createRoutePanel() {
		if (this.routePanel == null) {
			this.routePanel = new JPanel(new GridBagLayout());
			this.routePanel.setBorder(new TitledBorder(this.rule.getString("routePanel.TITLE")));

			// Two label/value pairs per row: columns 0 and 1 hold the first pair, columns 2 and 3
			// the second, and only the value columns stretch.
			GridBagConstraints innerConstraint1 = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			                                                             GridBagConstraints.NORTHWEST,
			                                                             GridBagConstraints.HORIZONTAL,
			                                                             new Insets(10, 10, 0, 0),
			                                                             0, 0);

			GridBagConstraints innerConstraint2 = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			                                                             GridBagConstraints.NORTHWEST,
			                                                             GridBagConstraints.HORIZONTAL,
			                                                             new Insets(10, 10, 0, 10),
			                                                             0, 0);

			this.routePanel.add(this.rule.getCpRouteGenerator().getSettingParameterPanel().getNameComponent(),
			                    innerConstraint1);

			this.routePanel.add(this.rule.getCpRouteGenerator().getSettingParameterPanel().getValueComponent(),
			                    innerConstraint2);
			// Moves the same constraints to columns 2 and 3 so the stair length method sits beside
			// the route generator in row 0.
			innerConstraint1.gridx = 2;
			innerConstraint2.gridx = 3;

			this.routePanel.add(this.rule.getRpStairLengthMethod().getSettingParameterPanel().getNameComponent(),
			                    innerConstraint1);

			this.routePanel.add(this.rule.getRpStairLengthMethod().getSettingParameterPanel().getValueComponent(),
			                    innerConstraint2);
			// Back to columns 0 and 1 on the next row, for the shared route multiplier and the
			// vertical route multiplier.
			innerConstraint1.gridx = 0;
			innerConstraint2.gridx = 1;
			innerConstraint1.gridy++;
			innerConstraint2.gridy++;

			this.routePanel.add(this.rule.rpSharedRouteMultiplier.getSettingParameterPanel().getNameComponent(),
			                    innerConstraint1);

			this.routePanel.add(this.rule.rpSharedRouteMultiplier.getSettingParameterPanel().getValueComponent(),
			                    innerConstraint2);
			innerConstraint1.gridx = 2;
			innerConstraint2.gridx = 3;

			// This value component is the one updateVerticalRouteMultiplierState enables and
			// disables.
			this.routePanel.add(
					this.rule.rpStairVerticalRouteMultiplier.getSettingParameterPanel().getNameComponent(),
					innerConstraint1);

			this.routePanel.add(
					this.rule.rpStairVerticalRouteMultiplier.getSettingParameterPanel().getValueComponent(),
					innerConstraint2);

			innerConstraint1.gridx = 0;
			innerConstraint2.gridx = 1;
			innerConstraint1.gridy++;
			innerConstraint2.gridy++;

			// The last row gets a bottom inset of 10 so the door opening check does not touch the
			// section border.
			innerConstraint1.insets = new Insets(10, 10, 10, 0);
			innerConstraint2.insets = new Insets(10, 10, 10, 10);

			this.routePanel.add(
				this.rule.rpCheckDoorOpeningDirections.getSettingParameterPanel().getNameComponent(),
				innerConstraint1);

			this.routePanel.add(
				this.rule.rpCheckDoorOpeningDirections.getSettingParameterPanel().getValueComponent(),
				innerConstraint2);
		}
		
		return this.routePanel;
	}

	/**
	 * Public, unlike the other section builders, but still lazy: the first call builds the radio
	 * buttons and the card panel, and later calls return the cached section.
	 */
	public JPanel getExitAndVerticalAccessPanel() {
		if (this.exitAndVerticalAccessPanel == null) {
			this.exitAndVerticalAccessPanel = new JPanel(new BorderLayout());
			this.exitAndVerticalAccessPanel.setBorder(new TitledBorder(this.rule.getString("exitAndVerticalAccessPanel.TITLE")));

			// One card shows the classification tables and the other the filter editors; both are
			// built up front, and only the visible card changes.
			CardLayout cardLayout = new CardLayout();
			JPanel tableCardPanel = new JPanel(cardLayout);
			tableCardPanel.add(this.createClassificationsCardPanel(), Card.CLASSIFICATIONS_PANEL.name());
			tableCardPanel.add(this.createFiltersCardPanel(), Card.FILTERS_PANEL.name());

			// Each button's action carries its card, so selecting a button both shows that card
			// and writes the use-filters flag.
			this.classificationsRadioButton = new JRadioButton(
				new EnterInClassificationsOrFiltersAction(tableCardPanel, Card.CLASSIFICATIONS_PANEL));
			this.filtersRadioButton = new JRadioButton(
				new EnterInClassificationsOrFiltersAction(tableCardPanel, Card.FILTERS_PANEL));

			// The initial selection and the visible card are both taken from the stored
			// use-filters flag, so the form opens in the mode last chosen; setSelected does not
			// fire the actions, so nothing is written back here.
			final boolean isUsingExitFiltering = this.rule.getUseFilters().getBooleanValue();
			this.classificationsRadioButton.setSelected(!isUsingExitFiltering);
			this.filtersRadioButton.setSelected(isUsingExitFiltering);

			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(this.classificationsRadioButton);
			buttonGroup.add(this.filtersRadioButton);
			cardLayout.show(tableCardPanel, isUsingExitFiltering ? Card.FILTERS_PANEL.name() : Card.CLASSIFICATIONS_PANEL.name());

			// Holds the two radio buttons, placed at the top of the section above the card panel.
			JPanel parameterPanel = new JPanel();

			GridBagConstraints parameterConstraints = new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0);

			parameterPanel.add(this.classificationsRadioButton, parameterConstraints);
			parameterConstraints.gridx = 1;
			parameterPanel.add(this.filtersRadioButton, parameterConstraints);

			this.exitAndVerticalAccessPanel.add(parameterPanel, BorderLayout.NORTH);
			this.exitAndVerticalAccessPanel.add(tableCardPanel, BorderLayout.CENTER);
		}

		return this.exitAndVerticalAccessPanel;
	}

	/**
	 * Stacks the exit classification panel above the vertical access classification panel; both
	 * rows have a vertical weight of 1.0, so they share extra height evenly.
	 */
	private JPanel createClassificationsCardPanel() {
		if (this.classificationsCardPanel == null) {
			this.classificationsCardPanel = new JPanel(new GridBagLayout());

			GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			                                                        GridBagConstraints.BOTH,
			                                                        new Insets(5, 5, 5, 5), 0, 0);

			this.classificationsCardPanel.add(this.createExitClassificationsPanel(), constraints);
			constraints.gridy++;
			this.classificationsCardPanel.add(this.createVerticalAccessClassificationsPanel(), constraints);
		}

		return this.classificationsCardPanel;
	}

	private JPanel createFiltersCardPanel() {
		if (this.filtersCardPanel == null) {
			this.filtersCardPanel = new JPanel(new GridBagLayout());

			GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);

			JTabbedPane tabbedPane = new JTabbedPane();

			// One tab per exit filter, showing the filter's value component with a 10-pixel
			// margin.
			for (FilterParameter filterParameter : this.rule.getExitFilters()) {
				JPanel tabContent = new JPanel(new BorderLayout());
				tabContent.add(filterParameter.getSettingParameterPanel().getValueComponent(), BorderLayout.CENTER);
				tabContent.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				tabbedPane.addTab(filterParameter.getName(), tabContent);
				// getTabCount() - 1 is the index of the tab just added, so each tooltip goes to
				// its own filter.
				tabbedPane.setToolTipTextAt(tabbedPane.getTabCount() - 1, filterParameter.getDescription());
			}

			this.filtersCardPanel.add(tabbedPane, constraints);

			// The vertical access filter goes in the row below the tabs and gets the same weights,
			// so it and the tabs split the card's height.
			constraints.gridy++;
			this.filtersCardPanel.add(this.rule.getVerticalAccessFilter().getSettingParameterPanel().getValueComponent(), constraints);
		}

		return this.filtersCardPanel;
	}

	private JPanel createExitClassificationsPanel() {
		if (this.exitClassificationsPanel == null) {
			this.exitClassificationsPanel = new JPanel(new GridBagLayout());
			this.exitClassificationsPanel.setBorder(new TitledBorder(this.rule.getString("exitPanel.TITLE")));

			GridBagConstraints innerConstraint1 = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			                                                             GridBagConstraints.NORTHWEST,
			                                                             GridBagConstraints.HORIZONTAL,
			                                                             new Insets(10, 10, 0, 0), 0, 0);

			GridBagConstraints innerConstraint2 = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			                                                             GridBagConstraints.NORTHWEST,
			                                                             GridBagConstraints.BOTH,
			                                                             new Insets(10, 10, 0, 10), 0, 0);

			this.exitClassificationsPanel.add(
					this.rule.rpExitClassification.getSettingParameterPanel().getNameComponent(), innerConstraint1);

			this.exitClassificationsPanel.add(
					this.rule.rpExitClassification.getSettingParameterPanel().getValueComponent(),
					innerConstraint2);

			// Row 1 spans both columns with fill BOTH and vertical weight, so the exit
			// classification names table grows with the section.
			innerConstraint1.gridy++;
			innerConstraint1.weighty = 1.0;
			innerConstraint1.insets = new Insets(10, 10, 10, 10);
			innerConstraint1.gridwidth = 2;
			innerConstraint1.fill = GridBagConstraints.BOTH;

			// Installed before getSettingParameterPanel is read, so the added component belongs to
			// the custom table panel.
			this.rule.rpExitClassificationNames.setSettingParameterPanel(this.createExitClassificationNamesPanel());
			
			this.exitClassificationsPanel.add(
					this.rule.rpExitClassificationNames.getSettingParameterPanel().getValueComponent(),
					innerConstraint1);
		}

		return this.exitClassificationsPanel;
	}

	private JPanel createFireZonePanel() {
		if (this.fireZonePanel == null) {
			this.fireZonePanel = new JPanel(new GridBagLayout());
			this.fireZonePanel.setBorder(new TitledBorder(this.rule.getString("fireZones.TITLE")));

			GridBagConstraints innerConstraint1 = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10),
				0, 0);

			// The fire zone table's value component fills the width; renderer, editor and header
			// are changed on the parameter's table after it is added.
			this.fireZonePanel.add(this.rule.rpFireZones.getSettingParameterPanel().getValueComponent(), innerConstraint1);

			JTable fireZonesTable = this.rule.rpFireZones.getTable();
			// String cells are drawn with a row number in front, and edited through a combo box
			// whose choices come from FireZoneListModel.
			fireZonesTable.setDefaultRenderer(String.class, new FireZoneRenderer());
			FireZoneListModel model = new FireZoneListModel();
			// The same model object is passed twice, once as the list model and once as the action
			// listener that reloads the fire zone names.
			fireZonesTable.setDefaultEditor(String.class, new ComboBoxPanelCellEditor(model, model, true));
			// Removing the header leaves only the numbered rows visible.
			fireZonesTable.setTableHeader(null);
		}

		return fireZonePanel;
	}

	private JPanel createVerticalAccessClassificationsPanel() {
		if (this.verticalAccessClassificationsPanel == null) {
			this.verticalAccessClassificationsPanel = new JPanel(new GridBagLayout());
			this.verticalAccessClassificationsPanel.setBorder(new TitledBorder(this.rule.getString("verticalAccessPanel.TITLE")));

			GridBagConstraints innerConstraint1 = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			                                                             GridBagConstraints.NORTHWEST,
			                                                             GridBagConstraints.HORIZONTAL,
			                                                             new Insets(10, 10, 0, 0), 0, 0);

			GridBagConstraints innerConstraint2 = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			                                                             GridBagConstraints.NORTHWEST,
			                                                             GridBagConstraints.BOTH,
			                                                             new Insets(10, 10, 0, 10), 0, 0);

			this.verticalAccessClassificationsPanel.add(
					this.rule.rpVerticalAccessClassification.getSettingParameterPanel().getNameComponent(),
					innerConstraint1);

			this.verticalAccessClassificationsPanel.add(
					this.rule.rpVerticalAccessClassification.getSettingParameterPanel().getValueComponent(),
					innerConstraint2);

			// Row 1 spans both columns with both weights set; fill is still HORIZONTAL from the
			// first constraint, so the stair names table stretches in width only.
			innerConstraint1.gridy++;
			innerConstraint2.gridy++;
			innerConstraint1.weighty = 1.0;
			innerConstraint1.weightx = 1.0;

			innerConstraint1.insets = new Insets(10, 10, 10, 10);
			innerConstraint1.gridwidth = 2;

			// Installed before getSettingParameterPanel is read, so the added component belongs to
			// the custom table panel.
			this.rule.rpVerticalAccessStairNames.setSettingParameterPanel(this.createVerticalAccessStairNamesPanel());
			
			this.verticalAccessClassificationsPanel.add(
					this.rule.rpVerticalAccessStairNames.getSettingParameterPanel().getValueComponent(),
					innerConstraint1);
		}
		
		return this.verticalAccessClassificationsPanel;
	}

	private JPanel createPassageWayPanel() {
		if (this.passageWayPanel == null) {
			this.passageWayPanel = new JPanel(new GridBagLayout());
			this.passageWayPanel.setBorder(new TitledBorder(this.rule.getString("passageWayPanel.TITLE")));

			GridBagConstraints innerConstraint1 = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			                                                             GridBagConstraints.NORTHWEST,
			                                                             GridBagConstraints.HORIZONTAL,
			                                                             new Insets(10, 10, 0, 0), 0, 0);

			GridBagConstraints innerConstraint2 = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			                                                             GridBagConstraints.NORTHWEST,
			                                                             GridBagConstraints.HORIZONTAL,
			                                                             new Insets(10, 10, 0, 10), 0, 0);

			this.passageWayPanel.add(
					this.rule.cpMinPassagewayHeight.getSettingParameterPanel().getNameComponent(),
					innerConstraint1);

			this.passageWayPanel.add(
					this.rule.cpMinPassagewayHeight.getSettingParameterPanel().getValueComponent(),
					innerConstraint2);

			// Row 1 spans both columns under the minimum height field; fill stays HORIZONTAL, so
			// the width table stretches in width only.
			innerConstraint1.gridy++;
			innerConstraint2.gridy++;
			innerConstraint1.weighty = 1.0;
			innerConstraint1.weightx = 1.0;

			innerConstraint1.insets = new Insets(10, 10, 10, 10);
			innerConstraint1.gridwidth = 2;

			this.rule.cpMinPassagewayWidthTable.setSettingParameterPanel(this.createPassagewayWidthPanel());
			
			this.passageWayPanel.add(
					this.rule.cpMinPassagewayWidthTable.getSettingParameterPanel().getValueComponent(),
					innerConstraint1);
		}
		
		return this.passageWayPanel;
	}

    @Override
	public boolean setConstraintValues() {
		return true;
	}

	private TableParameterSettingPanel createSpaceUsagePanel() {
		if (this.spaceUsagePanel == null) {

			// Anonymous subclass so that "add row" inserts a row built by
			// EscapeRouteConstraint.createSpaceUsageRow instead of the default row.
			this.spaceUsagePanel = new TableParameterSettingPanel(this.rule.cpSpaceUsageTable) {
				@Override
				public void addRow() {
					super.addRow(EscapeRouteConstraint.createSpaceUsageRow());
				}
			};

			final String filterTitle = this.rule.getString("generalSpaceFilterTitle");
			final String filterName = this.rule.getString("generalSpaceFilterName");

			this.rule.cpSpaceUsageTable.setSettingParameterPanel(this.spaceUsagePanel);

			// Editors and renderers are chosen by column class: Classification cells use the space
			// classification editor, String cells show and edit the route start point, and
			// TotalFilter cells use the filter renderer.
			JTable table = this.spaceUsagePanel.getTable();
			table.setDefaultEditor(Classification.class, this.rule.rpSpaceClassification.getClassificationTableCellEditor());
			table.setDefaultEditor(String.class, new RouteStartPointEditor());
			table.setDefaultRenderer(String.class, new RouteStartPointRenderer());
			table.setDefaultRenderer(TotalFilter.class, new FilterTableCellRenderer());
			// The mouse adapter receives the localized filter title and name read above.
			table.addMouseListener(new FilterCellMouseAdapter(filterTitle, filterName, table, 5));
			
			this.rule.cpSpaceUsageTable.getSettingParameterPanel().setEnabled(true);
		}
		
		return this.spaceUsagePanel;
	}

	private TableParameterSettingPanel createExitClassificationNamesPanel() {
		if (this.exitClassificationNamesPanel == null) {
			// Rows added here come from EscapeRouteConstraint.createExitClassificationRow.
			this.exitClassificationNamesPanel = new TableParameterSettingPanel(this.rule.rpExitClassificationNames) {
				@Override
				public void addRow() {
					super.addRow(EscapeRouteConstraint.createExitClassificationRow());
				}
			};

			this.rule.rpExitClassificationNames.setSettingParameterPanel(this.exitClassificationNamesPanel);

			JTable table = this.exitClassificationNamesPanel.getTable();
			table.setDefaultEditor(Classification.class, this.rule.rpExitClassification.getClassificationTableCellEditor());
			table.setDefaultEditor(String.class, new RouteStartPointEditor());
			// A table holds one default editor per class, so this ExitTypeEditor is the one String
			// cells use in this table.
			table.setDefaultEditor(String.class, new ExitTypeEditor());
			table.setDefaultRenderer(String.class, new ExitTypeRenderer());

			this.rule.rpExitClassificationNames.getSettingParameterPanel().setEnabled(true);
		}
		
		return this.exitClassificationNamesPanel;
	}

	private TableParameterSettingPanel createVerticalAccessStairNamesPanel() {
		if (this.verticalAccessStairNamesPanel == null) {
			this.verticalAccessStairNamesPanel = new TableParameterSettingPanel(this.rule.rpVerticalAccessStairNames) {
				@Override
				public void addRow() {
					// The new stair name row starts with the first entry of the vertical access
					// classification, or "*" when there is no classification or it is empty; for
					// example, entries ["A", "B"] give "A".
					String startValue = "*";
					Classification classification = EscapeRouteConstraintSettingsPanel.this.rule.rpVerticalAccessClassification.getClassification();
					
					if (classification != null) {
						String[] allClassifications = classification.getAllClassifications();
						
						if (allClassifications.length > 0) {
							startValue = allClassifications[0];
						}
						
					}
					
					// The row has one column, so the vector is sized for a single value.
					java.util.Vector<Object> columns = new java.util.Vector<>(1);
					columns.add(startValue);

					super.addRow(columns);
				}
			};

			this.rule.rpVerticalAccessStairNames.setSettingParameterPanel(this.verticalAccessStairNamesPanel);
			
			JTable table = this.verticalAccessStairNamesPanel.getTable();
			table.setDefaultEditor(Classification.class, 
					this.rule.rpVerticalAccessClassification.getClassificationTableCellEditor());
			// Without a header only the single name column is shown.
			table.setTableHeader(null);

			this.rule.rpVerticalAccessStairNames.getSettingParameterPanel().setEnabled(true);
		}
		
		return this.verticalAccessStairNamesPanel;
	}

	private TableParameterSettingPanel createPassagewayWidthPanel() {
		if (this.passagewayWidthPanel == null) {
			this.passagewayWidthPanel = new TableParameterSettingPanel(this.rule.cpMinPassagewayWidthTable) {
				@Override
				public void addRow() {
					// This row is added straight to the parameter's table model, and
					// notifyParameterChange is then called so listeners see the new row.
					Vector data = EscapeRouteConstraint.createPassagewayRow();
					this.parameter.getTableModel().addRow(data);
					this.notifyParameterChange();
				}
			};

			this.rule.cpMinPassagewayWidthTable.setSettingParameterPanel(this.passagewayWidthPanel);
			
			this.rule.cpMinPassagewayWidthTable.getSettingParameterPanel().setEnabled(true);
		}
		
		return this.passagewayWidthPanel;
	}

	@Override
	public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event) {
		// Forwards the change outward first, then re-derives the multiplier state, because the
		// change may have been a new stair length method.
		this.notifyParameterChange();
		this.updateVerticalRouteMultiplierState();
	}

	/**
	 * Static because its icons come from the RoutePlugin instance and not from the constraint;
	 * they are loaded once when the class is initialized.
	 */
	private static final class RouteGeneratorComboBoxRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		private static final Icon defaultIcon = RoutePlugin.getInstance().getIcon("defaultRouteGenerator.gif");
		private static final Icon metricIcon = RoutePlugin.getInstance().getIcon("metricRouteGenerator.gif");

		private RouteGeneratorComboBoxRenderer() {
			// The preferred size is the default icon's size, so combo rows are as large as the
			// icon and no larger.
			this.setPreferredSize(new Dimension(defaultIcon.getIconWidth(), defaultIcon.getIconHeight()));
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
		                                              boolean cellHasFocus) {

			// Passing null as the value makes the base renderer show no text; the icon set next is
			// the only visible content.
			Component result = super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);

			// "Metric" gets the metric icon; any other value, including null, gets the default
			// icon.
			if ("Metric".equals(value)) {
				this.setIcon(metricIcon);
			} else {
				this.setIcon(defaultIcon);
			}

			return result;
		}
	}

	/**
	 * An inner class because its icons are read from the panel's constraint.
	 */
	private final class StairMethodComboBoxRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		private final Icon MANHATTAN_ICON = EscapeRouteConstraintSettingsPanel.this.rule.getIcon("stairDimension1.gif");
		private final Icon DEFAULT_ICON = EscapeRouteConstraintSettingsPanel.this.rule.getIcon("stairDimension2.gif");

		private StairMethodComboBoxRenderer() {
			this.setPreferredSize(new Dimension(DEFAULT_ICON.getIconWidth(), DEFAULT_ICON.getIconHeight()));
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
		                                              boolean cellHasFocus) {
			Component result = super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);

			// "Manhattan" shows the first stair image; any other value, including null, shows the
			// second.
			if ("Manhattan".equals(value)) {
				this.setIcon(MANHATTAN_ICON);
			} else {
				this.setIcon(DEFAULT_ICON);
			}

			return result;
		}
	}

	private class RouteStartPointRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
				boolean hasFocus, int row, int column) {
			
			// "CORNER" shows the localized corner name; any other value, including null, shows the
			// door name.
			String displayValue = "CORNER".equals(value) ?
					EscapeRouteConstraintSettingsPanel.this.rule.getString("routeStartCornerName") :
					EscapeRouteConstraintSettingsPanel.this.rule.getString("routeStartDoorName");

			return super.getTableCellRendererComponent(table, displayValue, isSelected, hasFocus, row, column);
		}
	}

	private class RouteStartPointEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 1L;

		private RouteStartPointEditor() {
			// The combo box lists EscapeRouteConstraint.ROUTE_START_TYPES, and its renderer maps
			// each raw value to a localized label the same way RouteStartPointRenderer does, so
			// stored values stay raw while the user sees labels.
			super(new JComboBox(EscapeRouteConstraint.ROUTE_START_TYPES));

			JComboBox comboBox = (JComboBox) this.getComponent();
			comboBox.setRenderer(new DefaultListCellRenderer() {

				private static final long serialVersionUID = 1L;

				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					String displayValue = "CORNER".equals(value) ?
							EscapeRouteConstraintSettingsPanel.this.rule.getString("routeStartCornerName") :
							EscapeRouteConstraintSettingsPanel.this.rule.getString("routeStartDoorName");
					
					return super.getListCellRendererComponent(list, displayValue, index, isSelected, cellHasFocus);
				}
			});
		}
	}

	private final class ExitTypeEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 1L;

		private ExitTypeEditor() {
			// The combo box lists EscapeRouteConstraint.EXIT_TYPES and shows each value under a
			// localized label; the stored cell value stays the raw string.
			super(new JComboBox(EscapeRouteConstraint.EXIT_TYPES));

			JComboBox comboBox = (JComboBox) this.getComponent();
			comboBox.setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 1L;

				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

					String displayValue;

					if ("Not Used for Escape".equals(value)) {
						displayValue = EscapeRouteConstraintSettingsPanel.this.rule.getString("ExitType.Not_Exit");
					} else if ("Secondary Exit".equals(value)) {
						displayValue = EscapeRouteConstraintSettingsPanel.this.rule.getString("ExitType.Secondary_Exit");
					} else {
						displayValue = EscapeRouteConstraintSettingsPanel.this.rule.getString("ExitType.Exit");
					}
					
					return super.getListCellRendererComponent(list, displayValue, index, isSelected, cellHasFocus);
				}
			});
		}
	}

	private final class ExitTypeRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			String  displayValue;

			// Matches on exact raw strings: "Not Used for Escape" and "Secondary Exit" get their
			// own labels, and any other value, including null, is shown as a plain exit.
			if ("Not Used for Escape".equals(value)) {
				displayValue = EscapeRouteConstraintSettingsPanel.this.rule.getString("ExitType.Not_Exit");
			} else if ("Secondary Exit".equals(value)) {
				displayValue = EscapeRouteConstraintSettingsPanel.this.rule.getString("ExitType.Secondary_Exit");
			} else {
				displayValue = EscapeRouteConstraintSettingsPanel.this.rule.getString("ExitType.Exit");
			}

			return super.getTableCellRendererComponent(table, displayValue, isSelected, hasFocus, row, column);
		}
	}

	private final class EnterInClassificationsOrFiltersAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private final CardLayout tableCardLayout;
		private final Container parent;
		private final Card card;

		/**
		 * The parent must use a CardLayout, because the cast here fails otherwise; the button's
		 * label and tooltip come from resource keys such as "FILTERS_PANEL.NAME".
		 */
		EnterInClassificationsOrFiltersAction(Container parent, Card card) {
			this.tableCardLayout = (CardLayout) parent.getLayout();
			this.card = card;
			this.parent = parent;
			this.putValue(Action.NAME, EscapeRouteConstraintSettingsPanel.this.rule.getString(card + ".NAME"));
			this.putValue(Action.SHORT_DESCRIPTION,
			              EscapeRouteConstraintSettingsPanel.this.rule.getString(card + ".SHORT_DESCRIPTION"));
		}

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			// Writes true only for the filters card, so picking the classifications button turns
			// filtering off; then it shows the card and notifies listeners of the change.
			EscapeRouteConstraintSettingsPanel.this.rule.getUseFilters().setValue(this.card == Card.FILTERS_PANEL);
			this.tableCardLayout.show(parent, card.name());
			EscapeRouteConstraintSettingsPanel.this.notifyParameterChange();
		}
	}

	private static class FireZoneRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			// Only String values get a number; row index 2 with "A" is shown as "3. A", and other
			// values are passed through unchanged.
			if (value instanceof String) {
				value = (row + 1) + ". " + (String) value;
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Gathers the use class of every fire compartment in the target model; blank or null values
	 * are skipped.
	 */
	private String[] getFireZoneNames() {
		// The TreeSet sorts the names and removes duplicates; for example, use classes "B", "A",
		// "B", " " give ["A", "B"].
		TreeSet<String> fireZoneNames = new TreeSet<>();

		SFireCompartment[] fireCompartments = this.rule.getTargetModel().findAll(SFireCompartment.class);
		for (SFireCompartment fireCompartment : fireCompartments) {
			String useClass = fireCompartment.getUseClassProperty().getStringValue();

			if (useClass != null && !useClass.trim().isEmpty()) {
				fireZoneNames.add(useClass);
			}
		}

		return fireZoneNames.toArray(new String[0]);
	}

	/**
	 * A list model of fire zone names that starts empty and is filled only when actionPerformed is
	 * called.
	 */
	private final class FireZoneListModel extends AbstractListModel implements ActionListener {
		private static final long serialVersionUID = 1L;

		/**
		 * Replaced as a whole on each reload and never changed in place, so getSize and
		 * getElementAt always read one consistent array.
		 */
		private String[] currect = new String[0];

		private String[] loadFireZoneNames() {
			return getFireZoneNames();
		}

		@Override
		public int getSize() {
			return currect.length;
		}

		@Override
		public Object getElementAt(int i) {
			return currect[i];
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Announces removal of the whole old range before replacing the array; with no old
			// entries nothing is fired, since the range 0 to -1 would not be valid.
			if (currect.length > 0) {
				this.fireIntervalRemoved(this, 0, currect.length - 1);
			}

			// Example: 3 old names and 2 new ones fire a removal of 0..2 and then an addition of
			// 0..1.
			currect = loadFireZoneNames();

			if (currect.length > 0) {
				this.fireIntervalAdded(this, 0, currect.length - 1);
			}
		}
	}
}
