/*
 * A camera that only stores position, view direction, up vector and field of view, copying them
 * into caller tuples on request. lookAt sets the direction to the normalised eye-to-center vector.
 * The other queries leave their output untouched, width and height are 0, and screen conversion
 * returns the origin point.
 */
package com.renlerex.saf.plugins.java3dplugin.stub;

import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Point;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Stub-camera.
 */
@ExtensionInterface
final class StubCamera extends Camera {
  private final Vector3d position  = new Vector3d();
  private final Vector3d direction = new Vector3d();
  private final Vector3d upVector  = new Vector3d();
  private double         fieldOfView;

  StubCamera() {
    fieldOfView = 60d;
  }

  @Override
  public void getPickDirection(Tuple3d dir, int x, int y) {
  }

  @Override
  public void getViewSpacePosition(Tuple3d pos) {
  }

  @Override
  public synchronized void getPosition(Tuple3d pos) {
    pos.set(position);
  }

  @Override
  public synchronized void getDirection(Tuple3d dir) {
    dir.set(direction);
  }

  @Override
  public synchronized void getUpVector(Tuple3d up) {
    up.set(upVector);
  }

  @Override
  public void getLeftVector(Tuple3d left) {
  }

  @Override
  public synchronized void lookAt(Point3d eye, Point3d center, Vector3d aUpVector) {
    position.set(eye);
    upVector.set(aUpVector);
    direction.sub(center, eye);
    // Keeps direction at unit length, so a dot product with it gives a distance along the view.
    direction.normalize();
  }

  @Override
  public void move(double x, double y, double z, boolean adjustPitch) {
    // When adjustPitch is true the z part is dropped, so move(1, 2, 3, true) shifts the position
    // by (1, 2, 0).
    position.add(new Vector3d(
        x, y, adjustPitch ? 0 : z));
  }

  @Override
  public synchronized void movePosition(Vector3d vec) {
    this.position.add(vec);
  }

  @Override
  public synchronized void setPosition(Tuple3d pos) {
    position.set(pos);
  }

  @Override
  public synchronized void setUpVector(Tuple3d aUpVector) {
    upVector.set(aUpVector);
  }

  @Override
  public void setFrontClipDistance(double clipDistance) {
  }

  @Override
  public void setBackClipDistance(double clipDistance) {
  }

  @Override
  public void setFieldOfView(double angleFovyInDegrees) {
    fieldOfView = angleFovyInDegrees;
  }

  @Override
  public double getFieldOfView() {
    return fieldOfView;
  }

  @Override
  public Point convertScreenCoordinates(Tuple3d position) {
    // Every 3D point maps to (0, 0), so labels projected through this camera are placed at the
    // top-left corner plus their offset.
    return new Point();
  }

  @Override
  public void convertScreenCoordinates(int mouseX, int mouseY, Point3d screenCoords) {
  }

  @Override
  public int getWidth() {
    return 0;
  }

  @Override
  public int getHeight() {
    return 0;
  }
}
