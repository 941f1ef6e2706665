package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.BooleanParameterSettingPanel;
import com.renlerex.sae.renlerex.construction.SSpace;

import javax.swing.table.TableModel;

/**
 * Setting panel for a boolean parameter that is enabled only when the table model
 * specifies a space class.
 */
class SpaceClassSettingPanel extends BooleanParameterSettingPanel
{
    private int column;
    private TableModel model;

    /**
     * column is the table column read in setEnabled for entity classes.
     */
    public SpaceClassSettingPanel(BooleanParameter parameter, TableModel model, int column)
    {
        super(parameter);
        this.column = column;
        this.model = model;
    }

    /**
     * Enables the component only if some row of the given column holds a class that is
     * an SSpace type.
     */
    @Override
    public void setEnabled(boolean value)
    {
        // A request to disable always disables. A request to enable is turned into false unless
        // some row holds SSpace or a subclass of it.
        if (value)
        {
            value = false;
            if (model.getRowCount() > 0)
            {
                for (int i = 0; i < model.getRowCount(); i++)
                {
                    // Null cells are skipped. Non-null cells must hold a Class, or the cast fails.
                    if (model.getValueAt(i, column) != null)
                    {
                        Class entityType = (Class) model.getValueAt(i, column);
                        value = SSpace.class.isAssignableFrom(entityType);
                        if (value)
                            break;
                    }
                }
            }
        }
        super.setEnabled(value);
    }
}
