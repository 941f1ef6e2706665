/*
 * Builds an icon by prefixing the given relative path with this package's icon resource folder and
 * passing it to Icons.getIcon.
 */
package com.renlerex.bcf.live.icons;

import com.renlerex.icons.Icons;

import javax.swing.ImageIcon;

public final class BLCIcons
{
    private BLCIcons()
    {
    }
    
    public static ImageIcon getIcon(String iconPath)
    {
        return Icons.getIcon(BLCIcons.class, "/com/renlerex/bcf/live/icons/" + iconPath);
    }
}
