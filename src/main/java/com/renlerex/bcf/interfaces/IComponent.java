package com.renlerex.bcf.interfaces;

/**
 * A component can be regarded as an object present in the View of a Building Model that is relevant for the issue.
 */
public interface IComponent {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    String getOriginatingSystem();

    void setOriginatingSystem(final String originatingSystem);

    String getAuthoringToolId();

    void setAuthoringToolId(final String authoringToolId);

    String getIfcGuid();

    void setIfcGuid(final String ifcGuid);

    boolean isSelected();

    void setSelected(final boolean selected);

    boolean isVisible();

    void setVisible(final boolean visible);
    /**
     * Color is raw bytes here, whereas IComponentColoring.IColor holds a String.
     */
    byte[] getColor();

    void setColor(final byte[] color);
}
