/*
 * Builds IFC-sourced property sets on model entities and merges type-level sets into the instances
 * each type defines. Values reach a set through the export overloads, which find a ValueConverter
 * by the value's runtime class, choose the property class from the converted result and hand off
 * to setValue. mergeTypeAndInstancePropertySets walks each type's instances and combines
 * same-named sets. getCachedPropertySet then swaps each merged set for a mapping-equal one already
 * known, so identical sets are shared. That cache is seeded once from the model on first use and
 * grows with each new set.
 */
package com.renlerex.sae.step;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sai.pmi.IProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for adding IFC property sets to SEntities.
 *
 */
public abstract class IfcPropertySetUtils
{
	private static final Logger logger = LoggerFactory.getLogger( IfcPropertySetUtils.class );

	/**
	 * Value converter which is used to convert a value.
	 */
	public abstract class ValueConverter
	{
		/**
		 * Property class that getPropertyClass reports unless a subclass overrides it to choose by
		 * the converted value.
		 */
		private final Class<?> propertyClass;

		protected ValueConverter( Class<?> propertyClass )
		{
			this.propertyClass = propertyClass;
		}

		/**
		 * Called by export only when a converter was given or found; a String result forces
		 * StringProperty whatever propertyClass says.
		 */
		public abstract Object convert( Object value );

		public void finishProperty( Property<?> prop )
		{
		}

		public Class<?> getPropertyClass( Object convertedValue )
		{
			return propertyClass;
		}
	}

	private static final Double zero = 0.0;

	protected static final String IFC_SOURCE = "IFC";

	protected static final String IFC_DIMENSIONS = "Ifc Dimensions";

	protected final Map<Class<?>, ValueConverter> valueConverters = new HashMap<>();

	/**
	 * Map key that compares property sets by their mapping equality.
	 *
	 */
	private class PropertySetKey
	{
		private final PropertySet propertySet;

		private boolean hashCached = false;

		private int cachedHashCode = 0;

		PropertySetKey( final PropertySet propertySet )
		{
			this.propertySet = propertySet;
		}

		@Override
		public String toString()
		{
			return this.propertySet.getName();
		}

		/**
		 * The hash comes from mappingHashCode so that it agrees with mappingEquals in equals,
		 * letting sets with equal mappings match as one map key.
		 */
		@Override
		public int hashCode()
		{
			if ( !this.hashCached )
			{
				this.cachedHashCode = this.propertySet.mappingHashCode();
			}
			return this.cachedHashCode;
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
			if ( this.getClass() != obj.getClass() )
			{
				return false;
			}
			final PropertySetKey other = (PropertySetKey) obj;
			// A key wrapping null equals only another null-wrapping key; otherwise equality is
			// delegated to mappingEquals.
			if ( this.propertySet == null )
			{
				if ( other.propertySet != null )
				{
					return false;
				}
			}
			else if ( !this.propertySet.mappingEquals( other.propertySet ) )
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * Convenience method that creates a new IFC property set.
	 *
	 * @param entity The entity the property set is added to.
	 * @param propertySetName The name of the property set.
	 * @return The created property set.
	 */
	protected static PropertySet addIfcPropertySet( Entity entity, String propertySetName )
	{
		PropertySet propertySet = new PropertySet( entity );
		// The IFC source marker is what lets clearIFCPropertySets remove these sets later.
		propertySet.setSource( IFC_SOURCE );
		propertySet.setName( propertySetName );
		entity.addExtensionProperty( propertySet.getName(), propertySet );

		return propertySet;
	}

	/**
	 * Built lazily by getCachedPropertySet and null until then, which is why getCachedPropertySets
	 * returns an empty list before the first lookup.
	 */
	private Map<PropertySetKey, PropertySet> cachedPropertySets = null;

	protected abstract SModel getModel();

	/**
	 * Returns the canonical set that is mapping-equal to the argument. On a hit the argument is
	 * deleted and the cached set is returned; on a miss the argument is stored and returned.
	 * Callers must use the result, not their argument.
	 */
	protected PropertySet getCachedPropertySet( PropertySet propertySet )
	{
		if ( this.cachedPropertySets == null )
		{
			// The first call seeds the map with every set the model already caches, so merged sets
			// can match existing ones.
			this.cachedPropertySets = new HashMap<>( 1001 );

			for ( PropertySet ps : this.getModel().getCachedPropertySets() )
			{
				this.cachedPropertySets.put( new PropertySetKey( ps ), ps );
			}
		}

		PropertySetKey life = new PropertySetKey( propertySet );

		PropertySet result = this.cachedPropertySets.get( life );

		if ( result == null )
		{
			this.cachedPropertySets.put( life, propertySet );
			result = propertySet;
		}
		else
		{
			// The duplicate is deleted because the caller attaches the cached set instead.
			propertySet.delete();
		}

		return result;
	}

	public List<PropertySet> getCachedPropertySets()
	{
		if ( this.cachedPropertySets != null )
		{
			return new ArrayList<>( this.cachedPropertySets.values() );
		}
		return Collections.emptyList();
	}

	/**
	 * For each type, every entity related through DEFINES_BY_TYPE_RELATION gets that type's sets
	 * merged into its own.
	 */
	public void mergeTypeAndInstancePropertySets( SModel model )
	{
		for ( Enumeration<SType> iter = model.getEntities( SType.class );
			iter.hasMoreElements(); )
		{
			SType type = iter.nextElement();

			for ( SEntity entity : type.getRelated( SType.DEFINES_BY_TYPE_RELATION, true,
				SEntity.class ) )
			{
				// merge type properties with instance properties
				mergeTypePropertySets( entity, type );
			}
		}
	}

	/**
	 * Merge the type property sets with the instance property sets they define. In case
	 * both type and the instance define a property set with the same name the properties are
	 * combined with instance properties taking precedence.
	 *
	 * @param instance the SEntity
	 * @param type the corresponding SEntity type
	 */
	private void mergeTypePropertySets( SEntity instance, SType type )
	{
		Iterator<? extends IProperty> it = type.getExtensionProperties();

		// A type with no extension properties leaves the instance untouched.
		if ( !it.hasNext() )
		{
			return;
		}

		// Changes are collected and applied only after the loops, while the instance's property
		// iterators are no longer being walked.
		ArrayList<PropertySet> remove = new ArrayList<>();
		ArrayList<PropertySet> add = new ArrayList<>();

		while ( it.hasNext() )
		{
			Property<?> prop = (Property<?>) it.next();
			if ( prop instanceof PropertySet )
			{
				PropertySet typeset = (PropertySet) prop;
				boolean found = false;
				for ( Iterator<? extends IProperty> instanceIt = instance.getExtensionProperties();
					instanceIt.hasNext(); )
				{
					IProperty instanceProp = instanceIt.next();
					if ( instanceProp instanceof PropertySet
						&& ( (PropertySet) instanceProp ).getName().equals( typeset.getName() ) )
					{
						PropertySet instanceset = (PropertySet) instanceProp;
						found = true;
						PropertySet merged = getCachedPropertySet(
							mergePropertySets( instanceset, typeset ) );
						remove.add( instanceset );
						add.add( merged );
					}
				}
				// When no instance set has this name, the type's set itself is passed to
				// addExtensionProperty.
				if ( !found )
				{
					add.add( typeset );
				}
			}
		}

		for ( PropertySet delete : remove )
		{
			instance.removeExtensionProperty( delete );
		}
		for ( PropertySet addition : add )
		{
			instance.addExtensionProperty( addition.getName(), addition );
		}
	}

	private static void copyProperty( PropertySet target, Property<?> sourceProperty )
	{
		final Property<?> targetProperty = target.setValue( sourceProperty.getName(),
			sourceProperty.getClass(), sourceProperty.getValue(),
			sourceProperty.getStatus() == 4 );

		sourceProperty.getImportedValueType().ifPresent( targetProperty::setImportedValueType );

		if ( targetProperty instanceof DoubleProperty
			&& sourceProperty instanceof DoubleProperty )
		{
			( (DoubleProperty) targetProperty )
				.setQuantityType( ( (DoubleProperty) sourceProperty ).getQuantityType() );
		}
	}

	private PropertySet mergePropertySets( PropertySet instanceSet, PropertySet typeSet )
	{
		// The merged set starts with no owning entity and takes the instance set's name and
		// source; mergeTypePropertySets attaches it afterwards.
		PropertySet merged = new PropertySet( null );
		merged.setName( instanceSet.getName() );
		merged.setSource( instanceSet.getSource() );

		for ( Iterator<? extends Property<?>> instanceIt = instanceSet.getProperties();
			instanceIt.hasNext(); )
		{
			copyProperty( merged, instanceIt.next() );
		}
		// A type property is copied only if the instance set lacks one of that name, so instance
		// values win. For example, instance {Width=900} and type {Width=800, FireRating=EI30}
		// merge to {Width=900, FireRating=EI30}.
		for ( Iterator<? extends Property<?>> typeIt = typeSet.getProperties();
			typeIt.hasNext(); )
		{
			Property<?> typeProperty = typeIt.next();
			if ( null == merged.getProperty( typeProperty.getName() ) )
			{
				copyProperty( merged, typeProperty );
			}
		}

		return merged;
	}

	protected abstract ValueConverter getValueConverter( Class<?> valueClass );

	public final void clearIFCPropertySets( SEntity entity )
	{
		entity.removeExtensionPropertiesWithSource( IFC_SOURCE );
	}

	protected void setValue( PropertySet ps, String name,
		Class<?> propClass, Object propValue,
		ValueConverter converter, Class<?> importType )
	{
		Property<?> prop = null;
		try
		{
			// Double.equals compares bit patterns, so this matches -0.0 but not 0.0, which a ==
			// comparison would treat as equal.
			if ( propValue instanceof Double && ( (Double) propValue ).equals( -0.0 ) )
			{
				// change -0.0 to 0.0 because we don't want negative zero
				propValue = zero;
			}
			prop = ps.setValue( name, propClass, propValue, true );
			if ( converter != null )
			{
				converter.finishProperty( prop );
			}
			if ( importType != null )
			{
				prop.setImportedValueType( importType.getSimpleName().intern() );
			}
		}
		catch ( Exception e )
		{
			// A failing value is logged with its set and property name and then skipped, so one
			// bad value does not stop the remaining exports.
			logger.error( "Setting pset value failed: {}.{} = {}",
				ps.getName(), name, propValue, e );
		}
	}

	protected final void export( PropertySet ps, String name, Object value )
	{
		// Null values are skipped here, while the other overloads still create a property holding
		// null.
		if ( value != null )
		{
			export( ps, name, value, null );
		}
	}

	protected final void export( PropertySet ps, String name, Object value,
		ValueConverter converter )
	{
		export( ps, name, value, converter, null );
	}

	protected final void export( PropertySet ps, String name, Object value,
		ValueConverter converter, Class<?> importType )
	{
		Class<?> propClass = ObjectProperty.class;

		Object propValue = null;

		Class<?> importTypeValue = null;
		// Without an explicit converter, one is looked up by the value's runtime class. That class
		// also becomes the imported type unless importType is given.
		if ( converter == null && value != null )
		{
			importTypeValue = value.getClass();
			converter = getValueConverter( importTypeValue );
		}
		// If no converter is available, the property is created as an ObjectProperty holding null
		// rather than the raw value.
		if ( converter != null )
		{
			propValue = converter.convert( value );
			if ( propValue instanceof String )
			{
				propClass = StringProperty.class;
			}
			else
			{
				propClass = converter.getPropertyClass( propValue );
			}
		}

		setValue( ps, name, propClass, propValue, converter,
			importType != null ? importType : importTypeValue );
	}
}
