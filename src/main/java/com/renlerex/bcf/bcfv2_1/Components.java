/*
 * Groups the component parts of a view: setup hints, selection, visibility and coloring, written
 * as XML elements in that order. Visibility is the one element marked required; the other three
 * may be absent and then read back as null. Each part is held by reference through plain getters
 * and setters.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Components", propOrder = {
    "viewSetupHints",
    "selection",
    "visibility",
    "coloring"
})
public class Components {

    @XmlElement(name = "ViewSetupHints")
    protected ViewSetupHints viewSetupHints;
    @XmlElement(name = "Selection")
    protected ComponentSelection selection;
    // Required in the XML, yet the setter accepts null, so callers must set it before writing.
    @XmlElement(name = "Visibility", required = true)
    protected ComponentVisibility visibility;
    @XmlElement(name = "Coloring")
    protected ComponentColoring coloring;

    public ViewSetupHints getViewSetupHints() {
        return viewSetupHints;
    }

    public void setViewSetupHints(ViewSetupHints value) {
        this.viewSetupHints = value;
    }

    public ComponentSelection getSelection() {
        return selection;
    }

    public void setSelection(ComponentSelection value) {
        this.selection = value;
    }

    public ComponentVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(ComponentVisibility value) {
        this.visibility = value;
    }

    public ComponentColoring getColoring() {
        return coloring;
    }

    public void setColoring(ComponentColoring value) {
        this.coloring = value;
    }

}
