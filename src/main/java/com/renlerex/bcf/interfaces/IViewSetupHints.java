/*
 * Three Boolean flags for showing spaces, space boundaries and openings; the wrapper type allows
 * null as a third state besides true and false.
 */
package com.renlerex.bcf.interfaces;

public interface IViewSetupHints {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    Boolean isSpacesVisible();

    void setSpacesVisible(final Boolean spacesVisible);

    Boolean isSpaceBoundariesVisible();

    void setSpaceBoundariesVisible(final Boolean spaceBoundariesVisible);

    Boolean isOpeningsVisible();

    void setOpeningsVisible(final Boolean openingsVisible);
}
