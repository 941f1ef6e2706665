/*
 * Holds components in a DefaultListModel and exposes them as a one-column, read-only TableModel by
 * delegating to an inner AbstractTableModel, which owns the table listeners. Because of that
 * split, list changes reach the table only through explicit fire calls in addComponent,
 * removeElementAt and the notify methods. Each cell resolves its component's IFC GUID against the
 * currently open SMC model at the time it is read. The notify methods then refresh the toolbar of
 * the panel reached through LiveIssueDetailsView, so that view and its panel must exist when they
 * are called.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.datamodel.data.Component;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Model;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.MessageFormat;
import java.util.Optional;
import java.util.Spliterators;
import java.util.stream.StreamSupport;

import javax.swing.DefaultListModel;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Model for components table.
 */
public class ComponentsTableModel extends DefaultListModel<Component> implements TableModel
{
    private static final long serialVersionUID = 1L;
    private static final String componentColumnName = BLCRes.getString("Component.NAME");
    /**
     * The anonymous class cannot be static because getValueAt and getRowCount read the enclosing
     * list.
     */
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    private final AbstractTableModel componentTableModel = new AbstractTableModel()
    {
        private static final long serialVersionUID = 1L;

        @Override
        public String getColumnName(int column)
        {
            return componentColumnName;
        }

        @Override
        @SuppressFBWarnings("URV_INHERITED_METHOD_WITH_RELATED_TYPES")
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // The cases are checked in order: a null or empty GUID gives the no-GUID message; an
            // open model gives the matching component or the not-found message with the GUID; with
            // no model, GUID "x1" gives "IfcGuid : x1". columnIndex is ignored.
            String guid = getElementAt(rowIndex).getIfcGuid();
            Model m = SMC.getModel();
            if (guid == null || guid.isEmpty())
            {
                return BLCRes.getString("ComponentWithNoGUID.MSG");
            }
            else if (m != null)
            {
                Optional<com.renlerex.smc.api.model.Component> renlerexComponent = m.getComponentByGuid(guid);
                return renlerexComponent.isPresent() ?
                        renlerexComponent.get() :
                        MessageFormat.format(BLCRes.getString("ComponentNotFoundWithGUID.MSG"), guid);
            }
            else
            {
                return "IfcGuid : " + guid;
            }
        }

        @Override
        public int getRowCount()
        {
            return ComponentsTableModel.this.size();
        }

        @Override
        public int getColumnCount()
        {
            return 1;
        }
    };

    @Override
    public int getRowCount()
    {
        return componentTableModel.getRowCount();
    }

    @Override
    public int getColumnCount()
    {
        return componentTableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column)
    {
        return componentTableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // The cells actually hold SMC components or strings, but reporting this class makes the
        // table use the ComponentCellRenderer registered for it.
        return Component.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return componentTableModel.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // AbstractTableModel's own setValueAt does nothing, and with isCellEditable false the
        // table never edits cells.
        componentTableModel.setValueAt(aValue, rowIndex, columnIndex);
    }

    @Override
    public void removeElementAt(int index)
    {
        // The element is removed before the event fires, so listeners see the reduced row count.
        // This path does not refresh the toolbar.
        super.removeElementAt(index);
        componentTableModel.fireTableRowsDeleted(index, index);
    }

    @Override
    public void addTableModelListener(TableModelListener l)
    {
        // Listeners go to the inner model, not to DefaultListModel's list listeners.
        componentTableModel.addTableModelListener(l);
    }

    @Override
    public void removeTableModelListener(TableModelListener l)
    {
        componentTableModel.removeTableModelListener(l);
    }

    public boolean addComponent(Component component)
    {
        // Duplicates are found by a linear scan with Utils.componentsEquals and make the method
        // return false without adding anything.
        if (!containsComponent(component))
        {
            addElement(component);
            // The new element is always last, so after the list grows to 3 the inserted row is
            // index 2.
            int index = getSize() - 1;
            componentTableModel.fireTableRowsInserted(index, index);
            return true;
        }
        return false;
    }

    public boolean containsComponent(Component component)
    {
        // 16 is the value of Spliterator.ORDERED, and the stream is sequential, so elements are
        // checked in list order until the first match.
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(this.elements().asIterator(), 16), false)
                .anyMatch(element -> Utils.componentsEquals(element, component));
    }

    public void notifyTableDataChanged()
    {
        // The event fires before the toolbar refresh because some button conditions read the
        // table's row count.
        componentTableModel.fireTableDataChanged();
        LiveIssueDetailsView.getInstance().getComponentsPanel().updateToolbar();
    }

    public void notifyTableRowsDeleted(int index)
    {
        // Only fires the event. The caller must already have removed the element at this index
        // from the list.
        componentTableModel.fireTableRowsDeleted(index, index);
        LiveIssueDetailsView.getInstance().getComponentsPanel().updateToolbar();
    }

    public void notifyTableRowAdded(int index)
    {
        // Only fires the event. The caller must already have inserted the element at this index in
        // the list.
        componentTableModel.fireTableRowsInserted(index, index);
        LiveIssueDetailsView.getInstance().getComponentsPanel().updateToolbar();
    }
}
