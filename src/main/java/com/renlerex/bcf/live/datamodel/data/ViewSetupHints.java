/*
 * Three visibility hints for a view, for spaces, space boundaries and openings, all off by
 * default. Instances compare by value: equals, hashCode and toString each cover exactly these
 * three flags through the commons-lang builders. Two hint objects with the same flags are
 * therefore interchangeable as map keys or in equality checks such as Visibility's.
 */
package com.renlerex.bcf.live.datamodel.data;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ViewSetupHints
{
    private boolean spacesVisible = false;
    private boolean spaceBoundariesVisible = false;
    private boolean openingsVisible = false;

    public boolean getSpacesVisible()
    {
        return spacesVisible;
    }

    public void setSpacesVisible(boolean spacesVisible)
    {
        this.spacesVisible = spacesVisible;
    }

    public boolean getSpaceBoundariesVisible()
    {
        return spaceBoundariesVisible;
    }

    public void setSpaceBoundariesVisible(boolean spaceBoundariesVisible)
    {
        this.spaceBoundariesVisible = spaceBoundariesVisible;
    }

    public boolean getOpeningsVisible()
    {
        return openingsVisible;
    }

    public void setOpeningsVisible(boolean openingsVisible)
    {
        this.openingsVisible = openingsVisible;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this)
            .append("spacesVisible", spacesVisible)
            .append("spaceBoundariesVisible", spaceBoundariesVisible)
            .append("openingsVisible", openingsVisible)
            .toString();
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals, keeping equal objects on equal hash codes.
        return new HashCodeBuilder()
            .append(spacesVisible)
            .append(spaceBoundariesVisible)
            .append(openingsVisible)
            .toHashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        // The pattern test also rejects null and binds other for the comparison below; subclasses
        // compare by the same three flags.
        if (!(o instanceof ViewSetupHints other))
        {
            return false;
        }
        return new EqualsBuilder()
            .append(spacesVisible, other.spacesVisible)
            .append(spaceBoundariesVisible, other.spaceBoundariesVisible)
            .append(openingsVisible, other.openingsVisible)
            .isEquals();
    }
}
