/*
 * Draws only the queued meshes whose on-screen contribution (projected area squared, divided by
 * vertex count) is highest, up to a limit. sort picks the limits by whether the scene changed
 * recently. When worker threads are not in use, it measures every queued node's screen area
 * through SizeCalculatorThread instances that split the queue into ranges. It then moves zero
 * contributions to the end, partially orders the rest so the best maxComponents come first, and
 * can reorder those by camera distance. render then runs an opaque pass and a transparent pass
 * over that prefix, adding edge lines, annotation lines and clip sections. In worker mode, sort
 * and render act only after markDirty, and clear, pushBucket and popBucket leave the queue alone,
 * so it persists between frames.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.bounding.BoundingBox;
import com.ardor3d.math.ColorRGBA;
import com.ardor3d.math.type.ReadOnlyMatrix4;
import com.ardor3d.math.type.ReadOnlyVector3;
import com.ardor3d.renderer.Camera;
import com.ardor3d.renderer.ContextManager;
import com.ardor3d.renderer.RenderContext;
import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.queue.AbstractRenderBucket;
import com.ardor3d.renderer.state.BlendState;
import com.ardor3d.renderer.state.CullState;
import com.ardor3d.renderer.state.RenderState;
import com.ardor3d.renderer.state.ZBufferState;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.scenegraph.Spatial;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.java3dplugin.AnnotationConfig;
import com.renlerex.saf.plugins.java3dplugin.EdgeLineConfig;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.SectionConfig;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.Comparator;

import javax.vecmath.Matrix4d;
import javax.vecmath.Vector4d;

/**
 * The purpose of this renderbucket is to render only those meshes that are large enough.
 */
@ExtensionInterface
final class ScreenSizeRenderBucket extends AbstractRenderBucket
{
    /**
     * These render states are shared by every instance of the bucket. The cull face of cullState
     * is switched during each culled pass.
     */
    private static final CullState cullState = new CullState();
    private static final ZBufferState zBufferState = new ZBufferState();
    private static final BlendState blendState = new BlendState();
        
    /**
     * Read once when the class initializes, so a later change to the plugin setting does not
     * affect instancing.
     */
    private static final boolean optimizeRenderingSpeed;
    
    /**
     * Disabling blendState means that enforcing it switches blending off for the opaque pass.
     */
    static
    {
        blendState.setEnabled(false);
        optimizeRenderingSpeed =
            Java3dPlugin.getInstance().optimizeRenderingSpeed.getValue().booleanValue();
    }

    /**
     * Whether the scene is considered "still" and subject to the minStillXXX limits.
     */
    private boolean stillView = true;

    /**
     * Max number of components to render.
     */
    private int maxComponents;

    /**
     * Smallest component size to render (width * height in pixels)
     */
    private int minPixels;

    /**
     * A scratch array used to copy the camera matrix into transformMatrix.
     */
    private final double[] modelViewProjectionArray = new double[16];
    private final Matrix4d transformMatrix = new Matrix4d();

    /**
     * Half the viewport size in pixels, used to map normalized device coordinates from the range
     * -1..1 to pixels.
     */
    private double viewportScaleX = 0;
    private double viewportScaleY = 0;

    /**
     * Pixel bounds used to clamp projected rectangles to the camera image.
     */
    private int cameraWidth = 0;
    private int cameraHeight = 0;

    /**
     * The size calculator threads.
     */
    private SizeCalculatorThread[] calculatorThreads = null;

    /**
     * Starts true, so the first frame sorts and renders even in worker mode.
     */
    private boolean sortPending = true;
    
    private final boolean multiThreaded;
    private final String threadName;

    /**
     * The number of leading entries of _currentList that are drawn, set by sort.
     */
    private int sortedCount;

    /**
     * Replaces the inherited comparator with the contribution comparator, which is what sort
     * passes to nthElement.
     */
    ScreenSizeRenderBucket(boolean multiThreaded, String threadName)
    {
        this.multiThreaded = multiThreaded;
        ModelTreeNode.setNeedsRebuild(true);
        _comparator = new ContributionComparator();
        this.threadName = threadName;
    }

    /**
     * Creates one calculator thread per processor count the first time it is called, starting each
     * thread at once, and keeps the array. In worker mode it returns null and tries again on the
     * next call.
     */
    private SizeCalculatorThread[] getCalculatorThreads()
    {
        if (calculatorThreads == null) {
            if (!useWorkerThreads()) {
                calculatorThreads =
                        new SizeCalculatorThread[Java3dPlugin.getInstance().processors
                            .getNrProcessors()];
                for (int i = 0; i < calculatorThreads.length; ++i) {
                    calculatorThreads[i] = new SizeCalculatorThread(i, threadName);
                    calculatorThreads[i].start();
                }
            } else {
                calculatorThreads = null;
            }
        }
        return calculatorThreads;
    }

    private boolean useWorkerThreads()
    {
        return multiThreaded && ContributionRenderer.getInstance().isEnabled();
    }

    @Override
    public void render(final Renderer r)
    {
        // In worker mode a frame is drawn only once per markDirty, and the flag is cleared here
        // rather than in sort. For this reason sort must run before render in the same cycle.
        if (sortPending || !useWorkerThreads()) {
            sortPending = false;
            // Two-sided culled drawing is used when the view is still or fewer than 500 meshes are
            // drawn. A moving view with 300 meshes still gets it, and a moving view with 800
            // meshes does not.
            final boolean stillNow = stillView || sortedCount < 500;
            // Render opaque meshes first, then transparent ones together with edge and annotation lines
            renderBucket(r, sortedCount, false, false, false, false);
            renderBucket(r, sortedCount, true, stillNow, true, true);
        }
    }

    /**
     * Draws the first count queued entries whose transparency matches the transparent flag. The
     * other flags add culled two-pass drawing, edge lines and annotation lines.
     */
    @SuppressFBWarnings("CC_CYCLOMATIC_COMPLEXITY")
    private void renderBucket(final Renderer r, final int count,
        final boolean transparent, final boolean cullFaces,
        final boolean drawEdgeLines, final boolean drawAnnotationLines)
    {
        final RenderContext context = ContextManager.getCurrentContext();

        final boolean isNvidiaCard =
            Ardor3dUtils.detectGPUVendor(context) == Ardor3dUtils.GPUVendor.NVidia;
        // Instancing is used only when speed optimization is on, the GPU vendor is detected as
        // NVidia, and the context reports geometry instancing support.
        final boolean useInstancing =
            optimizeRenderingSpeed && isNvidiaCard && context.getCapabilities()
                .isGeometryInstancingSupported();
        
        // Registers each matching component mesh with instancing before drawing. The opaque pass
        // also resets the pending count of every component mesh.
        if (useInstancing) {
            // Install
            for (int i = 0; i < count; ++i) {
                if (this._currentList[i] instanceof ComponentMesh mesh) {
                    if (mesh.isTransparent() == transparent) {
                        mesh.registerWithInstancing();
                    }
                    if (!transparent) {
                        mesh.getMeshInstancingManager().resetPendingCount();
                    }
                }
            }
        }

        // The opaque pass enforces no blending and its own depth state for the optimized meshes.
        // It then restores whatever was enforced before, or clears the state, so that later
        // drawing is not left with these settings.
        if (!transparent) {
            final RenderState blend =
                context.getEnforcedState(RenderState.StateType.Blend);
            final RenderState zBuffer =
                context.getEnforcedState(RenderState.StateType.ZBuffer);
            context.enforceState(blendState);
            context.enforceState(zBufferState);
            for (int i = 0; i < count; ++i) {
                if (this._currentList[i] instanceof ComponentMesh mesh) {
                    mesh.renderOptimizedMesh(r);
                }
            }
            if (blend != null) {
                context.enforceState(blend);
            } else {
                context.clearEnforcedState(RenderState.StateType.Blend);
            }
            if (zBuffer != null) {
                context.enforceState(zBuffer);
            } else {
                context.clearEnforcedState(RenderState.StateType.ZBuffer);
            }
        }
        
        // Front faces are culled first so the far side of each mesh is drawn, and then back faces
        // are culled for the near side. Each matching mesh is therefore rendered twice. cullState
        // is already enforced, so changing its face takes effect on the next draw.
        if (cullFaces) {
            final RenderState cull =
                context.getEnforcedState(RenderState.StateType.Cull);
            context.enforceState(cullState);
            cullState.setCullFace(CullState.Face.Front);
            for (int i = 0; i < count; ++i) {
                if (this._currentList[i] instanceof Mesh) {
                    if (this._currentList[i] instanceof CullableNode node) {
                        if (node.isTransparent() == transparent) {
                            ((Mesh) this._currentList[i]).render(r, ((Mesh) this._currentList[i]).getMeshData());
                        }
                    }
                }
            }
            
            // Instanced meshes are drawn between the two culled passes, while front-face culling
            // is still set.
            if (useInstancing) {
                // Render
                for (int i = 0; i < count; ++i) {
                    if (this._currentList[i] instanceof ComponentMesh mesh) {
                        if (mesh.isTransparent() == transparent) {
                            mesh.render(r, mesh.getMeshData());
                        }
                    }
                }
            }
            
            cullState.setCullFace(CullState.Face.Back);
            for (int i = 0; i < count; ++i) {
                if (this._currentList[i] instanceof Mesh) {
                    if (this._currentList[i] instanceof CullableNode node) {
                        if (node.isTransparent() == transparent) {
                            ((Mesh) this._currentList[i]).render(r, ((Mesh) this._currentList[i]).getMeshData());
                        }
                    }
                }
            }
            // Restores the cull state that was enforced before this pass, or clears it if there
            // was none.
            if (cull != null) {
                context.enforceState(cull);
            } else {
                context.clearEnforcedState(RenderState.StateType.Cull);
            }
        } else {
            // Render
            for (int i = 0; i < count; ++i) {
                if (this._currentList[i] instanceof Mesh) {
                    if (this._currentList[i] instanceof CullableNode node) {
                        if (node.isTransparent() == transparent) {
                            ((Mesh) this._currentList[i]).render(r, ((Mesh) this._currentList[i]).getMeshData());
                        }
                    }
                }
            }
        }
                    
        // Clears the instanced meshes registered for this pass. The opaque pass also resets every
        // pending count again.
        if (useInstancing) {
            // Finish
            for (int i = 0; i < count; ++i) {
                if (this._currentList[i] instanceof ComponentMesh mesh) {
                    if (mesh.isTransparent() == transparent) {
                        mesh.getMeshInstancingManager().clearMeshes();
                    }
                    if (!transparent) {
                        mesh.getMeshInstancingManager().resetPendingCount();
                    }
                }
            }
        }
        
        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
        
        // box edge lines, transparent meshes get half the alpha
        if (drawEdgeLines) {
            // Lines are drawn for every component mesh when showForAll is set, and otherwise only
            // for spaces and openings. An alpha of 0.8 gives 0.8 for opaque meshes and 0.4 for
            // transparent ones.
            EdgeLineConfig edgeLineConfig = sceneModel.getEdgeLineConfig();
            final ColorRGBA opaqueEdgeLineColor = Ardor3dUtils.toColorRGBAWithTransparency(edgeLineConfig.getColor(), edgeLineConfig.getTransparency());
            final ColorRGBA transparentEdgeLineColor = new ColorRGBA(
                    opaqueEdgeLineColor.getRed(), opaqueEdgeLineColor.getGreen(), opaqueEdgeLineColor.getBlue(), opaqueEdgeLineColor.getAlpha() * 0.5f);
            for (int i = 0; i < count; ++i) {
                if (this._currentList[i] instanceof ComponentMesh mesh) {
                    IComponent component = mesh.getComponent();
                    if (edgeLineConfig.isShowForAll() || component instanceof SSpace || component instanceof SOpening) {
                        mesh.renderEdgeLines(r, edgeLineConfig, mesh.isTransparent() ? transparentEdgeLineColor : opaqueEdgeLineColor);
                    }
                }
            }
        }

        // Annotation lines
        if (drawAnnotationLines && Java3dPlugin.getInstance().getShowAnnotationLines().getValue(true).booleanValue()) {
            // Annotation lines are drawn for every component mesh in the prefix, whatever its
            // transparency.
            AnnotationConfig annotationConfig = sceneModel.getAnnotationConfig();
            final ColorRGBA annotationLineColor = Ardor3dUtils.toColorRGBAWithTransparency(annotationConfig.lineColor(), annotationConfig.lineTransparency());
            final float annotationLineWidth = annotationConfig.lineWidth();
            final boolean annotationLineAntialiased = annotationConfig.antialiased();
            for (int i = 0; i < count; ++i) {
                if (this._currentList[i] instanceof ComponentMesh mesh) {
                    mesh.renderAnnotations(r, annotationLineColor, annotationLineWidth, annotationLineAntialiased);
                }
            }
        }

        // Sections are drawn only when at least one clip plane is enabled and either section lines
        // or fills are requested.
        final boolean anyPlaneEnabled = sceneModel.getModelClipNode().isAnyPlaneEnabled();
        SectionConfig sectionConfig = sceneModel.getSectionConfig();
        if (anyPlaneEnabled) {
            if (sectionConfig.isShowLines() || sectionConfig.isShowFills()) {
                final ColorRGBA sectionFill = Ardor3dUtils.toColorRGBAWithTransparency(sectionConfig.getFillColor(), sectionConfig.getFillTransparency());
                final ColorRGBA sectionLine = Ardor3dUtils.toColorRGBA(sectionConfig.getLineColor());
                for (int i = 0; i < count; ++i) {
                    if (this._currentList[i] instanceof ComponentMesh mesh) {
                        mesh.renderSection(r, sectionConfig, sectionLine, sectionFill);
                    }
                }
            }
        }
    }

    @Override
    public void sort()
    {
        // Uses the same gate as render, so in worker mode the work is done only after markDirty.
        if (sortPending || !useWorkerThreads()) {
            final Java3dPlugin instance = Java3dPlugin.getInstance();
            final SceneModel sceneModel = instance.getSceneModel();

            long lastModificationTime = sceneModel.getModificationTime();
            long now = System.currentTimeMillis();
            // The view counts as still when the scene was last modified more than 500 ms ago, and
            // then the still limits apply. A change 200 ms ago selects the moving limits.
            stillView = now - lastModificationTime > 500;
            if (stillView) {
                maxComponents = instance.maxStillComponents.getValue().intValue();
                minPixels = instance.minStillPixels.getValue().intValue();
            } else {
                maxComponents = instance.maxMoveComponents.getValue().intValue();
                minPixels = instance.minMovePixels.getValue().intValue();
            }

            // The value is squared, so a setting of 4 becomes 16.
            minPixels *= minPixels;
            // Contributions are recomputed here only outside worker mode. In worker mode, the
            // values already stored on the nodes are used.
            if (!useWorkerThreads()) {
                updateViewportScale();
            }

            // Partition the list so that all zero-contribution components are at the end.
            int splitIndex = partitionByContribution(this._currentList, this._currentListSize);

            //  Contribution sorting to decide which components to render - sortTo maxComponents.
            this.sortedCount = Math.min(maxComponents, splitIndex);
            // Only entries before splitIndex have positive contributions. With 1000 entries, 200
            // of them zero, and a limit of 500, sortedCount is 500, and the partial ordering
            // covers the first 800 entries with the split at 500.
            if (this._currentListSize > this.sortedCount) {
                Utils.nthElement(this._currentList, 0, this.sortedCount, splitIndex,
                        _comparator);
            }

            // Opaque meshes first, then transparent ones from far to near
            if (sceneModel.isRenderTransparentInOrder() && sortedCount > 1 ) {
                // Negative infinity marks each cached queue distance as unset, so distanceToCam
                // measures it again for this sort.
                clearQueueDistances();
                Arrays.sort(this._currentList, 0, sortedCount, this::compareDistance);
            }
        }
    }
    
    private void clearQueueDistances() 
    {
        for (int i = 0; i < this.sortedCount; i++) {
            this._currentList[i]._queueDistance = Double.NEGATIVE_INFINITY;
        }
    }
    
    /**
     * Orders larger distances first. An opaque component mesh counts as infinitely far, so opaque
     * meshes come before transparent ones, and transparent ones run from far to near. Arrays.sort
     * on objects is stable, so opaque meshes keep their contribution order.
     */
    private int compareDistance(final Spatial o1, final Spatial o2)
    {
        // Distance is computed as Double.POSITIVE_INFINITY if opaque
        final double dis1;
        if (o1 instanceof ComponentMesh mesh1 && !mesh1.isTransparent()) {
            dis1 = Double.POSITIVE_INFINITY;
        } else {
            dis1 = distanceToCam(o1);
        }

        final double dis2;
        if (o2 instanceof ComponentMesh mesh2 && !mesh2.isTransparent()) {
            dis2 = Double.POSITIVE_INFINITY;
        } else {
            dis2 = distanceToCam(o2);
        }

        if (dis1 > dis2) {
            return -1;
        }
        if (dis1 < dis2) {
            return 1;
        }
        return 0;
    }
    
    /**
     * Walks backwards and swaps each CullableNode with a non-positive contribution into the
     * growing tail. It returns the length of the front part, and other spatials stay in the front
     * part. With count 5 and zero contributions at 1 and 4, entry 4 swaps with itself, entry 1
     * swaps with entry 3, and the result is 3.
     */
    private static int partitionByContribution(final Spatial[] spatials, final int count)
    {
        int origEnd = count - 1;
        for (int i = count - 1; i >= 0; --i) {
            if (spatials[i] instanceof CullableNode node) {
                if (node.getContribution() <= 0) {
                    // swap values
                    Spatial temp = spatials[origEnd];
                    spatials[origEnd] = spatials[i];
                    spatials[i] = temp;
                    --origEnd;
                }
            }
        }
        return origEnd + 1;
    }

    /**
     * Compares the contribution on screen of the two given nodes, to find out the
     * node that should appear first.
     */
    private static final class ContributionComparator implements Comparator
    {
        /**
         * Compares the contribution on screen of the two given nodes.
         *
         * @param a a node
         * @param b a node
         * @return -1 if a > b, 1 if a < b, 0 if a equals b.
         */
        public int compareContribution(final Spatial a, final Spatial b)
        {
            // Both arguments must be CullableNode instances, because they are cast without a
            // check.
            final double aContribution = ((CullableNode) a).getContribution();
            final double bContribution = ((CullableNode) b).getContribution();
            return (aContribution < bContribution) ? 1
                : ((aContribution > bContribution) ? -1 : 0);
        }

        @Override
        public int compare(final Object o1, final Object o2)
        {
            return compareContribution((Spatial) o1, (Spatial) o2);
        }

    }

    /**
     * In worker mode the queue is kept from frame to frame rather than emptied.
     */
    @Override
    public void clear()
    {
        if (!useWorkerThreads()) {
            super.clear();
        }
    }

    /**
     * Empties the queue even in worker mode.
     */
    public void clearUnconditionally()
    {
        super.clear();
    }

    /**
     * Like clear, this does nothing in worker mode.
     */
    @Override
    public void popBucket()
    {
        if (!useWorkerThreads()) {
            super.popBucket();
        }
    }

    @Override
    public void pushBucket()
    {
        if (!useWorkerThreads()) {
            super.pushBucket();
        }
    }
    
    /**
     * Takes a snapshot of the current camera's matrix, viewport scale and size, and then has the
     * calculator threads fill in every queued node's contribution.
     */
    private void updateViewportScale()
    {
        final Camera cam = ContextManager.getCurrentContext().getCurrentCamera();
        final ReadOnlyMatrix4 m = cam.getModelViewProjectionMatrix();
        final double viewportDiffX = cam.getViewPortRight() - cam.getViewPortLeft();
        final double viewportDiffY = cam.getViewPortTop() - cam.getViewPortBottom();
        // For a viewport from 0 to 1 and an 800 pixel wide camera, the scale is 400. NDC x = -1
        // maps to 0 and x = 1 maps to 800.
        viewportScaleX = 0.5 * viewportDiffX * cam.getWidth();
        viewportScaleY = 0.5 * viewportDiffY * cam.getHeight();
        
        // The copy is transposed before the corners are transformed by it.
        this.transformMatrix.set(m.toArray(modelViewProjectionArray));
        this.transformMatrix.transpose();
        this.cameraWidth = cam.getWidth();
        this.cameraHeight = cam.getHeight();
        
        final SizeCalculatorThread[] threads = getCalculatorThreads();
        // With a single thread, the work runs on the calling thread, and the started thread is
        // never given work.
        if (threads.length < 2) {
            threads[0].startIndex = 0;
            threads[0].endIndex = this._currentListSize;
            threads[0].computeContributions();
        } else {
            // Each thread gets an equal slice, and the last thread also takes the remainder. For
            // 10 entries and 4 threads, the batch is 2 and the ranges are 0-2, 2-4, 4-6 and 6-10.
            final int batch = this._currentListSize / threads.length;
            for (int i = 0; i < threads.length; ++i) {
                synchronized (threads[i]) {
                    threads[i].startIndex = i * batch;
                    threads[i].endIndex =
                        i == threads.length - 1 ? this._currentListSize
                            : (i + 1) * batch;
                    // The range and flag are set under the thread's monitor before notify, so the
                    // waiting thread sees them when it wakes.
                    threads[i].workPending = true;
                    threads[i].notify();
                }
            }

            // Each thread gets up to 300 ms. If it has not finished, sorting goes ahead with
            // whatever contributions are stored at that moment.
            for (int i = 0; i < threads.length; ++i) {
                try {
                    synchronized (threads[i]) {
                    	// Checking the flag first avoids waiting when the thread has already
                    	// finished and its notify has already happened.
                    	if (threads[i].workPending) {
	                        // Wait maximum 0.3 seconds for each thread to finish
	                        threads[i].wait(300);
                    	}
                    }
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Computes the on-screen contribution of the nodes in a range of the current list.
     */
    private final class SizeCalculatorThread extends Thread
    {
        /**
         * Scratch corners reused on every call. Each thread has its own set, so threads never
         * share them.
         */
        private final Vector4d[] corners = {  new Vector4d(), new Vector4d(), new Vector4d(), new Vector4d(),
                new Vector4d(), new Vector4d(), new Vector4d(), new Vector4d() };

        /**
         * The half-open range of queue indices this thread processes.
         */
        private int startIndex;
        private int endIndex;
        /**
         * A handshake flag. The caller sets it to hand over work, and the thread clears it when
         * done, guarded by the thread's monitor.
         */
        boolean workPending = false;

        private SizeCalculatorThread(final int id, final String threadName)
        {
            super("Size on Screen Calculator " + threadName + " " + Integer.toString(id));
        }

        /**
         * Loops forever: it waits for work, computes its range, then clears the flag and notifies
         * the caller waiting in updateViewportScale.
         */
        @Override
        public void run()
        {
            for (;;) {
                try {
                    synchronized (this) {
                        while (!workPending) {
                            wait();
                        }
                    }
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
                computeContributions();
                synchronized (this) {
                    workPending = false;
                    notify();
                }
            }
        }
        
        /**
         * The contribution is the screen area squared divided by the vertex count. An area of 100
         * with 50 vertices gives 10000 / 50 = 200.
         */
        private void computeContributions()
        {
            for (int i = startIndex; i < endIndex; ++i) {
                if (ScreenSizeRenderBucket.this._currentList[i] instanceof CullableNode node) {
                    Spatial spatial = (Spatial) node;
                    double sizeOnScreen = computeScreenArea(spatial);
                    double contribution = sizeOnScreen * sizeOnScreen / node.getMeshData().getVertexCount();
                    node.setContribution(contribution);
                }
            }
        }

        /**
         * The world bound must be a BoundingBox. All eight corners are projected, and the area of
         * their 2D bounding rectangle is measured in pixels.
         */
        private double computeScreenArea(final Spatial s)
        {
            final BoundingBox box = (BoundingBox) s.getWorldBound();

            final ReadOnlyVector3 c = box.getCenter();
            final double xe = box.getXExtent();
            final double ye = box.getYExtent();
            final double ze = box.getZExtent();

            corners[0].set(c.getX() + xe, c.getY() + ye, c.getZ() + ze, 1.0);
            corners[1].set(c.getX() + xe, c.getY() + ye, c.getZ() - ze, 1.0);
            corners[2].set(c.getX() + xe, c.getY() - ye, c.getZ() + ze, 1.0);
            corners[3].set(c.getX() + xe, c.getY() - ye, c.getZ() - ze, 1.0);

            corners[4].set(c.getX() - xe, c.getY() + ye, c.getZ() + ze, 1.0);
            corners[5].set(c.getX() - xe, c.getY() + ye, c.getZ() - ze, 1.0);
            corners[6].set(c.getX() - xe, c.getY() - ye, c.getZ() + ze, 1.0);
            corners[7].set(c.getX() - xe, c.getY() - ye, c.getZ() - ze, 1.0);

            for (int i = 0; i < corners.length; ++i) {
                ScreenSizeRenderBucket.this.transformMatrix.transform(corners[i]);

                // Perspective divide
                corners[i].scale(1.0 / corners[i].w);
            }

            double minX, maxX, minY, maxY;

            minX = corners[0].x;
            maxX = minX;
            minY = corners[0].y;
            maxY = minY;

            double testX;
            double testY;
            for (int i = 1; i < corners.length; ++i) {
                testX = corners[i].x;
                if (testX < minX) {
                    minX = testX;
                } else if (testX > maxX) {
                    maxX = testX;
                }
                testY = corners[i].y;
                if (testY < minY) {
                    minY = testY;
                } else if (testY > maxY) {
                    maxY = testY;
                }
            }

            // Shifting by 1 moves the range -1..1 to 0..2, and the following multiplication by
            // half the viewport size gives pixels.
            minX += 1.0;
            maxX += 1.0;
            minY += 1.0;
            maxY += 1.0;

            minX *= ScreenSizeRenderBucket.this.viewportScaleX;
            maxX *= ScreenSizeRenderBucket.this.viewportScaleX;
            minY *= ScreenSizeRenderBucket.this.viewportScaleY;
            maxY *= ScreenSizeRenderBucket.this.viewportScaleY;

            // Clamps the rectangle to the camera image, so the part of a box outside the screen
            // adds no area.
            if (minX < 0) {
                minX = 0;
            }
            if (minY < 0) {
                minY = 0;
            }
            if (maxX > ScreenSizeRenderBucket.this.cameraWidth) {
                maxX = ScreenSizeRenderBucket.this.cameraWidth;
            }
            if (maxY > ScreenSizeRenderBucket.this.cameraHeight) {
                maxY = ScreenSizeRenderBucket.this.cameraHeight;
            }

            final double width = maxX - minX;
            final double height = maxY - minY;

            // Not normalized to the screen size
            final double areaOnScreen = width * height;

            return areaOnScreen;

        }

        @Override
        public String toString()
        {
            return this.getName() + " start = " + this.startIndex + " end = "
                + this.endIndex;
        }
    }

    /**
     * Lets the next sort and render run when in worker mode.
     */
    void markDirty()
    {
        sortPending = true;
    }
}
