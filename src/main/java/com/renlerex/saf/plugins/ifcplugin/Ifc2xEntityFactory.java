package com.renlerex.saf.plugins.ifcplugin;

import com.renlerex.ifc.ifc.BINARY;
import com.renlerex.ifc.ifc.BOOLEAN;
import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.LOGICAL;
import com.renlerex.ifc.ifc.NUMBER;
import com.renlerex.ifc.ifc.REAL;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * Ifc2xEntityFactory is used to create STEP entities.
 */
@ExtensionInterface
final class Ifc2xEntityFactory
{
    /**
     * Per instance and seeded with the basic types, which resolve to their own classes instead of
     * going through packagePrefix. Other names are loaded on first use and cached.
     */
    private final HashMap<String, Class<? extends Object>> classByName =
        new HashMap<>(997);
    /**
     * These constructor caches are static, so all instances share them.
     */
    private static final HashMap<Class<? extends Object>, Constructor<? extends Object>>
        noArgConstructors = new HashMap<>(997);
    private static final HashMap<Class<? extends Object>, Constructor<? extends Object>>
        objectConstructors = new HashMap<>(997);
    private static final HashMap<Class<? extends Object>, Constructor<? extends Object>>
        stringConstructors = new HashMap<>(997);
    private final Class<?>[] noArgTypes = new Class[0];
    private final Class<?>[] objectTypes = {Object.class};
    private final Class<?>[] stringTypes = {String.class};
    private final Object[] noArgs = new Object[0];
    /**
     * This one buffer is reused by every single-argument call, so one instance cannot serve two
     * calls at the same time.
     */
    private final Object[] singleArgBuffer = new Object[1];
    /**
     * Changing the prefix does not affect names already cached in classByName.
     */
    private String packagePrefix = "com.renlerex.sae.step.ifc2x.";

    Ifc2xEntityFactory()
    {
        classByName.put("BOOLEAN", BOOLEAN.class);
        classByName.put("LOGICAL", LOGICAL.class);
        classByName.put("BINARY", BINARY.class);
        classByName.put("INTEGER", INTEGER.class);
        classByName.put("NUMBER", NUMBER.class);
        classByName.put("REAL", REAL.class);
        classByName.put("STRING", STRING.class);
    }

    void setPackagePrefix(String prefix)
    {
        packagePrefix = prefix;
    }

    /**
     * Loads a generated STEP entity class by its entity name.
     *
     * @param entityName the STEP file entity name.
     * @return the entity class.
     * @throws ClassNotFoundException if the class was not found
     */
    Class<?> loadClass(String entityName)
        throws ClassNotFoundException
    {
        Class<? extends Object> step2x3Class = classByName.get(entityName);
        // Names are used exactly as given, case included. A failed lookup is not cached, so each
        // retry calls Class.forName again.
        if (step2x3Class == null) {
            step2x3Class = Class.forName(packagePrefix + entityName);
            classByName.put(entityName, step2x3Class);
        }
        return step2x3Class;
    }

    /**
     * Creates a new STEP entity instance with no-arg constructor.
     *
     * @param stepClass the STEP entity class.
     * @return an empty new instance of the STEP class.
     * @throws IllegalAccessException if the constructor is not accessible
     * @throws InstantiationException if the class cannot be instantiated
     * @throws NoSuchMethodException if no matching public constructor exists
     * @throws InvocationTargetException if the constructor throws an exception
     *
     */
    Object createInstance(Class<?> stepClass)
        throws IllegalAccessException,
            InstantiationException,
            NoSuchMethodException,
            InvocationTargetException
    {
        Constructor<? extends Object> constructor = noArgConstructors.get(stepClass);
        if (constructor == null) {
            // getConstructor finds only public constructors. Without one it throws
            // NoSuchMethodException.
            constructor = stepClass.getConstructor(noArgTypes);
            noArgConstructors.put(stepClass, constructor);
        }
        return constructor.newInstance(noArgs);
    }

    /**
     * Creates a new STEP entity instance with an object constructor.
     *
     * @param stepClass the STEP entity class.
     * @param value the object value.
     * @return a new instance of the STEP class.
     * @throws IllegalAccessException if the constructor is not accessible
     * @throws InstantiationException if the class cannot be instantiated
     * @throws NoSuchMethodException if no matching public constructor exists
     * @throws InvocationTargetException if the constructor throws an exception
     *
     */
    Object createInstanceWithObject(Class<?> stepClass, Object value)
        throws IllegalAccessException,
            InstantiationException,
            NoSuchMethodException,
            InvocationTargetException
    {
        Constructor<? extends Object> constructor = objectConstructors.get(stepClass);
        if (constructor == null) {
            constructor = stepClass.getConstructor(objectTypes);
            objectConstructors.put(stepClass, constructor);
        }
        // The value is parked in the shared buffer, and the buffer keeps it after the call
        // returns.
        singleArgBuffer[0] = value;
        return constructor.newInstance(singleArgBuffer);
    }

    /**
     * Creates a new STEP entity instance with String constructor.
     *
     * @param stepClass the STEP entity class.
     * @param value the string value.
     * @return a new instance of the STEP class.
     * @throws IllegalAccessException if the constructor is not accessible
     * @throws InstantiationException if the class cannot be instantiated
     * @throws NoSuchMethodException if no matching public constructor exists
     * @throws InvocationTargetException if the constructor throws an exception
     *
     */
    Object createInstanceWithString(Class<?> stepClass, String value)
        throws IllegalAccessException,
            InstantiationException,
            NoSuchMethodException,
            InvocationTargetException
    {
        Constructor<? extends Object> constructor = stringConstructors.get(stepClass);
        if (constructor == null) {
            constructor = stepClass.getConstructor(stringTypes);
            stringConstructors.put(stepClass, constructor);
        }
        singleArgBuffer[0] = value;
        return constructor.newInstance(singleArgBuffer);
    }
}
