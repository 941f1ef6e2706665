/*
 * Builds an OK/Cancel dialog that edits a TableCellRequirementArray, with one row per requirement:
 * a label from the resource bundle and an editor chosen by the requirement's type string and
 * filled with its current value. The constructor creates every label and editor before
 * initialize() runs. getValue() later reads each editor back into a new requirement array. The
 * three space list models are static and shared by all dialogs.
 */
package com.renlerex.saf.plugins.checkingplugin.rule.ui;

import com.renlerex.sae.ui.CharacterSetChooserPanel;
import com.renlerex.sae.ui.ComboBoxPanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Dialog for setting table cell requirements, with one labelled editor for
 * each requirement.
 */
@ExtensionInterface
public class TableCellRequirementDialog extends OkCancelDialog {

  private static final long serialVersionUID = 1L;

  private final TableCellRequirementArray requirements;

  /**
   * Parallel to requirements: index i of editors and labels belongs to requirement i, and
   * getValue() relies on that order.
   */
  private final Component editors[];
  private final Component labels[];

  private final ResourceBundle res;

  private final Classification classification;

  /**
   * Created on first use by the matching getter and then reused by every dialog instance.
   */
  private static SpaceTypeListModel spaceTypeListModel = null;
  private static SpaceNameListModel spaceNameListModel = null;
  private static SpaceNumberListModel spaceNumberListModel = null;


  /** Create a dialog with the given title and requirements.
   * @param title dialog title
   * @param requirements
   */
  public TableCellRequirementDialog(String title,
      TableCellRequirementArray requirements,
      ResourceBundle res) {
    // With no classification, a SPACE_USAGE requirement gets a plain text field instead of a
    // chooser.
    this(title, requirements, (Classification) null, res);
  }


  /** Create a dialog with the given title and requirements.
   * @param title dialog title
   * @param requirements
   * @param classification
   */
  public TableCellRequirementDialog(String title,
      TableCellRequirementArray requirements,
      Classification classification,
      ResourceBundle res) {
    super(Application.getApplication().getFrame(), title);

    this.requirements = requirements;
    this.classification = classification;
    this.res = res;

    // The requirement count fixes the size of both arrays, so the rows cannot change after
    // construction.
    int length = requirements.length();

    this.editors = new Component[length];
    this.labels = new Component[length];

    for (int index = 0; index < length; index++) {
      TableCellRequirement req = requirements.getRequirement(index);
      this.editors[index] = getEditorComponent(req);
      this.labels[index] = getLabel(req);
    }

    initialize();
  }


  @Override
  protected javax.swing.JComponent getCustomComponent() {
    JPanel editorPanel = new JPanel(new GridBagLayout());

    // Labels go in column 0 with no horizontal weight. Editors go in column 1 with weight 1.0, so
    // any extra width goes to the editors. Row i pairs label i with editor i.
    Insets labelInsets = new Insets(5, 0, 5, 5);
    for (int i = 0; i < labels.length; i++) {
      editorPanel.add(labels[i], new GridBagConstraints(
          0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.BOTH, labelInsets, 0, 0));
    }
    Insets paramInsets = new Insets(5, 10, 5, 5);
    for (int j = 0; j < editors.length; j++) {
      editorPanel.add(editors[j], new GridBagConstraints(1, j, 1, 1,
          1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
          paramInsets, 0, 0));
    }

    return editorPanel;
  }


  protected Component getLabel(TableCellRequirement requirement) {
    String value;
    try {
      // A missing key does not fail: the raw nameKey is shown as the label text instead.
      value = res.getString(requirement.nameKey);
    } catch (MissingResourceException ex) {
      value = requirement.nameKey;
    }
    return new JLabel(value);
  }


  public static SpaceTypeListModel getSpaceTypeListModel() {
    if (spaceTypeListModel == null) {
      spaceTypeListModel = new SpaceTypeListModel();
    }
    return spaceTypeListModel;
  }

  public static SpaceNameListModel getSpaceNameListModel() {
    if (spaceNameListModel == null) {
      spaceNameListModel = new SpaceNameListModel();
    }
    return spaceNameListModel;
  }

  public static SpaceNumberListModel getSpaceNumberListModel() {
    if (spaceNumberListModel == null) {
      spaceNumberListModel = new SpaceNumberListModel();
    }
    return spaceNumberListModel;
  }

  protected Component getEditorComponent(
      TableCellRequirement requirement) {
    Component component = null;

    // Each branch compares the type string exactly and is case sensitive. An unmatched type leaves
    // component null and ends up as an empty JLabel.
    if ("STRING".equals(requirement.type)) {
      component = new JTextField();
    } else if ("BOOLEAN".equals(requirement.type)) {
      component = new JCheckBox();
    } else if ("LENGTH".equals(requirement.type)) {
      component = new ValueWithUnitField(
          UnitSettingPlugin.getInstance().getLengthFormat());
    } else if ("AREA".equals(requirement.type)) {
      component = new ValueWithUnitField(
          UnitSettingPlugin.getInstance().getAreaFormat());
    } else if ("VOLUME".equals(requirement.type)) {
      component = new ValueWithUnitField(
          UnitSettingPlugin.getInstance().getVolumeFormat());
    } else if ("SPACE_TYPE".equals(requirement.type))
    {
      // The same shared model is passed as both list-model arguments.
      component = new CharacterSetChooserPanel(
          getSpaceTypeListModel(),
          getSpaceTypeListModel(), true);
    } else if ("SPACE_NAME".equals(requirement.type))
    {
      component = new CharacterSetChooserPanel(
          getSpaceNameListModel(),
          getSpaceNameListModel(), true);
    } else if ("SPACE_NUMBER".equals(requirement.type))
    {
      component = new CharacterSetChooserPanel(
          getSpaceNumberListModel(),
          getSpaceNumberListModel(), true);
    } else if ("SPACE_USAGE".equals(requirement.type))
    {
      // SPACE_USAGE uses the classification's list model only when a classification was given.
      if (classification == null) {
        component = new JTextField();
      } else {
        component = new CharacterSetChooserPanel(
            classification.getListModel(new String[0]), true);
      }
    }

    // This is checked before JTextField because JFormattedTextField is a JTextField subclass. Only
    // a Number value is shown; any other value leaves the field empty but still sets its width.
    if (component instanceof JFormattedTextField) {
      JFormattedTextField field = (JFormattedTextField) component;
      if (requirement.value instanceof Number) {
        field.setValue(requirement.value);
      }
      field.setColumns(30);
    } else if (component instanceof JTextField
        && requirement.value instanceof String) {
      JTextField field = (JTextField) component;
      field.setText((String) requirement.value);
      field.setColumns(30);
    } else if (component instanceof JCheckBox
        && requirement.value instanceof Boolean) {
      JCheckBox field = (JCheckBox) component;
      field.setSelected(((Boolean) requirement.value));
    } else if (component instanceof ComboBoxPanel) {
      if (requirement.value != null) {
        ((ComboBoxPanel) component).getJComboBox()
                                    .addItem(requirement.value);
        ((ComboBoxPanel) component).getJComboBox()
                                    .setSelectedItem(requirement.value);
      }
    }

    // The placeholder keeps the arrays free of nulls so the layout can add every editor.
    if (component == null) {
      component = new JLabel();
    }

    return component;
  }

  /**
   * Maps an editor back to a value by type. A formatted field gives its parsed value, other text
   * components give their text, and a checkbox gives a Boolean. A combo panel gives its selection
   * only if that selection is Serializable. Anything else, such as the placeholder JLabel, gives
   * null.
   */
  protected Serializable getValue(Component component) {
    Serializable value = null;

    if (component instanceof JFormattedTextField) {
      value = (Serializable) ((JFormattedTextField) component).getValue();
    } else if (component instanceof JTextComponent) {
      value = ((JTextComponent) component).getText();
    } else if (component instanceof JCheckBox) {
      boolean selected = ((JCheckBox) component).isSelected();
      value = selected ? Boolean.TRUE : Boolean.FALSE;
    } else if (component instanceof ComboBoxPanel) {
      Object valueObject = ((ComboBoxPanel) component).getJComboBox()
          .getSelectedItem();
      if (valueObject instanceof Serializable) {
        value = (Serializable) valueObject;
      }
    }

    return value;
  }


  /**
   * For example, requirements of type STRING, BOOLEAN and an unknown type yield values {field
   * text, Boolean.TRUE or FALSE, null}. These values are paired by index with the original
   * requirements in a new array, and the original array is left unchanged.
   */
  public TableCellRequirementArray getValue() {
    int length = requirements.length();
    Serializable values[] = new Serializable[length];

    for (int index = 0; index < length; index++) {
      Component component = this.editors[index];
      values[index] = getValue(component);
    }

    return new TableCellRequirementArray(this.requirements, values);
  }

}
