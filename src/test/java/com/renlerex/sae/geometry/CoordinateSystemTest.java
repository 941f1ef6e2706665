/*
 * Makes two coordinate systems each the other's origin and asks the second for its global
 * transformation. The call must finish within ten seconds and still carry the first system's 1000
 * translation along x.
 */
package com.renlerex.sae.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.renlerex.sae.renlerex.construction.SModel;

import java.time.Duration;

import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

class CoordinateSystemTest
{
    @Test
    void systemsThatAreEachOthersOriginStillGiveAGlobalTransformation()
    {
        SModel model = new SModel();
        TransformationMatrix shift = new TransformationMatrix();
        shift.setTranslation(new Vector3d(1000, 0, 0));
        CoordinateSystem a = new CoordinateSystem(model, shift);
        CoordinateSystem b = new CoordinateSystem(model, a);
        // b already has a as its origin, so giving a the origin b closes the cycle.
        a.getOriginProperty().setValue(b, true);

        // The timeout runs the call on another thread and aborts it if it does not finish in time.
        TransformationMatrix global =
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> b.getGlobalTransformation());
        Vector3d translation = new Vector3d();
        global.get(translation);
        assertEquals(1000, translation.x, 1e-9);
    }
}
