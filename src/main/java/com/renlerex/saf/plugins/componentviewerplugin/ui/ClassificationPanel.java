/*
 * Builds a read-only Swing panel holding a table of classification data, in one of three shapes
 * chosen by the constructor. The shapes are the classification references attached to an entity,
 * the references of a classification with how many items each classifies, or the items that a
 * single reference classifies. Each constructor fills row vectors and column names, then hands
 * them to initTable, which sorts the rows, installs the model and renderer, and wraps the table in
 * a scroll pane. The entity field is set only by the entity constructor, and it decides the hand
 * cursor, the grab icon in column 0 and the license-gated popup menu. Drag support is installed
 * for every variant.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.icons.Cursors;
import com.renlerex.icons.Icons;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.classificationplugin.Classifies;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

@ExtensionInterface
final class ClassificationPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Created once per panel and exposed through getTable, so callers work on the same table that
     * initTable configures.
     */
    private final SafTable table = new SafTable();

    /**
     * Null for the classification and reference variants; the model's getEntity and the renderer
     * both read this field to tell the variants apart.
     */
    private final SEntity entity;

    ClassificationPanel(SEntity pEntity)
    {
        entity = pEntity;
        ComponentViewerPlugin plugin = ComponentViewerPlugin.getInstance();
        Vector<String> columnNames = new Vector<>(3);
        columnNames.add(plugin.getString("ClassificationPanel.Classification")); //$NON-NLS-1$
        columnNames.add(plugin.getString("ClassificationPanel.Source")); //$NON-NLS-1$
        columnNames.add(plugin.getString("ClassificationPanel.Reference")); //$NON-NLS-1$
        columnNames.add(plugin.getString("ClassificationPanel.Name")); //$NON-NLS-1$

        // References related to the entity through Classifies with the flag false; the other two
        // constructors query the same relation from the reference side with the flag true.
        SortedSet<ClassificationReference> classificationAssociations =
            entity.getRelated(Classifies.class, false, ClassificationReference.class);
        Vector<Vector<Object>> data = new Vector<>(classificationAssociations.size());
        for (ClassificationReference classificationReferenceBase : classificationAssociations)
        {
            Vector<Object> row = new Vector<>(4);
            // Row cells follow the header order: classification display name, source, reference
            // name, then description.
            row.add(classificationReferenceBase.getClassification().getDisplayName());
            row.add(classificationReferenceBase.getSource());
            row.add(classificationReferenceBase.getName());
            row.add(classificationReferenceBase.getDescription());
            data.add(row);
        }
        initTable(data, columnNames);
    }

    ClassificationPanel(Classification classificationBase)
    {
        entity = null;
        ComponentViewerPlugin plugin = ComponentViewerPlugin.getInstance();
        Vector<String> columnNames = new Vector<>(3);
        columnNames.add(plugin.getString("ClassificationPanel.Reference")); //$NON-NLS-1$
        columnNames.add(plugin.getString("ClassificationPanel.Name")); //$NON-NLS-1$
        columnNames.add(plugin.getString("ClassificationPanel.Source")); //$NON-NLS-1$
        columnNames.add(plugin.getString("ClassificationPanel.Count")); //$NON-NLS-1$
        // Copied into a TreeSet so rows are built in the references' natural ordering, whatever
        // collection the classification returns.
        TreeSet<ClassificationReference> classificationReferences =
            new TreeSet<>(classificationBase.getClassificationReferences());
        Vector<Vector<Object>> data = new Vector<>(classificationReferences.size());
        for (ClassificationReference classificationReferenceBase : classificationReferences)
        {
            Vector<Object> row = new Vector<>(4);
            row.add(classificationReferenceBase.getName());
            row.add(classificationReferenceBase.getDescription());
            row.add(classificationReferenceBase.getSource());
            // Count cell is the size of the Classifies relation from the reference side, the same
            // set of items that the reference-based constructor lists one per row.
            row.add(classificationReferenceBase.getRelated(Classifies.class, true).size());
            data.add(row);
        }
        initTable(data, columnNames);
    }

    ClassificationPanel(ClassificationReference pClassificationReference)
    {
        entity = null;
        ComponentViewerPlugin plugin = ComponentViewerPlugin.getInstance();
        Vector<String> columnNames = new Vector<>(3);
        columnNames.add(plugin.getString("ClassificationPanel.Component")); //$NON-NLS-1$

        // Only one column: each classified item contributes one row holding its display name.
        SortedSet<Item> componentAssociations =
            pClassificationReference.getRelated(Classifies.class, true, Item.class);
        Vector<Vector<Object>> data = new Vector<>(componentAssociations.size());
        for (Item component : componentAssociations)
        {
            Vector<Object> row = new Vector<>(1);
            row.add(component.getDisplayName());
            data.add(row);
        }
        initTable(data, columnNames);
    }

    SafTable getTable()
    {
        return table;
    }

    /**
     * Shared by all three constructors and run once, after the row data is complete; the entity
     * field must already be assigned because the cursor and popup decisions read it here.
     */
    private void initTable(Vector<Vector<Object>> pData, Vector<String> pColumnNames)
    {
        ComponentViewerPlugin plugin = ComponentViewerPlugin.getInstance();
        setName(plugin.getString("ClassificationPanel.TabName")); //$NON-NLS-1$

        // Rows are sorted before the model is built, so model row indexes, which
        // getSelectedReferences reads, follow RowComparator order.
        Collections.sort(pData, new RowComparator());
        table.setEditable(false);
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        ClassificationTableModel model = new ClassificationTableModel(pData, pColumnNames);
        table.setModel(model);
        table.setDefaultRenderer(Object.class, new ClassificationRenderer());

        if (entity != null)
            setCursor(Cursors.HAND_FINGER);

        setLayout(new BorderLayout());
        add(Ui.createScrollPane(table, -1,
            false), BorderLayout.CENTER);

        // The supplier runs when a drag starts, so it always reads the selection at that moment
        // rather than at construction.
        TableDragHandler.install(model,
            table, () -> model.getSelectedReferences(table.getSelectedRows()));

        // The license check runs once, at construction; panels without an entity never get a
        // popup.
        if (entity != null && InfoPopupMenu.isAnyLicenseSatisfied())
        {
            table.addMouseListener(new PopupMenuListener()
            {
                @Override
                public void showPopup(MouseEvent e)
                {
                    // A fresh menu is built on every popup trigger, and it is shown only when it
                    // ended up with at least one item.
                    SafPopupMenu popup = new InfoPopupMenu(model, () ->
                        model.getSelectedReferences(table.getSelectedRows()));
                    if (popup.getComponentCount() > 0)
                        popup.show(e.getComponent(), e.getX(), e.getY());
                }
            });
        }
    }

    /**
     * Table model that also serves as the RowPropertySource for drag and popup, exposing the
     * panel's entity and turning selected rows into property references.
     */
    private class ClassificationTableModel
        extends DefaultTableModel
        implements RowPropertySource
    {
        private ClassificationTableModel(Vector<Vector<Object>> pData, Vector<String> pColumnNames)
        {
            super(pData, pColumnNames);
        }

        @Override
        public Optional<Entity> getEntity()
        {
            return Optional.ofNullable(entity);
        }

        @Override
        public List<PropertyReference> getSelectedReferences(int... pSelectedRows)
        {
            // One reference per selected row, in the order of the given indexes; column 0 of each
            // row must hold a String because of the cast.
            final List<PropertyReference> propertyReferences = new ArrayList<>(pSelectedRows.length);
            for (int selected : pSelectedRows)
            {
                final PropertyReference propertyReference =
                    new ClassificationPropertyReference((String)getValueAt(selected, 0));
                propertyReferences.add(propertyReference);
            }

            return propertyReferences;
        }
    }

    /**
     * Orders rows lexicographically, column by column, over the length of the shorter row.
     */
    private static final class RowComparator implements Comparator<Vector<Object>>
    {
        public int compareRows(Vector<Object> pRow1, Vector<Object> pRow2)
        {
            final int size = Math.min(pRow1.size(), pRow2.size());
            int comp = 0;

            // Stops at the first column that differs. Rows that are equal across their common
            // columns compare as 0 even if one row is longer.
            for (int col = 0; col < size && comp == 0; ++col)
            {
                Object o1 = pRow1.get(col);
                Object o2 = pRow2.get(col);
                // When both cells are Comparable, their own ordering decides. Otherwise a non-null
                // left cell sorts first, and a null left against a non-null right sorts last. For
                // example, ["A", null] against ["A", 5] gives 1, so the null row follows. Two
                // nulls compare equal and the loop moves on.
                if (o1 instanceof Comparable && o2 instanceof Comparable)
                    comp = ((Comparable)o1).compareTo((Comparable)o2);
                else if (o1 != null)
                    comp = -1;
                else if (o2 != null)
                    comp = 1;
            }
            return comp;
        }

        @Override
        public int compare(Vector<Object> pRow1, Vector<Object> pRow2)
        {
            return compareRows(pRow1, pRow2);
        }
    }

    /**
     * Cell renderer used for every column, since it is registered for Object.class.
     */
    private final class ClassificationRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable pTable, Object pValue,
            boolean pIsSelected, boolean pHasFocus, int pRow, int pColumn)
        {
            // The super call sets the selection colours and focus border. The text set below
            // replaces the text it wrote.
            super.getTableCellRendererComponent(pTable, pValue, pIsSelected, pHasFocus, pRow, pColumn);
            Object value = pValue;

            // String cells are passed through ClassificationReference.changeSeparators before
            // display. Other values are shown through toString.
            if (value instanceof String)
                value = ClassificationReference.changeSeparators((String)value, true);

            // The tooltip repeats the full cell text, so values cut off by a narrow column can
            // still be read in full.
            String toolTip = value != null ? value.toString() : null;

            // The grab icon marks column 0 as a drag handle, but only in the entity-based panel.
            boolean draggable = pColumn == 0 && entity != null;
            setIcon(draggable
                ? Icons.getIcon("/icons/toolbar/grab_16x16.png") //$NON-NLS-1$
                : null);
            setToolTipText(toolTip);
            setText(toolTip);

            return this;
        }
    }
}
