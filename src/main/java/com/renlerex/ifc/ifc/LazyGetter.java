/*
 * Wraps the no-argument getter "get" + attribute name of an owner class as a Function that is
 * built on first use. The first apply call resolves the owner and value classes, asks
 * LambdaMetafactory for a Function that calls that getter directly, and caches it in a volatile
 * field so later calls skip the lookup. If the getter cannot be found, a fallback that logs and
 * returns null is cached, so the lookup is not retried.
 */
package com.renlerex.ifc.ifc;

import java.lang.invoke.LambdaMetafactory;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LazyGetter<T, R> implements Function<T, R> {

  private static final Logger logger = LoggerFactory.getLogger(LazyGetter.class);

  private final AtomicBoolean creationStarted = new AtomicBoolean(false);

  private final LazyClass ownerClass;

  private final LazyClass valueClass;

  private final String attributeName;

  private volatile Function<T, R> getter;

  public LazyGetter(LazyClass ownerClass, LazyClass valueClass, String attributeName) {
    this.valueClass = valueClass;
    this.ownerClass = ownerClass;
    this.attributeName = attributeName;
  }

  @Override
  public R apply(T owner) {
    while (getter == null) {
      if (creationStarted.compareAndSet(false, true)) {
        try {
          getter = createGetter();
        } finally {
          if (getter == null) {
            creationStarted.set(false);
          }
        }
      }
    }
    return getter.apply(owner);
  }

  private Function<T, R> createGetter() {
    Class ownerClass = this.ownerClass.get();
    try {
      MethodHandles.Lookup lookup = MethodHandles.lookup();
      // findVirtual matches the return type exactly, so valueClass must be the getter's declared
      // return type; for attribute "Name" the method looked up is getName returning valueClass.
      Class valueClass = this.valueClass.get();
      //noinspection unchecked
      return (Function<T, R>) LambdaMetafactory.metafactory(lookup, "apply",
          MethodType.methodType(Function.class),
          MethodType.methodType(Object.class, Object.class),
          lookup.findVirtual(ownerClass,
              "get" + attributeName,
              MethodType.methodType(valueClass)),
          MethodType.methodType(valueClass, ownerClass))
          .getTarget()
          .invoke();
    } catch (Throwable e) {
      logger.error("Could not load getter for attribute {} of {}. Error: {}",
          attributeName, ownerClass, e.getMessage());
      return owner -> {
        logger.error("Invoked missing getter for attribute {} of {}", attributeName, ownerClass);
        return null;
      };
    }
  }
}
