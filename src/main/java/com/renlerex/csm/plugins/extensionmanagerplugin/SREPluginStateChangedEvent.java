/*
 * Carries an SRE lifecycle notification from the extension manager plugin. The Type tells what
 * happened: created, opened, saved, closed, current SRE changed, renamed, description changed, or
 * export availability changed. getSre returns the SRE passed to the constructor.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SREPluginStateChangedEvent extends PluginStateChangedEvent<ExtensionManagerPlugin> {
  
  private static final long serialVersionUID = 1L;
  private final Type type;
  private SRE sre;
  
  public SREPluginStateChangedEvent(Object source, ExtensionManagerPlugin plugin, Type type, SRE sre)
  {
    super(source, plugin);
    this.type = type;
    this.sre = sre;
  }
  
  public Type getType()
  {
    return type;
  }
  
  public SRE getSre()
  {
    return sre;
  }
  
  public enum Type {
    SREIsNew,
    SREIsOpened,
    SRESaved,
    SRESavedAs,
    SREIsClosed,
    CurrentSREChanged,
    SRENameChanged,
    SREDescriptionChanged,
    SRECanBeExported,
    SRECanNotBeExported
  }
}
