/*
 * Stands in for an enum of presentation panel events with field-less marker objects. Each constant
 * is a distinct instance, and since the class defines no equals, two kinds are equal only when
 * they are the same object.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Enumeration for presentation panel events.
 */
@ExtensionInterface
public class PresentationPluginStateEventTypes
{
    /**
     * Eight instances are created when the class loads. Because the constructor is protected,
     * subclasses can add further kinds, but no such kind equals any of these constants.
     */
    public static final PresentationPluginStateEventTypes SLIDE_ADDED = new PresentationPluginStateEventTypes();
    public static final PresentationPluginStateEventTypes SLIDE_DATA_CHANGED = new PresentationPluginStateEventTypes();
    public static final PresentationPluginStateEventTypes SLIDE_TITLE_CHANGED = new PresentationPluginStateEventTypes();
    public static final PresentationPluginStateEventTypes SLIDE_DESCRIPTION_CHANGED = new PresentationPluginStateEventTypes();
    public static final PresentationPluginStateEventTypes SLIDE_SELECTION_CHANGED = new PresentationPluginStateEventTypes();
    public static final PresentationPluginStateEventTypes SLIDE_MARKING_CHANGED = new PresentationPluginStateEventTypes();
    public static final PresentationPluginStateEventTypes COMMENT_ADDED = new PresentationPluginStateEventTypes();
    public static final PresentationPluginStateEventTypes PRESENTATION_RENAMED = new PresentationPluginStateEventTypes();

    /** Protected constructor */
    protected PresentationPluginStateEventTypes()
    {
        // Prevent external code from creating new instances
    }
}
