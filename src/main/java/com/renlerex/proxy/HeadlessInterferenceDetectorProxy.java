/*
 * Answers interference queries by forwarding each call unchanged to one J3dInterferenceDetector,
 * built once from the scene model proxy. The entity overload returns a set of intersection records
 * and the geometry overload returns a single record. getIntersections adds its results into a set
 * supplied by the caller and passes along the given entity filter.
 */
package com.renlerex.proxy;

import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.cad.java3d.J3dInterferenceDetector;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;

import java.util.Set;

public class HeadlessInterferenceDetectorProxy implements InterferenceDetectorProxy {

    private final J3dInterferenceDetector j3dDetector;

    public HeadlessInterferenceDetectorProxy(SceneModelProxy sceneModelProxy) {
        j3dDetector = new J3dInterferenceDetector(sceneModelProxy);
    }

    @Override
    public Set<IntersectionInformation> getIntersectionInfo(SEntity object1, SEntity object2) {
        return j3dDetector.getIntersectionInfo(object1, object2);
    }

    @Override
    public IntersectionInformation getIntersectionInfo(GEntity object1, GEntity object2) {
        return j3dDetector.getIntersectionInfo(object1, object2);
    }

    @Override
    public void getIntersections(SEntity gentity, EntityFilterInterface modelEntityFilter, Set<IntersectionInformation> intersections) {
        j3dDetector.getIntersections(gentity, modelEntityFilter, intersections);
    }
}
