package com.renlerex.saf.plugins.externaldataplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * When creating (or removing) a
 * {@link DataSourceSolution} for a
 * {@link DataSourceRequirement}.<br>
 */
@ExtensionInterface
public class ExternalDataPluginStateChangedEvent extends PluginStateChangedEvent {
    private static final long serialVersionUID = 1L;
    private DataSourceRequirementSolutionMap reqMap;
    private ExternalDataPluginStateEventTypes type;

    /**
     * Creates a new event indicating the changes in a given requirement and solution pair
     *
     * @param eventSource  the source of the event, e.g. the sender.
     * @param reqMap       the requirement that was created or removed a solution for.
     * @param messageCode  event type
     */
    public ExternalDataPluginStateChangedEvent(Object eventSource,
        DataSourceRequirementSolutionMap reqMap, ExternalDataPluginStateEventTypes messageCode)
    {
        // getInstance creates the plugin if none exists, so constructing an event never leaves the
        // plugin null.
        super(eventSource, ExternalDataPlugin.getInstance());
        this.reqMap = reqMap;
        this.type = messageCode;
    }

    /**
     * This is one of the ExternalDataPluginStateEventTypes values. It can be null if the event was
     * built with a null type.
     */
    public ExternalDataPluginStateEventTypes getEventType()
    {
        return type;
    }

    /**
     * Gets the map that was created or removed a solution.
     *
     * @return the map which has been created or removed a solution.
     */
    public DataSourceRequirementSolutionMap getRequirementSolutionMap()
    {
        // Listeners compare this reference by identity to decide whether the event concerns their
        // own map.
        return reqMap;
    }
}
