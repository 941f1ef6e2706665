/*
 * Accessor contract for a camera: a view point position, direction and up vectors, an orthogonal
 * flag, and three scalar settings; IObjectFactory.createCamera takes a perspective flag when
 * building one.
 */
package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

public interface ICamera {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    @NotNull IPoint getCameraViewPoint();

    void setCameraViewPoint(@NotNull final IPoint cameraViewPoint);

    @NotNull IDirection getCameraDirection();

    void setCameraDirection(@NotNull final IDirection cameraDirection);

    @NotNull IDirection getCameraUpVector();

    void setCameraUpVector(@NotNull final IDirection cameraUpVector);

    boolean isOrthogonal();

    void setOrthogonal(final boolean orthogonal);

    double getViewToWorldScale();

    void setViewToWorldScale(final double viewToWorldScale);

    double getFieldOfView();

    void setFieldOfView(final double fieldOfView);

    double getAspectRatio();

    void setAspectRatio(final double aspectRatio);
}
