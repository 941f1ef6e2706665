package com.renlerex.bcf.live.autodesk;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Stores project property IDs, their names and provides lookups of names by ID. May need to fetch a
 * property from the server if it is not yet in the map.
 */
public class PropertyIdMap {

  public enum UpdateStatus {

    /**
     * No update has been attempted yet.
     */
    NOT_DONE,

    /**
     * Last update attempt failed.
     */
    FAILED,

    /**
     * Last update attempt succeeded.
     */
    SUCCESS
  }

  private final Map<String, String> idToName = new ConcurrentHashMap<>();
  private final Map<String, String> nameToId = new ConcurrentHashMap<>();

  private final Supplier<UpdateStatus> loader;
  private UpdateStatus status = UpdateStatus.NOT_DONE;

  /**
   * Creates a new property ID map.
   *
   * @param loader the loader to use for fetching the properties from the server
   */
  PropertyIdMap(Supplier<UpdateStatus> loader) {
    this.loader = loader;
  }

  /**
   * Adds a new ID and name pair to the list.
   *
   * @param id property ID
   * @param name property name
   */
  public void putIdAndName(String id, String name) {
    // The name must not be null. Names are keyed in lowercase using the default locale. A
    // duplicate name overwrites the earlier ID in the name-to-ID direction only.
    idToName.put(id, name);
    nameToId.put(name.toLowerCase(Locale.getDefault()), id);
  }

  /**
   * Gets a property name matching the given ID. The map does not have a complete list of properties
   * stored, so the lookup is not guaranteed to succeed locally. If the property was not found, the
   * lookup will fallback to a server request to fetch the properties for the project and store them
   * locally.
   *
   * @param id the ID to look up
   * @return the name found, or empty if not found
   */
  public synchronized Optional<String> getProperty(String id) {
    // Blank or null keys return empty without calling the loader.
    if (id == null || id.isBlank()) {
      return Optional.empty();
    }
    String value = idToName.get(id);
    if (value == null) {
      // Update
      if (status == UpdateStatus.FAILED) {
        return Optional.empty();
      }
      status = loader.get();
      value = idToName.get(id);
    }
    return Optional.ofNullable(value);
  }

  /**
   * Gets a property ID matching the given name. The map does not have a complete list of properties
   * stored, so the lookup is not guaranteed to succeed locally. If the property was not found, the
   * lookup will fallback to a server request to fetch the properties for the project and store them
   * locally.
   *
   * @param name the name to look up
   * @return the ID found, or empty if not found
   */
  public synchronized Optional<String> getId(String name) {
    if (name == null || name.isBlank()) {
      return Optional.empty();
    }
    String value = nameToId.get(name.toLowerCase(Locale.getDefault()));
    if (value == null) {
      // Update
      if (status == UpdateStatus.FAILED) {
        return Optional.empty();
      }
      status = loader.get();
      value = nameToId.get(name.toLowerCase(Locale.getDefault()));
    }
    return Optional.ofNullable(value);
  }

  /**
   * Gets the names of the properties in this map.
   *
   * @return an unmodifiable list of names of properties stored in this property ID map
   */
  List<String> getNames() {
    // Order follows the backing map and is unspecified, so callers sort.
    return List.copyOf(idToName.values());
  }

  /**
   * Gets the IDs of the properties in this map.
   *
   * @return an unmodifiable list of IDs of properties stored in this property ID map
   */
  List<String> getIds() {
    // Taken from the name-to-ID direction, so an ID whose name was overwritten by a duplicate is
    // absent.
    return List.copyOf(nameToId.values());
  }

}
