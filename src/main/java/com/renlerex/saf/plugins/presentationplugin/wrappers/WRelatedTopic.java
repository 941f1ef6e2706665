/*
 * Holds the GUID of a related topic on top of WBase. The field is package-private, and the
 * constructor does not mark the object as new.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IRelatedTopic;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WRelatedTopic extends WBase
        implements IRelatedTopic
{

    String guid;

    public WRelatedTopic()
    {
    }

    public String getGuid()
    {
        return this.guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }
}
