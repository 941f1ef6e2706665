/*
 * Holds a literal, its placement and its path as a geometric representation item, and maps these
 * three attributes to and from an ordered list in one fixed order.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCTEXTLITERAL extends IFCGEOMETRICREPRESENTATIONITEM
{
    /**
     * All three fields stay null after the no-argument constructor until their setters run.
     */
    protected IFCPRESENTABLETEXT      literal;
    protected IFCAXIS2PLACEMENT       placement;
    protected IFCTEXTPATH             path;

    public IFCTEXTLITERAL()
    {
    }

    public IFCTEXTLITERAL(IFCPRESENTABLETEXT _literal, IFCAXIS2PLACEMENT _placement,
            IFCTEXTPATH _path)
    {
        setLiteral(_literal);
        setPlacement(_placement);
        setPath(_path);
    }

    @Override
    public void setAllAttributes(java.util.List _attributes)
    {
        // Reads positions 0 to 2. A shorter list throws IndexOutOfBoundsException and a wrongly
        // typed entry throws ClassCastException.
        setLiteral((IFCPRESENTABLETEXT) _attributes.get(0));
        setPlacement((IFCAXIS2PLACEMENT) _attributes.get(1));
        setPath((IFCTEXTPATH) _attributes.get(2));
    }

    @Override
    public java.util.List getAllAttributes()
    {
        java.util.List attributes = new java.util.ArrayList();
        attributes.add(getLiteral());
        attributes.add(getPlacement());
        attributes.add(getPath());
        // Entries 3 and 4 are inherited relation values that setAllAttributes does not read back.
        attributes.add(getLayerAssignments());
        attributes.add(getStyledByItem());
        return attributes;
    }

    public void setLiteral(IFCPRESENTABLETEXT _literal)
    {
        literal = _literal;
    }

    public IFCPRESENTABLETEXT getLiteral()
    {
        return literal;
    }

    public void setPlacement(IFCAXIS2PLACEMENT _placement)
    {
        placement = _placement;
    }

    public IFCAXIS2PLACEMENT getPlacement()
    {
        return placement;
    }

    public void setPath(IFCTEXTPATH _path)
    {
        path = _path;
    }

    public IFCTEXTPATH getPath()
    {
        return path;
    }
}
