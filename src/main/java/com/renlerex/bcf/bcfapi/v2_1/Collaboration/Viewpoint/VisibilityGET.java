/*
 * Jackson-mapped wrapper that nests a Visibility under the single key visibility, so the body
 * reads {"visibility": {...}}; a null Visibility gives an empty object.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "visibility"
})
public class VisibilityGET {

    @JsonProperty("visibility")
    private Visibility visibility;

    @JsonProperty("visibility")
    public Visibility getVisibility() {
        return visibility;
    }

    @JsonProperty("visibility")
    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }

}
