/*
 * Holds an IFCRELINTERACTIONREQUIREMENTS relation: four inherited attributes plus a daily
 * interaction count, an importance rating, a location and two space programs. The nine values can
 * be set through the constructor, through one setter each, or as a positional list in
 * setAllAttributes. getAllAttributes returns them in that same order, so its result can be fed
 * back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//ENTITY IfcRelInteractionRequirements

public class IFCRELINTERACTIONREQUIREMENTS extends IFCRELCONNECTS {
    /**
     * Index 4 in the attribute list.
     */
    protected IFCCOUNTMEASURE dailyInteraction;
    /**
     * Index 5 in the attribute list.
     */
    protected IFCNORMALISEDRATIOMEASURE importanceRating;
    /**
     * Index 6; typed as the general spatial structure element.
     */
    protected IFCSPATIALSTRUCTUREELEMENT locationOfInteraction;
    /**
     * Index 7. It shares its type with relatingSpaceProgram, so a swap of these two is not caught
     * by any cast.
     */
    protected IFCSPACEPROGRAM relatedSpaceProgram;
    /**
     * Index 8 in the attribute list.
     */
    protected IFCSPACEPROGRAM relatingSpaceProgram;

    // Constructor
    public IFCRELINTERACTIONREQUIREMENTS() {
    }

    // Constructor with arguments
    public IFCRELINTERACTIONREQUIREMENTS(IFCGLOBALLYUNIQUEID aGlobalId, IFCOWNERHISTORY aOwnerHistory, IFCLABEL aName, IFCTEXT aDescription, IFCCOUNTMEASURE aDailyInteraction, IFCNORMALISEDRATIOMEASURE aImportanceRating, IFCSPATIALSTRUCTUREELEMENT aLocationOfInteraction, IFCSPACEPROGRAM aRelatedSpaceProgram, IFCSPACEPROGRAM aRelatingSpaceProgram) {
        // The argument order matches the attribute list indices 0 to 8.
        setGlobalId(aGlobalId);
        setOwnerHistory(aOwnerHistory);
        setName(aName);
        setDescription(aDescription);
        setDailyInteraction(aDailyInteraction);
        setImportanceRating(aImportanceRating);
        setLocationOfInteraction(aLocationOfInteraction);
        setRelatedSpaceProgram(aRelatedSpaceProgram);
        setRelatingSpaceProgram(aRelatingSpaceProgram);
    }

    @Override
    public void setAllAttributes(List attribs) {
        // Needs at least nine items. A shorter list throws IndexOutOfBoundsException, and a value
        // of the wrong type throws ClassCastException at its own index, leaving the attributes
        // before it already set.
        setGlobalId((IFCGLOBALLYUNIQUEID) attribs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attribs.get(1));
        setName((IFCLABEL) attribs.get(2));
        setDescription((IFCTEXT) attribs.get(3));
        setDailyInteraction((IFCCOUNTMEASURE) attribs.get(4));
        setImportanceRating((IFCNORMALISEDRATIOMEASURE) attribs.get(5));
        setLocationOfInteraction((IFCSPATIALSTRUCTUREELEMENT) attribs.get(6));
        setRelatedSpaceProgram((IFCSPACEPROGRAM) attribs.get(7));
        setRelatingSpaceProgram((IFCSPACEPROGRAM) attribs.get(8));
    }

    @Override
    public List getAllAttributes() {
        // Builds a fresh ArrayList on each call, so adding to or removing from it leaves this
        // object unchanged; the values themselves are shared.
        List attribs = new ArrayList();
        attribs.add(getGlobalId());
        attribs.add(getOwnerHistory());
        attribs.add(getName());
        attribs.add(getDescription());
        attribs.add(getDailyInteraction());
        attribs.add(getImportanceRating());
        attribs.add(getLocationOfInteraction());
        attribs.add(getRelatedSpaceProgram());
        attribs.add(getRelatingSpaceProgram());
        return attribs;
    }

    // Set DailyInteraction
    public void setDailyInteraction(IFCCOUNTMEASURE pVal) {
        dailyInteraction = pVal;
    }

    // Get DailyInteraction
    public IFCCOUNTMEASURE getDailyInteraction() {
        return dailyInteraction;
    }

    // Set ImportanceRating
    public void setImportanceRating(IFCNORMALISEDRATIOMEASURE pVal) {
        importanceRating = pVal;
    }

    // Get ImportanceRating
    public IFCNORMALISEDRATIOMEASURE getImportanceRating() {
        return importanceRating;
    }

    // Set LocationOfInteraction
    public void setLocationOfInteraction(IFCSPATIALSTRUCTUREELEMENT pVal) {
        locationOfInteraction = pVal;
    }

    // Get LocationOfInteraction
    public IFCSPATIALSTRUCTUREELEMENT getLocationOfInteraction() {
        return locationOfInteraction;
    }

    // Set RelatedSpaceProgram
    public void setRelatedSpaceProgram(IFCSPACEPROGRAM pVal) {
        relatedSpaceProgram = pVal;
    }

    // Get RelatedSpaceProgram
    public IFCSPACEPROGRAM getRelatedSpaceProgram() {
        return relatedSpaceProgram;
    }

    // Set RelatingSpaceProgram
    public void setRelatingSpaceProgram(IFCSPACEPROGRAM pVal) {
        // Stores the reference as given, including null.
        relatingSpaceProgram = pVal;
    }

    // Get RelatingSpaceProgram
    public IFCSPACEPROGRAM getRelatingSpaceProgram() {
        return relatingSpaceProgram;
    }

}
