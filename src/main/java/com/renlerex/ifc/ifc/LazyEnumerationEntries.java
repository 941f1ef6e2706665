/*
 * Maps names to the enumeration values of one class, building the map on the first get call and
 * reusing it afterwards. One thread wins the compareAndSet and builds the map, while the others
 * spin until it is published through the volatile field; if building throws, the flag is reset and
 * a later call tries again.
 */
package com.renlerex.ifc.ifc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LazyEnumerationEntries {

  private AtomicBoolean creationStarted = new AtomicBoolean(false);

  private final LazyClass enumClass;

  private final List<String> names;

  private transient volatile Map<String, Object> enumsByName;

  public LazyEnumerationEntries(LazyClass enumClass, List<String> names) {
    this.enumClass = enumClass;
    this.names = names;
  }

  public Object get(String name) {
    while (enumsByName == null) {
      if (creationStarted.compareAndSet(false, true)) {
        try {
          enumsByName = createEnumMap();
        } finally {
          if (enumsByName == null) {
            creationStarted.set(false);
          }
        }
      }
    }
    // An unknown name gives null, since this is a plain HashMap lookup.
    return enumsByName.get(name);
  }

  private Map<String, Object> createEnumMap() {
    Map<String, Object> map = new HashMap<>();
    //noinspection unchecked
    Class<? extends ENUMERATION> enumClass = (Class<? extends ENUMERATION>) this.enumClass.get();
    // BOOLEAN and LOGICAL classes ignore the names list and get fixed keys, so get("TRUE") and
    // get("T") return the same value; for any other class each listed name is looked up once, and
    // a repeated name simply replaces its earlier entry.
    if (BOOLEAN.class.isAssignableFrom(enumClass)) {
      // BOOLEAN values are found by their short and their long names
      map.put("T", ENUMERATION.getEnum(enumClass, "T"));
      map.put("F", ENUMERATION.getEnum(enumClass, "F"));
      map.put("TRUE", ENUMERATION.getEnum(enumClass, "T"));
      map.put("FALSE", ENUMERATION.getEnum(enumClass, "F"));
    } else if (LOGICAL.class.isAssignableFrom(enumClass)) {
      // LOGICAL values are found by their short and their long names
      map.put("T", ENUMERATION.getEnum(enumClass, "T"));
      map.put("F", ENUMERATION.getEnum(enumClass, "F"));
      map.put("U", ENUMERATION.getEnum(enumClass, "U"));
      map.put("TRUE", ENUMERATION.getEnum(enumClass, "T"));
      map.put("FALSE", ENUMERATION.getEnum(enumClass, "F"));
      map.put("UNKNOWN", ENUMERATION.getEnum(enumClass, "U"));
    } else {
      for (String name : names) {
        map.put(name, ENUMERATION.getEnum(enumClass, name));
      }
    }
    return map;
  }
}
