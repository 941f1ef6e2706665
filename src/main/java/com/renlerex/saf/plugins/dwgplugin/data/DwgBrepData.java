/*
 * Holds a polygon mesh imported from a DWG entity and, on conversion, makes it the
 * BoundaryRepresentation geometry of the parent component. The constructor scales the vertices in
 * place through DataUtils, so the unit rate must be set first. convert resolves the parent by its
 * component id and builds or reuses a brep in createGEntity, which first rewrites the strip array
 * into strips and contour counts. It then shares equal cached geometry through getMappedGEntity
 * and links the result to its layer.
 */
package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.dwgplugin.DwgIntegration;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;

import javax.vecmath.Point3f;

/**
 * Imported boundary representation data
 */
@ExtensionInterface
public class DwgBrepData extends DwgGeometry {

    // geometry
    protected Point3f[] points;
    protected int[] strips;

    /**
     * Constructor for boundary representation data
     */
    public DwgBrepData(final long entityId, final int subEntityId, final long layerId, final int material,
            final Point3f[] vertices, final int[] strips) {
        // The entity id alone becomes this item's id, while the parent id is the
        // "entityId.subEntityId" key that a DwgComponent is created under.
        super(Long.toString(entityId), DwgComponent.getComponentId(entityId, subEntityId),
                Long.toString(layerId), material);
        setPolygons(vertices, strips);
    }

    /**
     * Sets the polygon data. The vertices are scaled in place.
     */
    public void setPolygons(final Point3f[] vertices, final int[] strips) {
        this.points = DataUtils.scalePoints(vertices);
        this.strips = strips;
    }

    /** {@inheritDoc} */
    @Override
    public boolean convert(final DwgIntegration integration) {

        // When the parent id does not resolve to an SEntity, nothing is created and false is
        // returned.
        if (integration.get(getParentId()) instanceof SEntity parentSEntity) {
            GEntity gEntity = createGEntity(integration, parentSEntity.getGeometry());
            // The result may be a MappedGeometry instead of the brep when equal geometry is
            // already cached, so material and origin are set on the returned entity.
            gEntity = getMappedGEntity(gEntity, parentSEntity, integration.getGeometryCache());
            gEntity.getMaterialProperty().setValue(getMaterialInfo(), true);
            gEntity.getOriginProperty().setValue(parentSEntity.getCoordinateSystem(), true);
            parentSEntity.setGeometry(gEntity);
            integration.add(this, gEntity);
            final Layer layer = (Layer) integration.get(getLayerId());
            if (layer != null) {
                layer.relate(Groups.class, gEntity);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns number of holes that this data defines
     */
    private int countNegativeStrips() {
        int count = 0;
        for (int i = 0; i < this.strips.length; i++) {
            if (this.strips[i] < 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Generates GEntity for the import cycle
     */
    protected GEntity createGEntity(final DwgIntegration integration, final GEntity existing) {
        // Negates hole entries in this.strips in place, so it must run before setPolygons;
        // afterwards no entry is negative, and a later call would give one contour per strip.
        final int[] contours = generateContoursAndStrips();
        // reuse the existing brep or create a new one
        BoundaryRepresentation entity;
        if (existing instanceof BoundaryRepresentation) {
            entity = (BoundaryRepresentation) existing;
        } else {
            entity = new BoundaryRepresentation(integration.getGeometryCache());
        }
        entity.setPolygons(this.points, this.strips, contours);
        return entity;
    }

    /**
     * Returns ready contours array. Modifies "strips" to be useful.
     */
    protected int[] generateContoursAndStrips() {
        final int holes = countNegativeStrips();
        // Each non-negative entry starts a contour, and each negative entry is a hole added to the
        // preceding contour. For example, {4,-3,5,-3,-2} has 3 holes, gives contours {2,3} and
        // rewrites strips to {4,3,5,3,2}.
        final int[] contours = new int[this.strips.length - holes];
        // Starts at -1 so the first non-negative entry moves it to 0, which requires the first
        // entry to be non-negative.
        int contourIndex = -1;
        if (holes > 0) {
            for (int i = 0; i < this.strips.length; i++) {
                if (this.strips[i] < 0) {
                    // reverse negative strips
                    this.strips[i] = -strips[i];
                    // add to previous contour
                    contours[contourIndex]++;
                } else {
                    // next contour
                    contourIndex++;
                    contours[contourIndex] = 1;
                }
            }
        } else {
            // fill contours with 1's
            Arrays.fill(contours, 1);
        }

        return contours;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return "DwgBrepData id: " + getId() + "parent id: " + getParentId() +
                " nr points: " + this.points.length;
    }

}
