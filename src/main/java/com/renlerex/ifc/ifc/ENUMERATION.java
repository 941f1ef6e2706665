/*
 * Base of keyed enumeration values, plus a resolver that maps a class and a key to the instance in
 * that class's public static field of the same name. BOOLEAN and LOGICAL keys are answered from
 * their fixed instances. Other classes are looked up by reflection and then served from a
 * per-class cache.
 */
package com.renlerex.ifc.ifc;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ENUMERATION extends EXPRESS_SIMPLE
{
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	/**
	 * Filled only by getEnum; a field holding null is not cached, so that key is looked up by
	 * reflection again on every call.
	 */
	private static final HashMap<Class<?>, HashMap<String, ENUMERATION>> enumCache = new HashMap<>();

	private String key = null;
	public static int counter = 0;

	protected ENUMERATION(String k)
	{
		this.key = k;
	}

	public static ENUMERATION getEnum(Class<?> enumFor, String value)
	{
		// A null class is treated like BOOLEAN, so any value other than "T", null included, gives
		// FALSE.
		if(enumFor == null || BOOLEAN.class == enumFor)
		{
			if("T".equals(value))
				return BOOLEAN.TRUE;
			return BOOLEAN.FALSE;
		}
		if(LOGICAL.class == enumFor)
		{
			if("T".equals(value))
				return LOGICAL.TRUE;
			else if("F".equals(value))
				return LOGICAL.FALSE;
			return LOGICAL.UNKNOWN;
		}

		try
		{
			HashMap<String, ENUMERATION> enumMap = enumCache.get(enumFor);
			if(enumMap == null)
				enumCache.put(enumFor, enumMap = new HashMap<>(51));
			ENUMERATION result = enumMap.get(value);
			if(result != null)
				return result;
			// The key must equal a public field name exactly, case included; counter grows only
			// when a field is found this way, not on cache hits.
			Field f = enumFor.getField(value);
			counter++;
			if(f != null) 
			{
				result = (ENUMERATION)f.get(enumFor);
				if(result != null)
					enumMap.put(value, result);
			}
			return result;
		}
		catch (IllegalAccessException e)
		{
			logger.error("IllegalAccessException with class {} and key {}", enumFor, value, e);
		}
		catch (NoSuchFieldException e)
		{
			var simpleName = enumFor.getName();
			simpleName = simpleName.substring(simpleName.lastIndexOf(".") + 1);
			System.err.println("Field " + value + " not found in " + simpleName);
		}
		// Missing or inaccessible fields are reported and give null rather than an exception.
		return null;
	}

	public String getKey()
	{
		return key;
	}

	public static String toString(ENUMERATION enumeration)
	{
		return enumeration != null ? enumeration.getKey() : null;
	}

	@Override
	public String getStringValue()
	{
		return getKey();
	}

}
