package com.renlerex.sae.ui.upsell;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.util.BrowserLauncher;

import java.io.IOException;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for generating upsell-related URLs.
 */
public final class UpsellUrls
{
    private static final Logger log = LoggerFactory.getLogger(UpsellUrls.class);

    private UpsellUrls()
    {
        // Private constructor to prevent instantiation
    }

    /**
     * Checks if upgrade prompts and upsell content should be shown to the user.
     * <p>
     * It checks the license requirement for upsell enablement.
     *
     * @return true if upsell should be hidden, false otherwise
     */
    public static boolean shouldHideUpgradePrompts()
    {
        // Prompts are hidden whenever the UPSELL license requirement is not satisfied.
        return !LicenseRequirement.UPSELL.isSatisfied();
    }

    /**
     * Returns the URL to open.
     *
     * @return the upsell page URL with tier and language parameters
     */
    public static String getUrl()
    {
        // The language comes from the JVM default locale, for example "en".
        final String language = Locale.getDefault().getLanguage();
        return "https://www.vendor.example/desktop-upsell?tier=" + getTier() + "&language=" + language;
    }

    /**
     * Opens the upsell page in the default web browser.
     * <p>
     * I/O failures during browser opening are logged.
     */
    public static void openInBrowser()
    {
        String url = getUrl();
        try
        {
            BrowserLauncher.openURL(url);
        }
        catch (IOException e)
        {
            // An I/O failure is only logged together with the URL; the caller is not told about
            // it. Anything else reaches the caller.
            log.error("Failed to open upsell URL: {}", url, e);
        }
    }

    /**
     * Derives the tier name from the license's product field.
     * Defaults to "office" when the license has no product value.
     *
     * @return the tier name in lowercase
     */
    private static String getTier()
    {
        final String product = Session.getLicense().getProduct();
        if (product == null)
        {
            // A license without a product value falls back to "office".
            return "office";
        }
        return product.toLowerCase(Locale.getDefault());
    }
}
