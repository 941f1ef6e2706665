/*
 * Lists several models in a table with a checkbox per row and saves the checked ones when
 * committed. The base panel builds the table from the items and uses getFile and getDisplayName
 * for each row; commit walks the rows and hands each checked model to the plugin's save action.
 * Cancel needs no cleanup.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.saf.core.ui.AbstractMultiFileSavePanel;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.actions.SaveModelAction;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.Collection;

import javax.swing.Icon;

/**
 * Save panel for multiple models.
 * 
 */
@ExtensionInterface
public final class MultiModelSavePanel<T extends IModel>
    extends AbstractMultiFileSavePanel<T>
{
    private static final long serialVersionUID = 1L;

    private final ModelHandlingPlugin<T> plugin;

    public MultiModelSavePanel(
        ModelHandlingPlugin<T> plugin,
        Collection<T> items,
        boolean selectedByDefault,
        String description,
        Icon icon,
        boolean required)
    {
        super(description, icon, items, selectedByDefault, required);
        this.plugin = plugin;
    }

    @Override
    public void cancel()
    {
        // Do nothing
    }

    @Override
    public boolean commit()
    {
        // succes is part of the loop condition, so the first failed save ends the loop; later
        // checked rows stay unsaved and false is returned.
        boolean succes = true;

        for (int row = 0; row < getTable().getRowCount() && succes; row++)
        {
            // Column 0 holds the checkbox state as a Boolean and column 1 the model; a false or
            // null cell is skipped.
            if (Boolean.TRUE.equals(getTable().getValueAt(row, 0)))
            {
                IModel model = (IModel)getTable().getValueAt(row, 1);
                // The plugin's save action must be a SaveModelAction, otherwise the cast throws
                // ClassCastException; this panel is passed along with the model.
                succes =
                    ((SaveModelAction)plugin.getSaveAction()).saveModel(model, this);
            }
        }

        return succes;
    }

    @Override
    protected File getFile(T item)
    {
        return plugin.getFile(item);
    }

    @Override
    protected String getDisplayName(T item)
    {
        return item.getDisplayName();
    }
}
