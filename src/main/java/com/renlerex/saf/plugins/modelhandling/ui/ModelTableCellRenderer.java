/*
 * Renders a table cell that holds a model as the model's display name, with the absolute path of
 * the file the plugin reports for it as tooltip. The cell value must be an IModel; a model with no
 * file gets an empty tooltip.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.sai.pmi.IModel;

import java.awt.Component;
import java.io.File;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ModelTableCellRenderer<T extends IModel>
    extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    private final ModelHandlingPlugin<T> plugin;

    ModelTableCellRenderer(ModelHandlingPlugin<T> plugin)
    {
        this.plugin = plugin;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        IModel model = (IModel)value;

        // The unchecked cast is needed because the plugin's getFile takes the element type T
        // rather than IModel.
        File file = plugin.getFile((T)model);
        setToolTipText((file != null) ? file.getAbsolutePath() : "");

        // The display name replaces the model as the cell value, so the default label shows that
        // text instead of the model's toString.
        return super.getTableCellRendererComponent(
            table,
            model.getDisplayName(),
            isSelected,
            hasFocus,
            row,
            column);
    }
}
