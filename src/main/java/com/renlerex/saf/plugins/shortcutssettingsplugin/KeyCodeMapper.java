package com.renlerex.saf.plugins.shortcutssettingsplugin;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to translate between key codes and their names. Key names correspond to the
 * non-prefixed variable names of {@link KeyEvent KeyEvent's} keys (e.g. "SPACE" for VK_SPACE), and
 * are used as platform-independent identifiers of keys in the internal data model.
 */
public class KeyCodeMapper
{
  private static final Map<Integer, String> codeToName = new HashMap<>();
  private static final Map<String, Integer> nameToCode = new HashMap<>();

  static {
    // Builds both maps from the public VK_ constants of KeyEvent. If two constants share a code,
    // codeToName keeps whichever field is visited last. nameToCode holds every name.
    for (Field field : KeyEvent.class.getFields()) {
      String name = field.getName();
      if (name.startsWith("VK_")) {
        try {
          int code = field.getInt(null);
          String partName = name.substring(3);
          codeToName.put(code, partName);
          nameToCode.put(partName, code);
        }
        catch (IllegalAccessException ignored) {
          // Do nothing.
        }
      }
    }
  }


  /**
   * Get the key name for the given key code.
   *
   * @param keyCode The key code
   * @return String with name for this key, an empty String if there is no key, or null if an unknown keyCode was given.
   */
  public static String getKeyName(int keyCode)
  {
    // Code 0 means no key and maps to "". Other codes without a VK_ constant map to null.
    return keyCode == 0 ? "" : codeToName.get(keyCode);
  }


  /**
   * Get the key code for the given key name.
   *
   * @param keyName The key name
   * @return The key code.
   */
  public static int getKeyCode(String keyName)
  {
    Integer keyCode = nameToCode.get(keyName);
    // An unknown or null name gives 0, the same code as no key.
    return keyCode != null ? keyCode : 0;
  }


  /**
   * Utility class should not be instantiated
   */
  private KeyCodeMapper()
  {
    // not needed
  }
}
