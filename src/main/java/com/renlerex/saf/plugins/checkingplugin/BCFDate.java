package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * A date format corresponding to the ISO8601 date format
 */
@ExtensionInterface
public class BCFDate {
    
    /**
     * The "Z" pattern gives an offset without a colon, such as +0200. SimpleDateFormat is not
     * thread-safe, which is why getDateString is synchronized.
     */
    private static final SimpleDateFormat dateFormat =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    
    /**
     * Stays null if the factory cannot be created; parsing then falls back to the current time.
     */
    private static DatatypeFactory datatypeFactory;
    
    static {
        try {
            datatypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException exception) {
            datatypeFactory = null;
            exception.printStackTrace();
        }
    }

    
    public static Date parseIso8601Date(String date) {
        // Adds the colon that the XML date parser expects in the offset, e.g.
        // "2014-08-27T11:52:00.000+0200" becomes "...+02:00". Strings ending in "Z" or already
        // colon-separated are left alone.
        if (!date.endsWith("Z") && date.lastIndexOf(":") != date.length() - 3) {
            date = new StringBuilder(date).insert(date.length() - 2, ':').toString();
        }
        if (datatypeFactory != null) {
            return datatypeFactory.newXMLGregorianCalendar(date)
                                  .toGregorianCalendar().getTime();
        }
        return new Date(); // as a fail protection
    }

    /**
     * Returns the date as ISO8601 formatted string.
     *
     * @param date the date to format.
     * @return The date as ISO8601 formatted string, or an empty string for null.
     */
    public static synchronized String getDateString(Date date) {
        if (date == null) {
            return "";
        }
        String tmpDateString = dateFormat.format(date);
        // Needs to insert a ':' into the timezone offset, the result should look like: 2014-08-27T11:52:00.000+02:00
        return new StringBuilder(tmpDateString).insert(tmpDateString.length() - 2, ':').toString();
    }
    
    /**
     * Returns null when the text does not match "yyyy-MM-dd HH:mm:ss". A new formatter is made per
     * call, so no locking is needed.
     */
    public static Date parseIfcDate(String date) {
        Date result = null;
        try {
            result = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss").parse(date);
        } catch (ParseException e) { }
        return result;
    }
}
