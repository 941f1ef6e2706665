/*
 * Holds one application's DWG import settings: a length unit and an ordered list of component
 * mappings. getComponentClass resolves a layer and block name against that list in three passes,
 * so list order decides priority. Settings are saved through getElement and rebuilt by the element
 * constructor. Editing goes through a copied ComponentMappingTableModel whose vector replaces the
 * list on commit.
 */
package com.renlerex.saf.plugins.dwgplugin.settings;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.saf.core.util.reporting.SafElement;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Vector;

import org.jdom2.Element;

@ExtensionInterface
public class DwgApplicationSetting
{
	
	private LENGTH_CONVERSION 		lengthUnit      = LENGTH_CONVERSION.MODEL_UNIT;
	private Vector<ComponentMapping> mappings        = new Vector<ComponentMapping>();
	
	
	/**
	 * Coefficients are millimetres per unit: METER is 1000 and FEET is 304.8. MODEL_UNIT is 1,
	 * like MILLI_METER.
	 */
	public enum LENGTH_CONVERSION
	{
		 MODEL_UNIT( "model", 1f ),
		 MILLI_METER( "mm", 1f ),  	 
	     METER( "m", 1000f ), 
	     CENTI_METER( "cm", 10f ),
	     FEET( "ft", 304.8f ), 
	     INCHES( "in", 25.4f ),
	     YARDS( "yard", 914.4f );
		
		private final String key;
		public final float coefficient;
		LENGTH_CONVERSION( String key, float coefficient ) 
		{ 
			this.key = key;
			this.coefficient = coefficient;
		}
		
		@Override
		public String toString()
		{
			return DwgPlugin.getInstance().getResources().getString( "LENGTH_CONVERSION." + key );
		}
	};

	
	public DwgApplicationSetting() {}

	public DwgApplicationSetting( Element settingsElement )
	{
		// The unit is stored by enum name in getElement; a missing or unknown name makes valueOf
		// throw, so loading fails.
		this.lengthUnit = LENGTH_CONVERSION.valueOf( settingsElement.getAttributeValue( "unit" ) );

		// Every child element is read as a mapping, in document order, which keeps the saved
		// priority.
		for ( Element mappingElement : settingsElement.getChildren() )
		{
			ComponentMapping mapping = new ComponentMapping( mappingElement );
			this.mappings.add( mapping );
		}
	}

	public LENGTH_CONVERSION getLengthUnit()
	{
		return lengthUnit;
	}
	
	//---------------------------------------------------------------------
	
	
	void addMapping( ComponentMapping mapping )
	{
		mappings.add( mapping );
	}
	
	
	/**
	 * The first matching mapping wins in each pass. The later passes call matches with null, so a
	 * mapping with a real layer pattern is checked on the layer alone, then on the block alone.
	 */
	public Class<?> getComponentClass( String layer, String block )
	{
		// First, find a rule that matches both layer and block
		
		for (ComponentMapping mapping : mappings)
		{
			if (mapping.matches(layer, block))
			{
				return mapping.getComponentClass();
			}
		}
		
		
		// Next, if we cannot find a pattern for that, see whether we have a pattern for the layer; we can return that, since it exists
		
		for (ComponentMapping mapping : mappings)
		{
			// For example, a mapping with layer "*Wall*" and block "*" matches layer "Wall_1" here
			// even when the block name failed the first pass.
			if (mapping.matches(layer, null))
			{
				return mapping.getComponentClass();
			}
		}

		
		// Finally, if we cannot find a component pattern with name matching the layer, try a rule matching the name. If we cannot find
		// that, return SObject.class as the class and proceed.
		
		for (ComponentMapping mapping : mappings)
		{
			if (mapping.matches(null, block))
			{
				return mapping.getComponentClass();
			}
		}

		return SObject.class;
	}
	

	//---------------------------------------------------------------------
	
	
    public void setLengthUnit( LENGTH_CONVERSION lengthUnit )
	{
		this.lengthUnit = lengthUnit;
	}

    

	public ComponentMappingTableModel getTableModel()
	{
		// Returns a fresh copy on each call; changes take effect only through commitTableModel.
		return new ComponentMappingTableModel( mappings );
	}
	
	public void commitTableModel( ComponentMappingTableModel tableModel )
	{
		// Adopts the model's vector itself, so later edits through the same model change this
		// setting directly.
		this.mappings = tableModel.mappings;
	}
	
	//---------------------------------------------------------------------
	
	public Element getElement()
	{
		Element element = new SafElement( "Settings" );

		element.setAttribute( "unit",    lengthUnit.name() );

		for ( ComponentMapping mapping : mappings )
		{
			element.addContent( mapping.toElement() );
		};

		return element;
	}

	
	//---------------------------------------------------------------------

	
	public static DwgApplicationSetting getDefaultApplicationSettings()
	{
		DwgApplicationSetting settings = new DwgApplicationSetting();
        
        Class<?>[] allClasses = BuildingIndustryDomains.getAllClasses();
        for ( int i = 0; i < allClasses.length; i++ )
		{
			// Each domain class gets one mapping that uses the same "*localized name*" pattern for
			// both layer and block.
			String nameExpression = "*" + SEntity.getLocalizedClassName( allClasses[ i ] ) + "*";
			
			settings.addMapping( new ComponentMapping( allClasses[ i ], nameExpression, nameExpression ) );

			// Accented letters:
			if( nameExpression.indexOf( 'ä' ) >= 0 || 
			    nameExpression.indexOf( 'ö' ) >= 0 )
			{
			    nameExpression = nameExpression.replace( 'ä', 'a' ).replace( 'ö', 'o' );
			    settings.addMapping( new ComponentMapping( allClasses[ i ], nameExpression, nameExpression ) );
			}
		}
        
		return settings;
	}

}
