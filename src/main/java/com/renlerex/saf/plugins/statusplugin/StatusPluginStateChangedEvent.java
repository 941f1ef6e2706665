package com.renlerex.saf.plugins.statusplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A class for events that are fired when the StatusPlugin state gets changed.
 *
 */
@ExtensionInterface
public class StatusPluginStateChangedEvent extends PluginStateChangedEvent
{
    private static final long serialVersionUID = 7692606834519127308L;
    /**
     * Task and progress are fixed at construction, so each event keeps the values it was fired
     * with.
     */
    private final String task;
    private final int progress;

    /**
     * Constructor.
     *
     * @param aSource the source
     */
    public StatusPluginStateChangedEvent(final StatusPlugin aSource, final String aTask,
        final int aProgress)
    {
        // The plugin is passed as both base event arguments.
        super(aSource, aSource);
        task = aTask;
        progress = aProgress;
    }

    public String getTask()
    {
        return task;
    }

    public int getProgress()
    {
        return progress;
    }
}
