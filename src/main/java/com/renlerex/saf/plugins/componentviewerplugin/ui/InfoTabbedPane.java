package com.renlerex.saf.plugins.componentviewerplugin.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * A tabbed pane for displaying {@link CellLabel}s as tabs and keeping track of the column widths
 * in each tab, including nested ones.
 */
class InfoTabbedPane extends JTabbedPane
{
    private static final long serialVersionUID = 1L;
    /**
     * Shared by all panes and keyed only by tab title. Equal titles in different panes or nesting
     * levels share one entry, and the last save wins. Widths outlive the pane that saved them.
     */
    private static final Map<String, List<Integer>> tabColumnWidths = new HashMap<>();

    /**
     * Records the current column widths of each table tab under its title and recurses into nested
     * panes. Other tab components are ignored.
     */
    void saveColumnWidths()
    {
        for (int i = 0; i < getTabCount(); i++) {
            String tabTitle = getTitleAt(i);
            Component tabComponent = getComponentAt(i);

            if (tabComponent instanceof ClassificationPanel) {
                ClassificationPanel classificationPanel = (ClassificationPanel) tabComponent;
                tabColumnWidths.put(tabTitle, getColumnWidths(classificationPanel.getTable()));
            } else if (tabComponent instanceof JScrollPane) {
                JScrollPane scroll = (JScrollPane) tabComponent;
                if (scroll.getViewport().getView() instanceof JTable) {
                    tabColumnWidths.put(tabTitle, getColumnWidths((JTable) scroll.getViewport().getView()));
                }
            } else if (tabComponent instanceof InfoTabbedPane) {
                ((InfoTabbedPane) tabComponent).saveColumnWidths();
            }
        }
    }

    /**
     * Applies saved widths to tabs whose title has an entry. A nested pane is recursed into only
     * when its own title has no entry.
     */
    void restoreColumnWidths()
    {
        for (int i = 0; i < getTabCount(); i++) {
            String tabTitle = getTitleAt(i);
            List<Integer> widths = tabColumnWidths.get(tabTitle);
            Component tabComponent = getComponentAt(i);

            if (widths != null) {
                if (tabComponent instanceof ClassificationPanel) {
                    ClassificationPanel classificationPanel = (ClassificationPanel) tabComponent;
                    setColumnWidths(classificationPanel.getTable(), widths);
                } else if (tabComponent instanceof JScrollPane) {
                    JScrollPane scroll = (JScrollPane) tabComponent;
                    if (scroll.getViewport().getView() instanceof JTable) {
                        setColumnWidths((JTable) scroll.getViewport().getView(), widths);
                    }
                }
            } else {
                if (tabComponent instanceof InfoTabbedPane) {
                    ((InfoTabbedPane) tabComponent).restoreColumnWidths();
                }
            }
        }
    }

    private static List<Integer> getColumnWidths(JTable table)
    {
        TableColumnModel columnModel = table.getColumnModel();
        int numberOfColumns = table.getColumnCount();
        List<Integer> widths = new ArrayList<>();
        for (int i = 0; i < numberOfColumns; i++) {
            widths.add(columnModel.getColumn(i).getWidth());
        }
        return widths;
    }

    private static void setColumnWidths(JTable table, List<Integer> widths)
    {
        TableColumnModel columns = table.getColumnModel();
        // Bounded by both sizes, so extra columns keep their width and surplus saved widths are
        // ignored.
        for (int i = 0, count = table.getColumnCount(); i < count && i < widths.size(); i++) {
            // Applied as preferred width, so the table's resize mode can still change the final
            // width.
            columns.getColumn(i).setPreferredWidth(widths.get(i));
        }
    }

    /**
     * Searches for the tab by given title {@link String}. If a tab with given title is found, it
     * will be selected. If the title is null, the first tab is selected.
     * @return true if a tab with the given title was selected
     */
    boolean selectTab(String tabTitle)
    {
        int tabCount = getTabCount();
        if (tabTitle == null) {
            if (tabCount > 0) {
                setSelectedIndex(0);
            }
            // A null title selects the first tab, if any, but still returns false because no named
            // tab matched.
            return false;
        }

        for (int i = 0; i < tabCount; i++) {
            // With duplicate titles the first match wins.
            if (tabTitle.equals(getTitleAt(i))) {
                setSelectedIndex(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Selects given tab in a nested pane.
     * @param tabTitle the title of the tab to select
     */
    void selectNestedTab(String tabTitle)
    {
        getSelectedNestedPane().ifPresent(pane -> pane.selectTab(tabTitle));
    }

    /**
     * Returns the currently selected tab title {@link String}. Might return null if no tab is
     * selected.
     */
    @Nullable
    String getSelectedTitle()
    {
        int selectedIndex = getSelectedIndex();
        return selectedIndex != -1 ? getTitleAt(selectedIndex) : null;
    }

    /**
     * Returns the currently selected tab of a nested pane.
     */
    @Nullable
    String getNestedSelectedTitle()
    {
        // Null when no nested pane is selected or the nested pane has no selection.
        return getSelectedNestedPane().stream()
            .map(InfoTabbedPane::getSelectedTitle)
            .findAny()
            .orElse(null);
    }

    /**
     * Adds a tab with the title and component of the specified {@code cellLabel}.
     */
    void addInfoTab(CellLabel cellLabel)
    {
        addTab(cellLabel.getText(), cellLabel.getComponent());
        // addTab appended the tab, so it sits at the last index.
        setTabComponentAt(getTabCount() - 1, new InfoTabLabel(this, cellLabel));
    }

    Optional<InfoTabbedPane> getSelectedNestedPane()
    {
        if (getSelectedComponent() instanceof InfoTabbedPane) {
            return Optional.ofNullable(((InfoTabbedPane) getSelectedComponent()));
        } else {
            return Optional.empty();
        }
    }

    /**
     * Skips tabs without a MainTabLabel and main tabs whose ordinal is not greater, stopping at
     * the first later main tab. Example: with DESCRIPTION and OTHER_PSETS present, STANDARD_PSETS
     * goes to index 1.
     */
    private int findMainTabInsertIndex(MainTab mainTab)
    {
        int index = 0;
        while (index < getTabCount()
            && (!(getTabComponentAt(index) instanceof MainTabLabel)
            || ((MainTabLabel) getTabComponentAt(index)).getMainTab().ordinal() <= mainTab.ordinal())) {
            index++;
        }
        return index;
    }

    /**
     * Returns the nested pane of the given main tab, creating and inserting it in main tab order
     * if it does not exist yet.
     */
    InfoTabbedPane getOrCreatePane(MainTab mainTab)
    {
        String paneTitle = mainTab.getTitle();
        int targetIndex = indexOfTab(paneTitle);

        // A tab with this title holding something other than a pane does not count, so a second
        // tab with the same title is inserted.
        if (targetIndex != -1 && getComponentAt(targetIndex) instanceof InfoTabbedPane) {
            return (InfoTabbedPane)getComponentAt(targetIndex);
        } else {
            int tabIndex = findMainTabInsertIndex(mainTab);
            InfoTabbedPane pane = new InfoTabbedPane();
            insertTab(paneTitle, null, pane, null, tabIndex);
            setTabComponentAt(tabIndex, new MainTabLabel(this, mainTab));
            return pane;
        }
    }

    /**
     * Selects the tab with given title from this pane or from any nested pane.
     */
    boolean selectTabRecursive(String tabTitle)
    {
        if (tabTitle == null) {
            return false;
        }

        if (selectTab(tabTitle)) {
            return true;
        }

        // Searches only one level deep. On a nested match the outer tab is selected too, so the
        // nested tab becomes visible.
        for (int i = 0; i < getTabCount(); i++) {
            if (getComponentAt(i) instanceof InfoTabbedPane) {
                InfoTabbedPane pane = (InfoTabbedPane) getComponentAt(i);

                if (pane.selectTab(tabTitle)) {
                    setSelectedIndex(i);
                    return true;
                }
            }
        }

        return false;
    }
}
