/*
 * Wraps a one-argument constructor of a class as a Function that is built only on the first apply
 * call. That first call resolves the target and parameter classes through their LazyClass holders,
 * asks LambdaMetafactory for a Function whose apply calls the constructor directly, and caches it
 * in a volatile field; later calls go straight to it. If the constructor cannot be found, a
 * fallback function that logs and returns null is cached instead, so the lookup is not attempted
 * again.
 */
package com.renlerex.ifc.ifc;

import java.lang.invoke.LambdaMetafactory;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LazyConstructorWithParameter<T, R> implements Function<T, R> {

  private static final Logger logger = LoggerFactory.getLogger(LazyConstructorWithParameter.class);

  private final AtomicBoolean creationStarted = new AtomicBoolean(false);

  private final LazyClass targetClass;

  private final LazyClass parameterClass;

  private volatile Function<T, R> constructor;

  public LazyConstructorWithParameter(
      LazyClass targetClass, LazyClass parameterClass) {
    this.targetClass = targetClass;
    this.parameterClass = parameterClass;
  }

  @Override
  public R apply(T parameter) {
    // Only the thread that wins the compareAndSet creates the function. Other threads spin until
    // the volatile field is published, so creation runs once unless it throws.
    while (constructor == null) {
      if (creationStarted.compareAndSet(false, true)) {
        try {
          constructor = createConstructor();
        } finally {
          // createConstructor returns the logging fallback rather than null when the lookup fails,
          // so this reset applies only when it throws, for instance while resolving the classes
          // before its try block; the next call then retries creation.
          if (constructor == null) {
            creationStarted.set(false);
          }
        }
      }
    }
    return constructor.apply(parameter);
  }

  private Function<T, R> createConstructor() {
    Class targetClass = this.targetClass.get();
    Class parameterClass = this.parameterClass.get();
    try {
      MethodHandles.Lookup lookup = MethodHandles.lookup();
      //noinspection unchecked
      return (Function<T, R>) LambdaMetafactory.metafactory(lookup, "apply",
          MethodType.methodType(Function.class),
          MethodType.methodType(Object.class, Object.class),
          // get constructor with one parameter
          lookup.findConstructor(targetClass,
              MethodType.methodType(void.class, parameterClass)),
          MethodType.methodType(targetClass, parameterClass))
          .getTarget()
          .invoke();
    } catch (Throwable e) {
      logger.error("Could not load constructor with parameter {} for {}. Error: {}",
          parameterClass, targetClass, e.getMessage());
      return parameter -> {
        logger.error("Invoked missing constructor with parameter {} for {}", parameterClass,
            targetClass);
        return null;
      };
    }
  }
}
