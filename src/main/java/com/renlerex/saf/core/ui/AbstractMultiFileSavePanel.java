package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Generic save panel which provides a table with all documents on which pending changes/modifications exists, with a
 * checkbox that allows the use to choose if this document should be saved or not. The model objects should implement
 * the method {@link #getFile(Object)} that provides the location of this model on the file system. The icons are not
 * provided by this class or be this model. Instead they are provided by a separate argument in the constructor.
 *
 */
@ExtensionInterface
public abstract class AbstractMultiFileSavePanel<T>
    extends CommitablePanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Holds one entry per model from the constructor; nothing here adds or removes entries
     * afterwards.
     */
    private final Vector<ModelState> modifiedModels = new Vector<>();

    private SafTable table = null;

    private final Icon icon;

    private boolean defaultSaveState = false;

    /**
     * Every model starts selected for saving.
     */
    public AbstractMultiFileSavePanel(String title, Icon icon, Collection<T> updatedDocumentsInViewer,
            boolean showTitleBorder)
    {
        this(title, icon, updatedDocumentsInViewer, showTitleBorder, true);
    }

    /**
     * Creates a new Multiple File based panel. Adds all given models to the panel, each selected for saving according
     * to defaultSelectionState.
     *
     * @param title
     * @param icon
     * @param updatedDocumentsInViewer
     * @param showTitleBorder
     * @param defaultSelectionState
     */
    public AbstractMultiFileSavePanel(String title, Icon icon, Collection<T> updatedDocumentsInViewer,
            boolean showTitleBorder, boolean defaultSelectionState)
    {
        this.icon = icon;
        setLayout(new BorderLayout());

        if (showTitleBorder)
        {
            setBorder(BorderFactory.createTitledBorder(title));
        }

        // Must be set before addModels, which copies it into each row.
        defaultSaveState = defaultSelectionState;
        addModels(updatedDocumentsInViewer);

        // The table is created here, after the rows exist, and reused on every later call.
        add(getTable(), BorderLayout.CENTER);
    }

    private void addModels(Collection<T> models)
    {
        for (T model : models)
        {
            modifiedModels.add(new ModelState(model, defaultSaveState));
        }
    }

    /**
     * Returns the {@link JTable} with initialized renderer and selectable cell editor.
     *
     * @return the table component.
     */
    protected JTable getTable()
    {
        // Built lazily once; later calls return the same table.
        if (table == null)
        {
            ModelAndStateTableModel tableModel = new ModelAndStateTableModel();
            table = new SafTable(tableModel);
            // Column 0 holds only the checkbox, so it is capped at 50 pixels.
            table.getColumnModel().getColumn(0).setMaxWidth(50);
            // Registered for Object, so it draws column 1; column 0 has Boolean class and keeps
            // the table's checkbox renderer.
            table.setDefaultRenderer(Object.class, new ModelTableRenderer(icon));
            table.setCellSelectionEnabled(false);
            table.setFocusable(false);
            table.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mousePressed(MouseEvent e)
                {
                    Point clickedPoint = e.getPoint();
                    int columnIndex = table.columnAtPoint(clickedPoint);
                    int rowIndex = table.rowAtPoint(clickedPoint);
                    // Clicks in column 0 are handled by the checkbox editor; this makes the name
                    // cell toggle the same flag.
                    if (columnIndex == 1 && rowIndex != -1)
                    {
                        // User clicked a cell in the "Name" column, update the checkbox value
                        Boolean value = (Boolean)table.getValueAt(rowIndex, 0);
                        // Column 0 always holds a Boolean, so the cast and negation are valid.
                        table.setValueAt(!value, rowIndex, 0);
                        // repaint give the table a chance to re-render
                        table.repaint();
                    }
                }
            });
        }
        return table;
    }

    /**
     * No changes are made before a commit, so cancelling has nothing to undo.
     */
    @Override
    public void cancel()
    {
    }

    /**
     * Holds the document and whether it is to be saved or not.
     *
     */
    private final class ModelState
    {
        private final T value;

        /**
         * The constructor always replaces this initial value.
         */
        private Boolean selected = Boolean.valueOf(true);

        public ModelState(T value, boolean aDefault)
        {
            this.value = value;
            selected = aDefault;
        }
    }

    /**
     * Table model used in this panel. Has two columns. one for selection, the other for the document name displayed.
     *
     */
    private final class ModelAndStateTableModel
        extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount()
        {
            return modifiedModels.size();
        }

        @Override
        public int getColumnCount()
        {
            return 2;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            switch (columnIndex)
            {
                case 0:
                    return Boolean.class;
                case 1:
                    return Object.class;
                default:
                    throw new IllegalStateException("wrong column number: " + columnIndex);
            }
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            boolean editable;
            switch (col)
            {
                case 0:
                    editable = true;
                    break;
                case 1:
                    editable = false;
                    break;
                default:
                    throw new IllegalStateException("wrong column number: " + col);
            }
            return editable;
        }

        /**
         * Fires no table event, so callers that change the flag repaint the table themselves.
         */
        @Override
        public void setValueAt(Object value, int row, int col)
        {
            ModelState state = modifiedModels.get(row);
            switch (col)
            {
                case 0:
                    state.selected = (Boolean)value;
                    break;
                // Writes to the name column are ignored.
                case 1:
                    break;
                default:
                    throw new IllegalStateException("wrong column number: " + col);
            }
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            ModelState state = modifiedModels.get(row);
            Object value;
            switch (col)
            {
                case 0:
                    value = state.selected;
                    break;
                case 1:
                    value = state.value;
                    break;
                default:
                    throw new IllegalStateException("wrong column number: " + col);
            }
            return value;
        }
    }

    /**
     * May return null; the tooltip is then empty.
     */
    protected abstract File getFile(T model);

    protected abstract String getDisplayName(T model);

    /**
     * Displays the model's display name with an icon, and its location on the file system as tooltip.
     *
     */
    private final class ModelTableRenderer
        extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        private ModelTableRenderer(Icon icon)
        {
            this.setIcon(icon);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
        {
            // The value is the model from column 1, the only column this renderer is registered
            // for.
            T model = (T)value;
            File file = getFile(model);
            setToolTipText(file != null ? file.getAbsolutePath() : "");
            // The display name is drawn instead of the model's own toString.
            return super.getTableCellRendererComponent(table, getDisplayName(model), isSelected, hasFocus, row,
                column);
        }
    }
}
