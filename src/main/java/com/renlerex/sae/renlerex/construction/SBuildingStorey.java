/*
 * SBuildingStorey models a building storey whose area, label, bottom elevation, storey number,
 * index and height are derived by shared static calculators that setCalculators attaches to its
 * properties. Bottom elevation comes from the coordinate system's z value. The index ranks the
 * storey by elevation among the storeys of its containing building, or among all storeys in the
 * model, so storeys below ground get negative numbers. Height is measured to the storey numbered
 * one higher, or else to the highest top of the contained components. Relation lookups for
 * federated floors fill them once through the locations proxy, and readObject maps renamed
 * serialized fields.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.api.impl.model.Container;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.proxy.LocationsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertyValueEqualsFilter;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.sai.pmi.IIntegerCalculator;
import com.renlerex.sai.pmi.IStringCalculator;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.components.BuildingStorey;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.Collectors;

/**
 * The building storey entity class.
 *
 */
@ExtensionInterface
@SuppressFBWarnings(value = {"SCII_SPOILED_CHILD_INTERFACE_IMPLEMENTOR", "EI_EXPOSE_REP"})
public class SBuildingStorey extends SProduct implements Container, BuildingStorey
{
    private static final long serialVersionUID = 7363153580192644658L;

    // The calculators are static and hold no state, so every storey shares them and the component
    // argument alone decides the result. Each one casts that argument to SBuildingStorey, so it
    // may only be attached to a storey's own properties.
    private static final IDoubleCalculator areaCalculator = new IDoubleCalculator()
    {
        @Override
        public double calculateValue(IComponent component)
        {
            return ((SBuildingStorey)component).calculateFloorArea();
        }
    };

    // Feeds the label with the raw name value, which may be null or empty.
    private static final IStringCalculator nameCalculator = new IStringCalculator()
    {
        @Override
        public String calculateValue(IComponent component)
        {
            return ((SBuildingStorey)component).name.getStringValue();
        }
    };

    private static final IDoubleCalculator bottomElevationCalculator2 = new IDoubleCalculator()
    {
        @Override
        public double calculateValue(IComponent component)
        {
            return ((SBuildingStorey)component).bottomElevationGetValue();
        }
    };

    // Attached to both the number and the index property, so a storey's number always follows its
    // elevation rank from getStoreyIndex.
    private static final IIntegerCalculator indexCalculator2 = new IIntegerCalculator()
    {
        @Override
        public int calculateValue(IComponent component)
        {
            return ((SBuildingStorey)component).getStoreyIndex();
        }
    };

    private static final IDoubleCalculator storeyHeightCalculator = new IDoubleCalculator()
    {
        @Override
        public double calculateValue(IComponent component)
        {
            return ((SBuildingStorey)component).storeyHeightGetValue();
        }
    };

    // The quantity types of height, area and volume are set in initQuantityTypes, not here, so
    // that deserialized objects get them too.
    private DoubleProperty height = new DoubleProperty(this);
    private DoubleProperty area = new DoubleProperty(this, 0.0);
    private DoubleProperty volume = new DoubleProperty(this);
    private StringProperty name = new StringProperty(this);
    private StringProperty longName = new StringProperty(this);
    private IntegerProperty number = new IntegerProperty(this, 0);
    private StringProperty compositionType = new StringProperty(this);

    /**
     * Compares two storeys by their bottom elevation and then by name.
     */
    public static final Comparator<SBuildingStorey> STOREY_COMPARATOR = new Comparator<SBuildingStorey>()
    {
        // Returns 0 when either argument is null. Example: elevations 3.0 and 0.0 give a positive
        // result; at equal elevations the names "B" and "A" also give a positive result, and a
        // null name counts as "".
        public int compareStoreys(SBuildingStorey storey1, SBuildingStorey storey2)
        {
            int value = 0;
            if (storey1 != null && storey2 != null)
            {
                double sort1 = storey1.getBottomElevationProperty().getDoubleValue();
                double sort2 = storey2.getBottomElevationProperty().getDoubleValue();

                value = Double.compare(sort1, sort2);
                if (value == 0)
                {
                    String name1 = Objects.toString(storey1.name.getStringValue(), "");
                    String name2 = Objects.toString(storey2.name.getStringValue(), "");

                    value = name1.compareTo(name2);
                }
            }
            return value;
        }

        @Override
        public int compare(SBuildingStorey storey1, SBuildingStorey storey2)
        {
            return compareStoreys(storey1, storey2);
        }
    };
    // Created on the first call to getBuildingStoreyComparator and reused after that.
    private static Comparator buildingStoreyComparator = null;

    public SBuildingStorey()
    {
        // Serialization does not run this constructor for this class, so readObject calls
        // initQuantityTypes again.
        initQuantityTypes();
    }

    private void initQuantityTypes()
    {
        area.setQuantityType(2);
        volume.setQuantityType(3);
        height.setQuantityType(1);
    }

    @Override
    public void setCalculators()
    {
        // The superclass calculators are installed first, so the index calculator set below
        // replaces whatever the superclass put on getIndex. The label property may be absent,
        // hence the null check.
        super.setCalculators();
        area.setDoubleCalculator(areaCalculator);
        if (getLabelProperty() != null)
        {
            getLabelProperty().setStringCalculator(nameCalculator);
        }
        getBottomElevationProperty().setDoubleCalculator(bottomElevationCalculator2);
        number.setIntegerCalculator(indexCalculator2);
        getIndex().setIntegerCalculator(indexCalculator2);
        height.setDoubleCalculator(storeyHeightCalculator);
    }

    // Returns 0 when no coordinate system is set, which also makes this storey count as being at
    // ground level in getStoreyIndex.
    public double bottomElevationGetValue()
    {
        if (coordinateSystem != null)
        {
            return coordinateSystem.getTransformation().getLocation().z;
        }
        return 0;
    }

    // Worked example: storeys at -6, -3, 0 and 3 give negativesExist = 2, so numbering starts at
    // -2 and yields -2, -1, 0 and 1. Storeys at 0 and 3 give 0 and 1, and storeys at 3 and 6 give
    // 1 and 2. The zero test uses exact equality.
    private int getStoreyIndex()
    {
        SBuildingStorey[] storeys;
        Model model = getParentModel();

        // Find first building related to this
        SortedSet<SBuilding> buildings = getRelated(SContains.class, false, SBuilding.class);

        // If exists at least one using that.
        if (!buildings.isEmpty())
        {
            // We have at least one.
            SBuilding building = buildings.iterator().next();
            // Only the first containing building is used. Its outgoing SContains relations list
            // the storeys it holds.
            SortedSet<SBuildingStorey> subRelated =
                building.getRelated(SContains.class, true, SBuildingStorey.class);
            storeys = subRelated.toArray(new SBuildingStorey[subRelated.size()]);
        }
        else
        {
            // Otherwise use all storeys
            storeys = model.findAll(SBuildingStorey.class);
        }

        // Sorting is what ties the index to elevation; without it, the numbering would follow set
        // order.
        Arrays.sort(storeys, STOREY_COMPARATOR);

        boolean zeroExists = false;
        int negativesExist = 0;
        int selectedIndex = 0;
        for (int i = 0; i < storeys.length; ++i)
        {
            double buildingStoreyElevation =
                storeys[i].getBottomElevationProperty().getDoubleValue();

            if (buildingStoreyElevation == 0)
            {
                zeroExists = true;
            }
            // underground storeys have negative elevation
            if (buildingStoreyElevation < 0)
            {
                ++negativesExist;
            }
        }

        // use the indexing where first found below ground is -1
        selectedIndex = 1;

        // use the number of storeys below ground to set the index
        if (negativesExist > 0)
        {
            selectedIndex = 0 - negativesExist;
        }
        else
        {
            // a storey at zero elevation gets index 0
            if (zeroExists)
            {
                selectedIndex = 0;
            }
        }

        for (int i = 0; i < storeys.length; ++i)
        {
            // The storey's position in the sorted array, offset by the starting index, is its
            // number.
            if (storeys[i].equals(this))
            {
                return selectedIndex;
            }
            ++selectedIndex;
        }
        // Reached only when this storey is not among the collected storeys.
        return 0;
    }

    /**
     * Create the display name for the storey as a string.
     * @param includeSubmodeIndicator if true, prefix the name with the sub-model indicator
     */
    @Override
    public String createDisplayName(boolean includeSubmodeIndicator)
    {
        // Precedence: a non-empty name that is not "Undefined" (case-insensitive); otherwise the
        // floor text from storeyName when a number is set; otherwise the localized class name, a
        // dot and the index.
        String nameStr = includeSubmodeIndicator ? getSubModelIndicator() : "";
        String nameValue = resolveName();

        if (nameValue != null && !nameValue.isEmpty() && !"Undefined".equalsIgnoreCase(nameValue))
        {
            nameStr += nameValue;
        }
        else if (number.isValue())
        {
            nameStr += storeyName();
        }
        else
        {
            nameStr += getLocalizedClassName() + "." + getIndex().getValue();
        }

        return nameStr;
    }

    private String resolveName()
    {
        // Falls back to the long name when the name has no value or is empty, so a storey named
        // only by its long name still shows text.
        return this.name.isValue() && !this.name.getStringValue().isEmpty() ? this.name.getStringValue() : this.longName.getStringValue();
    }

    @Override
    public SortedSet<Item> getRelated(Enum<?> relationType)
    {
        // Federated floors are filled lazily before the first lookup of that relation; the flag
        // keeps this from running again. The directional overloads below do this only for outgoing
        // lookups.
        if (!isFederatedFloorPopulated() && UserDefinedRelations.FederatedFloors.equals(relationType))
        {
            populateFederatedFloors();
        }

        return super.getRelated(relationType);
    }

    @Override
    public SortedSet<Item> getUserRelated(Enum<?> relationType, boolean outgoing)
    {
        if (outgoing && !isFederatedFloorPopulated() && UserDefinedRelations.FederatedFloors.equals(relationType))
        {
            populateFederatedFloors();
        }

        return super.getUserRelated(relationType, outgoing);
    }

    @Override
    public <T extends Item> void getRelated(Enum<?> relationType, boolean outgoing,
                                            Class<T> targetClass, int maxSize, Set<? super T> result)
    {
        if (outgoing && !isFederatedFloorPopulated() && UserDefinedRelations.FederatedFloors.equals(relationType))
        {
            populateFederatedFloors();
        }

        super.getRelated(relationType, outgoing, targetClass, maxSize, result);
    }

    @Override
    public <T extends Item> SortedSet<T> getRelated(Enum<?> relationType, boolean outgoing,
                                                    Class<T> targetClass)
    {
        if (outgoing && !isFederatedFloorPopulated() && UserDefinedRelations.FederatedFloors.equals(relationType))
        {
            populateFederatedFloors();
        }

        return super.getRelated(relationType, outgoing, targetClass);
    }

    // Only the leading floor asks the proxy to fill floors, but the flag is set in every case, so
    // non-leading floors do not ask again.
    private void populateFederatedFloors()
    {
        LocationsProxy locationsProxy = Proxies.get(this).getLocationsProxy();
        if (locationsProxy.isLeadingFloor(this))
        {
            locationsProxy.fillFloors();
        }
        setFederatedFloorPopulated(true);
    }

    @Override
    public void setFederatedFloorPopulated(boolean populated)
    {
        super.setFederatedFloorPopulated(populated);
    }

    /**
     * Calculates area of floor by adding bottom areas of walls and areas of spaces on this floor.
     *
     * @return the area of floor
     */
    private double calculateFloorArea()
    {
        // Example: contained walls with bottom areas 2.5 and 1.5, a space of 20 and a space group
        // of 30 give 24.0, because space groups are skipped.
        SortedSet<SWall> walls = getRelated(SContains.class, SWall.class);
        SortedSet<SSpace> spaces = getRelated(SContains.class, SSpace.class);

        double totalArea = 0;
        for (SWall wall : walls)
        {
            totalArea += wall.getBottomAreaProperty().getDoubleValue();
        }
        for (SSpace space : spaces)
        {
            if (!space.isSpaceGroup())
            {
                totalArea += space.getAreaProperty().getDoubleValue();
            }
        }

        return totalArea;
    }

    public String storeyName()
    {
        String name = this.name.getStringValue();

        // Whitespace-only and "Undefined" names are replaced by the localized floor text plus the
        // storey number, for example the floor text followed by " 2".
        if (name == null || name.trim().isEmpty() || "Undefined".equalsIgnoreCase(name))
        {
            name = Res.getString("FLOOR") + " " + this.number.getIntValue();
        }
        return name;
    }

    /**
     * Calculate the height of this storey.
     * @return storey height.
     */
    protected double storeyHeightGetValue()
    {
        // When a storey numbered one higher exists, height is the difference between the two
        // bottom elevations. Otherwise the tops of contained slabs, roofs, walls and spaces are
        // checked first, and all contained entities only if none of those rises above this storey.
        // Example: a storey at 3.0 whose highest wall top is 5.8 gets height 2.8; if nothing rises
        // above it, the result is 0.
        double storeyElevation = getBottomElevationProperty().getDoubleValue();
        // The next storey above
        SBuildingStorey storeyAbove = getNextStorey(true);

        // No storey above?
        double elevationTop;
        if (storeyAbove == null)
        {
            // Find highest elevated SEntity
            final Class<? extends SEntity>[] classes1 = new Class[] {SSlab.class,
                SRoof.class, SWall.class, SSpace.class};
            final Class<? extends SEntity>[] classes2 = new Class[] {SEntity.class};
            @SuppressWarnings("unchecked")
            final Class<? extends SEntity>[][] classTypes = new Class[][] {classes1, classes2};

            elevationTop = storeyElevation;
            // The set is not cleared between groups, so the second pass re-examines the first
            // group's components along with all contained entities.
            Collection<SEntity> relatedComponents = new HashSet<>();
            nextMaterialClass : for (Class<? extends SEntity>[] classes : classTypes)
            {
                for (Class<? extends SEntity> c : classes)
                {
                    relatedComponents.addAll(getRelated(SContains.class, true, c));
                }

                if (relatedComponents.size() > 0)
                {
                    // Calculate the highest elevation relative to the reference elevation
                    // of the components of this storey
                    for (SEntity entity : relatedComponents)
                    {
                        double candidateHeight = QtoUtils.getTopElevation(entity, false);
                        // A top elevation of exactly 0 is ignored rather than treated as a real
                        // top.
                        if (candidateHeight != 0)
                        {
                            elevationTop = Math.max(elevationTop, candidateHeight);
                        }
                    }
                }

                // Check the next group only if no higher candidate was found.
                if (elevationTop > storeyElevation)
                {
                    break nextMaterialClass;
                }
            }
        }
        else
        {
            // Use bottom of next building storey
            elevationTop = storeyAbove.getBottomElevationProperty().getDoubleValue();
        }
        // abs keeps the result non-negative even if the storey above has a lower bottom elevation.
        return Math.abs(elevationTop - storeyElevation);
    }

    // Fields are read by name, so a field missing from the stream comes back null. Only longName
    // and compositionType are then replaced with fresh properties; area, name, number and volume
    // stay null if absent.
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        // Reading data from the current object which needs to be compatible with renamed fields
        ObjectInputStream.GetField fields = stream.readFields();
        this.area = (DoubleProperty)fields.get("area", null);
        this.name = (StringProperty)fields.get("name", null);
        this.longName = (StringProperty)fields.get("longName", null);
        this.number = (IntegerProperty)fields.get("number", null);
        this.volume = (DoubleProperty)fields.get("volume", null);
        this.compositionType = (StringProperty)fields.get("compositionType", null);

        if (this.longName == null)
        {
            this.longName = new StringProperty(this, "");
        }

        // Older serialized forms store the height under the field name "z".
        if (fields.getObjectStreamClass().getField("z") != null)
        {
            this.height = (DoubleProperty)fields.get("z", null);
        }
        else
        {
            this.height = (DoubleProperty)fields.get("height", null);
        }

        if (this.compositionType == null)
        {
            this.compositionType = new StringProperty(this);
        }

        // The superclass gets the same field set to restore its own renamed fields. Quantity types
        // are then reset because the constructor was not run.
        readRenamedFields(fields);
        initQuantityTypes();
    }

    /**
     * Get the storey above or below this one depending on the parameter isUpperStorey.
     * @param isUpperStorey if true, get the storey above, otherwise get the storey below.
     */
    public SBuildingStorey getNextStorey(boolean isUpperStorey)
    {
        // The search uses the storey number, not elevation: the target is number + 1 going up and
        // number - 1 going down.
        int notThisFloorNumber = number.getIntValue();
        notThisFloorNumber += (isUpperStorey ? 1 : -1);

        SBuildingStorey notThisFloor = null;
        if (getRelated(SContains.class, false, SBuilding.class).size() > 0)
        {
            SBuilding building = getRelated(SContains.class, false, SBuilding.class).first();
            SortedSet<SBuildingStorey> possibleFloors =
                building.getRelated(SContains.class, true, SBuildingStorey.class);
            for (Item item : possibleFloors)
            {
                SBuildingStorey candidate = (SBuildingStorey)item;
                if (candidate.number.getIntValue() == notThisFloorNumber)
                {
                    notThisFloor = candidate;
                    break;
                }
            }

            // Numbering can skip 0, for example when it jumps from -1 to 1. Looking up from -1
            // targets 0, finds nothing and retries with 1; looking down from 1 retries with -1.
            // The labeled break leaves the block once a match is found.
            wrap:
            if ((notThisFloor == null) && (notThisFloorNumber == 0))
            {
                // If no storey has number 0, try 1 or -1 instead.
                notThisFloorNumber = (isUpperStorey ? 1 : -1);

                for (Item item : building.getRelated(SContains.class, true, SBuildingStorey.class))
                {
                    SBuildingStorey candidate = (SBuildingStorey)item;
                    if (candidate.number.getIntValue() == notThisFloorNumber)
                    {
                        notThisFloor = candidate;
                        break wrap;
                    }
                }
            }
        }

        // Runs both when there is no containing building and when that building holds no storey
        // with the target number. The filter matches the "number" property across the whole model.
        if (notThisFloor == null)
        {
            // Search the whole model when no storey was found through the building.
            SModel model = (SModel)getParentModel();
            PropertyValueEqualsFilter floorsWithThisNumber
                = new PropertyValueEqualsFilter("number", notThisFloorNumber, true);
            Entity possibleFloor = model.find(SBuildingStorey.class, floorsWithThisNumber);

            if (possibleFloor != null)
            {
                notThisFloor = (SBuildingStorey)possibleFloor;
            }

            // Applies the same 0-skipping retry as the building search, this time model-wide.
            if (notThisFloor == null && (notThisFloorNumber == 0))
            {
                // If no storey has number 0, try 1 or -1 instead.
                notThisFloorNumber = (isUpperStorey ? 1 : -1);

                floorsWithThisNumber
                    = new PropertyValueEqualsFilter("number", notThisFloorNumber, true);
                possibleFloor = model.find(SBuildingStorey.class, floorsWithThisNumber);

                if (possibleFloor != null)
                {
                    notThisFloor = (SBuildingStorey)possibleFloor;
                }
            }
        }

        return notThisFloor;
    }

    // The comparator orders null first and storeys by number difference. Other objects are ordered
    // by their toString text. Example: numbers 2 and -1 give 3, so the storey numbered 2 sorts
    // after.
    public static Comparator getBuildingStoreyComparator()
    {
        if (buildingStoreyComparator == null)
        {
            buildingStoreyComparator = new Comparator()
            {
                @Override
                public int compare(Object object1, Object object2)
                {
                    if (object1 == object2)
                    {
                        return 0;
                    }

                    if (object1 == null)
                    {
                        return -1;
                    }
                    if (object2 == null)
                    {
                        return 1;
                    }
                    if (object1 instanceof SBuildingStorey &&
                        object2 instanceof SBuildingStorey)
                    {
                        return ((SBuildingStorey)object1).number.getIntValue() -
                            ((SBuildingStorey)object2).number.getIntValue();
                    }
                    return object1.toString().compareTo(object2.toString());
                }
            };
        }
        return buildingStoreyComparator;
    }

    public final DoubleProperty getHeightProperty()
    {
        return height;
    }

    public final DoubleProperty getAreaProperty()
    {
        return area;
    }

    public final DoubleProperty getVolumeProperty()
    {
        return volume;
    }

    public final StringProperty getNameProperty()
    {
        return name;
    }

    public final StringProperty getLongNameProperty()
    {
        return longName;
    }

    public final IntegerProperty getNumberProperty()
    {
        return number;
    }

    public Set<Component> getFederatedComponents()
    {
        // Goes through the overridden getRelated, so calling this first fills federated floors
        // when needed. Only Component items are kept.
        return getRelated(UserDefinedRelations.FederatedFloors).stream()
                .filter(Component.class::isInstance)
                .map(Component.class::cast)
                .collect(Collectors.toSet());
    }

    @Override
    public Set<Component> getComponents()
    {
        // Keeps only the contained items that are Components, collected into an unordered set.
        return getRelated(SContains.class, true).stream()
                .filter(Component.class::isInstance)
                .map(Component.class::cast)
                .collect(Collectors.toSet());
    }

    public OptionalDouble getElevation()
    {
        // Wraps the bottom elevation property as an optional length.
        return Property.getOptionalLengthFromProperty(getBottomElevationProperty());
    }

    @Override
    public AABB3d getBoundingBox()
    {
        // The bounds cover this storey's hierarchy, as computed by ComponentBounds.
        return ComponentBounds.computeHierarchyBounds(this);
    }

    /***
     * @return the inner property of compositionType value
     */
    public StringProperty getCompositionTypeProperty()
    {
        return compositionType;
    }

    public Optional<String> getLongName()
    {
        // Empty when the long name has no string value.
        return Optional.ofNullable(getLongNameProperty().getStringValue());
    }
}
