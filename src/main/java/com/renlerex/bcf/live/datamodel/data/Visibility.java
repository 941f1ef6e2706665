/*
 * Component visibility for a viewpoint: a default state, the components that are exceptions to it,
 * and optional view setup hints. equals and hashCode compare all three by value through the
 * commons-lang builders. Two instances therefore match when their flags, hints and exception lists
 * are equal.
 */
package com.renlerex.bcf.live.datamodel.data;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Visibility
{
    private boolean defaultVisibility = false;
    /**
     * Starts as an empty list; getExceptions returns and setExceptions stores the caller's list
     * itself, without copying.
     */
    private List<Component> exceptions = new ArrayList<>();

    /**
     * Null until set; equals and hashCode accept a null value here.
     */
    private ViewSetupHints viewSetupHints;

    public boolean getDefaultVisibility()
    {
        return defaultVisibility;
    }

    public void setDefaultVisibility(boolean defaultVisibility)
    {
        this.defaultVisibility = defaultVisibility;
    }

    public List<Component> getExceptions()
    {
        return exceptions;
    }

    public void setExceptions(List<Component> exceptions)
    {
        this.exceptions = exceptions;
    }

    public ViewSetupHints getViewSetupHints()
    {
        return viewSetupHints;
    }

    public void setViewSetupHints(ViewSetupHints viewSetupHints)
    {
        this.viewSetupHints = viewSetupHints;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this)
            .append("defaultVisibility", defaultVisibility)
            .append("exceptions", exceptions)
            .append("viewSetupHints", viewSetupHints)
            .toString();
    }

    @Override
    public int hashCode()
    {
        // Must list the same fields as equals so equal instances share a hash code.
        return new HashCodeBuilder()
            .append(viewSetupHints)
            .append(defaultVisibility)
            .append(exceptions)
            .toHashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof Visibility other))
        {
            return false;
        }
        return new EqualsBuilder()
            .append(viewSetupHints, other.viewSetupHints)
            .append(defaultVisibility, other.defaultVisibility)
            .append(exceptions, other.exceptions)
            .isEquals();
    }
}
