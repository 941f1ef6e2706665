/*
 * Records one failed dimension check: the entity, the requirement it broke, the measured Dim, an
 * inside flag and a brep. Issues sort by entity display name, then by requirement side and surface
 * in their natural order, then longest dimension first, and last with inside false before inside
 * true.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class holds information about a distance requirement failure.
 */
@ExtensionInterface
public final class IssueInfo implements Comparable<IssueInfo> {

    final SEntity entity;
    final DimensionRequirement requirement;
    public final Dim dim;
    final boolean inside;
    final PolygonBrep brep;

    IssueInfo(SEntity entity, DimensionRequirement requirement, Dim dim, boolean inside,
        PolygonBrep brep)
    {
        this.entity = entity;
        this.requirement = requirement;
        this.dim = dim;
        this.inside = inside;
        this.brep = brep;
    }

    @Override
    public int compareTo(IssueInfo o) {
        int i = entity.getDisplayName().compareTo(o.entity.getDisplayName());
        if (i != 0) {
            return i;
        }
        i = requirement.side.compareTo(o.requirement.side);
        if (i != 0) {
            return i;
        }
        i = requirement.surface.compareTo(o.requirement.surface);
        if (i != 0) {
            return i;
        }
        // Negated so that longer dimensions sort first, for example 12 before 8.
        i = -dim.compareTo(o.dim);
        if (i != 0) {
            return i;
        }
        return inside == o.inside ? 0 : inside ? 1 : -1;
    }
}
