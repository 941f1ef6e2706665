package com.renlerex.constraints.construction.storeysnamesmustbeconsecutiverule;

import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.SortedSet;

/**
 * <p>
 * Building storeys must follow a consecutive numbering.
 * Outputs problems relating to not having consecutive storey names.
 * <ol type='a'>
 * <li>Checks every SBuilding entity in the model</li>
 * <li>Get all SBuildingStoreys related to the SBuilding</li>
 * <li>Loop through the list of SBuildingStoreys and try to convert storey's name property string value
 * to integer value.
 * <ol>
 * <li>If conversion did not succeed, report NonNumeric (or Undefined if the name is empty)</li>
 * <li>If this is the first storey, but the storey's name value converted to integer value is more
 * than 1, report FirstFloorShoudBeOne.</li>
 * <li>If the value is less than 1, report TooSmallNumber.</li>
 * <li>If this is not the first storey, the value is not less than 1 and the value is not greater than
 * the value of the previous storey, then report StoreysInWrongOrder.</li>
 * <li>Else, if the value is not the value of the previous storey incremented by one, report
 * StoreyNumbersNotConsecutive.</li>
 * </ol>
 * </ol>
 * 
 * <H4>Categories</H4>
 * <ol type='a'>
 * <li>FirstFloorShoudBeOne: The first floor storey name is not one.</li>
 * <li>NonNumeric: The storey name is not numeric.</li>
 * <li>StoreyNumbersNotConsecutive: The storey names are not consecutive.</li>
 * <li>StoreysInWrongOrder: The storeys are not in ascending order.</li>
 * <li>TooSmallNumber: The storey name has a too small number.</li>
 * <li>Undefined: No storey name is defined.</li>
 * </ol>
 */
@ExtensionInterface
public class StoreysNamesMustBeConsecutiveRule
    extends RuleLogic
    implements EntityFilterInterface
{
    private static final long serialVersionUID = 1L;

    @Override
    public void initialize()
    {}

    @Override
    public Class<? extends Entity> getCheckedClass()
    {
        return SBuilding.class;
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    @Override
    public boolean accept(Entity entity)
    {
        // Accept all
        return true;
    }

    @Override
    public void check(Entity entity)
    {
        // Get storeys
        SBuilding sBuilding = (SBuilding)entity;

        final SortedSet<SBuildingStorey> buildingStoreys =
            sBuilding.getRelated(SContains.class, true, SBuildingStorey.class, 1);

        // The set is copied to an array and sorted again with STOREY_COMPARATOR, because every
        // check compares a storey with the one just before it in that order.
        SBuildingStorey[] storeys = buildingStoreys.toArray(new SBuildingStorey[buildingStoreys.size()]);

        // Sort the storeys in storey order
        Arrays.sort(storeys, SBuildingStorey.STOREY_COMPARATOR);

        // -Integer.MAX_VALUE marks that no numeric storey has been seen yet. previousNumber and
        // previousStorey are always updated together, so whenever previousStorey is non-null,
        // previousNumber holds a parsed storey number.
        int previousNumber = -Integer.MAX_VALUE;
        SBuildingStorey previousStorey = null;

        // For each storey
        for (SBuildingStorey storey : storeys)
        {
            // Only the name property is checked; the display name is used just for report text.
            String storeyName = storey.getNameProperty().getStringValue();

            try
            {
                // parseInt accepts an optional sign but no spaces or decimals. "+2" gives 2, while
                // " 2", "2.0", an empty name or null throw and are reported as NonNumeric or
                // Undefined.
                int storeyNumber = Integer.parseInt(storeyName);

                // The first numeric storey is judged alone: above 1 gives FirstFloorShoudBeOne,
                // below 1 gives TooSmallNumber, and exactly 1 gives nothing. A non-numeric storey
                // sorted before it does not count as first.
                if (previousStorey == null)
                {
                    if (storeyNumber != 1 && storeyNumber > 1)
                    {
                        // The (first) floor has not been named as one
                        reportFirstFloorNotOne(storey);
                    }
                    else if (storeyNumber < 1)
                    {
                        reportTooSmallNumber(storey, null);
                    }
                }
                else
                {
                    // A too-small number wins over the order checks, so 0 after 3 is reported only
                    // as TooSmallNumber. If previousNumber is Integer.MAX_VALUE, every later
                    // number fails the order test, so previousNumber + 1 cannot overflow.
                    if (storeyNumber < 1)
                    {
                        reportTooSmallNumber(storey, previousStorey);
                    }
                    else if (previousNumber > -Integer.MAX_VALUE && storeyNumber <= previousNumber)
                    {
                        // The storeys are not in the ascending order
                        reportStoreysInWrongOrder(storey, previousStorey);
                    }
                    else if (previousNumber != -Integer.MAX_VALUE
                        && storeyNumber != previousNumber + 1)
                    {
                        // The storeys do not have subsequent numbering
                        reportStoreyNumbersNotConsecutive(storey, previousStorey);
                    }
                }

                // A storey that was reported still becomes the reference. After "0", a "1" passes;
                // after "-1", a "2" is not consecutive because 2 != 0. Non-numeric storeys never
                // get here, so "1", "B", "2" yields only NonNumeric for "B".
                previousNumber = storeyNumber;
                previousStorey = storey;
            }
            catch (NumberFormatException ex)
            {
                // Storey name is not numeric
                reportNonNumericOrUndefined(storey);
            }
        }
    }

    private void reportFirstFloorNotOne(final SBuildingStorey storey)
    {
        // Problem ids join the category name and the storey id, and each storey is reported at
        // most once per check.
        Problem problem = createProblem("FIRSTFLOORSHOULDBEONE" + storey.getId(), IssueSeverity.NORMAL,
            getString( "FirstFloorShoudBeOne.ProbName",storey.getDisplayNameForReport()),
            getString( "FirstFloorShoudBeOne.ProbDesc",storey.getNameProperty().getStringValue()));
        problem.addEntity(storey);
        getCategory("FIRSTFLOORSHOULDBEONE", getString("FirstFloorShoudBeOne.CatName"),
            problem);
    }

    private void reportStoreyNumbersNotConsecutive(final SBuildingStorey storey,
        final SBuildingStorey previousStorey)
    {
        String name = storey.getDisplayNameForReport();

        Problem problem = createProblem("STOREYNUMBERSNOTCONSECUTIVE" + storey.getId(),
            IssueSeverity.NORMAL,getString( "StoreyNumbersNotConsecutive.ProbName", name),
            getString(
                "StoreyNumbersNotConsecutive.ProbDesc", name, storey
                    .getNameProperty().getStringValue(), previousStorey.getNameProperty()
                    .getStringValue()));
        problem.addEntity(storey);
        // Both storeys are attached so the problem shows the compared pair; previousStorey is
        // never null on this path.
        problem.addEntity(previousStorey);
        getCategory("STOREYNUMBERSNOTCONSECUTIVE",
            getString("StoreyNumbersNotConsecutive.CatName"), problem);
    }

    private void reportStoreysInWrongOrder(final SBuildingStorey storey,
        final SBuildingStorey previousStorey)
    {
        String name = storey.getDisplayNameForReport();
        Problem problem = createProblem("STOREYSINWRONGORDER" + storey.getId(),
            IssueSeverity.NORMAL,getString( "StoreysInWrongOrder.ProbName", name),
            getString(
                "StoreysInWrongOrder.ProbDesc", name, storey.getNameProperty()
                    .getStringValue(), previousStorey.getNameProperty().getStringValue()));
        problem.addEntity(storey);
        problem.addEntity(previousStorey);
        getCategory("STOREYSINWRONGORDER", getString("StoreysInWrongOrder.CatName"),
            problem);
    }

    private void reportTooSmallNumber(final SBuildingStorey storey,
        final SBuildingStorey previousStorey)
    {
        Problem problem = createProblem("TOOSMALLNUMBER" + storey.getId(), IssueSeverity.NORMAL,
            getString( "TooSmallNumber.ProbName",storey.getDisplayNameForReport()),
            getString("TooSmallNumber.ProbDesc",storey.getNameProperty().getStringValue()));
        problem.addEntity(storey);

        // previousStorey is null when the first numeric storey is the one that is too small.
        if (previousStorey != null)
        {
            problem.addEntity(previousStorey);
        }

        getCategory("TOOSMALLNUMBER", getString("TooSmallNumber.CatName"), problem);
    }

    private void reportNonNumericOrUndefined(final SBuildingStorey storey)
    {
        String name = storey.getNameProperty().getStringValue();
        // Null and empty names count as Undefined. A name made only of spaces counts as a name and
        // is reported as NonNumeric.
        boolean hasName = name != null && name.length() > 0;

        String entityName = storey.getDisplayNameForReport();
        Problem problem;

        if (hasName)
        {
            problem = createProblem("NONNUMERIC" + storey.getId(), IssueSeverity.NORMAL,
                getString( "NonNumeric.ProbName", entityName),
                getString("NonNumeric.ProbDesc", name));
            getCategory("NONNUMERIC", getString("NonNumeric.CatName"), problem);
        }
        else
        {
            problem = createProblem("UNDEFINED" + storey.getId(), IssueSeverity.NORMAL,
                getString( "Undefined.ProbName", entityName), getString(
                    "Undefined.ProbDesc", entityName));
            getCategory("UNDEFINED", getString("Undefined.CatName"), problem);
        }

        problem.addEntity(storey);
    }

    /*
     * Defines whether the rule can be evaluated: only when the model contains storeys.
     */
    @Override
    public EvaluationPossibleState isEvaluationPossible()
    {
        return new EvaluationPossibleState(getTargetModel().find(SBuildingStorey.class) != null,
            getString("IrrelevantCommentNoStoreys"));
    }

    @Override
    public void postCheck()
    {}

    @Override
    public void preCheck()
    {}
}
