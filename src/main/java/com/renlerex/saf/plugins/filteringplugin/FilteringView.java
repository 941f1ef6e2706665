/*
 * A view that hosts a FilteringViewPanel and builds a toolbar from the panel's actions in three
 * groups: filter files, filter rows and the selection basket. The panel must exist before the
 * toolbar, because every action comes from it. Each plugin state change repeats the same refresh
 * that the constructor does at the end, and the view requires the FILTER licence.
 */
package com.renlerex.saf.plugins.filteringplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.filteringplugin.ui.FilteringViewPanel;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The filtering view: a table of filters with its toolbar.
 */
@ExtensionInterface
public class FilteringView extends DefaultView {

    private final FilteringViewPanel panel;

    public FilteringView() {
        // The view id, the localized name and the licence requirement go to the superclass, which
        // must be called first.
        super("FILTERING_PLUGIN_VIEW", FilteringPlugin.getInstance().getString("FilteringView.NAME"),
            LicenseRequirement.FILTER);
        setIcon(Icons.getIcon("/icons/file/filter_16x16.png"));
        panel = new FilteringViewPanel(this);
        setViewPanel(panel);

        DefaultViewToolBar toolBar = new DefaultViewToolBar(getName());
        toolBar.add(panel.getOpenFilterAction());
        toolBar.add(panel.getSaveFilterAsAction());
        toolBar.addSeparator();
        toolBar.add(panel.getAddFilterAction());
        toolBar.add(panel.getRemoveFilterAction());
        toolBar.addSeparator();
        toolBar.add(panel.getAddToSelectionAction());
        toolBar.add(panel.getRemoveFromSelectionAction());
        toolBar.add(panel.getSetSelectionAction());
        setToolBar(toolBar);

        // The same two calls as onPluginStateChanged, in the same order, so the first display
        // matches what a later state change shows.
        panel.updateFilters();
        panel.setButtonsEnabled();
    }

    public FilteringViewPanel getPanel() {
        return panel;
    }

    /**
     * A model opened, closed or changed: shows the table or the empty card, and refreshes the
     * target values and the actions.
     */
    public void onPluginStateChanged(PluginStateChangedEvent e) {
        // Filters are refreshed before the buttons, matching the order used by the constructor.
        panel.updateFilters();
        panel.setButtonsEnabled();
    }
}
