/*
 * Builds the Swing settings form for the stair rule by stacking titled sections top to bottom: the
 * stair selection mode, stair requirements, handrails, tactile surfaces, exemptions and
 * categorization. Most section builders create their panel once and cache it in a field, and each
 * places the rule's parameter name and value components with GridBagLayout. The mode section is a
 * two-card panel switched by radio buttons, and each button's CardAction writes the chosen mode
 * into the rule's use-filters parameter and then notifies listeners of the change. setEditable
 * relies on the constructor having built the mode section first, because it reads the radio button
 * and filter panel fields directly.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * The settings dialog, which is shown to the users of the stair rule.
 */
@ExtensionInterface
final class StairRuleSettingsPanel
	extends DefaultConstraintSettingsPanel
{
	private static final long serialVersionUID = 1L;

	/** Panel with settings for filtering stairs. */
	private JPanel verticalPanel = null;

	/** Panel with labels and value components of the stair requirements. */
	private JPanel stairRequirementsPanel = null;

	/** Panel with settings for filtering spaces to check against. */
	private JPanel spacePanel = null;

	/** The analysis rule that is configured through this panel. */
	private final StairRule rule;

	/** Panel for handrail check settings. */
	private JPanel handrailPanel = null;

	/** Panel for selecting between classification filter and component filter. */
	private JPanel radioButtonsPanel = null;

	/** Card panel with vertical access and space classification settings. */
	private JPanel classificationsCardPanel = null;

	/** Card panel with generic component filters. */
	private JPanel filtersCardPanel = null;

	/** Vertical access classification mode radio button. */
	private JRadioButton classificationsRadioButton;

	/** Component filter mode radio button. */
	private JRadioButton filtersRadioButton;

	/** Panel containing component filter for spaces. */
	private JPanel spaceFilterPanel;

	/** Panel containing component filter for vertical access. */
	private JPanel verticalAccessFilterPanel;


	/**
	 * Creates a panel with the settings of the given rule.
	 *
	 * @param rule the settings of which this panel shows.
	 * @param isEditable is the configuration editable
	 */
	StairRuleSettingsPanel(StairRule rule, boolean isEditable)
	{
		super(rule, isEditable);

		// Kept as a StairRule so the section builders can reach the rule's parameter fields, such
		// as cpCheckHandrails, directly.
		this.rule = rule;

		// One constraints object is reused for every section: column 0, full width through weightx
		// 1.0 and HORIZONTAL fill, anchored top-left. Only gridy changes between sections, so the
		// sections stack in the order they are added.
		GridBagConstraints gbc = new GridBagConstraints(
			0,
			0,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(10, 10, 0, 10),
			0,
			0);

		// Add the vertical access and space classification panels
		add(this.getRadioButtonsPanel(), gbc);

		// Each section takes the next row: 0 for the mode panel, 1 for requirements, 2 for
		// handrails, 3 for tactile surfaces, 4 for exemptions and 5 for categorization.
		gbc.gridy++;
		add(this.getStairRequirementsPanel(), gbc);

		gbc.gridy++;
		add(this.getHandrailPanel(), gbc);

		gbc.gridy++;
		add(this.getTactileSurfacePanel(), gbc);

		gbc.gridy++;
		add(this.getExemptionPanel(), gbc);

		// Add the panel for the categorization parameter.
		gbc.gridy++;
		// The last row adds a bottom inset and weighty 1.0. It alone receives spare vertical
		// space, so the rows above keep their preferred heights at the top.
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.weighty = 1.0;
		add(rule.cpCategorization.getSettingParameterPanel().getValueComponent(), gbc);

		// We'll add this panel as a listener for value changes in all the rule's parameters.
		for (ConstraintParameter parameter : rule.getControlParameters()) {
			// Registers this panel on every control parameter's setting panel, including
			// components that sit in nested sections. Any value edit therefore reaches this
			// panel's listener method.
			parameter.getSettingParameterPanel().addConstraintParameterChangedListener(this);
		}
	}


	/**
	 * Returns a panel with radio buttons for switching between the classifications panel and the
	 * component filters panel.
	 */
	private JPanel getRadioButtonsPanel()
	{
		// Built once and cached, so the radio buttons, the cards and the CardActions are created a
		// single time, during the constructor's first call.
		if (radioButtonsPanel == null) {
			radioButtonsPanel = new JPanel(new BorderLayout());
			radioButtonsPanel.setBorder(new TitledBorder(
				rule.getString("verticalAccessClassificationPanel.TITLE")));

			// The card names added here must match the strings passed to CardAction and to show
			// below. They are also the prefixes of the resource keys the action reads for its
			// label and tooltip, so renaming a card requires matching resource entries.
			final CardLayout layout = new CardLayout();
			final JPanel classOrFilterpanel = new JPanel(layout);
			classOrFilterpanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
			classOrFilterpanel.add(this.getClassificationsPanel(), "classificationsPanel");
			classOrFilterpanel.add(this.getFiltersPanel(), "filtersPanel");

			// Each button carries its own CardAction, so a click both switches the visible card
			// and stores the mode in the rule.
			classificationsRadioButton =
				new JRadioButton(new CardAction(classOrFilterpanel, "classificationsPanel"));
			filtersRadioButton = new JRadioButton(new CardAction(classOrFilterpanel, "filtersPanel"));

			// The initial state comes from the rule's use-filters value: true selects the filters
			// button and card, false selects the classification ones. setSelected fires no action
			// event, so the stored value is not rewritten here.
			final boolean isComponentFilterMode =
				rule.getUseFilters().getBooleanValue();
			classificationsRadioButton.setSelected(!isComponentFilterMode);
			filtersRadioButton.setSelected(isComponentFilterMode);

			// Grouping makes the buttons mutually exclusive, so selecting one deselects the other.
			final ButtonGroup group = new ButtonGroup();
			group.add(classificationsRadioButton);
			group.add(filtersRadioButton);

			// Shows the card matching the stored mode. Without this call, the CardLayout would
			// keep showing the first card added, the classifications card, even in filter mode.
			layout.show(
				classOrFilterpanel, isComponentFilterMode ? "filtersPanel" : "classificationsPanel");

			final JPanel buttonsPanel = new JPanel();
			GridBagConstraints gbc = new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5),
				0,
				0);
			buttonsPanel.add(classificationsRadioButton, gbc);
			gbc.gridx = 1;
			buttonsPanel.add(filtersRadioButton, gbc);

			// The buttons sit in a strip at the top, and the card area fills the center below
			// them.
			radioButtonsPanel.add(buttonsPanel, BorderLayout.NORTH);
			radioButtonsPanel.add(classOrFilterpanel, BorderLayout.CENTER);
		}

		return radioButtonsPanel;
	}


	/**
	 * Returns a panel with the settings about the vertical access and space
	 * classifications
	 *
	 * @return a panel with classification choices
	 */
	private JPanel getClassificationsPanel()
	{
		// Cached like the other section getters. The vertical access panel takes the center and
		// the space panel the south edge, with a 10 pixel gap, so the space settings keep their
		// preferred height underneath.
		if (classificationsCardPanel == null) {
			classificationsCardPanel = new JPanel(new BorderLayout(0, 10));

			classificationsCardPanel.add(this.getVerticalPanel(), BorderLayout.CENTER);
			classificationsCardPanel.add(this.getSpacePanel(), BorderLayout.SOUTH);
		}
		return classificationsCardPanel;
	}


	/**
	 * Returns the card panel with the component filters for vertical access and spaces.
	 *
	 * @return The component filters, wrapped in a panel.
	 */
	private JPanel getFiltersPanel() {
		// Mirrors getClassificationsPanel for the filter card: the stair filter goes in the center
		// and the space filter at the south, with the same 10 pixel gap.
		if (filtersCardPanel == null) {
			filtersCardPanel = new JPanel(new BorderLayout(0, 10));
			filtersCardPanel.add(this.getVerticalAccessFilterPanel(), BorderLayout.CENTER);
			filtersCardPanel.add(this.getSpaceFilterPanel(), BorderLayout.SOUTH);
		}
		return filtersCardPanel;
	}


	/**
	 * Builds and caches the handrail section as a four-column grid of name/value pairs, two
	 * parameters per row. The value columns 1 and 3 have weightx 1.0 and so share the extra width.
	 * The rows are: check flag and side; minimum and maximum height; minimum extension and
	 * continuity check; extension starting point; continuity tolerance.
	 */
	private Component getHandrailPanel()
	{
		if (handrailPanel == null) {
			handrailPanel = new JPanel(new GridBagLayout());
			handrailPanel.setBorder(new TitledBorder(rule.getString("HandrailRequirementsPanel.TITLE")));

			// The four constraints objects are reused for every row. GridBagLayout stores a copy
			// when a component is added, so later changes to gridy or insets affect only the rows
			// added after them.
			GridBagConstraints gbc1 = new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 0),
				0,
				0);
			GridBagConstraints gbc2 = new GridBagConstraints(
				1,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 0),
				0,
				0);
			GridBagConstraints gbc3 = new GridBagConstraints(
				2,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 0),
				0,
				0);
			GridBagConstraints gbc4 = new GridBagConstraints(
				3,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10),
				0,
				0);

			this.handrailPanel.add(rule.cpCheckHandrails.getSettingParameterPanel().getNameComponent(), gbc1);
			this.handrailPanel.add(rule.cpCheckHandrails.getSettingParameterPanel().getValueComponent(), gbc2);
			this.handrailPanel.add(rule.cpHandrailSide.getSettingParameterPanel().getNameComponent(), gbc3);
			this.handrailPanel.add(rule.cpHandrailSide.getSettingParameterPanel().getValueComponent(), gbc4);

			gbc1.gridy++;
			gbc2.gridy++;
			gbc3.gridy++;
			gbc4.gridy++;

			this.handrailPanel.add(rule.cpMinimumHandrailHeight.getSettingParameterPanel().getNameComponent(), gbc1);
			this.handrailPanel.add(rule.cpMinimumHandrailHeight.getSettingParameterPanel().getValueComponent(), gbc2);
			this.handrailPanel.add(rule.cpMaximumHandrailHeight.getSettingParameterPanel().getNameComponent(), gbc3);
			this.handrailPanel.add(rule.cpMaximumHandrailHeight.getSettingParameterPanel().getValueComponent(), gbc4);

			// From the third row on, every cell gets a 10 pixel bottom inset, and the rightmost
			// column keeps its 10 pixel right margin.
			gbc1.insets = new Insets(10, 10, 10, 0);
			gbc2.insets = new Insets(10, 10, 10, 0);
			gbc3.insets = new Insets(10, 10, 10, 0);
			gbc4.insets = new Insets(10, 10, 10, 10);
			gbc1.gridy++;
			gbc2.gridy++;
			gbc3.gridy++;
			gbc4.gridy++;

			this.handrailPanel.add(rule.cpMinimumHandrailExtension.getSettingParameterPanel().getNameComponent(), gbc1);
			this.handrailPanel.add(rule.cpMinimumHandrailExtension.getSettingParameterPanel().getValueComponent(), gbc2);
			this.handrailPanel.add(rule.cpCheckContinuousHandrails.getSettingParameterPanel().getNameComponent(), gbc3);
			this.handrailPanel.add(rule.cpCheckContinuousHandrails.getSettingParameterPanel().getValueComponent(), gbc4);

			gbc1.gridy++;
			gbc2.gridy++;
			gbc3.gridy++;
			gbc4.gridy++;

			// The last two rows fill only columns 0 and 1, leaving columns 2 and 3 empty in those
			// rows.
			this.handrailPanel.add(rule.cpHandrailExtensionStartingPoint.getSettingParameterPanel().getNameComponent(), gbc1);
			this.handrailPanel.add(rule.cpHandrailExtensionStartingPoint.getSettingParameterPanel().getValueComponent(), gbc2);

			gbc1.gridy++;
			gbc2.gridy++;
			gbc3.gridy++;
			gbc4.gridy++;

			this.handrailPanel.add(rule.cpHandrailContinuityTolerance.getSettingParameterPanel().getNameComponent(), gbc1);
			this.handrailPanel.add(rule.cpHandrailContinuityTolerance.getSettingParameterPanel().getValueComponent(), gbc2);

			// The enabled state is read from the handrail check once, when the panel is built. The
			// check flag itself stays enabled. For example, with the check off, the side, both
			// heights, the extension, the starting point, the continuity check and the tolerance
			// all start disabled.
			boolean checkHandrails = rule.cpCheckHandrails.getBooleanValue();

			rule.cpHandrailSide.getSettingParameterPanel().setEnabled(checkHandrails);
			rule.cpMinimumHandrailHeight.getSettingParameterPanel().setEnabled(checkHandrails);
			rule.cpMaximumHandrailHeight.getSettingParameterPanel().setEnabled(checkHandrails);
			rule.cpMinimumHandrailExtension.getSettingParameterPanel().setEnabled(checkHandrails);
			rule.cpHandrailExtensionStartingPoint.getSettingParameterPanel().setEnabled(checkHandrails);
			rule.cpCheckContinuousHandrails.getSettingParameterPanel().setEnabled(checkHandrails);
			rule.cpHandrailContinuityTolerance.getSettingParameterPanel().setEnabled(checkHandrails);
		}

		return handrailPanel;
	}


	/**
	 * Builds and caches the space section of the filter card: the rule's space filter component in
	 * one cell at row 1 that fills both directions. It uses the same title as the classification
	 * space panel.
	 */
	private JPanel getSpaceFilterPanel()
	{
		if (spaceFilterPanel == null) {
			spaceFilterPanel = new JPanel(new GridBagLayout());
			spaceFilterPanel.setBorder(BorderFactory.createTitledBorder(
				rule.getString("spaceClassificationPanel.TITLE")));

			GridBagConstraints gbc2 = new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(10, 10, 10, 10),
				0,
				0);
			spaceFilterPanel.add(rule.getSpaceFilter().getSettingParameterPanel().getValueComponent(), gbc2);
			gbc2.gridx++;
			gbc2.weightx = 0.0;

			// The check-only parameter and the space filter are enabled only when indoor checking
			// is on. cpCheckOnly is shown in the classification space panel, so this sets the same
			// state as getSpacePanel does.
			boolean checkIndoors = rule.cpCheckIndoors.getBooleanValue();
			rule.cpCheckOnly.getSettingParameterPanel().setEnabled(checkIndoors);
			rule.getSpaceFilter().getSettingParameterPanel().setEnabled(checkIndoors);
		}
		return spaceFilterPanel;
	}


	/**
	 * Returns a panel with parameters for choosing the space classification(s). Used in
	 * classifications mode.
	 *
	 * @return panel with space classification parameter settings
	 */
	private JPanel getSpacePanel()
	{
		if (spacePanel == null) {
			spacePanel = new JPanel(new GridBagLayout());
			spacePanel.setBorder(new TitledBorder(rule.getString("spaceClassificationPanel.TITLE")));

			GridBagConstraints gbc1 = new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 0),
				0,
				0);
			GridBagConstraints gbc2 = new GridBagConstraints(
				1,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(10, 10, 0, 10),
				0,
				0);

			// Row 0 pairs the space classification name with its value. Both columns have weightx
			// 1.0, so they split extra width equally.
			spacePanel.add(rule.rpSpaceClassification.getSettingParameterPanel().getNameComponent(), gbc1);
			spacePanel.add(rule.rpSpaceClassification.getSettingParameterPanel().getValueComponent(), gbc2);

			gbc1.gridy++;

			gbc1.weighty = 1.0;
			gbc1.insets = new Insets(10, 10, 10, 10);
			// Row 1 spans both columns with the check-only component and weighty 1.0, so that
			// component absorbs the section's spare height.
			gbc1.gridwidth = 2;
			spacePanel.add(rule.cpCheckOnly.getSettingParameterPanel().getValueComponent(), gbc1);

			// Space classification and check-only are enabled only when indoor checking is on. The
			// value is read once, at build time.
			boolean checkIndoors = rule.cpCheckIndoors.getBooleanValue();

			rule.cpCheckOnly.getSettingParameterPanel().setEnabled(checkIndoors);
			rule.rpSpaceClassification.getSettingParameterPanel().setEnabled(checkIndoors);
		}
		return spacePanel;
	}


	/**
	 * Builds and caches the stair filter section shown in the filter card. It reuses the vertical
	 * access title, so both modes show the same heading.
	 */
	private JPanel getVerticalAccessFilterPanel()
	{
		if (verticalAccessFilterPanel == null) {
			verticalAccessFilterPanel = new JPanel(new GridBagLayout());
			verticalAccessFilterPanel.setBorder(
				BorderFactory.createTitledBorder(rule.getString("VerticalAccessPanel.TITLE")));

			GridBagConstraints gbc2 = new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10),
				0,
				0);
			verticalAccessFilterPanel.add(rule.getStairFilter().getSettingParameterPanel().getValueComponent(), gbc2);
		}
		return verticalAccessFilterPanel;
	}


	/**
	 * Returns a panel with parameters for choosing the vertical access classifications. Used in
	 * classifications mode.
	 *
	 * @return panel with stair classification parameter settings
	 */
	private JPanel getVerticalPanel()
	{
		if (verticalPanel == null) {
			verticalPanel = new JPanel(new GridBagLayout());
			verticalPanel.setBorder(
				BorderFactory.createTitledBorder(rule.getString("VerticalAccessPanel.TITLE")));

			GridBagConstraints gbc1 = new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 0),
				0,
				0);
			GridBagConstraints gbc2 = new GridBagConstraints(
				1,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10),
				0,
				0);

			// Row 0 pairs the stair classification name and value in columns 0 and 1.
			verticalPanel.add(rule.rpStairClassification.getSettingParameterPanel().getNameComponent(), gbc1);
			verticalPanel.add(rule.rpStairClassification.getSettingParameterPanel().getValueComponent(), gbc2);

			gbc1.gridy++;
			gbc2.gridy++;

			gbc2.weighty = 1.0;
			gbc1.weighty = 1.0;
			gbc1.insets = new Insets(10, 10, 10, 10);
			gbc2.insets = new Insets(10, 10, 10, 10);
			// Row 1 spans both columns with the classification names component and weighty 1.0, so
			// that component takes the spare height.
			gbc1.gridwidth = 2;
			verticalPanel.add(rule.cpStairClassificationNames.getSettingParameterPanel().getValueComponent(), gbc1);

			// The names component is enabled unconditionally here, unlike the space panel
			// parameters, which follow the indoor check.
			rule.cpStairClassificationNames.getSettingParameterPanel().setEnabled(true);
			rule.cpStairClassificationNames.getSettingParameterPanel().setEnabled(true);
		}
		return verticalPanel;
	}


	/**
	 * Builds and caches the requirements section as a single grid filled by two helpers.
	 * addStairRequirementRows fills columns 0 and 1, and addDimensionRows fills columns 2 and 3.
	 * Both start at row 0, so their rows sit side by side.
	 */
	private JPanel getStairRequirementsPanel()
	{
		if (stairRequirementsPanel == null) {
			stairRequirementsPanel = new JPanel(new GridBagLayout());
			stairRequirementsPanel.setBorder(new TitledBorder(
				rule.getString("StairRequirementsPanel.TITLE")));
			// Call order only sets the component order inside the panel; placement comes from each
			// helper's own gridx and gridy values.
			addStairRequirementRows(stairRequirementsPanel);
			addDimensionRows(stairRequirementsPanel);
		}
		return stairRequirementsPanel;
	}


	/**
	 * Adds sixteen name/value rows to columns 0 and 1, rows 0 to 15, from the outdoor and indoor
	 * check flags down to the landing-between-flights requirement. Name cells have weightx 0 and
	 * value cells 1.0, so the value column grows with the panel.
	 */
	private void addStairRequirementRows(JPanel panel)
	{
		// Both constraints objects advance together and are reused. Each add stores its own copy,
		// so later edits never move rows already placed.
		GridBagConstraints gbc1 = new GridBagConstraints(
			0,
			0,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(10, 10, 0, 0),
			0,
			0);
		GridBagConstraints gbc2 = new GridBagConstraints(
			1,
			0,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(10, 10, 0, 0),
			0,
			0);

		panel.add(rule.cpCheckOutdoors.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpCheckOutdoors.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpCheckIndoors.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpCheckIndoors.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpMinimumTotalWidth.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMinimumTotalWidth.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpMaximumFlightHeight.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMaximumFlightHeight.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpMinimumSpaceBeginning.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMinimumSpaceBeginning.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpMinimumHeadClearanceAbove.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMinimumHeadClearanceAbove.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpMinimumLandingLength.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMinimumLandingLength.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpMinimumStairFlightSteps.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMinimumStairFlightSteps.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpMinimumWinderAngle.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMinimumWinderAngle.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;
		panel.add(rule.cpMinimumRiserHeight.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMinimumRiserHeight.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;
		panel.add(rule.cpMinimumTreadLength.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMinimumTreadLength.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;
		panel.add(rule.cpUseTreadDistance.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpUseTreadDistance.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;
		panel.add(rule.cpMinimumTreadAndRiserSum.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMinimumTreadAndRiserSum.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpMaximumNosingLength.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMaximumNosingLength.getSettingParameterPanel().getValueComponent(), gbc2);

		// Editing insets in place gives only the last two rows, 14 and 15, a 10 pixel bottom
		// inset; rows already added keep their stored copies.
		gbc1.insets.bottom = 10;
		gbc2.insets.bottom = 10;

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpAllowOpenRisers.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpAllowOpenRisers.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(
			rule.rpRequireLandingBetweenFlights.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(
			rule.rpRequireLandingBetweenFlights.getSettingParameterPanel().getValueComponent(), gbc2);
	}


	/**
	 * Adds thirteen name/value rows to columns 2 and 3, rows 0 to 12, from the minimum clear width
	 * to the uniform riser height check. The left side has sixteen rows, so rows 13 to 15 have no
	 * right-hand pair.
	 */
	private void addDimensionRows(JPanel panel)
	{
		GridBagConstraints gbc1 = new GridBagConstraints(
			2, // The column here isn't the same as in addStairRequirementRows.
			0,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(10, 10, 0, 0),
			0,
			0);
		// This value column has weightx 1.0, like column 1, so the two value columns share extra
		// width. Its 5 pixel right inset forms the section's right margin.
		GridBagConstraints gbc2 = new GridBagConstraints(
			3,
			0,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(10, 10, 0, 5),
			0,
			0);

		panel.add(rule.cpMinimumClearWidth.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMinimumClearWidth.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;
		panel.add(
			rule.cpMinimumLandingClearWidth.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(
			rule.cpMinimumLandingClearWidth.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpMaximumStairHeight.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMaximumStairHeight.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpMinimumSpaceEnd.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMinimumSpaceEnd.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(
			rule.cpMinimumHeadClearanceUnder.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(
			rule.cpMinimumHeadClearanceUnder.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;
		panel.add(rule.cpMaximumStairFlightSteps.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMaximumStairFlightSteps.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(rule.cpMaximumWinderAngle.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMaximumWinderAngle.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;
		panel.add(rule.cpMaximumRiserHeight.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMaximumRiserHeight.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;
		panel.add(rule.cpMaximumTreadLength.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMaximumTreadLength.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;
		panel.add(rule.cpTreadDistance.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpTreadDistance.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;
		panel.add(rule.cpMaximumTreadAndRiserSum.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpMaximumTreadAndRiserSum.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.gridy++;
		gbc2.gridy++;
		panel.add(rule.cpCheckSlabConnections.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(rule.cpCheckSlabConnections.getSettingParameterPanel().getValueComponent(), gbc2);

		gbc1.insets.bottom = 10; // Extra margin
		gbc2.insets.bottom = 10;

		// Only the final row, 12, gets this bottom inset; on the left side it starts at row 14.
		gbc1.gridy++;
		gbc2.gridy++;

		panel.add(
			rule.cpCheckUniformRiserHeights.getSettingParameterPanel().getNameComponent(), gbc1);
		panel.add(
			rule.cpCheckUniformRiserHeights.getSettingParameterPanel().getValueComponent(), gbc2);
	}


	/**
	 * Builds a new exemption section on each call rather than caching one; the constructor calls
	 * it once. A Swing component has a single parent, so another call would move the parameter
	 * components into the new panel. Row 0 holds the blast door filter; row 1 holds the continuity
	 * exemption name and value.
	 */
	private JPanel getExemptionPanel()
	{
		JPanel exemptionPanel = new JPanel(new GridBagLayout());
		exemptionPanel.setBorder(new TitledBorder(rule.getString("ExemptionPanel.TITLE")));

		GridBagConstraints gbc = new GridBagConstraints(
			0,
			0,
			1,
			1,
			1.0,
			1.0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH,
			new Insets(10, 10, 10, 10),
			0,
			0);
		// REMAINDER makes the filter the last cell in its row, spanning every remaining column.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		exemptionPanel.add(rule.rpBlastDoorFilter.getSettingParameterPanel().getValueComponent(), gbc);
		gbc.gridwidth = 1;
		gbc.gridy++;
		// Gives the name cell weightx 0.1 and, below, the value cell 1.0, so the value receives
		// most of the extra width.
		gbc.weightx = 0.1;
		exemptionPanel.add(rule.rpHandrailContinuityExemption.getSettingParameterPanel().getNameComponent(), gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		exemptionPanel.add(rule.rpHandrailContinuityExemption.getSettingParameterPanel().getValueComponent(), gbc);

		return exemptionPanel;
	}


	/**
	 * Like getExemptionPanel, builds a new section on each call. Row 0 holds the tactile surface
	 * filter across the full width. Row 1 holds the depth and offset name/value pairs. Row 2 holds
	 * a description label, and row 3 holds the accessible route filter, each spanning the full
	 * row.
	 */
	private JPanel getTactileSurfacePanel() {
		JPanel surfacePanel = new JPanel(new GridBagLayout());
		surfacePanel.setBorder(new TitledBorder(rule.getString("TactileSurface.TITLE")));

		GridBagConstraints gbc = new GridBagConstraints(
			0,
			0,
			1,
			1,
			1.0,
			1.0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH,
			new Insets(10, 10, 10, 10),
			0,
			0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridy = 0;
		surfacePanel.add(rule.rpTactileSurfaceFilter.getSettingParameterPanel().getValueComponent(), gbc);

		gbc.gridwidth = 1;
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.weightx = 0.0;
		surfacePanel.add(rule.cpTactileSurfaceDepth.getSettingParameterPanel().getNameComponent(), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		surfacePanel.add(rule.cpTactileSurfaceDepth.getSettingParameterPanel().getValueComponent(), gbc);
		// Column 2 holds no component, so GridBagLayout gives it no width and the offset pair sits
		// right after the depth value.
		gbc.gridx = 3;
		gbc.weightx = 0.0;
		surfacePanel.add(rule.cpTactileSurfaceOffset.getSettingParameterPanel().getNameComponent(), gbc);
		gbc.gridx = 4;
		gbc.weightx = 1.0;
		surfacePanel.add(rule.cpTactileSurfaceOffset.getSettingParameterPanel().getValueComponent(), gbc);

		// Rows 2 and 3 keep gridx 0 and REMAINDER width, so each spans the whole row. weightx
		// stays at 1.0 from the offset value cell.
		gbc.gridy++;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = 0;
		surfacePanel.add(new JLabel(rule.getString("TactileSurfaceCheckDescription")), gbc);

		gbc.gridy++;
		surfacePanel.add(
			rule.rpAccessibleRouteFilter.getSettingParameterPanel().getValueComponent(), gbc);

		return surfacePanel;
	}


	/**
	 * Sets whether the content of this component can be changed.
	 */
	@Override
	public void setEditable(boolean editable)
	{
		// The superclass update runs first, and then each direct child section is switched.
		// JComponent.setEnabled does not reach nested children, so the loop below switches every
		// parameter's setting panel through the inherited constraint's control parameters.
		super.setEditable(editable);

		Component[] components = this.getComponents();
		for (Component c : components) {
			c.setEnabled(editable);
		}
		for (ConstraintParameter cpc : constraint.getControlParameters()) {
			cpc.getSettingParameterPanel().setEnabled(editable);
		}

		// The filter panels and radio buttons sit inside the mode section rather than directly in
		// this panel, so they are set explicitly. These fields are non-null only after
		// getRadioButtonsPanel has run, which the constructor does.
		this.spaceFilterPanel.setEnabled(editable);
		this.verticalAccessFilterPanel.setEnabled(editable);
		classificationsRadioButton.setEnabled(editable);
		filtersRadioButton.setEnabled(editable);
	}


	/**
	 * Custom action for the radio buttons that shows a card on the
	 * stacked layout.
	 */
	private final class CardAction
		extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		private final CardLayout tableCardLayout;

		private final String card;

		private final Container parent;


		CardAction(Container parent, String card)
		{
			// The parent must use a CardLayout, or this cast throws ClassCastException. The layout
			// is fetched once and reused for every switch.
			this.tableCardLayout = (CardLayout)parent.getLayout();
			this.card = card;
			this.parent = parent;

			// The card name doubles as a resource key prefix. For the card "filtersPanel", the
			// label comes from "filtersPanel.NAME" and the tooltip from
			// "filtersPanel.SHORT_DESCRIPTION".
			putValue(NAME, rule.getString(card + ".NAME"));
			putValue(SHORT_DESCRIPTION, rule.getString(card + ".SHORT_DESCRIPTION"));
		}


		@Override
		public void actionPerformed(ActionEvent ev)
		{
			// The rule's use-filters parameter becomes true only for the filters card and false
			// for any other card name, and the rule keeps this mode.
			rule.getUseFilters().setValue("filtersPanel".equals(card));
			tableCardLayout.show(parent, card);

			// Notification comes after the value is stored and the card is shown, so anything
			// reacting to the change sees the new mode and the matching visible card.
			StairRuleSettingsPanel.this.notifyParameterChange();
		}
	}
}
