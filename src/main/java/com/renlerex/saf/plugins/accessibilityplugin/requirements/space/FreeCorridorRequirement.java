/*
 * Checks whether a space's accessible area, narrowed for a corridor of the requirement's width,
 * stays usable. check takes the narrowed area from getAccessibleArea and tests three problems in
 * turn: nothing left, the remainder split into several polygons, and doors whose widened footprint
 * no longer touches it. Each problem sets a bit in a mask and appends a localized sentence to one
 * shared buffer. When any bit is set, a RequirementViolation carries the affected spaces and
 * doors, every obstacle, the joined text and the mask as its type. The subtractDoorSwings flag,
 * kept through the copy constructor and map serialization, decides whether door swing areas are
 * cut out before narrowing.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleArea;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.layoutplugin.FootprintFactory;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.awt.geom.Area;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

@ExtensionInterface
public class FreeCorridorRequirement extends FreeSpaceRequirement
{
    private static final long serialVersionUID = -8_763_724_504_141_848_503L;
    /**
     * Bit flags that check combines with |= into the violation type; a split area in a single
     * space plus one inaccessible door gives 2 | 8 = 10.
     */
    public static final int NO_ROOM_PROBLEM = 1;
    public static final int NARROW_PASSAGE_PROBLEM = 2;
    public static final int NARROW_PASSAGE_PROBLEM_MANY_SPACES = 4;
    public static final int INACCESSIBLE_DOORS = 8;
    /**
     * Subtracted from the required width before narrowing, so a 90 requirement narrows for 85.
     */
    public static final double CORRIDOR_TOLERANCE = 5.0;

    private static final MessageFormat noSpaceProblemFormat;
    private static final MessageFormat splitSpaceProblemFormat;
    private static final MessageFormat unaccessibleDoorsFormat;
    private boolean subtractDoorSwings = false;

    /**
     * Runs once at class initialization; ResourceBundle.getString throws MissingResourceException
     * for a missing key, which makes the class fail to initialize.
     */
    static
    {
        ResourceBundle ableBundle =
                ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN
                        .getBundleName());

        noSpaceProblemFormat = new MessageFormat(ableBundle
                .getString("FreeCorridorRequirement.NO_SPACE_PROBLEM_DESCRIPTION"));
        splitSpaceProblemFormat = new MessageFormat(ableBundle
                .getString("FreeCorridorRequirement.SPLIT_SPACE_PROBLEM_DESCRIPTION"));
        unaccessibleDoorsFormat = new MessageFormat(ableBundle
                .getString("FreeCorridorRequirement.UNACCESSIBLE_DOORS"));
    }

    public void setSubtractDoorSwings(boolean value)
    {
        subtractDoorSwings = value;
    }

    public FreeCorridorRequirement()
    {
        super();
    }

    public FreeCorridorRequirement(double threshold)
    {
        super();
        setDimension(threshold);
    }

    public FreeCorridorRequirement(FreeCorridorRequirement requirement)
    {
        super(requirement);
        // Carries the door swing flag over along with the base fields.
        this.subtractDoorSwings = requirement.subtractDoorSwings;
    }

    public boolean isSubtractDoorSwings()
    {
        return subtractDoorSwings;
    }

    @Override
    public Map<String, Object> serializeToMap()
    {
        Map<String, Object> map = new HashMap<String, Object>(super.serializeToMap());
        map.put("subtractDoorSwings", subtractDoorSwings);
        return map;
    }

    @Override
    public void deserializeFromMap(Map<String, Object> map)
    {
        super.deserializeFromMap(map);
        // The map must hold a Boolean under "subtractDoorSwings", as serializeToMap writes; a
        // missing entry unboxes null and throws NullPointerException.
        subtractDoorSwings = (Boolean)map.get("subtractDoorSwings");
    }

    @Override
    public RequirementViolation check(IComponent spaceComponent)
    {
        List accessibleAreaComponents = new ArrayList<>();

        Set<IComponent> problemComponents = new HashSet<IComponent>();
        RequirementViolation violation = null;
        Proxies proxies = Proxies.get(spaceComponent);
        AccessibleArea accessibleArea =
                proxies.getAccessibleAreasProxy().getAccessibleArea((SSpace)spaceComponent);
        double reqw = getDimension();
        // The narrowed area; empty means no strip of the required width fits anywhere in the
        // space.
        Area accessibleAreaUnion = getAccessibleArea((SSpace)spaceComponent);

        int problem = 0;
        // One buffer gathers the sentences of all problems found, in the order no room, split
        // area, inaccessible doors.
        StringBuffer sb = new StringBuffer();
        if (accessibleAreaUnion.isEmpty())
        {
            String dimString = UnitSettingProxy.get().getLengthFormat().format(reqw);
            noSpaceProblemFormat.format(new Object[] { spaceComponent.getDisplayNameForReport(),
                    dimString }, sb, new FieldPosition(0));
            problem |= NO_ROOM_PROBLEM;
            // With no room at all, every space of the accessible area is flagged and the split and
            // door checks are skipped.
            problemComponents.addAll(accessibleArea.getSpaces());
        }
        else
        {
            // Each polygon is a separate region, so more than one means the required width cuts
            // the space apart.
            AreaUtils.areaToPolygons(accessibleAreaUnion, accessibleAreaComponents, null);
            Collection<SSpace> spaces = accessibleArea.getSpaces();

            if (accessibleAreaComponents.size() > 1)
            {
                splitSpaceProblemFormat.format(new Object[] { spaceComponent
                        .getDisplayNameForReport() }, sb, new FieldPosition(sb.length()));
                problemComponents.addAll(spaces);
                // The many-spaces variant is chosen when the accessible area spans more than one
                // space, otherwise the plain narrow-passage flag.
                problem |=
                        spaces.size() > 1 ? NARROW_PASSAGE_PROBLEM_MANY_SPACES
                                : NARROW_PASSAGE_PROBLEM;
            }

            // Check each door to see if they can be accessed
            HashSet openings = new HashSet<>();
            // Openings of all spaces go into one set, which drops duplicates before doors are
            // looked up.
            for (SSpace space : spaces)
            {
                ConstructionUtils.getSpaceOpenings(space, openings);
            }

            Set<SDoor> fills = new HashSet<SDoor>();
            ConstructionUtils.getFillsFromOpenings(openings, SDoor.class, fills);

            ArrayList<IComponent> inaccessibleDoors = new ArrayList<IComponent>();
            AreasAndFootprintsProxy aaf = proxies.getAreasAndFootprintsProxy();
            for (SDoor door : fills)
            {
                Point[] doorFootPrint = aaf.getFootprint(door);
                Point[] corners =
                        RotatingCalipers
                                .minimumAreaBoundingBox2D(doorFootPrint);
                // The door's minimum bounding box is extended by reqw and reqw * 0.75 (120 and 90
                // for a 120 requirement) before it is tested against the narrowed area.
                RotatingCalipers.extendBoundingBox(corners, reqw, reqw * 0.75);
                Area doorArea = AreaUtils.polygonToArea(corners);
                doorArea.intersect(accessibleAreaUnion);

                // A door counts as inaccessible when its extended box shares no region at all with
                // the narrowed area.
                if (doorArea.isEmpty())
                {
                    inaccessibleDoors.add(door);
                }
            }
            if (!inaccessibleDoors.isEmpty())
            {
                unaccessibleDoorsFormat
                        .format(new Object[] { joinDisplayNames(inaccessibleDoors) }, sb,
                                new FieldPosition(sb.length()));
                problemComponents.addAll(spaces);
                problemComponents.addAll(inaccessibleDoors);
                problem |= INACCESSIBLE_DOORS;
            }
        }
        // The flags only add positive bits, so any detected problem makes the mask greater than
        // zero.
        if (problem > 0)
        {
            Set<? extends IComponent> obstacles = accessibleArea.getObstacles();
            ArrayList<ViolatingComponent> violatingComponents =
                    new ArrayList<ViolatingComponent>(obstacles.size());

            for (IComponent comp : obstacles)
            {
                violatingComponents.add(new ViolatingComponent(comp));
            }

            // Flagged spaces and doors form the problem components, and every obstacle of the
            // accessible area is listed as violating.
            violation =
                    new RequirementViolation(problemComponents, Collections.<IComponent>emptyList(),
                            violatingComponents, sb.toString());
            violation.setViolationType(problem);
        }

        return violation;
    }

    @Override
    protected String createViolationDescription(IComponent component)
    {
        return null;
    }

    /**
     * Builds a sentence-style list from sorted display names: ", " between names except the last
     * pair, which is joined by the AND text for exactly two names and by LIST_AND otherwise. For
     * A, B and C this gives "A, B" + LIST_AND + "C"; a single name gets no separator.
     */
    private String joinDisplayNames(ArrayList<IComponent> components)
    {
        String[] names =
                components.stream().map(IObject::getDisplayName).sorted().toArray(String[]::new);
        final StringBuilder sb = new StringBuilder();
        ResourceBundle bundle = getAccessibilityResources();
        String and =
                components.size() == 2 ? bundle.getString("FreeCorridorRequirement.AND") : bundle
                        .getString("FreeCorridorRequirement.LIST_AND");
        for (int i = 0; i < names.length; i++)
        {
            String current = names[i];
            sb.append(current);

            if (i < (names.length - 1))
            {
                // Index names.length - 2 is the second-to-last name, the only one followed by the
                // "and" text rather than a comma.
                sb.append(i < (names.length - 2) ? ", " : and);
            }
        }
        return sb.toString();
    }

    @Override
    public double getBottomTolerance()
    {
        return 0;
    }

    @Override
    public ImmutableArea getRequirementFootPrint(IComponent spaceComponent)
    {
        return null;
    }

    @Override
    public boolean isViolatingComponent(IComponent spaceComponent, IComponent component)
    {
        return false;
    }

    @Override
    public String getName()
    {
        return getAccessibilityResources().getString("FreeCorridorRequirement.NAME");
    }

    @Override
    public String toString()
    {
        return MessageFormat
                .format(getAccessibilityResources().getString("FreeCorridorRequirement.TO_STRING"),
                        UnitSettingProxy.get().getLengthFormat().format(getDimension()));
    }

    @Override
    public Point[][] getMeasurementBaselines(IComponent component)
    {
        return new Point[0][];
    }

    /**
     * Returns the area a corridor of the required width can use, by one of two paths chosen by
     * subtractDoorSwings.
     */
    public Area getAccessibleArea(SSpace spaceComponent)
    {
        AccessibleArea accessibleArea =
                Proxies.get(spaceComponent).getAccessibleAreasProxy().getAccessibleArea(
                        spaceComponent);

        Area sourceArea;

        double reqw = getDimension();
        if (subtractDoorSwings)
        {
            // Wrapped in a new Area so the subtraction below works on its own object.
            sourceArea = new Area(accessibleArea.getAccessibleArea());
            HashSet openings = new HashSet<>();
            ConstructionUtils.getSpaceOpenings(spaceComponent, openings);
            TreeSet<SDoor> doors = new TreeSet<SDoor>();

            ConstructionUtils.getFillsFromOpenings(openings, SDoor.class, doors);
            Set<Area> pieces = new HashSet<Area>();
            for (SDoor door : doors)
            {
                Point[] swing = FootprintFactory.createDoorPolygon(door);
                // Doors for which FootprintFactory returns no swing polygon add nothing to the
                // cut-out.
                if (swing != null)
                {
                    pieces.add(AreaUtils.polygonToArea(swing));
                }
            }

            Area doorSwings = new Area();
            AreaUtils.areaUnion(doorSwings, pieces);

            sourceArea.subtract(doorSwings);
            // Resizes by minus half of the width less the tolerance, for example -42.5 for a 90
            // requirement.
            LayoutPlugin.resizeArea(sourceArea, -0.5 * (reqw - CORRIDOR_TOLERANCE), 2);
            LayoutPlugin.removePolygons(sourceArea, 100, 100);
        }
        else
        {
            // Without door swings, AccessibleArea is asked directly for the width less the
            // tolerance, e.g. 85 for a 90 requirement.
            sourceArea = new Area(accessibleArea.getAccessibleArea(reqw - CORRIDOR_TOLERANCE));
        }

        return sourceArea;
    }
}
