/*
 * Holds three view visibility flags, each null until set. Each getter turns a missing value into
 * false and stores it, so the flags read false by default.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IViewSetupHints;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WViewSetupHints implements IViewSetupHints
{
    private Boolean spacesVisible;
    private Boolean spaceBoundariesVisible;
    private Boolean openingsVisible;

    @Override
    public Boolean isSpacesVisible()
    {
        // A setter given null resets the flag, and the next read turns it back into false. The
        // other two getters follow the same pattern.
        if (spacesVisible == null) {
            spacesVisible = false;
        }
        return spacesVisible;
    }

    @Override
    public void setSpacesVisible(Boolean isSpacesVisible)
    {
        spacesVisible = isSpacesVisible;
    }

    @Override
    public Boolean isSpaceBoundariesVisible()
    {
        if (spaceBoundariesVisible == null) {
            spaceBoundariesVisible = false;
        }
        return spaceBoundariesVisible;
    }

    @Override
    public void setSpaceBoundariesVisible(Boolean isSpaceBoundariesVisible)
    {
        spaceBoundariesVisible = isSpaceBoundariesVisible;
    }

    @Override
    public Boolean isOpeningsVisible()
    {
        if (openingsVisible == null) {
            openingsVisible = false;
        }
        return openingsVisible;
    }

    @Override
    public void setOpeningsVisible(Boolean isOpeningsVisible)
    {
        openingsVisible = isOpeningsVisible;
    }
}
