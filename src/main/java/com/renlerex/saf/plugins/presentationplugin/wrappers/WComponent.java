/*
 * Holds one referenced model component: the originating system, the authoring tool id, the IFC
 * GUID, selection and visibility flags, and a color as raw bytes. Every member is a plain field
 * read or write.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WComponent
        implements IComponent
{

    private String originatingSystem;
    private String authoringToolId;
    private String ifcGuid;
    /**
     * Boxed, but initialized to false, so isSelected can unbox it at any time.
     */
    private Boolean selected = false;
    /**
     * Boxed and starts null. setVisible must therefore be called before isVisible, because
     * unboxing null throws NullPointerException.
     */
    private Boolean visible;
    private byte[] color;

    public WComponent()
    {
    }

    @Override
    public String getOriginatingSystem()
    {
        return this.originatingSystem;
    }

    @Override
    public void setOriginatingSystem(String originatingSystem)
    {
        this.originatingSystem = originatingSystem;
    }

    @Override
    public String getAuthoringToolId()
    {
        return this.authoringToolId;
    }

    @Override
    public void setAuthoringToolId(String authoringToolId)
    {
        this.authoringToolId = authoringToolId;
    }

    @Override
    public String getIfcGuid()
    {
        return this.ifcGuid;
    }

    @Override
    public void setIfcGuid(String ifcGuid)
    {
        this.ifcGuid = ifcGuid;
    }

    @Override
    public boolean isSelected()
    {
        return this.selected;
    }

    @Override
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    @Override
    public boolean isVisible()
    {
        return this.visible;
    }

    @Override
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    @Override
    public byte[] getColor()
    {
        return this.color;
    }

    @Override
    public void setColor(byte[] color)
    {
        this.color = color;
    }
}
