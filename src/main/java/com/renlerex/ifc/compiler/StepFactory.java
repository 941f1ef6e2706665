/*
 * Declares the callbacks through which a STEP compiler turns parsed text into objects. It takes
 * the header entities, registers instances, and supplies classes, EXPRESS entity descriptions,
 * values, lists and enumeration constants by type name. The String that setHeaderEntities returns
 * is the schema name, the same kind of value that isGenericsInUse takes.
 */
package com.renlerex.ifc.compiler;

import com.renlerex.ifc.express.EXPRESS_Entity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the objects of a STEP file for {@link StepPFCompiler}: header entities, instances,
 * primitive values, enumerations and lists.
 *
 * @param <T> the type of the instances
 */
public interface StepFactory<T>
{
	/**
	 * Takes the header entities by keyword and returns the name of the schema they name.
	 */
	String setHeaderEntities(HashMap headers) throws IOException, ClassNotFoundException;

	boolean isGenericsInUse(String schemaName);

	/**
	 * Takes all parsed instances by their instance number.
	 */
	void setEntityNames(HashMap<Integer, T> entityNames);

	void addInstance(Object instance);

	Class getStepClass(String className);

	EXPRESS_Entity getExpressEntity(String className);

	/**
	 * The two overloads differ only in whether the parameters arrive as a single value or as a
	 * list.
	 */
	Object createObject(Integer reference, String className, Object argument);

	Object createObject(Integer reference, String className, List argument);

	Object createPrimitive(String className, String argument);

	List<?> createList(String className);

	Object getEnumeration(String className, String argument);

	void setAllAttributes(Object object, List argument);

	void setNthAttribute(Object object, int index, Class attributeClass, Object argument);
}
