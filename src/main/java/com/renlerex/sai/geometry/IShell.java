package com.renlerex.sai.geometry;

/**
 * Shells are sets of connected faces defining a closed region of space. They might be closed
 * indicating the boundary of a solid or the entire Universe not following necessarily that reversing
 * the orientation of the shell will indicate the complement of the solid defined by the shell. It
 * should also be possible to reasonably determine if a shell encloses some point in space (an open
 * shell will enclose nothing).
 */
public interface IShell
    extends I3DRepresentation
{
    /**
     * Returns the faces of the shell.
     *
     * @return Faces
     */
    public IPolygon[] getFaces();

    /**
     * Sets the faces of the shell.
     *
     * @param faces Faces of the shell
     */
    public void setFaces(IPolygon[] faces);
}
