/*
 * Lets callers point the 3D view's camera at a collection of components.
 */
package com.renlerex.smc.api.threed;

import com.renlerex.smc.api.model.Component;

import java.util.Collection;

/**
 * The camera of the 3D view.
 */
public interface Camera {

    void lookAt(Collection<Component> components);
}
