/*
 * A top-to-bottom container whose children can be iterated; both create methods hand construction
 * to the factory found through the service loader.
 */
package com.renlerex.smc.api.ui;

import com.renlerex.smc.api.ui.internal.UIComponentFactory;

/**
 * A container laying out its components from top to bottom.
 */
public interface UIContainerVertical extends UIContainer, Iterable<UIComponent> {

    /**
     * Passes no title or border, leaving both to the factory.
     */
    static UIContainerVertical create() {
        return UIComponentFactory.INSTANCE.createUIContainerVertical();
    }

    static UIContainerVertical create(String title, BorderType borderType) {
        return UIComponentFactory.INSTANCE.createUIContainerVertical(title, borderType);
    }
}
