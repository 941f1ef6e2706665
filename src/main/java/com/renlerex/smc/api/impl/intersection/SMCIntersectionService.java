/*
 * Computes intersections between two model entities by asking the Java3d interference detector for
 * intersection information. Each result is wrapped in an SMCIntersection and gathered into a set.
 */
package com.renlerex.smc.api.impl.intersection;

import com.renlerex.sae.cad.Java3dInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.smc.api.AbstractSMCService;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.intersection.Intersection;
import com.renlerex.smc.api.intersection.IntersectionService;
import com.renlerex.smc.api.model.Entity;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

public class SMCIntersectionService extends AbstractSMCService implements IntersectionService
{
    public SMCIntersectionService(SMC smc)
    {
        super(smc);
    }

    @Override
    public Set<Intersection> getIntersections(Entity entityA, Entity entityB)
    {
        // Stays the immutable empty set when either entity is not an SEntity, so such pairs yield
        // no intersections rather than an error.
        Set<Intersection> intersections = Collections.emptySet();
        if (entityA instanceof SEntity && entityB instanceof SEntity) {
            SEntity sEntityA = (SEntity) entityA;
            SEntity sEntityB = (SEntity) entityB;
            intersections = Java3dInterface.getInstance()
                .getInterferenceDetector()
                .getIntersectionInfo(sEntityA, sEntityB)
                .stream()
                .map(SMCIntersection::new)
                .collect(Collectors.toSet());
        }
        return intersections;
    }
}
