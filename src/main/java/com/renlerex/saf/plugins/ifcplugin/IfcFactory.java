/*
 * Builds IFC entity objects for the STEP parser through reflection, based on the schema that the
 * file's header names. setHeaderEntities must run first: it takes the schema name from the first
 * FILE_SCHEMA parameter, creates the StepInterface, points the reflector at that schema's package,
 * reads the schema and creates the step model. The parser then calls the create methods,
 * setNthAttribute and getEnumeration, which turn upper-case names into classes, and feeds results
 * to the step model through addInstance and setEntityNames. Reflection failures are logged and
 * return null instead of throwing. Equal IFCLENGTHMEASURE values share one instance until
 * releaseCache.
 */
package com.renlerex.saf.plugins.ifcplugin;

import com.renlerex.ifc.compiler.ParseException;
import com.renlerex.ifc.compiler.StepFactory;
import com.renlerex.ifc.compiler.StepPFCompiler;
import com.renlerex.ifc.express.EXPRESS_Attribute;
import com.renlerex.ifc.express.EXPRESS_Entity;
import com.renlerex.ifc.express.Schema;
import com.renlerex.ifc.ifc.ENUMERATION;
import com.renlerex.ifc.ifc.IfcSchema;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.ifcplugin.actions.IFCImportMode;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcModelInfo;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class IfcFactory implements StepFactory<SuperRoot>
{
	private static final Logger logger = LoggerFactory.getLogger(IfcFactory.class);

	/**
	 * Null until setHeaderEntities runs; getSubModel, addInstance, setNthAttribute and
	 * getExpressEntity with a non-null name all dereference it.
	 */
	private StepInterface stepInterface;
	private final Ifc2xEntityFactory reflector = new Ifc2xEntityFactory();

	/**
	 * Reused by every setNthAttribute call, so calls on one factory must not overlap.
	 */
	private final Class<?>[] setterParamTypes = new Class<?>[1];
	private final Object[] setterArgs = new Object[1];

	private HashMap headers;
	/**
	 * Copied into the interface by initInterface, so setImportMode has to be called before
	 * setHeaderEntities to take effect.
	 */
	private IFCImportMode importMode = IFCImportMode.NEW;

	private final IfcModelInfo modelInfo;
	
	private final ImportProxies importProxies;

	// Shared instances of equal IFCLENGTHMEASURE values.
	private HashMap<Object, Object> interned = new HashMap<>(10001);

	public IfcFactory(IfcModelInfo ifcmodelinfo, ImportProxies proxies)
	{
		modelInfo = ifcmodelinfo;
		importProxies = proxies;
	}

	void setImportMode(IFCImportMode mode)
	{
		importMode = mode;
	}

	@Override
	public void setEntityNames(HashMap<Integer, SuperRoot> entityNames)
	{
		// Entity names that arrive before the interface exists are ignored.
		if (stepInterface != null)
		{
			stepInterface.getStepModel().setEntities(entityNames.values());
		}
	}

	public HashMap getHeaders()
	{
		return headers;
	}

	public StepInterface getInterface()
	{
		return stepInterface;
	}

	@Nullable
	public SModel getSubModel()
	{
		return stepInterface.getModel();
	}

	@SuppressFBWarnings(value = "WEM_WEAK_EXCEPTION_MESSAGING")
	private IfcSchema initInterface(String schemaName)
	{
		Schema parsed = null;
		stepInterface = StepInterfaceFactory.create(schemaName, importProxies);
		final IfcSchema ifcSchema = stepInterface.getIfcSchema();
		// The trailing dot lets the reflector join the package prefix and an entity name directly
		// when loading a class.
		reflector.setPackagePrefix(ifcSchema.getPackageName() + ".");
		stepInterface.setOpenMode(importMode);
		parsed = stepInterface.getSchema();
		parsed.setName(ifcSchema.getSchemaName());
		return ifcSchema;
	}

	@Override
	public String setHeaderEntities(HashMap headers) throws IOException, ClassNotFoundException
	{
		this.headers = headers;

		// Assumes FILE_SCHEMA maps to an ArrayList whose first element is a Vector beginning with
		// a STRING. Any other shape fails with a ClassCastException or an index error.
		final ArrayList fileSchemas = (ArrayList)headers.get("FILE_SCHEMA");

		final Vector parameters = (Vector)fileSchemas.get(0);

		final STRING curParam = (STRING)parameters.get(0);

		final Schema schema;
		final IfcSchema ifcSchema = initInterface(curParam.getValue());
		schema = stepInterface.getSchema();
		schema.setName(ifcSchema.getSchemaName());

		// The schema is read before the step model is created.
		schema.readSchema(ifcSchema.getSchemaFileName());
		stepInterface.createStepModel();

		return ifcSchema.name();
	}

	@Override
	public boolean isGenericsInUse(String schemaName)
	{
		// Example: "IFC4X3" returns true and "IFC2X3" returns false, since only the prefix is
		// checked.
		return schemaName.startsWith("IFC4");   // all IFC4 files use generics already
	}
	
	@Override
	public void addInstance(Object instance)
	{
		stepInterface.getStepModel().addInstance(instance);
	}

	@Override
	public Class getStepClass(String className)
	{
		Class c = null;

		try
		{
			c = reflector.loadClass(className);
		}
		catch (Exception e)
		{
			// The log entry carries the parse exception from StepPFCompiler alongside the
			// reflection error. The null result must be handled by callers.
			ParseException pe = StepPFCompiler.generateParseException();
			logger.error("Couldn't use reflection for class: {}, {}", new Object[]{className, pe.toString(), e});
		}

		return c;
	}

	@Override
	public Object createObject(Integer reference, String className, Object argument)
	{
		try
		{
			Object so;
			Class clazz;
			clazz = getStepClass(className);

			if (argument != null)
			{
				// A non-null argument selects the single-object constructor path; otherwise the
				// no-argument one is used. Only SuperRoot results get the reference.
				so = reflector.createInstanceWithObject(clazz, argument);
			}
			else
			{
				so = reflector.createInstance(clazz);
			}

			if (so instanceof SuperRoot)
			{
				((SuperRoot)so).setReference(reference);
			}

			return so;
		}
		catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException ex)
		{
			ParseException pe = StepPFCompiler.generateParseException();
			logger.error("{}", pe.toString(), ex);
			return null;
		}
	}

	@Override
	public Object createPrimitive(String className, String argument)
	{
		if (className == null)
		{
			// With no class name, the raw token is returned unchanged.
			return argument;
		}

		try
		{
			// IFCTRIMMINGSELECT values are created as IFCPARAMETERVALUE.
			if ("IFCTRIMMINGSELECT".equals(className))
			{
				className = "IFCPARAMETERVALUE";
			}

			Class clazz;
			Object o;
			clazz = getStepClass(className);

			o = reflector.createInstanceWithString(clazz, argument);

			if ("IFCLENGTHMEASURE".equals(className))
			{
				// The first equal value seen is stored and returned for later equal values, which
				// uses the values' equals and hashCode. The map has to be present, so this must
				// happen before releaseCache.
				Object other = interned.get(o);
				if (other != null)
				{
					o = other;
				}
				else
				{
					interned.put(o, o);
				}				
			}

			return o;
		}
		catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException ex)
		{
			ParseException pe = StepPFCompiler.generateParseException();
			logger.error("{}", pe.toString(), ex);
			return null;
		}
	}

	@Override
	public List<?> createList(String className)
	{
		if (className != null)
		{
			final Class listClass = getStepClass(className);

			if (listClass != null && List.class.isAssignableFrom(listClass))
			{
				try
				{
					return (List)listClass.getConstructor().newInstance();
				}
				catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex)
				{
					logger.error("{}", ex.getMessage(), ex);
				}
			}
		}
		
		// Falls back to a plain Vector when the name is null, the class cannot be loaded, it is
		// not a List, or its no-argument constructor fails.
		return new Vector();
	}

	@Override
	public void setAllAttributes(Object object, List argument)
	{
		if (object instanceof SuperRoot)
		{
			final SuperRoot superRoot = (SuperRoot)object;
			try
			{
				superRoot.setAllAttributes(argument);
			}
			catch (ClassCastException ex)
			{
				// Bad argument types are logged, and the object is kept and used as it is.
				logger.error("{} has invalid parameter types", superRoot.getClass(), ex);
			}
		}
	}

	@Override
	public void setNthAttribute(Object object, int index, Class attributeClass, Object argument)
	{
		try
		{
			final String entityName = object.getClass().getName();
			// Strips the package, e.g. "a.b.Foo" becomes "Foo", to find the EXPRESS entity and the
			// attribute at the given index.
			final String className = entityName.substring(entityName.lastIndexOf('.') + 1);

			final Schema schema = stepInterface.getSchema();
			final EXPRESS_Entity expressEntity = schema.getEntityWithName(className);
			final EXPRESS_Attribute expressAttribute = expressEntity.getAttributes().getNthAttribute(index);
			final String attrName = expressAttribute.getName();

			Class clazz = object.getClass();
			final EXPRESS_Entity inheritedFrom = expressAttribute.getInheritedFrom();
			if (inheritedFrom != null)
			{
				// An inherited attribute's setter is looked up on the declaring entity's class,
				// because getDeclaredMethod searches only the class itself, not its superclasses.
				clazz = getStepClass(inheritedFrom.getName().toUpperCase());
			}

			setterParamTypes[0] = attributeClass;
			// The setter is named "set" plus the EXPRESS attribute name and must take exactly
			// attributeClass.
			final Method m = clazz.getDeclaredMethod("set" + attrName, setterParamTypes);

			setterArgs[0] = argument;
			m.invoke(object, setterArgs);
		}
		catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ex)
		{
			logger.error("{}", ex.getMessage(), ex);
		}
	}

	@Override
	@SneakyThrows
	public Object createObject(Integer reference, String className, List argument)
	{
		final Class clazz = getStepClass(className);
		if (clazz == null)
		{
			// getStepClass has already logged the missing class.
			return null;
		}
		// Checked exceptions from newInstance pass through via SneakyThrows. A class that is not a
		// SuperRoot fails the cast.
		final SuperRoot superRoot = (SuperRoot)clazz.newInstance();

		try
		{
			superRoot.setAllAttributes(argument);
		}
		catch (ClassCastException ex)
		{
			logger.error("#{} = {} has invalid parameter types", new Object[]{reference, className, ex});
		}

		// The reference is set even when assigning the attributes failed.
		superRoot.setReference(reference);
		return superRoot;
	}

	@Override
	public EXPRESS_Entity getExpressEntity(String className)
	{
		// A null name returns null without touching the interface.
		return className != null ? stepInterface.getSchema().getEntityWithName(className) : null;
	}

	@Override
	public Object getEnumeration(String so, String argument)
	{
		return ENUMERATION.getEnum(getStepClass(so), argument);
	}

	void releaseCache()
	{
		// After this, the next IFCLENGTHMEASURE primitive can no longer be interned.
		interned.clear();
		interned = null;
	}
}
