/*
 * Adapts a ComboBoxPanel for use as a JTable cell editor. The DefaultCellEditor superclass is
 * bound to the panel's combo box, but the table is given the whole panel, so the three-dots button
 * is shown inside the cell. Each convenience constructor builds a concrete panel (a character-set
 * chooser or a class dialog panel) and passes it to the single-panel constructor, which stores it.
 * When editing starts, the cell value is added to the combo box and selected; when editing ends,
 * the value is read back from the panel's selection.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ui.ClassSelectionDialog;
import com.renlerex.saf.plugins.modelhandling.ui.ComboBoxClassDialogPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListModel;

/**
 * Cell editor which holds normal combo box and a three dots combo box.
 * This allows user to have long list of predefined values which can be choosed from the dialog
 * or have small set of values which can be choosed from the combo box.
 */
@ExtensionInterface
public class ComboBoxPanelCellEditor extends DefaultCellEditor
{

    private static final long serialVersionUID = 1L;

    /**
     * One panel is reused for every edited cell. Values are added to its combo box on each edit
     * and never removed here, so the drop-down gathers every value that has been edited so far.
     */
    private final ComboBoxPanel comboBoxPanel;

    public ComboBoxPanel getComboBoxPanel()
    {
        return comboBoxPanel;
    }

    public ComboBoxPanelCellEditor(ComboBoxPanel comboBoxPanel)
    {
        // The DefaultCellEditor delegate listens to the panel's combo box, so its default
        // end-of-edit handling follows that combo box even though the returned component is the
        // panel.
        super(comboBoxPanel.getJComboBox());
        this.comboBoxPanel = comboBoxPanel;
    }

    /**
     * Constructor for model based character set editor
     *
     * @param listModel character set list model
     * @param buttonListener listener used for listening when button is pressed
     */
    public ComboBoxPanelCellEditor(ListModel listModel, ActionListener buttonListener, boolean readOnly)
    {
        this(new CharacterSetChooserPanel(listModel, readOnly));
        // This is set after the panel is built. ComboBoxPanel.buttonPressed calls the listener
        // with a null event, after positioning the dialog and before making it visible.
        comboBoxPanel.setButtonListener(buttonListener);
    }

    public ComboBoxPanelCellEditor(ListModel listModel, boolean readOnly)
   {
       this(new CharacterSetChooserPanel(listModel, readOnly));
   }

    public ComboBoxPanelCellEditor(BuildingIndustryDomains buildingIndustryDomain)
    {
        this(new ComboBoxClassDialogPanel(buildingIndustryDomain));
    }

    public ComboBoxPanelCellEditor(BuildingIndustryDomains[] buildingIndustryDomains)
    {
        // Multi-selection is enabled and ContainerOption.None is used by default.
        this(buildingIndustryDomains, true, ClassSelectionDialog.ContainerOption.None);
    }

    public ComboBoxPanelCellEditor(BuildingIndustryDomains[] buildingIndustryDomains,
                                   boolean allowMultiSelection, boolean useFullNames)
    {
        this(new ComboBoxClassDialogPanel(buildingIndustryDomains,
                                          allowMultiSelection, ClassSelectionDialog.ContainerOption.None,
                                          useFullNames, true));
    }

    public ComboBoxPanelCellEditor(BuildingIndustryDomains[] buildingIndustryDomains,
                                   boolean allowMultiSelection, ClassSelectionDialog.ContainerOption containerOption)
    {
        // Unlike the neighbouring overloads, this uses the four-argument panel constructor with
        // false as its last argument.
        this(new ComboBoxClassDialogPanel(buildingIndustryDomains, allowMultiSelection, containerOption, false));
    }

    public ComboBoxPanelCellEditor(BuildingIndustryDomains[] buildingIndustryDomains, boolean allowMultiSelection,
                                   ClassSelectionDialog.ContainerOption containerOption, boolean useFullNames)
    {
        this(new ComboBoxClassDialogPanel(buildingIndustryDomains, allowMultiSelection, containerOption,
                                          useFullNames, true));
    }

    public ComboBoxPanelCellEditor(BuildingIndustryDomains[] buildingIndustryDomains, boolean allowMultiSelection,
                                   ClassSelectionDialog.ContainerOption containerOption, boolean useFullNames,
                                   List<Class<? extends Entity>> dropTargetList)
    {
        this(new ComboBoxClassDialogPanel(buildingIndustryDomains, allowMultiSelection, containerOption,
                                          useFullNames, true, dropTargetList));
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // The panel's combo box ignores null and values already in its list, so editing the same
        // value twice does not duplicate it. The value is added first so that setSelectedItem can
        // find it among the items.
        comboBoxPanel.getJComboBox().addItem(value);
        comboBoxPanel.getJComboBox().setSelectedItem(value);
        // The panel is returned rather than the bare combo box, so the user can open the dialog
        // from within the cell.
        return comboBoxPanel;
    }

    @Override
    public Object getCellEditorValue()
    {
        return comboBoxPanel.getSelectedItem();
    }
}
