package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.saf.core.ui.SafDatePickerCellEditor;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Classification cell editor for date values
 */
@ExtensionInterface
public class ClassificationDatePickerCellEditor extends SafDatePickerCellEditor
    implements ClassificationTableCellEditorInterface
{
    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     * 
     * <p> This method does not do anything for datepicker cell editor. The date picker preselection is 
     * based on the currently saved cell value.
     */
    @Override
    public void refreshDefaults()
    {
        // Nothing needs to be done in here.
    }

}
