/*
 * Holds the attributes of a surface texture entity as typed fields and moves them in and out
 * through two positional lists. setAllAttributes fills repeatS, repeatT, mode, textureTransform
 * and parameter from indices 0 to 4. getAllAttributes returns those five, then the isMappedBy and
 * usedInStyles lists, which only their own setters fill. The three list fields start as null, and
 * their getters turn null into an empty list, so getAllAttributes never adds a null list entry.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSURFACETEXTURE extends IFCPRESENTATIONITEM
{
    protected List<IFCIDENTIFIER> parameter = null;
    protected List<IFCTEXTURECOORDINATE> isMappedBy = null;
    protected List<IFCSURFACESTYLEWITHTEXTURES> usedInStyles = null;

    protected IFCBOOLEAN repeatS;
    protected IFCBOOLEAN repeatT;
    protected IFCIDENTIFIER mode;
    protected IFCCARTESIANTRANSFORMATIONOPERATOR2D textureTransform;

    public IFCSURFACETEXTURE()
    {
    }

    /**
     * Constructor
     * @param repeatS
     * @param repeatT
     * @param mode
     * @param textureTransform
     * @param parameter
     */
    public IFCSURFACETEXTURE(
        IFCBOOLEAN repeatS,
        IFCBOOLEAN repeatT,
        IFCIDENTIFIER mode,
        IFCCARTESIANTRANSFORMATIONOPERATOR2D textureTransform,
        List<IFCIDENTIFIER> parameter)
    {
        setRepeatS(repeatS);
        setRepeatT(repeatT);
        setMode(mode);
        setTextureTransform(textureTransform);
        setParameter(parameter);
    }


    @Override
    public void setAllAttributes(List p_params)
    {
        // Each cast throws ClassCastException if the element at that index has another type, and a
        // list shorter than five entries throws IndexOutOfBoundsException after the earlier
        // setters have already run; a null element is stored as null.
        setRepeatS((IFCBOOLEAN)p_params.get(0));		// IFCBOOLEAN
        setRepeatT((IFCBOOLEAN)p_params.get(1));		// IFCBOOLEAN
        setMode((IFCIDENTIFIER)p_params.get(2));		// IFCIDENTIFIER
        setTextureTransform((IFCCARTESIANTRANSFORMATIONOPERATOR2D)p_params.get(3));		// IFCCARTESIANTRANSFORMATIONOPERATOR2D
        // This generic cast is unchecked, so a list holding other element types is accepted here
        // and fails only when an element is later read as IFCIDENTIFIER.
        setParameter((List<IFCIDENTIFIER>)p_params.get(4));
    }
    @Override
    public List getAllAttributes()
    {
        // Seven entries, with isMappedBy at index 5 and usedInStyles at index 6; passing this list
        // back to setAllAttributes restores the first five fields and ignores the last two.
        List returnList = new ArrayList();
        returnList.add(getRepeatS());		// IFCBOOLEAN
        returnList.add(getRepeatT());		// IFCBOOLEAN
        returnList.add(getMode());		// IFCIDENTIFIER
        returnList.add(getTextureTransform());		// IFCCARTESIANTRANSFORMATIONOPERATOR2D
        returnList.add(getParameter());
        returnList.add(getIsMappedBy());
        returnList.add(getUsedInStyles());
        return returnList;
    }

    public void setRepeatS(IFCBOOLEAN val) {this.repeatS = val;}
    public IFCBOOLEAN getRepeatS() {return repeatS;}
    public void setRepeatT(IFCBOOLEAN val) {this.repeatT = val;}
    public IFCBOOLEAN getRepeatT() {return repeatT;}
    public void setMode(IFCIDENTIFIER val) {this.mode = val;}
    public IFCIDENTIFIER getMode() {return mode;}
    public void setTextureTransform(IFCCARTESIANTRANSFORMATIONOPERATOR2D val) {this.textureTransform = val;}
    public IFCCARTESIANTRANSFORMATIONOPERATOR2D getTextureTransform() {return textureTransform;}

    public void setParameter(List<IFCIDENTIFIER> val) {this.parameter = val;}
    public List<IFCIDENTIFIER> getParameter()
    {
        if (parameter == null)
        {
            // Collections.emptyList() is immutable, so adding to the result throws
            // UnsupportedOperationException; a caller that wants to add items must pass its own
            // list to setParameter. Once the field is set, that same list object is returned, so
            // changes to it show in this object.
            return Collections.emptyList();
        }
        return parameter;
    }

    public void setIsMappedBy(List<IFCTEXTURECOORDINATE> val) {this.isMappedBy = val;}
    public List<IFCTEXTURECOORDINATE> getIsMappedBy()
    {
        if (isMappedBy == null)
        {
            return Collections.emptyList();
        }
        return isMappedBy;
    }

    public void setUsedInStyles(List<IFCSURFACESTYLEWITHTEXTURES> val) {this.usedInStyles = val;}
    public List<IFCSURFACESTYLEWITHTEXTURES> getUsedInStyles()
    {
        if (usedInStyles == null)
        {
            return Collections.emptyList();
        }
        return usedInStyles;
    }


}
