package com.renlerex.csm;

import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.BackwardLinkedResourceBundle;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.datatransfer.Clipboard;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Application class for the CSM (CSets Manager) application.
 */
@ExtensionInterface
public final class CSM
{
    /**
     * Application clipboard.
     */
    private static final Clipboard clipboard = new Clipboard("CSM Application Clipboard");

    /** Resource bundle for the CSM application. */
    private static ResourceBundle resourceBundle = null;

    /**
     * Private constructor to prevent instantiation.
     */
    private CSM()
    {
    }

    /**
     * Returns the application's clipboard.
     *
     * @return Clipboard object.
     */
    @SuppressFBWarnings("MS_EXPOSE_REP")
    public static Clipboard getClipboard()
    {
        return clipboard;
    }

    /**
     * Returns the resource bundle for this application. The resource bundle is initialized the
     * first time this method is called and is then cached. If the default locale changes, the
     * cached resource bundle is discarded and a new one is created with the new locale.
     *
     * @return Resource bundle for the CSM application.
     */
    public static ResourceBundle getResources()
    {
        Locale locale = Locale.getDefault();
        // The bundle is rebuilt when none is cached or when its locale differs from the current
        // default. A cached bundle whose getLocale() is null is reused even after the default
        // locale changes.
        if ((resourceBundle == null) ||
                ((resourceBundle.getLocale() != null) && !resourceBundle.getLocale().equals(locale))) {
            resourceBundle = createResourceBundle(locale);
        }
        return resourceBundle;
    }

    /**
     * Creates and returns the resource bundle for this application and the given locale.
     *
     * @param locale Locale
     * @return Resource bundle for the CSM application.
     */
    private static ResourceBundle createResourceBundle(Locale locale)
    {
        // getBundle without a locale argument also resolves against the default locale. The base
        // bundle is passed first and the locale bundle second, the same order used in
        // CSETHandlingPlugin.initResources.
        ResourceBundle defaultBundle = ResourceBundle.getBundle("com.renlerex.csm.res.CSMres");
        ResourceBundle localeBundle = ResourceBundle.getBundle("com.renlerex.csm.res.CSMres", locale);
        ResourceBundle resourceBundle = new BackwardLinkedResourceBundle(defaultBundle, localeBundle);

        return resourceBundle;
    }
}
