package com.renlerex.util.resources;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This is a resource bundle created by concatenating two resource bundles together. The goal is to
 * create a resource bundle with overriding resources defined by the primary resource bundle and a
 * set of default resources brought in by the linked fallback resource bundle.
 *
 */
@ExtensionInterface
public class BackwardLinkedResourceBundle extends ResourceBundle {

  /**
   * Argument order is fallback first, primary second. Swapping them changes which bundle overrides
   * the other.
   */
  public BackwardLinkedResourceBundle(ResourceBundle fallbackBundle, ResourceBundle primaryBundle) {
    this.fallbackBundle = fallbackBundle;
    this.primaryBundle = primaryBundle;
  }

  /**
   * Lists all elements of the fallback and primary bundle. This bundle does not contain more
   * elements than this.
   */
  @Override
  public Enumeration getKeys() {
    // A key present in both bundles is listed twice, once from each enumeration.
    return new ChainedEnumeration(fallbackBundle.getKeys(), primaryBundle.getKeys());
  }

  /**
   * Delivers the value from the primary bundle if it is available in it, otherwise from the
   * fallback bundle.
   *
   * @return the corresponding value
   * @throws MissingResourceException if neither bundle contains the key
   */
  @Override
  protected Object handleGetObject(String key) {
    // getObject on the primary also searches the primary's own parent chain before the fallback is
    // tried. If the fallback lacks the key too, its MissingResourceException propagates.
    try {
      return primaryBundle.getObject(key);
    } catch (MissingResourceException mre) {
      return fallbackBundle.getObject(key);
    }
  }

  /**
   * Enumerates the elements of the primary enumeration first, then those of the fallback
   * enumeration.
   */
  public class ChainedEnumeration implements Enumeration {
    Enumeration fallbackEnumeration;
    Enumeration primaryEnumeration;

    /**
     * Constructor order matches the outer class (fallback, then primary), but iteration yields the
     * primary elements first.
     */
    ChainedEnumeration(Enumeration enumeration1, Enumeration enumeration2) {
      fallbackEnumeration = enumeration1;
      primaryEnumeration = enumeration2;
    }

    @Override
    public Object nextElement() {
      if (primaryEnumeration.hasMoreElements()) {
        return primaryEnumeration.nextElement();
      } else {
        return fallbackEnumeration.nextElement();
      }
    }

    @Override
    public boolean hasMoreElements() {
      if (primaryEnumeration.hasMoreElements()) {
        return true;
      } else {
        return fallbackEnumeration.hasMoreElements();
      }
    }
  }

  private ResourceBundle fallbackBundle; // standard value and backup if not in values
  private ResourceBundle primaryBundle; // overriding value
}
