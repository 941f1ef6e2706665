/*
 * Vector of SreResource whose add refuses an element already present under SreResource.equals,
 * using a linear contains scan. set replaces the whole contents with the given list.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;
import java.util.Vector;

@ExtensionInterface
public final class SreResourceVector extends Vector<SreResource> {
  
  private static final long serialVersionUID = 1L;
  
  @Override
  public synchronized boolean add(SreResource o)
  {
    if (contains(o))
      return false;
    return super.add(o);
  }
  
  public void set(List<SreResource> resources)
  {
    clear();
    addAll(resources);
  }
}
