package com.renlerex.sae.ui.res;

import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Contains all of the external string constants for the <code>com.renlerex.sae.ui</code>.
 */
@ExtensionInterface
public class Messages
{
    /**
     * The bundle is loaded once, when the class is initialised; if it cannot be found, that
     * initialisation fails and so does every later use of the class.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.renlerex.sae.ui.res.messages");

    private Messages()
    {
    }

    /**
     * Returns string from messages bundle identified by given key.
     * 
     * @param key the key of resource
     * @return the string from resource bundle
     */
    public static String getString(String key)
    {
        try
        {
            return BUNDLE.getString(key);
        }
        catch (MissingResourceException exception)
        {
            // A missing key gives back the key itself, so the UI shows the key text instead of
            // failing.
            return key;
        }
    }

    /**
     * Gets a parameterized string from the resource file identified by the given key and format it with
     * the given arguments.
     * 
     * @param key the unique resource key
     * @param args the arguments to put into the string
     * @return the string from resource file with arguments attached
     */
    public static String getString(String key, Object[] args)
    {
        try
        {
            // MessageFormat fills the placeholders {0}, {1}, ... with args in order, and a single
            // quote in the bundle text acts as an escape character.
            return MessageFormat.format(BUNDLE.getString(key), args);
        }
        catch (MissingResourceException exception)
        {
            // A missing key gives back the key unformatted, and the args are dropped.
            return key;
        }
    }

}
