/*
 * Jackson-mapped component visibility: a default flag, a list of components that are exceptions to
 * it, and optional view setup hints, written in that order.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "default_visibility",
        "exceptions",
        "view_setup_hints"
})
public class Visibility {

    // A boxed Boolean: null leaves default_visibility out of the JSON. The class applies no rule
    // tying this flag to the exceptions list.
    @JsonProperty("default_visibility")
    private Boolean defaultVisibility;
    // Starts as an empty list, so it is written as [] when no exceptions were added; a null set
    // through the setter omits the key.
    @JsonProperty("exceptions")
    private List<Component> exceptions = new ArrayList<>();
    @JsonProperty("view_setup_hints")
    private ViewSetupHints viewSetupHints;

    @JsonProperty("default_visibility")
    public Boolean getDefaultVisibility() {
        return defaultVisibility;
    }

    @JsonProperty("default_visibility")
    public void setDefaultVisibility(Boolean defaultVisibility) {
        this.defaultVisibility = defaultVisibility;
    }

    @JsonProperty("exceptions")
    public List<Component> getExceptions() {
        return exceptions;
    }

    @JsonProperty("exceptions")
    public void setExceptions(List<Component> exceptions) {
        this.exceptions = exceptions;
    }

    @JsonProperty("view_setup_hints")
    public ViewSetupHints getViewSetupHints() {
        return viewSetupHints;
    }

    @JsonProperty("view_setup_hints")
    public void setViewSetupHints(ViewSetupHints viewSetupHints) {
        this.viewSetupHints = viewSetupHints;
    }

}
