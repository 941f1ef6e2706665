/*
 * Pairs one file description with a list of display information items for JSON binding through
 * Jackson.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.File;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "display_information",
        "file"
})
public class ProjectFileInformation {

    // Starts as an empty list, so NON_NULL still writes it as an empty array unless a caller sets
    // it to null; the getter hands out this same list, so adding to it changes this object.
    @JsonProperty("display_information")
    private List<DisplayInformation> displayInformation = new ArrayList<>();
    @JsonProperty("file")
    private FileGET file;

    @JsonProperty("display_information")
    public List<DisplayInformation> getDisplayInformation() {
        return displayInformation;
    }

    @JsonProperty("display_information")
    public void setDisplayInformation(List<DisplayInformation> displayInformation) {
        this.displayInformation = displayInformation;
    }

    @JsonProperty("file")
    public FileGET getFile() {
        return file;
    }

    @JsonProperty("file")
    public void setFile(FileGET file) {
        this.file = file;
    }

}
