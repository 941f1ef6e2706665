/*
 * Holds one flag, false by default, that marks a wrapper as new; subclasses inherit its accessors.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WBase
{
    private boolean newFlag = false;

    public boolean isNew()
    {
        return this.newFlag;
    }

    public void setNew(boolean isNew)
    {
        this.newFlag = isNew;
    }

}
