/*
 * Checks a clip plane at height 3000 with an upward normal. While it is disabled, every box is
 * Inside. Once it is enabled, a box is Inside, PartiallyInside or Outside as it lies below, across
 * or above the plane. Flipping the normal turns the signed distance of a point 500 above the plane
 * into -500.
 */
package com.renlerex.saf.plugins.java3dplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

/**
 * A section plane cuts away what lies on its normal's side; a component's box is inside, cut or
 * away, and only enabled planes count.
 */
class SectionPlanesTest {

    @Test
    void planeCutsBoxesOnItsNormalSide() {
        ClipPlane cut = new ClipPlane("Storey 1", new Point3d());
        // Plane through z 3000 with normal +z, so points above it are on the cut side.
        cut.set(new Point3d(0, 0, 3000), new Vector3d(0, 0, 1));
        Point3d min = new Point3d(0, 0, 0);
        assertEquals(ClipPlane.Side.Inside, ClipUtils.getBoundingBoxClippedState(min, new Point3d(1, 1, 6000), cut));

        // The plane starts disabled: the same tall box was Inside before this.
        cut.setEnabled(true);
        assertEquals(ClipPlane.Side.PartiallyInside,
            ClipUtils.getBoundingBoxClippedState(min, new Point3d(1, 1, 6000), cut));
        // A box whose top only touches the plane at 3000 still counts as Inside.
        assertEquals(ClipPlane.Side.Inside, ClipUtils.getBoundingBoxClippedState(min, new Point3d(1, 1, 3000), cut));
        assertEquals(ClipPlane.Side.Outside,
            ClipUtils.getBoundingBoxClippedState(new Point3d(0, 0, 3001), new Point3d(1, 1, 6000), cut));
        // Point at z 3500 lies 500 above the plane, on the normal's side.
        assertTrue(cut.isClipped(new Point3d(5, 5, 3500)));

        cut.flip();
        assertFalse(cut.isClipped(new Point3d(5, 5, 3500)));
        assertEquals(-500, cut.getSignedDistance(new Point3d(5, 5, 3500)), 1e-9);
    }
}
