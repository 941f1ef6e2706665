/*
 * Jackson-mapped set of three visibility flags for spaces, space boundaries and openings, written
 * in that order.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "spaces_visible",
        "space_boundaries_visible",
        "openings_visible"
})
public class ViewSetupHints {

    // Each flag is a boxed Boolean with three states. True and false are written; null means unset
    // and, under NON_NULL, is left out of the JSON entirely. A caller testing it with if
    // (getSpacesVisible()) gets a NullPointerException when it is null.
    @JsonProperty("spaces_visible")
    private Boolean spacesVisible;
    @JsonProperty("space_boundaries_visible")
    private Boolean spaceBoundariesVisible;
    @JsonProperty("openings_visible")
    private Boolean openingsVisible;

    @JsonProperty("spaces_visible")
    public Boolean getSpacesVisible() {
        return spacesVisible;
    }

    @JsonProperty("spaces_visible")
    public void setSpacesVisible(Boolean spacesVisible) {
        this.spacesVisible = spacesVisible;
    }

    @JsonProperty("space_boundaries_visible")
    public Boolean getSpaceBoundariesVisible() {
        return spaceBoundariesVisible;
    }

    @JsonProperty("space_boundaries_visible")
    public void setSpaceBoundariesVisible(Boolean spaceBoundariesVisible) {
        this.spaceBoundariesVisible = spaceBoundariesVisible;
    }

    @JsonProperty("openings_visible")
    public Boolean getOpeningsVisible() {
        return openingsVisible;
    }

    @JsonProperty("openings_visible")
    public void setOpeningsVisible(Boolean openingsVisible) {
        this.openingsVisible = openingsVisible;
    }

}
