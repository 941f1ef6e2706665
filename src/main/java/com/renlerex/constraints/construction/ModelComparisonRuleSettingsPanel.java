package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

@ExtensionInterface
final class ModelComparisonRuleSettingsPanel extends ConstraintSettingsPanel
    implements ParameterChangedListener<ConstraintParameter>
{

  private static final long serialVersionUID = 1L;

  private final ModelComparisonRule rule;

  /**
   * Creates the settings panel for the given rule.
   * 
   * @param rule
   */
  ModelComparisonRuleSettingsPanel(ModelComparisonRule rule)
  {
    setLayout(new GridBagLayout());
    // Assigned before layoutComponents, which reads the rule's parameters. Listeners are added
    // after layout, so they attach to any panels layout swaps in.
    this.rule = rule;
    layoutComponents();
    addParameterListeners();
  }

  /**
   * Adds all components to this panel with specific layout.
   */
  private void layoutComponents()
  {
    // panel with the model index selections
    GridBagConstraints gbc = new GridBagConstraints(0, // x-grid position
        0, // y-grid position
        1, // num cells in x directions
        1, // num cells in y directions
        1.0, // grid weight x
        0.0, // grid weight y
        GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

    add(createModelIndexPanel(), gbc);
    // GridBagLayout clones the constraints on add, so the same gbc can be changed for each later
    // row.
    gbc.weightx = 0;

    gbc.gridy++;
    gbc.insets.left = 5;
    // The GUID checkbox keeps its natural size; fill is set back to BOTH for the rows that follow.
    gbc.fill = GridBagConstraints.NONE;
    add(createGuidPanel(), gbc);
    gbc.insets.left = 0;
    gbc.fill = GridBagConstraints.BOTH;

    gbc.gridy++;
    // A new Insets object, because row 1 changed the shared insets in place.
    gbc.insets = new Insets(0, 10, 10, 10);
    // Spare height is shared 0.5 : 1 : 1 among the filter, comparison and report rows.
    gbc.weighty = 0.5;
    gbc.weightx = 1.0;
    // component filter panel
    add(rule.cpComponentFilter.getSettingParameterPanel().getValueComponent(), gbc);

    gbc.gridy++;
    gbc.weighty = 1.0;
    add(createComparisonPanel(), gbc);

    gbc.gridy++;
    add(createReportPanel(), gbc);
  }

  private JPanel createGuidPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());

    addBooleanParameter(panel, rule.cpIdentifyComponentsWithGUID, 0, 0);

    return panel;
  }

  @Override
  public void setEditable(boolean editable)
  {
    ConstraintParameter[] parameters = rule.getControlParameters();

    for (int i = 0; i < parameters.length; i++) {
      ConstraintParameter parameter = parameters[i];
      if (parameter == rule.cpPropertySets) {
        // The property sets panel is editable only while the compare-psets option is on, matching
        // parameterChanged.
        parameter.getSettingParameterPanel().setEnabled(editable
            && rule.cpComparePsets.getBooleanValue());
      } else {
        parameter.getSettingParameterPanel().setEnabled(editable);
      }
    }

  }

  /**
   * Adds a parameter listener to all parameter setting panels.
   */
  private void addParameterListeners()
  {
    ConstraintParameter[] parameters = rule.getControlParameters();

    for (int i = 0; i < parameters.length; i++) {
      parameters[i].getSettingParameterPanel().addConstraintParameterChangedListener(this);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean setConstraintValues()
  {
    // Always reports success, so applying settings never fails from this panel.
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void cancelParameterValues()
  {
    ConstraintParameter[] parameters = rule.getControlParameters();

    for (int i = 0; i < parameters.length; i++) {
      parameters[i].getSettingParameterPanel().cancel();
    }

  }

  private JPanel createModelIndexPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());

    addComponentRow(panel, rule.cpModelIndex1.getSettingParameterPanel().getNameComponent(), rule.cpModelIndex1
        .getSettingParameterPanel().getValueComponent(), rule.cpModelMaterial1
        .getSettingParameterPanel().getValueComponent(), 0);
    // Offset 3 puts the second model in columns 3 to 5 of the same row, beside the first.
    addComponentRow(panel, rule.cpModelIndex2.getSettingParameterPanel().getNameComponent(), rule.cpModelIndex2
        .getSettingParameterPanel().getValueComponent(), rule.cpModelMaterial2
        .getSettingParameterPanel().getValueComponent(), 3);

    return panel;
  }

  /**
   * Helper method to create and add settings rows for the components selected for comparison.
   * 
   * @param panel
   * @param nameComponent
   * @param valueComponent
   * @param buttonComponent
   * @param offset
   */
  private void addComponentRow(JPanel panel, Component nameComponent, Component valueComponent,
      Component buttonComponent, int offset)
  {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0 + offset;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.VERTICAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 10, 5, 0);
    panel.add(nameComponent, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1 + offset;
    gbc.gridy = 0;
    // Only the value column takes extra width; the name and button columns keep their preferred
    // widths.
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 5, 0);
    panel.add(valueComponent, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 2 + offset;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 5, 10);
    panel.add(buttonComponent, gbc);
  }

  /**
   * Creates the panel where the user can define the compared properties.
   * 
   * @return the compared properties panel
   */
  private JPanel createComparisonPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createTitledBorder(Constraint.getString(ModelComparisonRule.class,
        "stringCompare")));

    addBooleanParameter(panel, rule.cpCompareGeometries, 0, 0);
    addBooleanParameter(panel, rule.cpCompareCoordinateSystems, 0, 1);

    // Starts below the two boolean rows at y 0 and 1 and spans both of their columns: checkbox and
    // name.
    GridBagConstraints gridConst = new GridBagConstraints(0, // x
        2, // y
        2, // width
        5, // height
        1.0, // weight x
        1.0, // weight y
        GridBagConstraints.NORTHWEST, // anchor
        GridBagConstraints.BOTH, // fill
        new Insets(0, 5, 5, 5), // insets
        0, // ipadx
        0); // ipady
    panel.add(rule.cpPropertiesTable.getSettingParameterPanel().getValueComponent(), gridConst);
    return panel;
  }

  /**
   * Creates the panel where the user can define the report columns.
   * 
   * @return the columns panel
   */
  private JPanel createReportPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());

    GridBagConstraints gridConst = new GridBagConstraints(0, // x
        0, // y
        1, // width
        1, // height
        1.0, // weight x
        1.0, // weight y
        GridBagConstraints.NORTHWEST, // anchor
        GridBagConstraints.BOTH, // fill
        new Insets(5, 5, 5, 5), // insets
        0, // ipadx
        0); // ipady
    panel.add(createColumnOrderPanel(), gridConst);

    gridConst.gridx++;
    panel.add(createComponentsPanel(), gridConst);

    panel.setBorder(BorderFactory.createTitledBorder(rule.cpReportColumns.getName()));

    return panel;
  }

  private void addBooleanParameter(JPanel panel, BooleanParameter parameter, int x, int y)
  {
    ConstraintParameterSettingPanel parameterPanel = parameter.getSettingParameterPanel();

    GridBagConstraints gridConst = new GridBagConstraints(x, // x
        y, // y
        1, // width
        1, // height
        0.0, // weight x
        0.0, // weight y
        GridBagConstraints.NORTHWEST, // anchor
        GridBagConstraints.NONE, // fill
        new Insets(5, 5, 0, 0), // insets
        0, // ipadx
        0); // ipady
    panel.add(parameterPanel.getValueComponent(), gridConst);
    // The name goes in the column right after its checkbox, so each boolean parameter uses two
    // columns.
    gridConst.gridx++;
    gridConst.weightx = 0;
    gridConst.insets.left = 2;
    gridConst.insets.right = 10;
    panel.add(parameterPanel.getNameComponent(), gridConst);
  }

  @SuppressWarnings("unchecked")
  private JPanel createColumnOrderPanel()
  {
    ColumnOrderSettingPanel panel = new ColumnOrderSettingPanel(rule.cpReportColumns);
    // Registers this panel on the parameter, so setEditable, cancelParameterValues and the
    // listener added after layout all reach it rather than the default panel.
    rule.cpReportColumns.setSettingParameterPanel(panel);
    panel.setAddRemoveRowsEnabled(false);
    return (JPanel) panel.getValueComponent();
  }

  private static class ColumnOrderSettingPanel extends TableParameterSettingPanel
  {
    /**
     * Constructor.
     */
    public ColumnOrderSettingPanel(TableParameter input)
    {
      super(input);
      setAddRemoveRowsEnabled(false);
    }

    /**
     * Modified to return a label which does not set the text.
     */
    @Override
    protected Component createNameComponent()
    {
      // setText is ignored, so the table name never shows here; the report panel border shows it
      // instead.
      return new ShowNothingLabel();
    }

    /**
     * Private inner class extending JLabel to override the setText method.
     */
    private final static class ShowNothingLabel extends JLabel
    {
      private static final long serialVersionUID = 1L;

      @Override
      public void setText(String text)
      {
      }
    }
  }

  private void hideLabels(JPanel panel)
  {
    Component[] components = panel.getComponents();

    // Only direct children are checked; labels nested deeper stay visible.
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof JLabel) {
        components[i].setVisible(false);
      }
    }
  }

  /**
   * Creates the panel where the user can select the reported components.
   * 
   * @return the components panel
   */
  private JPanel createComponentsPanel()
  {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel componentsPanel = (JPanel) rule.cpComponents.getSettingParameterPanel()
        .getValueComponent();

    hideLabels(componentsPanel);
    panel.add(componentsPanel, BorderLayout.CENTER);

    return panel;
  }

  /**
   * When the parameters are changed the panel notifies the parent of this change.
   */
  @Override
  public void parameterChanged(ParameterChangedEvent<ConstraintParameter> parameterChangedEvent)
  {
    // Keeps the property sets panel in step with the checkbox, then notifies the parent for every
    // change.
    if (parameterChangedEvent.getParameter() == rule.cpComparePsets) {
      rule.cpPropertySets.getSettingParameterPanel().setEnabled(
          rule.cpComparePsets.getBooleanValue());
    }
    super.notifyParameterChange();
  }
}
