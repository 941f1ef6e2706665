/*
 * Configures a single-column JXTable over its own ComponentsTableModel, with sorting turned off, a
 * custom header renderer, alternating row colours and a fixed row height. The model reports
 * Component.class as its column class, so every cell goes to ComponentCellRenderer. That renderer
 * draws either a model component's name and icon or a message string.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.datamodel.data.Component;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

/**
 * Components table that shows components information in the view
 */
public class ComponentsTable extends JXTable
{
    private static final long serialVersionUID = 1L;

    public ComponentsTable()
    {
        super(new ComponentsTableModel());
        this.setOpaque(false);
        this.getTableHeader().setReorderingAllowed(true);
        this.getTableHeader().setDefaultRenderer(new CustomTableHeaderRenderer());
        this.setRowMargin(0);
        this.setRowHeight(Theme.TABLE_ROW_HEIGHT);
        this.setShowHorizontalLines(false);
        this.setBorder(null);
        this.setColumnControlVisible(false);
        this.addHighlighter(new AlternateColorHighlighter());
        this.setDefaultRenderer(Component.class, new ComponentCellRenderer());
        // A preferred width of 0 fixes only the header height at 22 pixels and leaves the width to
        // the layout.
        this.getTableHeader().setPreferredSize(new Dimension(0, 22));
        this.setSortable(false);

        // The model is still empty here, so this first pass sizes the columns only from the
        // header.
        packAll();
    }

    /**
     * Narrows the return type so callers need no cast. This throws ClassCastException if setModel
     * is ever given another model type.
     */
    @Override
    public ComponentsTableModel getModel()
    {
        return (ComponentsTableModel) super.getModel();
    }

    static class ComponentCellRenderer implements TableCellRenderer
    {
        private static final Color selectionBackgroundColor = Utils.getColor("List.selectionBackground");
        private static final Color focusBackgroundColor = Utils.getColor("List.focusBackground");

        @Override
        public java.awt.Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column)
        {
            // A new label is built for each cell. Selection colour takes precedence over focus
            // colour, and otherwise rows alternate: row 0 uses the base colour, row 1 the
            // alternate colour, and so on.
            JLabel label = new JLabel();
            label.setLabelFor(null);
            label.setOpaque(true);

            if (isSelected)
            {
                label.setBackground(selectionBackgroundColor);
            }
            else if (hasFocus)
            {
                label.setBackground(focusBackgroundColor);
            }
            else
            {
                label.setBackground((row % 2 == 0) ? AlternateColorHighlighter.BASE_COLOR
                        : AlternateColorHighlighter.ALTERNATE_COLOR);
            }

            // getValueAt returns either a Renlerex component or a message string. Strings are shown
            // through toString without an icon.
            if (value instanceof com.renlerex.smc.api.model.Component)
            {
                com.renlerex.smc.api.model.Component component = (com.renlerex.smc.api.model.Component) value;
                label.setText(component.getName());
                label.setIcon(component.getComponentType().getIcon());
            }
            else
            {
                label.setText(value.toString());
            }

            return label;
        }
    }
}
