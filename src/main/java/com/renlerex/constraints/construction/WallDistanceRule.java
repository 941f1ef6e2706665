/*
 * Checks walls and beams chosen by a user filter for spacing problems on each building storey, in
 * the order preCheck, then check for each element, then postCheck. preCheck builds a gross floor
 * area for each storey from gross-area space groups, or from beams, columns and slabs when a
 * storey has none. check finds the neighbours of each element that have the same rounded angle.
 * When a maximum distance is set, it merges the strips between each pair into an area keyed by
 * storey and angle; when a minimum distance is set, it reports pairs that lie closer than that
 * minimum. postCheck subtracts the merged strips from each storey's gross area and reports
 * leftover regions above a size threshold, and visualize replays the drawing entities stored under
 * each problem's key.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.AndFilter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupTypes;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.Visualizable;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

/**
 * SAF construction rule WallDistanceRule.
 */

@ExtensionInterface
public final class WallDistanceRule 
        extends DefaultRule  
{
    /**
     * This class is used as a key in maps. It combines a
     * storey with a wall angle rounded to 0.1deg.
     */
    private static class StoreyDistanceKey
    {       
        /**
         * Holds the rounded wall angle in degrees produced by getWallAngle, not a length, so walls
         * with equal rounded angles give equal Double values and therefore equal keys.
         */
        private final Double distance;
        private final SBuildingStorey storey;
        
        /**
         * @param storey level
         * @param distance in degrees with an accuracy of 0.1 
         */
        private StoreyDistanceKey( final SBuildingStorey storey, final Double distance )
        {
            this.storey   = storey;
            this.distance = distance;
        }


        @Override
        public int hashCode()
        {
            // Combines both fields with the usual 31-multiplier scheme and the same null handling
            // as equals, so keys that are equal also hash alike.
            final int prime = 31;
            int result = 1;
            result = ( prime * result ) + ( ( distance == null ) ? 0 : distance.hashCode() );
            result = ( prime * result ) + ( ( storey == null ) ? 0 : storey.hashCode() );
            return result;
        }


        @Override
        public boolean equals( final Object obj )
        {
            if ( this == obj )
            {
                return true;
            }
            if ( obj == null )
            {
                return false;
            }
            if ( getClass() != obj.getClass() )
            {
                return false;
            }
            final StoreyDistanceKey other = (StoreyDistanceKey)obj;
            // The angle is compared with Double.equals, which matches boxed values by their bit
            // pattern, so all walls at 45.0 degrees on one storey share a single accumulated area.
            if ( distance == null )
            {
                if ( other.distance != null )
                {
                    return false;
                }
            }
            else if ( !distance.equals( other.distance ) )
            {
                return false;
            }
            if ( storey == null )
            {
                if ( other.storey != null )
                {
                    return false;
                }
            }
            else if ( !storey.equals( other.storey ) )
            {
                return false;
            }
            return true;
        }
        
        
    }
    
    private static final long serialVersionUID = -6413535591022702341L;

    
    
    //====================================================================================
    // Constant objects
    //====================================================================================
    private static final Font       titleFont      = new Font( "Dialog", Font.BOLD, 76 );
    /**
     * The Z axis, used as the up direction of the distance label and, through a cross product, to
     * find the horizontal direction perpendicular to a close-pair line.
     */
    private static final Vector3d   upVector       = new Vector3d( 0.0, 0.0, 1.0 );
    /**
     * Both highlight colours are magenta: remoteWallColor fills uncovered floor regions and
     * closeWallColor draws the line and label between two close elements.
     */
    private static final Color3f    remoteWallColor = new Color3f( Color.MAGENTA );
    private static final Color3f    closeWallColor = new Color3f( Color.MAGENTA );
    
    
    /**
     * Strip areas keyed by storey and angle, filled during check and subtracted in postCheck. Like
     * the next two caches, it is created in preCheck and set to null at the end of postCheck, so
     * check relies on running inside that window.
     */
    private transient HashMap<StoreyDistanceKey, Area> areasByKey = null;
    /**
     * Gross floor area per storey from computeGrossAreas; postCheck subtracts the strip areas from
     * these Area objects in place.
     */
    private transient HashMap<SBuildingStorey, Area> grossAreasByStorey = null;
    /**
     * Caches getWallAngle per element, including NaN for footprints judged not to have a
     * direction, so each footprint is measured once per run.
     */
    private transient HashMap<SElement, Double> wallAngleCache = null;
    
    /**
     * Selects the components to check; the constructor and readObject both make sure it ends up
     * with some filter that admits walls.
     */
    private FilterParameter rpFilterParameter = new FilterParameter( this, "rpFilterParameter" );
    /**
     * A positive maximum spacing turns on strip accumulation and the remote-wall report; the same
     * value is the search radius used by findNearbyWalls.
     */
    private LengthMeasureParameter rpWallDistanceMax = new LengthMeasureParameter( this, "rpWallDistanceMax" );
    /**
     * A positive minimum spacing turns on the close-pair check.
     */
    private LengthMeasureParameter rpWallDistanceMin = new LengthMeasureParameter( this, "rpWallDistanceMin" );
    
    /**
     * Maps problem keys to the entities that visualize draws. Unlike the caches it is not cleared
     * in postCheck, so drawings remain available after the run; preCheck replaces it with an empty
     * map.
     */
    private HashMap<Object, ArrayList<VisualizationEntity>> visualizations = new HashMap<>();
    

    //====================================================================================
    // Constructor
    //====================================================================================
    /**
     * Creates the rule.
     */
    public WallDistanceRule()
    {
        super();
        
        // Makes a newly built rule check walls by default, appending an SWall filter unless the
        // filter already covers walls.
        ensureWallFilter( rpFilterParameter );
    }
    
    
    /**
     * Handle old parameters.
     */
    private void readObject( final java.io.ObjectInputStream in ) 
            throws IOException, ClassNotFoundException
    {
        // process the persistent fields here
        final ObjectInputStream.GetField fields = in.readFields(); 
        
        // Fields are read by name instead of by default reading, so streams that carry the
        // discipline and classification fields can still be loaded; the transient caches stay
        // unset until preCheck.
        rpWallDistanceMax = (LengthMeasureParameter)fields.get( "rpWallDistanceMax", null );
        rpWallDistanceMin = (LengthMeasureParameter)fields.get( "rpWallDistanceMin", null );
        
        // convert old/add new filter parameter
        rpFilterParameter = (FilterParameter)fields.get( "rpFilterParameter", null );
        // When the stream holds no filter, a new one is built from whichever of the three
        // discipline and classification fields the stream class declares, each staying null
        // otherwise, and those parameters are then removed from the control list.
        if ( rpFilterParameter == null )
        {
            rpFilterParameter = new FilterParameter( this, "rpFilterParameter" );
            
            EnumerationParameter rpDiscipline = null;
            if ( fields.getObjectStreamClass().getField( "rpDiscipline" ) != null )
            {
                rpDiscipline = (EnumerationParameter)fields.get( "rpDiscipline", null );
            }

            ClassificationParameter rpClassification = null;
            if ( fields.getObjectStreamClass().getField( "rpClassification" ) != null )
            {
                rpClassification = (ClassificationParameter)fields.get( "rpClassification", null );
            }

            TableParameter rpSelectedClassificationNames = null;
            if ( fields.getObjectStreamClass().getField( "rpSelectedClassificationNames" ) != null )
            {
                rpSelectedClassificationNames = 
                    (TableParameter)fields.get( "rpSelectedClassificationNames", null );
            }
            rpFilterParameter.convertFilterValue(
                rpDiscipline, rpClassification, rpSelectedClassificationNames, -1, -1, 0 );
            removeControlParameter( rpDiscipline );
            removeControlParameter( rpClassification );
            removeControlParameter( rpSelectedClassificationNames );
        }
        ensureWallFilter( rpFilterParameter );
        
        // Removes every registered control parameter and re-adds exactly the current three, so the
        // list always ends as filter, maximum, minimum whatever the stream had registered.
        final ConstraintParameter[] cp = getControlParameters();
        
        for ( final ConstraintParameter parameter : cp )
        {
            removeControlParameter( parameter );
        }
        
        addControlParameter( rpFilterParameter );
        addControlParameter( rpWallDistanceMax );
        addControlParameter( rpWallDistanceMin );
    }
    
    
    /**
     * An empty filter list gets a single SWall filter. A list that already has an SWall entry, or
     * an include filter on Entity with no operator, is left as it is. Any other list gets an SWall
     * filter appended. Every entry is expected to be a ClassAndPropertyFilter, since each one is
     * cast to that type.
     */
    private void ensureWallFilter( final FilterParameter filter )
    {
        final Vector filters = new Vector();
        filter.getFilters( filters );
        if ( filters.isEmpty() )
        {                
            filters.add( createWallFilter() );
            filter.setValue( filters );
        }
        else
        {
            for ( final Object f : filters )
            {
                final ClassAndPropertyFilter cpf = (ClassAndPropertyFilter)f;
                if ( cpf.getClazz() == SWall.class )
                {
                    return;
                }
                else if ( cpf.getFilterState() == ClassAndPropertyFilter.FilterState.include &&
                          cpf.getClazz() == Entity.class && cpf.getOperator() == null )
                {
                    return;
                }
            }
            filters.add( createWallFilter() );
            filter.setValue( filters );
        }
    }
    
    
    /**
     * Builds a filter on the SWall class with no property reference, operator or target value.
     */
    private ClassAndPropertyFilter createWallFilter()
    {

        final ClassAndPropertyFilter cpf = new ClassAndPropertyFilter();
        cpf.setClazz( SWall.class );
        cpf.setPropertyReference( null );
        cpf.setOperator( null );
        cpf.setTargetValue( null );
        return cpf;
    }
    
    
    @Override
    public void initUiComponents()
    {
    }

    
    /**
     * Overriden constraint method for creating a settings panel. See {@link DefaultRule} for more details.
     */
    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        // The three parameters appear on the panel in the same order as the control list that
        // readObject rebuilds.
        final DefaultConstraintSettingsPanel panel = new DefaultConstraintSettingsPanel( this );
        
        panel.addParameter( rpFilterParameter, 0, 1, false );
        panel.addParameter( rpWallDistanceMax, 0, 1, false );
        panel.addParameter( rpWallDistanceMin, 0, 1, false );
        
        return panel;
    }


    @Override
    protected Class<?> getCheckedClass()
    {
        // Components are handled as SElement; check casts each entity to it.
        return SElement.class;
    }


    @Override
    public boolean isEvaluationPossible()
    {
        // Evaluation is possible exactly when the common irrelevance message for the filter is
        // empty.
        return ( getIrrelevantComment().length() == 0 );
    }


    @Override
    public String getIrrelevantComment()
    {
        return ConstraintUtils.getCommonIrrelevantComment( rpFilterParameter );
    }


    @Override
    public EntityFilterInterface getEntityFilter()
    {
        // Accepts only entities whose runtime class is exactly SWall or SBeam; subclasses are
        // rejected because the classes are compared with ==.
        EntityFilterInterface ef = new EntityFilterInterface()
        {
            private static final long serialVersionUID = 1L;
    
    
            @Override
            public boolean accept( Entity component )
            {
                return ( ( component.getClass() == SWall.class ) || ( component.getClass() == SBeam.class ) );
            }
        };

        // An entity passes only if both the user's filter and the wall-or-beam test accept it.
        final AndFilter andFilter = new AndFilter();
        andFilter.addFilter( rpFilterParameter.getFilter() );
        andFilter.addFilter( ef );

        return andFilter;
    }
    
    
    @Override
    public void preCheck()
    {
        // Fresh caches for this run; check and postCheck read them and would meet null if preCheck
        // had not run first.
        areasByKey = new HashMap<StoreyDistanceKey, Area>();
        grossAreasByStorey = new HashMap<SBuildingStorey, Area>();
        wallAngleCache = new HashMap<SElement, Double>();
        visualizations = new HashMap<Object, ArrayList<VisualizationEntity>>();
        

        // Removes from the filter's class list the classes this rule handles (walls, beams and the
        // catch-all Entity). Any class left over, such as SColumn, is reported once through join
        // as a misconfigured filter.
        if ( rpFilterParameter.getFilter() != null )
        {
            Collection<Class<? extends Entity>> classes = rpFilterParameter.getComponentClasses();
            classes.remove( SWall.class );
            classes.remove( SBeam.class  );
            classes.remove( Entity.class );
    
            if ( classes.isEmpty() == false )
            {
                join( classes );
            }
        }

        String noComponentsProblemComment = getString( "NoComponents.ProblemComment", 
                                                       rpFilterParameter.getName() );
        
        // Gross areas are computed only when preCheckCommponents returns true; otherwise
        // grossAreasByStorey stays empty, so postCheck has no storey to report.
        if ( preCheckCommponents( getEntityFilter(), noComponentsProblemComment ) )
        {
            computeGrossAreas();
        }
    }

    /**
     * Records one MAJOR problem whose id ends with the listed class names, attaches every building
     * in the model to it and files it in the WrongClassesInFilterParameter category.
     */
    private void join( Collection<Class<? extends Entity>> incorrect )
    {
        String typeStr = ConstraintUtils.collectionToString( incorrect, true );

        String key = "WrongClassesInFilterParameter";

        Problem p = createProblem( key + typeStr, IssueSeverity.MAJOR );
        
        p.setName( getString( key + ".WrongComponentsSpecified", typeStr ) );
        p.setGeneratedComment( getString( key + ".ProblemComment", rpFilterParameter.getName(), typeStr ) );
        
        for ( Enumeration e = getTargetModel().getEntities( SBuilding.class ); e.hasMoreElements(); )
        {
            SBuilding b = (SBuilding)e.nextElement();
            p.addEntity( b );
        }

        ProblemCategory c = getCategory( key );

        c.setName( getString( key + ".CategoryName", rpFilterParameter.getName() ) );
        c.addIssue( p );
    }
    
    @Override
    public void check( final Entity component )
    {
        // get component
        final SElement element = (SElement)component;
        
        // Elements not contained in a storey get a NoFloors cannot-check problem; elements on a
        // storey go on to the angle test.
        final SEntity parent = ConstructionUtils.getStoreyObject( element );
        
        if ( parent instanceof SBuildingStorey )
        {
            final SBuildingStorey storey = (SBuildingStorey)parent;
            // getWallAngle reads wallAngleCache, so this call relies on preCheck having created
            // the cache.
            final Double angle = getWallAngle( element );
            
            // A NaN angle marks a footprint too unlike a rectangle to have a direction. Such
            // elements are reported as IndirectWalls and take no part in either distance check.
            if ( !angle.isNaN() )
            {
                // findNearbyWalls searches within the maximum distance and keeps only elements
                // with the identical rounded angle. An element with no such neighbour adds no
                // strip and is not tested for closeness.
                final Collection elements = findNearbyWalls( element );
                
                if ( !elements.isEmpty() )
                {
                    // Fetches, or creates empty, the shared Area for this storey and angle, so all
                    // same-angle pairs on the storey merge into one region.
                    final Area storeyDistanceArea = getStoreyDistanceArea( storey, angle );

                    // Strips are accumulated only when a maximum distance is set; with zero,
                    // postCheck likewise subtracts and reports nothing.
                    if ( rpWallDistanceMax.getDoubleValue() > 0.0 )
                    {
                        addWallAreas( element, elements, storeyDistanceArea );
                    }
    
                    // The closeness test only sees the neighbours returned by the search that used
                    // the maximum distance.
                    if ( rpWallDistanceMin.getDoubleValue() > 0.0 )
                    {
                        checkCloseWalls( parent, element, elements );
                    }
                }
            }
            else
            {
                reportCannotCheck( storey, element, "IndirectWalls" );
            }
        }
        else
        {
            // Reported with an empty storey name, since no storey was found.
            reportCannotCheck( null, element, "NoFloors" );
        }
    }

    
    

    @Override
    public void postCheck()
    {
        // Subtraction and reporting run only when a maximum distance is set, but the caches are
        // released either way.
        if ( rpWallDistanceMax.getDoubleValue() > 0.0 )
        {
            // Each storey-and-angle strip area is removed from its storey's gross area, and a key
            // with no gross entry is skipped. After this loop the gross areas hold only floor that
            // no strip covers.
            for ( Iterator i = areasByKey.keySet().iterator(); i.hasNext(); )
            {
                final StoreyDistanceKey key = (StoreyDistanceKey)i.next();
                final Area area = areasByKey.get( key );
                final Area floorArea = grossAreasByStorey.get( key.storey );

                if ( floorArea != null )
                {
                    floorArea.subtract( area );
                }
            }

            // Each storey's remaining floor is split into separate polygons, which are measured
            // one by one.
            for ( Iterator i = grossAreasByStorey.keySet().iterator(); i.hasNext(); )
            {
                final SBuildingStorey storey = (SBuildingStorey)i.next();
                final Area floorArea = grossAreasByStorey.get( storey );

                final ArrayList polygons = new ArrayList();
                AreaUtils.areaToPolygons( floorArea, polygons, null );

                for ( Iterator j = polygons.iterator(); j.hasNext(); )
                {
                    final Point[] points = (Point[])j.next();
                    final double areaSize = GeomUtils2D.polygonArea( points );
                    // The polygon size is converted with the square-millimetre unit type before
                    // being compared with 0.5, so small leftovers are dropped.
                    final double inSquareMeters = AreaUnitType.SQUARE_MILLIMETER.getInternalValue( areaSize );
                    // ignore very small polygons
                    if ( inSquareMeters > 0.5 )
                    {
                        // The problem involves every element on the storey that passes the entity
                        // filter, not only those next to the uncovered region; a storey with no
                        // such element produces no report.
                        final SortedSet elements = 
                            storey.getRelated( SContains.class, true, SElement.class  );
                        
                        HashSet wallElements = new HashSet( 101 );
                        for ( Iterator k = elements.iterator(); k.hasNext(); )
                        {
                            final SElement element = (SElement)k.next();
                            if ( getEntityFilter().accept( element ) )
                            {
                                wallElements.add( element );
                            }

                        }

                        if ( !wallElements.isEmpty() )
                        {
                            reportRemoteWalls( storey, wallElements, points, inSquareMeters );
                        }
                    }
                }
            }
        }
        // Only the caches are released here; visualizations is kept because visualize reads it
        // when a problem is shown.
        areasByKey = null;
        grossAreasByStorey = null;
        wallAngleCache = null;
    }

    
    
    /**
     * Builds a floor outline as an Area for each storey in the model and stores it in
     * grossAreasByStorey, so every storey gets an entry even when its Area stays empty.
     */
    private void computeGrossAreas() 
    {
        final SBuildingStorey[] storeys = getTargetModel().findAll( SBuildingStorey.class );
        for ( int i = 0; i < storeys.length; i++ ) 
        {
            final Area floorArea = new Area();
            final SBuildingStorey storey = storeys[i];
            final HashSet<SEntity> floorObjects = new HashSet<SEntity>();
            
            final SortedSet<SSpace> spacesField = 
                storey.getRelated( SContains.class, true, SSpace.class  );
            SpaceGroupTypes sgt;
            Object value;
            // Only spaces that are space groups whose group-type text matches GROSS_AREA count as
            // gross floor; plain spaces are ignored.
            for ( final SSpace space : spacesField ) {
                if ( space.isSpaceGroup() ) {
                    value = space.getSpaceGroupTypeProperty().getValue();
                    sgt = SpaceGroupTypes.GROSS_AREA;
                    if ( sgt.toString().equals( value.toString() ) ) {
                        floorObjects.add( space );
                    }
                }
            }
            
            // if no gross area then use beams, columns and slabs
            if ( floorObjects.isEmpty() ) 
            {
                // report missing gross area
                reportNoGrossArea( storey );
                

                // A storey without a gross-area group is reported with a MINOR problem, and the
                // union of its beams, columns and slabs is used as the floor outline instead.
                floorObjects.addAll( storey.getRelated( SContains.class, true, SBeam.class ) );
                floorObjects.addAll( storey.getRelated( SContains.class, true, SColumn.class ) );
                floorObjects.addAll( storey.getRelated( SContains.class, true, SSlab.class ) );
            }

            // The layout areas of the chosen objects are unioned into one Area before holes are
            // removed from it.
            if ( !floorObjects.isEmpty() ) 
            {
                for ( final SEntity ent : floorObjects ) {
                    floorArea.add( LayoutPlugin.getArea( ent ) );
                }
                
                // remove holes from the floor area
                LayoutPlugin.removeHoles( floorArea, 1E08 );
            }
            
            grossAreasByStorey.put( storey, floorArea );
        }
    }
            
    
    /**
     * Reports each neighbour whose footprint lies closer to this element's footprint than the
     * minimum distance. A quick pre-test intersects the two minimum-area bounding boxes, each
     * extended by the minimum distance, and only overlapping pairs get the exact
     * polygon-to-polygon distance.
     */
    private void checkCloseWalls( final SEntity storey,
                                  final SElement element,
                                  final Collection elements )
    {
        final Point[] points = Proxies.get( element ).getAreasAndFootprintsProxy().getFootprint( element );
        final Point[] boundingBox = GeomUtils.minimumAreaBoundingBox2d( points );
        final double distance = rpWallDistanceMin.getDoubleValue();
        final LengthFormat lengthFormat = UnitSettingPlugin.getInstance().getLengthFormat();

        // extend search boundingBox
        final Area searchBoundingBox = AreaUtils.polygonToArea( 
            LayoutUtils.extendBoundingBox( boundingBox, distance, 's' ) );

        for ( Iterator k = elements.iterator(); k.hasNext(); ) 
        {
            final SElement element1 = (SElement)k.next();
            if ( element != element1 )
            {
                final Point[] footprint1 = 
                    Proxies.get( element1 ).getAreasAndFootprintsProxy().getFootprint( element1 );
                
                final Point[] extended = LayoutUtils.extendBoundingBox( 
                    GeomUtils.minimumAreaBoundingBox2d( footprint1 ), distance, 's' );
                final Area searchBoundingBox1 = AreaUtils.polygonToArea( extended );
                searchBoundingBox1.intersect( searchBoundingBox );
                if ( !searchBoundingBox1.isEmpty() )
                {
                    Point ip0 = new Point();
                    Point ip1 = new Point();
                    // polygonPolygonDistanceSqr returns the squared distance and fills ip0 and ip1
                    // with the nearest points, which reportCloseWalls uses to draw the measuring
                    // line.
                    final double distance2 = Math.sqrt( GeomUtils2D.polygonPolygonDistanceSqr( points, 
                                                                              footprint1, 
                                                                              ip0, 
                                                                              ip1 ) );

                    // The measured distance is converted by the current length format before being
                    // compared with the parameter; this converted value is the one the report
                    // shows and sorts by.
                    final double formatValue = lengthFormat.getFormatValue( distance2 );

                    // A zero distance, as for touching or overlapping footprints, is not reported;
                    // only strictly positive distances below the minimum are.
                    if ( ( formatValue < distance ) && ( formatValue > 0 ) )
                    {
                        reportCloseWalls( storey, element, element1,
                                          formatValue, ip0, ip1 ) ;
                    }
                }
            }
        }
    }
    
    

    /**
     * Problems whose key contains RemoteWalls or CloseWalls are drawn from the stored entities
     * plus their involved components; all other problems use the default drawing.
     */
    @Override
    public void visualize( final Problem problem, 
                           final VisualizerInterface vi )
    {
        // parse problem type
        String typeId = problem.getKey().toString();
        if ( ( typeId.indexOf( "RemoteWalls" ) == -1 ) &&
             ( typeId.indexOf( "CloseWalls" ) == -1 ) )
        {
            super.visualize( problem, vi );
        }
        else
        {
            // A problem with no stored entities still shows its involved components.
            Collection c = visualizations.get( typeId );
            if ( c != null )
            {
                Iterator i = c.iterator();
                while ( i.hasNext() )
                {
                    Visualizable v = (Visualizable)i.next();
                    vi.visualize( v );
                }
            }
            final Set objects = problem.getInvolvedEntities();
            vi.visualize( new ComponentVisualizationTask( objects, true ) );
        }
    }
    
    
    
    /**
     * One MINOR problem per storey, identified by the storey id, in the NoGrossArea category.
     */
    private void reportNoGrossArea( SBuildingStorey storey )
    {
        final String potentialCategory = "NoGrossArea";
        final String potentialId = "NoGrossArea." + storey.getId();
        final String storeyName = storey.getDisplayNameForReport();
        final Object[] args = { storeyName };

        Problem p = createProblem( potentialId, IssueSeverity.MINOR );
        p.setName( storeyName );
        p.setGeneratedComment( getString( "NoGrossArea.ProblemComment", args ) );
        p.addEntity( storey );

        ProblemCategory category = getCategory( potentialCategory );
        category.setName( getString( "NoGrossArea.CategoryName" ) );

        category.addIssue( p );
    }

    
    /**
     * The problem id depends only on the problem type, not on the element or storey, so elements
     * with the same reason share one id in the CannotCheck category; each call adds its element to
     * the problem it gets back.
     */
    private void reportCannotCheck( SBuildingStorey storey,
                                    SElement element, 
                                    String problemType )
    {
        final String potentialCategory = "CannotCheck";
        final String potentialId = "CannotCheck." + problemType;
        
        final Object[] args = { storey != null ? storey.getDisplayNameForReport() : "" };
        
        Problem p = createProblem( potentialId, IssueSeverity.MINOR );
        p.setName( getString( problemType + ".ProblemName" ) );
        p.setGeneratedComment( getString( problemType + ".ProblemComment", args ) );
        p.addEntity( element );
        
        ProblemCategory category = getCategory( potentialCategory );
        category.setName( getString( "CannotCheck.CategoryName" ) );
        category.addIssue( p );
    }
    
    
    /**
     * Gives the mean bottom elevation of the elements, used as the drawing height; bottoms at 0
     * and 300 give 150. An empty collection falls back to the storey's own bottom elevation, which
     * also avoids dividing by zero.
     */
    private static double averageBottomElevation( final SEntity storey,
                                                  final Collection elements )
    {
        if ( !elements.isEmpty() )
        {
            double elevation = 0.0;
            
            for ( Iterator i = elements.iterator(); i.hasNext(); )
            {
                final SEntity entity = (SEntity)i.next();
                elevation += QtoUtils.getBottomElevation( entity, false );
            }
            
            return elevation / elements.size();
        }
        else
        {
            return QtoUtils.getBottomElevation( storey, false );
        }
    }
    
    
    
    private void reportRemoteWalls( SBuildingStorey storey, 
                                    HashSet elements, 
                                    Point[] points, 
                                    double areaSize )
    {
        // The points and centroid are lifted to the mean bottom elevation of the walls so the
        // region is drawn at their base; the points array is changed in place.
        final double elevation = averageBottomElevation( storey, elements );
        final Vector3d location = new Vector3d();
        GeomUtils2D.polygonCentroid( points, location );
        
        for ( int i = 0; i < points.length; i++ )
        {
            points[i].z = elevation;
        }
        location.z = elevation;        
        
        String potentialCategory = "RemoteWalls";
        String potentialType = potentialCategory + 
                               "." + 
                               storey.getNumberProperty().getValue().toString();
        // The id includes the storey number and the centroid's text, so separate regions on one
        // storey become separate problems.
        String problemId = "RemoteWalls." + potentialType + "." + location.toString();

        final AreaFormat areaFormat = UnitSettingPlugin.getInstance().getAreaFormat();
        final LengthFormat lengthFormat =
            UnitSettingPlugin.getInstance().getLengthFormat();
        final String areaValue = areaFormat.format( areaSize );
        final String storeyName = storey.getDisplayNameForReport();
        final Object[] args = { storeyName, areaValue, lengthFormat.format( rpWallDistanceMax.getDoubleValue() ) };

        Problem p = createProblem( problemId, IssueSeverity.NORMAL );
        p.setName( storeyName );
        p.addEntity( storey );
        // The converted region size is the sort key for the problem.
        p.setSorterKey( areaSize );
        p.setGeneratedComment( getString( "RemoteWalls.ProblemComment", args ) );
        p.addInvolvedEntities( elements );
        
        // The category label comes from whichever element the HashSet yields first, giving Wall or
        // Beam.
        Class clazz = elements.iterator().next().getClass();
        String elementType = "";
        if ( clazz == SWall.class )
        {
            elementType = getString( "Wall" );
        }
        else if ( clazz == SBeam.class )
        {
            elementType = getString( "Beam" );
        }

        ProblemCategory category = getCategory( potentialCategory );
        category.setName( getString( "RemoteWalls.CategoryName", elementType ) );
        ProblemCategory subCategory = getSubCategory( potentialType, category );
        subCategory.setName( storeyName );
        subCategory.addIssue( p );
        
        // A single polygon entity is stored under the problem key for visualize.
        ArrayList v = new ArrayList( 1 );
        v.add( new PolygonEntity( points, null, remoteWallColor, 0.7f, 3.0f, null, null ) );
        visualizations.put( p.getKey(), v );
    }
    
    
    private void reportCloseWalls( SEntity storey,
                                   SElement element1,
                                   SElement element2, 
                                   double distance,
                                   Point p0,
                                   Point p1 )
    {
        // Orders the pair by id so that the problem id and name are the same whichever of the two
        // elements was being checked.
        if ( element1.getId() > element2.getId() ) {
            SElement tmp = element1;
            element1 = element2;
            element2 = tmp;
        }
        
        HashSet elements = new HashSet( 11 );
        elements.add( element1 );
        elements.add( element2 );
        
        LengthFormat lengthFormat = UnitSettingPlugin.getInstance().getLengthFormat();
        String distanceValue = lengthFormat.format( distance );
        String potentialCategory = "CloseWalls";
        // Subcategories group pairs by the formatted distance text, so pairs at the same displayed
        // spacing share a subcategory.
        String potentialType = potentialCategory + "." + distanceValue;
        String problemId = "CloseWalls." + potentialType + "." + element1.getId() + "-" + element2.getId();
        Object[] args = { storey.getDisplayNameForReport(),
                          element1.getDisplayNameForReport(),
                          element2.getDisplayNameForReport(),
                          distanceValue,
                          lengthFormat.format( rpWallDistanceMin.getDoubleValue() ) };
        
        Problem p = createProblem( problemId, IssueSeverity.NORMAL );
        p.setName( element1.getDisplayNameForReport() + " - " +     
                   element2.getDisplayNameForReport() );
        p.setGeneratedComment( getString( "CloseWalls.ProblemComment", args ) );
        p.addInvolvedEntities( elements );

        String elementType = "";
        Class clazz1 = element1.getClass();
        Class clazz2 = element2.getClass();
        
        if ( ( clazz1 == SWall.class ) && ( clazz2 == SWall.class ) )
        {
            elementType = getString( "Wall" );
        }
        else if ( ( clazz1 == SBeam.class ) && ( clazz2 == SBeam.class ) )
        {
            elementType = getString( "Beam" );
        }
        
        ProblemCategory category = getCategory( potentialCategory );
        category.setName( getString( potentialCategory + ".CategoryName", elementType ) );
        ProblemCategory subCategory = getSubCategory( potentialType, category );
        subCategory.setName( distanceValue );
        subCategory.addIssue( p );
        subCategory.setSorterKey( distance ); // Sort by the wall pair distance
        
        // visualize
        final double zValue = averageBottomElevation( storey, elements );
        // Both closest points get the pair's mean bottom elevation so the line sits at their base;
        // these Point objects come from checkCloseWalls and are changed in place.
        p1.z = zValue;
        p0.z = zValue;
        
        ArrayList v = new ArrayList( 1 );
        Point[] plist = new Point[] { p0, p1 };
        v.add( new LineArrayEntity( plist, closeWallColor, 0.0f, 2.0f ) );
        
        Vector3d centerPoint = new Vector3d();
        centerPoint.interpolate( p0, p1, 0.5 );

        // Label height grows with the distance but never falls below 100: a distance of 20000
        // gives 200, while 5000 gives max(100, 50) = 100.
        double textSize = Math.max( 100.0, 0.01 * distance );
        
        // Crossing (p0 - p1) with the up vector gives a horizontal direction perpendicular to the
        // line. Once normalised, it moves the label centre 0.75 label heights to one side of the
        // midpoint so the text does not sit on the line.
        Vector3d offset = new Vector3d();
        offset.sub( p0, p1 );
        offset.cross( offset, upVector );
        offset.normalize();
        centerPoint.scaleAdd( textSize * 0.75, offset, centerPoint );

        TextEntity te = new TextEntity( distanceValue, titleFont, 
                                        closeWallColor, textSize, 0, upVector, offset, centerPoint );
        v.add( te );
        visualizations.put( p.getKey(), v );
    }
    
    
    /**
     * Returns the elements accepted by the entity filter that the search tree finds within the
     * maximum distance of this one, minus the element itself and minus any with a different
     * rounded angle. Neighbours with NaN angles are dropped, since check calls this only for
     * elements with a real angle.
     */
    private Collection findNearbyWalls( final SElement element )
    {
        final double wallDistance = rpWallDistanceMax.getDoubleValue();
        final HashSet elements = new HashSet();
        final ModelSearchTreePlugin sspi = ModelSearchTreePlugin.getInstance();
        sspi.search( element, getEntityFilter(), wallDistance, -100.0, elements );
        elements.remove( element );
        final Double value = getWallAngle( element );

        // remove elements which are in different angles than the specified element
        for ( Iterator i = elements.iterator(); i.hasNext(); )
        {
            // Double.equals requires the rounded values to match exactly, so elements 0.1 degrees
            // apart are treated as not parallel.
            final Double otherValue = getWallAngle( (SElement)i.next() );
            if ( !value.equals( otherValue ) )
            {
                i.remove();
            }
        }

        return elements;
    }
    
    
    
    /**
     * Unions the strip between this element and each neighbour into destinationArea, which is the
     * live map entry from getStoreyDistanceArea, so the accumulated area persists without another
     * put.
     */
    private void addWallAreas( final SElement element,
                               final Collection elements,
                               final Area destinationArea )
    {
        for ( Iterator k = elements.iterator(); k.hasNext(); )
        {
            final SElement element1 = (SElement)k.next();
            
            if ( element != element1 )
            {
                final Area smallArea = computeWallPairArea( element, element1 );
                destinationArea.add( smallArea );
            }
        }
    }
    
    
    /**
     * Builds the floor region that a same-angle pair is taken to cover: the part of the convex
     * hull of their two bounding boxes that also lies inside both boxes extended by the maximum
     * distance, plus the elements' own areas. When the extended boxes do not meet, the
     * intersection is empty and only the two element areas remain.
     */
    private Area computeWallPairArea( final SElement element1,
                                      final SElement element2 )
    {
        Point[] points = Proxies.get( element1 ).getAreasAndFootprintsProxy().getFootprint( element1 );
        final Point[] footprint2 = Proxies.get( element2 ).getAreasAndFootprintsProxy().getFootprint( element2 );

        final Point[] boundingBox1 = GeomUtils.minimumAreaBoundingBox2d( points );
        final Point[] boundingBox2 = GeomUtils.minimumAreaBoundingBox2d( footprint2 );
        
        // make bounding boxes into one convex hull
        final Point[] fourPoints = new Point[ 8 ];
        // Exactly four corners are copied from each bounding box into the eight-point array, so
        // each box is expected to have four points.
        System.arraycopy( boundingBox1, 0, fourPoints, 0, 4 );
        System.arraycopy( boundingBox2, 0, fourPoints, 4, 4 );
        
        // The hull of the eight corners spans the gap between the two elements, which keeps the
        // strip to the space between and along them.
        final Point[] convexHull = GeomUtils.convexHull2d( fourPoints );
        
        final double wallDistance = rpWallDistanceMax.getDoubleValue();
        final Point boundingBox1b[] = LayoutUtils.extendBoundingBox( boundingBox1, wallDistance, 's' );
        final Point boundingBox2b[] = LayoutUtils.extendBoundingBox( boundingBox2, wallDistance, 's' );
        
        final Area areaA = AreaUtils.polygonToArea( boundingBox1b );
        final Area areaB = AreaUtils.polygonToArea( boundingBox2b );
        final Area areaC = AreaUtils.polygonToArea( convexHull );
        
        areaA.intersect( areaB );
        areaA.intersect( areaC );
        
        // add components
        areaA.add( LayoutPlugin.getAreaCopy( element1 ) );
        areaA.add( LayoutPlugin.getAreaCopy( element2 ) );

        return areaA;
    }
    
    
    /**
     * Returns the direction of the element's footprint in degrees, rounded to 0.1 and folded into
     * the range from 0 up to but not including 180, or NaN when the footprint is not close to a
     * rectangle. Results are cached per element for the run.
     */
    private Double getWallAngle( final SElement element )
    {
        Double result = wallAngleCache.get( element );

        if ( result == null )
        {
            Point[] points = Proxies.get( element ).getAreasAndFootprintsProxy().getFootprint( element );
            
            final Point[] boundingBox = GeomUtils.minimumAreaBoundingBox2d( points );
            final double area1 = GeomUtils2D.polygonArea( points );
            final double area2 = 0.75 * GeomUtils2D.polygonArea( boundingBox );
            

            // A footprint filling less than three quarters of its minimum bounding box has no
            // clear direction: a footprint of 6 square units in a box of 10 gives 7.5 > 6, so the
            // result is NaN.
            if ( area2 > area1 )
            {
                // not a wall
                result = Double.NaN;
            }
            else
            {
                // The angle follows the longer side of the bounding box, that is, along the length
                // of the element.
                final Point[] segment = RotatingCalipers.getLongerBoundingBoxSegment( boundingBox );
                final double deltaX = segment[ 0 ].x - segment[ 1 ].x;
                final double deltaY = segment[ 0 ].y - segment[ 1 ].y;
                
                double angle = Math.atan2( deltaY, deltaX );
                
                // atan2 returns a value in (-pi, pi]; adding pi to negative results folds opposite
                // directions together, so a segment pointing either way along the same line gets
                // the same angle.
                if ( angle < 0 )
                {
                    angle += Math.PI;
                }
                
                final double resolution = 0.1;
                // Rounds to the nearest tenth: 45.04 degrees gives (int)(450.4 + 0.5) = 450, times
                // 0.1, about 45.0. The cast truncates, which still rounds correctly here because
                // the angle is never negative.
                angle = (int)( Math.toDegrees( angle ) * ( 1.0 / resolution ) + 0.5 ) * resolution;
                // An exact atan2 result of pi, or rounding up, can give 180, which is the same
                // direction as 0 and is mapped there; 179.96 rounds to 180 and becomes 0.
                if ( angle >= 180.0 )
                {
                    angle -= 180.0;
                }
                result = angle;
            }
            wallAngleCache.put( element, result );
        }

        return result;
    }

    
    /**
     * Get-or-create lookup that returns the same Area instance for a storey and angle on every
     * call in one run, so callers add into it directly.
     */
    private Area getStoreyDistanceArea( final SBuildingStorey item, 
                                        final Double value )
    {
        final StoreyDistanceKey key = new StoreyDistanceKey( item, value );
        
        Area result = areasByKey.get( key );
        
        if ( result == null )
        {
            result = new Area();
            areasByKey.put( key, result );
        }
        
        return result;
    }

    
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Maps template placeholders to parameter ids; Map.of makes the returned map unmodifiable.
        return Map.of(
            "PARAM_COMPONENTS_TO_CHECK", "rpFilterParameter",
            "PARAM_WALL_DISTANCE_MAX", "rpWallDistanceMax",
            "PARAM_WALL_DISTANCE_MIN", "rpWallDistanceMin" );
    }
}
