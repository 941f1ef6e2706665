package com.renlerex.saf.plugins.checkingplugin.rule.utils;

import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * Redox filter implementation for filtering based on a list of checked
 * classes. Filters out all entities that not have any of the classes in the
 * filter.
 * </p>
 * <p>
 * The filter compares the exact class of the checked entity.
 * Note that the filter does not accept sub-classes of the checked classes, but
 * only the exact classes. If you intend to check sub-classes, you should
 * explicitly introduce all the sub-classes to the class list.
 * </p>
 */
@ExtensionInterface
public class CheckedClassesFilter implements EntityFilterInterface {

  private static final long serialVersionUID = -8484750912396166483L;

  /**
   * Holds exact classes. Duplicates from any constructor collapse into one entry.
   */
  private final HashSet<Class<? extends Entity>> classes =
      new HashSet<Class<? extends Entity>>();


  /**
   * Intializes the filter based on the classes found from the provided
   * parameter.
   *
   * @param classParameter
   *            table parameter providing allowed input types
   * @param classColumnIndex
   *            column index from which the classes are read
   */
  public CheckedClassesFilter(TableParameter classParameter,
      int classColumnIndex) {
    DefaultTableParameterModel model = classParameter.getTableModel();
    for (int row = 0; row < model.getRowCount(); row++) {
      // Empty cells are skipped. A non-Class cell value fails the cast here.
      Class<? extends Entity> clazz =
          (Class<? extends Entity>) model.getValueAt(row, classColumnIndex);
      if (clazz != null) {
        classes.add(clazz);
      }
    }
  }


  /**
   * Initializes the filter based on the provided collection of classes.
   *
   * @param classes
   *            collections of the classes to be included in the filter. All
   *            entities that are not of one of these classes will be filtered
   *            out.
   */
  public CheckedClassesFilter(Collection<Class<? extends Entity>> classes) {
    // The classes are copied, so later changes to the argument do not affect the filter.
    this.classes.addAll(classes);
  }


  /**
   * Initializes the filter based on the provided set of classes.
   *
   * @param classes
   *            sets of the classes to be included in the filter. All entities
   *            that are not of one of these classes will be filtered out.
   */
  public CheckedClassesFilter(Class<? extends Entity>... classes) {
    // Unlike the table constructor, this one does not skip null elements. With no arguments the
    // filter rejects every entity.
    for (Class<? extends Entity> clazz : classes) {
      this.classes.add(clazz);
    }
  }


  /**
   * Returns the class set of this filter.
   *
   * @return Unmodifiable set of classes this filter accepts.
   */
  public Set<Class<? extends Entity>> getClasses() {
    // This is a read-only view of the live set, not a snapshot.
    return Collections.unmodifiableSet(classes);
  }


  /**
   * The match is on getClass() only, so subclasses are rejected. An empty set rejects everything.
   */
  @Override
  public boolean accept(Entity entity) {

    /*
     * The entity is accepted if it belongs to any of the allowed classes.
     */
    return classes.contains(entity.getClass());
  }
}
