/*
 * Wraps a list of Coloring groups under a single coloring key, as Jackson reads and writes it.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "coloring"
})
public class ColoringGET {

    // Never null unless set so; a response without this key leaves it empty rather than null.
    @JsonProperty("coloring")
    private List<Coloring> coloring = new ArrayList<>();

    @JsonProperty("coloring")
    public List<Coloring> getColoring() {
        return coloring;
    }

    @JsonProperty("coloring")
    public void setColoring(List<Coloring> coloring) {
        this.coloring = coloring;
    }

}
