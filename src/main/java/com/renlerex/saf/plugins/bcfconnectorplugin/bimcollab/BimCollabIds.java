/*
 * Static helpers that turn BIMcollab ids into the form slides use and pull a number out of an
 * error message.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.bimcollab;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the identifiers and error codes that the BIMcollab library hands out.
 */
final class BimCollabIds
{
    private static final Pattern ERROR_CODE = Pattern.compile("\\d+");

    private BimCollabIds()
    {
    }

    /**
     * @return the id in the form of a slide GUID: a UUID in lower case with hyphens, other ids as they are
     */
    static String toGuid(String id)
    {
        try {
            // UUID.toString always gives lower case with hyphens, so ids that differ only in case
            // or surrounding spaces come out equal.
            return UUID.fromString(id.trim()).toString();
        } catch (IllegalArgumentException e) {
            // Ids that are not UUIDs are lower-cased with Locale.ROOT, so the result does not
            // depend on the user's locale.
            return id.trim().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * @return the first number of the error message, -1 if there is none
     */
    static int getErrorCode(Throwable throwable)
    {
        String message = throwable.getMessage();
        Matcher matcher = ERROR_CODE.matcher(message == null ? "" : message);
        // Takes the first run of digits: "code 17 at step 3" gives 17. A run too long for an int
        // makes parseInt throw NumberFormatException.
        return matcher.find() ? Integer.parseInt(matcher.group()) : -1;
    }
}
