/*
 * A table cell editor panel that wraps a delegate editor and adds a "=" button on its right edge.
 * Clicking the button shows a popup with one item per classification column, labelled like "=2
 * (name)". Choosing an item stores its "=N" text in popupValue and ends editing through the
 * delegate. The stop, cancel, listener and editability calls all go to the delegate.
 * getCellEditorValue prefers the popup choice, and that choice is cleared whenever editing starts
 * or the popup is opened.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.plugins.classificationplugin.ClassificationColumn;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Implements a cell editor that uses a drop down popup menu with classification column names and a text editor.
 */
class ClassifcationNameCellEditor extends JPanel implements ActionListener, TableCellEditor
{
    private static final long serialVersionUID = 1L;
    
    private final ClassificationTableCellEditorInterface delegate;
    private final JButton button = new JButton("=");
    private final SafPopupMenu popup = new SafPopupMenu();
    /**
     * Null means the delegate's own value is reported; otherwise it holds the name of the chosen
     * menu item, such as "=2".
     */
    private String popupValue = null;
    
    /**
     * Creates a classification name cell editor.
     * 
     * @param columns
     *            The classification columns which names are shown in the popup menu.
     * @param delegate
     *            The cell editor used for editing the value.
     */
    public ClassifcationNameCellEditor(List<ClassificationColumn> columns, ClassificationTableCellEditorInterface delegate)
    {
        super();
        
        setLayout(new BorderLayout());
        
        this.delegate = delegate;
        button.addActionListener(this);
        button.setFocusPainted(false);
        button.setMargin(new Insets(0, 3, 0, 3));

        popup.setName("ClassificationNames_PopupMenu");
        for(int i = 0; i < columns.size(); i++)
        {
            ClassificationColumn column = columns.get(i);
            // Numbering is 1-based: the column at i = 2 gets "=3" and the label "=3 (<column
            // name>)". The item name keeps the bare "=3", which actionPerformed reads back as the
            // value.
            String itemValue = "=" + (i + 1);
            String itemLabel = itemValue + " (" + column.getName() + ")";
            JMenuItem item = new JMenuItem(itemLabel);
            item.setName(itemValue);
            item.addActionListener(this);
            popup.add(item);
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(event.getSource() == button) // show popup menu
        {
            popup.show(button, 0, 0);
            // Clears any earlier choice, so if the popup closes without a selection the delegate's
            // value is used.
            popupValue = null;
        }
        else if(event.getSource() instanceof JMenuItem) // end editing to apply user-selected value from popup menu
        {
            popupValue = ((JMenuItem)event.getSource()).getName();
            // The delegate holds the editor listeners, so stopping here notifies them. A table
            // that installed this panel as its editor then reads getCellEditorValue, which returns
            // the chosen popupValue.
            stopCellEditing();
        }
    }
    
    @Override
    public Object getCellEditorValue()
    {
        return popupValue != null ? popupValue : delegate.getCellEditorValue(); // use popup value if defined
    }
    
    @Override
    public boolean isCellEditable(EventObject object)
    {
        return delegate.isCellEditable(object);
    }
    
    @Override
    public boolean shouldSelectCell(EventObject object)
    {
        return delegate.shouldSelectCell(object);
    }
    
    @Override
    public boolean stopCellEditing()
    {
        // This panel keeps no listener list of its own, so stopping, cancelling and listener
        // registration must all go through the delegate.
        return delegate.stopCellEditing();
    }
    
    @Override
    public void cancelCellEditing()
    {
        delegate.cancelCellEditing();
    }
    
    @Override
    public void addCellEditorListener(CellEditorListener listener)
    {
        delegate.addCellEditorListener(listener);
    }
    
    @Override
    public void removeCellEditorListener(CellEditorListener listener)
    {
        delegate.removeCellEditorListener(listener);
    }
    
    @Override
    public Component getTableCellEditorComponent(
        JTable table, Object value, boolean isSelected, int row, int column)
    {
        // Each edit session starts from the delegate's value, not from a popup choice left over
        // from the previous cell.
        popupValue = null;
        Component editor = delegate.getTableCellEditorComponent(table, value, isSelected, row, column);
        editor.setName("ClassificationNames_DropDownButton");
        add(editor, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
        // The table receives this panel, not the delegate's component, so the button is shown
        // beside the text editor.
        return this;
    }
}
