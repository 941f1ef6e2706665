package com.renlerex.sai.geometry;

/**
 * Solid described by a single outer shell and possibly voids partitioning the inside of the shell
 * into disconnected regions.
 */
public interface IBrep
    extends ISolid
{
    /**
     * Returns the outer shell of the B-Rep. The orientation of the faces of the shell should be such
     * that their normals point away from the interior of the solid.
     *
     * @return Outer shell
     */
    public IShell getOuter();

    /**
     * Returns the closed shells comprising the voids. The orientation of the faces within the voids
     * should be the same as that of the shell faces.
     *
     * @return Voids
     */
    public IShell[] getVoids();

    /**
     * Sets the closed shells comprising the voids. The orientation of the faces within the voids
     * should be the same as that of the shell faces.
     *
     * @param voids Voids
     */
    public void setVoids(IShell[] voids);
}
