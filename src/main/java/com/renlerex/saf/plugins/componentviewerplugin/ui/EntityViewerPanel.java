/*
 * Shows the item fields of one entity as a three-column table (field, value, status) and lets the
 * user act on the selected property through a right-click popup. setComponent reads the entity's
 * item fields by reflection, sorts them by name and writes them into the shared table model. The
 * popup actions then read the selected row's Field back out of column 0 and fetch the live
 * Property from the stored entity, so they only work after setComponent has stored an entity.
 * After an action changes a property, refreshRow rewrites that row's value and status. Clicking an
 * entity-valued cell, or entering an id in the toolbar and running the find action, passes that
 * entity to the plugin's viewComponent.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.redox.ChangeDialogInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.AskValueDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Class EntityViewerPanel is used to display a table of properties in the entity
 */
@ExtensionInterface
public class EntityViewerPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity now shown. setComponent assigns it even when it is null or deleted, and
     * getSelectedProperty reads fields from it by reflection.
     */
    private Entity entity;
    /**
     * Column 0 holds the java.lang.reflect.Field itself, column 1 the checked value or a linked
     * Entity, and column 2 the status string.
     */
    private final EntityViewerTableModel model;
    private final SafTable table;
    private final JFormattedTextField idField;
    /**
     * Made read-only in the constructor; updateSystemNameLabel fills it with the entity's
     * toString.
     */
    private final JTextField systemNameLabel = new JTextField(8);
    /**
     * Gives the rows a stable alphabetical order by field name.
     */
    private final FieldNameComparator fieldComparator = new FieldNameComparator();
    private final JPopupMenu popupMenu = new JPopupMenu();
    /**
     * One class serves both menus; its boolean flag chooses whether the matching menu is filled
     * from the property's getFrom or getTo collection.
     */
    private final DependencyAction dependencyActionFrom;
    private final DependencyAction dependencyActionTo;
    private final JMenu fromDependencyMenu;
    private final JMenu toDependencyMenu;
    /**
     * Presses drive the popup menu and clicks drive navigation to linked entities, so the two
     * events are handled by separate methods.
     */
    private MouseAdapter tableMouseAdapter = new MouseAdapter()
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            handleMousePressed(e);
        }


        @Override
        public void mouseClicked(MouseEvent e)
        {
            handleMouseClicked(e);
        }
    };

    /**
     * The model starts with one empty row and only grows when setComponent needs more rows.
     */
    public EntityViewerPanel()
    {
        super(new BorderLayout());
        ComponentViewerPlugin cvPlugin = ComponentViewerPlugin.getInstance();
        ResourceBundle messages = cvPlugin.getResources();
        String[] entityViewerTableColumnNames = {messages.getString("EntityViewer_Property"),
            messages.getString("EntityViewer_Value"),
            messages.getString("EntityViewer_Status")};

        model = new EntityViewerTableModel(1, 3);
        model.setColumnIdentifiers(entityViewerTableColumnNames);
        table = new SafTable(model);
        // Single selection with cell selection off means getSelectedRow names the one row that
        // every popup action works on.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setCellSelectionEnabled(false);
        table.addMouseListener(tableMouseAdapter);

        // Registered for Object, which every column class here falls back to unless a more
        // specific renderer is registered.
        table.setDefaultRenderer(Object.class, new EntityViewerTableCellRenderer());

        dependencyActionFrom = new DependencyAction(cvPlugin, true);
        dependencyActionTo = new DependencyAction(cvPlugin, false);
        // The menus take their label from the actions. Their items are rebuilt by calling the
        // actions directly each time before the popup is shown.
        fromDependencyMenu = new JMenu(dependencyActionFrom);
        toDependencyMenu = new JMenu(dependencyActionTo);

        popupMenu.add(new CalculateAction(cvPlugin));
        popupMenu.add(new RemoveAction(cvPlugin));
        popupMenu.add(new RefreshAction(cvPlugin));
        popupMenu.add(new SetValueAction(cvPlugin, this));
        popupMenu.add(fromDependencyMenu);
        popupMenu.add(toDependencyMenu);

        table.getTableHeader().setReorderingAllowed(false);

        DefaultViewToolBar toolBar = new DefaultViewToolBar("EntityViewer");
        toolBar.add(new JLabel("id: "));
        // Grouping is turned off so an id such as 12345 is shown as "12345" rather than "12,345",
        // which Integer.parseInt in FindEntityAction would reject.
        NumberFormat idFormat = DecimalFormat.getIntegerInstance();
        idFormat.setGroupingUsed(false);
        idField = new JFormattedTextField(idFormat);
        toolBar.add(idField);
        toolBar.add(new FindEntityAction(cvPlugin));
        toolBar.add(systemNameLabel);

        systemNameLabel.setEditable(false);

        add(toolBar, BorderLayout.NORTH);
        add(Ui.createScrollPane(table, -1, false), BorderLayout.CENTER);
    }

    /**
     * Returns null when no row is selected, when the row is a blanked padding row, when the
     * field's declared type is not a Property subtype, or when reflective access fails.
     */
    private Property getSelectedProperty()
    {
        Property result = null;
        int selectedRow = table.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, so the cell is only read for a real
        // row.
        Object fieldObj = selectedRow < 0 ? null : table.getValueAt(selectedRow, 0);
        // The test uses the field's declared type, so rows that hold a linked Entity give null and
        // every popup action ignores them.
        if ((fieldObj instanceof Field) &&
                (Property.class.isAssignableFrom(((Field) fieldObj).getType())))
        {
            Field field = (Field) fieldObj;
            try
            {
                // The field is read on the stored entity, so the result is the property object
                // held now, not the cached cell value.
                result = (Property) field.get(entity);
            }
            catch (IllegalAccessException e1)
            {
                // Do nothing.
            }
        }
        return result;

    }

    private void handleMousePressed(MouseEvent e)
    {
        // getModifiers must equal the right-button mask exactly, so a right press with Shift or
        // Ctrl held does not open the popup. A plain left press hides a popup that is already
        // showing.
        if (e.getModifiers() == InputEvent.BUTTON3_MASK)
        {
            int x = e.getX();
            int y = e.getY();

            // Both dependency menus are refilled for the row selected when the press arrives,
            // before the popup appears. Passing null works because
            // DependencyAction.actionPerformed never reads its event.
            dependencyActionFrom.actionPerformed(null);
            dependencyActionTo.actionPerformed(null);
            popupMenu.show(table, x, y);

        }
        else if (e.getButton() == MouseEvent.BUTTON1) {
            popupMenu.setVisible(false);
        }
    }

    private void handleMouseClicked(MouseEvent e)
    {
        // A check that only a single cell is selected.
        if (e.getButton() == MouseEvent.BUTTON1)
        {
            // The cast holds because the listener is only added to the table.
            JTable selectedTable = (JTable) e.getSource();
            int[] selectedColumns = selectedTable.getSelectedColumns();
            int colCount = selectedColumns == null ? 0 : selectedColumns.length;
            if (colCount == 1)
            {
                int selectedCol = selectedTable.getSelectedColumn();
                int[] selectedRows = selectedTable.getSelectedRows();
                int rowCount = selectedRows == null ? 0 : selectedRows.length;
                if (rowCount == 1)
                {
                    int selectedRow = selectedTable.getSelectedRow();
                    // Refer to cell content not to value as access gives selected cell, not
                    // selected row.
                    Object selectedCell = selectedTable.getValueAt(selectedRow, selectedCol);

                    // Only column 1 ever holds Entity objects (see setComponent), so clicks on
                    // other cells do nothing.
                    if (selectedCell instanceof Entity)
                    {
                        Entity to = (Entity) selectedCell;
                        // The linked entity is handed to the plugin to be shown.
                        ComponentViewerPlugin.getInstance().viewComponent(to);
                    }
                }
            }
        }
    }


    /**
     * Updates the content of the entity viewer to match the given entity.
     * 
     * @param entity The entity to show in the view.
     */
    public void setComponent(final Entity entity)
    {
        // Stored before the null and deleted check, so later popup actions see the new entity even
        // when the panel is then hidden.
        this.entity = entity;
        if (entity != null && !entity.isDeleted())
        {
            // First, store entity in the viewer and get all the item fields in the entity
            Field[] entityFields = entity.getItemFields(false);
            int entityFieldsCount = entityFields.length;
            // For example, fields named width, area and height land in rows 0, 1 and 2 as area,
            // height, width.
            Arrays.sort(entityFields, fieldComparator);
            // The model only grows. Going from an entity with 12 fields to one with 5 keeps 12
            // rows, and the loop below blanks rows 5 to 11.
            if (table.getRowCount() < entityFieldsCount)
            {
                model.setNumRows(entityFieldsCount);
            }
            // Pre-processing, replace redundant rows with null
            int columnCount = model.getColumnCount();
            // Blanked rows render as empty text and give null from getSelectedProperty, because
            // their column 0 is no longer a Field.
            for (int i = entityFieldsCount; i < table.getRowCount(); i++)
            {
                for (int j = 0; j < columnCount; j++)
                {
                    model.setValueAt(null, i, j);
                }
            }
            // Set field names, values and statuses of the entity to the table
            for (int i = 0; i < entityFieldsCount; i++)
            {
                Item item = null;
                // Column 0 keeps the Field object rather than its name; the renderer shows the
                // name, and getSelectedProperty reflects on the object.
                model.setValueAt(entityFields[i], i, 0);
                // The status is cleared first, so rows for null items or entities do not keep a
                // status left from the previous entity.
                model.setValueAt(null, i, 2);
                try
                {
                    // If reflective access fails, item stays null and the row shows an empty
                    // value.
                    item = (Item) entityFields[i].get(entity);
                }
                catch (IllegalAccessException e)
                {
                    // Do nothing.
                }

                if (item == null)
                {
                    model.setValueAt(null, i, 1);
                }

                else if (item instanceof Property)
                {
                    Property prop = (Property) item;
                    String statusStr = Property.getStatusAsString(prop.getStatus());
                    model.setValueAt(statusStr, i, 2);
                    // checkValue is shown only when isValue is true; otherwise the value cell is
                    // cleared.
                    if (prop.isValue())
                    {
                        model.setValueAt(prop.checkValue(), i, 1);
                    }
                    else
                    {
                        model.setValueAt(null, i, 1);
                    }
                }
                else if (item instanceof Entity)
                {
                    // The Entity object itself is stored so that handleMouseClicked can recognise
                    // it and navigate to it.
                    model.setValueAt(item, i, 1);
                    
                }
            }

            table.repaint();

            if (!isVisible())
            {
                setVisible(true);
            }
            // Called last, after the entity is known to be non-null, because it calls toString on
            // the entity.
            updateSystemNameLabel();
        }
        else
        {
            // A null or deleted entity only hides the panel; the table keeps its earlier contents.
            setVisible(false);
        }
    }

    private void updateSystemNameLabel()
    {
        systemNameLabel.setText(entity.toString());

    }

    /**
     * Refreshes a row of the table with the given property and number of the row
     * 
     * @param prop The property whose status and value are put to the row
     * @param r The row number where the values are put to
     */
    private void refreshRow(Property prop, int r)
    {
        // table.setValueAt converts view indexes to model indexes, which matches the view row that
        // callers take from getSelectedRow.
        String statusStr = Property.getStatusAsString(prop.getStatus());
        table.setValueAt(statusStr, r, 2);
        if (prop.isValue())
        {
            table.setValueAt(prop.checkValue(), r, 1);
        }
        else
        {
            table.setValueAt(null, r, 1);
        }
        table.repaint();
    }


    /**
     * Opens a value prompt for the selected property and refreshes its row only when
     * showChangeDialog reports true.
     */
    private class SetValueAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;
        /**
         * Used as the owner component of the prompt dialog.
         */
        private JPanel parent;

        public SetValueAction(ComponentViewerPlugin cvp, JPanel component)
        {
            this.parent = component;
            setEnabled(true);
            ResourceBundle messages = cvp.getResources();
            this.putValue(Action.NAME, messages.getString("EntityViewer_SetValueAction.NAME"));
            this.putValue(Action.SHORT_DESCRIPTION,
                          messages.getString("EntityViewer_SetValueAction.SHORT_DESCRIPTION"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            Property prop = getSelectedProperty();
            if (prop != null)
            {
                int row = table.getSelectedRow();
                if ((new ChangeDialog(prop, parent)).showChangeDialog())
                {
                    refreshRow(prop, row);
                }
            }
        }

        /**
         * A prompt dialog prefilled with the property's current value text, or with no text when
         * the property has no value. It keeps the property for the ChangeDialogInterface call.
         */
        private class ChangeDialog extends AskValueDialog implements ChangeDialogInterface
        {
            private static final long serialVersionUID = 1L;
            private final Property property;

            private ChangeDialog(Property property, Component component)
            {
                // getValue is only called when isValue is true, so building the dialog never calls
                // getValue on a property that reports no value.
                super(component,
                      SaeRes.getString("PROPERTYCHANGEDIALOG"),
                      SaeRes.getString("GIVENEWVALUE"),
                      property.isValue() ? property.getValue().toString() : null);
                this.property = property;
            }

            @Override
            public boolean showChangeDialog()
            {
                return false;
            }
        }
    }

    /**
     * Calls removeValue on the selected property and redraws its row with the resulting status.
     */
    private class RemoveAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public RemoveAction(ComponentViewerPlugin cvp)
        {
            setEnabled(true);
            ResourceBundle messages = cvp.getResources();
            this.putValue(Action.NAME, messages.getString("EntityViewer_RemoveAction.NAME"));
            this.putValue(Action.SHORT_DESCRIPTION,
                          messages.getString("EntityViewer_RemoveAction.SHORT_DESCRIPTION"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            Property prop = getSelectedProperty();
            if (prop != null)
            {
                int row = table.getSelectedRow();
                prop.removeValue();
                refreshRow(prop, row);
            }
        }
    }

    /**
     * Calls removeValue and then getValue, unlike CalculateAction, which calls getValue alone. The
     * returned value is discarded, and refreshRow reads the new state through isValue and
     * checkValue.
     */
    private class RefreshAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public RefreshAction(ComponentViewerPlugin cvp)
        {
            setEnabled(true);
            ResourceBundle messages = cvp.getResources();
            this.putValue(Action.NAME, messages.getString("EntityViewer_RefresAction.NAME"));
            this.putValue(Action.SHORT_DESCRIPTION, messages
                    .getString("EntityViewer_RefresAction.SHORT_DESCRIPTION"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            Property prop = getSelectedProperty();
            if (prop != null)
            {
                int row = table.getSelectedRow();
                prop.removeValue();
                prop.getValue();

                refreshRow(prop, row);
            }
        }
    }

    /**
     * Calls getValue on the selected property and discards the result; refreshRow then shows
     * whatever value and status the property now reports.
     */
    private class CalculateAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public CalculateAction(ComponentViewerPlugin cvp)
        {
            setEnabled(true);
            ResourceBundle messages = cvp.getResources();
            this.putValue(Action.NAME, messages.getString("EntityViewer_CalculateAction.NAME"));
            this.putValue(Action.SHORT_DESCRIPTION, messages
                    .getString("EntityViewer_CalculateAction.SHORT_DESCRIPTION"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            Property prop = getSelectedProperty();
            if (prop != null)
            {
                int row = table.getSelectedRow();
                prop.getValue();

                refreshRow(prop, row);
            }
        }
    }

    /**
     * Fills its own JMenu with one item per element of getFrom or getTo. handleMousePressed runs
     * it before each popup opens.
     */
    private class DependencyAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;
        boolean from;

        public DependencyAction(ComponentViewerPlugin cvp, boolean isFrom)
        {
            from = isFrom;
            setEnabled(true);
            ResourceBundle messages = cvp.getResources();
            if (isFrom)
            {
                this.putValue(Action.NAME,
                              messages.getString("EntityViewer_DependencyActionFrom.NAME"));
                this.putValue(Action.SHORT_DESCRIPTION,
                              messages.getString("EntityViewer_DependencyActionFrom.SHORT_DESCRIPTION"));

            }
            else
            {
                this.putValue(Action.NAME, messages.getString("EntityViewer_DependencyActionTo.NAME"));
                this.putValue(Action.SHORT_DESCRIPTION,
                              messages.getString("EntityViewer_DependencyActionTo.SHORT_DESCRIPTION"));
            }
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {

            JMenu menu = from ? fromDependencyMenu : toDependencyMenu;
            // Cleared first so that items from a previously selected row never remain. When no
            // property is selected or the collection is null, the menu stays empty.
            menu.removeAll();
            Property prop = getSelectedProperty();
            if (prop != null)
            {
                Collection dependants = null;
                if (from)
                {
                    dependants = prop.getFrom();
                }
                else
                {
                    dependants = prop.getTo();
                }
                if (dependants != null)
                {
                    Iterator it = dependants.iterator();
                    Object ent = null;
                    while (it.hasNext())
                    {
                        ent = it.next();
                        // Each item only shows the element's toString; no listener is attached to
                        // it.
                        menu.add(new JMenuItem(ent.toString()));

                    }
                    menu.setVisible(true);
                }
            }
        }
    }

    /**
     * Parses the toolbar id, looks the entity up in the product model, and shows it through the
     * plugin.
     */
    private class FindEntityAction extends AbstractAction
    {

        private static final long serialVersionUID = 1L;

        public FindEntityAction(ComponentViewerPlugin cvp)
        {
            setEnabled(true);
            ResourceBundle messages = cvp.getResources();
            String findEntityStr = messages.getString("EntityViewer_FindEntityAction.NAME");
            this.putValue(Action.NAME, findEntityStr);
            this.putValue("ShortName", findEntityStr);
            this.putValue(Action.SHORT_DESCRIPTION, messages
                    .getString("EntityViewer_FindEntityAction.SHORT_DESCRIPTION"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            int id = -1;
            try
            {
                // Reads the raw text rather than the formatted value. An empty field or text such
                // as "12a" throws NumberFormatException, which the catch turns into a message
                // dialog.
                id = Integer.parseInt(idField.getText());
            }
            catch (Exception e2)
            {
                final int messageType = JOptionPane.INFORMATION_MESSAGE;
                final String cause = "Value must be numeric";
                final String causeTitle = "Error";
                NoOptionPane.showMessageDialog(EntityViewerPanel.this, cause, causeTitle, messageType);
                return;
            }
            // A missing or deleted entity returns with no message, so the view stays as it was.
            Entity entity = ((Model) ProductModelFactory.getInstance().getModel()).find(id);
            if (entity == null || entity.isDeleted())
            {
                return;
            }
            ComponentViewerPlugin.getInstance().viewComponent(entity);
        }
    }

    /**
     * Orders by String.compareTo on field names, which is case-sensitive: "Zeta" sorts before
     * "alpha" because uppercase letters come first.
     */
    private static class FieldNameComparator
        implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            String n1 = o1 instanceof Field ? ((Field) o1).getName() : "";
            String n2 = o1 instanceof Field ? ((Field) o2).getName() : "";
            return n1.compareTo(n2);
        }
    }

    /**
     * Every cell is read-only, so values change only through the popup actions and setComponent.
     */
    private class EntityViewerTableModel extends DefaultTableModel
    {
        private static final long serialVersionUID = 1L;

        private EntityViewerTableModel(int rowCount, int columnCount)
        {
            super(rowCount, columnCount);
        }

        @Override
        public Class getColumnClass(int col)
        {
            // Column 1 keeps Object because it holds values of varying types or a linked Entity.
            Class classObject = Object.class;
            switch (col)
            {
                case 0:
                    classObject = Field.class;
                    break;
                case 1:
                    break;
                case 2:
                    classObject = String.class;
                    break;
            }
            return classObject;
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    }

    /**
     * Turns a Field into its name and an Entity into its toString. Other values, including null,
     * get the default text handling, which shows null as empty.
     */
    private class EntityViewerTableCellRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        public EntityViewerTableCellRenderer()
        {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            // What is displayed in the table:
            if (value instanceof Field)
            {
                // Use the field name
                value = ((Field) value).getName();
            }
            else if (value instanceof Entity)
            {
                // Use the entity's string form
                setForeground(Color.blue);
                Entity fromEnt = (Entity) value;
                if (fromEnt != null)
                {
                    value = fromEnt.toString();
                }
            }

            // One renderer instance paints every cell and keeps its last colour, so the foreground
            // is reset to the table's colour on each call.
            setForeground(table.getForeground());
            return super.getTableCellRendererComponent(table,
                                                       value,
                                                       isSelected,
                                                       hasFocus,
                                                       row,
                                                       column);
        }
    }
}
