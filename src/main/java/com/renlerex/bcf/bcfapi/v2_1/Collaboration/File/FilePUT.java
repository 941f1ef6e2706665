/*
 * Jackson data class for one file entry sent to the API. It has the same five keys and order as
 * FileGET but no store for extra keys, so unmapped data held by a FileGET has no place here. Null
 * fields are omitted from the body.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.File;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ifc_project",
        "ifc_spatial_structure_element",
        "filename",
        "date",
        "reference"
})
public class FilePUT {

    // The IFC project value is kept as an uninterpreted string.
    @JsonProperty("ifc_project")
    private String ifcProject;
    @JsonProperty("ifc_spatial_structure_element")
    private String ifcSpatialStructureElement;
    // The lower-case "filename" key maps to the fileName property, as in FileGET.
    @JsonProperty("filename")
    private String fileName;
    // Plain text; no date format is applied or checked.
    @JsonProperty("date")
    private String date;
    @JsonProperty("reference")
    private String reference;

    @JsonProperty("ifc_project")
    public String getIfcProject() {
        return ifcProject;
    }

    @JsonProperty("ifc_project")
    public void setIfcProject(String ifcProject) {
        this.ifcProject = ifcProject;
    }

    @JsonProperty("ifc_spatial_structure_element")
    public String getIfcSpatialStructureElement() {
        return ifcSpatialStructureElement;
    }

    @JsonProperty("ifc_spatial_structure_element")
    public void setIfcSpatialStructureElement(String ifcSpatialStructureElement) {
        this.ifcSpatialStructureElement = ifcSpatialStructureElement;
    }

    @JsonProperty("filename")
    public String getFileName() {
        return fileName;
    }

    @JsonProperty("filename")
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @JsonProperty("date")
    public String getDate() {
        return date;
    }

    @JsonProperty("date")
    public void setDate(String date) {
        this.date = date;
    }

    @JsonProperty("reference")
    public String getReference() {
        return reference;
    }

    @JsonProperty("reference")
    public void setReference(String reference) {
        this.reference = reference;
    }

}
