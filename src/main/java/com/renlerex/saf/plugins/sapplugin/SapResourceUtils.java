package com.renlerex.saf.plugins.sapplugin;

import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObject;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisVersionLabel;

import java.util.regex.Pattern;

public final class SapResourceUtils
{

    /**
     * Matches any character reserved in file names, tab, newline, carriage return, NUL or form
     * feed, or any occurrence of "..".
     */
    private static final Pattern INVALID_NAME_PATTERN =
        Pattern.compile("[<>:\"/\\\\|?*\n\r\t\0\f]|\\.\\.");

    private SapResourceUtils()
    {
        // Static class
    }

    /**
     * Checks a name for invalid characters.
     *
     * @param name input String
     * @return Returns true if it is not valid
     */
    public static boolean isInvalidItemName(String name)
    {
        // A valid name has 1 to 255 characters, no reserved characters and no "..".
        int length = name.length();
        // The length is counted in UTF-16 chars. A null name throws NullPointerException.
        return length < 1
            || length > 255
            || INVALID_NAME_PATTERN.matcher(name).find();
    }

    /**
     * Returns null when the object has no version label.
     */
    public static String getVersion(CmisObject resourceObject)
    {
        CmisVersionLabel versionLabel = resourceObject.getProperties().getCmisversionLabel();
        return versionLabel != null ? versionLabel.getValue() : null;
    }
}
