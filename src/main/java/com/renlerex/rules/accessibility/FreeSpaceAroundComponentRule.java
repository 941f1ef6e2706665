/*
 * Checks each element accepted by the target filter for free space next to it. check finds a
 * minimum bounding rectangle and splits it into segments. It sizes a search distance from the
 * longest segment and the clearance parameters, then asks SpaceAroundComponentUtils for the back
 * side segment using the wall filter. If any of these steps gives nothing usable, a minor
 * violation saying the component cannot be checked is reported. Only the Side requirement type
 * goes on to ClearanceOnComponentSideCheck, whose two per-side results are combined according to
 * rpCheckBothSides; every report goes through reportViolation, which files the problem under one
 * shared category and subcategory.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.rules.accessibility.rule248.ClearanceOnComponentSideCheck;
import com.renlerex.rules.accessibility.rule248.Segment;
import com.renlerex.rules.accessibility.rule248.SideClearanceParams;
import com.renlerex.rules.accessibility.rule248.SpaceAroundComponentUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.sai.pmi.IComponent;

import java.util.Arrays;
import java.util.List;

/**
 * For components accepted by the {@link FilterParameter rpTargetFilter}, checks whether there is free space around
 * the target component, depending on the requirement type.
 *
 * The back side of the component is determined from its minimum bounding rectangle and the walls of the wall filter;
 * obstacles of the obstacle filter within the required space are reported.
 */
public class FreeSpaceAroundComponentRule extends DefaultRule implements EntityFilterInterface
{
    private static final long serialVersionUID = 1L;

    /**
     * Chooses the entities to check: accept delegates to it, getEntityFilter returns this rule,
     * and the irrelevance comment is derived from it.
     */
    FilterParameter rpTargetFilter = new FilterParameter( this, "rpTargetFilter" );
    /**
     * Handed to the side check through SideClearanceParams to pick the obstacles inside the
     * required space.
     */
    FilterParameter  rpObstacleFilter = new FilterParameter( this, "rpObstacleFilter" );
    /**
     * Picks the walls that identifyBackSideSegment uses to decide which rectangle side is the
     * back.
     */
    FilterParameter                           rpWallFilter      = new FilterParameter( this, "rpWallFilter" );
    /**
     * Defaults to Front; check reads it through getRequirementType.
     */
    EnumerationParameter rpRequirementType =
            new EnumerationParameter( this, "rpRequirementType", RequirementType.values(), RequirementType::valueOf,
                    RequirementType.Front );
    /**
     * True requires both sides to be clear; false accepts a component when at least one side is
     * clear.
     */
    BooleanParameter rpCheckBothSides = new BooleanParameter( this, "rpCheckBothSides" );
    /**
     * Switches computeSearchDistance, and the side check through SideClearanceParams, between the
     * longest side plus the back and front offsets and the absolute side clearance length.
     */
    BooleanParameter rpUseRelativeDimension = new BooleanParameter( this, "rpUseRelativeDimension" );
    LengthMeasureParameter rpFrontOffset= new LengthMeasureParameter( this, "rpFrontOffset" );
    LengthMeasureParameter rpBackOffset  = new LengthMeasureParameter( this, "rpBackOffset" );
    LengthMeasureParameter rpSideClearanceLength =
            new LengthMeasureParameter( this, "rpSideClearanceLength" );
    /**
     * When true, a side clearance width up to half the back side length is accepted without
     * running the side check.
     */
    BooleanParameter rpMeasureFromCenter      = new BooleanParameter( this, "rpMeasureFromCenter" );
    LengthMeasureParameter rpSideClearanceWidth  =
            new LengthMeasureParameter( this, "rpSideClearanceWidth" );
    LengthMeasureParameter rpTopOffset        = new LengthMeasureParameter( this, "rpTopOffset" );
    LengthMeasureParameter rpBottomOffset     = new LengthMeasureParameter( this, "rpBottomOffset" );



    /**
     * Maps the selected enumeration item back to a constant by its string form; any failure, such
     * as no selection or a name that matches no constant, falls back to Front.
     */
    RequirementType getRequirementType()
    {
        RequirementType requirementType;
        try
        {
            requirementType = RequirementType.valueOf( rpRequirementType.getEnumValue().getSelectedItem().toString() );
        }
        catch( Exception e )
        {
            requirementType = RequirementType.Front;
        }
        return requirementType;
    }


    /**
     * The side of the component for which a free space requirement is specified: {@link #Front}, {@link #Back} or
     * {@link #Side}.
     */
    public enum RequirementType implements EnumerationParameter.EnumerationParameterItem
    {
        Front,
        Back,
        Side;

        /**
         * Resource keys are this prefix plus a suffix, e.g. Back with ".NAME" gives
         * "RequirementType.Back.NAME", looked up against FreeSpaceAroundComponentRule.
         */
        String keyPrefix() { return "RequirementType." + name(); }

        public final String getDescription()
        {
            String key = keyPrefix() + ".DESCRIPTION";
            return Constraint.getString( FreeSpaceAroundComponentRule.class, key );
        }

        @Override
        public final String getDisplayName()
        {
            String key = keyPrefix() + ".NAME";
            return Constraint.getString( FreeSpaceAroundComponentRule.class, key );
        }

        public final String getExample()
        {
            String key = keyPrefix() + ".EXAMPLE";
            return Constraint.getString( FreeSpaceAroundComponentRule.class, key );
        }

        public final String getIcon()
        {
            String key = keyPrefix() + ".ICON";
            return Constraint.getString( FreeSpaceAroundComponentRule.class, key );
        }

        @Override
        public String getTooltipText()
        {
            // HTML tooltip with the bold display name, then the description and the example on
            // separate lines; the looked-up strings are inserted as returned.
            StringBuilder builder = new StringBuilder();
            builder.append("<html><b>");
            builder.append( getDisplayName() );
            builder.append("</b><br/>");
            builder.append( getDescription() );
            builder.append("<br/>");
            builder.append( getExample() );
            builder.append("</html>");
            return builder.toString();
        }
    }

    @Override
    public ConstraintParameter[] getControlParameters()
    {
        // Every parameter field declared above, in this order; a new array is built on each call.
        return new ConstraintParameter[] { rpTargetFilter, rpObstacleFilter, rpWallFilter, rpRequirementType, rpTopOffset,
                rpBottomOffset, rpCheckBothSides, rpUseRelativeDimension, rpFrontOffset, rpBackOffset, rpSideClearanceLength,
                rpMeasureFromCenter, rpSideClearanceWidth };
    }

    /**
     * Not supported; the UI is created through FreeSpaceAroundComponentRuleUiAccessor.
     *
     * @throws IllegalStateException always.
     */
    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        throw new IllegalStateException("UI created through FreeSpaceAroundComponentRuleUiAccessor");
    }


    @Override
    protected Class<?> getCheckedClass()
    {
        return SElement.class;
    }

    //----------------------------------------------------------------------
    // EntityFilterImplementation
    //----------------------------------------------------------------------


    @Override
    public boolean accept( Entity entity )
    {
        // An entity is checked only if the target filter accepts it.
        return this.rpTargetFilter.getFilter().accept(entity);
    }

    //----------------------------------------------------------------------
    // Irrelevancy
    //----------------------------------------------------------------------

    @Override
    public String getIrrelevantComment()
    {
        return ConstraintUtils.getCommonIrrelevantComment( rpTargetFilter );
    }

    @Override
    public boolean isEvaluationPossible()
    {
        // Evaluation is possible only when the common irrelevance comment for the target filter is
        // blank.
        return this.getIrrelevantComment().isBlank();
    }


    //----------------------------------------------------------------------
    // Checking
    //----------------------------------------------------------------------

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        // Returning this rule sends entity selection through accept, and so through
        // rpTargetFilter.
        return this;
    }

    @Override
    public void check(Entity entity)
    {
        Point[] rectanglePoints = SpaceAroundComponentUtils.getBestMinimumBoundingRectangle(entity);

        // Fewer than four corner points give no rectangle, so the back side cannot be found and a
        // minor violation is reported.
        if( rectanglePoints.length < 4 )
        {
            reportUncheckable(entity);
            return;
        }

        Segment[] rectangleSegments = SpaceAroundComponentUtils.createSegmentsFromRectanglePoints(rectanglePoints);
        if( rectangleSegments.length == 0)
        {
            reportUncheckable(entity);
            return;
        }

        double longestLength = SpaceAroundComponentUtils.getLongestSegmentLength(rectangleSegments);
        // The search distance bounds the area around the component that is searched for walls and
        // obstacles; see computeSearchDistance.
        double searchDistance = computeSearchDistance( longestLength );

        // A null result means no back side could be matched to a wall, which is reported like the
        // other failures above.
        Segment facingWallSegment = SpaceAroundComponentUtils.identifyBackSideSegment(
                entity, rectangleSegments, rpWallFilter.getFilter(), searchDistance);

        if( facingWallSegment == null )
        {
            reportUncheckable(entity);
            return;
        }

        RequirementType requirementType = getRequirementType();

        // Back and Front fall through with no check and no report.
        switch( requirementType )
        {
            case Side:
                checkSideClearance( entity, rectangleSegments, facingWallSegment );
                break;
            case Back:
            case Front:
            default:
                // Only the side requirement is checked.
                break;
        }
    }

    private void reportUncheckable( Entity entity )
    {
        // The empty list means this violation has no violating components, so reportViolation adds
        // none of those to the problem.
        RequirementViolation violation = new RequirementViolation( entity, List.of(),
                "The component can not be checked as the back side of the component can not be determine reliably.");
        reportViolation( violation, IssueSeverity.MINOR );
    }

    private void checkSideClearance( Entity entity, Segment[] segments, Segment facingWallSegment )
    {
        // Example: with a back side of 1.0, measuring from the center and a width of 0.4, 0.4 <=
        // 0.5 holds, so the method returns without checking.
        double backSideLength = GeomUtils.distance( facingWallSegment.start(), facingWallSegment.end() );
        if( rpMeasureFromCenter.getBooleanValue() && rpSideClearanceWidth.getDoubleValue() <= backSideLength / 2.0 )
        {
            // When measuring from the center, a side clearance width within half the back side length is not checked.
            return;
        }

        SideClearanceParams params = new SideClearanceParams(
                rpUseRelativeDimension.getBooleanValue(), rpMeasureFromCenter.getBooleanValue(),
                rpBackOffset.getDoubleValue(), rpFrontOffset.getDoubleValue(), rpTopOffset.getDoubleValue(),
                rpBottomOffset.getDoubleValue(), rpSideClearanceLength.getDoubleValue(),
                rpSideClearanceWidth.getDoubleValue(), rpObstacleFilter.getFilter() );
        ClearanceOnComponentSideCheck sideCheck = new ClearanceOnComponentSideCheck( params );
        RequirementViolation[] violations = sideCheck.check( entity, segments, facingWallSegment );

        // The side check must return exactly two entries, one per side, where null means that side
        // is clear; any other result ends the method with no report.
        if( violations == null || violations.length != 2 )
        {
            return;
        }

        boolean followedRequirement;
        // Example: results [null, v] pass when one side is enough but fail when both sides are
        // required, and then only v is reported.
        if( rpCheckBothSides.getBooleanValue() )
        {
            followedRequirement = violations[0] == null && violations[1] == null;
        }
        else // At least one side.
        {
            followedRequirement = violations[0] == null || violations[1] == null;
        }

        if( followedRequirement )
        {
            return;
        }

        // Null entries are clear sides and are skipped; each remaining violation is reported with
        // NORMAL severity.
        for( RequirementViolation requirementViolation : violations )
        {
            if( requirementViolation != null )
            {
                reportViolation( requirementViolation, IssueSeverity.NORMAL );
            }
        }
    }

    /**
     * This method returns the search distance used for initializing the space used for detecting wall and obstacles
     * around a component.
     *
     * @param longestSegmentLength
     * 		  Length of the longest segment of the component bounding rectangle.
     * @return
     * 		  The length of the searched area along the longest component side.
     */
    private double computeSearchDistance( double longestSegmentLength )
    {
        double requirementSize;
        // Relative example: longest side 1.2, back offset 0.1, front offset 0.3 and width 0.8 give
        // max(1.6, 0.8) = 1.6 and a distance of 1.2 + 3.2 = 4.4. Absolute example: length 1.5 and
        // width 0.9 give 1.5 and 1.2 + 3.0 = 4.2.
        if( rpUseRelativeDimension.getBooleanValue() )
        {
            requirementSize = Math.max( longestSegmentLength + rpBackOffset.getDoubleValue() + rpFrontOffset.getDoubleValue(),
                    rpSideClearanceWidth.getDoubleValue() );
        }
        else
        {
            requirementSize = Math.max( rpSideClearanceLength.getDoubleValue(), rpSideClearanceWidth.getDoubleValue() );
        }
        return longestSegmentLength + 2 * requirementSize;
    }

    private Problem reportViolation( RequirementViolation violation, IssueSeverity severity )
    {
        // collect component ids
        StringBuilder ids = new StringBuilder();
        // Builds a comma-terminated id list, e.g. "a,b," for components with ids a and b.
        IComponent[] components = violation.getComponents();
        for( IComponent component : components )
        {
            ids.append( component.getId() ).append( ',' );
        }

        // categories
        ProblemCategory category = getCategory( "CAT" );
        // Every report shares the "CAT" category and "SUBCAT" subcategory, and their names are set
        // again on each call.
        category.setName( "Category" );
        ProblemCategory subCategory = getSubCategory( "SUBCAT", category );
        subCategory.setName( "Subcategory" );

        // The components named by the violation's ViolatingComponent entries; an empty violation
        // array yields an empty list.
        List violatingEntities =
                Arrays.stream( violation.getViolations() ).map( ViolatingComponent::getComponent ).toList();
        // The problem key joins the prefix, the ids and the violating components' string form,
        // e.g. components a and b with no violators give "SUBCATa,b,[]".
        Problem problem = createProblem( "SUBCAT" + ids + violatingEntities, severity );
        problem.setName( ConstraintUtils.collectionToString( Arrays.asList( components ), false ) );
        problem.setGeneratedComment( violation.toString() );
        // Info components are attached as information, while the checked components and the
        // violating components are attached with an undefined decision state.
        problem.addInvolvedEntities( Arrays.asList( violation.getInfoComponents() ), DecisionState.INFORMATION );
        problem.addInvolvedEntities( Arrays.asList( violation.getComponents() ), DecisionState.UNDEFINED );
        problem.addInvolvedEntities( violatingEntities, DecisionState.UNDEFINED );
        subCategory.addIssue( problem );
        return problem;
    }
}
