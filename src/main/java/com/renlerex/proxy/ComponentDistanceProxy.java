/*
 * Declares a distance query between two entities and two points, picked by one of five distance
 * kinds, plus a static lookup that finds the implementation through the entity's proxies.
 */
package com.renlerex.proxy;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;

public interface ComponentDistanceProxy {

    enum DistanceType {
        Minimum3D,
        Vertical,
        Horizontal,
        Above,
        Below
    }

    double getThreeDdistance(
            SEntity entity1,
            SEntity entity2,
            Point point1,
            Point point2,
            DistanceType type,
            boolean forceRecalculation);

    static ComponentDistanceProxy get(Entity e) {
        return Proxies.get(e).getComponentDistanceProxy();
    }

}
