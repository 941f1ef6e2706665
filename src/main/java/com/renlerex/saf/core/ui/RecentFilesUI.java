/*
 * Builds a sortable, read-only table of recently used resources, keeping only those whose name is
 * accepted by at least one of the given file filters, and wraps it with an item count label and
 * Open/Cancel buttons. Each row holds the Resource object itself in column 0, a readable location
 * and the formatted date it was opened. A left double-click or Enter on a selected row clicks the
 * Open button, so listeners added through addActionListener see the same APPROVE_SELECTION command
 * as a real click. getSelectedResources reads the Resource objects back from column 0 of the
 * selected rows.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.resource.Resource;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PreinstalledResourceProvider;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Defines UI for recent files.
 */
@SuppressFBWarnings("S508C_NO_SETLABELFOR")
@edu.umd.cs.findbugs.annotations.SuppressWarnings("checkstyle:magicnumber")
final class RecentFilesUI implements ResourceProviderUI {

    /**
     * Field initializers run before the constructor body, so this format is ready when rows are
     * filled at construction.
     */
    private final DateFormat dateFormat =
        UnitSettingPlugin.getInstance().getDateFormat();
    private final ItemCountLabel itemCountLabel = new ItemCountLabel();
    private final SafTable table;
    private final JButton cancelButton = new JButton(SaeRes.getString("CANCEL"));
    private final JButton openButton = new JButton(SaeRes.getString("OPEN"));
    private final Component panel;
    private final String resourceLocation;

    /**
     * Creates recent files UI.
     *
     * @param resourceLocation location of the resource
     * @param recents          list of recent resources
     * @param fileFilters      file filters to filter recent resources with
     */
    RecentFilesUI(String resourceLocation, List<RecentResource> recents,
        FileTypeFilter... fileFilters) {
        this.resourceLocation = resourceLocation;
        ResourceBundle resources = Application.getResources();
        String name = resources.getString("SafOpenDialog.Name");
        String location = resources.getString("SafOpenDialog.Location");
        String dateOpened = resources.getString("SafOpenDialog.DateOpened");
        DefaultTableModel model =
            new DefaultTableModel(new Object[] { name, location, dateOpened }, 0);
        table = new SafTable(model);
        table.setSortable(true);

        for (RecentResource recent : recents) {
            Resource resource = recent.getResource();

            // Filters are tried in order and the loop stops at the first match, so a resource
            // accepted by several filters gets one row; with no filters passed, the table stays
            // empty.
            for (FileTypeFilter fileFilter : fileFilters) {
                if (fileFilter.acceptName(resource.getName())) {
                    String pathName = ResourceUtils.getPrettyLocation(resource);
                    String date = dateFormat.format(recent.getDate());
                    // The Resource itself, not its name, goes into column 0 so
                    // getSelectedResources can cast it back and ResourceRenderer can show its name
                    // and icon.
                    model.addRow(new Object[] { resource, pathName, date });
                    break;
                }
            }
        }
        itemCountLabel.update(table);
        table.setEditable(false);
        // Column indices follow the header order: 0 is the name and 2 is the date opened.
        table.getColumnModel().getColumn(0).setCellRenderer(new ResourceRenderer());
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        table.getColumnModel().getColumn(2).setMaxWidth(150);
        table.getColumnModel().getColumn(2).setPreferredWidth(130);

        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click with no selected row does nothing, because Open would have
                // nothing to return.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2
                    && table.getSelectedRow() != -1) {
                    openButton.doClick();
                }
            }
        });
        table.getSelectionModel().addListSelectionListener(this::onSelectionChanged);
        // Binding Enter on the table's own maps lets Enter open the selection while focus is
        // inside the table.
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
        table.getActionMap().put("Enter", new AbstractAction() {

            /**
             * Default serial version UID.
             */
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (table.getSelectedRow() != -1) {
                    openButton.doClick();
                }
            }
        });
        // Both buttons notify the same listeners, so the action command is how a listener tells
        // approve from cancel.
        cancelButton.setActionCommand(CANCEL_SELECTION);
        openButton.setActionCommand(APPROVE_SELECTION);

        JPanel mainPanel = new JPanel(new GridBagLayout());
        // The table spans four columns in row 0 and gets all extra space through weights of 1.0.
        GridBagConstraints c = new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0);
        mainPanel.add(Ui.createScrollPane(table), c);
        // GridBagLayout keeps a copy of the constraints on each add, so changing c afterwards is
        // fine; the label goes to column 1, row 1 and, with weighty 0, that row does not grow.
        c.gridx++;
        c.gridy++;
        c.gridwidth = 1;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets.bottom = 10;
        c.insets.right = 0;
        mainPanel.add(itemCountLabel, c);
        // The button panel goes into the same cell as the label; the WEST and EAST anchors keep
        // them at opposite ends.
        c.anchor = GridBagConstraints.EAST;
        c.insets.top = 10;
        c.insets.bottom = 10;
        c.insets.right = 10;
        mainPanel.add(createButtonPanel(), c);

        panel = mainPanel;
    }

    private Component createButtonPanel() {
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.setOpaque(false);
        // Open takes weightx 1.0 and a SOUTHEAST anchor, which pushes it to the right of its wide
        // cell; Cancel follows with no weight and a 5 px gap.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        buttonPanel.add(openButton, c);
        c.gridx++;
        c.weightx = 0.0;
        c.insets.left = 5;
        buttonPanel.add(cancelButton, c);
        return buttonPanel;
    }

    @Override
    public String getName() {
        return Application.getResources().getString("SafOpenDialog.Recent");
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public void setMultiSelectionEnabled(boolean multiSelectionEnabled) {
        if (multiSelectionEnabled) {
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        } else {
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    @Override
    public void addActionListener(ActionListener listener) {
        cancelButton.addActionListener(listener);
        openButton.addActionListener(listener);
    }

    @Override
    public void handleTabSelected(JRootPane rootPane) {
        // Once this tab is selected, pressing Enter anywhere in the root pane activates Open.
        rootPane.setDefaultButton(openButton);
    }

    @Override
    @SuppressFBWarnings("PSC_PRESIZE_COLLECTIONS")
    public List<Resource> getSelectedResources() {
        List<Resource> list = new ArrayList<>();
        for (int row : table.getSelectedRows()) {
            // The cast holds because column 0 only ever receives Resource objects.
            list.add((Resource) table.getValueAt(row, 0));
        }
        // The result is all or nothing: if the connection check fails for the list, an empty
        // immutable list comes back rather than a partial one.
        if (ResourceUtils.checkConnections(list)) {
            return list;
        }
        return List.of();
    }

    @SuppressFBWarnings("UP_UNUSED_PARAMETER")
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("PMD.UnusedFormalParameter")
    private void onSelectionChanged(
        ListSelectionEvent event) {
        // The event itself is not needed; the label is recomputed from the table on every
        // selection change.
        itemCountLabel.update(table);
    }

    private final class ResourceRenderer extends DefaultTableCellRenderer {

        /**
         * Default serial version UID.
         */
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
            // The renderer component is reused across cells, so any non-Resource value, such as
            // null, must clear the icon left over from the previous cell.
            if (v instanceof Resource resource) {
                v = resource.getName();
                setIcon(SafOpenDialog.getResourceIcon(resourceLocation, resource.getName()));
                // Resources from the preinstalled provider show a display name instead of their
                // raw name.
                if ("Preinstalled Resources".equals(resource.getResourceProviderName())) {
                    v = PreinstalledResourceProvider.getDisplayName(resource);
                }
            } else {
                setIcon(null);
            }
            return super.getTableCellRendererComponent(t, v, s, f, r, c);
        }
    }
}
