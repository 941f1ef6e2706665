/*
 * Renders table cells right-aligned with the area format, fetched from the unit-setting proxy on
 * each render rather than cached.
 */
package com.renlerex.saf.plugins.unitsettingplugin.ui;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.Format;

@ExtensionInterface
public class AreaCellRenderer
    extends FormatCellRenderer
{
    private static final long serialVersionUID = 1L;

    @Override
    public Format getFormat()
    {
        return UnitSettingProxy.get().getAreaFormat();
    }
}
