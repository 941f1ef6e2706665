/*
 * Edits type-filter cells of a JTable by handing each edit to one of two editors. The editor is
 * chosen from the component class stored in another column of the same row: a text field for most
 * classes, and a button that opens SpaceTypeRequirementDialog for SSpace and its subclasses. On
 * the way in, a DefaultTypeFilter is unwrapped into its type string; on the way out, plain text is
 * wrapped into a new DefaultTypeFilter. Listener registration, stop and cancel go to the currently
 * chosen delegate, so one must be selected before they run.
 */
package com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter;

import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Using this cell editor with a TableView (Swing table) object.
 * Use delegate cell editor to edit correct cells.
 */
@ExtensionInterface
public class TypeCellEditor extends AbstractCellEditor implements TableCellEditor
{
    /**
     * Each TypeCellEditor holds its own space editor, which is reused across edits.
     */
    final SpaceTypeCellEditor SPACE_TYPE_CELL_EDITOR = new SpaceTypeCellEditor();
    private static final long serialVersionUID = 1L;

    private DefaultCellEditor defaultDelegate = new DefaultCellEditor(new JTextField());
    /**
     * Null until isCellEditable or getTableCellEditorComponent selects a delegate.
     */
    private TableCellEditor delegate;

    private AbstractTypeFilter filter;
    private Class componentClass;

    /**
     * Index of the table column whose cells hold the component Class for each row.
     */
    private final int COMPONENT_COLUMN;

    public TypeCellEditor(int componentColumn)
    {
        this.COMPONENT_COLUMN = componentColumn;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        boolean cellEditable = super.isCellEditable(anEvent);

        // Only mouse events reselect the delegate here; other events keep the true returned by
        // AbstractCellEditor.
        if (cellEditable && anEvent instanceof MouseEvent)
        {
            JTable table = (JTable) anEvent.getSource();
            // Falls back to the row under the mouse when no row is selected.
            int row = table.getSelectedRow();
            if (row < 0 && (anEvent instanceof MouseEvent))
            {
                MouseEvent event = (MouseEvent) anEvent;
                row = table.rowAtPoint(event.getPoint());
            }
            this.componentClass = (Class) table.getValueAt(row, this.COMPONENT_COLUMN);
            // The delegate decides the click count: the space editor wants a double click, and a
            // DefaultCellEditor built on a JTextField also starts on two clicks.
            cellEditable = this.selectDelegate(this.componentClass).isCellEditable(anEvent);
        }
        return cellEditable;
    }

    @SuppressWarnings("boxing")
    private TableCellEditor selectDelegate(Class<?> componentClass)
    {
        this.delegate = this.defaultDelegate;
        // A null class, or any class not assignable to SSpace, gets the text-field editor.
        if (componentClass != null && SSpace.class.isAssignableFrom(componentClass))
        {
            this.delegate = this.SPACE_TYPE_CELL_EDITOR;
        }
        return this.delegate;
    }

    @SuppressWarnings("boxing")
    @Override
    public Component getTableCellEditorComponent(
        JTable table, Object value, boolean isSelected, int row, int column)
    {
        this.delegate = this.selectDelegate((Class<?>) table.getValueAt(row, this.COMPONENT_COLUMN));

        if (value instanceof AbstractTypeFilter)
        {
            this.filter = (AbstractTypeFilter) value;
        }
        else
        {
            this.filter = null;
        }

        if (value instanceof DefaultTypeFilter)
        {
            // The text field edits the bare type string, while a SpaceTypeFilter is passed whole
            // to the space editor.
            value = ((DefaultTypeFilter) value).getTargetType();
        }

        return this.delegate.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public void addCellEditorListener(CellEditorListener l)
    {
        // Listeners attach to the delegate chosen last, so that delegate's own stop and cancel
        // events reach them.
        this.delegate.addCellEditorListener(l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l)
    {
        this.delegate.removeCellEditorListener(l);
    }

    /**
     * Both delegates extend AbstractCellEditor, so cancelling or stopping the delegate makes it
     * notify the listeners registered through addCellEditorListener.
     */
    @Override
    protected void fireEditingCanceled()
    {
        ((AbstractCellEditor) this.delegate).cancelCellEditing();
    }

    @Override
    protected void fireEditingStopped()
    {
        ((AbstractCellEditor) this.delegate).stopCellEditing();
    }

    @Override
    public Object getCellEditorValue()
    {
        // A SpaceTypeFilter from the space editor is returned as is. Any other value, such as the
        // text "Wall*", becomes a new DefaultTypeFilter("Wall*"). Null or blank text gives a
        // filter with no target type, which accepts every entity.
        Object obj = delegate.getCellEditorValue();
        if (obj instanceof AbstractTypeFilter)
        {
            this.filter = (AbstractTypeFilter) obj;
        }
        else
        {
            String type = obj != null ? obj.toString() : null;
            this.filter = new DefaultTypeFilter(type);
        }
        return this.filter;
    }


    /**
     * The cell editor used when the table contains SSpace component classes.
     * Opens a dialog to edit the required space type, name and number.
     */
    private static class SpaceTypeCellEditor extends AbstractCellEditor
        implements ActionListener, TableCellEditor
    {
        private static final long serialVersionUID = 1L;

        private JButton button;

        // Actual dialog
        private SpaceTypeRequirementDialog dialog = null;

        // Current value that is being edited.
        private Object currentValue = null;


        /**
         * The borderless button fills the cell like plain content, and its "edit" command opens
         * the dialog.
         */
        public SpaceTypeCellEditor()
        {
            this.button = new JButton();
            this.button.setBorder(null);
            this.button.setActionCommand("edit"); // NOPMD
            this.button.addActionListener(this);
            this.button.setBorderPainted(false);
        }


        //Overriden to require double-click
        @Override
        public boolean isCellEditable(EventObject anEvent)
        {
            if (anEvent instanceof MouseEvent)
            {
                // A double click starts editing; keyboard and other events fall back to
                // AbstractCellEditor, which allows them.
                return ((MouseEvent) anEvent).getClickCount() == 2;
            }
            else
            {
                return super.isCellEditable(anEvent);
            }
        }


        /**
         * Handles events from the editor button and from the dialog box.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            if ("edit".equals(e.getActionCommand()))
            {
                //The user has clicked the cell, so bring up the dialog.
                this.dialog = new SpaceTypeRequirementDialog(
                    JOptionPane.getFrameForComponent(this.button),
                    (SpaceTypeFilter) this.currentValue);

                //I don't understand why it's necessary to add these listeners
                //explicitly to the dialog, but it seems to be.
                this.dialog.okButton.addActionListener(this);
                this.dialog.cancelButton.addActionListener(this);

                this.dialog.setVisible(true);
                this.dialog.setLocationRelativeTo(this.button);
            }
            else if (this.dialog != null) // user pressed dialog's "OK" or "Cancel" button
            {
                // The dialog's own actions hide it, and this listener decides the result. OK
                // stores the filter built from the fields and stops editing, so getCellEditorValue
                // returns it; Cancel keeps the earlier value.
                if (e.getSource() == this.dialog.okButton) // "Ok" is OK
                {
                    this.currentValue = this.dialog.createFilter();
                    this.fireEditingStopped();
                }
                else // "Cancel"
                {
                    this.fireEditingCanceled();
                }
                // With the dialog cleared, later events that are not "edit" do nothing until the
                // button opens a new one.
                this.dialog = null;
            }
        }


        //Implement the one CellEditor method that AbstractCellEditor doesn't.
        @Override
        public Object getCellEditorValue()
        {
            return this.currentValue;
        }


        // Implement the one method defined by TableCellEditor.
        @SuppressWarnings("boxing")
        @Override
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column)
        {
            // The button shows the same text the table's renderer would show for this value.
            String text = this.getRenderedText(table, row, column, value);
            this.button.setText(text);

            if (value instanceof String)
            {
                // A plain string, such as the type a DefaultTypeFilter was unwrapped to, becomes
                // SpaceTypeFilter(type, null, null) so the dialog can prefill its type field.
                value = new SpaceTypeFilter((String) value, null, null);
            }
            this.currentValue = value;

            return this.button;
        }


        private String getRenderedText(JTable table,
                                       int row,
                                       int column,
                                       Object value)
        {
            String renderedText = "";
            TableCellRenderer tableCellRenderer = table.getCellRenderer(row, column);
            Component comp =
                tableCellRenderer.getTableCellRendererComponent(table, value,
                                                                false /*isSelected*/,
                                                                false /*hasFocus*/, row, column);
            // A renderer that is not a JLabel leaves the button text empty.
            if (comp instanceof JLabel)
            {
                JLabel label = (JLabel) comp;
                renderedText = label.getText();
            }
            return renderedText;
        }
    }
}
