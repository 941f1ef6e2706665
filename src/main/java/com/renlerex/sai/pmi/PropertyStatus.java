package com.renlerex.sai.pmi;

import com.renlerex.sai.pmi.res.Res;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Model Integrator property base internal status.
 *
 */
@ExtensionInterface
public class PropertyStatus
{
	/**
	 * Status when property value has not been determined.
	 * Typically when property is created.
	 */
	public static final PropertyStatus NOT_DETERMINED = new PropertyStatus()
	{

		@Override
		public String toString()
		{
			// The text is localized through Res, so it changes with the default locale. Never use
			// it as an identifier or for persistence.
			return Res.getResources().getString("PropertyStatus.NOT_DETERMINED"); //$NON-NLS-1$
		}
	};
	
	/**
	 * Status when property default value has been set.
	 */
	public static final PropertyStatus DEFAULT = new PropertyStatus()
	{
		@Override
		public String toString()
		{
			return Res.getResources().getString("PropertyStatus.DEFAULT"); //$NON-NLS-1$
		}
	};

        
	/**
	 * Status when property has been removed.
	 */
	public static final PropertyStatus REMOVED = new PropertyStatus()
	{
		@Override
		public String toString()
		{
			return Res.getResources().getString("PropertyStatus.REMOVED"); //$NON-NLS-1$
		}
	};

	/**
	 * Status when property value has been calculated.
	 */
	public static final PropertyStatus CALCULATED = new PropertyStatus()
	{
		@Override
		public String toString()
		{
			return Res.getResources().getString("PropertyStatus.CALCULATED"); //$NON-NLS-1$
		}
	};
	
	/**
	 * Status when property has been manually set.
	 * Typically when a property plugin knows the value
	 * of this property by its own means, for example by file import.
	 */
	public static final PropertyStatus SET = new PropertyStatus()
	{
		@Override
		public String toString()
		{
			return Res.getResources().getString("PropertyStatus.SET"); //$NON-NLS-1$
		}
	};


	/**
	 * Private constructor, so the five constants are the only instances. Compare statuses with ==.
	 * Each constant is its own anonymous subclass, so getClass differs between them.
	 */
	private PropertyStatus()
	{
	}
}
