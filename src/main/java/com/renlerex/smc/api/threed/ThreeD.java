/*
 * Controls the 3D view: show all, snapshot, camera, and visualization and camera state, each of
 * the last two with a create method and a setter; the snapshot is Optional and may be absent.
 */
package com.renlerex.smc.api.threed;

import com.renlerex.smc.api.visualization.Visualization;

import java.awt.image.RenderedImage;
import java.util.Optional;

/**
 * The 3D view of the application.
 */
public interface ThreeD {

    void showAll();

    Optional<RenderedImage> get3DSnapshot();

    Camera getCamera();

    void setVisualization(Visualization visualization);

    Visualization createVisualization();

    void setCameraState(CameraState cameraState);

    CameraState createCameraState();
}
