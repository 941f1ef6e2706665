/*
 * An element showing the image at a URL; create delegates to the service-loaded factory.
 */
package com.renlerex.smc.api.ui;

import com.renlerex.smc.api.ui.internal.UIComponentFactory;

import java.net.URL;

/**
 * Shows an image.
 */
public interface UIImage extends UIComponent {

    URL getImageUrl();

    static UIImage create(URL url) {
        return UIComponentFactory.INSTANCE.createUIImage(url);
    }
}
