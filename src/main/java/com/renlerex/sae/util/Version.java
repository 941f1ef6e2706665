/*
 * Holds a version number and a date, and lets them move forward together. A new Version starts at
 * number 1 with the current time. incrementVersion raises the number and stamps the time again.
 * equals and hashCode both use the number and the date, so two Versions match only when both
 * fields match. toString shows the date in the date format that UnitSettingProxy supplies.
 */
package com.renlerex.sae.util;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sai.pmi.IVersion;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.Date;

@ExtensionInterface
public class Version implements IVersion, Serializable
{
    private static final long serialVersionUID = 3414887466057017761L;

    private Date date;
    private int versionNumber = 1;

    /**
     * Sets the version number
     */
    public void setVersionNumber(int versionNumber)
    {
        this.versionNumber = versionNumber;
    }

    /**
     * Gets the version numver
     */
    @Override
    public int getVersionNumber()
    {
        return versionNumber;
    }

    /**
     * Sets the date
     */
    public void setDate(Date date)
    {
        this.date = date;
    }

    /**
     * Gets the date
     */
    @Override
    public Date getDate()
    {
        return date;
    }

    /**
     * Constructor
     */
    public Version()
    {
        date = new Date(System.currentTimeMillis());
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A null date adds 0 here, which matches the null handling in equals.
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime * result + versionNumber;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so a subclass instance never equals a plain Version.
        if (getClass() != obj.getClass())
            return false;
        Version other = (Version) obj;
        if (date == null)
        {
            if (other.date != null)
                return false;
        }
        else if (!date.equals(other.date))
            return false;
        if (versionNumber != other.versionNumber)
            return false;
        return true;
    }

    /**
     * Copy constructor
     */
    public Version(Version version)
    {
        this.versionNumber = version.versionNumber;
        // The copy shares the same Date object as the source rather than a new one.
        this.date = version.date;
    }

    /**
     * Gets a String representation
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        String version = UnitSettingProxy.get().getDateFormat().format(date);
        // For number 3 this gives "3 (" plus the formatted date plus ")".
        sb.append(getVersionNumber()).append(" (").append(version).append(")");
        return sb.toString();
    }

    @Override
    public void incrementVersion()
    {
        versionNumber++;
        // The date is set again on every increment, so it records the time of the latest
        // increment.
        date = new Date(System.currentTimeMillis());
    }
}
