/*
 * Combines several child profiles into one shape. Holes are gathered from every child, the outline
 * is the largest polygon in the union of the children's outlines, and the composite's own
 * transform is applied to what is returned. hasManyOuterCurves builds the same union with holes
 * cut out, to tell whether the children form more than one separate piece.
 */
package com.renlerex.sae.geometry.profile;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.construction.ProfileType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Profile composed of several profiles.
 */
@ExtensionInterface
public class CompositeProfile
    extends Profile
{
    private static final long serialVersionUID = -334839443807384191L;
    private final Profile[]   profiles;

    protected CompositeProfile(
        String label,
        TransformationMatrix transform,
        Profile[] profiles )
    {
        super(label, transform);
        this.profiles = profiles;
    }

    public Profile[] getProfiles()
    {
        return profiles;
    }

    @Override
    public Point[][] getInnerCurves()
    {
        // Each child's holes are kept as separate curves; with a transform, they are placed
        // through getTransformedCopy instead of moving the child's own points.
        List<Point[]> innerCurves = new ArrayList<>();

        for (Profile profile : profiles) {
            Point[][] profileInnerCurves = profile.getInnerCurves();
            for (Point[] innerCurve : profileInnerCurves) {
                Point[] innerCopy = innerCurve;
                if (transform != null) {
                    innerCopy = getTransformedCopy(innerCurve, transform);
                }
                innerCurves.add(innerCopy);
            }
        }

        return innerCurves.toArray(new Point[innerCurves.size()][]);
    }

    @Override
    public Point[] getOuterCurve()
    {
        Area outerArea = new Area();

        for (Profile profile : profiles) {
            Point[] outerCurve = profile.getOuterCurve();
            // Child outlines are joined before any transform, and the composite transform is
            // applied only to the final polygon. Overlapping children therefore merge into one
            // region before it is placed.
            outerArea.add(AreaUtils.polygonToArea(outerCurve));
        }

        AreaUtils.areaToPolygons(outerArea, new ArrayList<>(), null);
        // Only the largest polygon is returned, so smaller detached pieces are dropped from the
        // outline.
        Point[] outerCurve = AreaUtils.getLargestPolygon(outerArea, 0.0);

        if (transform != null) {
            for (Point point : outerCurve) {
                transform.transform(point);
            }
        }
        return outerCurve;
    }

    public boolean hasManyOuterCurves()
    {
        boolean hasMany = false;

        // A single child always gives false here. With several children, each one's holes are cut
        // out before the union, so a hole in one child can be covered by an overlapping sibling.
        // More than one resulting polygon gives true.
        if (profiles.length > 1) {
            Area outerArea = new Area();

            for (Profile profile : profiles) {
                Area profileArea =
                    AreaUtils.polygonToArea(getTransformedCopy(profile.getOuterCurve(), transform));

                Point[][] profileInnerCurves = profile.getInnerCurves();
                for (Point[] innerCurve : profileInnerCurves) {
                    Point[] innerCopy = innerCurve;
                    if (transform != null) {
                        innerCopy = getTransformedCopy(innerCurve, transform);
                    }
                    Area innerArea = AreaUtils.polygonToArea(innerCopy);
                    profileArea.subtract(innerArea);
                }

                outerArea.add(profileArea);
            }

            List<Point[]> polygons = new ArrayList<>();
            AreaUtils.areaToPolygons(outerArea, polygons, null);

            if (polygons.size() > 1) {
                hasMany = true;
            }
        }

        return hasMany;
    }

    @Override
    public ProfileType getProfileType()
    {
        return ProfileType.COMPOSITE;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Arrays.hashCode(profiles);
        return result;
    }

    @Override
    public boolean equals(
        Object obj )
    {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CompositeProfile other = (CompositeProfile) obj;
        if (!Arrays.equals(profiles, other.profiles)) {
            return false;
        }
        return true;
    }

}
