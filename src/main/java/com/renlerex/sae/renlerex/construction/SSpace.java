/*
 * Models a space: it holds name, number, door, window and opening sums, a group type, an interior
 * flag and elevation-with-flooring properties. The sums and the group type are filled by static
 * calculators that setCalculators registers after the inherited area, volume, height and perimeter
 * calculators. Boundary areas come from this space's forward SBoundedBy boundaries, kept or
 * dropped by the component that provides each one through SProvides; slab boundaries are split
 * into floor and ceiling sides by their profile normal and elevation. Doors, windows, openings and
 * boundaries are cached in transient volatile lists, each filled once under double-checked
 * locking. Backward SRelatesToSpaces relations are populated lazily until resetNearestSpaces
 * clears the flag.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.redox.ZoneImpl;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.sae.renlerex.SRelatesToSpaces;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupTypes;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.sai.pmi.IObjectCalculator;
import com.renlerex.smc.api.buildingelement.SpaceInfo;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.Zone;
import com.renlerex.smc.api.model.components.Door;
import com.renlerex.smc.api.model.components.Opening;
import com.renlerex.smc.api.model.components.Space;
import com.renlerex.smc.api.model.components.SpaceBoundary;
import com.renlerex.smc.api.model.components.Window;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.vecmath.Vector3d;

/**
 * Space component.
 */
@ExtensionInterface
public class SSpace
    extends SSpatialElement
    implements Space, com.renlerex.smc.api.model.entities.Space
{
    /**
     * Changing this value makes spaces serialized with the current value unreadable by standard
     * Java deserialization.
     */
    private static final long serialVersionUID = 3660240789114863591L;

    /**
     * Stateless calculators shared by every instance; each casts its component to SSpace, so they
     * are only attached to this class's own properties in setCalculators.
     */
    private static final IDoubleCalculator doorAreaCalculator =
        component -> ((SSpace) component).getDoorAreaSum();
    private static final IDoubleCalculator doorWidthCalculator =
        component -> ((SSpace) component).getDoorWidthSum();
    private static final IDoubleCalculator windowAreaCalculator =
        component -> ((SSpace) component).getWindowAreaSum();
    private static final IDoubleCalculator openingAreaCalculator =
        component -> ((SSpace) component).getOpeningAreaSum();

    private StringProperty name;
    private StringProperty spaceNumber;
    private DoubleProperty doorWidth;
    private DoubleProperty doorArea;
    private DoubleProperty windowArea;
    private DoubleProperty openingArea;
    private ObjectProperty<Object> spaceGroupType;
    private BooleanProperty interiorSpace;
    private DoubleProperty elevationWithFlooring;
    /**
     * Tracks whether nearby products have been asked for their SRelatesToSpaces relations;
     * populateNearComponentRelations sets it and resetNearestSpaces clears it. It is not
     * transient, so it is saved and restored with the space.
     */
    private boolean nearComponentBackwardRelationPopulated = false;

    /**
     * Null means not yet collected. They are transient, so a deserialized space rebuilds them on
     * demand, and volatile, so the unlocked first check in the populate methods sees a fully built
     * list.
     */
    private transient volatile Collection<Door> doors = null;
    private transient volatile Collection<Window> windows = null;
    private transient volatile Collection<Opening> openings = null;
    private transient volatile Collection<SpaceBoundary> spaceBoundaries = null;

    public SSpace()
    {
        name = new StringProperty(this);
        spaceNumber = new StringProperty(this);
        doorWidth = new DoubleProperty(this);
        doorArea = new DoubleProperty(this);
        windowArea = new DoubleProperty(this);
        openingArea = new DoubleProperty(this);
        spaceGroupType = new ObjectProperty<>(this);
        // New spaces are interior unless changed.
        interiorSpace = new BooleanProperty(this, true);
        elevationWithFlooring = new DoubleProperty(this, 0.0, 1);

        // Must run after the properties above exist, because it sets their quantity types;
        // readObject calls it again after deserialization.
        initQuantityTypes();
    }

    /**
     * The superclass registers area, volume, height and perimeter first; the calls below then
     * attach this class's sum and group-type calculators.
     */
    @Override
    public void setCalculators()
    {
        super.setCalculators();
        this.doorArea.setDoubleCalculator(doorAreaCalculator);
        this.doorWidth.setDoubleCalculator(doorWidthCalculator);
        this.windowArea.setDoubleCalculator(windowAreaCalculator);
        this.openingArea.setDoubleCalculator(openingAreaCalculator);
        this.spaceGroupType.setObjectCalculator(spaceGroupTypeCalculator);
    }

    /**
     * delete also space boundaries
     */
    public void delete()
    {
        // Every boundary linked to this space by forward SBoundedBy is deleted before the space
        // itself, so no boundary outlives the space it belongs to.
        Collection<SSpaceBoundary> spaceBoundaries =
            (this.getRelated(SBoundedBy.class, true, SSpaceBoundary.class));
        for (SSpaceBoundary spaceBoundary : spaceBoundaries)
        {
            spaceBoundary.delete();
        }
        super.delete();
    }

    @Override
    public <T extends Item> SortedSet<T> getRelated(Class<? extends Relation> relType,
        boolean forward)
    {
        // Backward relations from nearby products are populated lazily, on the first request.
        // The populated flag is reset in resetNearestSpaces.
        if (!nearComponentBackwardRelationPopulated && !forward
            && SRelatesToSpaces.class.equals(relType))
        {
            populateNearComponentRelations();
        }
        return super.getRelated(relType, forward);
    }

    /**
     * Same lazy population as the two-argument overload, for the variant that fills a
     * caller-supplied set with at most maxNbr items of relClass.
     */
    @Override
    public <T extends Item> void getRelated(Class<? extends Relation> relType, boolean forward,
        Class<T> relClass, int maxNbr, Set<? super T> neighbors)
    {
        if (!nearComponentBackwardRelationPopulated && !forward
            && SRelatesToSpaces.class.equals(relType))
        {
            populateNearComponentRelations();
        }
        super.getRelated(relType, forward, relClass, maxNbr, neighbors);
    }

    /**
     * Searches the scene model around this space with the value 1000.0 and asks each nearby
     * SProduct for its SRelatesToSpaces relations. The returned sets are ignored; the calls are
     * made only for their effect inside each product.
     */
    private void populateNearComponentRelations()
    {
        for (IComponent component : SceneModelProxy.get(this).search(this, 1000.0))
        {
            if (component instanceof SProduct)
            {
                SProduct nearProduct = (SProduct) component;
                nearProduct.getRelated(SRelatesToSpaces.class);
            }
        }
        // The flag is set even when the search finds no product, so the search runs at most once
        // until resetNearestSpaces clears it.
        nearComponentBackwardRelationPopulated = true;
    }

    @Override
    public void resetNearestSpaces()
    {
        super.resetNearestSpaces();
        nearComponentBackwardRelationPopulated = false;
    }

    /**
     * Sums the width property of each door that fills an opening of this space. The doors are
     * collected into a TreeSet, so a door reached through several openings is counted once; with
     * no openings or no doors the result is 0. Example: doors of width 0.9 and 1.0 give 1.9.
     */
    private double getDoorWidthSum()
    {
        double doorWidthSum = 0;
        TreeSet<SOpening> openings = getSpaceOpenings();
        TreeSet<SDoor> doors = new TreeSet<>();
        ConstructionUtils.getFillsFromOpenings(openings, SDoor.class, doors);
        for (SDoor door : doors)
        {
            DoubleProperty prop = door.getWidthProperty();
            doorWidthSum += prop.getDoubleValue();
        }
        return doorWidthSum;
    }

    /**
     * Builds a new sorted set on every call, so each sum is recomputed from the current model
     * rather than from the cached openings list.
     */
    private TreeSet<SOpening> getSpaceOpenings()
    {
        TreeSet<SOpening> openings = new TreeSet<>();
        ConstructionUtils.getSpaceOpenings(this, openings);
        return openings;
    }

    /**
     * Same collection as getDoorWidthSum, but it adds each door's area property; for example,
     * doors of 2.0 and 2.2 give 4.2.
     */
    private double getDoorAreaSum()
    {
        double doorAreaSum = 0;
        TreeSet<SOpening> openings = getSpaceOpenings();
        TreeSet<SDoor> doors = new TreeSet<>();
        ConstructionUtils.getFillsFromOpenings(openings, SDoor.class, doors);
        for (SDoor door : doors)
        {
            DoubleProperty prop = door.getAreaProperty();
            doorAreaSum += prop.getDoubleValue();
        }
        return doorAreaSum;
    }

    /**
     * Adds the area of each window that fills an opening of this space; a window is counted once
     * even if it is reached through several openings.
     */
    private double getWindowAreaSum()
    {
        double windowAreaSum = 0;
        TreeSet<SOpening> openings = getSpaceOpenings();
        TreeSet<SWindow> windows = new TreeSet<>();
        ConstructionUtils.getFillsFromOpenings(openings, SWindow.class, windows);
        for (SWindow window : windows)
        {
            DoubleProperty prop = window.getAreaProperty();
            windowAreaSum += prop.getDoubleValue();
        }
        return windowAreaSum;
    }

    /**
     * Only the openings that ConstructionUtils returns as empty contribute, so the openings
     * counted by the door and window sums are kept out of this one.
     */
    private double getOpeningAreaSum()
    {
        double openingAreaSum = 0;
        TreeSet<SOpening> openings = getSpaceOpenings();
        TreeSet<SOpening> clearOpenings = new TreeSet<>();
        ConstructionUtils.getEmptyOpeningsFromOpenings(openings, clearOpenings);
        for (SOpening opening : clearOpenings)
        {
            DoubleProperty prop = opening.getAreaProperty();
            openingAreaSum += prop.getDoubleValue();
        }
        return openingAreaSum;
    }

    /**
     * A non-empty name is appended as " : name" and then a non-empty number as "[number]".
     * Example: base "Space", name "Kitchen" and number "101" give "Space : Kitchen[101]"; with no
     * name this becomes "Space[101]".
     */
    @Override
    public String createDisplayName(boolean isSave)
    {
        String displayName = super.createDisplayName(isSave);
        String number = this.spaceNumber.getStringValue();
        String name = this.name.getStringValue();
        if (name != null && name.length() > 0)
        {
            displayName += " : " + name;
        }
        if (number != null && number.length() > 0)
        {
            displayName += "[" + number + "]";
        }
        return displayName;
    }

    /**
     * Any non-null group type counts. The calculator sets SPACE_GROUP when this space groups other
     * spaces, and an explicitly set value also counts.
     */
    public boolean isSpaceGroup()
    {
        Object spaceType = this.spaceGroupType.getValue();
        return spaceType != null;
    }

    /**
     * The area properties get quantity type 2 and the width gets 1, the same values
     * SSpatialElement gives its area and its height and perimeter.
     */
    private void initQuantityTypes()
    {
        this.doorArea.setQuantityType(2);
        this.doorWidth.setQuantityType(1);
        this.windowArea.setQuantityType(2);
        this.openingArea.setQuantityType(2);
    }

    /**
     * Each property checked here that is missing from the stream comes back null and is recreated
     * with the constructor's default. The transient caches stay null and are rebuilt on first use.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        if (openingArea == null)
        {
            openingArea = new DoubleProperty(this);
        }
        if (spaceGroupType == null)
        {
            spaceGroupType = new ObjectProperty<>(this);
        }
        if (interiorSpace == null)
        {
            interiorSpace = new BooleanProperty(this, true);
        }
        if (elevationWithFlooring == null)
        {
            elevationWithFlooring = new DoubleProperty(this, 0.0, 1);
        }

        // Runs on every read so the quantity types match those of a newly constructed space.
        initQuantityTypes();
    }

    /**
     * Asks the superclass without its undefined fallback. If no type is set and the parent model
     * has no SSpaceType components, the space name is used instead, and UNDEFINED is applied only
     * after that. Example: no type, no space types, name "Office" gives "Office"; add one
     * SSpaceType and the result is null, or the UNDEFINED text when fallbackToUndefined is true.
     */
    @Override
    public String getType(boolean fallbackToUndefined)
    {
        String type = super.getType(false);
        // fall back to the name if no type is defined - except if the model has space type elements
        if ((type == null)
            && (this.getParentModel().getComponentCount(SSpaceType.class, true) == 0))
        {
            String name = this.name.getStringValue();
            if ((name != null) && (name.length() > 0))
            {
                type = name;
            }
            else
            {
                // An empty name is treated like a missing one.
                type = null;
            }
        }
        if (fallbackToUndefined && (type == null))
        {
            type = Res.getString("UNDEFINED");
        }
        return type;
    }

    /**
     * returns the total area of the horizontal boundaries as calculated from the profiles.
     *
     * @param getLower If set, the floor side slab boundaries are counted; otherwise the ceiling
     *        side slab boundaries together with the ceiling and roof boundaries.
     */
    public double getHorizontalSpaceBoundaryArea(boolean getLower)
    {
        Set<SSpaceBoundary> spaceBoundaries;
        spaceBoundaries = findBoundariesProvidedBy(SSlab.class);

        // 'f' keeps the floor-side slab boundaries and 'c' the ceiling-side ones; boundaries
        // classified 'u' or 'v' match neither filter and are always removed.
        char filter = getLower ? 'f' : 'c';
        Iterator<SSpaceBoundary> spaceBoundaryIterator = spaceBoundaries.iterator();
        while (spaceBoundaryIterator.hasNext())
        {
            SSpaceBoundary spaceBoundary = spaceBoundaryIterator.next();
            double bottomElevation = QtoUtils.getBottomElevation(this, false);
            double topElevation = this.getHeightProperty().getDoubleValue();
            char boundaryDirection = classifyBoundary(spaceBoundary, bottomElevation, topElevation);

            if (boundaryDirection != filter)
            {
                // Removing through the iterator allows the set to be changed while it is being
                // walked without ConcurrentModificationException.
                spaceBoundaryIterator.remove();
            }
        }
        if (!getLower)
        {
            // Ceiling and roof boundaries are added without the elevation filter; a boundary equal
            // to one already kept is not added again to the set.
            spaceBoundaries.addAll(findBoundariesProvidedBy(SCeiling.class));
            spaceBoundaries.addAll(findBoundariesProvidedBy(SRoof.class));
        }

        double totalHorizontalBoundaryArea = 0.0;
        for (SSpaceBoundary spaceBoundary : spaceBoundaries)
        {
            totalHorizontalBoundaryArea += spaceBoundary.getAreaProperty().getDoubleValue();
        }
        return totalHorizontalBoundaryArea;
    }

    /**
     * Classifies a boundary as 'u' (undefined), 'v' (vertical), 'f' (below the middle of the
     * space) or 'c' (above the middle of the space).
     */
    private char classifyBoundary(SSpaceBoundary spaceBoundary, double bottomElevation,
                                  double topElevation)
    {
        // Returns 'u' when the boundary has no profile or its outer curve has fewer than three
        // points, because no plane can be taken from it.
        Profile profile = spaceBoundary.getProfileProperty().getProfile();
        if (profile == null)
        {
            return 'u';
        }

        // The curve is taken in global coordinates so its z values can be compared with the
        // space's elevations.
        Point[] profileCoordinates = profile.getOuterCurve(spaceBoundary.getGlobalTransformation());
        if (profileCoordinates == null || profileCoordinates.length < 3)
        {
            return 'u';
        }
        Vector3d up = new Vector3d();
        Vector3d temp = new Vector3d();
        // The face normal is the cross product of edge p0 to p1 with edge p0 to p2, normalized.
        // Example: (0,0,0), (1,0,0) and (0,1,0) give (1,0,0) x (0,1,0) = (0,0,1), so |z| = 1 and
        // the face is horizontal; any |z| below 0.1 counts as vertical.
        temp.sub(profileCoordinates[1], profileCoordinates[0]);
        up.sub(profileCoordinates[2], profileCoordinates[0]);
        up.cross(temp, up);
        up.normalize();
        if (Math.abs(up.z) < 0.1)
        {
            return 'v';
        }

        // Only the first point's z is compared with the space's mid height, bottom + height / 2.
        // Example: bottom 10 and height 3 give 11.5, so a slab at z 10 is 'f' and one at z 13 is
        // 'c'.
        return (profileCoordinates[0].z < (bottomElevation + topElevation / 2))
            ? 'f' : 'c';

    }

    /**
     * returns the total area of the boundaries specified by the Class as calculated from the
     * profiles
     *
     * @param matchingSEntityClass the type of entity to match, can be any class extending SEntity
     */
    public double getSpaceBoundaryArea(Class<? extends SEntity> matchingSEntityClass)
    {
        // Returns 0.0 when no boundary is provided by a component of the given class.
        Set<SSpaceBoundary> spaceBoundaries = findBoundariesProvidedBy(matchingSEntityClass);
        double totalBoundaryArea = 0.0;
        for (SSpaceBoundary spaceBoundary : spaceBoundaries)
        {
            totalBoundaryArea += spaceBoundary.getAreaProperty().getDoubleValue();
        }
        return totalBoundaryArea;
    }

    /**
     * returns the space boundaries of this space that are provided by a component of the given
     * class.
     * <p>
     * Returns an empty set if there are no matching space boundaries.
     * </p>
     */
    private Set<SSpaceBoundary> findBoundariesProvidedBy(Class<? extends SEntity> matchingSEntityClass)
    {
        // Each boundary comes from forward SBoundedBy, and its providers come from backward
        // SProvides. A boundary is kept when any provider is an instance of the class, subclasses
        // included; adding it again for a second match leaves the set unchanged.
        SortedSet<SSpaceBoundary> boundaries = this.getRelated(SBoundedBy.class, true,
            SSpaceBoundary.class);
        Set<SSpaceBoundary> matchedBoundaries = new HashSet<>();
        for (SSpaceBoundary boundary : boundaries)
        {
            SortedSet<Item> sprodSet = boundary.getRelated(SProvides.class, false);
            if (!sprodSet.isEmpty())
            {
                for (Item relatedElement : sprodSet)
                {
                    if (matchingSEntityClass.isInstance(relatedElement))
                    {
                        matchedBoundaries.add(boundary);
                    }
                }
            }
        }
        return matchedBoundaries;
    }

    @Override
    protected void fillNearestSpaces()
    {
        // Space groups skip the nearest-space search, but the populated flag is set in both cases.
        if (!isSpaceGroup())
        {
            super.fillNearestSpaces();
        }
        super.setNearestSpacesPopulated(true);
    }

    @Override
    public Optional<String> getLongName()
    {
        // Overrides SSpatialElement, which reads the longName property; a space returns its name
        // property instead.
        return Optional.ofNullable(name.getStringValue());
    }

    @Override
    public Optional<String> getNameText()
    {
        return Optional.ofNullable(name.getValue());
    }

    @Override
    public Optional<String> getNumberText()
    {
        return Optional.ofNullable(spaceNumber.getValue());
    }

    /**
     * Note that the returned collection only contains Doors which are opening the given Space.
     */
    @Override
    public Collection<Door> getDoors()
    {
        // Doors and windows are collected together, so calling either getter fills both caches.
        populateDoorsAndWindows();
        return doors;
    }

    /**
     * Note that the returned collection only contains Openings which are opening the given Space.
     */
    @Override
    public Collection<Opening> getOpenings()
    {
        populateOpenings();
        return openings;
    }

    /**
     * Note that the returned collection only contains Windows which are opening the given Space.
     */
    public Collection<Window> getWindows()
    {
        populateDoorsAndWindows();
        return windows;
    }

    /**
     * The list order follows the sorted set it was copied from, and the list is the same read-only
     * instance on every later call.
     */
    public Collection<SpaceBoundary> getSpaceBoundaries()
    {
        populateSpaceBoundaries();
        return spaceBoundaries;
    }

    /**
     * This getter and the area and elevation getters below delegate to the matching
     * IdentificationType entry for this space, cast the returned Object to Double and unbox it.
     */
    public double getSpaceBoundariesWallsArea()
    {
        return ((Double) IdentificationType.WALL_SPACE_BOUNDARY_AREA.getValue(this));
    }

    public double getSpaceBoundariesWindowsArea()
    {
        return ((Double) IdentificationType.WINDOW_SPACE_BOUNDARY_AREA.getValue(this));
    }

    public double getSpaceBoundariesDoorsArea()
    {
        return ((Double) IdentificationType.DOOR_SPACE_BOUNDARY_AREA.getValue(this));
    }

    public double getSpaceBoundariesColumnsArea()
    {
        return ((Double) IdentificationType.COLUMN_SPACE_BOUNDARY_AREA.getValue(this));
    }

    public double getSpaceBoundariesBeamsArea()
    {
        return ((Double) IdentificationType.BEAM_SPACE_BOUNDARY_AREA.getValue(this));
    }

    public double getSpaceBoundariesFloorsArea()
    {
        return ((Double) IdentificationType.FLOOR_SPACE_BOUNDARY_AREA.getValue(this));
    }

    public double getSpaceBoundariesCeilingsArea()
    {
        return ((Double) IdentificationType.CEILING_SPACE_BOUNDARY_AREA.getValue(this));
    }

    public double getReferencePerimeterNetArea()
    {
        return ((Double) IdentificationType.REF_PERIMETER_NET_AREA.getValue(this));
    }

    /**
     * Reads the value through IdentificationType like the area getters above, rather than reading
     * the elevationWithFlooring property directly.
     */
    @Override
    public double getElevationWithFloor()
    {
        return ((Double) IdentificationType.ELEVATION_WITH_FLOORING.getValue(this));
    }

    private void populateDoorsAndWindows()
    {
        // The check outside the lock is the fast path once the cache exists; the second check
        // inside synchronized keeps two threads from both collecting.
        if (doors == null)
        {
            synchronized (this)
            {
                if (doors == null)
                {
                    // doors & windows are collected lazily on first request
                    TreeSet<SDoor> doors = new TreeSet<>();
                    TreeSet<SWindow> windows = new TreeSet<>();
                    ConstructionUtils.getSpaceDoorsWindowsOpenings(this, doors, windows, null);
                    // Each list is an unmodifiable copy of the sorted set, so callers see sort
                    // order and cannot change the cache. The doors, tested above, are set last.
                    this.windows = Collections.unmodifiableList(new ArrayList<>(windows));
                    this.doors = Collections.unmodifiableList(new ArrayList<>(doors));
                }
            }
        }
    }

    private void populateSpaceBoundaries()
    {
        if (spaceBoundaries == null)
        {
            synchronized (this)
            {
                if (spaceBoundaries == null)
                {
                    // space boundaries are collected lazily on first request
                    SortedSet<SSpaceBoundary> spaceBoundaries = this.getRelated(SBoundedBy.class,
                        SSpaceBoundary.class);
                    this.spaceBoundaries =
                        Collections.unmodifiableList(new ArrayList<>(spaceBoundaries));
                }
            }
        }
    }

    private void populateOpenings()
    {
        if (openings == null)
        {
            synchronized (this)
            {
                if (openings == null)
                {
                    // openings are collected lazily on first request
                    TreeSet<SOpening> openings = getSpaceOpenings();
                    // The copy is made from a fresh getSpaceOpenings result and then wrapped
                    // read-only, so later changes to the model are not reflected until the cache
                    // is reset.
                    this.openings = Collections.unmodifiableList(new ArrayList<>(openings));
                }
            }
        }
    }

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SPACE;
    }

    /**
     * Follows backward Groups relations to SZone items and wraps each one in a new ZoneImpl; the
     * result is a set, so it carries no order.
     */
    public Set<Zone> getZones()
    {
        return this.<SZone> getRelated(Groups.class, false, SZone.class).stream()
            .map(ZoneImpl::new)
            .collect(Collectors.toSet());
    }

    final public StringProperty getNameProperty()
    {
        return name;
    }

    final public StringProperty getSpaceNumberProperty()
    {
        return spaceNumber;
    }

    final public DoubleProperty getDoorWidthProperty()
    {
        return doorWidth;
    }

    final public DoubleProperty getDoorAreaProperty()
    {
        return doorArea;
    }

    final public DoubleProperty getWindowAreaProperty()
    {
        return windowArea;
    }

    final public DoubleProperty getOpeningAreaProperty()
    {
        return openingArea;
    }

    public ObjectProperty<Object> getSpaceGroupTypeProperty()
    {
        return spaceGroupType;
    }

    final public BooleanProperty getInteriorSpaceProperty()
    {
        return interiorSpace;
    }

    final public DoubleProperty getElevationWithFlooringProperty()
    {
        return elevationWithFlooring;
    }

    /**
     * Returns SPACE_GROUP when this space has forward Groups relations to other SSpace items, and
     * null otherwise, which isSpaceGroup reads as not a group.
     */
    private static final IObjectCalculator<Object> spaceGroupTypeCalculator = component -> {
        SSpace space = (SSpace) component;
        SpaceGroupTypes groupType = null;

        SortedSet<SSpace> relations = space.getRelated(Groups.class, true,
            SSpace.class);

        if (!relations.isEmpty())
        {
            groupType = SpaceGroupTypes.SPACE_GROUP;
        }
        return groupType;
    };

    /**
     * The doors, windows, openings and space boundaries of this space.
     */
    @Override
    public SpaceInfo getSpaceInfo()
    {
        // A new SMCSpaceInfo is built on each call.
        return new SMCSpaceInfo(this);
    }
}
