package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.IconHeaderRenderer;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.HyperlinkTableCellRenderer;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * A tree table made up of model hierarchy objects, with version and hyperlink
 * columns.
 */
@ExtensionInterface
public abstract class HierarchyTree
    extends IObjectTreeTable
{
    /**
     *
     * The columns available for this tree.
     */
    private enum Columns
    {
        /**
         * Declaration order is the column order: applyColumnWidth, ColumnModel and the HYPERLINK
         * header lookup all use ordinal() as the column index. Reordering the constants reorders
         * or mismatches the columns.
         */
        COMPONENT(Object.class, "", Integer.MAX_VALUE),
        /**
         * This header text is read from the plugin's resources once, when the enum is first
         * initialised, so SelectionPlugin must already be available then.
         */
        VERSION(Resource.class, SelectionPlugin.getInstance().getString("HierarchyTree.Version"), 60),
        HYPERLINK(Hyperlink.class, "", 21);

        private final Class<?> clazz;
        private final String name;
        private final int columnWidth;

        private Columns(Class<?> clazz, String name, int columnWidth)
        {
            this.clazz = clazz;
            this.name = name;
            this.columnWidth = columnWidth;
        }

        /**
         * Set the column width (min/max/preferred) of the passed table
         * depending on this enum's settings
         *
         * @param table The target table to take the column from and to apply the
         *              width to.
         */
        private void applyColumnWidth(JTable table)
        {
            // The column index is taken from ordinal(), so the table model must have at least as
            // many columns as there are constants.
            TableColumn column = table.getColumnModel().getColumn(this.ordinal());
            int columnWidth = computeColumnWidth(table);

            // COMPONENT only gets a preferred width, so it takes the spare space. VERSION can grow
            // but never shrinks below its width. HYPERLINK is fixed by equal min and max widths.
            switch (this) {
                case COMPONENT:
                    column.setPreferredWidth(columnWidth);
                    break;
                case VERSION:
                    column.setPreferredWidth(columnWidth);
                    column.setMinWidth(columnWidth);
                    break;
                case HYPERLINK:
                    column.setMinWidth(columnWidth);
                    column.setMaxWidth(columnWidth);
                    break;
                default:
                    // This is reached only if a new constant is added without a case here.
                    throw new RuntimeException("Unsupported column " + name);
            }
        }

        /**
         * For VERSION the width is max(60, header text width + double inset). For example, a
         * 50-pixel header text with an 8-pixel double inset gives 58, so 60 is used. Other columns
         * return their declared width.
         */
        private int computeColumnWidth(JTable table)
        {
            int minimumWidth = columnWidth;

            if (this == VERSION) {
                TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer();
                // The header's own renderer component is asked for its font, so the text is
                // measured in the font the header actually uses.
                Component component = renderer.getTableCellRendererComponent(table, name, false, false, 0, this.ordinal());
                int textWidth = component.getFontMetrics(component.getFont()).stringWidth(name);
                minimumWidth = textWidth + Theme.getDoubleInset();
            }

            return Math.max(this.columnWidth, minimumWidth);
        }
    }

    private static class ColumnModel
        extends IObjectTreeTableModel
    {
        ColumnModel()
        {
            // Identifiers come from the constant names in declaration order. COMPONENT and
            // HYPERLINK have empty header texts.
            setColumnIdentifiers(Arrays.stream(Columns.values()).map(c -> c.name).toList());
        }

        @Override
        public Class<?> getColumnClass(int column)
        {
            // An index outside the constants throws ArrayIndexOutOfBoundsException. Renderers are
            // chosen by this class, so VERSION maps to Resource and HYPERLINK maps to Hyperlink.
            return Columns.values()[column].clazz;
        }
    }

    private static final long serialVersionUID = 1L;

    protected IObjectTreeTableNode root;
    /**
     * Subclass nodes synchronize on this collection while reading it, so replacing it swaps the
     * lock object too.
     */
    protected Collection components = Collections.emptySet();

    /** True if this is a selection tree, false if model contents. */
    protected final boolean selection;

    /** The display name of the tree's root node. */
    private String rootNodeName;

    /** Listener interested in tree selection changes. */
    private final ListSelectionListener listSelectionListener;

    /**
     * Constructor
     *
     * @param selection             True if this is a selection tree, false if
     *                              model contents.
     * @param listener              Listener interested in tree selection
     *                              changes.
     */
    protected HierarchyTree(boolean selection, ListSelectionListener listener)
    {
        // The name is set after delegation so that it is the concrete subclass's simple name.
        this(new ColumnModel(), selection, listener);

        setName(getClass().getSimpleName());
    }

    /**
     * Protected constructor.
     *
     * @param model                 The tree model to display
     * @param selection             True if this is a selection tree, false if
     *                              model contents.
     * @param listSelectionListener Listener interested in tree selection
     *                              changes.
     */
    protected HierarchyTree(TreeTableModel model,
                            boolean selection,
                            ListSelectionListener listSelectionListener)
    {
        this.selection = selection;

        ResourceBundle bundle = SelectionPlugin.getInstance().getResources();
        String rootName = selection ? "ContainmentTree.NoSelection" : "ContainmentTree.NoModel";
        // Until setRootNodeName is called, the root shows a "no selection" or "no model" text,
        // depending on the mode.
        this.rootNodeName = bundle.getString(rootName);

        this.listSelectionListener = listSelectionListener;

        // Add renderers
        setDefaultRenderer(Hyperlink.class, new HyperlinkTableCellRenderer());
        // These match the column classes declared in Columns, so the VERSION and HYPERLINK cells
        // use these renderers.
        setDefaultRenderer(Resource.class, new ResourceVersionNumberRenderer());

        // The model must be installed before the widths are applied, because applyColumnWidth
        // reads columns from the column model.
        setTreeTableModel(model);
        Arrays.stream(Columns.values()).forEach(column -> column.applyColumnWidth(this));

        // The HYPERLINK column has an empty header text, so an icon stands in for it.
        TableColumn hyperlinkColumn = getColumn(Columns.HYPERLINK.ordinal());
        IconHeaderRenderer hyperlinkHeaderRenderer = new IconHeaderRenderer(getTableHeader(), HyperlinkPlugin.getInstance().getView().getIcon());
        hyperlinkColumn.setHeaderRenderer(hyperlinkHeaderRenderer);

        // Set up input selection
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getSelectionModel().removeListSelectionListener(this);
        getSelectionModel().addListSelectionListener(this);

        // The root starts visible so that its name shows while there is no content. setComponents
        // later hides it whenever it has children.
        setRootVisible(true);

        this.setShowGrid(false);
        this.setRowMargin(0);
        this.getColumnModel().setColumnMargin(0);
    }

    /**
     * Returns the root node name.
     *
     * @return root node name.
     */
    protected String getRootNodeName()
    {
        return this.rootNodeName;
    }

    /**
     * Sets the root node name.
     *
     * @param rootNodeName New root node name.
     */
    public void setRootNodeName(String rootNodeName)
    {
        this.rootNodeName = rootNodeName;
    }


    /**
     * Sets the root node.
     *
     * @param rootNode      The root node.
     */
    protected void setRoot(IObjectTreeTableNode rootNode)
    {
        ((IObjectTreeTableModel) (getTreeTableModel())).setRoot(rootNode);
        // The field is kept in step with the model root. setComponents dereferences it, so setRoot
        // must be called first.
        root = rootNode;
    }

    /**
     * Returns the selected model hierarchy items.
     *
     * @return The selected model hierarchy items.
     */
    public Collection<Item> getSelectedNodeValues()
    {
        // Only rows whose node holds an Entity are returned. Other nodes are skipped, and an empty
        // selection gives an empty list.
        int[] rows = getSelectedRows();
        Collection values = new ArrayList(rows.length);

        for (int i = 0; i < rows.length; i++) {
            // Column 0 holds the tree node itself, not a display value.
            IObjectTreeTableNode node = (IObjectTreeTableNode) getValueAt(rows[i], 0);
            Object userObject = node.getUserObject();

            if (userObject instanceof Entity) {
                values.add(userObject);
            }
        }

        return values;
    }


    /**
     * Returns the filters for the selected model hierarchy items.
     *
     * @return The filters for the selected model hierarchy items.
     */
    Collection<HyperlinkFilter<Item>> getSelectedFilters()
    {
        // This stops at the first Entity row, so the result is either one fixed filter or empty.
        int[] rows = getSelectedRows();
        for (int i : rows) {
            IObjectTreeTableNode node = (IObjectTreeTableNode) getValueAt(i, 0);
            Object userObject = node.getUserObject();

            if (userObject instanceof Entity) {
                return Collections.singletonList(HyperlinkFilter.FixedFilter.INSTANCE);
            }
        }

        return Collections.emptyList();
    }

    /**
     * Returns the hyperlinks for the selected model hierarchy items.
     *
     * @return The hyperlinks for the selected model hierarchy items.
     */
    Collection<Hyperlink> getSelectedHyperlinks()
    {
        // A set, so a hyperlink shared by several selected entities is returned once.
        Set<Hyperlink> allHyperlinks = new HashSet<>();
        int[] rows = getSelectedRows();

        for (int i : rows) {
            IObjectTreeTableNode node = (IObjectTreeTableNode) getValueAt(i, 0);
            Object userObject = node.getUserObject();

            if (userObject instanceof SEntity) {
                HyperlinkPlugin.getInstance().collectHyperlinks((SEntity) userObject, allHyperlinks);
            }
        }

        return allHyperlinks;
    }

    /**
     * Sets the new components for this object tree and reapplies the root
     * filter in the event queue.
     *
     * @param newComponents The new components.
     */
    public void setComponents(final Collection newComponents)
    {
        // The field changes at once, but refiltering is deferred to the event queue, which keeps
        // model changes on the UI thread.
        components = newComponents;

        Ui.runInEventQueue(new Runnable() {
            public void run()
            {
                // Callers that mutate the same collection under its own lock cannot change it
                // while it is filtered.
                synchronized (newComponents) {
                    root.applyFilter(null, (IObjectTreeTableModel) (getTreeTableModel()));
                    // The root is shown only when there are no children, so its name serves as the
                    // empty-state text.
                    setRootVisible(root.getChildCount() == 0);
                }
            }
        });
    }

    /**
     * Selection listener to notify our list listener.
     */
    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        // Base handling runs first, so the table state is current before anyone is notified.
        super.valueChanged(event);

        // Notify only when the tree is showing and the selection has settled
        if (isShowing() && !event.getValueIsAdjusting()) {
            int rowIndex = getSelectedRow();

            // This guards against -1 (no selection) and against an index left over after rows were
            // removed.
            if (rowIndex >= 0 && rowIndex < getRowCount()) {
                IObjectTreeTableNode firstNode = (IObjectTreeTableNode) getValueAt(rowIndex, 0);
                if (firstNode != null && firstNode.getUserObject() instanceof IObject) {
                    // Only the first selected row is shown in the component viewer.
                    ComponentViewerPlugin.getInstance().viewComponent((IObject) firstNode.getUserObject());
                }
            }

            // The listener is notified on every settled change, even when the first row holds no
            // IObject.
            this.listSelectionListener.valueChanged(event);
        }
    }

}
