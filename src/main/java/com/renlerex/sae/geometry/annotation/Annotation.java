/*
 * Holds a list of AnnotationLines that Jackson reads and writes under the "lines" property,
 * leaving out null fields and ignoring unknown properties.
 */
package com.renlerex.sae.geometry.annotation;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** Represents annotation lines.
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties( ignoreUnknown = true )
public class Annotation {

    // List of all constructed lines
    private List<AnnotationLines> lines = new ArrayList<>();

    /* Constructor for Jackson - do not remove the annotations
     */
    @JsonCreator
    public Annotation(
        @JsonProperty("lines") final List<AnnotationLines> lines) {
        // A missing or null "lines" property becomes an empty list here, but setLines stores null
        // as given.
        this.lines = lines != null ? lines : new ArrayList<AnnotationLines>();
    }

    /**
     * Keeps the field initializer's empty list.
     */
    public Annotation() {

    }

    @JsonProperty("lines")
    public List<AnnotationLines> getLines() {

        // Returns the stored list itself, so changes by callers alter this annotation.
        return lines;
    }


    @JsonProperty("lines")
    public void setLines(final List<AnnotationLines> lines) {

        this.lines = lines;
    }

}
