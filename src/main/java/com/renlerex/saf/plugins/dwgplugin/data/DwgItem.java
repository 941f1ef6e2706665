package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.saf.plugins.dwgplugin.DwgIntegration;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Base class for all imported dwg-data
 */

@ExtensionInterface
public abstract class DwgItem {

    /**
     * Converts this data element to a valid SAE type(s).
     *
     * @return boolean if the conversion succeeded
     */
    public abstract boolean convert(DwgIntegration results);

}
