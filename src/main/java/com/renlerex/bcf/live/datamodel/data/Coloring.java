/*
 * Pairs one ARGB color with the list of components it applies to, with value equality over both
 * fields.
 */
package com.renlerex.bcf.live.datamodel.data;

import com.renlerex.smc.api.visualization.ARGBColor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Coloring {

    private ARGBColor color;
    /**
     * Starts as an empty list; setComponents stores the given list itself, so later changes to
     * that list show up here.
     */
    private List<Component> components = new ArrayList<>();

    public ARGBColor getColor() {
        return color;
    }

    public void setColor(ARGBColor color) {
        this.color = color;
    }

    public List<Component> getComponents() {
        return components;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
          .append("color", color)
          .append("components", components)
          .toString();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
          .append(components)
          .append(color)
          .toHashCode();
    }

    /**
     * Equal when the colors are equal and the component lists hold equal components in the same
     * order; hashCode uses the same two fields, so equal colorings hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Coloring)) {
            return false;
        }

        Coloring coloring = (Coloring) obj;
        return new EqualsBuilder().append(components, coloring.components)
                                  .append(color, coloring.color)
                                  .isEquals();
    }
}
