/*
 * Lets callers register listeners for behavior events from an engine.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.saf.plugins.java3dplugin.behaviors.BehaviorEventListener;

public interface EngineEventHandler {
    void addBehaviorEventListener(BehaviorEventListener eventListener);
}
