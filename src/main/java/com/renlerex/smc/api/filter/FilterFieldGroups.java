/*
 * Groups FilterField constants into six fixed lists that a field selector can bind to directly, so
 * callers need not assemble their own sets. Each list is built once, when the class initializes,
 * by wrapping Arrays.asList in Collections.unmodifiableList. As a result, add, remove or set calls
 * on them throw UnsupportedOperationException, and the element order is exactly the order written
 * here. The groups overlap: Name sits in the hyperlink, identification and material lists, System
 * in both identification and location, and Thickness in both material and quantities. Code that
 * merges several groups therefore gets repeated fields unless it removes duplicates. The lists are
 * shared static state with no per-caller copy, so a field added to a group shows up for every
 * reader of that constant.
 */
package com.renlerex.smc.api.filter;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Contains constant lists of fields in the Filter dialog's {@link FilterField} structure that
 * content producing rules typically need. These forms an unmodifiable list of a logical group of
 * fields which can be directly reused when connecting a field selector GUI component to a set of
 * {@link FilterField}s.
 */
@ExtensionInterface
public final class FilterFieldGroups
{
    /**
     * The hyperlink fields.
     */
    public static final List<FilterField> HYPERLINK_FIELDS = Collections.unmodifiableList(
        Arrays.asList(FilterField.Name, FilterField.URL));

    /**
     * The identification fields.
     */
    public static final List<FilterField> IDENTIFICATION_FIELDS = Collections.unmodifiableList(
        Arrays.asList(FilterField.Model, FilterField.Type, FilterField.FunctionalType, FilterField.Name,
            FilterField.Phase, FilterField.Layer, FilterField.System, FilterField.Guid, FilterField.SpaceGroupType,
            FilterField.IsFilled, FilterField.Number, FilterField.ProfileType, FilterField.IsExternalType,
            FilterField.Discipline, FilterField.ShortName, FilterField.Application,
            FilterField.Version, FilterField.FireRating, FilterField.OperationType, FilterField.Geometry,
            FilterField.BatId, FilterField.DisplayName, FilterField.Material,
            FilterField.MaterialSchema, FilterField.Occupant, FilterField.TriangleCount, FilterField.IsInterior,
            FilterField.PostalAddress, FilterField.Description));

    /**
     * The location fields.
     */
    public static final List<FilterField> LOCATION_FIELDS = Collections.unmodifiableList(Arrays.asList(
        FilterField.Site, FilterField.Floor,
        FilterField.Building, FilterField.System, FilterField.RelativeTopElevation,
        FilterField.RelativeBottomElevation, FilterField.GlobalTopElevation,
        FilterField.GlobalBottomElevation, FilterField.GlobalX, FilterField.GlobalY, FilterField.GlobalZ,
        FilterField.NearestSpace, FilterField.Zone, FilterField.ElevationDiffToNextFloor,
        FilterField.ElevationWithFlooring, FilterField.Group));

    /**
     * The material fields.
     */
    public static final List<FilterField> MATERIAL_FIELDS = Collections.unmodifiableList(Arrays.asList(
        FilterField.Name, FilterField.Thickness));

    /**
     * The quantities fields.
     */
    public static final List<FilterField> QUANTITIES_FIELDS = Collections.unmodifiableList(
        Arrays.asList(FilterField.Area, FilterField.DoorArea, FilterField.OpeningArea, FilterField.WindowArea,
            FilterField.BottomArea, FilterField.Diameter, FilterField.GrossArea, FilterField.Height,
            FilterField.Length, FilterField.Perimeter, FilterField.PerimeterOfOpening, FilterField.ProfileHeight,
            FilterField.ProfileWidth, FilterField.SkinArea, FilterField.Thickness,
            FilterField.Width, FilterField.Volume, FilterField.FrameLength, FilterField.MinimumLength,
            FilterField.MinimumHeight, FilterField.MinimumThickness, FilterField.MinimumArea,
            FilterField.MinimumGrossArea, FilterField.BoundingBoxHeight, FilterField.BoundingBoxLength,
            FilterField.BoundingBoxWidth, FilterField.SlantAngle,
            FilterField.VoidPerimeter, FilterField.TotalPerimeter, FilterField.DoorWidth, FilterField.NumberOfSteps,
            FilterField.FlightHeight, FilterField.RiserHeight, FilterField.Tread,
            FilterField.Nosing));

    /**
     * The space boundary area fields.
     */
    public static final List<FilterField> SPACE_BOUNDARY_AREA_FIELDS = Collections.unmodifiableList(Arrays.asList(FilterField.WallSpaceBoundaryArea, FilterField.WindowSpaceBoundaryArea, FilterField.DoorSpaceBoundaryArea, FilterField.RefPerimeterNetArea, FilterField.ColumnSpaceBoundaryArea, FilterField.BeamSpaceBoundaryArea, FilterField.FloorSpaceBoundaryArea, FilterField.CeilingSpaceBoundaryArea));

    /**
     * Private and never called within the class, so no instance can exist. With the class declared
     * final, the lists are reachable only as static fields, and no subclass can be made from it.
     */
    private FilterFieldGroups()
    {
        // Constants-only class.
    }
}
