/*
 * Replaces Ardor3D's default render buckets with the set the model viewer uses. Components and
 * footprints get screen-size buckets, model clip planes a transparent bucket, the ortho type an
 * ortho bucket, and every other type an opaque bucket. addToQueue routes components and footprints
 * straight to the held bucket instances.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.renderer.queue.OpaqueRenderBucket;
import com.ardor3d.renderer.queue.OrthoRenderBucket;
import com.ardor3d.renderer.queue.RenderBucketType;
import com.ardor3d.renderer.queue.RenderQueue;
import com.ardor3d.renderer.queue.TransparentRenderBucket;
import com.ardor3d.scenegraph.Spatial;

final class ModelRenderQueue extends RenderQueue
{
    /**
     * Kept as a field so that addToQueue reaches the same instance that is registered under
     * COMPONENT, which ModelTreeNode later looks up by type.
     */
    private final ScreenSizeRenderBucket componentBucket = new ScreenSizeRenderBucket(true, "components");

    private final ScreenSizeRenderBucket footprintBucket = new ScreenSizeRenderBucket(false, "footprints");

    ModelRenderQueue()
    {
        // The inherited buckets are cleared first, so this queue holds only the types registered
        // below.
        removeRenderBuckets();

        setRenderBucket(RenderBuckets.BACKGROUND, new OpaqueRenderBucket());
        setRenderBucket(RenderBuckets.OPAQUE, new OpaqueRenderBucket());
        setRenderBucket(RenderBuckets.DRAWINGS_BEFORE_COMPONENTS, new OpaqueRenderBucket());
        setRenderBucket(RenderBuckets.VISUALIZATION, new OpaqueRenderBucket());
        setRenderBucket(RenderBuckets.COMPONENT, componentBucket);
        setRenderBucket(RenderBuckets.DRAWINGS_AFTER_COMPONENTS, new OpaqueRenderBucket());
        setRenderBucket(RenderBuckets.FOOTPRINT, footprintBucket);
        setRenderBucket(RenderBuckets.TRANSPARENT_VISUALIZATION, new OpaqueRenderBucket());
        setRenderBucket(RenderBuckets.POINT_CLOUD, new OpaqueRenderBucket());
        setRenderBucket(RenderBuckets.MODEL_CLIP_LINES, new OpaqueRenderBucket());
        setRenderBucket(RenderBuckets.MODEL_CLIP_PLANES, new TransparentRenderBucket());
        setRenderBucket(RenderBuckets.ORTHO, new OrthoRenderBucket());
        setRenderBucket(RenderBuckets.NAVIGATION_MAP, new OpaqueRenderBucket());
        setRenderBucket(RenderBuckets.NAVIGATION_MAP_AVATAR, new OpaqueRenderBucket());
    }

    @Override
    public void addToQueue(Spatial spatial, RenderBucketType renderBucketType)
    {
        // Reference comparison works because the bucket types are shared constants.
        if (renderBucketType == RenderBuckets.COMPONENT) {
            componentBucket.add(spatial);
        } else if (renderBucketType == RenderBuckets.FOOTPRINT) {
            footprintBucket.add(spatial);
        } else {
            getRenderBucket(renderBucketType).add(spatial);
        }
    }
}
