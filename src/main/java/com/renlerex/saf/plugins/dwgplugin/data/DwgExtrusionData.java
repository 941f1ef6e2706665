/*
 * Holds an imported profile outline and height and turns them into an Extrusion used as the parent
 * component's geometry. The constructor scales the points and height through DataUtils. convert
 * builds an arbitrary profile with identity placement and extrudes it straight up local z by the
 * height. It reuses the parent's Extrusion if present and shares equal cached geometry through
 * getMappedGEntity before linking it to its layer.
 */
package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.dwgplugin.DwgIntegration;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Imported extruded profile data
 */

@ExtensionInterface
public final class DwgExtrusionData extends DwgGeometry {

    private final Point[] profilePoints;
    private final double height;

    // an identity matrix for creating profile
    private final static TransformationMatrix identityMatrix = new TransformationMatrix();

    /**
     * Constructor for extruded profile data
     */
    public DwgExtrusionData(final long entityId, final int subEntityId, final long layerId, final int material,
            final Point[] profilePoints, final double height) {
        super(Long.toString(entityId), DwgComponent.getComponentId(entityId, subEntityId),
                Long.toString(layerId), material);
        // the profile
        if (profilePoints.length == 2) {
            this.profilePoints = new Point[3];
            this.profilePoints[0] = profilePoints[0];
            this.profilePoints[1] = profilePoints[1];
            this.profilePoints[2] = new Point(profilePoints[0]);
        } else {
            this.profilePoints = profilePoints;

        }
        // Scales in place, which alters the caller's Point objects; the height is stored already
        // scaled.
        DataUtils.scalePoints(this.profilePoints);
        this.height = DataUtils.scaleLength(height);

    }

    /** {@inheritDoc} */
    @Override
    public boolean convert(final DwgIntegration integration) {
        // Returns false and creates nothing when the parent id does not resolve to an SEntity.
        if (integration.get(getParentId()) instanceof SEntity parentSEntity) {
            // create profile
            final Profile profile = integration.getProfileFactory().createArbitraryProfile("", identityMatrix,
                    this.profilePoints, null);

            // create extrusion
            final Point[] route = new Point[2];
            route[0] = new Point();
            // The route runs from the local origin to the scaled height on z, and the parent's
            // coordinate system, set as origin below, places it in the model.
            route[1] = new Point(0.0, 0.0, this.height);

            final GEntity existing = parentSEntity.getGeometry();
            final GeometryCacheProxy geometryCache = integration.getGeometryCache();
            Extrusion extrusion;

            if (existing instanceof Extrusion) {
                extrusion = (Extrusion) existing;
            } else {
                extrusion = new Extrusion(geometryCache);
            }
            // Set before mapping because getMappedGEntity moves the imported material and
            // transformation onto a MappedGeometry when equal geometry is cached.
            extrusion.setImportedMaterialInfo(getMaterialInfo());
            extrusion.getRouteProperty().setValue(route);
            extrusion.getProfileProperty().setValue(profile);
            GEntity gEntity = getMappedGEntity(extrusion, parentSEntity, geometryCache);
            gEntity.getMaterialProperty().setValue(getMaterialInfo(), true);
            gEntity.getOriginProperty().setValue(parentSEntity.getCoordinateSystem(), true);
            parentSEntity.setGeometry(gEntity);
            integration.add(this, gEntity);
            // A missing layer leaves the geometry ungrouped, but conversion still succeeds.
            final Layer layer = (Layer) integration.get(getLayerId());
            if (layer != null) {
                layer.relate(Groups.class, gEntity);
            }
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return "DwgExtrusionData id: " + getId() + "parent id: " + getParentId()
               + " nr points: " + this.profilePoints.length;
    }

}
