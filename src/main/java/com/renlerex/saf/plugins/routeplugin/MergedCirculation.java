/*
 * Groups circulation components with the Proxies of their model and derives from them the union of
 * their plan areas, their common bounding box and the doors and openings of the spaces among them.
 * Instances come only from singleEntity and hold an unmodifiable list, and every geometric query
 * goes through the shared proxies.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The components of a circulation area, such as a space, and the plan area and bounds they
 * cover together.
 */
public final class MergedCirculation
{
    /**
     * Returned as is by getCirculationComponents; List.of makes it unmodifiable.
     */
    private final List<SEntity> circulationComponents;
    private final Proxies proxies;

    private MergedCirculation(List<SEntity> circulationComponents, Proxies proxies)
    {
        this.circulationComponents = circulationComponents;
        this.proxies = proxies;
    }

    /**
     * A circulation of one component.
     */
    public static MergedCirculation singleEntity(SEntity entity)
    {
        // List.of throws on a null entity.
        return new MergedCirculation(List.of(entity), Proxies.get(entity));
    }

    public Proxies getProxies()
    {
        return proxies;
    }

    public Collection<SEntity> getCirculationComponents()
    {
        return circulationComponents;
    }

    /**
     * @return a new area joining the plan areas of the components
     */
    public Area getAreaCopy()
    {
        // A new Area on every call, so the caller can change it freely.
        Area area = new Area();
        for (SEntity component : circulationComponents) {
            area.add(proxies.getAreasAndFootprintsProxy().getAreaCopy(component));
        }
        return area;
    }

    public Point getLowerBound()
    {
        Point lower = new Point();
        // getBounds fills both corners and each getter keeps only one, so reading both bounds asks
        // the scene model twice.
        getBounds(lower, new Point());
        return lower;
    }

    public Point getUpperBound()
    {
        Point upper = new Point();
        getBounds(new Point(), upper);
        return upper;
    }

    private void getBounds(Point lower, Point upper)
    {
        proxies.getSceneModelProxy().getBounds(circulationComponents, lower, upper);
    }

    /**
     * The doors and openings through which the spaces of the circulation are entered, as far as
     * they are accepted by the filter.
     */
    public Collection<SEntity> getNearbyEntrances(Predicate<? super SEntity> filter)
    {
        // The sets list a door or opening shared by two spaces of the circulation only once.
        Set<SDoor> doors = new HashSet<>();
        Set<SOpening> openings = new HashSet<>();
        for (SEntity component : circulationComponents) {
            if (component instanceof SSpace space) {
                // The third slot is passed null; only the door and opening sets are read
                // afterwards.
                ConstructionUtils.getSpaceDoorsWindowsOpenings(space, doors, null, openings);
            }
        }
        List<SEntity> entrances = new ArrayList<>();
        // Doors come before openings; the order inside each group follows the hash sets.
        doors.stream().filter(filter).forEach(entrances::add);
        openings.stream().filter(filter).forEach(entrances::add);
        return entrances;
    }
}
