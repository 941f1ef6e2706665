/*
 * Announces that a hyperlink was added, removed, modified or opened. The event is always
 * attributed to the HyperlinkPlugin singleton while keeping the given source. Listeners read the
 * kind from getModificationType and the affected link, typed as Object, from getLink.
 */
package com.renlerex.saf.plugins.hyperlinkplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class HyperlinkPluginStateChangedEvent extends PluginStateChangedEvent<HyperlinkPlugin>
{
    public enum Type
    {
        HYPERLINK_ADDED,
        HYPERLINK_REMOVED,
        HYPERLINK_MODIFIED,
        HYPERLINK_OPENED

    }

    private static final long serialVersionUID = 1L;

    private final Type modificationType;
    private final Object link;

    public HyperlinkPluginStateChangedEvent(Object source, Type modificationType, Object link)
    {
        super(source, HyperlinkPlugin.getInstance());
        this.modificationType = modificationType;
        this.link = link;
    }

    public Type getModificationType()
    {
        return modificationType;
    }

    public Object getLink()
    {
        return link;
    }
}
