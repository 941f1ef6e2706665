/*
 * Groups a selection list of components, a list of colorings and a visibility setting, with value
 * equality over all three.
 */
package com.renlerex.bcf.live.datamodel.data;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Components {

    /**
     * selection and coloring start as empty lists and visibility starts null; the setters store
     * the given objects themselves rather than copies.
     */
    private List<Component> selection = new ArrayList<>();
    private List<Coloring> coloring = new ArrayList<>();
    private Visibility visibility;

    public List<Component> getSelection() {
        return selection;
    }

    public void setSelection(List<Component> selection) {
        this.selection = selection;
    }

    public List<Coloring> getColoring() {
        return coloring;
    }

    public void setColoring(List<Coloring> coloring) {
        this.coloring = coloring;
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
          .append("selection", selection)
          .append("coloring", coloring)
          .append("visibility", visibility)
          .toString();
    }

    /**
     * Uses the same three fields as equals; list order matters, so the same components in another
     * order give a different result.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
          .append(coloring)
          .append(selection)
          .append(visibility)
          .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Components)) {
            return false;
        }

        Components components = (Components) obj;
        // visibility is compared through Visibility's own equals, and two null visibilities count
        // as equal.
        return new EqualsBuilder().append(coloring, components.coloring)
                                  .append(selection, components.selection)
                                  .append(visibility, components.visibility)
                                  .isEquals();
    }
}
