/*
 * A checking rule that, for each entity passed by cpFilter, measures how much of its top or bottom
 * surface is covered by components matched by cpSurfaceFilter, and reports components with no
 * coverage or too little coverage. preCheck builds a cache that is shared with
 * SpaceValidationCheck across all check calls. When a skip option is set, preCheck also finds the
 * highest and lowest storeys. postCheck clears all three. check skips tiny components and hands
 * off to checkAboveSlab or checkBelowSlab, which exclude the extreme storey and call
 * checkCoverage, the source of every problem report. Deserialization rebuilds the parameter fields
 * from several legacy stored formats and registers them again as control parameters.
 */
package com.renlerex.constraints.construction;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.AreaMeasureParameter;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.RatioParameter;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.ui.ComponentParameter;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Checks that components touch the surfaces of other components above or below them.
 */
@ExtensionInterface
public final class ComponentMustMeetSlabConstraint extends DefaultRule implements EntityFilterInterface {

    /**
     * Kept fixed so that stored rules still deserialize into this class; readObject copes with
     * differing stored field sets.
     */
    private static final long serialVersionUID = 4366839825676820582L;

    /** Parameter Id constants. */
    @VisibleForTesting
    public static final String ABOVE = "above";
    /**
     * Both values are the items of cpLocation and are also used as resource keys with getString
     * and localize.
     */
    @VisibleForTesting
    public static final String BELOW = "below";

    /** Constraint controls. */
    private FilterParameter cpFilter = new FilterParameter(this, "cpFilter");
    /**
     * Selects the components whose surfaces count as covering; passed to SpaceValidationCheck and
     * checked by getIrrelevantComment.
     */
    private FilterParameter cpSurfaceFilter = new FilterParameter(this, "cpSurfaceFilter");

    /**
     * Selecting ABOVE makes check look upward through checkAboveSlab; any other selection,
     * including none, looks downward.
     */
    private EnumerationParameter cpLocation = new EnumerationParameter(this, "cpLocation", new String[] {
            ABOVE,
            BELOW });
    /**
     * Required covered fraction. A null value makes check report nothing; a value of zero or less
     * reports only components with no coverage at all.
     */
    private RatioParameter cpRatio = new RatioParameter(this, "cpRatio");
    /**
     * Covered pieces smaller than this area are dropped before the coverage is measured;
     * checkCoverage converts it from m2 to mm2.
     */
    private AreaMeasureParameter cpArea = new AreaMeasureParameter(this, "cpArea");

    /**
     * Gap tolerance passed to SpaceValidationCheck.accumulateCoveredArea; its stored id is
     * "spaceBetween", not the field name.
     */
    private LengthMeasureParameter spaceBetweenParameter = new LengthMeasureParameter(this, "spaceBetween");

    /**
     * Overlap tolerance passed to SpaceValidationCheck.accumulateCoveredArea; its stored id is
     * "intersection".
     */
    private LengthMeasureParameter intersectionParameter = new LengthMeasureParameter(
        this,
        "intersection");

    /**
     * Only affects the upward check: components on the highest storey are not checked.
     */
    private BooleanParameter cpSkipTopFloor = new BooleanParameter(this, "cpSkipTopFloor");
    /**
     * Only affects the downward check: components on the lowest storey are not checked.
     */
    private BooleanParameter cpSkipBottomFloor = new BooleanParameter(this, "cpSkipBottomFloor");

    /** Cache passed to SpaceValidationCheck. */
    private transient HashMap<Object, Object> cache = null;

    /**
     * Set by findExtremeStoreys only when a skip option is on, and reset to null in postCheck;
     * null means no storey is skipped.
     */
    private transient SBuildingStorey topStorey = null;
    private transient SBuildingStorey bottomStorey = null;

    /**
     * Created lazily in visualize, so it is null again after deserialization because the field is
     * transient.
     */
    private transient ProblemVisualization visualizationTask = null;

    /**
     * @see com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule#getCheckedClass()
     */
    @Override
    protected Class<? extends Entity> getCheckedClass() {
        // The broad class is narrowed by accept, which delegates to cpFilter.
        return SEntity.class;
    }

    /**
     * @see com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule#getEntityFilter()
     */
    @Override
    public EntityFilterInterface getEntityFilter() {
        // The rule is its own filter, so accept decides which entities reach check.
        return this;
    }

    /**
     * @see com.renlerex.sae.redox.EntityFilterInterface#accept(com.renlerex.sae.redox.Entity)
     */
    @Override
    public boolean accept(Entity obj) {
        // Entity selection is entirely the user-configured cpFilter.
        return cpFilter.getFilter().accept(obj);
    }

    /**
     * @see com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule#initUiComponents()
     */
    @Override
    public void initUiComponents() {
        // Shows localized top and bottom words in the location combo instead of the raw ABOVE or
        // BELOW ids.
        cpLocation.setRenderer(new SurfaceComboBoxRenderer());
    }

    /**
     * Converts old, now unused filters.
     *
     * @param aInput an <code>ObjectInputStream</code>.
     * @throws IOException deserialization problem.
     * @throws ClassNotFoundException a class instance cannot be read.
     */
    private void readObject(ObjectInputStream aInput) throws IOException, ClassNotFoundException {

        // Must run first: it reads the stored fields and assigns every parameter field that is
        // registered below.
        migrateLegacyFields(aInput);

        // Drops whatever control parameters the stream restored, so that the registered set is
        // exactly the nine re-added below and no legacy parameter lingers.
        ConstraintParameter[] controlParameters = this.getControlParameters();
        for (int i = 0; i < controlParameters.length; i++) {
            this.removeControlParameter(controlParameters[i]);
        }

        this.addControlParameter(cpFilter);
        this.addControlParameter(cpSurfaceFilter);
        this.addControlParameter(cpLocation);
        this.addControlParameter(cpRatio);
        this.addControlParameter(cpArea);
        this.addControlParameter(spaceBetweenParameter);
        this.addControlParameter(intersectionParameter);
        this.addControlParameter(cpSkipTopFloor);
        this.addControlParameter(cpSkipBottomFloor);

    }

    /**
     * Method for migrating legacy parameters to new formats.
     *
     * @param aInput Object input stream
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void migrateLegacyFields(final ObjectInputStream aInput)
            throws IOException,
            ClassNotFoundException {

        // Gives by-name access to whatever fields the stream holds. Legacy-only names are read
        // only after streamClass confirms that the stream contains them.
        ObjectInputStream.GetField fields = aInput.readFields();
        ObjectStreamClass streamClass = fields.getObjectStreamClass();

        // Null either when the stream has no such field or when it stored null; both cases get a
        // fresh parameter.
        Object spaceBetweenParameterValue = fields.get("spaceBetweenParameter", null);

        // A missing value gets a fresh parameter. An older RealParameter becomes a length
        // parameter with its value, raised to 1.0 when below.
        if (spaceBetweenParameterValue == null) {
            spaceBetweenParameter = new LengthMeasureParameter(this, "spaceBetween");
        } else if (spaceBetweenParameterValue instanceof RealParameter realParameter) {
            spaceBetweenParameter = new LengthMeasureParameter(this, "spaceBetween");
            // For example, a stored value of 0.5 becomes 1.0, while 40.0 is kept as is; the cast
            // assumes the legacy value is a Double.
            spaceBetweenParameter.setValue(Math.max(1.0, (Double) realParameter.getValue()));
        } else {
            // Any other stored object is taken to be the current parameter type.
            spaceBetweenParameter = (LengthMeasureParameter) spaceBetweenParameterValue;
        }

        Object intersectionParameterValue = fields.get("intersectionParameter", null);

        // Same three-way handling as spaceBetweenParameter: fresh, converted from RealParameter
        // with a floor of 1.0, or used as stored.
        if (intersectionParameterValue == null) {
            intersectionParameter = new LengthMeasureParameter(this, "intersection");
        } else if (intersectionParameterValue instanceof RealParameter realParameter) {
            intersectionParameter = new LengthMeasureParameter(this, "intersection");
            intersectionParameter.setValue(Math.max(1.0, (Double) realParameter.getValue()));
        } else {
            intersectionParameter = (LengthMeasureParameter) intersectionParameterValue;
        }

        // Casting null is allowed, so an absent field falls through to the fresh default below.
        cpSkipTopFloor = (BooleanParameter) fields.get("cpSkipTopFloor", null);
        if (cpSkipTopFloor == null) {
            cpSkipTopFloor = new BooleanParameter(this, "cpSkipTopFloor");
        }
        cpSkipBottomFloor = (BooleanParameter) fields.get("cpSkipBottomFloor", null);
        if (cpSkipBottomFloor == null) {
            cpSkipBottomFloor = new BooleanParameter(this, "cpSkipBottomFloor");
        }

        // Old settings: Location selection.
        if (streamClass.getField("location") != null) {
            // The legacy enumeration directly replaces cpLocation, and ratio and area restart at
            // defaults because that format had no per-rule values for them.
            cpLocation = (EnumerationParameter) fields.get("location", null);
            Object selectedSurface = cpLocation.getEnumValue().getSelectedItem();
            cpLocation.getEnumValue().setSelectedItem(selectedSurface);

            // From single values to table parameter
            cpRatio = new RatioParameter(this, "cpRatio");
            cpArea = new AreaMeasureParameter(this, "cpArea");
        }

        // Old settings: all in a table parameter
        TableParameter checkedComponents = null;
        // In this legacy format, location, ratio and area lived in table columns; they are rebuilt
        // fresh and filled from row 0 only, and other rows are ignored.
        if (streamClass.getField("cpComponents") != null) {
            checkedComponents = (TableParameter) fields.get("cpComponents", null);
            checkedComponents.setRule(this);
            DefaultTableParameterModel tableModel = checkedComponents.getTableModel();
            Vector dataVector = checkedComponents.getTableModel().getDataVector();
            // Column count is taken from the first data row and is 0 for an empty table.
            final int columns =
                dataVector.isEmpty() ? 0 : ((Vector) dataVector.get(0)).size();

            cpLocation = new EnumerationParameter(this, "cpLocation", new String[] {
                    ABOVE,
                    BELOW });
            cpRatio = new RatioParameter(this, "cpRatio");
            cpArea = new AreaMeasureParameter(this, "cpArea");

            if (tableModel.getRowCount() > 0) {
                // The surface column position depends on the column count
                int index = (columns < 6) ? 2 : 3;
                Object surface = tableModel.getValueAt(0, index);
                cpLocation.getEnumValue().setSelectedItem(surface);

                if (columns > 3) {
                    Object ratio = tableModel.getValueAt(0, columns - 2);
                    cpRatio.setValue(ratio);
                }
                if (columns > 4) {
                    Object area = tableModel.getValueAt(0, columns - 1);
                    cpArea.setValue(area);
                }
            }
        }

        // Old settings: Checked components
        if (streamClass.getField("cpFilter") == null) {
            // With no stored cpFilter, the checked-component filter is built from whichever legacy
            // field is present; if neither is present it stays a fresh default.
            cpFilter = new FilterParameter(this, "cpFilter");
            if (streamClass.getField("componentType") != null) { // oldest format
                // The oldest format held a single component class, which becomes a one-entry class
                // filter.
                ComponentParameter cp = (ComponentParameter) fields.get("componentType", null);

                Class componentClazz = (Class) cp.getEnumValue().getSelectedItem();

                ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
                filter.setClazz(componentClazz);

                Vector value = new Vector(3);
                value.add(filter);

                cpFilter.setValue(value);
            } else if (checkedComponents != null) { // old format

                EnumerationParameter cpDiscipline = null;
                if (streamClass.getField("cpDiscipline") != null) {
                    cpDiscipline = (EnumerationParameter) fields.get("cpDiscipline", null);
                }
                ClassificationParameter cpComponentClassification = null;
                if (streamClass.getField("cpComponentClassification") != null) {
                    cpComponentClassification =
                        (ClassificationParameter) fields.get("cpComponentClassification", null);
                }
                // Columns 0, 1 and 2 of the legacy table, together with the optional discipline
                // and classification, which may be null, are converted into filter entries.
                cpFilter.convertFilterValue(
                    cpDiscipline,
                    cpComponentClassification,
                    checkedComponents,
                    0,
                    1,
                    2);
            }
        } else {
            // A stream that holds cpFilter is treated as the current format, so these four are
            // read directly and replace anything set by the legacy branches above.
            cpLocation = (EnumerationParameter) fields.get("cpLocation", null);
            cpRatio = (RatioParameter) fields.get("cpRatio", null);
            cpArea = (AreaMeasureParameter) fields.get("cpArea", null);
            cpFilter = (FilterParameter) fields.get("cpFilter", null);
        }

        // Old settings: Slab components
        if (streamClass.getField("cpSurfaceFilter") == null) {
            // Rebuilt only when the stream lacks cpSurfaceFilter; if no legacy field applies, it
            // stays a fresh default.
            cpSurfaceFilter = new FilterParameter(this, "cpSurfaceFilter");

            if (streamClass.getField("componentType") != null) { // oldest format

                // The oldest format always covered by slabs, and also by roofs unless
                // checkRoofsParameter was stored as false.
                Vector value = new Vector(3);

                ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
                filter.setClazz(SSlab.class);
                value.add(filter);

                // Defaults to true when the stream has no checkRoofsParameter.
                boolean checkRoofs = true;
                if (streamClass.getField("checkRoofsParameter") != null) {
                    checkRoofs =
                        ((BooleanParameter) fields.get("checkRoofsParameter", null)).getBooleanValue();
                }
                if (checkRoofs) {
                    ClassAndPropertyFilter filter2 = new ClassAndPropertyFilter();
                    filter2.setClazz(SRoof.class);
                    value.add(filter2);
                }

                cpSurfaceFilter.setValue(value);
            } else if (streamClass.getField("cpSurfaceComponents") != null) { // old format

                // Same table conversion as for cpFilter, but using the touching-discipline and
                // surface-classification fields.
                TableParameter cpSurfaceComponents =
                    (TableParameter) fields.get("cpSurfaceComponents", null);
                EnumerationParameter cpDiscipline = null;
                if (streamClass.getField("cpTouchingDiscipline") != null) {
                    cpDiscipline = (EnumerationParameter) fields.get("cpTouchingDiscipline", null);
                }
                ClassificationParameter cpSurfaceClassification = null;
                if (streamClass.getField("cpSurfaceClassification") != null) {
                    cpSurfaceClassification =
                        (ClassificationParameter) fields.get("cpSurfaceClassification",
                                                             null);
                }
                cpSurfaceFilter.convertFilterValue(
                    cpDiscipline,
                    cpSurfaceClassification,
                    cpSurfaceComponents,
                    0,
                    1,
                    2);
            }

        } else {
            // Current format: the surface filter is read as stored.
            cpSurfaceFilter = (FilterParameter) fields.get("cpSurfaceFilter", null);
        }
    }

    /**
     * Scans every storey and keeps the ones with the highest and lowest bottom elevation; with
     * elevations 0, 3000 and -3000 these are 3000 and -3000. The strict comparisons keep the first
     * storey found on ties. Because the scan starts from the current field values, it relies on
     * postCheck having reset them to null. With no storeys, both stay null and nothing is skipped.
     */
    private void findExtremeStoreys() {
        SBuildingStorey[] storeys = getTargetModel().findAll(SBuildingStorey.class);
        for (int i = 0; i < storeys.length; i++) {
            SBuildingStorey storey = storeys[i];
            if ((topStorey == null) || (storey.getBottomElevationProperty().getDoubleValue() > topStorey.getBottomElevationProperty()
                    .getDoubleValue())) {
                topStorey = storey;
            }

            if ((bottomStorey == null) || (storey.getBottomElevationProperty().getDoubleValue() < bottomStorey.getBottomElevationProperty()
                    .getDoubleValue())) {
                bottomStorey = storey;
            }
        }
    }

    /**
     * Creates the cache.
     *
     * @see com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule#preCheck()
     */
    @Override
    public void preCheck() {
        // A new cache each run; it is shared by every check call through SpaceValidationCheck and
        // released in postCheck.
        cache = new HashMap<>(200);
        // Find out the highest and the lowest floor.
        if (cpSkipBottomFloor.getBooleanValue() || cpSkipTopFloor.getBooleanValue()) {
            // Searched only when needed; otherwise both storeys stay null and the slab checks skip
            // nothing.
            findExtremeStoreys();
        }
    }

    /**
     * Cleans up cache to save space.
     *
     * @see com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule#postCheck()
     */
    @Override
    public void postCheck() {
        // Drops the cache and storeys so that the next run starts clean; findExtremeStoreys
        // depends on this reset.
        cache = null;
        topStorey = null;
        bottomStorey = null;
    }

    /**
     * @see com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule#check(com.renlerex.sae.redox.Entity)
     */
    @Override
    public void check(Entity entity) {
        // The rest of the check assumes that every filtered entity is an SEntity.
        SEntity sEntity = (SEntity) entity;

        Point3d geomMin = new Point3d();
        Point3d geomMax = new Point3d();
        // Fills geomMin and geomMax with the entity's bounding box from the scene model.
        Proxies
                .get(this)
                .getSceneModelProxy()
                .getBounds(entity, geomMin, geomMax);
        // Skip components with a very small bounding box diagonal
        double bboxDiagonalSquared = geomMin.distanceSquared(geomMax);
        // Check also the planar diagonal
        geomMin.z = 0;
        // Zeroing z flattens both corners so that the next distance is the horizontal footprint
        // diagonal.
        geomMax.z = 0;
        double planarBbox2Diagonal = geomMin.distanceSquared(geomMax);

        // Both squared diagonals must exceed 100, so a tall but thin object is skipped: for a 5 x
        // 5 x 50 box the full value is 2550 but the planar value is only 50.
        if ((bboxDiagonalSquared > 100.0) && (planarBbox2Diagonal > 100.0)) {
            // With no required ratio set, the component is silently not checked.
            Double requiredRatio = (Double) cpRatio.getValue();
            if (requiredRatio != null) {
                if (ABOVE.equals(cpLocation.getEnumValue().getSelectedItem())) {
                    checkAboveSlab(sEntity, requiredRatio.doubleValue());
                } else {
                    checkBelowSlab(sEntity, requiredRatio.doubleValue());
                }
            }
        }
    }


    private void checkBelowSlab(final SEntity aEntity,
                                final double aRequiredRatio) {
        // The entity is checked unless all three hold: a lowest storey was found, skipping is on,
        // and the entity's storey is that one.
        if ((bottomStorey == null)
                || (!cpSkipBottomFloor.getBooleanValue())
                || (ConstructionUtils.getStoreyObject(aEntity) != bottomStorey)) {
            checkCoverage(aEntity, false, aRequiredRatio, cpArea.getDoubleValue());
        }
    }


    private void checkAboveSlab(final SEntity aEntity,
                                final double aRequiredRatio) {
        // Mirrors checkBelowSlab, using the highest storey and the top-floor option.
        if ((topStorey == null)
                || (!cpSkipTopFloor.getBooleanValue())
                || (ConstructionUtils.getStoreyObject(aEntity) != topStorey)) {
            checkCoverage(aEntity, true, aRequiredRatio, cpArea.getDoubleValue());
        }
    }


    /**
     * Applies only to columns and beams with extrusion geometry. The direction is taken from the
     * first two route points in global coordinates, so the route needs at least two points. A
     * route running 1000 across and 1000 up has normalized z of about 0.71 and counts as inclined;
     * a vertical route has z of 1 and does not.
     */
    private boolean isInclined(final SEntity aEntity) {
        if ((aEntity instanceof SColumn) || (aEntity instanceof SBeam)) {
            if (GeomUtils.getGeometry(aEntity, Extrusion.class) instanceof Extrusion profile) {
                Point[] route = profile.getRouteProperty().getPointListValue(aEntity.getGlobalTransformation());
                Vector3d vector = new Vector3d();
                vector.sub(route[1], route[0]);
                vector.normalize();
                vector.z = Math.abs(vector.z);
                if ((vector.z > 0.34) && (vector.z < 0.93)) { // roughly 20 to 68 degrees from horizontal
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * True only for a wall with boundary-representation geometry, no related openings, and a
     * volume under 15% of bottom area times thickness divided by 1000. For example, bottom area 10
     * and thickness 200 give a limit of 0.3, so a volume of 0.25 qualifies.
     */
    private boolean isSolidWall(final SEntity aEntity) {
        if ((aEntity instanceof SWall aWall)) {
            if ((GeomUtils.getGeometry(aWall, BoundaryRepresentation.class) instanceof BoundaryRepresentation)
                    // volume well below bottom area times thickness
                    && (aWall.getVolumeProperty().getDoubleValue() < 0.15
                            * (aWall.getBottomAreaProperty().getDoubleValue() * (aWall.getThicknessProperty()
                                    .getDoubleValue() / 1000.0)))) {
                return aWall.getRelated(SVoids.class, false, SOpening.class).isEmpty();
            }
        }
        return false;
    }


    private void checkCoverage(final SEntity aEntity,
                               final boolean aLookUp,
                               final double aRequiredRatio,
                               final double aRequiredMinimumArea) {
        // Such components get a "not checked" report instead of a coverage measurement.
        if (isInclined(aEntity) || isSolidWall(aEntity)) {
            // These components are reported as not checked.
            reportUncheckedComponent(aEntity);
            return;
        }

        double spaceBetween = spaceBetweenParameter.getDoubleValue();
        double intersection = intersectionParameter.getDoubleValue();

        // Filled by accumulateCoveredArea with the components that contribute coverage; they are
        // later attached to any problem as information entities.
        HashSet<SEntity> coveringSurfaces = new HashSet<>();
        try {
            // Total and covered areas both come from SpaceValidationCheck, which reuses the
            // run-wide cache.
            double totalArea = SpaceValidationCheck.getWholeArea(aEntity, cache);
            Area coveredArea = new Area();
            SpaceValidationCheck.accumulateCoveredArea(aEntity,
                                                       coveringSurfaces,
                                                       spaceBetween,
                                                       intersection,
                                                       aLookUp,
                                                       cpSurfaceFilter.getFilter(),
                                                       cache,
                                                       coveredArea);
            // For example, a minimum of 0.5 becomes 500000 before small covered polygons are
            // removed.
            AreaUtils.removePolygons(coveredArea, aRequiredMinimumArea * 1E6, 0.0); // input in
                                                                                    // m2, output
                                                                                    // in mm2

            double totalCoveredArea = AreaUtils.getArea(coveredArea);
            // Rounded to two decimals: 0.456 becomes 0.46, and 0.004 becomes 0.0, which counts as
            // not touching.
            double touchingRatio = Math.round(100 * (totalCoveredArea / totalArea)) / 100.0;
            // After rounding, a value below 0.0001 can only be 0.0, so with no ratio required only
            // uncovered components are reported.
            if (aRequiredRatio <= 0.0) { // just covering, no real ratio
                if (touchingRatio < 0.0001) {
                    // The nearby covered area is computed only when a report is made; it drives
                    // severity and the distance text.
                    double coveredAreaWithin =
                        SpaceValidationCheck.coveredAreaWithin(aEntity,
                                                               coveringSurfaces,
                                                               aLookUp,
                                                               cpSurfaceFilter.getFilter(),
                                                               cache);
                    reportNotTouchingAtAll(aEntity, coveringSurfaces, coveredAreaWithin, aLookUp);
                }
            } else { // touching ratio is significant.
                // For example, with a required 0.8, a ratio of 0.55 is reported as partial, while
                // 0.0 is reported as not touching.
                if (touchingRatio < aRequiredRatio) {
                    // Not touching at all?
                    if (touchingRatio < 0.01) {
                        double coveredAreaWithin =
                            SpaceValidationCheck.coveredAreaWithin(aEntity,
                                                                   coveringSurfaces,
                                                                   aLookUp,
                                                                   cpSurfaceFilter.getFilter(),
                                                                   cache);
                        reportNotTouchingAtAll(aEntity, coveringSurfaces, coveredAreaWithin, aLookUp);
                    } else if (touchingRatio < aRequiredRatio) {
                        reportPartiallyTouching(aEntity,
                                                coveringSurfaces,
                                                aRequiredRatio,
                                                totalCoveredArea,
                                                totalArea,
                                                aLookUp);
                    }
                } else {
                    // this is OK, don't report anything.
                }
            }
        } catch (Exception e) {
            // Any failure while measuring is printed and reported as an unchecked component, so it
            // does not escape check.
            e.printStackTrace(); // flag as not checked.
            reportUncheckedComponent(aEntity);
        }
    }


    /**
     * Components whose geometry maps the same source get the same key. A component without
     * geometry joins the sorted keys of its decomposing parts, so parts keyed 7 and 42 give "42,7"
     * because the sort is by string.
     */
    private String geometryKey(final SEntity aComponent) {
        GEntity backbone = aComponent.getGeometry();
        GEntity sbone = null;
        String key = null;
        if (backbone != null) { // component has geometry
            sbone = (backbone instanceof MappedGeometry) ? ((MappedGeometry) backbone).getSource()
                    : backbone;
            key = Integer.toString(sbone.getId());
        } else { // no geometry: use parts to form a key
            SortedSet subcomponents = aComponent.getRelated(SDecomposes.class);
            String[] subcomponentIDs = new String[subcomponents.size()];
            int i = 0;
            for (SEntity subcomponent : (SortedSet<SEntity>) subcomponents) {
                subcomponentIDs[i++] = geometryKey(subcomponent);
            }
            Arrays.sort(subcomponentIDs);
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < subcomponentIDs.length; j++) {
                sb.append(subcomponentIDs[j]);
                if (j < subcomponentIDs.length - 1) {
                    sb.append(',');
                }
            }
            key = sb.toString();
        }
        return key;
    }


    private void reportNotTouchingAtAll(final SEntity aComponent,
                                        final HashSet<SEntity> aCoveringSurfaces,
                                        final double aCoveredAreaWithin,
                                        final boolean aAbove) {

        String above = getString(aAbove ? ABOVE : BELOW);

        double coveredAreaWithin = aCoveredAreaWithin;
        // Caps the value at 1000, so 2500 becomes 1000; the capped value feeds the problem id, the
        // sort key and the text.
        if (coveredAreaWithin > (500 * 2)) { // cap the value
            coveredAreaWithin = 500 * 2;
        }

        // The id combines direction, geometry key and capped area, so components sharing geometry
        // and value map to the same id.
        Problem problem =
            createProblem("DONT_TOUCH" + above + geometryKey(aComponent) + coveredAreaWithin,
                          IssueSeverity.NORMAL);
        problem.setSorterKey(coveredAreaWithin);

        // If there are no covering surfaces whatsoever, severity is major.
        if (aCoveringSurfaces.isEmpty()) {
            // No covering surfaces gives MAJOR, under 100 gives MINOR, over 500 gives MAJOR, and
            // anything else, such as 300, stays NORMAL.
            problem.setSeverity(IssueSeverity.MAJOR);
        } else if (coveredAreaWithin < 100.0) {
            problem.setSeverity(IssueSeverity.MINOR);
        } else if (coveredAreaWithin > 500.0) {
            problem.setSeverity(IssueSeverity.MAJOR);
        }

        UnitSettingProxy unitSettingProxy = Proxies.get(this).getUnitSettingProxy();
        // Zero in the user's length format; the distance clause below is omitted when the value
        // displays as that same text.
        String zeroUserString =
            unitSettingProxy.getLengthFormat().format(0.0);
        Object[] reportParams =
            new Object[] {
                    aComponent.getDisplayNameForReport(),
                    above,
                    unitSettingProxy
                            .getLengthFormat()
                            .format(coveredAreaWithin) };
        Object[] subParams = new Object[] { aComponent.getType(true) };

        String nameForReport;
        String comment;
        // Branches on whether the problem for this id already has involved entities: if it has
        // none, it is named after this component; otherwise the type name and the "similar"
        // wording are used.
        if (problem.getInvolvedEntities().isEmpty()) {
            nameForReport = aComponent.getDisplayNameForReport();
            comment = getString("issueNotTouchingAtAllDesc", reportParams);
        } else {
            nameForReport = aComponent.getType(true);
            comment = getString("issueNotTouchingAtAllDescSimilar", reportParams);
        }
        // The distance is appended only with some covering surface, a value under 1000 (so a
        // capped value is excluded) and a display other than zero.
        if (!aCoveringSurfaces.isEmpty() && coveredAreaWithin < 1000.0 && !zeroUserString.equals(
            reportParams[2])) {
            comment = comment + " " + getString("issueDistanceToNearest", reportParams);
            nameForReport = nameForReport + ", " + reportParams[2];
        }
        problem.setName(nameForReport);
        problem.setGeneratedComment(comment);

        problem.addEntity(aComponent);
        // Each covering surface is attached as information, alongside the component itself.
        for (SEntity surface : aCoveringSurfaces) {
            problem.addEntity(surface);
            problem.assignDecisionState(surface, DecisionState.INFORMATION);
        }

        // The root category is keyed by Java class, localized direction and a marker; the
        // subcategory is keyed by type name under it. Both names are set again on each report.
        String cid = aComponent.getClass() + above + "DONTTOUCHATALL";
        ProblemCategory rootCategory = getCategory(cid);
        ProblemCategory category = getSubCategory((subParams[0]) + cid, rootCategory);
        category.addIssue(problem);
        category.setName(getString("subCat", subParams));
        rootCategory.setName(getString("catDontTouchAtAll", SEntity.getLocalizedClassName(aComponent.getClass()), above));
    }


    private void reportPartiallyTouching(final SEntity aComponent,
                                         final HashSet<SEntity> aCoveringSurfaces,
                                         final double aRequiredRatio,
                                         final double aTotalCoveredArea,
                                         final double aTotalArea,
                                         final boolean aAbove) {
        // above slab or below it?
        String above = getString(aAbove ? ABOVE : BELOW);

        // The id is built from the component string and direction, giving one partial-coverage
        // problem per component and direction.
        Problem problem = createProblem(aComponent.toString() + above, IssueSeverity.NORMAL);
        // If nearly right, severity is minor.
        double roomRatio = aTotalCoveredArea / aTotalArea;
        if (roomRatio / aRequiredRatio > 0.90) {
            problem.setSeverity(IssueSeverity.MINOR);
        } else if (roomRatio / aRequiredRatio < 0.30) {
            problem.setSeverity(IssueSeverity.MAJOR);
        }
        // Negated, so that a component further below its target gets a larger key: -0.25 is larger
        // than -0.94.
        problem.setSorterKey(-roomRatio / aRequiredRatio);

        // Covered area and coverage percentage are formatted with the unit settings reached
        // through the component.
        Object[] reportParams =
            new Object[] {
                    aComponent.getDisplayNameForReport(),
                    above,
                    Proxies.get(aComponent).getUnitSettingProxy().getAreaFormat().format(
                        aTotalCoveredArea),
                    Proxies
                            .get(aComponent)
                            .getUnitSettingProxy()
                            .getPercentFormat()
                            .format(roomRatio) };
        problem.setName(getString("issuePartiallyTouchingName", reportParams));

        problem.addEntity(aComponent);
        problem.setGeneratedComment(getString("issuePartiallyTouchingDesc", reportParams));

        for (SEntity surface : aCoveringSurfaces) {
            problem.addEntity(surface);
            problem.assignDecisionState(surface, DecisionState.INFORMATION);
        }

        String cid = aComponent.getClass() + above + "PARTIALLYTOUCHING";
        Object[] subParams = new Object[] { aComponent.getType(true) };
        ProblemCategory rootCategory = getCategory(cid);
        ProblemCategory category = getSubCategory((subParams[0]) + cid, rootCategory);
        category.addIssue(problem);
        category.setName(getString("subCat", subParams));
        rootCategory.setName(getString("catPartiallyTouching", SEntity.getLocalizedClassName(aComponent.getClass()), above));
    }

    /**
     * Translates certain words into localized representation, e.g. "above" into "top".
     *
     * @param property a string
     * @return a localized value.
     */
    private static String localize(final String property) {
        // Matches ABOVE and BELOW ignoring case and maps them to the "top" and "bottom" resources;
        // other text is returned unchanged.
        if (ABOVE.equalsIgnoreCase(property)) {
            return getString(ComponentMustMeetSlabConstraint.class, "top");
        } else if (BELOW.equalsIgnoreCase(property)) {
            return getString(ComponentMustMeetSlabConstraint.class, "bottom");
        } else {
            return property;
        }
    }

    @Override
    public boolean isEvaluationPossible() {
        // Evaluation is possible only when neither filter produces an irrelevance message.
        return getIrrelevantComment().length() == 0;
    }

    @Override
    public String getIrrelevantComment() {
        // Returns the first non-empty message, checking cpFilter before cpSurfaceFilter; an empty
        // result means both filters are usable.
        String checkedMessage = ConstraintUtils.getCommonIrrelevantComment(cpFilter);
        if (checkedMessage.length() > 0) {
            return checkedMessage;
        }
        String supportMessage = ConstraintUtils.getCommonIrrelevantComment(cpSurfaceFilter);
        if (supportMessage.length() > 0) {
            return supportMessage;
        }
        return "";
    }


    /**
     * One problem per component type, all placed under a single "can't check" root category.
     */
    private void reportUncheckedComponent(final SEntity aComponent) {
        String cid = "uncheckedComponents";
        Problem problem = createProblem(cid + aComponent.getType(true), IssueSeverity.NORMAL);
        Object[] subParams = new Object[] { aComponent.getType(true) };
        problem.setName(getString("issueNotCheckedName", subParams));
        problem.addEntity(aComponent);
        problem.setGeneratedComment(getString("issueNotCheckedDesc", subParams));
        ProblemCategory rootCategory = getCategory(cid);
        rootCategory.addIssue(problem);
        rootCategory.setName(getString("catCantCheck"));
    }

    /**
     * Visualize the problem.
     *
     * @param problem a <code>Problem</code>.
     * @param visualizer a <code>VisualizerInterface</code>.
     */
    @Override
    public void visualize(final Problem problem,
                          final VisualizerInterface visualizer) {
        // The default visualization runs first, then the problem-specific one.
        super.visualize(problem, visualizer);

        // Created on first use and reused for later problems.
        if (visualizationTask == null) {
            visualizationTask = new ProblemVisualization();
        }
        // The problem is held only for the duration of this call and cleared afterwards, so the
        // shared task keeps no reference between calls.
        visualizationTask.setProblem(problem);
        visualizer.visualize(visualizationTask);
        visualizationTask.setProblem(null);
    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel() {
        // Parameters are added in the same order in which readObject registers them.
        DefaultConstraintSettingsPanel defaultSettingsPanel = new DefaultConstraintSettingsPanel(this, true);

        defaultSettingsPanel.addParameter(cpFilter, 0, 1, false);
        defaultSettingsPanel.addParameter(cpSurfaceFilter, 1, 1, false);
        defaultSettingsPanel.addParameter(cpLocation, 0, 1, false);
        defaultSettingsPanel.addParameter(cpRatio, 0, 1, false);
        defaultSettingsPanel.addParameter(cpArea, 1, 1, false);
        defaultSettingsPanel.addParameter(spaceBetweenParameter, 0, 1, false);
        defaultSettingsPanel.addParameter(intersectionParameter, 1, 1, false);
        defaultSettingsPanel.addParameter(cpSkipTopFloor, 0, 1, false);
        defaultSettingsPanel.addParameter(cpSkipBottomFloor, 1, 1, false);

        return defaultSettingsPanel;
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        // Maps template placeholders to parameter ids; these are the ids given to the
        // constructors, such as "spaceBetween", not the field names.
        return Map.ofEntries(
                Map.entry("PARAM_CHECKED_COMPONENTS", "cpFilter"),
                Map.entry("PARAM_TOUCHING_COMPONENTS", "cpSurfaceFilter"),
                Map.entry("PARAM_SURFACE_OF_CHECKED_COMPONENTS", "cpLocation"),
                Map.entry("PARAM_REQUIRED_COVERAGE", "cpRatio"),
                Map.entry("PARAM_MINIMUM_COVERAGE", "cpArea"),
                Map.entry("PARAM_ACCEPTABLE_GAP", "spaceBetween"),
                Map.entry("PARAM_ACCEPTABLE_INTERSECTION", "intersection"),
                Map.entry("PARAM_IGNORE_TOP_FLOOR", "cpSkipTopFloor"),
                Map.entry("PARAM_IGNORE_BOTTOM_FLOOR", "cpSkipBottomFloor")
        );
    }

    /**
     * Visualization class for "Problem" visualization.
     */
    private static class ProblemVisualization extends VisualizationTask {
        /**
         * Set by the enclosing visualize just before use and set back to null afterwards.
         */
        private Problem problem = null;

        /**
         * Set the problem to Visualize.
         *
         * @param problem a <code>Problem</code>.
         */
        public void setProblem(final Problem problem) {
            this.problem = problem;
        }

        /**
         * Create a colored visualization task.
         *
         * @param visualization a <code>VisualizationInterface</code>
         * @see com.renlerex.saf.plugins.visualizationplugin.VisualizationTask#visualize(com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface)
         */
        @Override
        public void visualize(final VisualizationInterface visualization) {
            // Visualize entities involved in the problem.
            HashSet entitiesInProblem = new HashSet(problem.getInvolvedEntities());
            // Information entities are removed from the involved set first, so they are only ever
            // shown as transparent.
            HashSet entitiesForInformation = new HashSet(problem.getForInformationEntities());

            HashSet potentialFills = new HashSet();
            HashSet fillsForInformation = new HashSet();

            entitiesInProblem.removeAll(entitiesForInformation);

            // Fills of the problem's walls are made visible; information entities and their fills
            // are made transparent.
            ConstructionUtils.getFillsFromWalls(entitiesInProblem, potentialFills);
            ConstructionUtils.getFillsFromWalls(entitiesForInformation, fillsForInformation);

            visualization.setVisible(potentialFills, true);
            visualization.setTransparent(entitiesForInformation);
            visualization.setTransparent(fillsForInformation);
        }
    }

    /**
     * There is certain expected values that occur in cell, e.g. "above" etc.
     */
    private static class SurfaceComboBoxRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        /**
         * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList,
         *      java.lang.Object, int, boolean, boolean)
         */
        @Override
        public Component getListCellRendererComponent(final JList list,
                                                      final Object value,
                                                      final int index,
                                                      final boolean isSelected,
                                                      final boolean cellHasFocus) {
            // Only String values are localized; any other value is passed through unchanged.
            Object nonNullValue = value;
            if (value != null && value instanceof String) {
                nonNullValue = localize((String) value);
            }
            return super.getListCellRendererComponent(list,
                                                      nonNullValue,
                                                      index,
                                                      isSelected,
                                                      cellHasFocus);
        }
    }
}
