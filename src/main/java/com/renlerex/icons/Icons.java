package com.renlerex.icons;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class Icons
{
    private static final Map<String, ImageIcon> iconCache = new HashMap<>();
    private static final Logger LOGGER = LoggerFactory.getLogger(Icons.class);

    private static double disabledAlpha = .6;

    private Icons()
    {
    }

    /**
     * Entries are never removed, and a missing path is cached as the placeholder, so its error is
     * logged only once per path.
     */
    public static ImageIcon getIcon(String path)
    {
        // HashMap is not thread-safe, so the lookup and the insert happen under one lock.
        synchronized (iconCache)
        {
            ImageIcon cacheIcon = iconCache.get(path);
            if (cacheIcon == null)
            {
                URL uri = Icons.class.getResource(path);
                if (uri != null)
                {
                    cacheIcon = new ImageIcon(uri);
                }
                else
                {
                    LOGGER.error("Missing icon {}", path);
                    cacheIcon = getPlaceHolderIcon();
                }
                iconCache.put(path, cacheIcon);
            }
            return cacheIcon;
        }
    }

    public static Icon getDisabledIcon(Icon icon)
    {
        return getIcon(icon, disabledAlpha);
    }

    /**
     * Not cached; every call wraps the icon anew.
     */
    public static Icon getIcon(Icon sourceIcon, double alpha)
    {
        return new DisabledIcon(sourceIcon, alpha);
    }

    @VisibleForTesting
    public static ImageIcon getPlaceHolderIcon()
    {
        // A new ARGB image starts fully transparent, so this is an empty 16x16 icon.
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
