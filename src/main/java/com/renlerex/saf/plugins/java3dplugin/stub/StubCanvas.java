/*
 * Provides a Canvas that renders nothing and always reports a fixed 400 by 400 pixel size. Its
 * reported size does not depend on how Swing lays out the panel. Since the class is itself a
 * JPanel, it hands itself back as the Swing component.
 */
package com.renlerex.saf.plugins.java3dplugin.stub;

import com.renlerex.saf.plugins.java3dplugin.Canvas;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

@ExtensionInterface
final class StubCanvas
    extends JPanel
    implements Canvas
{

    /**
     * The serial version UID for serialization.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public BufferedImage getCapturedImage()
    {
        // Each call returns a new image, and its pixels start at zero, which means fully
        // transparent.
        return new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
    }

    @Override
    public void requestFocus()
    {

    }

    @Override
    public int getWidth()
    {
        // This value is fixed, whatever size the layout actually gives the panel.
        return 400;
    }

    @Override
    public int getHeight()
    {
        return 400;
    }

    @Override
    public void destroy()
    {
    }

    @Override
    public Component getComponent()
    {
        return this;
    }

}
