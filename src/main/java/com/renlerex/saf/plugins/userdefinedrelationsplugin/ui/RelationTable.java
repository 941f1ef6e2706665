/*
 * Single-column Swing table listing a component's relations, one RelatedComponentAndDirection per
 * row. Rows go in through addComponentsAndDirections and come back out through the two getters,
 * which read column 0 by view row index; clear empties the model between selections. The renderer
 * draws each row object as its display name with a forward or backward icon and a font chosen by
 * relation kind: plain for automatic, italic for user-defined, gray and struck through for
 * unrelated.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * This class extends custom JTable with custom cell renderer.
 */
@ExtensionInterface
public class RelationTable
    extends SafTable
{

    private static final long serialVersionUID = 1L;

    // Custom renderer for relation table
    private TableCellRenderer RelationTableRenderer = new DefaultTableCellRenderer() {
        private static final long serialVersionUID = 1L;
        private static final ImageIcon forwardIcon = Icons
            .getIcon(ComponentViewerPlugin.getInstance().getString(
                "RelationTreeRootNode.FORWARD_ICON")); //$NON-NLS-1$

        private static final ImageIcon backwardIcon = Icons
            .getIcon(ComponentViewerPlugin.getInstance().getString(
                "RelationTreeRootNode.BACKWARD_ICON")); //$NON-NLS-1$
        // Derived lazily from the first rendered label and reused for all later cells.
        private Font defaultFont = null;
        private Font italic = null;
        private Font strikeThrough = null;

        private JLabel label;

        @Override
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
        {
            // DefaultTableCellRenderer returns itself after setting the text from toString and
            // resetting the colors, so the gray set for an unrelated row does not carry over to
            // the next cell.
            label =
                (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                    row, column);

            if (value instanceof RelatedComponentAndDirection) {
                RelatedComponentAndDirection relatedComponentAndDirection =
                    (RelatedComponentAndDirection) value;
                if (relatedComponentAndDirection.isForward()) {
                    label.setIcon(forwardIcon);
                } else {
                    label.setIcon(backwardIcon);
                }
                RelationType type = relatedComponentAndDirection.getType();
                label.setFont(fontForType(type));
            }
            return label;
        }

        private Font fontForType(RelationType type)
        {
            // Runs on the first call only, so every derived font is based on the table's own font.
            if (defaultFont == null) {
                defaultFont = label.getFont();
                italic = defaultFont.deriveFont(Font.ITALIC);
                Map attributes = new Hashtable();
                attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
                strikeThrough = defaultFont.deriveFont(attributes);
            }

            Map attributes = new Hashtable();
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            strikeThrough = defaultFont.deriveFont(attributes);

            // A kind outside the three cases reaches the final return and yields null.
            switch (type) {
                case Automatic:
                    return defaultFont;
                case User:
                    return italic;
                case Unrelated:
                    // change color of label for unrelated components
                    label.setForeground(Color.GRAY);
                    return strikeThrough;
                default:
                    break;
            }
            return null;
        }
    };

    @SuppressWarnings("nls")
    private DefaultTableModel model;

    /**
     * Create Default JTable with default Tablemodel.
     */
    public RelationTable()
    {
        // Leaves the model unset; addComponentsAndDirections then adds nothing, and clear needs a
        // model to work on.
        this.model = null;
    }

    /**
     * Create Default JTable with custom TableModel.
     * 
     * @param dm DefaultTableModel used for relation table.
     */
    public RelationTable(DefaultTableModel dm)
    {
        super();
        this.model = dm;
        // With a null model the table keeps the default model from super and its header; the
        // renderer is installed either way.
        if (this.model != null) {
            setTableHeader(null);
            setModel(dm);
        }
        setDefaultRenderer(Object.class, RelationTableRenderer);
    }

    /**
     * Clears the table model.
     */
    public void clear()
    {
        // Clearing the data vector directly sends no per-row events, so the structure-changed
        // event is what makes the view drop the rows.
        model.getDataVector().clear();
        model.fireTableStructureChanged();
    }

    /**
     * Add Component and relation directions to be shown in relation table.
     * 
     * @param componentsAndDirections list containing relations to add.
     */
    public void addComponentsAndDirections(
        ArrayList<RelatedComponentAndDirection> componentsAndDirections)
    {
        if (model != null) {
            // Each entry becomes a one-cell row, which keeps the table at one column and preserves
            // insertion order.
            for (RelatedComponentAndDirection relCompAndDir : componentsAndDirections) {
                Vector<RelatedComponentAndDirection> vector =
                    new Vector<RelatedComponentAndDirection>();
                vector.add(relCompAndDir);
                model.addRow(vector);
            }
        }
    }

    /**
     * Get Component related from relation table.
     * 
     * @return related components.
     */
    public ArrayList<RelatedComponentAndDirection> getRelatedCompAndDirFromRelationTable()
    {

        int numerOfRows = getRowCount();
        ArrayList<RelatedComponentAndDirection> relCompAndDir =
            new ArrayList<RelatedComponentAndDirection>();
        for (int i = 0; i < numerOfRows; i++) {
            // Index i matches view row i, so the list follows the table's display order; every
            // cell must hold a RelatedComponentAndDirection or the cast throws.
            relCompAndDir.add(i, (RelatedComponentAndDirection) (getValueAt(i, 0)));
        }
        return relCompAndDir;
    }

    /**
     * Get selected Components in relation table.
     * 
     * @return selected RelatedComponentAndDirection
     */
    public RelatedComponentAndDirection[] getselectedComponents()
    {
        // Selected view rows map one to one onto the array; with no selection an empty array is
        // returned, never null.
        int[] rows = getSelectedRows();
        RelatedComponentAndDirection[] selectedComp = new RelatedComponentAndDirection[rows.length];
        if (rows.length > 0) {
            for (int i = 0; i < rows.length; i++) {
                selectedComp[i] = (RelatedComponentAndDirection) getValueAt(rows[i], 0);
            }
        } else {
            return new RelatedComponentAndDirection[0];
        }
        return selectedComp;
    }

    /**
     * Package-private kinds that drive the renderer's font choice through fontForType.
     */
    enum RelationType {
        Automatic,
        User,
        Unrelated
    }
}
