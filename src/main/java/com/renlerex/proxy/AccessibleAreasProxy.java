package com.renlerex.proxy;

import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleArea;

public interface AccessibleAreasProxy
{
    /**
     * Looks up the accessible area belonging to the given space.
     */
    AccessibleArea getAccessibleArea(SSpace space);

    void clear();

}
