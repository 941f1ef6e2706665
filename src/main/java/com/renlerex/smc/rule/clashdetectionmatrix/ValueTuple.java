package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.smc.api.model.Component;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Tuple of values used to denote a matrix line element i.e. matrix-row or -column.
 */
class ValueTuple implements Comparable
{
  /**
   * Creates a ValueTuple from the given component and the list of {@link PropertyReference}s. The values will be
   * defined by {@link PropertyReference#getStringValue(Component)}. If nothing can be retrieved, an empty String value
   * will be used.
   *
   * @param component to collect values for
   * @param propRefs  The list of PropertyReferences
   * @return The created ValueTuple
   */
  static ValueTuple fromComponent(Component component, List<PropertyReference> propRefs)
  {
    String[] values = new String[propRefs.size()];
    for (int i = 0; i < values.length; i++)
    {
      String val = propRefs.get(i).getStringValue(component);
      val = (val != null ? val : "");
      values[i] = val;
    }
    return new ValueTuple(values);
  }

  /**
   * Returns the dual label for the given tuple position. The label will be a concatenation of the corresponding items
   * of the tuples given as parameters. If a tuple does not have a corresponding value at the given position a null
   * string will be used instead. If no values are present at all in either tuple, a null string is returned.
   *
   * @param posIdx position index of the combined tuple
   * @param vtuple1 first tuple
   * @param vtuple2 second tuple
   * @return label corresponding to given combined tuple position
   */
  static String pairLabelAt(int posIdx, ValueTuple vtuple1, ValueTuple vtuple2)
  {
    String label;
    int maxLength = Math.max(vtuple1.size(), vtuple2.size());
    // The offsets right-align the shorter tuple. For sizes 3 and 1, maxLength is 3 and t2PosOffset
    // is 2, so posIdx 0 and 1 give a null tag2, and posIdx 2 reads vtuple2.get(0).
    int t1PosOffset = maxLength - vtuple1.size();
    int t2PosOffset = maxLength - vtuple2.size();

    String tag1 = posIdx >= t1PosOffset ? vtuple1.get(posIdx - t1PosOffset) : null;
    String tag2 = posIdx >= t2PosOffset ? vtuple2.get(posIdx - t2PosOffset) : null;

    // If only one tag exists, it becomes the whole label. If both are null, the label is null.
    if (tag1 == null || tag2 == null)
    {
      label = (tag1 != null ? tag1 : tag2);
    }
    else
    {
      label = tag1 + " -vs- " + tag2;
    }
    return label;
  }

  private final String[] values;

  ValueTuple(String... values)
  {
    // The array is stored without copying, so later writes by the caller show through in this
    // tuple.
    this.values = values;
  }

  ValueTuple(List<String> values)
  {
    this.values = values.toArray(new String[0]);
  }

  List<String> toList()
  {
    // This is a fixed-size view backed by the array, so add and remove throw and set writes into
    // the tuple.
    return Arrays.asList(values);
  }

  ValueTuple subTuple(int fromIndex, int toIndex)
  {
    return new ValueTuple(Arrays.copyOfRange(values, fromIndex, toIndex));
  }

  public int size()
  {
    return values.length;
  }

  public String get(int index)
  {
    return values[index];
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }
    ValueTuple that = (ValueTuple)o;
    return Arrays.equals(values, that.values);
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(values);
  }

  public int compareValues(@Nonnull ValueTuple other)
  {
    // null is less than non-null
    if (other == null)
    {
      return 1;
    }
    else if (this.values.length != other.values.length)
    {
      // Length is compared before content, so any shorter tuple sorts before any longer one.
      return this.values.length - other.values.length;
    }
    for (int i = 0; i < this.values.length; i++)
    {
      // Elements must be non-null here or compareTo throws. fromComponent guarantees this by
      // replacing null with "".
      int compValue = this.values[i].compareTo(other.values[i]);
      if (compValue != 0)
      {
        return compValue;
      }
    }
    return 0;
  }

  @Override
  public int compareTo(@Nonnull Object o)
  {
    // Any argument that is not a ValueTuple throws ClassCastException.
    return compareValues((ValueTuple)o);
  }
}
