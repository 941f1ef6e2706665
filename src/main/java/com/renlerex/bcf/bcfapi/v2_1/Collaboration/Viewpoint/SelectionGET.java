/*
 * Wraps a list of Component entries under the selection key, which is the body shape Jackson reads
 * or writes for a selection.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "selection"
})
public class SelectionGET {

    // Starts as an empty list, so a body without the key gives [] rather than null.
    @JsonProperty("selection")
    private List<Component> selection = new ArrayList<>();

    @JsonProperty("selection")
    public List<Component> getSelection() {
        return selection;
    }

    @JsonProperty("selection")
    public void setSelection(List<Component> selection) {
        this.selection = selection;
    }

}
