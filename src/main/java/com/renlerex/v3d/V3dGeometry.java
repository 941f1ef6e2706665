package com.renlerex.v3d;

import java.util.Optional;

import javax.vecmath.Color4f;
import javax.vecmath.Matrix4d;

/**
 * A use of a mesh by an entity instance, optionally placed by a local transformation and colored.
 */
public record V3dGeometry(int meshId, Optional<Matrix4d> localTransform, Optional<Color4f> color)
{
}
