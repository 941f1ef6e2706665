package com.renlerex.ifc.ifc;

import java.lang.invoke.LambdaMetafactory;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Supplier that calls the no-argument constructor of the lazy class through a
 * LambdaMetafactory-built Supplier, which is created once on first use.
 */
public class LazyConstructor<T> implements Supplier<T>
{
	private final static Logger logger = LoggerFactory.getLogger(LazyConstructor.class);
	private final AtomicBoolean creating = new AtomicBoolean(false);
	private final LazyClass lazyClass;
	private volatile Supplier<T> factory;

	public LazyConstructor(LazyClass lazyClass)
	{
		this.lazyClass = lazyClass;
	}

	@Override
	public T get()
	{
		// One thread builds the factory while others spin until it is set. Once set, the factory is
		// never rebuilt, including the fallback after a failure. An error thrown while building it
		// frees the flag, so the next call tries again.
		while (factory == null)
		{
			if(creating.compareAndSet(false, true))
			{
				try
				{
					factory = createFactory();
				}
				finally
				{
					if(factory == null)
						creating.set(false);
				}
			}
		}
		return factory.get();
	}

	public Class<?> getConstructorClass()
	{
		return lazyClass.get();
	}

	@SuppressWarnings("unchecked")
	private Supplier<T> createFactory()
	{
		var constructingClass = lazyClass.get();
		try
		{
			var context = MethodHandles.lookup();
			var constructor = context.findConstructor(
					constructingClass, MethodType.methodType(void.class));
			// The interface method "get" erases to returning Object, and the instantiated type
			// narrows it to the concrete class.
			var callSite = LambdaMetafactory.metafactory(
					context,
					"get",
					MethodType.methodType(Supplier.class),
					MethodType.methodType(Object.class),
					constructor,
					MethodType.methodType(constructingClass));

			return (Supplier<T>) callSite.getTarget().invoke();
		}
		catch (Throwable e)
		{
			logger.error("Could not load constructor for {}. Error: {}", constructingClass, e.getMessage());
			// After any failure this fallback logs on every call and returns null, so get can
			// return null.
			return () -> {
				logger.error("Invoked missing constructor for {}", constructingClass);
				return null;
			};
		}
	}
}
