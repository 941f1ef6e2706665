package com.renlerex.saf.plugins.modelhandling.ui;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Abstract class for dialogs in which duplicate short names must be avoided.
 */
@ExtensionInterface
public abstract class DuplicateShortNameDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param title the name of the dialog.
     */
    public DuplicateShortNameDialog(String title)
    {
        super(title);
    }

    /**
     * Returns the parent component of this dialog.
     * 
     * @return the parent component.
     */
    protected abstract JComponent getParentComponent();

    /**
     * Returns short names provided by the dialog that are found to be already in use.
     * 
     * @return A set of the duplicate short names.
     */
    protected abstract Set<String> getDuplicateShortNames();

    /**
     * Returns whether the given short name is a duplicate short name.
     * 
     * @param shortName the short name.
     * @return true if the short name is a duplicate.
     */
    protected boolean isDuplicateShortName(String shortName)
    {
        // Depends on the set the subclass returns, and matches short names exactly.
        return getDuplicateShortNames().contains(shortName);
    }

    /**
     * Returns the short names of the models in use by the tool. Names can overlap if several models have identical
     * short names.
     * 
     * @return a multi map of short names of the models in use as keys and the models using them as value.
     */
    protected Multimap<String, SModel> getShortNamesInUse()
    {
        // Returns an empty multimap when there is no current model. Models that share a short name
        // are all kept under that key, e.g. two models named "ARK" give one key with two values.
        final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        Multimap<String, SModel> duplicateShortNames = ArrayListMultimap.create();

        if (model != null)
        {
            Enumeration models = model.getEntities(SModel.class);
            while (models.hasMoreElements())
            {
                SModel current = (SModel)models.nextElement();
                duplicateShortNames.put(current.getShortName(), current);
            }
        }

        return duplicateShortNames;
    }

    /**
     * Shows a message dialog listing all the duplicate short names.
     * 
     * @param duplicateShortNames the duplicate short names to list.
     * @return true if button OK pressed in the message dialog otherwise false.
     */
    protected boolean showMessage(Collection<String> duplicateShortNames)
    {
        // Defaults to OK, so an empty collection returns true without showing anything.
        int buttonPressed = JOptionPane.OK_OPTION;

        int numberOfDuplicates = duplicateShortNames.size();

        if (numberOfDuplicates > 0)
        {
            String message = null;

            // A single duplicate and several duplicates use different message keys.
            if (numberOfDuplicates == 1)
            {
                message = ProductModelHandlingPlugin.getInstance().getString(
                    "ModelDomainAndCategoryDialog.Duplicate.One",
                    duplicateShortNames);
            }
            else
            {
                message = ProductModelHandlingPlugin.getInstance().getString(
                    "ModelDomainAndCategoryDialog.Duplicate.Multiple",
                    duplicateShortNames);
            }

            // When no message text is found, no dialog is shown and the result is true.
            if (message != null)
            {
                buttonPressed = JOptionPane.showConfirmDialog(getParentComponent(), message, null,
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            }
        }

        // Cancel or closing the dialog gives a value other than OK_OPTION, so the method returns
        // false.
        return buttonPressed == JOptionPane.OK_OPTION;
    }
}
