/*
 * Groups a list of components under one color string, bound to JSON through Jackson.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "color",
        "components"
})
public class Coloring {

    // The color text is stored as given; its format is not parsed or validated here.
    @JsonProperty("color")
    private String color;
    // Empty by default, so a Coloring with no components still writes components as an empty
    // array.
    @JsonProperty("components")
    private List<Component> components = new ArrayList<>();

    @JsonProperty("color")
    public String getColor() {
        return color;
    }

    @JsonProperty("color")
    public void setColor(String color) {
        this.color = color;
    }

    @JsonProperty("components")
    public List<Component> getComponents() {
        return components;
    }

    @JsonProperty("components")
    public void setComponents(List<Component> components) {
        this.components = components;
    }

}
