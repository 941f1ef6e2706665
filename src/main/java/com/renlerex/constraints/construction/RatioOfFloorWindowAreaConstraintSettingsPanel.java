/*
 * Settings panel for a floor-to-window area ratio constraint. Two radio buttons choose between
 * classification-based and filter-based selection of spaces and windows. The constraint's
 * parameter editors are laid out once in a grid, and each classification editor shares a slot with
 * its filter counterpart, so updateVisibility shows only the set that matches the constraint's
 * use-filters value. Choosing a button stores that value, re-runs updateVisibility and notifies
 * listeners. Every control parameter's editor reports its changes to this panel.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterCellMouseAdapter;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

public class RatioOfFloorWindowAreaConstraintSettingsPanel extends DefaultConstraintSettingsPanel {

  private static final long serialVersionUID = 1L;
  private final RatioOfFloorWindowAreaConstraint rule;
  private JPanel mainPanel;
  private JRadioButton classificationRadioButton;
  private JRadioButton filtersRadioButton;

  public RatioOfFloorWindowAreaConstraintSettingsPanel(RatioOfFloorWindowAreaConstraint rule) {
    super(rule, true);
    this.rule = rule;
    // The main panel fills cell (0, 0) of the inherited layout and takes all spare space in both
    // directions.
    add(
        buildMainPanel(),
        new GridBagConstraints(
            0,
            0,
            1,
            1,
            1.0,
            1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(10, 10, 0, 10),
            0,
            0));
    // Registers this panel with each control parameter's editor so that edits to any of them are
    // reported here.
    ConstraintParameter[] parameters = rule.getControlParameters();
    for (ConstraintParameter p : parameters) {
      p.getSettingParameterPanel().addConstraintParameterChangedListener(this);
    }
  }

  /**
   * Builds the content once and caches it in mainPanel; later calls return the same instance.
   */
  private JPanel buildMainPanel() {
    if (mainPanel != null) {
      return mainPanel;
    }

    // init the layout
    JPanel panel = new JPanel(new GridBagLayout());
    // nameConstraints and valueConstraints act as moving cursors. Each section bumps gridy on
    // both, and gridwidth is switched to 2 for editors spanning both columns and then back to 1.
    GridBagConstraints nameConstraints =
        new GridBagConstraints(
            0,
            0,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(10, 10, 0, 0),
            0,
            0);
    GridBagConstraints valueConstraints =
        new GridBagConstraints(
            1,
            0,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(10, 10, 0, 0),
            0,
            0);

    // add spaces filter
    nameConstraints.gridwidth = 2;
    // The space filter sits on row 0 and is shown only in filter mode. GridBagLayout skips
    // invisible components, so its row collapses in classification mode.
    panel.add(
        this.rule.rpSpaceFilter.getSettingParameterPanel().getValueComponent(), nameConstraints);
    nameConstraints.gridwidth = 1;

    // add spaces classification
    nameConstraints.gridy++;
    valueConstraints.gridy++;
    panel.add(
        this.rule.rpClassification.getSettingParameterPanel().getNameComponent(), nameConstraints);
    panel.add(
        this.rule.rpClassification.getSettingParameterPanel().getValueComponent(), valueConstraints);

    // add min ratio
    nameConstraints.gridy++;
    valueConstraints.gridy++;
    panel.add(
        this.rule.cpMinRatio.getSettingParameterPanel().getNameComponent(), nameConstraints);
    panel.add(
        this.rule.cpMinRatio.getSettingParameterPanel().getValueComponent(), valueConstraints);

    // add max ratio
    nameConstraints.gridy++;
    valueConstraints.gridy++;
    panel.add(
        this.rule.cpMaxRatio.getSettingParameterPanel().getNameComponent(), nameConstraints);
    panel.add(
        this.rule.cpMaxRatio.getSettingParameterPanel().getValueComponent(), valueConstraints);

    // add skipped spaces tables
    nameConstraints.gridy++;
    valueConstraints.gridy++;
    nameConstraints.gridwidth = 2;
    // Both skipped-spaces tables share one two-column cell; updateVisibility shows one and hides
    // the other. Only the filter variant gets the filter renderer and mouse handler.
    setupTableFilter(this.rule.cpSkippedSpacesWithFilter);
    panel.add(
        this.rule.cpSkippedSpaces.getSettingParameterPanel().getValueComponent(), nameConstraints);
    panel.add(
        this.rule.cpSkippedSpacesWithFilter.getSettingParameterPanel().getValueComponent(),
        nameConstraints);

    // add default frame width
    nameConstraints.gridy++;
    valueConstraints.gridy++;
    nameConstraints.gridwidth = 1;
    panel.add(
        this.rule.cpDefaultFrameWidth.getSettingParameterPanel().getNameComponent(),
        nameConstraints);
    panel.add(
        this.rule.cpDefaultFrameWidth.getSettingParameterPanel().getValueComponent(),
        valueConstraints);

    // add checked property light opening area
    nameConstraints.gridy++;
    valueConstraints.gridy++;
    panel.add(
        this.rule.cpCheckedPropertyLightOpeningArea.getSettingParameterPanel().getNameComponent(),
        nameConstraints);
    panel.add(
        this.rule.cpCheckedPropertyLightOpeningArea.getSettingParameterPanel().getValueComponent(),
        valueConstraints);

    // add window/door classification
    nameConstraints.gridy++;
    valueConstraints.gridy++;
    panel.add(
        this.rule.rpWindowDoorClassification.getSettingParameterPanel().getNameComponent(),
        nameConstraints);
    panel.add(
        this.rule.rpWindowDoorClassification.getSettingParameterPanel().getValueComponent(),
        valueConstraints);

    // add light opening area table
    nameConstraints.gridy++;
    valueConstraints.gridy++;
    nameConstraints.gridwidth = 2;
    // Same shared-cell arrangement for the light opening area tables.
    setupTableFilter(this.rule.cpLightOpeningAreaTableWithFilter);
    panel.add(
        this.rule.cpLightOpeningAreaTable.getSettingParameterPanel().getValueComponent(),
        nameConstraints);
    panel.add(
        this.rule.cpLightOpeningAreaTableWithFilter.getSettingParameterPanel().getValueComponent(),
        nameConstraints);

    // add filler label taking the remaining vertical space
    nameConstraints.gridy++;
    valueConstraints.gridy++;
    nameConstraints.gridwidth = 1;
    // An empty label with weighty 1 below the last row absorbs spare height and keeps the rows at
    // the top.
    GridBagConstraints gbcPanel = new GridBagConstraints();
    gbcPanel.gridx = 0;
    gbcPanel.gridy = nameConstraints.gridy;
    gbcPanel.weighty = 1.0D;
    panel.add(new JLabel(), gbcPanel);

    // setup the radio buttons
    boolean useFilters = this.rule.rpUseFilters.getBooleanValue();
    classificationRadioButton =
        new JRadioButton(this.rule.getString("rpClassifications.NAME"), !useFilters);
    classificationRadioButton.setToolTipText(
        this.rule.getString("rpClassifications.SHORT_DESCRIPTION"));
    classificationRadioButton.addActionListener(e -> setUseFilters(Boolean.FALSE));
    filtersRadioButton = new JRadioButton(this.rule.getString("rpUseFilters.NAME"), useFilters);
    filtersRadioButton.setToolTipText(this.rule.getString("rpUseFilters.SHORT_DESCRIPTION"));
    filtersRadioButton.addActionListener(e -> setUseFilters(Boolean.TRUE));
    ButtonGroup group = new ButtonGroup();
    group.add(classificationRadioButton);
    group.add(filtersRadioButton);
    JPanel radioPanel = new JPanel();
    GridBagConstraints rbConstraints =
        new GridBagConstraints(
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
    radioPanel.add(classificationRadioButton, rbConstraints);
    rbConstraints.gridx = 1;
    radioPanel.add(filtersRadioButton, rbConstraints);

    // The radio buttons sit above the grid. Visibility is applied before returning, so the first
    // display already matches the stored mode.
    mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(radioPanel, BorderLayout.NORTH);
    mainPanel.add(panel, BorderLayout.CENTER);

    updateVisibility();
    return mainPanel;
  }

  /**
   * The value is stored first so updateVisibility reads the new mode, and listeners are notified
   * only after the view matches it.
   */
  private void setUseFilters(Boolean b) {
    this.rule.rpUseFilters.setValue(b);
    updateVisibility();
    notifyParameterChange();
  }

  /**
   * Filter mode (true) shows the space filter and both filter tables. Classification mode shows
   * the two classification editors and the plain tables. Min and max ratio, frame width and the
   * light opening area property stay visible in both modes.
   */
  private void updateVisibility() {
    boolean useFilters = this.rule.rpUseFilters.getBooleanValue();
    this.rule.rpSpaceFilter.getSettingParameterPanel().setVisible(useFilters);
    this.rule.rpClassification.getSettingParameterPanel().setVisible(!useFilters);
    this.rule.cpSkippedSpaces.getSettingParameterPanel().setVisible(!useFilters);
    this.rule.cpSkippedSpacesWithFilter.getSettingParameterPanel().setVisible(useFilters);
    this.rule.rpWindowDoorClassification.getSettingParameterPanel().setVisible(!useFilters);
    this.rule.cpLightOpeningAreaTable.getSettingParameterPanel().setVisible(!useFilters);
    this.rule.cpLightOpeningAreaTableWithFilter.getSettingParameterPanel().setVisible(useFilters);
  }

  /**
   * Installs a FilterTableCellRenderer for TotalFilter cells and a mouse adapter working on column
   * 0. The adapter's title and filter name come from the parameter's name ID plus ".FILTER_TITLE"
   * and ".FILTER_NAME".
   */
  private void setupTableFilter(TableParameter tableParameter) {
    final JTable table = tableParameter.getTable();
    table.setDefaultRenderer(TotalFilter.class, new FilterTableCellRenderer());
    String title = this.rule.getString(tableParameter.getNameID() + ".FILTER_TITLE");
    String filterName = this.rule.getString(tableParameter.getNameID() + ".FILTER_NAME");
    table.addMouseListener(new FilterCellMouseAdapter(title, filterName, table, 0));
  }

  /**
   * Enables or disables the mode buttons and every control parameter's editor. The buttons already
   * exist because the constructor calls buildMainPanel.
   */
  @Override
  public void setEditable(boolean isEditable) {
    classificationRadioButton.setEnabled(isEditable);
    filtersRadioButton.setEnabled(isEditable);
    ConstraintParameter[] parameters = rule.getControlParameters();
    for (ConstraintParameter p : parameters) {
		p.getSettingParameterPanel().setEnabled(isEditable);
	}
  }
}
