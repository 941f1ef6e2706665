/*
 * Models an image texture by adding a URI reference to the inherited surface texture attributes.
 * setAllAttributes reads six explicit attributes by position. getAllAttributes returns those six
 * in the same order, then two inverse values, so both layouts must stay aligned.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCIMAGETEXTURE
    extends IFCSURFACETEXTURE
{

    /**
     * Read and written only through getURLReference and setURLReference, which the positional
     * methods also use at index 5.
     */
    protected IFCURIREFERENCE uRLReference;

    public IFCIMAGETEXTURE()
    {
    }

    /**
     * Calls the setters in the order of positions 0 to 5 of setAllAttributes. The list argument is
     * stored through setParameter.
     */
    public IFCIMAGETEXTURE(IFCBOOLEAN repeatS,
                           IFCBOOLEAN repeatT,
                           IFCIDENTIFIER mode,
                           IFCCARTESIANTRANSFORMATIONOPERATOR2D textureTransform,
                           List<IFCIDENTIFIER> parameter,
                           IFCURIREFERENCE urlReference)
    {
        setRepeatS(repeatS);
        setRepeatT(repeatT);
        setMode(mode);
        setTextureTransform(textureTransform);
        setParameter(parameter);
        setURLReference(urlReference);
    }
  
    /**
     * Needs at least six elements. The cast at index 4 checks only for a List, so wrong element
     * types surface later. A missing element throws IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List list)
    {
        setRepeatS((IFCBOOLEAN)list.get(0));
        setRepeatT((IFCBOOLEAN)list.get(1));
        setMode((IFCIDENTIFIER)list.get(2));
        setTextureTransform((IFCCARTESIANTRANSFORMATIONOPERATOR2D)list.get(3));
        setParameter((List<IFCIDENTIFIER>)list.get(4));
        setURLReference((IFCURIREFERENCE)list.get(5));
    }
    
    /**
     * Returns a new eight-entry list: explicit attributes at indices 0 to 5, then the two inverse
     * values at 6 and 7, which setAllAttributes does not read.
     */
    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add(getRepeatS());
        list.add(getRepeatT());
        list.add(getMode());
        list.add(getTextureTransform());
        list.add(getParameter());
        list.add(getURLReference());
        list.add(getIsMappedBy());
        list.add(getUsedInStyles());
        return list;
    }
    
    /**
     * Assigns without checks, so null is stored as given.
     */
    public void setURLReference(IFCURIREFERENCE uRLReference)
    {
        this.uRLReference=uRLReference;
    }
    
    public IFCURIREFERENCE getURLReference()
    {
        return uRLReference;
    }

}
