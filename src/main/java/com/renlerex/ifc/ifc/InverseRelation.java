package com.renlerex.ifc.ifc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores relevant information about an inverse from an entity X of type X1 to an entity Y of type
 * Y1. Used to add X to the values of Y's attribute as given by the inverse attribute setter
 * function.
 */
class InverseRelation {

  private static final Logger logger = LoggerFactory.getLogger(InverseRelation.class);

  private final Method forwardGetter;

  private final Method inverseGetter;

  private final Class<? extends SuperRoot> inverseOwner;

  private final Method inverseSetter;

  private final Class<? extends SuperRoot> inverseType;

  private final Class<? extends SuperRoot> forwardType;

  private final Class<? extends SuperRoot> ownerClass;

  private final Class<? extends SuperRoot> targetClass;

  /**
   * Classes on which addInverse() should operate when called with a new Instance (lazy filtering)
   */
  private Set<Class<? extends SuperRoot>> candidateClasses = null;

  /***
   * Prepares accessor methods for the setter and the getters from the forward and inverse
   * relations.
   * 
   * @param ownerClass The class of the entity owning the inverse attribute
   * @param forward The name of the inverse attribute getter/setter of ownerClass (i.e.
   *          everything after get/set)
   * @param targetClass The class of the entities referring to ownerClass
   * @param inverse The name of the getter of targetClass that returns the referred entities, i.e.
   *          everything after get
   * @throws NoSuchMethodException if one of the getters or the setter does not exist
   */
  InverseRelation(Class<? extends SuperRoot> ownerClass, String forward, Class<? extends SuperRoot> targetClass,
      String inverse) throws NoSuchMethodException {
    this.ownerClass = ownerClass;
    this.targetClass = targetClass;

    // Methods for distant entity
    String forwardSet = "set" + forward;
    String forwardGet = "get" + forward;
    String inverseGet = "get" + inverse;

    // getMethod finds only public methods, inherited ones included. A missing method throws
    // NoSuchMethodException to the caller.
    inverseGetter = ownerClass.getMethod(forwardGet);
    inverseType = (Class<? extends SuperRoot>) inverseGetter.getReturnType();
    // This may be a supertype of ownerClass, and addToInverseList accepts any instance of it.
    inverseOwner = (Class<? extends SuperRoot>) inverseGetter.getDeclaringClass();
    // The setter must take exactly the getter's return type.
    inverseSetter = ownerClass.getMethod(forwardSet, inverseType);

    // Methods for nearby entity
    forwardGetter = targetClass.getMethod(inverseGet, (Class[]) null);
    forwardType = (Class<? extends SuperRoot>) forwardGetter.getReturnType();
    // This set will change in filterCandidates but still has to be defined for now
    candidateClasses = Collections.singleton(targetClass);

  }

  /***
   * Adds the given instance of targetClass to the inverse attribute of the entities it refers to.
   * Other instances are ignored.
   * 
   * @param inverseCandidate X to be added to invSetting of Y
   */
  void addInverse(SuperRoot inverseCandidate) {
    // Instances of other classes are ignored, so callers may pass any entity.
    if (!targetClass.isInstance(inverseCandidate)) {
      return;
    }
    try {
      // Three shapes are handled. A single-valued inverse with a list-valued reference is left
      // untouched.
      if (List.class.isAssignableFrom(inverseType)) {
        if (List.class.isAssignableFrom(forwardType)) {
          // getInverse returns list and getForward returns list
          addToInverseLists(inverseCandidate);
        } else {
          // getInverse returns list and getForward does not
          addToInverseList(inverseCandidate);
        }
      } else {
        if (!List.class.isAssignableFrom(forwardType)) {
          // getInverse does not return list and getForward does not either
          addSingleInverse(inverseCandidate);
        }
      }
    } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
      // Reflection failures are logged per instance, and processing of the other instances
      // continues.
      logger.error("Error creating inverse information for {}", inverseCandidate.getClass(), e);
    }
  }

  /**
   * Adds the inverse relation inv -> other to "other". Assumes that inverseType is a List and
   * forwardType is not. A new list is set on "other" if it has none or an empty one.
   */
  private void addToInverseList(SuperRoot inverse) throws IllegalAccessException, InstantiationException,
      InvocationTargetException {
    Object other = forwardGetter.invoke(inverse, (Object[]) null);
    if (other != null && inverseOwner.isInstance(other)) {
      boolean create = true;

      @SuppressWarnings("rawtypes")
      List preexisting = (List) inverseGetter.invoke(other);
      // A null or empty existing list is replaced by a new one rather than reused.
      if (preexisting != null && !preexisting.isEmpty()) {
        create = false;
      }

      List inverserelationdata = preexisting;
      if (create) {
        inverserelationdata =
            inverseType.isInterface() ? (List) new ArrayList() : (List) inverseType.newInstance();
        Object[] setterArgs = new Object[] { inverserelationdata };
        inverseSetter.invoke(other, setterArgs);
      }

      // Added after the setter call, so the entry reaches the owner only if the setter keeps this
      // list instance.
      inverserelationdata.add(inverse);
    }
  }

  /**
   * Adds the relation oth[i] -> inv for each entry in the list oth assuming that both forwardType
   * and inverseType are Lists
   */
  private void addToInverseLists(SuperRoot inv) throws IllegalAccessException, InstantiationException,
      InvocationTargetException {
    // A null reference list means nothing to add.
    List oth = (List) forwardGetter.invoke(inv, (Object[]) null);
    if (oth == null) {
      return;
    }

    Object[] inverseRelatedObjectArgument =
        new Object[1];

    // Each matching entry is processed, so an owner listed twice receives this entity twice.
    for (Object potentialFather : oth) {
      if (!ownerClass.isInstance(potentialFather)) {
        continue;
      }

      List inverseRelatedObject = (List) inverseGetter.invoke(potentialFather, (Object[]) null);
      boolean isset = inverseRelatedObject != null && !inverseRelatedObject.isEmpty();
      // A null or empty list on the owner is replaced by a new one before adding.
      if (!isset) {
        inverseRelatedObject = inverseType.isInterface()
            ? (List) new ArrayList() : (List) inverseType.newInstance();
        inverseRelatedObjectArgument[0] = inverseRelatedObject;
        inverseSetter.invoke(potentialFather, inverseRelatedObjectArgument);
      }

      inverseRelatedObject.add(inv);
    }
  }

  /**
   * Adds the simple relation inv -> so to so where inverseType and forwardType are not Lists.
   */
  private void addSingleInverse(SuperRoot inv) throws IllegalAccessException, InvocationTargetException {
    Object[] setterArgs =
        new Object[1];
    Object child = forwardGetter.invoke(inv, (Object[]) null);
    setterArgs[0] = inv;
    // Sets the owner's single inverse to inv and replaces any earlier value, so the last referrer
    // processed wins.
    if (child != null) {
      inverseSetter.invoke(child, setterArgs);
    } else {
      logger.error("Error getting value of relation: {}", inv.getClass());
    }
  }

  /***
   * Restricts the classes against which candidates are tested to those of the input that are
   * subtypes of targetClass.
   * 
   * @param input Superset of classes against which candidates can be tested
   */
  void filterCandidates(Set<Class<? extends SuperRoot>> input) {
    // isAssignableFrom keeps targetClass and its subclasses. An empty result makes StepModel drop
    // the relation.
    candidateClasses =
        input.stream().filter(c -> targetClass.isAssignableFrom(c)).collect(Collectors.toSet());
  }

  /***
   * @return The classes on which this InverseRelation should operate when a new instance is
   *         encountered
   */
  Set<Class<? extends SuperRoot>> getCandidateClasses() {
    return candidateClasses;
  }

}
