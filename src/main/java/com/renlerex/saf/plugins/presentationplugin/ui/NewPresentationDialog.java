/*
 * Builds the Swing dialog that asks how to create a new presentation: blank, from a BCF file, from
 * Excel, from an ITO settings model, or from the problems found by checking rule sets. The
 * constructor collects every checking model and its problems into three parallel arrays (rule
 * sets, problem lists, check boxes), then sets up the radio buttons in one group, applying licence
 * checks and item listeners. getCustomComponent hands the lazily built main panel to the base
 * dialog, and that panel pulls in the name, prefix, radio, ITO and check box panels. After the
 * dialog closes, callers read the choice through the is-methods and the name, prefix, rule set,
 * problem and ITO getters.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.actions.ConvertToPresentationAction;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * A dialog for choosing how to create the presentation.
 */
@ExtensionInterface
public final class NewPresentationDialog
    extends OkCancelDialog
{

  private static final long serialVersionUID = 1L;

  private JLabel nameLabel = null;

  private JLabel prefixLabel = null;

  private JTextField nameField = null;

  private JTextField prefixField = null;

  private JPanel panel = null;

  private JPanel checkBoxPanel = null;

  private JPanel itoPanel = null;

  private JScrollPane scrollPane;

  /**
   * Checking models, indexed in step with entities and checkBoxes; index i in all three arrays
   * refers to the same rule set.
   */
  private final Entity[] ruleSets;

  /**
   * Problem lists per rule set, filled once in the constructor and merged by getProblems for the
   * ticked check boxes.
   */
  private final ArrayList[] entities;

  private final JCheckBox[] checkBoxes;

  /**
   * Check boxes whose rule set has at least one problem; only these are enabled and disabled as
   * the "from results" choice toggles.
   */
  private final Vector<JCheckBox> activeCheckBoxes = new Vector<>();

  private final JRadioButton blank =
      new JRadioButton(PresentationPlugin.getInstance().getString("NewPresentationDialog.NEW"));

  private final JRadioButton fromResults = new JRadioButton(PresentationPlugin.getInstance().getString(
      "NewPresentationDialog.FromResults"));

  private final JRadioButton fromITO =
      new JRadioButton(PresentationPlugin.getInstance().getString("NewPresentationDialog.FromITO"));

  private final JRadioButton fromBCF =
      new JRadioButton(PresentationPlugin.getInstance().getString("NewPresentationDialog.FromBCF"));

  private final JRadioButton fromExcel =
      new JRadioButton(PresentationPlugin.getInstance().getString("NewPresentationDialog.FromExcel"));

  private final ButtonGroup bg = new ButtonGroup();

  private final CheckBoxToggleListener itemLister = new CheckBoxToggleListener();

  private JComboBox itoCombo;

  /**
   * Enables the active rule set check boxes while "from results" is selected.
   */
  private final class CheckBoxToggleListener
      implements ItemListener
  {

    @Override
    public void itemStateChanged(
        ItemEvent itemEvent)
    {
      // Deselection events are ignored here, so the boxes keep their enabled state until some
      // later selection event changes it.
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        final boolean b = fromResults.isSelected();
        for (final JCheckBox act : activeCheckBoxes) {
          act.setEnabled(b);
        }
      }
    }
  }

  /**
   * This is the default constructor
   */
  public NewPresentationDialog()
  {
    super(PresentationPlugin.getInstance().getResources().getString("NewPresentationDialog.TITLE"));
    final List models = CheckingPlugin.getInstance().getModels();
    // The array order fixed here is the order of the check boxes and of the results returned by
    // getRuleSets and getProblems.
    ruleSets = (Entity[]) models.toArray(new Entity[models.size()]);
    entities = new ArrayList[ruleSets.length];
    checkBoxes = new JCheckBox[ruleSets.length];

    for (int i = 0; i < ruleSets.length; ++i) {
      entities[i] = new ArrayList();
      // The list passed here is the one the label count and getProblems read afterwards, so it
      // must be the same instance stored in entities[i].
      ConvertToPresentationAction.findProblems(ruleSets[i], entities[i]);
      // The label shows the rule set name and its problem count; a rule set with 3 problems is
      // shown as its display name followed by " (3)".
      final String s = ruleSets[i].getDisplayName() + " (" + entities[i].size() + ")";
      checkBoxes[i] = new JCheckBox(s);
      // A rule set with no problems keeps a disabled, unticked box and is never added to
      // activeCheckBoxes.
      checkBoxes[i].setEnabled(!entities[i].isEmpty());
      checkBoxes[i].setFocusable(false);
      // Rule sets with problems start ticked, but their boxes are disabled until "from results" is
      // picked, because blank is the initial choice.
      if (checkBoxes[i].isEnabled()) {
        activeCheckBoxes.add(checkBoxes[i]);
        checkBoxes[i].setSelected(true);
        checkBoxes[i].setEnabled(false);
      }
    }

    PresentationPlugin plugin = PresentationPlugin.getInstance();
    blank.setToolTipText(plugin.getString("NewPresentationDialog.NEW.Tooltip"));
    blank.setFocusable(false);
    bg.add(blank);

    fromBCF.setToolTipText(
        plugin.getString("NewPresentationDialog.FromBCF.Tooltip"));
    fromBCF.setFocusable(false);
    // When the licence is missing, the option stays in the group but cannot be chosen, and its
    // tooltip is replaced by the upsell text.
    if (!LicenseRequirement.PRESENTATION_FROM_BCF.isSatisfied()) {
      fromBCF.setEnabled(false);
      setUpsellTooltip(fromBCF);
    }
    bg.add(fromBCF);

    fromExcel.setToolTipText(
        plugin.getString("NewPresentationDialog.FromExcel.Tooltip"));
    fromExcel.setFocusable(false);
    if (!LicenseRequirement.PRESENTATION_FROM_EXCEL.isSatisfied()) {
      fromExcel.setEnabled(false);
      setUpsellTooltip(fromExcel);
    }
    bg.add(fromExcel);

    fromResults.setToolTipText(plugin.getString("NewPresentationDialog.FromResults.Tooltip"));
    fromResults.setFocusable(false);
    if (!LicenseRequirement.PRESENTATION_FROM_RESULTS.isSatisfied()) {
      fromResults.setEnabled(false);
      setUpsellTooltip(fromResults);
    }
    // This listener runs on both selection and deselection, so picking any other radio button
    // disables the active boxes again while keeping their ticks.
    fromResults.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent itemEvent)
      {
        final boolean b = fromResults.isSelected();
        for (final JCheckBox act : activeCheckBoxes) {
          act.setEnabled(b);
        }
      }
    });
    bg.add(fromResults);

    // The active boxes also get the upsell tooltip, since they can never be enabled without the
    // results licence.
    if (!LicenseRequirement.PRESENTATION_FROM_RESULTS.isSatisfied()) {
      for (JCheckBox active : activeCheckBoxes) {
        setUpsellTooltip(active);
      }
    }

    fromITO.setToolTipText(plugin.getString("NewPresentationDialog.FromITO.Tooltip"));
    fromITO.setFocusable(false);
    if (!LicenseRequirement.ITO_CREATE_PRESENTATION.isSatisfied()) {
      fromITO.setEnabled(false);
      setUpsellTooltip(fromITO);
    }
    // The combo only exists once getITOPanel has run, which happens in getRadioPanel when some ITO
    // model has rows.
    fromITO.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent itemEvent)
      {
        itoCombo.setEnabled(itemEvent.getStateChange() == ItemEvent.SELECTED);
      }
    });
    bg.add(fromITO);

    // Blank is the default choice, so the result check boxes and the ITO combo start disabled.
    blank.setSelected(true);
    initialize();
    // Fixes the width at 360 pixels and keeps the height from the layout, then uses that size as
    // the minimum so the dialog cannot shrink below it.
    setSize(360, getHeight());
    setMinimumSize(getSize());
  }

  /**
   * The base dialog places this panel as its content, which triggers the lazy construction of
   * every sub-panel.
   */
  @Override
  protected JComponent getCustomComponent()
  {
    return getMainPanel();
  }

  /**
   * This method initializes label
   * 
   * @return javax.swing.JLabel
   */
  private JLabel getNameLabel()
  {
    if (nameLabel == null) {
      final String nameText = 
          PresentationPlugin.getInstance().getString("NewPresentationDialog.NameLabel.TEXT");
      final String nameTooltip =
          PresentationPlugin.getInstance().getString("NewPresentationDialog.NameLabel.TOOLTIP");
      nameLabel = new JLabel(nameText);
      nameLabel.setToolTipText(nameTooltip);
    }
    return nameLabel;
  }

  /**
   * This method initializes label
   *
   * @return javax.swing.JLabel
   */
  private JLabel getPrefixLabel()
  {
    if (prefixLabel == null) {
      final String prefixText =
          PresentationPlugin.getInstance().getString("NewPresentationDialog.PrefixLabel.TEXT");
      final String prefixTooltip =
          PresentationPlugin.getInstance().getString("NewPresentationDialog.PrefixLabel.TOOLTIP");
      prefixLabel = new JLabel(prefixText);
      prefixLabel.setToolTipText(prefixTooltip);
    }
    return prefixLabel;
  }

  /**
   * This method initializes text field
   * 
   * @return javax.swing.JTextField
   */
  private JTextField getNameField()
  {
    if (nameField == null) {
      nameField = new JTextField(PresentationUtils.getDefaultName());
      nameField.setColumns(25);
    }
    return nameField;
  }

  /**
   * This method initializes text field
   *
   * @return javax.swing.JTextField
   */
  private JTextField getPrefixField()
  {
    if (prefixField == null) {
      // With no existing presentations the prefix starts empty; otherwise it copies the tracking
      // id prefix of the last presentation in the array.
      String defaultPrefix = "";
      Presentation[] presentations = PresentationUtils.getAllPresentations();
      if (presentations.length > 0) {
        defaultPrefix = presentations[presentations.length - 1].getTrackingIdPrefix();
      }
      prefixField = new JTextField(defaultPrefix);
      prefixField.setColumns(10);
    }
    return prefixField;
  }

  private JScrollPane getScrollPane()
  {
    if (scrollPane == null) {
      // Used only when there are more than 10 rule sets; the height is fixed at 180 pixels so a
      // long list scrolls instead of stretching the dialog.
      scrollPane = new JScrollPane(getCheckBoxPanel(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setBorder(null);
      scrollPane.getViewport().setBackground(getBackground());
      // The width comes from the check box panel's current size, which is whatever size that panel
      // has when this runs.
      final Dimension contentSize = getCheckBoxPanel().getSize();
      scrollPane.setPreferredSize(new Dimension(contentSize.width, 180));
    }
    return scrollPane;
  }

  /**
   * This method initializes the panel of check boxes
   * 
   * @return javax.swing.JPanel
   */
  public JPanel getCheckBoxPanel()
  {
    if (checkBoxPanel == null) {
      checkBoxPanel = new JPanel(new GridBagLayout());
      final ResourceBundle res = PresentationPlugin.getInstance().getResources();
      checkBoxPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(res
          .getString("NewPresentationDialog.CheckBoxPanel.TEXT")), BorderFactory
              .createEmptyBorder(5, 5, 5, 5)));
      // Each check box goes into column 0 of its own row, anchored top left and not stretched.
      final GridBagConstraints con =
          new GridBagConstraints(0, 0, 1, 1, 1, 0, java.awt.GridBagConstraints.NORTHWEST,
              java.awt.GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
      for (int i = 0; i < checkBoxes.length; ++i) {
        // The last check box takes the remaining vertical space.
        if (i == checkBoxes.length - 1) {
          con.weighty = 1;
        }
        checkBoxPanel.add(checkBoxes[i], con);
        con.gridy++;
      }
      // This setting is overridden later in getRadioPanel, which runs after this method when rule
      // sets exist.
      fromResults.setEnabled(activeCheckBoxes.size() > 0);
    }
    return checkBoxPanel;
  }

  /**
   * This method initializes the main panel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getMainPanel()
  {
    if (panel == null) {
      panel = new JPanel(new GridBagLayout());

      // The constraints object is reused for every cell, so each field changed for one cell stays
      // in force for the following cells unless it is reset.
      final GridBagConstraints con = new GridBagConstraints();
      con.gridy = 0;
      con.gridx = 0;
      con.anchor = GridBagConstraints.WEST;
      con.fill = GridBagConstraints.HORIZONTAL;
      panel.add(getNameLabel(), con);
      con.gridx = 1;
      con.weightx = 1;
      con.insets = new Insets(0, 10, 0, 0);
      panel.add(getNameField(), con);

      con.gridx = 0;
      con.gridy++;
      con.weightx = 0;
      con.insets = new Insets(5, 0, 0, 0);
      panel.add(getPrefixLabel(), con);
      con.gridx = 1;
      con.weightx = 0;
      con.insets = new Insets(5, 10, 0, 0);
      panel.add(getPrefixField(), con);
      con.gridx = 0;
      con.gridy++;
      // The radio panel spans both columns and takes all remaining space in both directions.
      con.gridwidth = 2;
      con.weighty = 1;
      con.fill = GridBagConstraints.BOTH;
      con.anchor = GridBagConstraints.NORTHWEST;
      con.insets = new Insets(10, 0, 0, 0);

      panel.add(getRadioPanel(), con);
    }
    return panel;
  }

  private Component getRadioPanel()
  {
    JPanel innerPanel = new JPanel(new GridBagLayout());
    final GridBagConstraints con = new GridBagConstraints();
    innerPanel.setBorder(new TitledBorder(""));
    con.gridy = 0;
    con.gridx = 0;
    con.gridwidth = 1;
    con.weightx = 1;
    con.anchor = GridBagConstraints.NORTHWEST;
    con.fill = GridBagConstraints.HORIZONTAL;
    con.insets = new Insets(10, 10, 0, 10);
    // The order of the add calls sets the on-screen order: blank, BCF, Excel, ITO (with its
    // combo), results, then the rule set check boxes.
    innerPanel.add(blank, con);
    con.gridy++;
    con.insets = new Insets(5, 10, 0, 10);
    innerPanel.add(fromBCF, con);
    con.gridy++;
    innerPanel.add(fromExcel, con);
    con.gridy++;
    innerPanel.add(fromITO, con);
    con.gridy++;
    // The ITO panel, and with it the combo, is built only when some ITO model has rows.
    if (hasItoRows()) {
      innerPanel.add(getITOPanel(), con);
      con.gridy++;
    }
    // ITO is disabled when no model has rows as well as when the licence is missing, so it cannot
    // be chosen without a combo to read from.
    if (!hasItoRows() || !LicenseRequirement.ITO_CREATE_PRESENTATION.isSatisfied()) {
      fromITO.setEnabled(false);
    }
    con.insets = new Insets(5, 10, 10, 10);
    innerPanel.add(fromResults, con);
    // With no checking models the check box area is left out, and the results option is disabled
    // below.
    if (checkBoxes.length > 0) {
      con.gridy++;
      con.weighty = 1;
      con.anchor = GridBagConstraints.NORTHWEST;
      con.fill = GridBagConstraints.BOTH;
      con.insets = new Insets(0, 10, 10, 10);
      innerPanel.add(getCheckBoxArea(), con);
    }

    // This is the final enabled state for "from results": it needs at least one rule set and the
    // licence, whatever the problem counts are.
    final boolean rs = checkBoxes.length > 0 && LicenseRequirement.PRESENTATION_FROM_RESULTS.isSatisfied();
    fromResults.setEnabled(rs);
    return innerPanel;
  }

  /**
   * Returns true as soon as one ITO model has at least one row; with no models, or only empty
   * ones, it returns false.
   */
  private boolean hasItoRows()
  {
    final ItoPlugin itoPlugin = ItoPlugin.getInstance();
    for (final ItoSettings settings : itoPlugin.getModels()) {
      if (settings.getRows().length > 0) {
        return true;
      }
    }
    return false;
  }

  private Component getCheckBoxArea()
  {
    final JComponent comp;

    // Eleven or more rule sets go into the scroll pane; ten or fewer are shown directly as the
    // plain check box panel.
    if (checkBoxes.length > 10) {
      comp = getScrollPane();
    } else {
      comp = getCheckBoxPanel();
    }
    return comp;
  }

  /**
   * Casts the combo selection back to the wrapper item and unwraps the ITO settings it holds.
   */
  public ItoSettings getSelectedITO()
  {
    return ((ItoSettingsItem) itoCombo.getSelectedItem()).getSettings();
  }

  /**
   * This method initializes the ITO selection panel
   * 
   * @return javax.swing.JPanel
   */
  public JPanel getITOPanel()
  {
    if (itoPanel == null) {
      itoPanel = new JPanel(new GridBagLayout());
      final ResourceBundle res = PresentationPlugin.getInstance().getResources();
      itoPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(res
          .getString("NewPresentationDialog.ITOPanel.TEXT")), BorderFactory
              .createEmptyBorder(5, 5, 5, 5)));
      final GridBagConstraints con =
          new GridBagConstraints(0, 0, 1, 1, 1, 0, java.awt.GridBagConstraints.NORTHWEST,
              java.awt.GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
      final ItoPlugin itoPlugin = ItoPlugin.getInstance();
      // The current ITO model is preselected in the combo if it has rows; otherwise the combo
      // keeps its own first-item selection.
      final ItoSettings currentSettings = itoPlugin.getCurrentModel();

      final ArrayList models = new ArrayList();
      ItoSettingsItem defaultItem = null;
      for (final ItoSettings settings : itoPlugin.getModels()) {
        final ItoSettingsItem item = new ItoSettingsItem(settings);
        // Models with zero rows are left out of the combo, matching the test in hasItoRows.
        if (item.rowCount > 0) {
          models.add(item);
          if (currentSettings == settings) {
            defaultItem = item;
          }
        }
      }
      itoCombo = new JComboBox((ItoSettingsItem[]) models.toArray(new ItoSettingsItem[models
          .size()]));
      if (defaultItem != null) {
        itoCombo.setSelectedItem(defaultItem);
      }
      con.weighty = 1;
      itoCombo.setPreferredSize(new Dimension(300, itoCombo.getPreferredSize().height));
      itoPanel.add(itoCombo, con);
      // The combo starts disabled and is switched on and off only by the ITO radio button's
      // listener.
      itoCombo.setEnabled(false);
    }
    return itoPanel;
  }

  /**
   * @return The name of the new presentation
   */
  public String getPresentationName()
  {
    final String trimmedName = getNameField().getText().trim();
    // A name that is empty or only whitespace falls back to the default name; otherwise the
    // trimmed text is returned.
    return trimmedName.length() == 0 ? PresentationUtils.getDefaultName() : trimmedName;
  }


  public String getTrackingIDPrefix()
  {
    // Surrounding whitespace is removed; an empty result means no prefix was entered.
    return getPrefixField().getText().trim();
  }

  /**
   * @return A collection of selected rule sets, or empty if none
   */
  public Collection getRuleSets()
  {
    // Only the tick state is checked, not the chosen radio button, so callers should read this
    // only when isFromResults is true.
    final ArrayList ret = new ArrayList(64);
    for (int i = 0; i < ruleSets.length; ++i) {
      if (checkBoxes[i].isSelected()) {
        ret.add(ruleSets[i]);
      }
    }
    return ret;
  }

  /**
   * Merges the problem lists of the ticked rule sets in rule set order; rule sets with 2 and 5
   * problems give 7 entries.
   */
  public ArrayList getProblems()
  {
    final ArrayList ret = new ArrayList(64);
    for (int i = 0; i < ruleSets.length; ++i) {
      if (checkBoxes[i].isSelected()) {
        ret.addAll(entities[i]);
      }
    }
    return ret;
  }

  /**
   * @return true if empty presentation
   */
  public boolean isNew()
  {
    return blank.isSelected();
  }

  /**
   * @return true if from BCF format
   */
  public boolean isFromBCF()
  {
    return fromBCF.isSelected();
  }

  /**
   * @return true if from checking results
   */
  public boolean isFromResults()
  {
    return fromResults.isSelected();
  }

  /**
   * @return true if from ITO
   */
  public boolean isFromITO()
  {
    return fromITO.isSelected();
  }

  public boolean isFromExcel()
  {
    return fromExcel.isSelected();
  }

  /**
   * Wraps an ITO settings model for the combo, caching its row count when it is created so the
   * label and the filter read the same number.
   */
  private class ItoSettingsItem
  {

    private final ItoSettings settings;

    private final int rowCount;

    ItoSettings getSettings()
    {
      return settings;
    }

    public ItoSettingsItem(final ItoSettings setting)
    {
      settings = setting;
      rowCount = setting.getRows().length;
    }

    @Override
    public String toString()
    {
      // The combo label is the model's display name with its row count, such as " (4)" appended
      // for four rows; a null model shows an empty label.
      return settings == null ? "" : settings.getDisplayName() + " (" + rowCount + ")";
    }
  }

  private void setUpsellTooltip(JComponent component)
  {
    // The upsell text comes from the shared resource bundle rather than this plugin's bundle, so
    // every disabled option shows the same message.
    component.setToolTipText(ResourceBundle.getBundle("com.renlerex.sae.res.SAE").getString("Upsell.DisabledFeatureTooltip"));
  }

}
