/*
 * A scan pose stored as a quaternion rotation plus a translation, applied to one point at a time.
 */
package com.renlerex.pointcloud.e57.model;

/**
 * The pose of a scan: a rotation given as a unit quaternion (w, x, y, z), then a translation. It
 * maps the scan's own coordinates to the file's world coordinates.
 */
public record E57Transform(double w, double x, double y, double z,
                           double translationX, double translationY, double translationZ) {

    /**
     * w = 1 with a zero vector part and no translation, which leaves every point unchanged.
     */
    public static final E57Transform IDENTITY = new E57Transform(1, 0, 0, 0, 0, 0, 0);

    /**
     * The matrix rows hold for a unit quaternion; e.g. a 90 degree turn about z (w = z ≈ 0.7071)
     * maps (1, 0, 0) to (0, 1, 0) before the translation is added.
     */
    public double[] transformPoint(double px, double py, double pz) {
        // p' = q p q* + t, written out as a rotation matrix.
        double rx = (1 - 2 * (y * y + z * z)) * px + 2 * (x * y - w * z) * py + 2 * (x * z + w * y) * pz;
        double ry = 2 * (x * y + w * z) * px + (1 - 2 * (x * x + z * z)) * py + 2 * (y * z - w * x) * pz;
        double rz = 2 * (x * z - w * y) * px + 2 * (y * z + w * x) * py + (1 - 2 * (x * x + y * y)) * pz;
        return new double[] {rx + translationX, ry + translationY, rz + translationZ};
    }
}
