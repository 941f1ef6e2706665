/*
 * Implements the interference detector proxy by forwarding every call unchanged to the detector
 * held by the Java3dInterface singleton. The detector is looked up on each call rather than
 * stored, so the proxy follows whatever detector the singleton returns at that moment.
 */
package com.renlerex.modelchecker.plugins.modelfactory;

import com.renlerex.proxy.InterferenceDetectorProxy;
import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.cad.Java3dInterface;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;

import java.util.Set;

public class DefaultInterferenceDetectorProxy implements InterferenceDetectorProxy
{
    @Override
    public Set<IntersectionInformation> getIntersectionInfo(SEntity entity1, SEntity entity2)
    {
        return Java3dInterface.getInstance().getInterferenceDetector().getIntersectionInfo(entity1, entity2);
    }

    @Override
    public void getIntersections(SEntity entity,
                                 EntityFilterInterface entityFilterIf,
                                 Set<IntersectionInformation> resultSet)
    {
        // Results are added to the caller's set rather than returned.
        Java3dInterface.getInstance().getInterferenceDetector().getIntersections(entity, entityFilterIf, resultSet);
    }

    @Override
    public IntersectionInformation getIntersectionInfo(GEntity e1, GEntity e2)
    {
        return Java3dInterface.getInstance().getInterferenceDetector().getIntersectionInfo(e1, e2);
    }
}
