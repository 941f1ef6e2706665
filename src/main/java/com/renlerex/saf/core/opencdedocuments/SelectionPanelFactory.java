/*
 * Builds the document selection panel as one GridBagLayout column: the select button at the top, a
 * read-only single-column list of resources that grows with the window, and open and cancel
 * buttons at the bottom right. The table is filled through a consumer installed on the action, so
 * each resource list the action delivers replaces the rows.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.Theme;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

final class SelectionPanelFactory {

    static Component createPanel(
            SelectFromOpenCDEAction selectFromOpenCDEAction,
            JButton openDocumentButton, JButton cancelButton) {

        JPanel mainPanel = new JPanel(new GridBagLayout());
        int cornerInset = Theme.getDoubleInset();
        GridBagConstraints c = new GridBagConstraints(
                0, 0,
                1, 1,
                1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(cornerInset, cornerInset, cornerInset, cornerInset),
                0, 0
        );
        JButton selectButton = new JButton(selectFromOpenCDEAction);
        mainPanel.add(selectButton, c);
        // GridBagLayout copies the constraints on each add, so reusing c for the next row does not
        // change rows already added.
        c.gridy++;
        // This row takes all extra vertical space and fills both directions, while the button rows
        // keep their preferred height.
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;

        mainPanel.add(createTablePanel(selectFromOpenCDEAction), c);

        c.gridy++;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;
        // The button row keeps its natural size and sits against the right edge.
        c.anchor = GridBagConstraints.EAST;
        c.insets.top = cornerInset;
        c.insets.bottom = cornerInset;
        mainPanel.add(createButtonPanel(openDocumentButton, cancelButton), c);
        return mainPanel;
    }

    private static JComponent createTablePanel(SelectFromOpenCDEAction selectFromOpenCDEAction) {
        // Zero rows and one column; overriding isCellEditable blocks editing of every cell.
        DefaultTableModel tableModel = new DefaultTableModel(0, 1) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        SafTable table = new SafTable(tableModel);

        configureTable(table);

        // The consumer rewrites the model's own data vector in place, one single-cell row per
        // resource, then fires a full data change so the table repaints; null or empty input
        // leaves the table empty.
        selectFromOpenCDEAction.setResourceConsumer(resources -> {
            Vector data = tableModel.getDataVector();
            data.clear();
            if (resources != null && !resources.isEmpty()) {
                resources.forEach(resource -> data.add(new Vector(List.of(resource))));
            }
            tableModel.fireTableDataChanged();
        });

        return Ui.createScrollPane(table);
    }

    private static void configureTable(SafTable table) {
        // No header for the single column, and disabled so rows cannot be clicked or selected.
        table.setTableHeader(null);
        table.setEnabled(false);

        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Selection and focus are always passed as false, so no row is ever highlighted.
                return super.getTableCellRendererComponent(
                        table, value, false, false, row, column);
            }
        };
        // Only a left padding of one theme inset separates the text from the edge.
        cellRenderer.setBorder(new EmptyBorder(0, Theme.getInset(), 0, 0));

        table.setDefaultRenderer(Object.class, cellRenderer);
    }

    private static JPanel createButtonPanel(JButton openDocumentButton, JButton cancelButton) {
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints(
                0, 0,
                1, 1,
                1.0, 0.0,
                GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0
        );
        buttonPanel.add(openDocumentButton, gridBagConstraints);
        gridBagConstraints.gridx++;
        // The open button's cell has weight 1 and a SOUTHEAST anchor, so it takes the spare width
        // and pushes both buttons to the right; the cancel cell has weight 0 and a one-inset gap
        // on its left.
        gridBagConstraints.weightx = 0;
        gridBagConstraints.insets.left = Theme.getInset();
        buttonPanel.add(cancelButton, gridBagConstraints);
        return buttonPanel;
    }
}
