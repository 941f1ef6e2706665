/*
 * A left-to-right container whose children can be iterated; create hands construction to the
 * factory found through the service loader.
 */
package com.renlerex.smc.api.ui;

import com.renlerex.smc.api.ui.internal.UIComponentFactory;

/**
 * A container laying out its components from left to right.
 */
public interface UIContainerHorizontal extends UIContainer, Iterable<UIComponent> {

    static UIContainerHorizontal create(String title, BorderType borderType) {
        return UIComponentFactory.INSTANCE.createUIContainerHorizontal(title, borderType);
    }
}
