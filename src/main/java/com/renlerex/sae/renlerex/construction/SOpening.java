package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Box;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.sai.pmi.IIntegerCalculator;
import com.renlerex.sai.pmi.IObjectCalculator;
import com.renlerex.sai.pmi.PropertyStatus;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.components.Opening;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Opening component whose geometry is always drawn invisible and whose area, height and width are
 * computed quantities.
 */
@ExtensionInterface
public class SOpening
    extends SElement
    implements Opening
{

    private static final long serialVersionUID = -6448466016104923566L;

    private static final IDoubleCalculator heightCalculator =
        (IComponent entity) -> QtoUtils.getHeight((SOpening) entity);

    private static final IDoubleCalculator areaCalculator =
        (IComponent entity) -> ( (SOpening) entity).computeArea();

    private static final IDoubleCalculator widthCalculator =
        (IComponent entity) -> ( (SOpening) entity).computeWidth();

    /**
     * Ignores the component and always returns the invisible material, so every opening geometry
     * shares it.
     */
    private static final IObjectCalculator<MaterialInfo> materialCalculator2 =
        (IComponent component) -> {
            return MaterialInfo.INVISIBLE_MATERIAL;
        };

    private DoubleProperty area     = new DoubleProperty(this);
    /**
     * Height and width start at 0.0, while area is created without a start value.
     */
    private DoubleProperty height   = new DoubleProperty(this, 0.0);
    private DoubleProperty width    = new DoubleProperty(this, 0.0);

    public SOpening()
    {
        initQuantityTypes();
    }

    @Override
    public SProduct getContainer()
    {
        SProduct result = super.getContainer();

        // If no direct container, see if we can find an element that this
        // opening belongs to.
        if ( result == null )
        {
            // Only the first related element in sort order is used, and any others are ignored.
            SortedSet< SEntity > entities = getRelated( SVoids.class, true,
                                                        SEntity.class );
            if ( entities.isEmpty() == false )
            {
                result = entities.first().getContainer();
            }
        }

        // If still no result, try again with partial voids.
        if ( result == null )
        {
            SortedSet< SEntity > entities = getRelated(
                SPartiallyVoids.class, true, SEntity.class );
            if ( entities.isEmpty() == false )
            {
                result = entities.first().getContainer();
            }
        }

        return result;
    }

    @Override
    public void setCalculators()
    {
        super.setCalculators();
        getIndex().setIntegerCalculator( openingIndexCalculator );

        height.setDoubleCalculator( heightCalculator );
        area.setDoubleCalculator( areaCalculator );
        width.setDoubleCalculator( widthCalculator );
    }

    private double computeArea()
    {
        Extrusion geometry = getGeometry(Extrusion.class);

        // Divides the raw product of two lengths by one million. For example, a 900 by 2100 box
        // gives 1,890,000 / 1,000,000 = 1.89.
        final double TOMM2 = 1000. * 1000.;

        if (geometry != null)
        {
            // If it has an extrusion geometry, compute the area of its profile
            return GeomUtils2D.polygonArea(geometry.getProfileProperty().getOuterCurve()) / TOMM2;
        }

        Box box = getGeometry(Box.class);

        if (box != null)
        {
            return box.getXProperty().getDoubleValue() * box.getYProperty().getDoubleValue() / TOMM2;
        }

        // If the opening voids a slab, use its bottom area
        if (getRelated(SVoids.class, true, SSlab.class).isEmpty() == false)
        {
            return QtoUtils.getBottomArea(this);
        }

        // Otherwise multiply width with height
        return width.getDoubleValue() * height.getDoubleValue() / TOMM2;
    }

    private double computeWidth()
    {
        // Consecutive corners of the bounding box share a side, so corners 0-1 and 1-2 give its
        // two side lengths.
        Point[] obb = GeomUtils.minimumAreaBoundingBox2d(
            Proxies.get(this).getAreasAndFootprintsProxy().getFootprint(this));
        double width1 = Math.sqrt(obb[0].distanceSquared(obb[1]));
        double width2 = Math.sqrt(obb[1].distanceSquared(obb[2]));

        double theWidth =
            Math.max(width1,
                     width2);

        double theHeight =
            Math.min(width1,
                     width2);

        // If the width is greater than 100m of the opening, the geometry of the opening
        // is probably grossly wrong. Revert to using the height for that case.
        if (theWidth < 100000.0)
        {
            return theWidth;
        }

        return theHeight;
    }

    /**
     * Sets the material of the given geometry to invisible.
     */
    @Override
    protected void setCalculatorsForGeometry( GEntity geometry )
    {
        geometry.getMaterialProperty().setObjectCalculator( materialCalculator2 );
    }

    private void initQuantityTypes()
    {
        // Quantity types are reapplied after deserialization in readObject, so keep both call
        // sites in step.
        area.setQuantityType( 2 );
        getBottomElevationProperty().setQuantityType( 1 );
        height.setQuantityType( 1 );
        width.setQuantityType( 1 );
    }

    private void readObject( ObjectInputStream in )
        throws IOException,
        ClassNotFoundException
    {
        ObjectInputStream.GetField myFields = in.readFields();

        // A field missing from the stream reads as null here.
        area = (DoubleProperty) myFields.get( "area", null );
        height = (DoubleProperty) myFields.get( "height", null );
        width = (DoubleProperty) myFields.get("width", null);

        // Lets older field names override values read for the superclass properties.
        readRenamedFields( myFields );
        initQuantityTypes();
    }

    /**
     * Numbers the openings under the same container product from 1, in TreeSet order. As a side
     * effect, it also writes the index of every sibling that uses this calculator. It returns -1
     * when no related element, no container, or no match is found.
     */
    private static final IIntegerCalculator openingIndexCalculator = new IIntegerCalculator()
    {
        @Override
        public int calculateValue( IComponent component )
        {
            int openingIndex = -1;

            SOpening that = (SOpening) component;
            SortedSet< ? extends Entity > openings =
                that.getRelated( SFills.class, false );

            // If nothing fills this opening, use the elements it voids
            if ( openings.isEmpty() )
            {
                openings = that.getRelated( SVoids.class,
                    true );
            }

            if ( openings.size() > 0 )
            {
                // Get the product thats contains the first related element
                SortedSet< ? extends Entity > containers =
                    openings.first().getRelated( SContains.class, false );

                if ( !containers.isEmpty() )
                {
                    Entity product = containers.first();

                    // The TreeSet removes duplicates when the same opening voids several products,
                    // and it fixes the numbering order.
                    SortedSet< Entity > containedOpenings = new TreeSet< Entity >();

                    // Go through all products the product aggregates
                    for ( Entity element : product.getRelated( SContains.class,
                        true, SProduct.class ) )
                    {
                        // All openings contained by such products
                        containedOpenings.addAll( element.getRelated(
                            SVoids.class, false, SOpening.class ) );
                    }

                    // The counter is incremented before use, so the first opening gets 1 and the
                    // third gets 3.
                    int index = 0;
                    for ( Entity containedOpening : containedOpenings )
                    {
                        index++;
                        // Siblings driven by another calculator keep their own index and are not
                        // overwritten.
                        if ( containedOpening != that
                             && containedOpening.getIndex().getCalculator() == this )
                        {
                            containedOpening.getIndex().setValue( index );
                            // Marking siblings CALCULATED lets one pass fill in the whole group.
                            containedOpening.getIndex().setPropertyStatus(
                                PropertyStatus.CALCULATED );
                        }
                        else if ( that == containedOpening )
                        {
                            openingIndex = index;
                        }
                    }
                }
            }

            return openingIndex;
        }
    };

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.OPENING;
    }

    /**
     * Get the area of the opening. The computation depends on the geometry:
     *
     * <ul>
     * <li>Extrusion geometry: area of the profile
     * <li>Box geometry: x dimension times y dimension
     * <li>Opening voiding a slab: bottom area
     * <li>Otherwise: width times height
     * </ul>
     *
     * @return The area property
     */
    public final DoubleProperty getAreaProperty()
    {
        return area;
    }

    /**
     * Get the Height property.
     *
     * @return The Height property.
     */
    public final DoubleProperty getHeightProperty()
    {
        return height;
    }

    /**
     * Get the Width property: the length of the longest side of the footprint's
     * minimum area bounding box, or of the shortest side if the longest one is
     * 100 m or more.
     *
     * @return The Width property.
     */
    public final DoubleProperty getWidthProperty()
    {
        return this.width;
    }
}
