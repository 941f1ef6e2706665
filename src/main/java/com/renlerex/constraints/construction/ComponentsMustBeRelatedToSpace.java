/*
 * Checks that each door, window and bare wall opening is related to a fitting number of spaces,
 * given whether the wall it voids is external, and files issues grouped by problem kind and
 * element type. Boolean parameters choose which element kinds are checked, and whether spaces come
 * only from stored relations or from ConstructionUtils.getOpeningSpaces; initEntityFilter turns
 * the kind flags into the entity filter. preCheck must run before check, which records the storey
 * of each voiding wall in a shared set and classifies related spaces by probing geometry on both
 * sides of the element's footprint. postCheck then uses those storeys to report missing external
 * walls, and getEvaluationState decides beforehand whether checking is possible.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SContainsReferenced;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.CheckedClassesFilter;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupTypes;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.vecmath.Vector3d;

/**
 * The ComponentsMustBeRelatedToSpace constraint is used to determine how
 * openings in walls (door, window and just an opening) are related to spaces.
 */
@ExtensionInterface
public class ComponentsMustBeRelatedToSpace
    extends DefaultRule
{

    /**
     * Kept fixed so that instances serialized with older field sets can still be read back through
     * readObject.
     */
    private static final long serialVersionUID = -6253341107970322846L;
    /**
     * Parameter ids such as checkDoors are the same ids listed in getParameterTemplateKeyToIdMap,
     * and readObject restores these fields by name from the stream.
     */
    private BooleanParameter cpCheckDoors =
        new BooleanParameter( this, "checkDoors" );
    private BooleanParameter cpCheckWindows =
        new BooleanParameter( this, "checkWindows" );
    private BooleanParameter cpCheckOpenings =
        new BooleanParameter( this, "checkOpenings" );
    /**
     * When true, spaces come only from SContainsReferenced relations and related space groups are
     * reported; when false, they come from ConstructionUtils.getOpeningSpaces and space groups are
     * dropped without an issue.
     */
    private BooleanParameter cpUseOnlyRelations =
        new BooleanParameter( this, "cpUseOnlyRelations" );
    /**
     * Both fields are transient, so they are null after deserialization: classFilter until
     * initEntityFilter runs, and storeys until preCheck runs.
     */
    private transient CheckedClassesFilter classFilter;
    /**
     * Holds the storey of the first voiding wall of every entity passed to check, whether or not
     * that element kind is enabled; postCheck reads it.
     */
    private transient HashSet storeys = null;


    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        // Broad element class; the narrowing to windows, doors and openings comes from the filter
        // built in initEntityFilter.
        return SElement.class;
    }


    @Override
    public void initEntityFilter()
    {
        // Only enabled kinds are added, so with all three flags off the filter gets an empty list;
        // getEvaluationState reports that case as state 2.
        ArrayList checked = new ArrayList();

        if ( cpCheckWindows.getBooleanValue() )
        {
            checked.add( SWindow.class );
        }

        if ( cpCheckDoors.getBooleanValue() )
        {
            checked.add( SDoor.class );
        }

        if ( cpCheckOpenings.getBooleanValue() )
        {
            checked.add( SOpening.class );
        }

        classFilter = new CheckedClassesFilter( checked );
    }


    @Override
    public EntityFilterInterface getEntityFilter()
    {
        // Null until initEntityFilter has been called.
        return classFilter;
    }


    private void resetControlParameters()
    {
        ConstraintParameter[] controlParameters = getControlParameters();
        // More than four parameters means stale ones from an older serialized form are still
        // registered, so all are removed and the four current ones are re-added in a fixed order.
        // With four or fewer, nothing is changed.
        if ( controlParameters.length > 4 )
        {
            for ( int i = 0; i < controlParameters.length; i++ )
            {
                removeControlParameter( controlParameters[i] );
            }

            addControlParameter( cpCheckDoors );
            addControlParameter( cpCheckWindows );
            addControlParameter( cpCheckOpenings );
            addControlParameter( cpUseOnlyRelations );
        }
        // Else no need to recreate parameters
    }


    // backwards compatibility
    private void readObject( ObjectInputStream stream )
        throws IOException,
            ClassNotFoundException
    {
        // Fields are read by name instead of through defaultReadObject, so streams that carry the
        // retired parameters, or lack cpUseOnlyRelations, can still be loaded.
        ObjectInputStream.GetField fields = stream.readFields();
        ObjectStreamClass desc = fields.getObjectStreamClass();

        // old fields
        if ( desc.getField( "cpUseExtWallAlogInDoors" ) != null )
        {
            // Retired parameters are read only so they can be unregistered from the control
            // parameters.
            removeControlParameter( (BooleanParameter) fields.get(
                "cpUseExtWallAlogInDoors", null ) );
        }

        if ( desc.getField( "cpUseExtWallAlogInWindows" ) != null )
        {
            removeControlParameter( (BooleanParameter) fields.get(
                "cpUseExtWallAlogInWindows", null ) );
        }

        // new fields
        cpCheckDoors = (BooleanParameter) fields.get( "cpCheckDoors", null );
        cpCheckOpenings =
            (BooleanParameter) fields.get( "cpCheckOpenings", null );
        cpCheckWindows = (BooleanParameter) fields.get( "cpCheckWindows", null );
        cpUseOnlyRelations =
            (BooleanParameter) fields.get( "cpUseOnlyRelations", null );
        // Streams written before this parameter existed lack it, so a fresh one is created with
        // its default value.
        if ( cpUseOnlyRelations == null )
        {
            cpUseOnlyRelations =
                new BooleanParameter( this, "cpUseOnlyRelations" );
        }

        // Runs after all four fields are assigned, because it re-adds exactly these instances.
        resetControlParameters();
    }


    @Override
    public void preCheck()
    {
        // A fresh set for each run, so storeys from an earlier check do not leak into this run's
        // postCheck.
        storeys = new HashSet();
    }


    @Override
    public void postCheck()
    {
        // model has no exernal walls
        SBuilding[] buildings = getTargetModel().findAll( SBuilding.class );
        // One building with external walls is enough to switch from the model-wide report to the
        // per-storey report.
        boolean hasExternalWalls = false;

        for ( int i = 0; i < buildings.length; i++ )
        {
            if ( ConstraintUtils.hasExternalWalls( buildings[i] ) )
            {
                hasExternalWalls = true;
                break;
            }
        }

        if ( !hasExternalWalls )
        {
            // Null stands for the whole model; reportNoExternalWalls then attaches every building
            // to the issue.
            reportNoExternalWalls( null );
        }
        else
        {
            // some storeys has no walls, one issue for each storey
            Iterator iterator = storeys.iterator();

            // Only storeys reached through an entity passed to check are examined, so a storey
            // without any voiding elements is never reported here.
            while ( iterator.hasNext() )
            {
                SBuildingStorey storey = (SBuildingStorey) iterator.next();
                if ( ConstraintUtils.hasExternalWalls( storey ) )
                {
                    continue;
                }
                else
                {
                    reportNoExternalWalls( storey );
                }
            }
        }

    } // end postCheck


    /**
     * Reports an element in a wall when
     * - it has no related space
     * - it is related to space groups
     * - a related space lies on neither side of it
     * - it is in an internal wall and has only one related space
     * - it is in an external wall and has two related spaces
     * - its two related spaces lie on the same side of it
     * - it has more than two related spaces
     */
    @Override
    public void check( Entity entity )
    {
        // can't check if component has not voiding walls
        SortedSet relatedWalls = entity.getRelated( SVoids.class, true,
            SWall.class );
        // Elements that void no wall are skipped before their storey is recorded.
        if ( relatedWalls.isEmpty() )
        {
            return;
        }
        // get first voiding wall
        SWall voidingWall = (SWall) relatedWalls.first();
        // If several walls are voided, only the first in the sorted set decides the storey and the
        // external status.
        SEntity storey = ConstructionUtils.getStoreyObject( voidingWall );
        if ( storey instanceof SBuildingStorey )
        {
            // Recorded before the kind test below, so this storey takes part in postCheck even
            // when the element is not checked further.
            storeys.add( storey );
        }
        SElement element = (SElement) entity;
        boolean checkMe = false;
        SortedSet checkedElements =
            entity.getRelated( SFills.class, false );
        // No filling element means a bare opening. Otherwise the first filling element replaces
        // the entity as the element whose spaces are collected and which issues name. A filler
        // that is neither door nor window leaves checkMe false, so nothing is reported.
        if ( checkedElements.isEmpty() )
        {
            checkMe = cpCheckOpenings.getBooleanValue();
        }
        else
        {
            element = (SElement) checkedElements.first();
            if ( element instanceof SDoor )
            {
                checkMe = cpCheckDoors.getBooleanValue();
            }
            else
                if ( element instanceof SWindow )
            {
                checkMe = cpCheckWindows.getBooleanValue();
            }
        }
        if ( !checkMe )
        {
            return;
        }

        // is voiding wall an external wall
        boolean isVoidingWallExternal =
            voidingWall.getIsExternalProperty().getBooleanValue();

        // The TreeSets keep spaces sorted and free of duplicates by their ordering, so the listed
        // order is stable and a space found twice counts once.
        TreeSet spaces = new TreeSet();
        TreeSet spaceGroups = new TreeSet();
        collectSpaces( element, spaces, spaceGroups );

        SSpace[] spacesArray = (SSpace[]) spaces.toArray( new SSpace[spaces
            .size()] );
        SSpace[] spaceGroupsArray = (SSpace[]) spaceGroups
            .toArray( new SSpace[spaceGroups.size()] );

        // get related spaces
        if ( ( spacesArray.length == 0 ) && ( spaceGroupsArray.length == 0 ) )
        {
            // With both sets empty there is nothing to compare, so the issue lists no spaces and
            // the checks below are skipped.
            reportIssue( element, spacesArray, "issueNoSpace",
                IssueSeverity.NORMAL );
            return;
        }

        // there retained only related space groups, they should be unrelated
        // manualy
        if ( spaceGroupsArray.length > 0 )
        {
            // Space groups can only be present when cpUseOnlyRelations is on; they take priority
            // over every other finding and end the check.
            reportIssue( element, spaceGroupsArray, "issueRelatedToSpaceGroup",
                IssueSeverity.NORMAL );
            return;
        }

        // sides of the element for the related spaces
        ArrayList spacesTooFar = new ArrayList();
        // sides[i] is 1 or 2 for the face a space was found on, and 0 when it lies on neither; the
        // values are reused for the same-side test below.
        int[] sides = new int[spacesArray.length];
        for ( int i = 0; i < spacesArray.length; i++ )
        {
            SSpace space = spacesArray[i];
            sides[i] = getSpaceSide( element, space );
            if ( sides[i] == 0 )
            {
                spacesTooFar.add( space );
            }
        }

        // spaces found on neither side of element
        if ( !spacesTooFar.isEmpty() )
        {
            // Too-far spaces are reported but the check goes on, so the same element can also get
            // a count issue below.
            reportIssue( element,
                (SSpace[]) spacesTooFar.toArray( new SSpace[spacesTooFar
                    .size()] ), "issueSpacesTooFar", IssueSeverity.NORMAL );
        }

        // From here spacesArray has at least one entry, since both empty cases returned above.
        // Example: one space at an internal wall gives issueOneSpace, while one space at an
        // external wall passes.
        if ( spacesArray.length == 1 )
        {
            // is external wall
            if ( isVoidingWallExternal )
            {
                // correct config
            }
            else
            {
                reportIssue( element, spacesArray, "issueOneSpace",
                    IssueSeverity.MINOR );
            }
        }
        else if ( spacesArray.length == 2 )
        {
            if ( isVoidingWallExternal )
            {
                reportIssue( element, spacesArray, "issueTwoSpaces",
                    IssueSeverity.MINOR );
            }
            else
            {
                // same side
                if ( sides[0] == sides[1] && sides[0] != 0 )
                {
                    // Both spaces on side 1, or both on side 2, means rooms lie on one face only.
                    // A side of 0 was already reported as too far and is excluded from this match.
                    reportIssue( element, spacesArray, "issueOneSideSpaces",
                        IssueSeverity.MINOR );
                }
            }
        }
        else
        // not two
        {
            // Reached only for three or more spaces, since zero spaces returned earlier.
            reportIssue( element, spacesArray, "issueMoreThanTwoSpaces",
                IssueSeverity.MINOR );
        }

        return;
    }


    private void collectSpaces(
        SElement element,
        TreeSet spaces,
        TreeSet spaceGroups )
    {

        // Both branches add into spaces, so the group filter below works the same way on either
        // source.
        if ( cpUseOnlyRelations.getBooleanValue() )
        {
            spaces.addAll( element.getRelated(
                SContainsReferenced.class, false, SSpace.class ) );
        }
        else
        {
            ConstructionUtils.getOpeningSpaces( element, spaces, false );
        }

        // remove space groups
        Iterator spaceIter = spaces.iterator();
        while ( spaceIter.hasNext() )
        {
            // A space counts as a group only when it is flagged so and its group type is not
            // NOT_SPACE_GROUP.
            SSpace space = (SSpace) spaceIter.next();
            // check is possible space group
            if ( space.isSpaceGroup()
                && ( space.getSpaceGroupTypeProperty().getValue() != SpaceGroupTypes.NOT_SPACE_GROUP ) )
            {
                // remove if is space group
                spaceIter.remove();
                // In geometric mode, removed groups are discarded, so only relation mode can raise
                // issueRelatedToSpaceGroup.
                if ( cpUseOnlyRelations.getBooleanValue() )
                {
                    spaceGroups.add( space );
                }
            }
        }
    }


    /**
     * Returns 1 if the space lies in the direction of the footprint's shorter bounding-box edge, 2
     * if it lies the opposite way, and 0 if neither. Side 1 is tried first, so a space found both
     * ways gets 1. The numbers only name opposite faces and are compared with each other, not with
     * any fixed orientation.
     */
    private int getSpaceSide(
        SElement element,
        SSpace space )
    {
        // get bounding box of opening
        Point[] bb =
            GeomUtils.minimumAreaBoundingBox2d( Proxies.get( element )
                .getAreasAndFootprintsProxy().getFootprint( element ) );

        // get its main direction
        Vector3d side1 = new Vector3d();
        // The shorter of two adjacent box edges sets the direction. Example: if bb[0] to bb[1] is
        // 1000 long and bb[1] to bb[2] is 200, the squared lengths are 1,000,000 and 40,000, so
        // the 200 edge across the narrow side is used.
        if ( bb[0].distanceSquared( bb[1] ) < bb[1].distanceSquared( bb[2] ) )
        {
            side1.sub( bb[0], bb[1] );
        }
        else
        {
            side1.sub( bb[1], bb[2] );
        }

        // normalize direction
        side1.normalize();

        // The probe offsets in isSpaceInDirection are multiples of this vector, so it is
        // normalized first to keep them at fixed distances.
        if ( isSpaceInDirection( element, space, side1, bb ) )
        {
            // side1
            return 1;
        }

        // side 2
        side1.negate();
        if ( isSpaceInDirection( element, space, side1, bb ) )
        {
            // side2
            return 2;
        }

        // ambiguous result
        return 0;
    }


    /**
     * Builds a probe area from copies of the footprint box, shrunk to half size about its center
     * and shifted along direction, and returns whether that union overlaps the space's area from
     * LayoutPlugin. Expects bb to hold at least four corners.
     */
    private boolean isSpaceInDirection(
        SElement element,
        SSpace space,
        Vector3d direction,
        Point[] bb )
    {
        // get center besides check area
        Point[] old =
            new Point[] { new Point(), new Point(), new Point(), new Point() };
        Point center = new Point();

        // find area inter point
        for ( int i = 0; i < old.length; i++ )
        {
            old[i].set( bb[i] );
            // After the loop and the scaling by a quarter, center is the mean of the four corners.
            center.add( old[i] );
        }
        center.scale( 0.25D );

        // scale rectangles (opening)
        for ( int i = 0; i < old.length; i++ )
        {
            // interpolate moves each corner halfway toward the center, halving the box about the
            // same center; a 1000 by 200 box becomes 500 by 100.
            old[i].interpolate( center, 0.5 );
        }

        Area areaToCheck = new Area();
        // find check area higher than opening's depth
        for ( int i = 0; i < 3; i++ )
        {
            for ( int j = 0; j < old.length; j++ )
            {
                // Shifts accumulate across passes, so the three rectangles sit 300, 600 and 900
                // units from the original center. The rectangle at the element itself is never
                // added.
                old[j].scaleAdd( 300.0, direction, old[j] );
            }
            // inclode check area to one area
            Area checkHelpArea = AreaUtils.polygonToArea( old );
            areaToCheck.add( checkHelpArea );
        }
        // intersect with space footprint
        areaToCheck.intersect( LayoutPlugin.getArea( space ) );

        // return if is empty
        if ( !areaToCheck.isEmpty() )
        {
            // Any overlap at all, however small, counts as the space lying on this side.
            return true;
        }

        return false;
    }


    /**
     * Maps the element to a plural resource label used in category names; any entity that is
     * neither a window nor an opening falls through to doors.
     */
    private String getEntityTypeName( SEntity entity )
    {
        if ( entity instanceof SWindow )
        {
            return getString( "windows" );
        }
        else
            if ( entity instanceof SOpening )
        {
            return getString( "openings" );
        }
        else
        {
            // door
            return getString( "doors" );
        }
    }


    private void reportIssue(
        SEntity element,
        SSpace[] spaces,
        String key,
        IssueSeverity severity )
    {
        // The id combines key and element, so one element can carry one problem per issue kind,
        // for example both issueSpacesTooFar and issueOneSideSpaces.
        Problem problem = createProblem( key + element.toString(), severity );

        Object[] args1 = new Object[] { element.getDisplayNameForReport() };
        problem.setName( getString( key + ".Name", args1 ) );

        problem.addEntity( element );
        // iterate over spaces
        for ( int i = 0; i < spaces.length; i++ )
        {
            // Spaces are attached as information rather than as the entity at fault; visualize
            // later highlights the problem's information entities.
            problem.assignDecisionState( spaces[i], DecisionState.INFORMATION );
        }

        String comment = getString( key + ".Comment", args1 );

        // iterate over spaces
        if ( spaces.length > 0 )
        {
            for ( int i = 0; i < spaces.length; i++ )
            {
                // Each space adds one line to the comment, and space groups also show their group
                // type, as happens for lists passed with issueRelatedToSpaceGroup.
                comment += "\n-" + spaces[i].getDisplayNameForReport();
                if ( spaces[i].isSpaceGroup() )
                {
                    comment +=
                        " " + IdentificationType.SPACE_GROUP_TYPE.getName()
                            + ": "
                            + spaces[i].getSpaceGroupTypeProperty().getValue();
                }
            }
        }

        problem.setGeneratedComment( comment );

        String entityClassName = element.getType( true );

        Object[] args2 = new Object[] { getEntityTypeName( element ) };

        // Categories are keyed by issue key plus element class, and subcategories also by the
        // element's type name, so problems are grouped by issue kind and then by element type.
        String categoryName = key + element.getClass().toString();
        ProblemCategory category = getCategory( categoryName );
        category.setName( getString( key + ".CategoryName", args2 ) );
        ProblemCategory subCategory =
            getSubCategory( categoryName + entityClassName, category );
        subCategory.setName( entityClassName );

        subCategory.addIssue( problem );
    }


    private void reportNoExternalWalls( SBuildingStorey storey )
    {
        // Per-storey problems get the storey appended to their id, so each storey yields its own
        // problem, while the model-wide problem uses the bare id.
        String categoryName = "No_Ext_Walls";

        if ( storey != null )
        {
            categoryName += storey.toString();
        }

        Problem problem = createProblem( categoryName, IssueSeverity.NORMAL );
        String text = "";
        String comment = "";
        if ( storey != null )
        {
            Object[] args =
                new Object[] { storey.getDisplayNameForReport() };

            text = getString( "issueNoExtWallsInStoreyName", args );
            comment = getString( "issueNoExtWallsInStoreyComment", args );
        }
        else
        {
            text = getString( "issueNoExtWallsAtAllName" );
            comment = getString( "issueNoExtWallsAtAllComment" );
        }
        problem.setName( text );

        if ( storey != null )
        {
            problem.addEntity( storey );
        }
        else
        {
            // Pinpointing this at all buildings is rather unspecific information.
            SModel model = (SModel) getTargetModel();
            // With no storey, every building is attached, because no single element can be blamed.
            SBuilding[] buildings = model.findAll( SBuilding.class );
            for ( int i = 0; i < buildings.length; i++ )
            {
                problem.addEntity( buildings[i] );
            }
        }

        problem.setGeneratedComment( comment );

        String subCategoryName = "NoExtWalls";

        // Each such problem ends up under the NoExtWalls category nested in the Inadequate
        // Information root; the names are set again on every call.
        ProblemCategory rootCategory =
            getCategory( "Inadequate Information" );
        ProblemCategory category = getCategory( subCategoryName );
        rootCategory.addSubCategory( category );
        category.addIssue( problem );
        category.setName( getString( "catNoExtWalls" ) );

        rootCategory.setName( getString( "catInadequateInfo" ) );
    }


    @Override
    public boolean isEvaluationPossible()
    {
        // Only state 0 allows checking; getIrrelevantComment explains the other states.
        return ( getEvaluationState() == 0 );
    }


    @Override
    public String getIrrelevantComment()
    {
        // States map to messages: 1 means no spaces, 2 means no enabled kind, 3 means no component
        // of an enabled kind; any other value gives an empty comment.
        int evaluationState = getEvaluationState();
        
        // no spaces in the model
        if ( evaluationState == 1 )
        {
            // The wording of the common comment depends on whether checking runs on a selection
            // set.
            boolean isFromSelection =
                Proxies.get( this ).getSelectionProxy().getCheckingSelectionSet()
                    .isPresent();
            return ConstraintUtils.getCommonIrrelevantComment(
                isFromSelection, SSpace.class );
        }
        // no element type selected for checking
        else
            if ( evaluationState == 2 )
        {
            return getString( "irrelevantCommentOff" );
        }
        // no components of the selected types
        else
            if ( evaluationState == 3 )
        {
            // Only enabled kinds are listed, in the order doors, windows, openings, so the message
            // names exactly what was looked for.
            ArrayList list = new ArrayList();
            if ( cpCheckDoors.getBooleanValue() )
            {
                list.add( SDoor.class );
            }
            if ( cpCheckWindows.getBooleanValue() )
            {
                list.add( SWindow.class );
            }
            if ( cpCheckOpenings.getBooleanValue() )
            {
                list.add( SOpening.class );
            }

            boolean isFromSelection =
                Proxies.get( this ).getSelectionProxy().getCheckingSelectionSet()
                    .isPresent();
            return ConstraintUtils.getCommonIrrelevantComment(
                isFromSelection, (Class[]) list.toArray( new Class[0] ) );
        }

        return "";
    }


    /**
     * this constraint has three irrelevance types:
     * 1) no spaces are present
     * 2) no element type is selected for checking
     * 3) no components of the selected types are present
     * 
     * @return 0 if the constraint can be evaluated, else the irrelevance type
     */
    private int getEvaluationState()
    {

        boolean isCheckedDoors = cpCheckDoors.getBooleanValue();
        boolean isCheckedWindows = cpCheckWindows.getBooleanValue();
        boolean isCheckedOpenings = cpCheckOpenings.getBooleanValue();

        // at least one element type has to be selected
        if ( !isCheckedDoors && !isCheckedWindows && !isCheckedOpenings )
        {
            // Tested first, so with every kind off, state 2 is returned even for a model without
            // spaces.
            return 2;
        }

        // no spaces => no relevant spaces for relations found
        if ( getTargetModel().getComponentCount( SSpace.class, true ) <= 0 )
        {
            return 1;
        }

        // no doors and windows and no openings in the model? => break
        Collection componentsToCheck = getCheckedComponents();
        boolean hasDoor =
            ConstraintUtils.getComponentCount( componentsToCheck, SDoor.class ) > 0;
        boolean hasWindow =
            ConstraintUtils.getComponentCount( componentsToCheck, SWindow.class ) > 0;

        // An opening counts only when nothing fills it, because filled ones are checked through
        // their door or window; the loop stops at the first such opening.
        boolean hasOpening = false;
        // iterate until looking if opening exists, iterate must stop if found
        // any opening
        for ( Iterator it = componentsToCheck.iterator(); !hasOpening
            && it.hasNext(); )
        {
            Entity anEntity = (Entity) it.next();
            if ( anEntity instanceof SOpening )
            {
                // check if has related door, windows or not
                hasOpening |=
                    ( anEntity.getRelated( SFills.class, false ).size() == 0 );
            }
        }

        // no component, that could be checked and is activated
        if ( !( ( isCheckedDoors && hasDoor )
            || ( isCheckedWindows && hasWindow ) || ( isCheckedOpenings && hasOpening ) ) )
        {
            // Example: doors enabled, windows and openings disabled, and a model holding only
            // windows gives state 3.
            return 3;
        }

        // everything is fine
        return 0;

    }


    @Override
    public void visualize(
        Problem problem,
        VisualizerInterface visualizer )
    {
        // The default visualization runs first, and the problem's information entities are then
        // shown as components on top of it.
        super.visualize( problem, visualizer );
        // highligt every entity
        Set entities = problem.getForInformationEntities();
        visualizer.visualize( new ComponentVisualizationTask( entities ) );
    }


    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Keys are template placeholders and values are the ids given to the four
        // BooleanParameters; Map.of makes the map unmodifiable.
        return Map.of(
                "PARAM_CHECK_DOORS", "checkDoors",
                "PARAM_CHECK_WINDOWS", "checkWindows",
                "PARAM_CHECK_OPENINGS", "checkOpenings",
                "PARAM_USE_ONLY_RELATIONS", "cpUseOnlyRelations");
    }
}
