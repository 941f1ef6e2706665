/*
 * Accessibility requirement demanding free space on the sides of a furniture item that run along
 * the long sides of its bounding rectangle. getRequirementFootprints takes the minimum-area
 * bounding rectangle of the component's area, getFootprintsFromBoundingBox turns its long sides
 * into rectangular footprints, and check tests each footprint with the inherited per-area check
 * and merges the results into one violation. getMeasurementBaselines derives three edges per
 * footprint for dimensioning. The flags freeWidth, doubleSided and frontAndBack shape the
 * footprints and the pass rule and are carried through both map and Java serialization, while the
 * classification parameter is transient and must be set again.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.vecmath.Vector3d;

/**
 * Requirement for specifying free space on the perpendicular sides of furniture.
 */
@ExtensionInterface
public class FurnitureSideRequirement extends AbstractFurnitureRequirement {

    private static final long serialVersionUID = -7981225109701939572L;

    /**
     * If true, the footprint depth is the length of the furniture side as is. Otherwise the depth is
     * adjusted by {@link #getDepth()}.
     */
    private boolean freeWidth = false;

    /**
     * Is this requirement applied on both front side and backside of the furniture
     */
    private boolean doubleSided = false;

    /**
     * If true, one footprint is built per long side; otherwise two footprints per long side.
     */
    private boolean frontAndBack = true;

    /**
     * Classification name stored for the requirement; defaults to empty and is serialized under
     * the key "classification".
     */
    private String classification = "";

    /**
     * Transient classification parameter used to select the classification.
     */
    transient ClassificationParameter classificationParameter;

    public String getClassificationName() {
        return classification;
    }

    void setClassificationName(String classification) {
        this.classification = classification;
    }

    /**
     * Copies all flags and the name; the classification parameter reference is shared with the
     * source, not duplicated.
     */
    public FurnitureSideRequirement(FurnitureSideRequirement requirement) {
        super(requirement);
        this.freeWidth = requirement.isFreeDepth();
        this.classificationParameter = requirement.classificationParameter;
        this.doubleSided = requirement.isDoubleSided();
        this.frontAndBack = requirement.isFrontAndBack();
        this.classification = requirement.getClassificationName();
    }

    public FurnitureSideRequirement() {
        super();
    }

    /**
     * Constructor that takes a transient field as an argument.
     *
     * @param classificationParameter the parameter controlling the furniture classification to
     *                                which this requirement applies.
     */
    public FurnitureSideRequirement(ClassificationParameter classificationParameter) {
        // Chains to the no-argument constructor so the field defaults stay as declared.
        this();
        this.classificationParameter = classificationParameter;
    }

    @Override
    public Map<String, Object> serializeToMap() {
        // Own keys are added to a new HashMap built from the superclass map, so the superclass
        // result itself is not modified.
        Map<String, Object> map = new HashMap<>(super.serializeToMap());

        map.put("freeWidth", freeWidth);
        map.put("doubleSided", doubleSided);
        map.put("frontAndBack", frontAndBack);
        map.put("classification", classification);
        return map;
    }

    @Override
    public void deserializeFromMap(Map<String, Object> map) {
        super.deserializeFromMap(map);

        // Each boolean key must be present: a missing key gives null, and unboxing it throws
        // NullPointerException; a missing classification simply becomes null.
        freeWidth = (Boolean) map.get("freeWidth");
        doubleSided = (Boolean) map.get("doubleSided");
        frontAndBack = (Boolean) map.get("frontAndBack");
        classification = (String) map.get("classification");
    }

    @Nullable
    public Classification getFurnitureClassification() {
        // Null whenever no parameter has been attached, which includes every object read back
        // through Java serialization, since the field is transient.
        return (classificationParameter != null) ? classificationParameter.getClassification() : null;
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        // Field initializers do not run during Java deserialization, so without this a stream
        // lacking the field would leave it false; a stream containing it overwrites this value.
        frontAndBack = true; // default for serialized forms that lack this field
        objectInputStream.defaultReadObject();
    }

    @Override
    protected String createViolationDescription(IComponent component) {
        return MessageFormat.format(getAccessibilityResources().getString("FurnitureSideRequirement.NOT_ENOUGH_SPACE"),
                component.getDisplayNameForReport());
    }

    @Override
    public String getName() {
        return getAccessibilityResources().getString("FurnitureSideRequirement.NAME");
    }

    @Override
    public RequirementViolation check(IComponent furnitureComponent) {
        // Two footprints when frontAndBack is set, otherwise four.
        Point[][] requirementFootprints = getRequirementFootprints(furnitureComponent);

        RequirementViolation[] violations = new RequirementViolation[requirementFootprints.length];
        for (int i = 0; i < requirementFootprints.length; i++) {
            // The inherited per-area check returns null when the footprint is free, otherwise a
            // violation.
            violations[i] =
                    check(furnitureComponent, AreaUtils.polygonToArea(requirementFootprints[i]));
        }

        // Example: if violations[0] is set and violations[1] is null, a double-sided requirement
        // fails, while a single-sided one passes because one free side is enough.
        boolean hasRequirementFailure = doubleSided ? (violations[0] != null || violations[1] != null) : (violations[0] != null && violations[1] != null);

        if (hasRequirementFailure) {
            Collection<ViolatingComponent> violatingComponents = new ArrayList<>();
            Collection<IComponent> violatingSourceComponents = new ArrayList<>();
            // Merges the found violations of every footprint in footprint order; a component
            // blocking several footprints is listed once per footprint, with no duplicate removal.
            for (RequirementViolation violation : violations) {
                if (violation != null) {
                    for (ViolatingComponent violatingComponent : violation.getViolations()) {
                        violatingComponents.add(violatingComponent);
                        violatingSourceComponents.add(violatingComponent.getComponent());
                    }
                }
            }
            String description = createViolationDescription(furnitureComponent);
            // The furniture itself is the subject of the merged violation, and the obstructing
            // components are its sources.
            RequirementViolation violation = new RequirementViolation(List.of(furnitureComponent),
                    violatingSourceComponents,
                    violatingComponents,
                    description);
            violation.setViolationType(2);
            return violation;
        } else {
            return null;
        }
    }

    public Point[][] getRequirementFootprints(IComponent furnitureComponent) {
        // Bounding rectangle of the component's area, fetched through the component's proxies;
        // every footprint is built from this rectangle.
        Point[] boundingRectangle = AreaUtils.getMinimumAreaBoundingRectangle(Proxies.get(furnitureComponent)
                .getAreasAndFootprintsProxy()
                .getArea(furnitureComponent));

        return getFootprintsFromBoundingBox(boundingRectangle);
    }

    Point[][] getFootprintsFromBoundingBox(Point[] boundingRectangle) {
        // Each long side arrives as a two-point segment, index 0 the start and index 1 the end.
        Point[][] longSides = RotatingCalipers.getLongSegmentsFromBoundingBox(boundingRectangle);

        // To get each bounding box we use the general approach i.e.
        // we get the long axes from the bounding box source and build the footprint for the perpendicular sides
        Vector3d side = new Vector3d();
        // Sized for one footprint per long side with frontAndBack, or two per long side without
        // it.
        Point[][] footPrints = new Point[isFrontAndBack() ? 2 : 4][];
        for (int i = 0; i < longSides.length; i++) {
            // Clockwise perpendicular of the long axis
            side.sub(longSides[i][1], longSides[i][0]);
            // Rotates (x, y) to (y, -x): a side from (0,0) to (2,0) gives (2,0), then (0,-2),
            // normalized to (0,-1), the clockwise perpendicular.
            double tmp = side.x; //just for a swap
            side.x = side.y;
            side.y = -tmp;
            side.normalize();

            // Length of the long side, used as the depth when freeDepth is set.
            double originalDepth = longSides[i][1].distance(longSides[i][0]);
            double actualDepth = originalDepth;

            if (isFrontAndBack()) {
                // If it is not specified that the free depth can be smaller, add the difference to the given free distance.
                if (!isFreeDepth()) {
                    // Example: depth 1.5 and side length 1.2 give diff 0.3 and actualDepth 1.8;
                    // with side length 2 the diff is 0 and actualDepth is 1.5.
                    double diff = Math.max(0, getDepth() - originalDepth);
                    actualDepth = getDepth() + diff;
                }

                footPrints[i] =
                        getRectangleFootprint(longSides[i][0], longSides[i][1], actualDepth, getWidth(), 0, side);
            } else {
                // Without frontAndBack, two footprints are built per long side, one starting at
                // each end and running along the side toward the other end.
                Vector3d alongSide = new Vector3d();
                alongSide.sub(longSides[i][1], longSides[i][0]);
                alongSide.normalize();

                if (!isFreeDepth()) {
                    // Never shorter than the side: side 2 and depth 0.8 give 2, while side 2 and
                    // depth 3 give 3, reaching past the far end.
                    actualDepth = Math.max(actualDepth, getDepth());
                }
                alongSide.scale(actualDepth);

                Point startPoint = new Point(longSides[i][0]);
                Point endPoint = new Point(longSides[i][0]);
                endPoint.add(alongSide);

                // First footprint runs from the segment start along the side for actualDepth.
                footPrints[i * 2] =
                        getRectangleFootprint(startPoint, endPoint, actualDepth, getWidth(), 0, side);

                // The same two points are reset to the segment end, and the second footprint runs
                // back toward the start.
                startPoint.set(longSides[i][1]);
                endPoint.set(longSides[i][1]);
                endPoint.sub(alongSide);

                footPrints[i * 2 + 1] =
                        getRectangleFootprint(startPoint, endPoint, actualDepth, getWidth(), 0, side);
            }
        }
        return footPrints;
    }

    @Override
    public Point[][] getMeasurementBaselines(IComponent furnitureComponent) {
        Point[][] requirementFootprints = getRequirementFootprints(furnitureComponent);
        // Three baselines per footprint: 6 for two footprints, 12 for four.
        Point[][] baselines = new Point[requirementFootprints.length == 2 ? 6 : 12][2];

        // Each footprint contributes its edges between points 0 and 1, 1 and 2, and 3 and 4; every
        // baseline stores the later point at index 0 and the earlier one at index 1.
        for (int i = 0; i < requirementFootprints.length; i++) {
            // Left edge
            baselines[i * 3][1] = requirementFootprints[i][0];
            baselines[i * 3][0] = requirementFootprints[i][1];

            // Back edge
            baselines[i * 3 + 1][1] = requirementFootprints[i][1];
            baselines[i * 3 + 1][0] = requirementFootprints[i][2];

            // Right edge
            baselines[i * 3 + 2][1] = requirementFootprints[i][3];
            baselines[i * 3 + 2][0] = requirementFootprints[i][4];
        }

        return baselines;
    }

    /**
     * The footprints of this requirement are given by {@link #getRequirementFootprints(IComponent)}.
     *
     * @return null
     */
    @Override
    public ImmutableArea getRequirementFootPrint(IComponent furnitureComponent) {
        return null;
    }

    /**
     * If true, the footprint depth is the length of the furniture side as is. Otherwise the depth is
     * adjusted by {@link #getDepth()}.
     */
    public boolean isFreeDepth() {
        // The freeDepth property is stored in the field freeWidth, which is also its key in
        // serializeToMap.
        return freeWidth;
    }

    void setFreeDepth(boolean freeWidth) {
        this.freeWidth = freeWidth;
    }

    public void setFurnitureClassificationParameter(ClassificationParameter classificationParameter) {
        // Needed after Java deserialization and for instances built without a parameter; until it
        // is set, getFurnitureClassification returns null.
        this.classificationParameter = classificationParameter;
    }

    @Override
    public String toString() {
        // The display text is the bundle pattern filled with the classification name.
        return MessageFormat.format(getAccessibilityResources().getString("FurnitureSideRequirement.toString"), getClassificationName());
    }

    public boolean isDoubleSided() {
        return doubleSided;
    }

    public void setDoubleSided(boolean doubleSided) {
        this.doubleSided = doubleSided;
    }

    public boolean isFrontAndBack() {
        return frontAndBack;
    }

    public void setFrontAndBack(boolean frontAndBack) {
        this.frontAndBack = frontAndBack;
    }
}
