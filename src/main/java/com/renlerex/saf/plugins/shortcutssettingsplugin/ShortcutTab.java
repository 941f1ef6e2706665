/*
 * Defines the four tabs of the shortcuts settings. Each tab resolves its localized title and its
 * icon once, when the enum is initialized, and carries the grouping of actions under subtitles
 * that ShortcutGroups supplies.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.icons.Icons;

import java.util.List;
import java.util.Map;

import javax.swing.Icon;

enum ShortcutTab
{
    GENERAL(
        "ShortcutsSettingsPanel.TabbedPane.TAB.general.NAME",
        "icons/file/general_16x16.svg",
        ShortcutGroups.getGeneralActionGroups()),
    TOOLS(
        "ShortcutsSettingsPanel.TabbedPane.TAB.3d-tools.NAME",
        "/icons/view/constraint_tools_view_16x16.svg",
        ShortcutGroups.getToolActionGroups()),
    NAVIGATION(
        "ShortcutsSettingsPanel.TabbedPane.TAB.3d-navigation.NAME",
        "/icons/view/3d_view_16x16.svg",
        ShortcutGroups.getNavigationActionGroups()),
    ISSUES(
        "ShortcutsSettingsPanel.TabbedPane.TAB.issues.NAME",
        "/icons/toolbar/list_16x16.svg",
        ShortcutGroups.getIssueActionGroups());

    /**
     * Resolved a single time through the plugin's strings, so later lookups reuse this text.
     * ShortcutReaderDialog shows it when naming the tab of a conflicting action.
     */
    private final String tabTitle;
    /**
     * Keys are section subtitles and values the actions listed beneath them; their order follows
     * the map ShortcutGroups returns.
     */
    private final Map<String, List<UIAction>> subtitlesActionsMap;
    private final Icon icon;

    ShortcutTab(
        String tabTitleKey, String iconPath, Map<String, List<UIAction>> subtitlesActionsMap)
    {
        this.tabTitle = ShortcutsSettingsPlugin.getInstance().getString(tabTitleKey);
        this.subtitlesActionsMap = subtitlesActionsMap;
        this.icon = Icons.getIcon(iconPath);
    }

    String getTabTitle()
    {
        return tabTitle;
    }

    Map<String, List<UIAction>> getSubtitlesActionsMap()
    {
        return subtitlesActionsMap;
    }

    Icon getIcon()
    {
        return icon;
    }
}
