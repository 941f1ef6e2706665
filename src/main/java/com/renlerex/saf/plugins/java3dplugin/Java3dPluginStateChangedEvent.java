/*
 * Event raised for the Java3dPlugin singleton, carrying whether geometry or dimensioning has
 * finished.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class Java3dPluginStateChangedEvent
  extends PluginStateChangedEvent<Java3dPlugin>
{
  private static final long serialVersionUID = 1L;
  
  public static enum Type
  {
    GeometryDone, 
    DimensionDone;
    
    private Type() {}
  }
  
  private final Type type;
  
  public Java3dPluginStateChangedEvent(Object source, Type type)
  {
    // The plugin passed up is always Java3dPlugin.getInstance(), whatever the source is.
    super(source, Java3dPlugin.getInstance());
    
    this.type = type;
  }
  
  public Type getType()
  {
    return this.type;
  }
}
