/*
 * Combo box panel whose pick dialog is a PropertyChooserDialog. After OK, the chosen reference is
 * added to the list unless an entry of the same class that is equal to it is already there, and
 * then it is selected. setClass and setTitle pass straight through to the dialog.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.ui.ComboBoxPanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

import javax.swing.JComboBox;

@SuppressWarnings("unchecked")
public class PropertyComboBoxPanel
    extends ComboBoxPanel
{

    private static final long serialVersionUID = 1L;

    /**
     * Passed to the dialog as its isClassification flag.
     */
    private final boolean showClassificationNameField;
    private final boolean includeRelation;

    public PropertyComboBoxPanel()
    {
        // The default has no classification field and includes relations.
        this(false, true);
    }

    public PropertyComboBoxPanel(boolean showClassificationNameField, boolean includeRelation)
    {
        super(false);
        this.showClassificationNameField = showClassificationNameField;
        this.includeRelation = includeRelation;
    }

    @Override
    protected OkCancelDialog createDialog()
    {
        // Without a display, the dialog gets no owner frame.
        return new PropertyChooserDialog(
            Proxies.isHeadless() ? null : Application.getApplication().getFrame(),
            showClassificationNameField,
            includeRelation);
    }

    @Override
    protected void dialogOkPressed()
    {
        PropertyReference ref = ((PropertyChooserDialog)getDialog()).getPropertyReference();
        // When the dialog gives no reference, the combo box is left as it was.
        if (ref == null) {
            return;
        }

        JComboBox comboBox = getJComboBox();
        boolean add = true;

        for (int i = 0; i < comboBox.getItemCount(); ++i) {
            Object o = comboBox.getItemAt(i);
            if (o instanceof PropertyReference) {
                PropertyReference r = (PropertyReference)o;
                // Both the class and equals must match. An equal reference of another class is
                // added as a separate entry.
                if (r.getClass() == ref.getClass() && r.equals(ref)) {
                    add = false;
                    break;
                }
            }
        }

        if (add) {
            comboBox.addItem(ref);
        }
        // Selects either the existing entry or the one just added.
        comboBox.setSelectedItem(ref);
    }

    public void setClass(Class value, PropertyReference currentItem)
    {
        ((PropertyChooserDialog)getDialog()).setClass(value, currentItem);
    }

    public void setTitle(String title)
    {
        ((PropertyChooserDialog)getDialog()).setTitle(title);
    }

}
