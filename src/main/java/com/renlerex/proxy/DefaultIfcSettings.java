/*
 * Supplies the IFC material list separator, which is always the comma variant.
 */
package com.renlerex.proxy;

import com.renlerex.sae.redox.MaterialListSeparator;

public class DefaultIfcSettings implements IfcSettingsProxy {
    @Override
    public String getMaterialListSeparator() {
        return MaterialListSeparator.COMMA.getSeparator();
    }
}
