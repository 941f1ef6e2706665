package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.sort.TableSortController;
import org.jdesktop.swingx.table.ColumnControlButton;
import org.jdesktop.swingx.table.ColumnControlPopup;
import org.jdesktop.swingx.table.TableColumnExt;
import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Table showing the individual Issues.
 */
@ExtensionInterface
public final class IssueListTable
    extends SafTable
    implements ListSelectionListener
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(IssueListTable.class);

    /**
     * False between a mouse press and the release on the header. While it is false setSortKeys
     * does nothing, so column moves during a drag rebuild the sort keys only once, on release.
     */
    private boolean readyForSorting = true;
    /**
     * Sort keys by model column index, kept in the order of the displayed columns and never for
     * column 0. The key for a column is found by its model index.
     */
    List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
    TableSortController<TableModel> sorter;

    IssueListTable(PresentationListModel model)
    {
        super(model);

        setColumnControlVisible(true);
        String ttTip = PresentationPlugin.getInstance().getString("IssueList.ColumnControl.TOOLTIP");
        setColumnControl(new ILColumnControlButton(this));
        getColumnControl().setToolTipText(ttTip);

        // Keeps JTable from replacing the row sorter when the model changes; the cast below
        // assumes the sorter already installed is a TableSortController.
        setAutoCreateRowSorter(false);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
        getTableHeader().setReorderingAllowed(true);
        getTableHeader().addMouseListener(new SortPopupListener());
        setUpdateSelectionOnSort(true);
        addMouseListener(new PresentationPopupListener());
        setDefaultRenderer(Boolean.class, new MarkColumnRenderer());
        setDefaultRenderer(String.class, new StringTableCellRenderer());
        setDefaultEditor(Boolean.class, new MarkColumnEditor());
        setDefaultRenderer(Date.class, new DefaultTableCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            private final DateFormat dateFormat = UnitSettingPlugin.getInstance().getDateFormat();

            @Override
            protected void setValue(Object value)
            {
                setText((value == null) ? "" : dateFormat.format(value));
            }
        });

        sorter = (TableSortController<TableModel>) getRowSorter();

        // Header clicks do not toggle sorting; the order comes only from sortKeys, set in code and
        // through the header popup.
        sorter.setSortable(false);

        // Loading moves the columns and fills sortKeys; only then is visibility applied to the
        // returned model indices.
        applyColumnVisibility(loadColumnSettings(sorter));

        // If loading the settings somehow failed - display default order
        if (sortKeys.size() == 0) {
            setSortKeys();
        }

        // The listeners are added after the saved layout is applied, so the moveColumn calls
        // during loading do not rebuild sortKeys from a half-read list.
        installColumnModelListener();
        addHeaderSortListener();
        addResizeListeners();
        packAll();
    }

    /**
     * Reads the saved column order and sort orders and returns the model indices to show. Without
     * a settings folder only column 0 is shown. A missing file, bad XML or a bad attribute shows
     * columns 0 to 5 and leaves sortKeys empty, and columns moved before the failure stay moved.
     */
    private HashSet<Integer> loadColumnSettings(TableSortController<TableModel> sorter)
    {
        // The first column is always visible
        HashSet<Integer> columnIds = new HashSet<Integer>();
        columnIds.add(0);

        // Get settings through Application
        File savedSettingsFolder = Application.getSettingsFolder();

        if (savedSettingsFolder != null) {
            File settingsFile = new File(savedSettingsFolder, "IssueListSettings.xml");
            SAXBuilder builder = JDOM2Utils.createSafeSaxBuilder();
            try {
                Document document = builder.build(settingsFile);
                Element element = document.getRootElement();
                if (element.getChildren().size() < 1) {
                    // If the settings file has a wrong format initialize the
                    // default table settings.
                    throw new Exception("init default columns");
                }

                List<RowSorter.SortKey> unsortedSortKeys = new ArrayList<RowSorter.SortKey>();
                for (Element column : element.getChildren("column")) {
                    // A missing or non-numeric attribute throws NumberFormatException, which ends
                    // in the default columns below.
                    int position = Integer.parseInt(column.getAttributeValue("position"));
                    int id = Integer.parseInt(column.getAttributeValue("id"));

                    // Positions are stored from 1 and used as view indices, so position 1 places
                    // the column right after column 0. Example: id 3 with position 1 moves model
                    // column 3 to view index 1.
                    moveColumn(this.convertColumnIndexToView(id), position);

                    SortOrder sortOrder;
                    // Any value other than "ascending", in any case, reads as descending, so a
                    // saved UNSORTED comes back as DESCENDING.
                    if ("ascending".equalsIgnoreCase(column.getAttributeValue("order"))) {
                        sortOrder = SortOrder.ASCENDING;
                    }
                    else {
                        sortOrder = SortOrder.DESCENDING;
                    }

                    columnIds.add(id);
                    // Inserting at position - 1 needs the entries in rising position order
                    // starting at 1, or the add throws and the defaults apply. Example: positions
                    // 1, 2, 3 fill indices 0, 1, 2, but a first entry with position 2 fails on the
                    // empty list.
                    unsortedSortKeys.add(position - 1, new RowSorter.SortKey(id, sortOrder));
                }
                // The keys replace the current ones only after every entry was read.
                this.sortKeys = unsortedSortKeys;
                sorter.setSortKeys(sortKeys);
            }
            catch (Exception e) {
                // If the settings file matches no valid XML set all columns
                // invisible except the default ones.
                columnIds.add(1);
                columnIds.add(2);
                columnIds.add(3);
                columnIds.add(4);
                columnIds.add(5);
            }
        }

        return columnIds;
    }

    private void addResizeListeners()
    {
        addHierarchyBoundsListener(new HierarchyBoundsListener()
        {
            @Override
            public void ancestorResized(HierarchyEvent arg0)
            {
                // The resize mode depends on the table width, so it is recomputed whenever an
                // ancestor changes size.
                updateAutoResizeMode();
            }

            @Override
            public void ancestorMoved(HierarchyEvent arg0)
            {}
        });
        addHierarchyListener(new HierarchyListener()
        {
            @Override
            public void hierarchyChanged(HierarchyEvent arg0)
            {
                // as soon as the table is added to the GUI layout it calculates the resize mode.
                if (isDisplayable()) {
                    updateAutoResizeMode();
                }
            }
        });
    }

    private void addHeaderSortListener()
    {
        getTableHeader().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                // allowed to sort
                readyForSorting = true;
                // The release re-enables sorting and applies the column order reached by the drag.
                setSortKeys();
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
                // not allowed to sort
                readyForSorting = false;
            }
        });
    }

    /**
     * A listener for updating the sort keys when columns are removed/re-ordered/added.
     */
    private void installColumnModelListener()
    {
        // Hiding a column removes it from the column model and showing it adds it back, so these
        // events keep sortKeys matched to the visible columns.
        getColumnModel().addColumnModelListener(new TableColumnModelListener()
        {
            @Override
            public void columnSelectionChanged(ListSelectionEvent arg0)
            {
            // Nothing to do.
            }

            @Override
            public void columnRemoved(TableColumnModelEvent arg0)
            {
                setSortKeys();
                updateAutoResizeMode();
            }

            @Override
            public void columnMoved(TableColumnModelEvent arg0)
            {
                setSortKeys();
            }

            @Override
            public void columnMarginChanged(ChangeEvent arg0)
            {
            // nothing to do here
            }

            @Override
            public void columnAdded(TableColumnModelEvent arg0)
            {
                setSortKeys();
                updateAutoResizeMode();
            }
        });
    }

    /**
     * Changes the visibility of the table columns according to the passed set
     * of column IDs.
     *
     * @param visibleColumns set of ids for the visible columns
     */
    private void applyColumnVisibility(HashSet<Integer> visibleColumns)
    {
        // getColumns(true) includes hidden columns, so a column hidden earlier can be shown again.
        for (TableColumn column : getColumns(true)) {
            if (column instanceof TableColumnExt) {
                if (visibleColumns.contains(column.getModelIndex())) {
                    ((TableColumnExt) column).setVisible(true);
                }
                else {
                    ((TableColumnExt) column).setVisible(false);
                }
                // The first column cannot be hidden and gets a fixed width.
                if (column.getModelIndex() == 0) {
                    // The width is fixed by making the preferred, minimum and maximum widths
                    // equal.
                    int width = 25;
                    ((TableColumnExt) column).setHideable(false);
                    column.setPreferredWidth(width);
                    column.setMinWidth(width);
                    column.setMaxWidth(width);
                }
            }
        }
    }

    /**
     * Updates the auto resize mode to be off if the issue table does not fit
     * into the view anymore (scrolling on) or enables it when it fits into view
     * again (scrolling off).
     */
    void updateAutoResizeMode()
    {
        // Example: a width of 400 with a preferred width of 600 turns auto-resize off so the table
        // scrolls horizontally; once the width reaches 600 the columns resize again.
        int autoResizeMode =
            getWidth() < getPreferredSize().getWidth() ? AUTO_RESIZE_OFF : AUTO_RESIZE_SUBSEQUENT_COLUMNS;
        // Set only on a real change, since this runs on every resize event.
        if (autoResizeMode != getAutoResizeMode()) {
            setAutoResizeMode(autoResizeMode);
        }
    }

    /**
     * Sets the sortable properties for the columns by the
     * {@code TableSortController.setSortable()} method. After that the sort keys
     * will be initialized.
     */
    public void setSortKeys()
    {
        // Missing keys are added before reordering, so new columns end up in display order.
        if (readyForSorting) {
            addMissingSortKeys();
            TableSortController<TableModel> sorter = (TableSortController<TableModel>) getRowSorter();
            reorderSortKeys();
            sorter.setSortKeys(sortKeys);
        }
    }

    /**
     * Re-orders the sort keys according to the order of the table columns.
     *
     * @category sorting
     */
    private void reorderSortKeys()
    {
        // collect the sort keys in the order of the displayed columns
        List<RowSorter.SortKey> result = new ArrayList<RowSorter.SortKey>();

        // Only visible columns are iterated, so keys for hidden columns are dropped, and column 0
        // never gets a key.
        for (int i = 0; i < getColumnCount(false); i++) {
            // go through the table in the order it's being displayed
            int modelIdx = convertColumnIndexToModel(i);
            // skip non discriminating columns
            if (modelIdx == 0) {
                continue;
            }

            for (RowSorter.SortKey key : this.sortKeys) {
                // find all sort keys that apply to the current table column
                if (key.getColumn() == modelIdx) {
                    result.add(key);
                }
            }
        }

        sortKeys = result;
    }

    /**
     * Constructs any SortKeys that are missing. This happens when new columns are introduced.
     *
     * @category sorting
     */
    private void addMissingSortKeys()
    {
        // Starts at the current key count; column 0 never gets a key.
        for (int i = sortKeys.size(); i < getColumnCount(false); i++) {
            if (convertColumnIndexToModel(i) == 0) {
                continue;
            }

            if (i
                > sortKeys.size())
            {
                // add a new key
                sortKeys.add(new RowSorter.SortKey(convertColumnIndexToModel(i), SortOrder.ASCENDING));
                // this particular column does not allow sorting
                sorter.setSortable(i, false);
            }
        }
    }

    /**
     * Saves settings of the table to the given file.
     *
     * @param settingsFile file to which the settings should be saved
     */
    public void saveSettings(File settingsFile)
    {
        // A null file writes nothing, and a write failure is only logged.
        if (settingsFile != null) {
            Element e = buildSettingsElement();

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(settingsFile);
                new XMLOutputter(Format.getPrettyFormat()).output(new Document(e), new BufferedOutputStream(
                        fos));
                fos.close();
            }
            catch (IOException e1) {
                logger.error("Could not save settings for issue details table.");
            }
        }
    }

    /**
     * Builds an Element object according to the settings of this table.
     *
     * @return the created Element
     */
    private Element buildSettingsElement()
    {
        Attribute att;

        Element settingsElement = new Element("columns");

        // One element per sort key, so hidden columns are not saved and stay hidden on the next
        // load. Example: keys for columns 3 and then 1, both ascending, give id="3" position="1"
        // and id="1" position="2", each with order="ASCENDING".
        for (int i = 0; i < sortKeys.size(); i++) {
            RowSorter.SortKey sortKey = sortKeys.get(i);

            Element columnElement = new Element("column");

            att = new Attribute("id", "" + sortKey.getColumn());
            columnElement.setAttribute(att);

            // the position attribute starts counting from one
            att = new Attribute("position", "" + (i + 1));
            columnElement.setAttribute(att);

            att = new Attribute("order", sortKey.getSortOrder().name());
            columnElement.setAttribute(att);
            settingsElement.addContent(columnElement);
        }

        return settingsElement;
    }

    private int sortKeyIndex(int modelIndex)
    {
        for (int i = 0; i < sortKeys.size(); i++) {
            if (sortKeys.get(i).getColumn() == modelIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Model column 0 holds the Boolean mark. Selected view rows are converted to model rows
     * because sorting reorders them, and an empty selection returns false.
     */
    public boolean atLeastOneMarkStateInSelection(boolean markState)
    {
        int[] selection = getSelectedRows();

        for (int i : selection) {
            if (((Boolean) getModel().getValueAt(convertRowIndexToModel(i), 0)).booleanValue() == markState) {
                return true;
            }
        }

        return false;
    }

    /**
     * A {@code ColumnControlButton} without additional control actions whose
     * popup offers visibility items for all columns except the first one.
     */
    private final class ILColumnControlButton
        extends ColumnControlButton
    {
        private static final long serialVersionUID = 1L;

        private ILColumnControlButton(JXTable table)
        {
            super(table);
            setName("ColumnControlButton");
        }

        @Override
        protected ColumnControlPopup createColumnControlPopup()
        {
            return new ColumnVisibilityPopup();
        }

        @Override
        @SuppressWarnings("rawtypes")
        protected List getColumnControlActionKeys()
        {
            // No extra control actions, so the popup holds only visibility items.
            return Collections.emptyList();
        }

        /**
         * A {@code ColumnVisibilityPopup} is the {@code ColumnControlPopup} to use, when the
         * {@code ColumnControlButton} is used to define
         * column visibility.
         */
        class ColumnVisibilityPopup
            extends DefaultColumnControlPopup
        {
            ColumnVisibilityPopup()
            {
                super();
            }

            @Override
            public void addVisibilityActionItems(List<? extends AbstractActionExt> visibilityActions)
            {
                // Starts at 1, so the first visibility action gets no menu item.
                for (int i = 1; i < visibilityActions.size(); i++) {
                    AbstractActionExt columnAction = visibilityActions.get(i);
                    JCheckBoxMenuItem item = new JCheckBoxMenuItem(columnAction);
                    item.setSelected(columnAction.isSelected());
                    item.addItemListener(columnAction);

                    super.addItem(item);
                }
            }
        }
    }

    /**
     * PopupMenuListener for the presentation.
     */
    final class PresentationPopupListener
        extends PopupMenuListener
        implements MouseMotionListener
    {
        private SafPopupMenu popupMenu;

        @Override
        public void showPopup(MouseEvent e)
        {
            JTable slideList = PresentationPlugin.getInstance().getPanel().getPresentationList();

            // No popup unless the presentation list has rows and one of them is selected.
            if ((slideList == null) || (slideList.getRowCount() <= 0) || (slideList.getSelectedRow() < 0)) {
                return;
            }

            PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();

            // Enable or disable the "Show in results" action.
            if ((panel.getCurrentSlide() != null) && (panel.getCurrentSlide().getSource() != null)
                && (panel.getCurrentSlides().length == 1))
            {
                // Show in results needs exactly one current slide that has a source.
                panel.getShowInResultsAction().setEnabled(true);
            }
            else {
                panel.getShowInResultsAction().setEnabled(false);
            }

            getPresentationMenu().show((Component) e.getSource(), e.getX(), e.getY());

        }

        /**
         * Fetches and returns the presentation menu.
         */
        private SafPopupMenu getPresentationMenu()
        {
            popupMenu = PresentationPlugin.getInstance().getPanel().getSlideListPopup();

            return popupMenu;
        }
    }

    /**
     * PopupMenuListener for the sort action on the header.
     */
    final class SortPopupListener
        extends PopupMenuListener
        implements MouseMotionListener
    {
        private SafPopupMenu sortPopupMenu;
        private final SetSortOrderAction ascendingAction = new SetSortOrderAction("SetAscendingAction", SortOrder.ASCENDING);
        private final SetSortOrderAction descendingAction = new SetSortOrderAction("SetDescendingAction", SortOrder.DESCENDING);

        @Override
        public void showPopup(MouseEvent e)
        {
            int columnIndex = columnAtPoint(e.getPoint());
            int columnModelIndex = convertColumnIndexToModel(columnIndex);

            // columnAtPoint gives -1 outside any column, and JTable passes negative indices
            // through unchanged, so this skips both that case and model column 0.
            if (columnModelIndex > 0) {
                // The actions keep the view index. The matching key is looked up in sortKeys by
                // the column's model index.
                ascendingAction.setColumn(columnIndex);
                descendingAction.setColumn(columnIndex);
                // if the item that is about to appear corresponds to a sort
                // key, disable the action for the current sort order
                int keyIdx = sortKeyIndex(columnModelIndex);
                RowSorter.SortKey sortKey = (keyIdx >= 0) ? sortKeys.get(keyIdx) : null;
                if (sortKey != null) {
                    if (sortKey.getColumn() == columnModelIndex) {
                        // Check for sortOrder
                        if (sortKey.getSortOrder().equals(SortOrder.ASCENDING)) {
                            ascendingAction.setEnabled(false);
                            descendingAction.setEnabled(true);
                        }
                        else {
                            ascendingAction.setEnabled(true);
                            descendingAction.setEnabled(false);
                        }

                    }
                }

                getSortMenu().show((Component) e.getSource(), e.getX(), e.getY());
            }

        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            // The popup trigger comes on press on some platforms and on release on others, so both
            // are checked.
            if (e.isPopupTrigger()) {
                showPopup(e);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            if (e.isPopupTrigger()) {
                showPopup(e);
            }
        }

        private SafPopupMenu getSortMenu()
        {
            // Built once; the two actions are reused and only their column changes.
            if (sortPopupMenu == null) {
                sortPopupMenu = new SafPopupMenu();
                sortPopupMenu.add(ascendingAction);
                sortPopupMenu.add(descendingAction);
            }

            return sortPopupMenu;
        }

    }

    /**
     * Action that is used to set the sort order for a column in the table.
     *
     */
    private class SetSortOrderAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        SortOrder order;
        /**
         * A view column index, set just before the popup is shown.
         */
        int column;

        SetSortOrderAction(String name, SortOrder sortOrder)
        {
            super(name, ItoPlugin.getInstance().getResources(), LicenseRequirement.PRESENTATION_VIEW);
            order = sortOrder;
        }

        public void setColumn(int column)
        {
            this.column = column;
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Without the license the action does nothing.
            if (isEnabledByLicense()) {
                // First remove the sort key at the column's position
                int keyIndex = sortKeyIndex(convertColumnIndexToModel(column));
                if (keyIndex >= 0) {
                    sortKeys.remove(keyIndex);

                    // Then add the key with the new sort order back
                    RowSorter.SortKey key = new RowSorter.SortKey(convertColumnIndexToModel(column), order);
                    // Example: the key holding view column 3's model index is replaced in place
                    // by one with the chosen order.
                    sortKeys.add(keyIndex, key);

                    sorter.setSortKeys(sortKeys);
                }
            }
        }
    }

}
