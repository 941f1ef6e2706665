/*
 * An event handler that discards every listener passed to it, so nothing registered here ever
 * receives behavior events.
 */
package com.renlerex.saf.plugins.java3dplugin.stub;

import com.renlerex.saf.plugins.java3dplugin.EngineEventHandler;
import com.renlerex.saf.plugins.java3dplugin.behaviors.BehaviorEventListener;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Implementation of EventHandler for stub engine.
 */
@ExtensionInterface
final class StubEventHandler implements EngineEventHandler {

  @Override
  public void addBehaviorEventListener(BehaviorEventListener listener) {
    // do nothing
  }  
}
