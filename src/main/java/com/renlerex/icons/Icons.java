package com.renlerex.icons;

import com.formdev.flatlaf.extras.FlatSVGIcon;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.saf.core.themes.LookAndFeel;
import com.renlerex.saf.core.themes.ThemeUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        return getIcon(Icons.class, path);
    }

    /**
     * Returns the icon at the path, resolved next to the given class. The theme's and the
     * preferred type's variant of the path is used when it exists.
     */
    public static ImageIcon getIcon(Class<?> cls, String path)
    {
        // HashMap is not thread-safe, so the lookup and the insert happen under one lock.
        synchronized (iconCache)
        {
            String key = cls.getName() + ":" + path;
            ImageIcon cacheIcon = iconCache.get(key);
            if (cacheIcon == null)
            {
                URL uri = cls.getResource(verifyCorrectPathAgainstThemeAndType(cls, path));
                if (uri != null)
                {
                    cacheIcon = isSvg(uri.getPath()) ? new FlatSVGIcon(uri) : new ImageIcon(uri);
                }
                else
                {
                    LOGGER.error("Missing icon {}", path);
                    cacheIcon = getPlaceHolderIcon();
                }
                iconCache.put(key, cacheIcon);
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
        return new AlphaIcon(sourceIcon, alpha);
    }

    public static boolean isSvg(String path)
    {
        return path != null && path.toLowerCase().endsWith(".svg");
    }

    public static String verifyCorrectPathAgainstThemeAndType(String path)
    {
        return verifyCorrectPathAgainstThemeAndType(Icons.class, path);
    }

    /**
     * Picks the variant of the icon path that exists next to the class: in the dark theme the
     * "_dark" variant first, and an SVG before other image types. For example
     * "/icons/open_16x16.png" gives "/icons/open_16x16_dark.svg" in the dark theme when that
     * exists. The path is returned as it is when no variant exists.
     */
    public static String verifyCorrectPathAgainstThemeAndType(Class<?> cls, String path)
    {
        if (path == null)
        {
            return null;
        }
        int dot = path.lastIndexOf('.');
        boolean hasExtension = dot > path.lastIndexOf('/');
        String base = hasExtension ? path.substring(0, dot) : path;
        String extension = hasExtension ? path.substring(dot) : "";
        List<String> candidates = new ArrayList<>();
        if (ThemeUtils.getLookAndFeel() == LookAndFeel.DARK && !base.endsWith("_dark"))
        {
            candidates.add(base + "_dark.svg");
            candidates.add(base + "_dark" + extension);
        }
        candidates.add(base + ".svg");
        for (String candidate : candidates)
        {
            if (cls.getResource(candidate) != null)
            {
                return candidate;
            }
        }
        return path;
    }

    @VisibleForTesting
    public static ImageIcon getPlaceHolderIcon()
    {
        // A new ARGB image starts fully transparent, so this is an empty 16x16 icon.
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
