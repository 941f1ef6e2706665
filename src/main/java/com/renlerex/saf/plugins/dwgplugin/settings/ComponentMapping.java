/*
 * Describes one mapping rule that assigns a component class to a drawing entity from its layer and
 * block names. A null, empty or "*" pattern is recorded by the setters as a match-all flag, which
 * matches() consults before calling Operators.MATCHES. Mappings are built from defaults, from
 * another mapping, from explicit values or from a "Mapping" element, and toElement writes the same
 * three attributes back. Both patterns should be changed only through the setters, so that each
 * flag stays in step with its pattern.
 */
package com.renlerex.saf.plugins.dwgplugin.settings;

import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.saf.core.util.reporting.SafElement;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.util.extensions.ExtensionInterface;

import org.jdom2.Element;

@ExtensionInterface
public class ComponentMapping
{
	/**
	 * Stays SObject.class when the element constructor cannot load the named class, because that
	 * failure is only printed.
	 */
	private Class<?> componentClass = SObject.class;
	
	private String layerPattern;
	private String blockPattern;

	private boolean layerMatchesAll;
	private boolean blockMatchesAll;


	
	/**
	 * Copy constructor: it sets defaults first and then copies through the setters, so the copy's
	 * match-all flags are recomputed from the copied patterns.
	 */
	ComponentMapping( ComponentMapping a_mapping )
	{
		componentClass = SObject.class;
		layerPattern = "";
		blockPattern = "";

		layerMatchesAll = true;
		blockMatchesAll = true;
		
		setComponentClass( a_mapping.getComponentClass() );
		setLayerPattern( a_mapping.getLayerPattern() );
		setBlockPattern( a_mapping.getBlockPattern() );
	}


	
	/**
	 * The setters compute both match-all flags, so no defaults are needed here; the class is
	 * stored as given.
	 */
	public ComponentMapping( Class<?> c, String layer, String block )
	{
		componentClass = c;
		
		setLayerPattern( layer );
		setBlockPattern( block );
	}

	
	
	ComponentMapping()
	{
		componentClass = SObject.class;
		layerPattern = "";
		blockPattern = "";

		layerMatchesAll = true;
		blockMatchesAll = true;		
	}

	
	
	/**
	 * Reads the Class, Layer and Block attributes that toElement writes. An unknown class name
	 * leaves the SObject default in place.
	 */
	ComponentMapping( Element mappingElement )
	{
		String className  =     mappingElement.getAttributeValue( "Class" );
		
		try
		{
			componentClass = Class.forName( className );
		}
		catch ( ClassNotFoundException e )
		{
			e.printStackTrace();
		}
		
		setLayerPattern( mappingElement.getAttributeValue( "Layer" ) );
		setBlockPattern( mappingElement.getAttributeValue( "Block" ) );
	}

	
	
	// If only one name is given and a pattern exists for the other part, only the given name is matched;
	// otherwise both names must match their patterns (an empty or "*" pattern matches anything)
	boolean matches( String layerName, String blockName )
	{
		// Layer "0" is treated like a missing layer name. For example, layer "0", block "Door1"
		// and block pattern "*Door*" give a block-only check, whatever the layer pattern is.
		boolean noLayerNameProvided = layerName == null || layerName.length() == 0 || "0".equals( layerName );
		boolean noBlockNameProvided = blockName == null || blockName.length() == 0;
		
		
		// The block-only and layer-only shortcuts apply only when the other pattern is a real
		// pattern; a match-all pattern falls through to the combined check.
		if ( noLayerNameProvided && !blockMatchesAll ) return Operators.MATCHES.accept( blockName, blockPattern );
		
		if ( noBlockNameProvided && !layerMatchesAll ) return Operators.MATCHES.accept( layerName, layerPattern );
		
		boolean layerMatches  = layerMatchesAll || Operators.MATCHES.accept( layerName, layerPattern );
		boolean blockMatches  = blockMatchesAll || Operators.MATCHES.accept( blockName, blockPattern );
		
		return layerMatches && blockMatches;		
	}
	
	

	void setLayerPattern( String pattern )
	{
		layerPattern = pattern;
		
		// Null, empty and "*" all mean "any layer"; the pattern itself is still stored unchanged.
		layerMatchesAll = ( ( pattern == null ) || ( pattern.length() == 0 ) || ( "*".equals( pattern ) ) );
	}

	
	
	String getLayerPattern()
	{
		return layerPattern;
	}


	
	void setBlockPattern( String pattern )
	{
		blockPattern = pattern;
		
		blockMatchesAll = ( ( pattern == null ) || ( pattern.length() == 0 ) || ( "*".equals( pattern ) ) );
	}
	
	
	
	String getBlockPattern()
	{
		return blockPattern;
	}
	
	
	
	void setComponentClass( Class<?> component )
	{
		componentClass = component;
	}
	
	
	
	Class<?> getComponentClass()
	{
		return componentClass;
	}

	
	
	/**
	 * Attribute names must stay in step with the element constructor for settings to reload.
	 */
	Element toElement()
	{
		Element element = new SafElement( "Mapping" );
		
		element.setAttribute( "Class", componentClass.getName() );
		element.setAttribute( "Layer", layerPattern );
		element.setAttribute( "Block", blockPattern );
		return element;
	}

	
	
	@Override
	public String toString()
	{
		return "Layer: " + layerPattern + " name : " + blockPattern;
	}
}
