/*
 * Stores a tiling pattern, a vector of tile shapes and a scale, and converts them to and from
 * positional lists ordered pattern, tiles, scale. getAllAttributes adds the inherited layer
 * assignments and styled-by item for five entries, while setAllAttributes reads only the first
 * three.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/** Implementation of IFCFILLAREASTYLETILES defined in IFC2x */
public class IFCFILLAREASTYLETILES extends IFCGEOMETRICREPRESENTATIONITEM implements
    IFCFILLSTYLESELECT
{
    protected IFCONEDIRECTIONREPEATFACTOR tilingPattern;

    /**
     * Starts as an empty vector, so a default-built object reports tiles as empty rather than
     * null. setTiles and the constructor replace it, null included.
     */
    protected IFCFILLAREASTYLETILESHAPESELECT_VECTOR tiles = new IFCFILLAREASTYLETILESHAPESELECT_VECTOR();

    protected IFCPOSITIVERATIOMEASURE tilingScale;

    /** Creates a new instance of IFCFILLAREASTYLETILES */
    public IFCFILLAREASTYLETILES()
    {
        ;
    }

    public IFCFILLAREASTYLETILES(IFCONEDIRECTIONREPEATFACTOR tilingPattern,
        IFCFILLAREASTYLETILESHAPESELECT_VECTOR tiles, IFCPOSITIVERATIOMEASURE tilingScale)
    {
        setTilingPattern(tilingPattern);
        setTiles(tiles);
        setTilingScale(tilingScale);
    }

    public void setAllAttributes(List attributes)
    {
        // A list of fewer than three entries throws IndexOutOfBoundsException. A mistyped entry
        // throws ClassCastException after the earlier setters have already run, so those
        // attributes keep their new values.
        setTilingPattern((IFCONEDIRECTIONREPEATFACTOR) attributes.get(0));
        setTiles((IFCFILLAREASTYLETILESHAPESELECT_VECTOR) attributes.get(1));
        setTilingScale((IFCPOSITIVERATIOMEASURE) attributes.get(2));
    }

    public List getAllAttributes()
    {
        List attributes = new ArrayList();

        attributes.add(getTilingPattern());
        attributes.add(getTiles());
        attributes.add(getTilingScale());
        // Indices 3 and 4 hold the inherited inverse values and are ignored by setAllAttributes.
        attributes.add(getLayerAssignments());
        attributes.add(getStyledByItem());

        return attributes;
    }

    public void setTilingPattern(IFCONEDIRECTIONREPEATFACTOR tilingPattern)
    {
        this.tilingPattern = tilingPattern;
    }

    public IFCONEDIRECTIONREPEATFACTOR getTilingPattern()
    {
        return tilingPattern;
    }

    public void setTiles(IFCFILLAREASTYLETILESHAPESELECT_VECTOR tiles)
    {
        this.tiles = tiles;
    }

    public IFCFILLAREASTYLETILESHAPESELECT_VECTOR getTiles()
    {
        return tiles;
    }

    public void setTilingScale(IFCPOSITIVERATIOMEASURE tilingScale)
    {
        this.tilingScale = tilingScale;
    }

    public IFCPOSITIVERATIOMEASURE getTilingScale()
    {
        return tilingScale;
    }
}
