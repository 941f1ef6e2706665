/*
 * Exposes an ItoSettings as a Swing table model and gives an empty table, with no rows or columns,
 * while no settings are set. Reads go straight to the settings, and getColumn returns null for any
 * index outside the column list, so names, classes and editability fall back to defaults. Writes
 * are bounds-checked and applied only to editable columns. Before the row value is stored, a write
 * can also update classifications or custom colors.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ClassificationColumn;
import com.renlerex.saf.plugins.itoplugin.data.CustomColorColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoRow;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

import javax.swing.table.AbstractTableModel;

@ExtensionInterface
final class ItoTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;
    /**
     * Null until setSettings is called; every accessor treats null as an empty table.
     */
    private ItoSettings settings = null;
    
    
    ItoSettings getSettings()
    {
        return settings;
    }
    
    
    void setSettings(ItoSettings newSettings)
    {
        settings = newSettings;
        // A structure change makes JTable rebuild its columns, since column count and names can
        // differ between settings.
        fireTableStructureChanged();
    }
    
    
    @Override
    public int getColumnCount()
    {
        return settings != null ? settings.getColumns().size() : 0;
    }
    
    
    public ItoRow getRow(int index)
    {
        // Returns null when no settings are set or the index is at or past the row count.
        return settings == null || index >= settings.getRows().length ? null :
            settings.getRows()[index];
    }
    
    
    @Override
    public int getRowCount()
    {
        return settings != null ? settings.getRows().length : 0;
    }
    
    
    ItoColumn getColumn(int col)
    {
        return settings == null ||
            col < 0 || col >= settings.getColumns().size() ?
                null : settings.getColumns().get(col);
    }
    
    
    @Override
    public String getColumnName(int column)
    {
        ItoColumn col = getColumn(column);
        return col != null ? col.getName() : ""; //$NON-NLS-1$
    }
    
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return settings == null ? null : settings.getValue(rowIndex, columnIndex);
    }
    
    
    @Override
    public void setValueAt(Object obj, int iRow, int iCol)
    {
        // Writes outside the current row and column range are dropped without an event.
        if (iCol >= 0 && iCol < getColumnCount() && iRow >= 0 && iRow < getRowCount()) {
            applyValue(obj, iRow, iCol);
        }
    }


    /**
     * Applies the given value to the given row and column.
     * @param obj
     * @param iRow
     * @param iCol
     */
    private void applyValue(Object obj, int iRow, int iCol)
    {
        ItoColumn col = settings.getColumn(iCol);
        // Non-editable columns ignore the write and fire no event.
        if (col.isEditable()) {
            ItoRow[] rows = settings.getRows();
            
            // if the column is a classification column, set classification
            if (col instanceof ClassificationColumn && obj instanceof String)
            {
                ClassificationColumn cCol = (ClassificationColumn) col;
                Classification classification =
                    ClassificationPlugin.getInstance().getClassification(cCol.getClassification());
                if (classification != null)
                {
                    Collection<IComponent> components = rows[iRow].getComponents();
                    String classCode = (String) obj;

                    for (IComponent comp : components)
                    {
                        classification.setClassification((Entity) comp, classCode);
                    }
                    ClassificationPlugin.getInstance().getClassificationPanel().updateData();
                }
            }
            else if (col instanceof CustomColorColumn && obj instanceof MaterialInfo)
            {
                CustomColorColumn cCol = (CustomColorColumn) col;
                // Custom color columns also store the material for this row in the settings.
                cCol.setMaterialInfo(settings, iRow,(MaterialInfo) obj);
            }
            
            rows[iRow].setValue(obj, iCol);
            // Whole-table change event; JTable clears its selection on it, which is why ItoTable
            // reselects the row after a material edit.
            fireTableDataChanged();
        }
    }
    
    
    @Override
    public Class< ? > getColumnClass(int col)
    {
        ItoColumn column = getColumn(col);
        // Unknown columns fall back to Object.class, so JTable uses its generic renderer.
        return column != null ? column.getColumnClass() : Object.class;
    }


    @Override
    public boolean isCellEditable(int row, int col)
    {
        final ItoColumn column = getColumn(col);
        // MaterialInfo columns are never edited inline, even when editable; ItoTable edits them
        // through a dialog on double click.
        return column != null
            && column.getColumnClass() != MaterialInfo.class
            && column.isEditable();
    }
}
