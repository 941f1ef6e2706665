/*
 * Swing settings panel for a quantity take-off report constraint. It shows the constraint's domain
 * and reported-properties editors, a spaces section (key type and a space-groups option) and three
 * sort-column combo boxes, and keeps them in step with the constraint. refreshFromConstraint turns
 * the constraint's three priority strings ("1" to "3") into column selections, and
 * setConstraintValues turns the selections back into priorities. The holdUpdateActions flag is
 * raised during programmatic updates so the action events Swing fires from setSelectedItem do not
 * loop back into actionPerformed. A user change, or a reported-properties change, resets the
 * constraint's checked state, notifies listeners and writes the panel back to the constraint.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

@ExtensionInterface
public class QuantityTakeOffReportSettingsPanel extends ConstraintSettingsPanel
    implements ParameterChangedListener<ConstraintParameter>, ActionListener {
  private static final long serialVersionUID = 1L;
  /**
   * Constraint whose parameters every method here reads and writes; assigned in the constructor.
   */
  QuantityTakeOffReportConstraint constraint;
  /**
   * Items shared by all three sort boxes. Indexes 0 to 2 map to the component-type, location and
   * construction-type priorities; index 3, a single space, is the blank "no criterion" entry that
   * compactEmptyColumns detects by trimming to empty. Built per instance from the localized texts,
   * so the language is fixed when the panel is created; the static texts declared below are
   * already initialised by then.
   */
  String[] orderingCriteria =
      new String[] {
        componentText.getValue(),
        locationText.getValue(),
        constructionTypeText.getValue(),
        " "
      };
  /**
   * True while the panel changes its own widgets; actionPerformed returns at once while it is set.
   */
  private boolean holdUpdateActions = false;
  private static final LocalizedString componentText = new LocalizedString("en", "Component");
  private static final LocalizedString locationText = new LocalizedString("en", "Location");
  private static final LocalizedString constructionTypeText =
      new LocalizedString("en", "Construction Type");
  private static final LocalizedString sortByText = new LocalizedString("en", "Sort By");
  private static final LocalizedString reportedPropertiesText =
      new LocalizedString("en", "Reported Properties");
  private static final LocalizedString firstColumnText = new LocalizedString("en", "First Column");
  private static final LocalizedString secondColumnText = new LocalizedString("en", "Second Column");
  private static final LocalizedString thirdColumnText = new LocalizedString("en", "Third Column");
  private static final LocalizedString warningText = new LocalizedString("en", "Warning");
  private static final LocalizedString spacesText = new LocalizedString("en", "Spaces");
  private static final LocalizedString noRowsSelectedMessage =
      new LocalizedString("en", "There are no selected rows in the table!");
  private static final LocalizedString selectPropertiesMessage =
      new LocalizedString("en", "Select properties to be reported");
  private final JLabel firstColumnLabel = new JLabel();
  private final JLabel secondColumnLabel = new JLabel();
  private final JLabel thirdColumnLabel = new JLabel();
  private final JComboBox firstColumnComboBox = new JComboBox();
  private final JComboBox secondColumnComboBox = new JComboBox();
  private final JComboBox thirdColumnComboBox = new JComboBox();
  private final TitledBorder reportedBorder = new TitledBorder("");
  private final TitledBorder orderingBorder = new TitledBorder("");
  private final JPanel lowerPanel = new JPanel();
  private final GridBagLayout lowerLayout = new GridBagLayout();
  private final JPanel centerPanel = new JPanel();
  private final GridBagLayout centerLayout = new GridBagLayout();
  private final JComboBox spaceTypeKeyComboBox = new JComboBox();
  private final JCheckBox includeSpaceGroupsCheckBox = new JCheckBox();
  private final JLabel spaceTypeLabel = new JLabel();
  private final GridBagLayout mainLayout = new GridBagLayout();
  private final TitledBorder spacesBorder = new TitledBorder("");

  static {
    // Adds Finnish texts to the English defaults at class initialisation, before any instance
    // builds orderingCriteria.
    componentText.addValue("fi", "Komponenttityyppi");
    locationText.addValue("fi", "Sijainti");
    constructionTypeText.addValue("fi", "Rakennetyyppi");
    firstColumnText.addValue("fi", "1. sarake");
    secondColumnText.addValue("fi", "2. sarake");
    thirdColumnText.addValue("fi", "3. sarake");
    sortByText.addValue("fi", "Järjestä");
    reportedPropertiesText.addValue("fi", "Raportoitavat ominaisuudet");
    warningText.addValue("fi", "Varoitus");
    spacesText.addValue("fi", "Tilat");
    noRowsSelectedMessage.addValue("fi", "Taulukossa ei ole yhtään valittua riviä!");
    selectPropertiesMessage.addValue("fi", "Valitse raportoiva ominaisuus");
  }

  public QuantityTakeOffReportSettingsPanel(QuantityTakeOffReportConstraint constraint) {
    this.constraint = constraint;
    // Any exception from building the layout is printed and swallowed, so construction still
    // returns, possibly with a partly built panel.
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Programmatic selections fire events too, so they are ignored. Without the guard,
   * refreshFromConstraint's first step of blanking all columns would run setConstraintValues and
   * set every priority to " ". Otherwise earlier check results are reset, listeners are told, and
   * the selections are stored as priorities.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (holdUpdateActions) return;
    constraint.resetChecked();
    this.notifyParameterChange();
    this.setConstraintValues();
  }

  /**
   * The event is unused, so a reported-properties change is handled exactly like a widget action.
   */
  @Override
  public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event) {
    actionPerformed(null);
  }

  /**
   * Drops the pending evaluation, then reloads every control from the constraint, discarding
   * unsaved selections.
   */
  @Override
  public void cancelParameterValues() {
    constraint.cancelEvaluation();
    refreshFromConstraint();
  }

  /**
   * Main grid: row 0 holds the domain name and value, row 1 the reported-properties editor across
   * both columns, row 2 the spaces section, and row 3 the sort section, which takes the spare
   * vertical weight. Updates are held for the whole build.
   */
  private void buildLayout() {
    holdUpdateActions = true;
    this.setLayout(mainLayout);
    firstColumnLabel.setText(firstColumnText.getValue());
    secondColumnLabel.setText(secondColumnText.getValue());
    thirdColumnLabel.setText(thirdColumnText.getValue());
    reportedBorder.setTitle(reportedPropertiesText.getValue());
    orderingBorder.setTitle(sortByText.getValue());
    spacesBorder.setTitle(spacesText.getValue());
    lowerPanel.setBorder(orderingBorder);
    lowerPanel.setLayout(lowerLayout);
    centerPanel.setLayout(centerLayout);
    spaceTypeKeyComboBox.setToolTipText(constraint.getString("usedKeyType.DESCRIPTION"));
    // This box listens from the start, but the hold flag stops refreshFromConstraint's selections
    // from triggering updates.
    spaceTypeKeyComboBox.addActionListener(this);
    includeSpaceGroupsCheckBox.setText(constraint.getString("includeSpaceGroups.NAME"));
    includeSpaceGroupsCheckBox.setToolTipText(
        constraint.getString("includeSpaceGroups.DESCRIPTION"));
    includeSpaceGroupsCheckBox.addActionListener(this);
    spaceTypeLabel.setToolTipText(constraint.getString("usedKeyType.DESCRIPTION"));
    spaceTypeLabel.setText(constraint.getString("usedKeyType.NAME"));
    centerPanel.setBorder(spacesBorder);

    ConstraintParameterSettingPanel dsp = constraint.cpDomain.getSettingParameterPanel();
    add(
        dsp.getNameComponent(),
        new GridBagConstraints(
            0,
            0,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(5, 10, 5, 10),
            0,
            0));
    add(
        dsp.getValueComponent(),
        new GridBagConstraints(
            1,
            0,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(5, 0, 5, 10),
            0,
            0));
    ConstraintParameterSettingPanel rp = constraint.cpReportedProperties.getSettingParameterPanel();
    add(
        rp.getValueComponent(),
        new GridBagConstraints(
            0,
            1,
            2,
            1,
            1.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(5, 10, 5, 10),
            0,
            0));
    add(
        centerPanel,
        new GridBagConstraints(
            0,
            2,
            2,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 10, 5, 10),
            0,
            0));
    add(
        lowerPanel,
        new GridBagConstraints(
            0,
            3,
            2,
            1,
            1.0,
            1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 10, 5, 10),
            0,
            0));
    // Spaces section: the key-type label and box are on row 0, and the space-groups check box
    // spans both columns on row 1.
    centerPanel.add(
        spaceTypeLabel,
        new GridBagConstraints(
            0,
            0,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 10, 5, 0),
            0,
            0));
    centerPanel.add(
        spaceTypeKeyComboBox,
        new GridBagConstraints(
            1,
            0,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5),
            0,
            0));
    centerPanel.add(
        includeSpaceGroupsCheckBox,
        new GridBagConstraints(
            0,
            1,
            2,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5),
            0,
            0));
    // Sort section: column labels on row 0 and the three boxes beneath them on row 1. The first
    // label is added last but still lands in cell (0, 0).
    lowerPanel.add(
        secondColumnLabel,
        new GridBagConstraints(
            1,
            0,
            1,
            1,
            0.5,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 0),
            0,
            0));
    lowerPanel.add(
        thirdColumnLabel,
        new GridBagConstraints(
            2,
            0,
            1,
            1,
            0.5,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 0),
            0,
            0));
    lowerPanel.add(
        firstColumnComboBox,
        new GridBagConstraints(
            0,
            1,
            1,
            1,
            0.25,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5),
            0,
            0));
    lowerPanel.add(
        secondColumnComboBox,
        new GridBagConstraints(
            1,
            1,
            1,
            1,
            0.25,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5),
            0,
            0));
    lowerPanel.add(
        thirdColumnComboBox,
        new GridBagConstraints(
            2,
            1,
            2,
            1,
            0.25,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5),
            0,
            0));
    lowerPanel.add(
        firstColumnLabel,
        new GridBagConstraints(
            0,
            0,
            1,
            1,
            0.5,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 5, 0, 0),
            3,
            0));
    // Items must exist before refreshFromConstraint can select them. The column and domain
    // listeners are attached only after the first refresh, so it triggers no updates.
    populateComboBoxes();
    refreshFromConstraint();
    ((JComboBox) dsp.getValueComponent()).addActionListener(this);
    firstColumnComboBox.addActionListener(this);
    secondColumnComboBox.addActionListener(this);
    thirdColumnComboBox.addActionListener(this);
    rp.addConstraintParameterChangedListener(this);
    holdUpdateActions = false;
  }

  /**
   * The key-type box offers three fixed strings drawn by a custom renderer. Each sort box gets all
   * four ordering items in the same order.
   */
  private void populateComboBoxes() {
    spaceTypeKeyComboBox.addItem("Type");
    spaceTypeKeyComboBox.addItem("Name");
    spaceTypeKeyComboBox.addItem("Number");
    spaceTypeKeyComboBox.setRenderer(new SpaceIdentificationTypeComboBoxRenderer());

    for (int i = 0; i < orderingCriteria.length; i++) {
      firstColumnComboBox.addItem(orderingCriteria[i]);
      secondColumnComboBox.addItem(orderingCriteria[i]);
      thirdColumnComboBox.addItem(orderingCriteria[i]);
    }
  }

  /**
   * Shows or hides the whole spaces section. setConstraintValues writes the key type and groups
   * option back only while the key-type box is visible.
   */
  void setSpaceTypeVisible(boolean isVisible) {
    spaceTypeKeyComboBox.setVisible(isVisible);
    spaceTypeLabel.setVisible(isVisible);
    includeSpaceGroupsCheckBox.setVisible(isVisible);
    centerPanel.setVisible(isVisible);
  }

  /**
   * Blanks all columns, then places each criterion in the column named by its priority. Any value
   * other than "1", "2" or "3", such as the " " stored for an unused criterion, leaves it out.
   * Example: component "3", location " " and construction type " " give blank, blank, Component
   * before compaction.
   */
  void refreshFromConstraint() {
    holdUpdateActions = true;
    selectAllColumns(orderingCriteria[3]);

    selectColumnByIndex(orderingCriteria[0], constraint.compTypePriority.getValueAsString());
    selectColumnByIndex(orderingCriteria[1], constraint.locationPriority.getValueAsString());
    selectColumnByIndex(orderingCriteria[2], constraint.consTypePriority.getValueAsString());

    // Two passes are needed when only the last column is filled: blank, blank, Component becomes
    // blank, Component, blank after one pass and Component, blank, blank after the second.
    compactEmptyColumns();
    compactEmptyColumns();
    // A stored value that is not one of the three items leaves this non-editable box's selection
    // unchanged.
    spaceTypeKeyComboBox.setSelectedItem(
        constraint.cpUsedKeyType.getEnumValue().getSelectedItem());
    includeSpaceGroupsCheckBox.setSelected(constraint.cpIncludeSpaceGroups.getBooleanValue());
    // The spaces section appears only when the constraint reports a space row.
    setSpaceTypeVisible(constraint.hasSpaceRow());
    holdUpdateActions = false;
  }

  private void selectAllColumns(String value) {
    firstColumnComboBox.setSelectedItem(value);
    secondColumnComboBox.setSelectedItem(value);
    thirdColumnComboBox.setSelectedItem(value);
  }

  private void setAllPriorities(String value) {
    constraint.compTypePriority.setValue(value);
    constraint.locationPriority.setValue(value);
    constraint.consTypePriority.setValue(value);
  }

  /**
   * index is a priority string; any other value, including null, selects nothing.
   */
  private void selectColumnByIndex(String value, String index) {
    if ("1".equals(index)) {
      firstColumnComboBox.setSelectedItem(value);
    } else if ("2".equals(index)) {
      secondColumnComboBox.setSelectedItem(value);
    } else if ("3".equals(index)) {
      thirdColumnComboBox.setSelectedItem(value);
    }
  }

  /**
   * Writes priorityValue to the criterion selected in box. A null or blank selection matches none
   * of indexes 0 to 2 and writes nothing.
   */
  private void setPriorityForBox(JComboBox box, String priorityValue) {
    Object selected = box.getSelectedItem();

    if (selected == null) return;
    if (selected.equals(orderingCriteria[0])) {
      constraint.compTypePriority.setValue(priorityValue);
    } else if (selected.equals(orderingCriteria[1])) {
      constraint.locationPriority.setValue(priorityValue);
    } else if (selected.equals(orderingCriteria[2])) {
      constraint.consTypePriority.setValue(priorityValue);
    }
  }

  /**
   * One left shift over blank columns. A blank first column takes the second and third selections
   * and the third is blanked; then a blank second column takes the third's. One pass can leave a
   * gap, hence the double call in refreshFromConstraint. Returns at once when the first box has no
   * selection.
   */
  private void compactEmptyColumns() {
    if (firstColumnComboBox.getSelectedItem() == null) return;
    if (((String) firstColumnComboBox.getSelectedItem()).trim().isEmpty()) {
      firstColumnComboBox.setSelectedItem(secondColumnComboBox.getSelectedItem());
      secondColumnComboBox.setSelectedItem(thirdColumnComboBox.getSelectedItem());
      thirdColumnComboBox.setSelectedItem(" ");
    }
    if (((String) secondColumnComboBox.getSelectedItem()).trim().isEmpty()) {
      secondColumnComboBox.setSelectedItem(thirdColumnComboBox.getSelectedItem());
      thirdColumnComboBox.setSelectedItem(" ");
    }
  }

  /**
   * Clears all priorities to " ", then assigns them from the boxes in the order 3, 2, 1, so a
   * criterion chosen in several columns ends with the lowest number. Example: Component in the
   * first and third columns gives compTypePriority "1". Criteria in no column keep " ". Always
   * returns true.
   */
  @Override
  public boolean setConstraintValues() {
    if (spaceTypeKeyComboBox.isVisible()) {
      constraint.cpUsedKeyType.getEnumValue().setSelectedItem(spaceTypeKeyComboBox.getSelectedItem());
      constraint.cpIncludeSpaceGroups.setValue(includeSpaceGroupsCheckBox.isSelected());
    }

    // Compacts first, so a criterion after a blank column is numbered as the earlier column.
    compactEmptyColumns();
    setAllPriorities(" ");
    setPriorityForBox(thirdColumnComboBox, "3");
    setPriorityForBox(secondColumnComboBox, "2");
    setPriorityForBox(firstColumnComboBox, "1");
    return true;
  }

  /**
   * Enables or disables every editor, including the domain and reported-properties panels owned by
   * the constraint's parameters.
   */
  @Override
  public void setEditable(boolean isEditable) {
    constraint.cpDomain.getSettingParameterPanel().setEnabled(isEditable);
    spaceTypeKeyComboBox.setEnabled(isEditable);
    includeSpaceGroupsCheckBox.setEnabled(isEditable);
    thirdColumnComboBox.setEnabled(isEditable);
    secondColumnComboBox.setEnabled(isEditable);
    firstColumnComboBox.setEnabled(isEditable);
    constraint.cpReportedProperties.getSettingParameterPanel().setEnabled(isEditable);
  }
}
