/*
 * Converts between java.util.Date and the XMLGregorianCalendar values of the BCF XML bindings,
 * using one DatatypeFactory per instance. Writing drops fractional seconds. Reading can treat
 * dates that lack a time zone as UTC; the setter switches this on and affects later conversions.
 */
package com.renlerex.bcf;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Converts dates between the data model (java.util.Date) and the xs:dateTime values of the BCF XML bindings.
 */
public class BCFDate {

    private final DatatypeFactory datatypeFactory;

    /**
     * When set, an xs:dateTime read without a time zone is taken as UTC instead of the local time zone.
     */
    private boolean convertNonTimeZoneDatesToUtc = false;

    public BCFDate() {
        try {
            datatypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            // A missing datatype implementation surfaces as an unchecked IllegalStateException, so
            // the constructor declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    public void setConvertNonTimeZoneDatesToUtc(boolean convertNonTimeZoneDatesToUtc) {
        this.convertNonTimeZoneDatesToUtc = convertNonTimeZoneDatesToUtc;
    }

    /**
     * @return the date in the default time zone, without fractional seconds; null for null.
     */
    public XMLGregorianCalendar dateToXMLGregorianCalendar(Date date) {
        if (date == null) {
            return null;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        XMLGregorianCalendar result = datatypeFactory.newXMLGregorianCalendar(calendar);
        // Truncates rather than rounds: 10:15:30.750 is written as 10:15:30.
        result.setFractionalSecond(null);
        return result;
    }

    public Date XMLGregorianCalendarToDate(XMLGregorianCalendar calendar) {
        if (calendar == null) {
            return null;
        }
        if (convertNonTimeZoneDatesToUtc && calendar.getTimezone() == DatatypeConstants.FIELD_UNDEFINED) {
            // Cloned so that setting the zone does not change the caller's calendar object.
            calendar = (XMLGregorianCalendar) calendar.clone();
            // The offset is in minutes, so 0 means UTC. Without this step, toGregorianCalendar
            // uses the JVM default zone for an undefined one.
            calendar.setTimezone(0);
        }
        return calendar.toGregorianCalendar().getTime();
    }
}
