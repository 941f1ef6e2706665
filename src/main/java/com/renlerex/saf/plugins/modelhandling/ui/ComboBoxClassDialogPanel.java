package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.ComboBoxPanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Provides a standard implementation of class selector panel which allows to pick classes via a
 * combo box and the button next to it. Once clicked this button opens a dialog where the user to
 * select one class.
 */
@ExtensionInterface
public class ComboBoxClassDialogPanel
    extends ComboBoxPanel
{
    private static final long serialVersionUID = 1L;
    private final ClassSelectionDialog.SelectionSettings selectionDialogSettings;

    /**
     * Constructor.
     *
     * @param domain the building domain which limits the classes that can be
     *        selected.
     */
    public ComboBoxClassDialogPanel( BuildingIndustryDomains domain )
    {
        // Wraps the single domain in a one-element array. The Any option is included, and
        // containers, multiple matches and IFC model classes are all left off.
        this( new BuildingIndustryDomains[] {domain}, true, ClassSelectionDialog.ContainerOption.None, false, false );
    }

    /**
     * Constructor.
     *
     * @param domains an array of domains which limit the classes that can be
     *        selected.
     */
    public ComboBoxClassDialogPanel( BuildingIndustryDomains[] domains )
    {
        this( domains, true, ClassSelectionDialog.ContainerOption.None, false, false );
    }

    /**
     * Constructor.
     *
     * @param domains an array of domains which limit the classes that can be selected.
     * @param includeAnyOption a boolean flag for including the 'Any' class to the available options,
     *            great especially when selecting a class for type classification
     */
    public ComboBoxClassDialogPanel( BuildingIndustryDomains[] domains, boolean includeAnyOption )
    {
        this( domains, includeAnyOption, ClassSelectionDialog.ContainerOption.None, false, false );
    }

    /**
     * Constructor.
     *
     * @param domains an array of domains which limit the classes that can be selected.
     * @param includeAnyOption a boolean flag for including the 'Any' class to the available options,
     *            great especially when selecting a class for type classification
     * @param containerOption shows whether spatial structure containers are shown as available
     *            classes in the type class selection dialog.
     * @param allowMultipleMatches allow multiple match selection
     */
    public ComboBoxClassDialogPanel(
        BuildingIndustryDomains[] domains,
        boolean includeAnyOption,
        ClassSelectionDialog.ContainerOption containerOption,
        boolean allowMultipleMatches )
    {
        this( domains, includeAnyOption, containerOption, allowMultipleMatches, false );
    }

    /**
     * Constructor.
     *
     * @param domains an array of domains which limit the classes that can be selected.
     * @param includeAnyOption a boolean flag for including the 'Any' class to the available options,
     *            great especially when selecting a class for type classification
     * @param containerOption shows whether spatial structure containers are shown as available
     *            classes in the type class selection dialog.
     * @param allowMultipleMatches allow multiple match selection
     * @param includeIfcModelClasses true if the classes with the IfcPrefix should be included, false
     *            if there shouldn't be included
     */
    public ComboBoxClassDialogPanel(
        BuildingIndustryDomains[] domains,
        boolean includeAnyOption,
        ClassSelectionDialog.ContainerOption containerOption,
        boolean allowMultipleMatches,
        boolean includeIfcModelClasses )
    {
        // The excluded classes are passed on as null, and SelectionSettings receives that null
        // unchanged.
        this(
            domains,
            includeAnyOption,
            containerOption,
            allowMultipleMatches,
            includeIfcModelClasses,
            null );
    }

    /**
     * Constructor.
     *
     * @param domains an array of domains which limit the classes that can be selected.
     * @param includeAnyOption a boolean flag for including the 'Any' class to the available options,
     *            great especially when selecting a class for type classification
     * @param containerOption shows whether spatial structure containers are shown as available
     *            classes in the type class selection dialog.
     * @param allowMultipleMatches allow multiple match selection
     * @param includeIfcModelClasses true if the classes with the IfcPrefix should be included, false
     *            if there shouldn't be included
     * @param excludedClasses list of the classes to be excluded
     */
    @SuppressWarnings( "null" )
    public ComboBoxClassDialogPanel(
        BuildingIndustryDomains[] domains,
        boolean includeAnyOption,
        ClassSelectionDialog.ContainerOption containerOption,
        boolean allowMultipleMatches,
        boolean includeIfcModelClasses,
        List<Class<? extends Entity>> excludedClasses )
    {
        // Arrays.asList gives a fixed-size list backed by the domains array, so a null domains
        // array fails here with a NullPointerException.
        this(
            new ClassSelectionDialog.SelectionSettings(
                Arrays.asList( domains ),
                excludedClasses,
                containerOption,
                null,
                null,
                includeAnyOption,
                allowMultipleMatches,
                includeIfcModelClasses,
                false ) );
    }

    /**
     * Constructor.
     *
     * @param selectionSettings the settings to be used for the dialog
     */
    public ComboBoxClassDialogPanel( ClassSelectionDialog.SelectionSettings selectionSettings )
    {
        super( false );
        selectionDialogSettings = selectionSettings;
        // The renderer is set after the superclass constructor has run, so it applies to the combo
        // box returned by getJComboBox.
        getJComboBox().setRenderer( Ui.getClassListCellRenderer() );
    }

    @Override
    protected OkCancelDialog createDialog()
    {
        // Every dialog is built from the same settings object given at construction.
        return new ClassSelectionDialog( selectionDialogSettings );
    }

    @Override
    protected void dialogOkPressed()
    {
        // The cast holds only as long as createDialog returns a ClassSelectionDialog.
        ClassSelectionDialog dialog = (ClassSelectionDialog) getDialog();
        Optional<?> type = dialog.getSelectedIfcEntityType();
        // A selected IFC entity type takes precedence. The plain selection is used only when no
        // type is present.
        Object selected = type.isPresent() ? type.get() : dialog.getSelected();
        // With nothing selected, the combo box is left as it was.
        if( selected != null )
        {
            // The value is added before it is selected, so a value that was not yet listed can
            // still become the selection.
            getJComboBox().addItem( selected );
            getJComboBox().setSelectedItem( selected );
        }
    }
}
