/*
 * Builds every page and table at construction and keeps the table models as the working copy of
 * the shortcuts until commit. bindingsByAction gives each action its page and the scope in which
 * its keys must be unique, and goes with a snapshot of all shown bindings to ShortcutReaderDialog
 * so conflicts can be found. tables lists every table of every page, because a reassigned key may
 * belong to an action on another page. commit writes the editable bindings to the shortcuts file
 * first and passes them to the manager only when writing succeeded.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.plugins.shortcutssettingsplugin.data.Shortcut;
import com.renlerex.saf.plugins.shortcutssettingsplugin.data.ShortcutsJsonUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The keyboard shortcuts tab of the settings dialog: one page per {@link ShortcutTab}, one table per
 * section of the page. A click on the keys of an editable action reads a new shortcut with
 * {@link ShortcutReaderDialog}; the button right of the keys restores the default. The shortcuts are
 * stored in the user's shortcuts file and handed to {@link ShortcutsManager} on commit.
 */
class ShortcutsSettingsPanel extends PluginSettingsPanel
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Resolved when this class is initialised, so the plugin instance must exist by then.
     */
    private static final ShortcutsSettingsPlugin plugin = ShortcutsSettingsPlugin.getInstance();

    /**
     * The x coordinate in the keys cell right of which the restore-default button is drawn.
     */
    private static final int RESTORE_BUTTON_X = 260;

    /**
     * Sections whose shortcuts only act in their own mode or view: the same keys may be given to an
     * action of another section. All other sections share one scope.
     */
    private static final Set<String> scopedSections = Set.of(
        ShortcutGroups.checkingResultsSectionName,
        ShortcutGroups.panAndSpinNavigationSectionName,
        ShortcutGroups.walkNavigationSectionName,
        ShortcutGroups.gameNavigationSectionName);

    /**
     * Filled by createPage; transient since it is not serialised with the component.
     */
    private final transient Map<UIAction, ActionBinding> bindingsByAction = new EnumMap<>(UIAction.class);
    private final List<ShortcutsTable> tables = new ArrayList<>();

    /**
     * Where an action stands in the panel: its page and the scope in which its shortcut must be unique.
     */
    static final class ActionBinding
    {
        private final ShortcutTab tab;
        private final String scope;

        private ActionBinding(ShortcutTab tab, String scope)
        {
            this.tab = tab;
            this.scope = scope;
        }

        ShortcutTab getTab()
        {
            return tab;
        }

        /**
         * @return the section name of a scoped section, or null for the common scope
         */
        String getScope()
        {
            return scope;
        }
    }

    /**
     * All pages are built here, so bindingsByAction and tables are complete before any click can
     * reach editShortcut.
     */
    ShortcutsSettingsPanel()
    {
        super();
        setLayout(new BorderLayout());

        ShortcutsTabbedPane tabbedPane = new ShortcutsTabbedPane();
        for (ShortcutTab tab : ShortcutTab.values()) {
            tabbedPane.addTab(tab.getTabTitle(), tab.getIcon(), new JScrollPane(createPage(tab)));
        }
        add(tabbedPane, BorderLayout.CENTER);
    }

    private JPanel createPage(ShortcutTab tab)
    {
        JPanel page = new JPanel(new GridBagLayout());
        // One column of rows: gridy grows per title and table, weightx 1 stretches them across and
        // weighty 0 keeps them at preferred height.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0);

        for (Map.Entry<String, List<UIAction>> section : tab.getSubtitlesActionsMap().entrySet()) {
            String sectionName = section.getKey();
            // An empty section name gets no title row.
            if (!sectionName.isEmpty()) {
                JLabel title = new JLabel(sectionName);
                // ORs in bold so an italic base font stays italic.
                title.setFont(title.getFont().deriveFont(title.getFont().getStyle() | java.awt.Font.BOLD));
                page.add(title, c);
                c.gridy++;
            }

            // The section name itself is the scope key, so scoped sections of the same name on
            // different pages share one scope.
            String scope = scopedSections.contains(sectionName) ? sectionName : null;
            List<ShortcutBinding> bindings = new ArrayList<>();
            for (UIAction action : section.getValue()) {
                // An action listed in several sections keeps the entry of the last section put.
                bindingsByAction.put(action, new ActionBinding(tab, scope));
                bindings.add(currentBinding(action));
            }

            ShortcutsTable table = new ShortcutsTable(new ShortcutsTableModel(bindings));
            setupColumns(tab, table);
            table.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    int row = table.rowAtPoint(e.getPoint());
                    int column = table.columnAtPoint(e.getPoint());
                    // Only the keys column reacts, and a table without editable rows ignores
                    // clicks.
                    if (row < 0 || column != 1 || isReadOnly(tab, table)) {
                        return;
                    }
                    // Click position relative to the cell's left edge: a cell starting at x 120
                    // clicked at 400 gives 280, which is past 260 and restores the default.
                    int x = e.getX() - table.getCellRect(row, column, false).x;
                    editShortcut(table, row, x > RESTORE_BUTTON_X);
                }
            });
            tables.add(table);

            JPanel tablePanel = new JPanel(new BorderLayout());
            tablePanel.setBorder(BorderFactory.createEmptyBorder());
            // A JTable shows its header by itself only inside a scroll pane's viewport, so the
            // header is added by hand.
            tablePanel.add(table.getTableHeader(), BorderLayout.NORTH);
            tablePanel.add(table, BorderLayout.CENTER);
            page.add(tablePanel, c);
            c.gridy++;
        }

        // Keeps the tables at the top of the page.
        c.weighty = 1.0;
        page.add(new JPanel(), c);
        return page;
    }

    private void setupColumns(ShortcutTab tab, ShortcutsTable table)
    {
        TableColumnModel columns = table.getColumnModel();
        // The header order must match the model's columns: functionality, keys, mouse controls.
        String[] headers = {
            plugin.getString("ShortcutsSettingsPanel.column.functionality.NAME"),
            plugin.getString("ShortcutsSettingsPanel.column.shortcut.NAME"),
            plugin.getString("ShortcutsSettingsPanel.column.mouseControls.NAME")
        };
        ShortcutsTableHeaderCellRenderer headerRenderer = new ShortcutsTableHeaderCellRenderer();
        for (int i = 0; i < headers.length; i++) {
            columns.getColumn(i).setHeaderValue(headers[i]);
            columns.getColumn(i).setHeaderRenderer(headerRenderer);
        }
        columns.getColumn(0).setCellRenderer(new FunctionalityCellRenderer());
        columns.getColumn(1).setCellRenderer(new ShortcutKeysButtonCellRenderer(tab, table, this));
        // Leaves at least 40 pixels right of the restore threshold, so the button area stays
        // clickable.
        columns.getColumn(1).setMinWidth(RESTORE_BUTTON_X + 40);
        columns.getColumn(2).setCellRenderer(new MouseControlsCellRenderer());
    }

    private static ShortcutBinding currentBinding(UIAction action)
    {
        // Uses the manager's stored shortcut when it converts to a binding, otherwise the action's
        // default.
        return ShortcutsManager.getInstance().getShortcut(action)
            .flatMap(ShortcutBinding::fromShortcut)
            .orElseGet(() -> ShortcutBinding.fromAction(action));
    }

    /**
     * Restores the default shortcut of the action in the row, or reads a new one. A shortcut that another
     * action of the same scope holds is taken from that action when the user reassigns it.
     */
    private void editShortcut(JTable table, int row, boolean restoreDefault)
    {
        ShortcutsTableModel model = (ShortcutsTableModel) table.getModel();
        UIAction action = model.getShortcutAt(row).getAction();
        // A non-editable row in a table that has other editable rows stops here.
        if (!action.isEditable()) {
            return;
        }
        if (restoreDefault) {
            // The model is only set when the row differs from the default.
            if (!isDefaultShortcut(table, row)) {
                model.setShortcutAt(ShortcutBinding.fromAction(action), row);
            }
            return;
        }

        ShortcutReaderDialog dialog = new ShortcutReaderDialog(
            SwingUtilities.getWindowAncestor(this), action, getBindings(), bindingsByAction);
        dialog.setVisible(true);

        // Read right after setVisible, so the dialog must block until it closes; an empty result
        // leaves everything unchanged.
        Optional<ShortcutBinding> shortcut = dialog.getCurrentShortcut();
        if (shortcut.isEmpty()) {
            return;
        }
        // The other action loses its keys before this row takes them, so one scope never shows the
        // same keys twice; setBinding searches every page for it.
        dialog.getAssignedAction().ifPresent(
            other -> setBinding(other, ShortcutBinding.fromActionWithoutKey(other)));
        model.setShortcutAt(shortcut.get(), row);
    }

    private void setBinding(UIAction action, ShortcutBinding binding)
    {
        for (ShortcutsTable table : tables) {
            ShortcutsTableModel model = (ShortcutsTableModel) table.getModel();
            for (int row = 0; row < model.getRowCount(); row++) {
                // Every row of the action is set, as one action may appear in several tables.
                if (model.getShortcutAt(row).getAction() == action) {
                    model.setShortcutAt(binding, row);
                }
            }
        }
    }

    /**
     * @return the shortcut shown for every action of the panel
     */
    private Map<UIAction, ShortcutBinding> getBindings()
    {
        // If an action appears in more than one table, the row of the later table wins.
        Map<UIAction, ShortcutBinding> bindings = new EnumMap<>(UIAction.class);
        for (ShortcutsTable table : tables) {
            ShortcutsTableModel model = (ShortcutsTableModel) table.getModel();
            for (int row = 0; row < model.getRowCount(); row++) {
                ShortcutBinding binding = model.getShortcutAt(row);
                bindings.put(binding.getAction(), binding);
            }
        }
        return bindings;
    }

    /**
     * @return true if the shortcut in the row is the default of its action
     */
    boolean isDefaultShortcut(JTable table, int row)
    {
        ShortcutBinding binding = ((ShortcutsTableModel) table.getModel()).getShortcutAt(row);
        // Compared with a freshly built default, which relies on equals comparing bindings by
        // value.
        return binding.equals(ShortcutBinding.fromAction(binding.getAction()));
    }

    /**
     * A table none of whose actions can be edited only shows its shortcuts.
     */
    static boolean isReadOnly(ShortcutTab tab, JTable table)
    {
        ShortcutsTableModel model = (ShortcutsTableModel) table.getModel();
        // An empty table also counts as read-only.
        for (int row = 0; row < model.getRowCount(); row++) {
            if (model.getShortcutAt(row).getAction().isEditable()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean commit()
    {
        List<Shortcut> shortcuts = new ArrayList<>();
        for (ShortcutBinding binding : getBindings().values()) {
            // Non-editable actions are never written to the file.
            if (binding.getAction().isEditable()) {
                shortcuts.add(binding.toShortcut());
            }
        }
        ShortcutsManager manager = ShortcutsManager.getInstance();
        try {
            // The file is written before the manager is told, so a failed write leaves the current
            // shortcuts in force and commit returns false.
            ShortcutsJsonUtils.writeShortcuts(manager.getShortcutsFile(), shortcuts);
        } catch (IOException e) {
            logger.error("Could not save the shortcuts: {}", manager.getShortcutsFile(), e);
            return false;
        }
        manager.updateCurrentShortcuts(shortcuts);
        return true;
    }
}
