/*
 * Clears the data source solution of the selected requirement and announces the removal, and keeps
 * itself enabled only while a solution is selected. Both steps go through the requirement-solution
 * map that is given at construction.
 */
package com.renlerex.saf.plugins.externaldataplugin.actions;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPluginStateChangedEvent;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPluginStateEventTypes;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Action for removing the data source solution.
 */
@ExtensionInterface
public final class RemoveDataSourceAction extends DataSourceAction {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of the Remove Action.
     *
     * @param plugin Reference to the container/owner plugin.
     * @param map    the {@link DataSourceRequirementSolutionMap}.
     */
    public RemoveDataSourceAction(ExternalDataPlugin plugin, DataSourceRequirementSolutionMap map)
    {
        super(plugin, map, null,
            "RemoveDataSourceAction.SHORT_DESCRIPTION",
            "RemoveDataSourceAction.SMALL_ICON");

    }

    /**
     * {@inheritDoc}
     *
     * @see com.renlerex.saf.core.AbstractPluginAction#performAction(java.awt.event.ActionEvent)
     */
    @Override
    public void performAction(ActionEvent event)
    {
        DataSourceRequirementSolutionMap map = this.getRequirementSolutionMap();
        // The requirement is kept with a null solution rather than removed, and the event is fired
        // only after the map has changed, so listeners see the new state.
        map.put(map.getSelectedDataSourceRequirement(), null);
        map.fireExternalDataPluginStateChangedEvent(
            new ExternalDataPluginStateChangedEvent(this, map,
                ExternalDataPluginStateEventTypes.DATA_SOURCE_SOLUTION_REMOVED));
    }

    @Override
    public void plugInChanged(PluginStateChangedEvent event)
    {

        // Events from other plug-ins or for other maps are ignored; the identity check ties this
        // action to its own map.
        if (event instanceof ExternalDataPluginStateChangedEvent) {
            ExternalDataPluginStateChangedEvent eventStateChanged = (ExternalDataPluginStateChangedEvent) event;
            DataSourceRequirementSolutionMap map = this.getRequirementSolutionMap();
            if (eventStateChanged.getRequirementSolutionMap() == map) {
                DataSourceSolution solution = map.getSelectedDataSourceSolution();
                // Disabled whenever the map reports no selected solution, so there is nothing to
                // remove.
                this.setEnabled(solution != null);
            }
        }
    }
}
