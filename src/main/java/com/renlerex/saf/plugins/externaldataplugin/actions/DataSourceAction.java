package com.renlerex.saf.plugins.externaldataplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Base class for the Data Source actions.
 */
@ExtensionInterface
public abstract class DataSourceAction extends AbstractPluginAction<ExternalDataPlugin>
    implements PlugInStateChangedListener {
    private static final long serialVersionUID = 1L;
    private DataSourceRequirementSolutionMap reqMap = null;

    /**
     * Creates a new instance of the DataSourceAction.
     *
     * @param plugin the plugin
     * @param map    the {@link DataSourceRequirementSolutionMap}
     * @param name   the short name of the action
     */
    protected DataSourceAction(ExternalDataPlugin plugin, DataSourceRequirementSolutionMap map, String name)
    {
        // Both constructors demand the same CHECKING_PARAMETERS_EDIT license for the action.
        super(plugin, name, LicenseRequirement.CHECKING_PARAMETERS_EDIT);
        this.reqMap = map;
    }

    /**
     * Creates a new instance of the DataSourceAction.
     *
     * @param plugin           the plugin
     * @param map              the {@link DataSourceRequirementSolutionMap}
     * @param name             the short name of the action
     * @param shortDescription the short description of the action
     * @param smallIcon        the small icon of the action
     */
    protected DataSourceAction(ExternalDataPlugin plugin, DataSourceRequirementSolutionMap map, String name,
        String shortDescription, String smallIcon)
    {
        super(plugin, name, shortDescription, smallIcon, LicenseRequirement.CHECKING_PARAMETERS_EDIT);
        this.reqMap = map;
    }

    /**
     * Getter for the {@link DataSourceRequirementSolutionMap}.
     *
     * @return the map this action works on.
     */
    protected DataSourceRequirementSolutionMap getRequirementSolutionMap()
    {
        // This is the map passed at construction. It is never reassigned, so subclasses always act
        // on the same map.
        return reqMap;

    }

    /* (non-Javadoc)
     * @see com.renlerex.saf.core.PlugInStateChangedListener#reactToPluginEvent
     * (com.renlerex.saf.core.PluginStateChangedEvent)
     */
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // Forwards every plugin event to plugInChanged. Subclasses put their enable and disable
        // logic there and must filter the event types themselves.
        this.plugInChanged(event);
    }
}
