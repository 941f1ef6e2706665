package com.renlerex.score;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ScoreRes
{

    private static final Logger log = LoggerFactory.getLogger(ScoreRes.class);

    /**
     * Loaded once at class initialization with the default locale of that moment. Later locale
     * changes are not picked up.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle(
            "com.renlerex.score.ScoreRes", Locale.getDefault(), ScoreRes.class.getClassLoader());

    private ScoreRes()
    {
    }

    /**
     * Returns the localized string for the key, or the key itself if it is missing.
     *
     * @param key the resource key
     * @return the localized string, or the key if no resource is found
     */
    public static String getString(String key)
    {
        try
        {
            return bundle.getString(key);
        } catch (MissingResourceException e)
        {
            // A missing key is logged with its stack trace and returned as-is, so the UI shows the
            // key instead of failing.
            log.error("Missing resource: {}", key, e);
            return key;
        }
    }
}
