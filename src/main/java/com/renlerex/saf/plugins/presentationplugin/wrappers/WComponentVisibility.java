/*
 * Describes component visibility as a default flag plus a list of exception components and
 * optional view setup hints. The exceptions holder is recreated on demand, so getExceptions never
 * returns null.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IComponentVisibility;
import com.renlerex.bcf.interfaces.IViewSetupHints;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WComponentVisibility implements IComponentVisibility
{
    private IExceptions exceptions = new WExceptions();
    /**
     * Defaults to TRUE. Because it is a Boolean, a caller can set it to null, and
     * isDefaultVisibility then returns null.
     */
    private Boolean defaultVisibility = Boolean.TRUE;
    /**
     * Starts null here, unlike the separate hints object that WComponents creates eagerly.
     */
    private IViewSetupHints viewSetupHints;

    public WComponentVisibility()
    {
    }

    /**
     * If the field was set to null, a fresh, empty WExceptions is stored and returned, so callers
     * can add exceptions without a null check.
     */
    @Override
    public IExceptions getExceptions()
    {
        if (exceptions == null) {
            exceptions = new WExceptions();
        }

        return exceptions;
    }

    @Override
    public void setExceptions(IExceptions exceptions)
    {
        this.exceptions = exceptions;
    }

    @Override
    public Boolean isDefaultVisibility()
    {
        return this.defaultVisibility;
    }

    @Override
    public void setDefaultVisibility(Boolean defaultVisibility)
    {
        this.defaultVisibility = defaultVisibility;
    }

    @Override
    public IViewSetupHints getViewSetupHints()
    {
        return this.viewSetupHints;
    }

    @Override
    public void setViewSetupHints(IViewSetupHints viewSetupHints)
    {
        this.viewSetupHints = viewSetupHints;
    }
}
