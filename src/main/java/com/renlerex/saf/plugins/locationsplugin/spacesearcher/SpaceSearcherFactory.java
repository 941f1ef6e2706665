/*
 * Picks a SpaceSearcher for a product by testing its runtime type against a fixed sequence of
 * branches and returning the first match, configured for that category. Most categories get a
 * BetweenSpacesSpaceSearcher whose tolerance, storey-space preference, intersection preference and
 * minimum intersection factor are tuned per branch. isLowObject feeds one branch by comparing an
 * object's height with its footprint size. Space groups yield null, so callers must handle a null
 * searcher.
 */
package com.renlerex.saf.plugins.locationsplugin.spacesearcher;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SCeiling;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SEnergyConversionDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowStorageDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTreatmentDevice;
import com.renlerex.sae.renlerex.construction.structure.SAssembly;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;

/**
 * Class for getting available SpaceSearcher implementations.
 */
@ExtensionInterface
public class SpaceSearcherFactory
{
    /**
     * Returns a {@code SpaceSearcher} implementation mapped to the given {@code SProduct}.
     * Returns {@code null} for space groups.
     *
     * @param product an {@code SProduct} that is to be searched for {@code SSpace}s
     * @return {@code SpaceSearcher} implementation for that {@code SProduct} type
     */
    public static SpaceSearcher getSpaceSearcher(SProduct product)
    {
        // The first matching branch wins, so specific types must stay ahead of the broad SObject
        // test further down and the default at the end.
        if (product instanceof SWall) {
            return new WallSpaceSearcher(product);
        }
        if (product instanceof SDoor || product instanceof SWindow || product instanceof SOpening) {
            return new DoorWindowSpaceSearcher(product);
        }
        // Ceilings search only below themselves, while slabs, roofs and coverings in the next
        // branch use the searcher's default direction.
        if (product instanceof SCeiling) {
            return new HorizontalComponentSpaceSearcher(product, SpaceSearcher.SearchDirection.SearchBelow);
        }
        // Coverings in a building service domain skip this branch and fall to the tolerance-based
        // branches below.
        if (product instanceof SSlab
            || product instanceof SRoof
            || (product instanceof SCovering && !BuildingIndustryDomains.isBuildingServiceDomain(product)))
        {
            return new HorizontalComponentSpaceSearcher(product);
        }
        if (product instanceof SBeam) {
            return new BetweenSpacesSpaceSearcher(product);
        }
        // Stairs use the beam defaults but prefer spaces they intersect.
        if (product instanceof SStair) {
            BetweenSpacesSpaceSearcher searcher = new BetweenSpacesSpaceSearcher(product);
            searcher.setPreferIntersecting(true);
            return searcher;
        }
        // For an SObject outside a building service domain, isLowObject is evaluated here, so its
        // footprint and height are read before the later SObject branch is reached.
        if ((product instanceof SObject && BuildingIndustryDomains.isBuildingServiceDomain(product))
            || (product instanceof SObject && isLowObject((SObject) product))
            || product instanceof SFlowTerminal
            || product instanceof SEnergyConversionDevice
            || product instanceof SFlowStorageDevice
            || product instanceof SFlowTreatmentDevice)
        {
            BetweenSpacesSpaceSearcher searcher;
            // Service objects, low objects and flow or energy devices get a tolerance of 200 and a
            // minimum intersection factor of 0.01, and mainly use storey spaces.
            searcher = new BetweenSpacesSpaceSearcher(product, 200, false);
            searcher.setUsePrimarilyStoreySpaces(true);
            searcher.setPreferIntersecting(true);
            searcher.minimumProductIntersectionFactor = 0.01;
            return searcher;
        }
        if (product instanceof SDistributionElement || product instanceof SCovering) {
            BetweenSpacesSpaceSearcher searcher;
            // Same setup as the branch above but with the wider tolerance of 600.
            searcher = new BetweenSpacesSpaceSearcher(product, 600, false);
            searcher.setUsePrimarilyStoreySpaces(true);
            searcher.setPreferIntersecting(true);
            searcher.minimumProductIntersectionFactor = 0.01;
            return searcher;
        }
        if (product instanceof SAssembly) {
            BetweenSpacesSpaceSearcher searcher;
            // use generous tolerance for assemblies
            searcher = new BetweenSpacesSpaceSearcher(product, 600, false);
            // Unlike the two branches above, assemblies do not mainly use storey spaces and keep
            // the default minimum intersection factor.
            searcher.setUsePrimarilyStoreySpaces(false);
            searcher.setPreferIntersecting(true);
            return searcher;
        }
        // Special case: use a negative tolerance for columns, railings, furniture and other objects.
        if (product instanceof SColumn
            || product instanceof SRailing
            || product instanceof SFurniture
            || product instanceof SObject)
        {
            // An SObject reaches this branch only if it is not in a building service domain and
            // not low, since the earlier branch takes those.
            BetweenSpacesSpaceSearcher searcher;
            searcher = new BetweenSpacesSpaceSearcher(product, -20, true);
            searcher.setPreferIntersecting(true);
            return searcher;
        }
        if (product instanceof SSpace) {
            // Null marks space groups as having no searcher.
            if (((SSpace) product).isSpaceGroup()) {
                return null;
            }
            BetweenSpacesSpaceSearcher searcher;
            // Other spaces use 600 both as the constructor tolerance and as the horizontal
            // tolerance and search in every direction.
            searcher = new BetweenSpacesSpaceSearcher(product, 600, true);
            searcher.setHorizontalTolerance(600);
            searcher.setSearchDirection(SpaceSearcher.SearchDirection.SearchInAllDirections);
            return searcher;
        }
        // Any product matching no branch gets the plain default searcher.
        return new BetweenSpacesSpaceSearcher(product);
    }

    /**
     * Returns true if the given {@code SObject} represents some low object like a rug, dirt on
     * floor etc.
     *
     * @param object {@code SObject} to check
     * @return true if product object is particularly low
     */
    private static boolean isLowObject(SObject object) {
        // The footprint polygon is converted to an Area so that LayoutPlugin.getArea can measure
        // it.
        Area area = AreaUtils.polygonToArea(
            Proxies.get(object).getAreasAndFootprintsProxy().getFootprint(object));
        // Height in meters relative to the side length of a square with the footprint's area
        double longerSide = object.getHeightProperty().getDoubleValue() / 1000
            / Math.sqrt(LayoutPlugin.getArea(area));
        // Example: height 500 and footprint area 4 give 0.5 / 2 = 0.25, which is below 0.3, so the
        // object is low. Height 1200 and area 2 give about 0.85, which is below 1 with the area
        // above 1.5, so it is also low. With zero area the ratio is infinite or NaN, so only the
        // zero-height test can still mark the object low.
        return (LayoutPlugin.getArea(area) > 1.5 && longerSide < 1)
            || longerSide < 0.3
            || object.getHeightProperty().getDoubleValue() == 0;
    }
}
