package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

/**
 * Check the areas of SFireCompartments depending on their useClass.
 */
@ExtensionInterface
public class FireCompartmentAreaConstraint
    extends DefaultRule
    implements
        EntityFilterInterface
{
    private static final long serialVersionUID = 5547072851799497194L;

    /**
     * Each report category gets one of these as its sorter key. Too-large problems also get the
     * compartment area as their own sorter key.
     */
    private static final Double inadequateSorterKey = 50.0;
    private static final Double storeySorterKey = 40.0;
    private static final Double usageTypeSorterKey = 30.0;
    private static final Double tooLargeSorterKey = 10.0;

    // Parameters for finding values for limits from external data source
    TableParameter cpFireCompartmentAreas =
        new TableParameter(this, "fireCompartmentAreas", new String[] {
            "buildingFileClass",
            "fireCompartmentType",
            "notSprinklered",
            "sprinklered" });

    /**
     * Not serialized; initEntityFilter and preCheck recompute it before it is read.
     */
    transient boolean hasFireCompartments;

    /**
     * These index the table columns and must follow the column-name order given to
     * cpFireCompartmentAreas: class, type, not sprinklered, sprinklered. The same indexes are also
     * read from the raw data-source table.
     */
    private static int classColumn = 0;
    private static int typeColumn = 1;
    private static int notSprinkleredColumn = 2;
    private static int sprinkleredColumn = 3;


    public FireCompartmentAreaConstraint()
    {
        cpFireCompartmentAreas
            .setDataSourceRequirement(DataSourceRequirements.FIRE_COMPARTMENT_AREAS);
    }


    /**
     * Constructors do not run on deserialization, so the data-source requirement set in the
     * constructor is applied again here after the default fields are read.
     */
    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException
    {
        stream.defaultReadObject();
        cpFireCompartmentAreas
            .setDataSourceRequirement(DataSourceRequirements.FIRE_COMPARTMENT_AREAS);
    }


    // Entity Filter methods

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }


    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SBuildingStorey.class;
    }


    /**
     * Caches whether any fire compartment exists, so accept does not count them again for every
     * storey.
     */
    @Override
    public void initEntityFilter()
    {
        // Ensure fire compartments are in this model
        if (getTargetModel().getComponentCount(SFireCompartment.class, true) == 0)
        {
            hasFireCompartments = false;
            return;
        }
        hasFireCompartments = true;
    }


    @Override
    public boolean accept(Entity entity)
    {
        // Only storeys are iterated
        if (!hasFireCompartments)
        {
            return false;
        }

        // Every storey is skipped when no building has a fire rating; preCheck reports that case
        // once.
        String buildingFireRating = getBuildingFireRating();
        if (buildingFireRating == null || buildingFireRating.trim().equals(""))
        {
            return false;
        }

        SBuildingStorey storey = (SBuildingStorey) entity;
        // Only storeys that contain walls are checked.
        if (!storey.getRelated(SContains.class, true, SWall.class).isEmpty())
        {
            return true;
        }
        return false;
    }


    /**
     * Maps problems back to storeys. Only SFireCompartment entities count, each adding the storeys
     * that contain it, so problems attached directly to a storey or building add nothing. A null
     * severity matches every problem, and a null decision state takes all entities not in
     * INFORMATION state.
     */
    @Override
    public Collection<Entity> getComponentsWithProblems(DecisionState decisionState,
        IssueSeverity severity)
    {
        // Check this component against severity
        Collection<Problem> Problems = getProblems();
        HashSet<Entity> result = new HashSet<Entity>();
        for (Problem Problem : Problems)
        {
            if (severity == null || severity == Problem.getSeverity())
            {
                Collection<Entity> entities;
                if (decisionState != null)
                {
                    entities = Problem.getEntitiesWithState(decisionState);
                }
                else
                {
                    entities =
                        Problem.getEntitiesWithoutState(DecisionState.INFORMATION);
                }

                for (Entity entity : entities)
                {
                    if (entity instanceof SFireCompartment)
                    {
                        // Collect BuildingStoreys
                        result.addAll(entity.getRelated(
                            SContains.class,
                            false,
                            SBuildingStorey.class));
                    }
                }
            }
        }
        return result;
    }


    // Other methods

    @Override
    public void initUiComponents()
    {
        // Tell the parameter, what Java objects are in the table columns:
        cpFireCompartmentAreas.getTableModel().setColumnClass(notSprinkleredColumn,
            AreaFormat.class);
        cpFireCompartmentAreas.getTableModel().setColumnClass(sprinkleredColumn,
            AreaFormat.class);
    }


    /**
     * This always throws IllegalStateException, so callers must get the tasks from the class named
     * in the message.
     */
    @Override
    public void getDefaultPluginTasks(Collection<PluginTask> pluginTasks)
    {
        // For configuring the Constraint
        throw new IllegalStateException("Tasks returned by FireCompartmentAreaConstraintUiAccessor");
    }


    /**
     * Converts the external data source solution into the table model of the given parameter.
     */
    @Override
    public void convertDataSourceSolution(DataSourceSolution dataSourceSolution,
        TableParameter aTableParameter)
    {
        DefaultTableParameterModel rawModel = dataSourceSolution.getTableModel();
        DefaultTableParameterModel targetModel = aTableParameter.getTableModel();

        // Clear the table
        targetModel.setRowCount(0);

        // every 'class' is listed only first time
        String aClass = null;

        // Copy terminologies from external data source to the table-model.
        for (int i = 0; i < rawModel.getRowCount(); i++)
        {
            // A null class cell means the row belongs to the last class seen. For example,
            // ("A","office",800,null) followed by (null,"store",400,1200) becomes
            // ("A","office",800,800) and ("A","store",400,1200). Rows before the first class are
            // dropped.
            if (rawModel.getValueAt(i, classColumn) != null)
            {
                aClass = (String) rawModel.getValueAt(i, classColumn);
            }
            String type = (String) rawModel.getValueAt(i, typeColumn);
            // Cells must be String or Double, otherwise the cast throws ClassCastException.
            Double notSprinklered = (Double) rawModel.getValueAt(i, notSprinkleredColumn);
            Double sprinklered = (Double) rawModel.getValueAt(i, sprinkleredColumn);
            if (sprinklered == null)
            {
                // If not given, uses Not-sprinklered value instead
                sprinklered = notSprinklered;
            }

            // After the fallback, sprinklered is null only when notSprinklered is null too, so
            // this keeps rows that have at least one limit.
            if (type != null && (notSprinklered != null || sprinklered != null) && aClass != null)
            {
                // Add Data to the table
                Vector<Object> nextRow = new Vector<Object>();
                // Vector.add(index, value) requires index <= size, so columns must be added in
                // ascending order 0 to 3. Any other order throws ArrayIndexOutOfBoundsException.
                nextRow.add(classColumn, aClass);
                nextRow.add(typeColumn, type);
                nextRow.add(notSprinkleredColumn, notSprinklered);
                nextRow.add(sprinkleredColumn, sprinklered);
                targetModel.addRow(nextRow);
            }
        }
    }


    /**
     * Not evaluatable if no walls in the model.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        // Evaluation needs at least one wall in the target model.
        if (getTargetModel().getComponentCount(SWall.class, true) > 0)
        {
            return true;
        }
        return false;
    }


    @Override
    public String getIrrelevantComment()
    {
        return ConstraintUtils
            .getCommonIrrelevantComment(false, new Class[] { SWall.class });
    }


    @Override
    public boolean hasSettingsPanel()
    {
        return true;
    }


    /**
     * Returns the trimmed rating of the first building with a non-blank fire rating. If there is
     * no model or no rated building, it returns an empty string and never null. It reads
     * ProductModelFactory's current model, not getTargetModel().
     */
    public String getBuildingFireRating()
    {
        String fireRating = "";
        Model model = ProductModelFactory.getInstance().getModel();
        if (model != null)
        {
            // Get the first building with a fire rating
            SBuilding buildingEntity;
            Enumeration enumeration = model.getEntities(SBuilding.class);

            while (enumeration.hasMoreElements())
            {
                buildingEntity = (SBuilding) enumeration.nextElement();

                // Get building's fire rating
                fireRating = buildingEntity.getFireRatingProperty().getStringValue();
                if (fireRating == null)
                {
                    fireRating = "";
                }
                else
                {
                    fireRating = fireRating.trim();
                }

                if (!fireRating.isEmpty())
                {
                    return fireRating;
                }
            }
        }
        return fireRating;
    }


    /**
     * Check the missing fire compartments and building fire rating and report problems.
     */
    @Override
    public void preCheck()
    {
        // With no compartments anywhere, one model-wide problem is reported. The cleared flag then
        // makes accept reject every storey, so check never runs.
        if (getTargetModel().getComponentCount(SFireCompartment.class, true) == 0)
        {
            reportNoCompartmentsInStorey(null);
            hasFireCompartments = false;
            return;
        }

        hasFireCompartments = true;

        // Check, that fire rating of building is found
        String buildingFireRating = getBuildingFireRating();
        if (buildingFireRating == null || buildingFireRating.trim().equals(""))
        {
            // accept rejects every storey in this case too, so per-storey checks never run without
            // a rating.
            reportNoBuildingFireClass();
        }
    }


    /**
     * Check the areas of SFireCompartments depending on their useClass.
     * 
     * @param entity storey, where compartments are located
     */
    @Override
    public void check(Entity entity)
    {
        // The entity is always an SBuildingStorey, the checked class.
        SBuildingStorey storey = (SBuildingStorey) entity;

        // Will be called only if FireCompartments are found, but not necessarily
        // this storey...

        // Get SFireCompartments
        Collection<SFireCompartment> compartments =
            storey.getRelated(SContains.class, true, SFireCompartment.class);

        int compNumber = compartments.size();
        // A storey with walls but no compartments gets its own problem.
        if (compNumber == 0)
        {
            // No fire compartments in storey
            reportNoCompartmentsInStorey(storey);
            return;
        }

        String buildingFireRating = getBuildingFireRating();

        // Iterate compartments to check
        for (SFireCompartment compartment : compartments)
        {
            // Check UseType parameter
            String useClass = compartment.getUseClassProperty().getStringValue();
            if (useClass == null || useClass.trim().equals(""))
            {
                // Without a use class no limit can be looked up, so the compartment is reported
                // and skipped.
                reportNoUsageType(compartment);
                continue;
            }

            // Check the area limit from the external data source table
            double areaLimit =
                lookupAreaLimit(
                    useClass,
                    buildingFireRating,
                    compartment.getSprinkleredProperty().getBooleanValue());
            // -1 is the not-found value returned by lookupAreaLimit.
            if (areaLimit == -1)
            {
                reportMissingAreaLimit(useClass, buildingFireRating, compartment);
            }
            else
            {
                // Is compartment area too large?
                double area =
                    AreaUnitType.SQUARE_METER.getRoundedInternalValue(
                        compartment.getAreaProperty().getDoubleValue());

                // The comparison is strictly greater, so an area equal to the limit, such as 800
                // against 800, passes.
                if (area > areaLimit)
                {
                    reportTooLargeCompartment(compartment, area, areaLimit);
                }
            }
        }
    }


    // Supplementing methods

    /**
     * Find requested area limit of fire compartment in external list.
     * 
     * @param useClass use type of fire compartment
     * @param buildingFireRating fire rating of building
     * @param sprinklered true, if compartment is sprinklered
     * @return area limit, -1 if none was found
     */
    private double lookupAreaLimit(String useClass, String buildingFireRating, boolean sprinklered)
    {
        double areaLimit = -1;

        // Going through the table from external list.
        DefaultTableParameterModel model = cpFireCompartmentAreas.getTableModel();

        // The loop does not stop at a match, so later matching rows overwrite earlier ones. A
        // match whose cell is not a Number keeps the earlier value.
        for (int i = 0; i < model.getRowCount(); i++)
        {
            // First find correct building fire rating
            String rowFireClass = (String) model.getValueAt(i, classColumn);
            String rowUseClass = (String) model.getValueAt(i, typeColumn);
            // buildingFireRating must be non-null, since equalsIgnoreCase is called on it. Both
            // class and type match without regard to case.
            if (buildingFireRating.equalsIgnoreCase(rowFireClass)
                && useClass.equalsIgnoreCase(rowUseClass))
            {
                if (sprinklered)
                {
                    // Use sprinklered value
                    Object area = model.getValueAt(i, sprinkleredColumn);
                    if (area instanceof Number)
                    {
                        areaLimit = ((Number) area).doubleValue();
                    }
                }
                else // Use non-sprinklered value
                {
                    Object area = model.getValueAt(i, notSprinkleredColumn);
                    if (area instanceof Number)
                    {
                        areaLimit = ((Number) area).doubleValue();
                    }
                }
            }
        }
        return areaLimit;
    }


    /**
     * Report absent of building fire rating (building is not fire rated).
     */
    private void reportNoBuildingFireClass()
    {
        // A fixed key, since there is one such problem for the whole model.
        String problemKey = "NO_FIRE_CLASS";

        Problem Problem = createProblem(problemKey, IssueSeverity.NORMAL);
        Problem.setName(getString("issueNoBuildingFireClassName"));

        SBuilding building = getTargetModel().find(SBuilding.class);
        if (building != null)
        {
            Problem.addEntity(building);
        }

        String comment = null;
        comment = getString("issueNoBuildingFireClassDesc");

        Problem.setGeneratedComment(comment);

        ProblemCategory category = getCategory("Inadequate_information");

        category.setSorterKey(inadequateSorterKey);
        category.addIssue(Problem);
        category.setName(getString("catInadequateInformation"));
    }


    /**
     * Report absent of fire compartment in storey (not overall if parameter is null).
     * 
     * @param storey where no SFireCompartments are found
     */
    private void reportNoCompartmentsInStorey(SBuildingStorey storey)
    {
        String problemKey = "NOT_FIRE_COMPARTMENT_AT_ALL";
        if (storey != null)
        {
            // Each storey gets its own key from toString, separate from the model-wide key used
            // when storey is null.
            problemKey = "NOT_FIRE_COMPARTMENT" + storey.toString();
        }
        Problem Problem = createProblem(problemKey, IssueSeverity.NORMAL);

        if (storey == null)
        {
            Problem.setName(getString("issueNoFireCompartmentsAtAllName"));
            SBuilding building = getTargetModel().find(SBuilding.class);
            if (building != null)
            {
                Problem.addEntity(building);
            }
            Problem.setGeneratedComment(getString("issueNoFireCompartmentsAtAllDesc"));
        }
        else
        {
            Object[] params = new Object[1];
            params[0] = storey.getDisplayNameForReport();

            Problem.setName(getString("issueNoFireCompartmentsInStoreyName", params));
            Problem.addEntity(storey);

            Problem.setGeneratedComment(getString("issueNoFireCompartmentsInStoreyDesc", params));
        }

        String problemCategoryPrefix = "NOT_FIRE_COMPARTMENT";
        ProblemCategory category =
            getSubCategory(problemCategoryPrefix, getCategory("Inadequate_information"));

        category.setSorterKey(storeySorterKey);
        category.addIssue(Problem);
        category.setName(getString("catNoFireCompartments"));
        category = getCategory("Inadequate_information");
        category.setName(getString("catInadequateInformation"));
    }


    /**
     * Report absent of applicable usage type.
     * 
     * @param compartment where no use type is found
     */
    private void reportNoUsageType(SFireCompartment compartment)
    {
        String problemKey = "NOUSAGETYPE";
        Problem Problem = createProblem(problemKey, IssueSeverity.NORMAL);

        Problem.setName(getString("issueFireCompartmentsWithoutTypeName"));

        Problem.addEntity(compartment);

        Problem.setGeneratedComment(getString("issueFireCompartmentsWithoutTypeDesc"));

        String problemCategoryPrefix = "NO_USAGETYPE_CAT";

        ProblemCategory category =
            getSubCategory(problemCategoryPrefix, getCategory("Inadequate_information"));

        category.setSorterKey(usageTypeSorterKey);
        category.addIssue(Problem);
        category.setName(getString("catNoUsageTypes"));
        category = getCategory("Inadequate_information");
        category.setName(getString("catInadequateInformation"));
    }


    /**
     * Report absent of limit area value for certain usage type in certain fire rated building.
     * 
     * @param useClass use type of compartment
     * @param fireRating fire rating of building
     * @param compartment to report
     */
    private void reportMissingAreaLimit(String useClass, String fireRating,
        SFireCompartment compartment)
    {
        // Compartments with the same rating and use class share this key.
        String problemKey = "NOLIMITAREA" + fireRating + useClass;
        Problem Problem = createProblem(problemKey, IssueSeverity.NORMAL);

        Object[] params = new Object[2];
        params[0] = fireRating;
        params[1] = useClass;
        Problem.setName(getString("issueMissingAreaLimitsName", params));

        Problem.addEntity(compartment);

        Problem.setGeneratedComment(getString("issueMissingAreaLimitsDesc", params));

        String problemCategoryPrefix = "Inadequate_information";
        ProblemCategory category = getCategory(problemCategoryPrefix);

        category.setSorterKey(inadequateSorterKey);
        category.addIssue(Problem);
        category.setName(getString("catInadequateInformation"));
    }


    /**
     * Report fire compartment that has area larger than allowed.
     * 
     * @param compartment to report
     * @param area of compartment
     * @param areaLimit allowed max area for compartment
     */
    private void reportTooLargeCompartment(SFireCompartment compartment, double area,
        double areaLimit)
    {
        AreaFormat areaUnit = UnitSettingPlugin.getInstance().getAreaFormat();
        String areaString = areaUnit.format(area);
        String useClass = compartment.getUseClassProperty().getStringValue();

        // The key combines use class and formatted area, so two compartments with the same use
        // class and displayed area share one key.
        String problemKey = "TOOLARGEFIRECOMPARTMENT_" + useClass + areaString;

        Problem Problem = createProblem(problemKey, IssueSeverity.MAJOR);

        Object[] params = new Object[3];
        params[0] = areaString;
        params[1] = useClass;

        params[2] = areaUnit.format(areaLimit);

        Problem.setName(getString("issueTooLargeFireCompartmentName", params));
        Problem.addEntity(compartment);
        String desc = getString("issueTooLargeFireCompartmentDesc", params);

        // Tell, if a sprinklered compartment would fit, but do not add
        // this if the compartment is already sprinklered
        if (!compartment.getSprinkleredProperty().getBooleanValue())
        {
            double sprinkleLimit =
                lookupAreaLimit(useClass, getBuildingFireRating(), true);
            // A missing sprinklered limit comes back as -1, which never reaches a positive area,
            // so no hint is added in that case.
            if (sprinkleLimit >= area)
            {
                // If sprinkled, would be ok...
                desc += " "
                    + getString("issueTooLargeFireCompartmentSprinkleredAddDesc");
            }
        }
        Problem.setGeneratedComment(desc);
        // Problems within the category sort by compartment area.
        Problem.setSorterKey(area);

        String problemCategoryPrefix = "TOO_LARGE";
        ProblemCategory category = getCategory(problemCategoryPrefix);

        category.setSorterKey(tooLargeSorterKey);
        category.addIssue(Problem);

        category.setName(getString("catTooLargeFireCompartments"));
    }


    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Maps the template key to the id of cpFireCompartmentAreas; this id must match the one
        // given to its TableParameter.
        return Map.of(
            "PARAM_FIRE_COMPARTMENT_AREA_LIMITS", "fireCompartmentAreas");
    }
}
