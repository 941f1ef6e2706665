/*
 * Base for building products that adds calculated bottom and top elevation quantities, an optional
 * BIM tool identifier, and lazy population of two user-defined relations. Every getRelated
 * overload sends the NearestSpaces enum relation to the SRelatesToSpaces relation class. Direct
 * lookups of that class first fill it once from the locations proxy, then merge in user-added
 * spaces and drop user-removed ones. Non-direct FederatedFloors lookups first relate the product's
 * logical storey back to it, once, guarded by a flag. Both flags are serialized with the object
 * and cleared by resetNearestSpaces and resetLogicalFloors, which also remove the generated
 * relations.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SRelatesToSpaces;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * A base class for all building products.
 *
 */
@ExtensionInterface
public class SProduct
    extends SEntity
{
    private static final long serialVersionUID = 3569205047338433085L;

    /**
     * Shared and stateless; setCalculators attaches it to bottomElevation, so that property's
     * value comes from QtoUtils.getBottomElevation rather than from a stored number.
     */
    private static final IDoubleCalculator bottomElevationCalculator = (
        IComponent component ) -> {
            return QtoUtils.getBottomElevation( (SProduct) component, true );
    };

    /**
     * Counterpart of the bottom calculator; setCalculators attaches it to topElevation.
     */
    private static final IDoubleCalculator topElevationCalculator = (
        IComponent component ) -> {
            return QtoUtils.getTopElevation( (SProduct) component, true );
    };

    /**
     * Both elevation fields can be null for a while: writeObject nulls them briefly, and a stream
     * may carry null for them. readObject and setCalculators replace a null with a new property.
     */
    private DoubleProperty bottomElevation = new DoubleProperty( this );
    private DoubleProperty topElevation = new DoubleProperty( this );

    /**
     * Identifier from the authoring tool. It stays null until setBimToolId or deserialization sets
     * it, and as a plain string it has no calculator or quantity type.
     */
    private String bimToolId = null;

    /**
     * True once fillNearestSpaces has run, so direct SRelatesToSpaces lookups skip the proxy until
     * resetNearestSpaces clears it.
     */
    private boolean nearestSpacesPopulated = false;
    /**
     * True once populateFederatedFloors has run, so the storey is related to this product at most
     * once between resets.
     */
    private boolean federatedFloorPopulated = false;

    public SProduct()
    {
        // Also called from readObject, because deserialization does not run this constructor.
        initQuantityTypes();
    }

    private void initQuantityTypes()
    {
        bottomElevation.setQuantityType(1);
        topElevation.setQuantityType(1);
    }

    @Override
    public SortedSet< Item > getRelated(	Enum< ? > relation )
    {
    	// Reads the spaces from the SRelatesToSpaces relation class, so NearestSpaces and
    	// SRelatesToSpaces name the same set.
    	if (UserDefinedRelations.NearestSpaces.equals(relation))
    	{
    		return getRelated(SRelatesToSpaces.class);
    	}

        return super.getRelated( relation );
    }

    @Override
    public  SortedSet< Item > getRelated(	Enum< ? > relation,
    												boolean direct )
    {
        if (UserDefinedRelations.NearestSpaces.equals(relation))
        {
            // Passing the direct flag routes to the Class-and-boolean overload below, so the
            // lookup also fills and merges nearest spaces.
            return getRelated(SRelatesToSpaces.class, direct);
        }

        // A non-direct FederatedFloors lookup asks which storeys point at this product. Populating
        // first makes sure that inverse link exists before super reads it. Direct lookups never
        // populate.
        if ( !direct
             && UserDefinedRelations.FederatedFloors.equals( relation )
             && !isFederatedFloorPopulated() )
        {
            populateFederatedFloors();
        }

        return super.getRelated( relation, direct );
    }

    @Override
    public < T extends Item > SortedSet< T > getRelated( Enum< ? > relation,
                                                              boolean direct,
                                                              Class< T > classOfT )
    {
        if ( UserDefinedRelations.NearestSpaces.equals( relation ) )
        {
            // Same redirect, keeping the direct flag and the requested result type.
            return getRelated( SRelatesToSpaces.class, direct, classOfT );
        }

        if ( !direct
             && UserDefinedRelations.FederatedFloors.equals( relation )
             && !isFederatedFloorPopulated() )
        {
            // Runs the same one-time population as the two-argument overload.
            populateFederatedFloors();
        }

        return super.getRelated( relation, direct, classOfT );
    }

    /**
     * Asks the locations proxy for this product's logical storey and relates that storey to the
     * product under FederatedFloors. Buildings and sites are skipped, and a null storey adds
     * nothing, but in every case the flag is set so the lookup is not repeated.
     */
    private void populateFederatedFloors()
    {
        if ( !( this instanceof SBuilding || this instanceof SSite ) )
        {
            SBuildingStorey storey = Proxies.get( this ).getLocationsProxy().getLogicalFloor( this );
            if ( storey != null )
            {
                storey
                    .relate( UserDefinedRelations.FederatedFloors, this );
            }
        }
        federatedFloorPopulated = true;
    }

    @Override
    public void relate(  Enum< ? > relation,
    		Item related )
    {
        if (UserDefinedRelations.NearestSpaces.equals(relation))
        {
            // A plain relate with NearestSpaces is stored under SRelatesToSpaces, the same
            // relation that fillNearestSpaces writes to.
            relate(SRelatesToSpaces.class, related);
        }
        else
        {
            super.relate( relation, related );
        }
    }

    @Override
    public void userRelate(  Enum< ? > relation,
    		Item related )
    {
        // A user link to a space that getRelated(SRelatesToSpaces.class) already returns is
        // ignored, so the user relation holds only additions beyond the related spaces.
        if (UserDefinedRelations.NearestSpaces.equals(relation) &&
                getRelated( SRelatesToSpaces.class ).contains( related ) )
        {
            return;
        }

        super.userRelate( relation, related );
    }

    @Override
    public < T extends Item > SortedSet< T > getRelated( Class< ? extends Relation> relation,
                                                              boolean direct )
    {
        // Any SRelatesToSpaces lookup, direct or not, gets user-added spaces merged into the set
        // returned by super. Only direct lookups trigger the first fill.
        boolean nearestSpaces = SRelatesToSpaces.class.equals( relation );
        SortedSet< T > relatesToSpaces;
        // The fill has to run before super reads the relation; otherwise the first direct lookup
        // would return only what was related earlier.
        if ( direct && !isPopulatedNearestSpaces() && nearestSpaces )
        {
            fillNearestSpaces();
            relatesToSpaces = super.getRelated( relation, direct );
        }
        else
        {
            relatesToSpaces = super.getRelated( relation, direct );
        }

        if (nearestSpaces)
        {
            // mergeNearestSpaces edits the set that super returned; it does not build a new one.
            mergeNearestSpaces( relatesToSpaces, direct );
        }

        return relatesToSpaces;
    }

    private void mergeNearestSpaces(Collection collection, boolean direct)
    {
        // Calling through super skips this class's NearestSpaces redirect, so this reads the
        // user-defined relation itself and not SRelatesToSpaces.
        SortedSet<Item> userNearestSpaces = super.getRelated( UserDefinedRelations.NearestSpaces, direct );
        SortedSet<Item> userUnrelatedSpaces = super.getUserUnrelated(UserDefinedRelations.NearestSpaces, direct);

        collection.addAll(userNearestSpaces);
        // Removal runs after addition, so a space that the user both added and unrelated ends up
        // absent. The raw Collection type lets plain Items go into the typed result set.
        collection.removeAll(userUnrelatedSpaces);
    }

    @Override
    public < T extends Item > void getRelated( Enum< ? > relation,
                                               boolean direct,
                                               Class< T > classOfT,
                                               int depth,
                                               Set< ? super T > contents )
    {
        // Special handling for nearest spaces and federated floors
        if ( UserDefinedRelations.NearestSpaces.equals( relation ) )
        {
            // Sends NearestSpaces to the relation-class overload below, which walks spaces
            // recursively.
            getRelated(
                SRelatesToSpaces.class,
                direct,
                classOfT,
                depth,
                contents );
        }
        else if ( !direct && UserDefinedRelations.FederatedFloors.equals( relation )
                    && !isFederatedFloorPopulated() )
        {
            populateFederatedFloors();
            // The storey link has to exist before super collects the inverse relations.
            super.getRelated( relation, direct, classOfT, depth, contents );
        }

        // Otherwise we call up to super implementation
        else
        {
            super.getRelated( relation, direct, classOfT, depth, contents );
        }
    }

    @Override
    public < T extends Item > void getRelated( Class< ? extends Relation > relation,
                                               boolean direct,
                                               Class< T > classOfT,
                                               int depth,
                                               Set< ? super T > contents )
    {
        // Here there's special handling only for spaces
        boolean nearestSpaces = SRelatesToSpaces.class.equals( relation );
        // As in the two-argument overload, the first direct lookup fills the relation before it is
        // walked.
        if ( direct && !isPopulatedNearestSpaces() && nearestSpaces )
        {
            fillNearestSpaces();
        }

        if ( nearestSpaces )
        {
            // Nearest spaces are gathered by this class's own depth-limited walk, not by super's.
            getRecursiveRelatesToSpacesRelated( direct,
                classOfT,
                depth,
                contents );
        }

        // Otherwise we call up to super implementation
        else
        {
            super.getRelated( relation, direct, classOfT, depth, contents );
        }
    }

    protected < T extends Item > void getRecursiveRelatesToSpacesRelated( boolean direct,
                                                                     Class< T > classOfT,
                                                                     int depth,
                                                                     Set< ? super T > contents )
    {
        // Walks through the SRelatesToSpaces relation down to the given depth. For example, depth
        // 2 adds this product's related spaces and then their related spaces. The recursive call
        // at depth 0 adds nothing, and neither does a starting depth of 0 or less.
        if ( depth > 0 )
        {
            SortedSet< T > relatedSpatials = getRelated(
                SRelatesToSpaces.class,
                direct,
                classOfT );
            for ( Item relatedEntity : relatedSpatials )
            {
                // Only SProduct items are added and expanded; other related items are skipped.
                if ( relatedEntity instanceof SProduct )
                {
                    // add returns false for an item already in contents, and such an item is not
                    // expanded again, so cycles and shared spaces end the walk. The cast to T is
                    // unchecked.
                    boolean added = contents.add( (T) relatedEntity );

                    if ( added )
                    {
                        ( (SProduct) relatedEntity )
                            .getRecursiveRelatesToSpacesRelated(
                                direct,
                                classOfT,
                                depth - 1,
                                contents );
                    }
                }
            }
        }
    }

    public void resetNearestSpaces()
    {
        // Removes every SRelatesToSpaces relation and clears the flag, so the next direct lookup
        // fills again from the locations proxy.
        unrelateAll( SRelatesToSpaces.class );
        nearestSpacesPopulated = false;
    }

    public void resetLogicalFloors()
    {
        // 0. check if there is a need to reset or not
        if ( federatedFloorPopulated )
        {
            // 1. get the storey that points to this entity
            SortedSet< Item > containedIn = getRelated(
                UserDefinedRelations.FederatedFloors,
                false );
            for ( Item inverse : containedIn )
            {
                inverse
                    .unrelate(
                        UserDefinedRelations.FederatedFloors,
                        this );
            }

            // 2. get the federated floors related to this entity, if any
            SortedSet< Item > federatedFloors = getRelated(
                UserDefinedRelations.FederatedFloors,
                true );
            for ( Item federatedFloor : federatedFloors )
            {
                unrelate(
                    UserDefinedRelations.FederatedFloors,
                    federatedFloor );
            }
        }

        // Cleared even when nothing was populated, so the next non-direct FederatedFloors lookup
        // asks the locations proxy again.
        federatedFloorPopulated = false;
    }

    void setNearestSpacesPopulated(boolean populated)
    {
        // Package-private. Setting it true makes direct lookups skip fillNearestSpaces.
        nearestSpacesPopulated = populated;
    }

    public boolean isPopulatedNearestSpaces()
    {
        return nearestSpacesPopulated;
    }

    protected void fillNearestSpaces()
    {
        // Relates each space the proxy reports as near this product. Existing relations are kept.
        // The elements are cast to SSpace as they are iterated.
        Collection spaces = Proxies.get(this).getLocationsProxy().getNearSpaces(this);
        if (!spaces.isEmpty())
        {
            for (SSpace space : (Collection<SSpace>) spaces)
            {
                relate(SRelatesToSpaces.class, space);
            }
        }

        // Set even when the proxy found nothing, so an empty result is not looked up again on
        // every direct lookup.
        nearestSpacesPopulated = true;
    }

    public boolean isFederatedFloorPopulated()
    {
        return federatedFloorPopulated;
    }

    public void setFederatedFloorPopulated( boolean populated )
    {
        // Setting it true without a populate makes non-direct FederatedFloors lookups skip
        // populateFederatedFloors.
        federatedFloorPopulated = populated;
    }

    /**
     * Customized {@code readObject()} method to read the version of this object
     * that does not have {@code bottomElevation} or {@code topElevation}.
     */
    private void readObject( ObjectInputStream in )
        throws IOException,
        ClassNotFoundException
    {
        // Get myFields to skim through the object
        ObjectInputStream.GetField myFields = in.readFields();


        // Older versions had a cadComponentID property. If the stream has that
        // field and it holds a value, the value is copied to the label property.
        if ( myFields.getObjectStreamClass().getField( "cadComponentID" ) != null )
        {
            StringProperty cadComponentID = (StringProperty) myFields.get( "cadComponentID", null );

            if ( cadComponentID != null )
            {
                String value = cadComponentID.getStringValue();

                // If CadComponentID contains a value, copy it to the label property.
                if ( value != null && value.length() > 0 )
                {
                    // If the label has not been set yet, set it with the
                    // value in CadComponentID.
                    if ( getLabelProperty().checkValue() == null )
                    {
                        getLabelProperty().setValue( value );
                    }
                }
            }
        }


        // Field initializers do not run during deserialization, so the default here is null when
        // the stream lacks the field; the check below then creates a new property.
        bottomElevation = (DoubleProperty) myFields.get( "bottomElevation",
            bottomElevation );
        if ( bottomElevation == null )
        {
            bottomElevation = new DoubleProperty( this );
        }

        topElevation = (DoubleProperty) myFields.get( "topElevation",
            topElevation );
        if ( topElevation == null )
        {
            topElevation = new DoubleProperty( this );
        }

        // bimToolId defaults to null when the stream lacks it.
        bimToolId = (String) myFields.get( "bimToolId", null );

        // Streams without these flags read them as false, so the relations are populated lazily on
        // the next lookup.
        nearestSpacesPopulated = myFields.get(
            "nearestSpacesPopulated",
            false );
        federatedFloorPopulated = myFields.get(
            "federatedFloorPopulated",
            false );

        initQuantityTypes();
    }

    private void writeObject( ObjectOutputStream out )
        throws IOException
    {
        // Leave out the properties that should not be written
        DoubleProperty nonReadOnlyBottomElevation = bottomElevation;
        DoubleProperty nonReadOnlyTopElevation    = topElevation;

        // An elevation property that shouldWriteProperty rejects is written as null, and
        // readObject later replaces it with a new property.
        if (!shouldWriteProperty(bottomElevation))
        {
            bottomElevation = null;
        }

        if (!shouldWriteProperty(topElevation))
        {
            topElevation = null;
        }

        out.defaultWriteObject();

        // Puts back the live properties that the two checks above may have set to null.
        bottomElevation = nonReadOnlyBottomElevation;
        topElevation    = nonReadOnlyTopElevation;
    }

    @Override
    public void setCalculators()
    {
        super.setCalculators();

        // Take care of deserilization.
        if ( bottomElevation == null )
        {
            bottomElevation = new DoubleProperty(this);
        }
        if ( topElevation == null )
        {
            topElevation = new DoubleProperty(this);
        }
        bottomElevation.setDoubleCalculator(bottomElevationCalculator);
        topElevation.setDoubleCalculator(topElevationCalculator);
    }

    protected boolean readRenamedFields( ObjectInputStream.GetField myFields )
    {
        try
        {
            boolean newFieldsFound = false;
            ObjectStreamClass objectstreamclass =
                myFields.getObjectStreamClass();
            // ObjectStreamClass.getField returns null for a field the stream lacks. In that case
            // bottomElevation keeps its value and the method returns false.
            if (objectstreamclass.getField("comparativeElevation") != null) {
                bottomElevation = (DoubleProperty) myFields
                        .get("comparativeElevation",
                                bottomElevation);
                newFieldsFound = true;
            }
            return newFieldsFound;
        }
        catch ( Throwable thrown )
        {
            // Any failure, checked ones included, goes out unchanged through rethrow, so this
            // method needs no throws clause.
            throw rethrow( thrown );
        }
    }

    /**
     * Get the bottom elevation property.
     *
     * @return The bottom elevation property
     */
    public final DoubleProperty getBottomElevationProperty()
    {
        return bottomElevation;
    }

    /**
     * Get the top elevation property.
     *
     * @return The top elevation property
     */
    public final DoubleProperty getTopElevationProperty()
    {
        return topElevation;
    }

    /**
     * Get the BIM tool id of this product, if any.
     * @return The BIMToolID
     */
    public String getBimToolId()
    {
        return this.bimToolId;
    }

    public void setBimToolId(String bimToolIdentifier)
    {
        this.bimToolId = bimToolIdentifier;
    }

    // Rethrows a checked exception without declaring it
    private static < T extends Throwable > RuntimeException rethrow( Throwable thrown ) throws T
    {
        // Erasure makes this cast a no-op, so the original Throwable is thrown as is. The
        // RuntimeException return type is never produced; it only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
