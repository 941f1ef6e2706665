/*
 * Groups the component-level state of a viewpoint: a selection list of Component, a list of
 * Coloring entries and one Visibility object, each serialized by Jackson under its own key.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "selection",
        "coloring",
        "visibility"
})
public class Components {

    // Both lists start empty and so are always serialized, as [] if nothing was added. Visibility
    // stays null, and is omitted, until it is set.
    @JsonProperty("selection")
    private List<Component> selection = new ArrayList<>();
    @JsonProperty("coloring")
    private List<Coloring> coloring = new ArrayList<>();
    @JsonProperty("visibility")
    private Visibility visibility;

    @JsonProperty("selection")
    public List<Component> getSelection() {
        return selection;
    }

    @JsonProperty("selection")
    public void setSelection(List<Component> selection) {
        this.selection = selection;
    }

    // Returns the live list, so entries added to it are included when the object is serialized.
    @JsonProperty("coloring")
    public List<Coloring> getColoring() {
        return coloring;
    }

    @JsonProperty("coloring")
    public void setColoring(List<Coloring> coloring) {
        this.coloring = coloring;
    }

    @JsonProperty("visibility")
    public Visibility getVisibility() {
        return visibility;
    }

    @JsonProperty("visibility")
    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }

}
