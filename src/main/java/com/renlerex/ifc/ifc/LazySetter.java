/*
 * Wraps the one-argument setter "set" + attribute name of an owner class as a BiConsumer that is
 * built on the first accept call. The thread that wins the compareAndSet resolves both classes and
 * uses LambdaMetafactory to create a BiConsumer that calls the setter directly; the result is
 * published through the volatile field while other threads spin. If the setter cannot be found, a
 * fallback that only logs is cached, so values passed to it are dropped.
 */
package com.renlerex.ifc.ifc;

import java.lang.invoke.LambdaMetafactory;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LazySetter<T, V> implements BiConsumer<T, V> {

  private static final Logger logger = LoggerFactory.getLogger(LazySetter.class);

  private final AtomicBoolean creationStarted = new AtomicBoolean(false);

  private final LazyClass ownerClass;

  private final LazyClass valueClass;

  private final String attributeName;

  private volatile BiConsumer<T, V> setter;

  public LazySetter(LazyClass ownerClass, LazyClass valueClass, String attributeName) {
    this.valueClass = valueClass;
    this.ownerClass = ownerClass;
    this.attributeName = attributeName;
  }

  @Override
  public void accept(T t, V v) {
    while (setter == null) {
      if (creationStarted.compareAndSet(false, true)) {
        try {
          setter = createSetter();
        } finally {
          if (setter == null) {
            creationStarted.set(false);
          }
        }
      }
    }
    setter.accept(t, v);
  }

  private BiConsumer<T, V> createSetter() {
    Class ownerClass = this.ownerClass.get();
    try {
      MethodHandles.Lookup lookup = MethodHandles.lookup();
      // The setter must take exactly valueClass and return void; for attribute "Name" and value
      // class STRING the method looked up is setName(STRING).
      Class valueClass = this.valueClass.get();
      //noinspection unchecked
      return (BiConsumer<T, V>) LambdaMetafactory.metafactory(lookup, "accept",
          MethodType.methodType(BiConsumer.class),
          MethodType.methodType(void.class, Object.class, Object.class),
          lookup.findVirtual(ownerClass,
              "set" + attributeName,
              MethodType.methodType(void.class, valueClass)),
          MethodType.methodType(void.class, ownerClass, valueClass))
          .getTarget()
          .invoke();
    } catch (Throwable e) {
      logger.error("Could not load setter for attribute {} of {}. Error: {}",
          attributeName, ownerClass, e.getMessage());
      return (t, v) -> logger.error("Invoked missing setter for attribute {} of {}",
          attributeName, ownerClass);
    }
  }
}
