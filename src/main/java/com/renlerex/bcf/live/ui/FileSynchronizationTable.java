/*
 * Shows one row per file information entry, with its display fields followed by a last column
 * naming the model that entry maps to. The user changes the model through a combo box of the
 * available models. The table model holds both the rows and the mappings, and
 * getReplacedFileInformationPairs asks it which of the original mappings have moved.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.datamodel.data.FileInformation;
import com.renlerex.smc.api.model.MModel;
import com.renlerex.smc.api.util.Pair;

import java.awt.Component;
import java.awt.Font;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTable;

/**
 * Table that lets the user map file information rows to models.
 *
 * <p>This class is not thread-safe, and it should be accessed from the Swing thread.
 */
public class FileSynchronizationTable extends JXTable
{

    private final DefaultCellEditor editor;


    public FileSynchronizationTable(List<FileInformation> data, Collection<MModel> availableModels)
    {
        Vector<MModel> modelVector = new Vector<>(availableModels);
        // The appended null entry lets the user set a row to no model at all.
        modelVector.add(null);
        JComboBox<MModel> modelCombo = new JComboBox<>(modelVector);
        setModel(new FileSynchronizationTableModel(data));

        addHighlighter(new AlternateColorHighlighter());
        setDefaultRenderer(Object.class, new CellRenderer());
        getTableHeader().setDefaultRenderer(new CustomTableHeaderRenderer());

        editor = new DefaultCellEditor(modelCombo);
    }


    public List<Pair<FileInformation, FileInformation>> getReplacedFileInformationPairs()
    {
        return ((FileSynchronizationTableModel)getModel()).findReplacedPairs();
    }


    /**
     * Every cell gets the same combo editor; the table model allows edits only in the model
     * column, so other cells never open it.
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column)
    {
        return editor;
    }

    private static class CellRenderer extends DefaultTableCellRenderer
    {
        /**
         * Both fonts are captured once at construction so each render can reset to the normal
         * font.
         */
        private final Font normalFont = getFont();
        private final Font italic = normalFont.deriveFont(Font.ITALIC);


        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            setHorizontalAlignment(SwingConstants.LEFT);
            setIcon(null);
            Font font = normalFont;

            // An empty last column reads as unmapped, centered and in italics. Alignment, icon and
            // font are reset first because one renderer component is reused for every cell.
            if (value == null && table.getModel().getColumnCount() - 1 == column) {
                value = BLCRes.getString("FileSynchronizationTable.UnmappedColumn");
                setHorizontalAlignment(SwingConstants.CENTER);
                font = italic;
            }

            Component component =
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setFont(font);
            return component;
        }


        @Override
        public void setFont(Font font)
        {
            super.setFont(font);
        }
    }
}
