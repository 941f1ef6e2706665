package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.bounding.BoundingBox;
import com.ardor3d.bounding.BoundingSphere;
import com.ardor3d.framework.Scene;
import com.ardor3d.image.Image;
import com.ardor3d.image.Texture;
import com.ardor3d.light.DirectionalLight;
import com.ardor3d.light.PointLight;
import com.ardor3d.math.ColorRGBA;
import com.ardor3d.math.Ray3;
import com.ardor3d.math.Vector3;
import com.ardor3d.math.type.ReadOnlyVector3;
import com.ardor3d.renderer.ContextManager;
import com.ardor3d.renderer.RenderContext;
import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.state.BlendState;
import com.ardor3d.renderer.state.ClipState;
import com.ardor3d.renderer.state.CullState;
import com.ardor3d.renderer.state.GLSLShaderObjectsState;
import com.ardor3d.renderer.state.LightState;
import com.ardor3d.renderer.state.RenderState;
import com.ardor3d.renderer.state.ShadingState;
import com.ardor3d.renderer.state.TextureState;
import com.ardor3d.renderer.state.WireframeState;
import com.ardor3d.renderer.state.ZBufferState;
import com.ardor3d.scenegraph.FloatBufferData;
import com.ardor3d.scenegraph.Line;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.scenegraph.MeshData;
import com.ardor3d.scenegraph.Node;
import com.ardor3d.scenegraph.Point;
import com.ardor3d.scenegraph.Spatial;
import com.ardor3d.scenegraph.event.DirtyType;
import com.ardor3d.scenegraph.hint.CullHint;
import com.ardor3d.scenegraph.hint.DataMode;
import com.ardor3d.scenegraph.hint.LightCombineMode;
import com.ardor3d.scenegraph.hint.PickingHint;
import com.ardor3d.scenegraph.hint.SceneHints;
import com.ardor3d.util.ContextGarbageCollector;
import com.ardor3d.util.GameTaskQueue;
import com.ardor3d.util.GameTaskQueueManager;
import com.ardor3d.util.TextureManager;
import com.ardor3d.util.geom.BufferUtils;
import com.ardor3d.util.geom.MeshCombiner;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin.LightMode;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin.PolygonMode;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Measurement;
import com.renlerex.saf.plugins.java3dplugin.nodes.DrawingNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelTree;
import com.renlerex.saf.plugins.java3dplugin.nodes.PointCloudNode;
import com.renlerex.saf.plugins.java3dplugin.ui.NavigationMap;
import com.renlerex.saf.plugins.pdfplugin.DrawingAlignmentData;
import com.renlerex.saf.plugins.visualizationplugin.entities.BrepEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PointArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;
import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ardoe3d rendering engine integration implementation for scene model.
 */
@ExtensionInterface
public class Ardor3dSceneModel extends SceneModel implements Scene
{
	private static final DataMode stateDataMode = DataMode.Arrays;
	private static final Logger logger = LoggerFactory.getLogger(Ardor3dSceneModel.class);

	// This pointer of the visualization root
	private final Node rootNode;
	private final Node rootTransformNode;
	private final Node sceneNode;
	private final Node visualizationNode;
	private final PointLight pointLight;
	private final DirectionalLight directionalLight;
	private final CullState backFaceCullState;
	@SuppressWarnings("unused")
	private final CullState backCullState; // Disabled for now
	private final LightState lightState;
	private final ShadingState shadingState;
	private final WireframeState wireframeState;
	private final BackgroundQuad backgroundGradient;
	private final BlendState transparencyBlendState;
	private final ClipState clipState; // ModelClipper clipstate
	private final ClipState disabledClipState; // For overriding parent's clip state
	private final ZBufferState zBufferState = new ZBufferState();
	private final ZBufferState noWriteZBufferState = new ZBufferState();
	private final ZBufferState alwaysPassZBufferState = new ZBufferState();
	private final RenderingSettings settings;
	private final boolean optimizeRenderingSpeed;
	private boolean renderEnabled = Java3dPlugin.RENDER;
	private GLSLShaderObjectsState shaderState = null;
	private final Vector<RenderingListener> renderingListeners = new Vector<>();
	private final FootprintNode footprintNode;
	private final ModelClipNode modelClipNode;
	private final NavigationMap navigationMap;
	private final ModelTreeNode modelTree;
	private final DrawingNode drawingNode;
	private final PointCloudNode pointCloudNode;
	private final Map<Object, Boolean> temporaryVisibility = new ConcurrentHashMap<>();
	private RenderContext lastRenderContext = null;
	private int lastProgramId = -1;

	/**
	 * Consturcts an instance of Ardor3DSceneModel. The object will manage all visible attributes in
	 * Ardor3D and render them. The Scenemodel actually holds pointer to a single root node in
	 * Ardor3d and children of it to child nodes.
	 *
	 * @param settings The visualization settings object for Java3D.
	 */
	@SuppressFBWarnings("EI_EXPOSE_REP2")
	public Ardor3dSceneModel(final RenderingSettings settings)
	{
		this(settings, new Ardor3dFootprintNode(), new Ardor3dModelClipNode(),
				new Ardor3dDrawingNode());
	}

	/**
	 * Consturcts an instance of Ardor3DSceneModel. The object will manage all visible attributes in
	 * Ardor3D and render them. The Scenemodel actually holds pointer to a single root node in
	 * Ardor3d and children of it to child nodes.
	 *
	 * @param settings The visualization settings object for Java3D.
	 * @param footprintNode
	 * @param modelClipNode
	 */
	@SuppressFBWarnings("EI_EXPOSE_REP2")
	public Ardor3dSceneModel(final RenderingSettings settings, final FootprintNode footprintNode,
							 final ModelClipNode modelClipNode, final DrawingNode drawingNode)
	{
		this.settings = settings;
		this.optimizeRenderingSpeed = settings.isOptimizeRenderingSpeedEnabled();
		this.footprintNode = footprintNode;
		this.modelClipNode = modelClipNode;
		this.navigationMap = new NavigationMap();
		this.modelTree = new ModelTreeNode();
		this.drawingNode = drawingNode;
		if (this.footprintNode != null && this.modelClipNode != null)
		{
			this.modelClipNode.addModelClipNodeListener(this.footprintNode);
		}
		// Without a model clip node, a fresh clip state is used, so the scene shares no clipping
		// with a GUI.
		this.clipState = (this.modelClipNode != null) ? this.modelClipNode.getClipState()
				: new ClipState();
		this.disabledClipState = new ClipState();
		this.disabledClipState.setEnabled(false);

		// Transparent shapes use the no-write state: they are depth-tested but do not hide what is
		// drawn after them. The always-pass state also disables the test.
		this.noWriteZBufferState.setWritable(false);
		this.alwaysPassZBufferState.setWritable(false);
		this.alwaysPassZBufferState.setFunction(ZBufferState.TestFunction.Always);

		// Transparency
		this.transparencyBlendState = new BlendState();
		this.transparencyBlendState.setBlendEnabled(true);
		this.transparencyBlendState.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
		this.transparencyBlendState
				.setDestinationFunction(BlendState.DestinationFunction.OneMinusSourceAlpha);
		// The alpha test with reference 0 and GreaterThan discards fully transparent fragments.
		this.transparencyBlendState.setTestEnabled(true);
		this.transparencyBlendState.setReference(0.0f);
		this.transparencyBlendState.setTestFunction(BlendState.TestFunction.GreaterThan);

		// Back-face and front-face culling
		this.backFaceCullState = new CullState();
		this.backFaceCullState
				.setCullFace(settings.isBackFaceCullingEnabled() ? CullState.Face.Back : CullState.Face.None);
		this.backCullState = new CullState();
		this.backCullState.setCullFace(CullState.Face.Back);

		// Polygon mode
		final PolygonMode polygonMode = settings.getPolygonMode();
		this.wireframeState = new WireframeState();
		this.wireframeState.setEnabled((polygonMode == PolygonMode.Wireframe));
		this.shadingState = new ShadingState();
		this.shadingState
				.setShadingMode(((polygonMode == PolygonMode.Flat) ? ShadingState.ShadingMode.Flat
						: ShadingState.ShadingMode.Smooth));

		this.rootNode = new Node("RootNode");
		this.rootTransformNode = new Node("RootTransformNode");
		this.sceneNode = new Node("SceneNode");
		this.visualizationNode = new Node("VisualizationNode");
		this.backgroundGradient = new BackgroundQuad();

		// The root node must have a ZBufferState defined to make sure objects are rendered
		// in the correct order
		this.rootNode.setRenderState(this.zBufferState);
		this.rootNode.getSceneHints().setCullHint(CullHint.Never);

		// POINT LIGHT and DIRECTIONAL LIGHT
		final float intens = settings.getLightIntensity() / 100f;
		final ColorRGBA diffuse = new ColorRGBA(intens, intens, intens, 1.0f);
		final ColorRGBA ambient = new ColorRGBA(0.5f * intens, 0.5f * intens, 0.5f * intens, 1.0f);

		// Point light
		this.pointLight = new PointLight();
		final LightMode lightMode = settings.getLightMode();
		this.pointLight.setEnabled(lightMode == LightMode.PointLight);
		this.pointLight.setDiffuse(diffuse);
		this.pointLight.setAmbient(ambient);
		this.pointLight.setSpecular(ColorRGBA.BLACK_NO_ALPHA);
		this.pointLight.setAttenuate(false);

		// Directional light
		this.directionalLight = new DirectionalLight();
		this.directionalLight.setEnabled(lightMode == LightMode.DirectionalLight);
		this.directionalLight.setDiffuse(diffuse);
		this.directionalLight.setAmbient(ambient);
		this.directionalLight.setSpecular(ColorRGBA.BLACK_NO_ALPHA);
		this.directionalLight.setAttenuate(false);

		// LIGHT STATE
		this.lightState = new LightState();
		this.lightState.attach(this.pointLight);
		this.lightState.attach(this.directionalLight);
		this.rootNode.setRenderState(this.lightState);

		// SCENE NODE STATES
		this.sceneNode.setRenderState(this.clipState);
		this.sceneNode.setRenderState(this.backFaceCullState);
		this.sceneNode.setRenderState(this.wireframeState);
		this.sceneNode.setRenderState(this.shadingState);

		// ATTACH ROOT PARTS
		// Attach the singleton model tree node
		this.sceneNode.attachChild((ModelTreeNode) getModelTree());
		// Point cloud nodes
		if (Proxies.isHeadless() || !LicenseRequirement.MODEL_POINT_CLOUD_OPEN.isSatisfied())
		{
			this.pointCloudNode = PointCloudNode.EMPTY;
		}
		else
		{
			this.pointCloudNode = new Ardor3dPointCloudNode();
			this.sceneNode.attachChild(((Ardor3dPointCloudNode)this.pointCloudNode).getRootNode());
		}

		// Attach scene nodes below root transform node
		this.rootNode.attachChild(this.backgroundGradient); // Background gradient to root node
		if (modelClipNode != null)
		{
			this.rootNode.attachChild((Node)getModelClipNode().getNode()); // Model clip GUI to
			// root node
		}
		this.rootNode.attachChild(this.rootTransformNode);
		this.rootTransformNode.setRenderState(this.clipState); // Model clip to transform node

		if (this.footprintNode != null)
		{
			if (this.footprintNode instanceof Ardor3dFootprintNode)
			{
				((Ardor3dFootprintNode)this.footprintNode).setClipState(this.clipState);
			}
			// Footprint node top root transform node
			final Node footprintRootNode = this.footprintNode.getNode();
			// The footprint gets its own reference to the shared z-buffer state.
			footprintRootNode.setRenderState(this.zBufferState);
			this.rootTransformNode.attachChild(footprintRootNode);
		}
		if (drawingNode != null)
		{
			if (this.drawingNode instanceof Ardor3dDrawingNode)
			{
				((Ardor3dDrawingNode)this.drawingNode).setClipState(this.clipState);
			}
			this.rootTransformNode.attachChild(this.drawingNode.getNode());
		}

		this.rootTransformNode.attachChild(this.visualizationNode);
		this.rootTransformNode.attachChild(this.sceneNode);

		// Add measurement listener to update dimension tool.
		addMeasurementListener(new DimensionMeasurementListener(this));
	}

	/**
	 * @param renderEnabled Set to false if you don't want to render, eventhough asking for it.
	 */
	public void setRender(boolean renderEnabled)
	{
		this.renderEnabled = renderEnabled;
	}

	/**
	 * Get the {@link FootprintNode}.
	 *
	 * @return the footprintNode
	 */
	@Override
	public FootprintNode getFootPrintNode()
	{
		return this.footprintNode;
	}

	/**
	 * Get the {@link ModelClipNode}.
	 *
	 * @return The modelClipNode
	 */
	@Override
	public ModelClipNode getModelClipNode()
	{
		return this.modelClipNode;
	}

	/**
	 * Get the {@link ModelTree}.
	 *
	 * @return The modelTree
	 */
	@Override
	public ModelTree getModelTree()
	{
		return this.modelTree;
	}

	/**
	 * Get the {@link NavigationMap}.
	 *
	 * @return const reference to navigationMap
	 */
	@Override
	public NavigationMap getNavigationMap()
	{
		return this.navigationMap;
	}

	/**
	 * Get the {@link DrawingNode}.
	 *
	 * @return const reference to drawingNode
	 */
	@Override
	public DrawingNode getDrawingNode()
	{
		return this.drawingNode;
	}

	@Override
	public PointCloudNode getPointCloudNode()
	{
		return this.pointCloudNode;
	}

	@Override
	public void buildModelTree(final ProgressMonitorProxy monitor)
	{
		super.buildModelTree(monitor);

		// Update the model center transformation
		Ardor3dUtils.applyTransform(this.rootTransformNode, this.globalToScene);
		this.rootNode.updateGeometricState(0.0);
		this.rootNode.updateWorldBound(true);

		// With rendering disabled the tree is built and bounded, but render states are not
		// refreshed and nothing is drawn.
		if (this.renderEnabled)
		{
			this.modelTree.updateRenderState();
			renderOnce();
		}
	}

	/**
	 * Get the root node. Provides the editor access to the scene graph to modify it
	 *
	 * @return the root <code>ArdorGroup</code> node
	 */
	public Node getRoot()
	{
		return this.rootNode;
	}

	@Override
	public void cameraMoved(final BasicCamera camera)
	{
		final Vector3d directionVector = new Vector3d();
		final Point3d position = new Point3d();
		camera.getDirection(directionVector);
		camera.getPosition(position);
		// The point light needs the camera position in scene coordinates. The directional light
		// uses the camera direction as given, so it always shines along the view.
		getGlobalToScene().transform(position);

		// Point light camera position update
		this.pointLight.setLocation(position.x, position.y, position.z);

		// Directional light direction (from the camera, not from the light position)
		this.directionalLight.setDirection(directionVector.x, directionVector.y,
				directionVector.z);

		// Send position and light info to shader.
		if (this.shaderState != null)
		{
			// The same Point3d is reused: the shader gets the view-space position, overwriting the
			// scene-space value used above.
			camera.getViewSpacePosition(position);
			this.shaderState.setUniform("is_point_light", isPointLightActive(camera));
			this.shaderState.setUniform("light_position",
					new Vector3(position.x, position.y, position.z));
			this.shaderState.setNeedsRefresh(true);
		}

		renderOnce();
	}

	@Override
	public void setLightIntensity(final float lightIntensity)
	{
		// The light colours are clamped, but the shader receives the unclamped intensity. For
		// example, 1.5 gives diffuse 1.0, ambient 0.75, and shader 1.5.
		final ColorRGBA diffuse = new ColorRGBA(lightIntensity, lightIntensity, lightIntensity, 1.0f);
		diffuse.clampLocal();
		final ColorRGBA ambient = new ColorRGBA(0.5f * lightIntensity, 0.5f * lightIntensity,
												0.5f * lightIntensity, 1.0f);
		ambient.clampLocal();
		this.directionalLight.setDiffuse(diffuse);
		this.directionalLight.setAmbient(ambient);
		this.pointLight.setDiffuse(diffuse);
		this.pointLight.setAmbient(ambient);

		// Send light intensity to shader.
		if (this.shaderState != null)
		{
			this.shaderState.setUniform("light_intensity", lightIntensity);
		}
		renderOnce();
	}

	@Override
	public void setDirectionalLight(final LightMode lightMode)
	{
		// Any mode other than PointLight enables the directional light.
		final boolean isPointLight = (lightMode == LightMode.PointLight);
		this.pointLight.setEnabled(isPointLight);
		this.directionalLight.setEnabled(!isPointLight);
		if (this.shaderState != null)
		{
			this.shaderState.setUniform("is_point_light", isPointLight);
		}
		renderOnce();
	}

	@Override
	public void setBackgroundGradient(final Color topColor, final Color bottomColor)
	{
		this.backgroundGradient.setGradient(topColor, bottomColor);
	}

	/**
	 * Render the scene graph using the given renderer.
	 *
	 * @param renderer The renderer to be used in the visualization.
	 * @return true if successful, false otherwise.
	 */
	@Override
	public boolean renderUnto(final Renderer renderer)
	{
		final RenderContext currentContext = ContextManager.getCurrentContext();
		final GameTaskQueue rendererQueue = GameTaskQueueManager.getManager(currentContext)
				.getQueue(GameTaskQueue.RENDER);
		// Queued render tasks for the current context run before cleanup and drawing, so work
		// posted from other threads is applied in this frame.
		rendererQueue.execute(renderer);

		try
		{
			// A cleanup failure is logged at debug level and swallowed so that the frame is still
			// drawn.
			ContextGarbageCollector.doRuntimeCleanup(renderer);
		}
		catch (Throwable e)
		{
			logger.debug("{}", e.getMessage(), e);
		}

		// Get the shader object.
		if (this.optimizeRenderingSpeed && this.shaderState == null)
		{
			attachComponentShaders(currentContext);
		}

		// Check if the rendering context or program id has been modified. If so, the shader state
		// is reset so that it does not use a program id of another context.
		if (this.shaderState != null)
		{
			// A context is only seen as changed once a previous one has been recorded. A program
			// id of -1 means nothing has been recorded yet, so the first frame after a reset never
			// counts as a program change.
			final boolean contextIsChanged = this.lastRenderContext != null
					&& this.lastRenderContext != currentContext;
			final boolean programIsChanged = this.lastProgramId != -1
					&& this.lastProgramId != this.shaderState._programID;
			if (contextIsChanged || programIsChanged)
			{
				// After a reset the recorded id is cleared instead of updated. The next frame then
				// records the new program id rather than comparing against the stale one.
				resetSceneNodes();
				this.lastProgramId = -1;
			}
			else
			{
				// The id is recorded only when nothing changed, so a later mismatch means another
				// context or a relinked program has replaced it.
				this.lastProgramId = this.shaderState._programID;
			}
		}
		this.lastRenderContext = currentContext;

		try
		{
			renderer.draw(this.rootNode);
		}
		catch (final IllegalStateException e)
		{
			// A draw failure is rethrown only when optimisation is off. Otherwise it is logged,
			// the setting is switched off, and this call still returns true.
			if (!this.settings.isOptimizeRenderingSpeedEnabled())
			{
				throw e;
			}
			logger.error("Turned Optimize Rendering Speed OFF", e);
			this.settings.setOptimizeRenderingSpeedEnabled(false);
		}

		try
		{
			for (final RenderingListener listener : this.renderingListeners)
			{
				listener.render(renderer, this.rootNode);
			}
		}
		catch (final Exception e)
		{
			// One failing listener drops every registered listener, not just itself. They must be
			// added again to resume instrumentation.
			e.printStackTrace();
			// Clear all listeners in case of exception.
			this.renderingListeners.clear();
		}
		// This is true on every path that returns, including a failed draw.
		return true;
	}

	/**
	 * Register feature for instrumenting more code when rendering.
	 *
	 * @param listener
	 */
	public void addRenderingListener(RenderingListener listener)
	{
		this.renderingListeners.add(listener);
	}

	private void attachComponentShaders(final RenderContext context)
	{
		if (context != null)
		{
			this.shaderState = Ardor3dUtils.loadComponentShadersFromContext(context);

			if (this.shaderState != null)
			{
				// Get the light intensity from visualisation settings and send to shaderState object.
				final float lightIntensity = this.settings.getLightIntensity() / 100f;
				final boolean isPointLight = (this.settings
											  .getLightMode() == LightMode.PointLight);
				this.shaderState.setUniform("is_point_light", isPointLight);
				this.shaderState.setUniform("light_intensity", lightIntensity);
				this.sceneNode.setRenderState(this.shaderState);
				this.sceneNode.updateWorldRenderStates(true);
			}
		}
	}

	private boolean isPointLightActive(final BasicCamera camera)
	{
		// Point light is not used in orthogonal view mode.
		return (this.settings.getLightMode() == LightMode.PointLight
				&& !camera.isOrthogonalMode());
	}

	/**
	 * Refreshes light objects of the component shaders and
	 * marks the scene nodes to be refreshed by the renderer.
	 *
	 * @param contextIsChanged - true if the OpenGlContext is changed
	 */
	public void refreshComponentShaderState(boolean contextIsChanged)
	{
		// A refresh happens only when the context has changed; false is a no-op.
		if (contextIsChanged)
		{
			// Force a refresh of the shader state.
			resetSceneNodes();
		}
	}

	/**
	 * Refreshes light objects of the component shaders and
	 * marks the scene nodes to be refreshed by the renderer.
	 */
	private void resetSceneNodes()
	{
		BasicCamera camera = getCamera();
		// Without a shader state or a camera, nothing is reset.
		if (this.shaderState != null && camera != null)
		{
			final float lightIntensity = this.settings.getLightIntensity() / 100f;
			final Point3d position = new Point3d();
			camera.getViewSpacePosition(position);

			// Update the shaderstate and mark it to be refreshed using shaderState object.
			this.shaderState.setUniform("is_point_light", isPointLightActive(camera));
			this.shaderState.setUniform("light_intensity", lightIntensity);
			this.shaderState.setUniform("light_position",
					new Vector3(position.x, position.y, position.z));
			this.shaderState._needSendShader = true;
			// Clearing the program id and flagging the shader for resend forces a new program
			// object to be built. The uniforms set above only reach the GPU through that new
			// program.
			this.shaderState._programID = -1; // Dirty uniforms only included in new program object
			this.shaderState.setNeedsRefresh(true);
		}
	}

	/**
	 * Runs a hierarchical pick test on the scene using a picking ray
	 *
	 * @param pickRay The ray to be used for intersection checks.
	 * @return PickResults Container that holds information on mesh intersections.
	 */
	@Override
	public com.ardor3d.intersection.PickResults doPick(Ray3 pickRay)
	{
		return null;
	}

	/**
	 * Clears all current temporary visualization shapes from the the scene model.
	 */
	@Override
	public void clearTemporaryVisualization()
	{
		// Find the dimensioning overlays and detach them.
		removeAllOverlays();
		// Detach the geometry from scene root.
		this.visualizationNode.detachAllChildren();
		this.temporaryVisibility.clear();
		fireMeasurementsRemoved();
		renderOnce();
	}

	private Mesh createLineMesh(final LineArrayEntity bean)
	{
		final Point3d[] points = bean.getPoints();
		if (points == null || points.length == 0)
		{
			return null; // No points, no mesh.
		}

		// The emptiness check is on getPoints, while the mesh is built from getLocalPoints.
		// Coordinates are narrowed to float, and placement comes from the transform applied at the
		// end.
		final Point3d[] approximatedPoints = bean.getLocalPoints();
		final FloatBuffer pointBuffer = BufferUtils.createVector3Buffer(approximatedPoints.length);
		for (final Point3d point : approximatedPoints)
		{
			pointBuffer.put((float)point.x).put((float)point.y).put((float)point.z);
		}
		final Line lineMesh = new Line();
		final SceneHints sceneHints = lineMesh.getSceneHints();
		sceneHints.setDataMode(Ardor3dSceneModel.stateDataMode);
		sceneHints.setCastsShadows(false);
		lineMesh.getMeshData().setVertexBuffer(pointBuffer);
		lineMesh.setLineWidth(bean.getLineThickness());
		lineMesh.setAntialiased(this.settings.isLineAntiAliasingEnabled());
		if (bean.getPatternType() != 0)
		{
		}
		// Types 1 to 3 select fixed masks. Type 4 takes the entity's mask cut to 16 bits by the
		// short cast. Any other value, including 0, gets the all-ones mask.
		switch (bean.getPatternType())
		{
			case 1:
				lineMesh.setStipplePattern((short)0xFF00);
				break;
			case 2:
				lineMesh.setStipplePattern((short)0x8080);
				break;
			case 3:
				lineMesh.setStipplePattern((short)0xFE10);
				break;
			case 4:
				lineMesh.setStipplePattern((short)bean.getPatternMask());
				break;
			default:
				lineMesh.setStipplePattern((short)0xFFFF);
		}
		Ardor3dUtils.applyTransform(lineMesh, bean.getTransformWithOffset());
		return lineMesh;
	}

	private Mesh createPointMesh(final PointArrayEntity bean)
	{
		if (bean.getPoints().length == 0)
		{
			return null; // No points, no mesh.
		}
		final Point3d[] approximatedPoints = bean.getLocalPoints();
		final FloatBuffer pointBuffer = BufferUtils.createVector3Buffer(approximatedPoints.length);
		for (final Point3d p : approximatedPoints)
		{
			pointBuffer.put((float)p.x).put((float)p.y).put((float)p.z);
		}

		final Point pointMesh = new Point();
		final SceneHints sceneHints = pointMesh.getSceneHints();
		sceneHints.setDataMode(Ardor3dSceneModel.stateDataMode);
		sceneHints.setCastsShadows(false);
		pointMesh.getMeshData().setVertexBuffer(pointBuffer);
		pointMesh.setPointSize(bean.getLineThickness());
		pointMesh.setAntialiased(true);
		Ardor3dUtils.applyTransform(pointMesh, bean.getTransformWithOffset());
		return pointMesh;
	}

	private Mesh createPolygonMesh(final PolygonEntity bean)
	{
		if (bean.getProfiles().length == 0)
		{
			return null; // No polygons, no mesh.
		}

		final ArrayList<Mesh> meshesToCombine = new ArrayList<>();
		final Point3d[][] approximateProfiles = bean.getLocalProfiles();
		// Holes are indexed in step with the profiles. A null hole array means no profile has
		// holes.
		final ArrayList<Point3d[]>[] approximateHoles = bean.getLocalHoleLists();
		for (int p = 0; p < approximateProfiles.length; p++)
		{
			final ArrayList<Point3d[]> hole = (approximateHoles != null) ? approximateHoles[p] : null;
			final GeometryArray polygon = GeometryFactory
					.createPolygon(approximateProfiles[p], hole, null);
			final Mesh ardorMesh = new Mesh();
			Ardor3dUtils.fillMeshData(ardorMesh, polygon);
			meshesToCombine.add(ardorMesh);
		}
		// A single profile is used as-is; several are merged into one mesh.
		final Mesh polygonMesh = (meshesToCombine.size() > 1) ? MeshCombiner.combine(meshesToCombine)
				: meshesToCombine.get(0);
		final SceneHints sceneHints = polygonMesh.getSceneHints();
		sceneHints.setDataMode(Ardor3dSceneModel.stateDataMode);
		sceneHints.setCastsShadows(false);
		// Only a single four-corner profile with a snapshot gets a texture. All other polygons
		// follow the shared wireframe state.
		if (bean.getSnapshot() != null && approximateProfiles.length == 1
			&& approximateProfiles[0].length == 4)
		{
			// If we have one plane polygon with exactly 4 corners and an image,
			// set the texture coords.
			FloatBuffer textureBuffer = polygonMesh.getMeshData().getTextureBuffer(0);
			if (textureBuffer == null)
			{
				textureBuffer = BufferUtils.createVector2Buffer(6);
				polygonMesh.getMeshData().setTextureCoords(
						new FloatBufferData(textureBuffer, 2), 0);
			}
			// Six (u,v) pairs, 12 floats, are written from position 0. An existing texture buffer
			// that is shorter would throw BufferOverflowException.
			textureBuffer.clear();
			textureBuffer.put(0.0f).put(1.0f);
			textureBuffer.put(0.0f).put(0.0f);
			textureBuffer.put(1.0f).put(0.0f);
			textureBuffer.put(0.0f).put(1.0f);
			textureBuffer.put(1.0f).put(0.0f);
			textureBuffer.put(1.0f).put(1.0f);
			final Image image = Ardor3dUtils.toImage(bean.getSnapshot().getImage());
			final Texture texture = TextureManager.loadFromImage(image,
					Texture.MinificationFilter.Trilinear);
			final TextureState textureState = new TextureState();
			textureState.setTexture(texture);
			textureState.setEnabled(true);

			final BlendState blendState = new BlendState();
			blendState.setBlendEnabled(true);
			blendState.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
			blendState.setDestinationFunction(BlendState.DestinationFunction.OneMinusSourceAlpha);
			blendState.setTestEnabled(true);
			blendState.setReference(0f);
			blendState.setTestFunction(BlendState.TestFunction.GreaterThan);

			polygonMesh.setRenderState(blendState);
			polygonMesh.setRenderState(textureState);
		}
		else
		{
			polygonMesh.setRenderState(this.wireframeState);
		}
		Ardor3dUtils.applyTransform(polygonMesh, bean.getTransformWithOffset());

		return polygonMesh;
	}

	private Mesh createBrepMesh(final BrepEntity bean)
	{
		final Mesh mesh = new Mesh();
		final SceneHints hints = mesh.getSceneHints();
		hints.setDataMode(Ardor3dSceneModel.stateDataMode);
		hints.setCastsShadows(false);

		final int iBrepPrec = bean.getVertexCount();
		// Both buffers hold vertexCount × 3 floats. More vertex or normal data than that overflows
		// the buffer.
		final FloatBuffer pointBuffer = BufferUtils.createVector3Buffer(iBrepPrec);
		FloatBuffer normalBuffer = BufferUtils.createVector3Buffer(iBrepPrec);

		pointBuffer.put(bean.getLocalVertices());
		normalBuffer.put(bean.getNormals());

		final MeshData md = mesh.getMeshData();
		md.setVertexBuffer(pointBuffer);
		md.setNormalBuffer(normalBuffer);

		Ardor3dUtils.applyTransform(mesh, bean.getTransformWithOffset());

		mesh.setRenderState(this.wireframeState);

		return mesh;
	}

	private static boolean isDimensionEntity(final VisualizationEntity entity)
	{
		// Any String user data beginning with "Dimension" marks a dimension entity.
		return entity.getUserData() instanceof String stringUserData
			   && stringUserData.startsWith("Dimension");
	}

	private boolean shouldSkipZBufferTest(final VisualizationEntity entity)
	{
		// Dimensions skip the depth test only while measurements are set to show in front of
		// components.
		return entity.isNoZBufferTest()
			   || ((isDimensionEntity(entity) && this.settings
				    .isDisplayMeasurementsInFrontOfComponents()));
	}

	/**
	 * Adds a temporary visualization shape into the scene.
	 *
	 * @param bean An entity bean for which a 3D visualization shape will be added into the scene.
	 */
	@Override
	public void addTemporaryVisualization(final VisualizationEntity bean)
	{
		Spatial spatial = null;
		Measurement measurement = null;

		if (bean instanceof LineArrayEntity lineArrayEntity)
		{
			spatial = createLineMesh(lineArrayEntity);
		}
		else if (bean instanceof PointArrayEntity pointArrayEntity)
		{
			spatial = createPointMesh(pointArrayEntity);
		}
		else if (bean instanceof PolygonEntity polygonEntity)
		{
			spatial = createPolygonMesh(polygonEntity);
		}
		else if (bean instanceof TextEntity entity)
		{
			// Text that is empty after trimming creates nothing, and no measurement is fired.
			if (!entity.getText().trim().isEmpty())
			{
				final TextNode textNode = new TextNode(entity);
				spatial = textNode;

				// Create corresponding overlay node to GPS dimension node
				final Optional<Measurement> measurementOptional = Measurement.create(entity);
				if (measurementOptional.isPresent())
				{
					measurement = measurementOptional.get();
					addOverlay(measurement.getTextOverlay(), measurement.getKey());
					// A text node that became a measurement is never drawn itself; the overlay
					// shows it instead.
					textNode.getSceneHints().setCullHint(CullHint.Always);
				}
			}
		}
		else if (bean instanceof BrepEntity brepEntity)
		{
			spatial = createBrepMesh(brepEntity);
		}

		// Line, point and polygon builders return null for empty input. Then nothing is attached
		// and no render happens.
		if (spatial != null)
		{
			// Entities that ignore clipping override the inherited clip state and are never
			// frustum-culled.
			if (!bean.useClipping())
			{
				spatial.getSceneHints().setCullHint(CullHint.Never);
				spatial.setRenderState(this.disabledClipState);
			}

			// The bean is stored as user data. Lookup, removal and visibility methods find
			// children through it and through the bean's own user data.
			spatial.setUserData(bean);

			// Transparency
			if (bean.getTransparency() == 0 && !(spatial instanceof TextNode))
			{
				spatial.getSceneHints().setRenderBucketType(RenderBuckets.VISUALIZATION);
			}
			else
			{
				spatial.setRenderState(this.transparencyBlendState);
				spatial.setRenderState(this.noWriteZBufferState);
				spatial.getSceneHints().setRenderBucketType(RenderBuckets.TRANSPARENT_VISUALIZATION);
			}
			// Skipping the depth test overrides the z-buffer state chosen above. Lines are also
			// moved to the transparent bucket so they draw after the rest.
			if (shouldSkipZBufferTest(bean))
			{
				spatial.setRenderState(this.alwaysPassZBufferState);

				if (bean instanceof LineArrayEntity)
				{
					// Move lines to transparent mesh queue so they get always rendered on top of everything else.
					// Points are included in "VISUALIZATION" bucket and we don't want them to move there.
					spatial.getSceneHints().setRenderBucketType(RenderBuckets.TRANSPARENT_VISUALIZATION);
				}
			}

			spatial.getSceneHints().setLightCombineMode(LightCombineMode.Off);
			if (spatial instanceof Mesh spatialMesh)
			{
				spatialMesh.setModelBound(new BoundingBox());
				// Default color only when no texture has been loaded.
				if (spatialMesh.getLocalRenderState(RenderState.StateType.Texture) == null)
				{
					spatialMesh.setDefaultColor(Ardor3dUtils.color3fToColorRGBA(bean.getColor(),
							bean.getTransparency()));
				}
				// For visualization meter ruler
				spatialMesh.getSceneHints().setPickingHint(PickingHint.Pickable, true);
			}
			this.visualizationNode.attachChild(spatial);
			spatial.updateGeometricState(0, false);

			// The visualization node's bound is marked dirty, so pick and cull bounds include the
			// new child.
			this.visualizationNode.markDirty(DirtyType.Bounding);

			// Rendering.
			renderOnce();

			// Listeners are told about the measurement only after it has been attached and
			// rendered.
			if (measurement != null)
			{
				fireMeasurementsAdded(measurement);
			}
		}
	}

	@Override
	public void setTemporaryVisualizationVisible(final Object key, final boolean enabled)
	{
		if (key == null)
		{
			return; // Invalid key.
		}

		// Begin with the newest entries.
		for (int i = this.visualizationNode.getNumberOfChildren() - 1; i >= 0; --i)
		{
			final Spatial currentLeaf = this.visualizationNode.getChild(i);
			if (currentLeaf.getUserData() instanceof VisualizationEntity e
				&& Objects.equals(key, e.getUserData()))
			{
				// Reset visibility state.
				if (!(e instanceof TextEntity))
				{
					if (isDimensionEntity(e))
					{
						// Set objects related to dimensions hidden/visible.
						currentLeaf.getSceneHints().setCullHint(
								enabled ? CullHint.Never : CullHint.Always);
					}
				}
				this.temporaryVisibility.put(key, enabled);
			}
		}
		renderOnce();
	}

	@Override
	public void removeTemporaryVisualization(final Object key)
	{
		if (key == null)
		{
			return;
		}

		boolean modified = false;

		// Begin with the newest entries.
		for (int i = this.visualizationNode.getNumberOfChildren() - 1; i >= 0; --i)
		{
			final Spatial currentLeaf = this.visualizationNode.getChild(i);
			if (currentLeaf.getUserData() instanceof VisualizationEntity e)
			{
				final Object entityUserData = e.getUserData();
				// A child matches when its entity is the key itself or when the entity's user data
				// equals the key.
				if (e == key || (entityUserData != null
								 && (entityUserData == key || key.equals(entityUserData))))
				{
					// detachChildAt is safe inside the loop because indices above i have already
					// been visited.
					this.visualizationNode.detachChildAt(i);
					if (entityUserData != null)
					{
						this.temporaryVisibility.remove(entityUserData);
					}
					modified = true;
				}
			}
		}

		if (modified)
		{
			renderOnce();

			// Remove also dimensions if the removed item is one.
			if (key instanceof String id && Measurement.getType(id) != null)
			{
				fireMeasurementsRemoved(Set.of(id));
			}
		}
	}

	@Override
	public void removeTemporaryVisualizationWithPattern(String pattern)
	{
		if (pattern == null)
		{
			return;
		}

		boolean modified = false;
		Set<String> removedMeasurementIds = new HashSet<>();

		// Begin with the newest entries.
		for (int i = this.visualizationNode.getNumberOfChildren() - 1; i >= 0; --i)
		{
			final Spatial currentLeaf = this.visualizationNode.getChild(i);
			if (currentLeaf.getUserData() instanceof VisualizationEntity e)
			{
				final Object entityUserData = e.getUserData();
				if (entityUserData instanceof String s
					&& Operators.MATCHES.accept(s, pattern))
				{
					this.visualizationNode.detachChildAt(i);
					this.temporaryVisibility.remove(entityUserData);
					modified = true;

					// Remove also dimensions if the removed item is one.
					if (Measurement.getType(s) != null)
					{
						removedMeasurementIds.add(s);
					}
				}
			}
		}

		if (modified)
		{
			renderOnce();
			fireMeasurementsRemoved(removedMeasurementIds);
		}
	}

	/**
	 * Get all the temporary visualization entities from the scene. Note that if there is a temporary
	 * visualization attached as children of another visualization, it will be returned as a
	 * top-level entity.
	 */
	@Override
	public Collection<VisualizationEntity> getTemporaryVisualizations(String pattern)
	{
		// Collect visualization objects from the visualization node
		final List<VisualizationEntity> allVisualization = new ArrayList<>();

		// Begin with the newest entries
		for (int i = this.visualizationNode.getNumberOfChildren() - 1; i >= 0; --i)
		{
			final Spatial currentLeaf = this.visualizationNode.getChild(i);
			if (currentLeaf.getUserData() instanceof VisualizationEntity e)
			{
				final Object entityUserData = e.getUserData();
				if ((entityUserData == null
					 || !Boolean.FALSE.equals(this.temporaryVisibility.get(entityUserData)))
					&& (entityUserData instanceof String s
						&& Operators.MATCHES.accept(s, pattern)))
				{
					allVisualization.add(e);
				}
			}
		}

		return allVisualization;
	}

	@Override
	public void getVisualizationEntities(Collection<VisualizationEntity> collection)
	{
		// Visualization core entities
		for (int i = this.visualizationNode.getNumberOfChildren() - 1; i >= 0; --i)
		{
			final Spatial currentLeaf = this.visualizationNode.getChild(i);
			if (currentLeaf.getUserData() instanceof VisualizationEntity e)
			{
				final Object entityUserData = e.getUserData();
				// The null check comes first because ConcurrentHashMap rejects null keys. Entities
				// without user data are always included.
				if (entityUserData == null
					|| !Boolean.FALSE.equals(this.temporaryVisibility.get(entityUserData)))
				{
					collection.add(e);
				}
			}
		}
	}

	/**
	 * Get all distance measurements of the text visualizations in the scene.
	 *
	 * @return defensive copy of distance measurements.
	 */
	@Override
	public Collection<Measurement> getMeasurements()
	{
		// Distance measurements
		final List<Measurement> allMeasurements = new ArrayList<>();

		for (int i = this.visualizationNode.getNumberOfChildren() - 1; i >= 0; --i)
		{
			final Spatial currentLeaf = this.visualizationNode.getChild(i);
			// Each call builds new Measurement objects from the text entities. The list is ordered
			// newest first.
			if (currentLeaf.getUserData() instanceof TextEntity)
			{
				final TextEntity textEntity = (TextEntity)currentLeaf.getUserData();
				Measurement.create(textEntity).ifPresent(allMeasurements::add);
			}
		}

		return allMeasurements;
	}

	/**
	 * Sets the polygon mode.
	 *
	 * @param polygonMode shading mode
	 */
	@Override
	public void setAppearanceMode(final PolygonMode polygonMode)
	{
		final boolean isFlat = (polygonMode == PolygonMode.Flat);
		// Wireframe and flat are independent states. Wireframe mode keeps smooth shading
		// underneath.
		this.shadingState.setShadingMode((isFlat) ? ShadingState.ShadingMode.Flat
				: ShadingState.ShadingMode.Smooth);
		this.wireframeState.setEnabled(polygonMode == PolygonMode.Wireframe);
		renderOnce();
	}

	/**
	 * Sets the specular visibility.
	 *
	 * @param specularEnabled
	 */
	@Override
	public void setSpecularEnabled(final boolean specularEnabled)
	{
		renderOnce();
	}

	@Override
	public void setBackFaceNormalFlip(final boolean flipEnabled)
	{
		// Two-sided lighting lights back faces with flipped normals.
		this.lightState.setTwoSidedLighting(flipEnabled);
		renderOnce();
	}

	@Override
	public void setBackFaceCulling(final boolean enabled)
	{
		// The shared cull state is changed in place, so every model node inheriting it updates
		// together.
		this.backFaceCullState.setCullFace((enabled) ? CullState.Face.Back : CullState.Face.None);
		renderOnce();
	}

	// PICKING

	/**
	 * Returns a picking ray based on the x and y screen coordinates. The coordinates are given in
	 * pixels with the origin at top-left of screen.
	 */
	@Nullable
	private Ray3 getPickRay(final int screenX, final int screenY)
	{
		final BasicCamera camera = getCamera();
		// Only an Ardor3dCamera can produce a ray. Any other camera gives null.
		if (camera instanceof Ardor3dCamera)
		{
			return ((Ardor3dCamera)camera).getPickRay(screenX, screenY);
		}
		return null;
	}

	private Ray3 createPickRay(final Point3d nearPoint, final Point3d farPoint)
	{
		final Point3d startPoint = new Point3d(nearPoint);
		final Point3d endPoint = new Point3d(farPoint);
		getGlobalToScene().transform(startPoint);
		getGlobalToScene().transform(endPoint);

		final Vector3 origin = new Vector3(startPoint.x, startPoint.y, startPoint.z);
		final Vector3 direction = new Vector3(endPoint.x - startPoint.x, endPoint.y - startPoint.y,
				endPoint.z - startPoint.z);
		direction.normalizeLocal();
		return new Ray3(origin, direction);
	}

	@Override
	public Point3d getPickedPoint(final Point3d nearPoint, final Point3d farPoint)
	{
		// This is the squared distance between the near and far points. Points 10 units apart give
		// 100.
		final double maxDistance = nearPoint.distanceSquared(farPoint);
		final Ray3 pickRay = createPickRay(nearPoint, farPoint);

		// Intersect the pick ray with the model geometry. Note that we only need to specify the
		// scene node as the pick target, since the scene node does not contain any temporary
		// visualization.
		final PickResults pickResults = new PickResults(7, 0.0, maxDistance);
		pickResults.pickSpatial(this.sceneNode, pickRay);
		final PickIntersection intersection = pickResults.getClosest();
		if (intersection != null)
		{
			final ReadOnlyVector3 resultPoint = intersection.getLocation();
			final Point3d globalIntersectionPoint = new Point3d(resultPoint.getX(),
					resultPoint.getY(), resultPoint.getZ());
			// The hit is in scene coordinates and is mapped back to global coordinates for the
			// caller.
			getSceneToGlobal().transform(globalIntersectionPoint);
			return globalIntersectionPoint;
		}
		return null;
	}

	@Override
	public IComponent getPickedComponent(final Point3d nearPoint, final Point3d farPoint)
	{
		final double maxDistance = nearPoint.distanceSquared(farPoint);
		final Ray3 pickRay = createPickRay(nearPoint, farPoint);

		// Intersect the pick ray with the model geometry and return the closest hit.
		// Note that we only need to specify the scene node as the pick target, since
		// the scene node does not contain any temporary visualization.
		final PickResults pickResults = new PickResults(3, 0.0, maxDistance);
		pickResults.pickSpatial(this.sceneNode, pickRay);
		final PickIntersection intersection = pickResults.getClosest();
		if (intersection != null && (intersection.getMesh() instanceof ComponentMesh))
		{
			final IComponent component = ((ComponentMesh)intersection.getMesh()).getComponent();
			if (!component.isDeleted())
			{
				return component;
			}
		}

		return null;
	}

	@Override
	public Point3d pickCylinder(final Point3d firstPoint, final Point3d secondPoint,
								final double diameter, final EntityFilterInterface efi)
	{
		// Perform a narrow pick with a bounding sphere.
		// The picking center is in the middle of the first and second points.
		final Point3d globalCenterPoint = new Point3d();
		// The sphere is centred halfway between the two points. (0,0,0) and (2,4,6) give (1,2,3),
		// which is then converted to scene coordinates.
		globalCenterPoint.interpolate(firstPoint, secondPoint, 0.5);
		getGlobalToScene().transform(globalCenterPoint);
		final BoundingSphere bc = new BoundingSphere();
		bc.setCenter(globalCenterPoint.x, globalCenterPoint.y, globalCenterPoint.z);
		bc.setRadius(diameter);
		final Vector3 pickIntersection = PickUtils.pickComponent(this.sceneNode, bc, efi);
		if (pickIntersection != null)
		{
			// Return point to global coordinates.
			final Point3d globalPoint = new Point3d(pickIntersection.getX(), pickIntersection.getY(),
					pickIntersection.getZ());
			// The hit comes back in scene coordinates and is returned in global coordinates.
			getSceneToGlobal().transform(globalPoint);
			return globalPoint;
		}
		return null;
	}

	private static IComponent getComponentOfIntersection(PickIntersection picked)
	{
		IComponent component = null;

		// Reverse-lookup the component from the scene graph. First check if the pick results
		// refers to a component mesh.
		Mesh intersectedMesh = picked.getMesh();
		// The lookup order is: component mesh first, then drawing alignment data, then a
		// visualization whose own user data is a component. Anything else yields null.
		if (intersectedMesh != null)
		{
			if (intersectedMesh instanceof ComponentMesh ardorComponent)
			{
				component = ardorComponent.getComponent();
			}
			else
			{
				if (intersectedMesh.getUserData() instanceof DrawingAlignmentData alignmentData)
				{
					// If the pick results refer to the drawing alignment data
					// replace the result with Drawing Entity
					component = alignmentData.getDrawingEntity();
				}
				else if (intersectedMesh.getUserData() instanceof VisualizationEntity visualization)
				{
					// If the pick result refers to a line, point or polygon mesh ...
					// return the associated component if present
					if (visualization.getUserData() instanceof IComponent componentUserData)
					{
						component = componentUserData;
					}
				}
			}
		}
		return component;
	}

	/**
	 * Returns a component from the screen point that has been picked.
	 *
	 * @param screenX The screen x-coordinate for picking (0 on left, width-1 on right)
	 * @param screenY The screen y-coordinate for picking (0 on top, height-1 on bottom)
	 * @return returns a component, or null if no component at the queried location.
	 */
	@Override
	public IComponent getPickedComponent(final int screenX, final int screenY)
	{
		final Ray3 pickRay = getPickRay(screenX, screenY);
		final PickResults pickResults = new PickResults(3);
		// Start pick from root transform node, so both model and visualization will be tested.
		pickResults.pickSpatial(this.rootTransformNode, pickRay);
		final PickIntersection picked = pickResults.getClosest();
		if (picked != null)
		{
			return getComponentOfIntersection(picked);
		}
		return null;
	}

	/**
	 * Returns an Object from the screen point that has been picked.
	 *
	 * @param screenX The screen x-coordinate for picking (0 on left, width-1 on right)
	 * @param screenY The screen y-coordinate for picking (0 on top, height-1 on bottom)
	 * @return returns a component, or null if no component at the queried location.
	 */
	@Override
	public Object getPickedObject(final int screenX, final int screenY)
	{
		final Ray3 pickRay = getPickRay(screenX, screenY);
		final PickResults pickResults = new PickResults(19);
		// A second ray 5 pixels to the right sets the pick tolerance. In orthogonal mode it is the
		// squared distance between the two ray origins; otherwise it is the angular metric from
		// computeDistanceMetric.
		final Ray3 pickRay2 = getPickRay(screenX + 5, screenY);
		double pixelDistance = 0.0;
		double pickLimitDistance = 0.0;
		if (getCamera().isOrthogonalMode())
		{
			pixelDistance = pickRay.getOrigin().distanceSquared(pickRay2.getOrigin());
		}
		else
		{
			pickLimitDistance = computeDistanceMetric(pickRay.getDirection(),
					pickRay2.getDirection());
		}
		// Start pick from root node, so everything will be tested.
		pickResults.pickSpatial(this.rootNode, pickRay, pickLimitDistance, pixelDistance);
		final PickIntersection pickedIntersection = pickResults.getClosest();
		if (pickedIntersection != null)
		{
			return pickedIntersection.getUserData();
		}
		return null;
	}

	/**
	 * Returns a component from the screen point that has been picked.
	 *
	 * @param screenX The screen x-coordinate for picking (0 on left, width-1 on right)
	 * @param screenY The screen y-coordinate for picking (0 on top, height-1 on bottom)
	 * @param efi     Picked component is filtered with this filter.
	 * @return returns a component, or null if no component at the queried location.
	 */
	@Override
	public IComponent getPickedComponent(final int screenX, final int screenY,
										 final EntityFilterInterface efi)
	{
		final Ray3 pickRay = getPickRay(screenX, screenY);
		// Intersect the pick ray with the model geometry. Note that we only need to specify the
		// scene node as the pick target, since the scene node does not contain any temporary
		// visualization such as rails.
		final PickResults pickResults = new PickResults(2);

		// The filter is given to the pick and is also checked again below. The first intersection
		// in result order that is not deleted and is accepted wins.
		pickResults.setFilter(efi);

		pickResults.pickSpatial(this.sceneNode, pickRay);
		final int count = pickResults.getNumber();

		for (int i = 0; i < count; i++)
		{
			final PickIntersection intersection = pickResults.getIntersection(i);
			if ((intersection != null) && (intersection.getMesh() instanceof ComponentMesh))
			{
				final IComponent component = ((ComponentMesh)intersection.getMesh()).getComponent();
				if ((!component.isDeleted()) && efi.accept((Entity)component))
				{
					return component;
				}
			}
		}

		return null;
	}

	/**
	 * Returns a component from the screen point that has been picked.
	 *
	 * @param screenX The screen x-coordinate for picking (0 on left, width-1 on right)
	 * @param screenY The screen y-coordinate for picking (0 on top, height-1 on bottom)
	 * @param efi     Picked components are filtered with this filter.
	 * @return Returns an array of components at the point. The array is empty if no component was
	 * picked.
	 */
	@Override
	public IComponent[] getPickedComponents(final int screenX, final int screenY,
											final EntityFilterInterface efi)
	{
		final List<IComponent> results = new ArrayList<>();
		// The set drops components hit by several intersections. The list keeps them in the order
		// they were first hit.
		final Set<IComponent> visitedResults = new HashSet<>();
		final Ray3 pickRay = getPickRay(screenX, screenY);
		// Intersect the pick ray with the model geometry. Note that we only need to specify the
		// scene node as the pick target, since the scene node does not contain any temporary
		// visualization such as dimensions.
		final PickResults pickResults = new PickResults(2);
		pickResults.pickSpatial(this.sceneNode, pickRay);
		final int count = pickResults.getNumber();

		for (int i = 0; i < count; i++)
		{
			final PickIntersection intersection = pickResults.getIntersection(i);
			if ((intersection != null) && (intersection.getMesh() instanceof ComponentMesh))
			{
				final IComponent component = ((ComponentMesh)intersection.getMesh()).getComponent();
				if ((!component.isDeleted()) && efi.accept((Entity)component)
					&& (!visitedResults.contains(component)))
				{
					visitedResults.add(component);
					results.add(component);
				}
			}
		}

		return results.toArray(new IComponent[results.size()]);
	}

	/**
	 * Get the picking position and normal at the specified window coordinates.
	 *
	 * @param x   x (0 on left, width-1 on right)
	 * @param y   y (0 on top, height-1 on bottom)
	 * @param pos Output argument for the picked position.
	 * @param nrm Output argument for the normal.
	 * @return true if successful and output argument fields have been assigned, false otherwise.
	 */
	@Override
	public boolean getPickIntersection(final int x, final int y, final Point3d pos, final Vector3d nrm)
	{
		// Try to pick the model first.
		boolean pickResult = pickSpatialWithOutputs(x, y, pos, nrm, this.sceneNode);
		// The visualization is only tried when the model gives no hit, so model geometry takes
		// precedence even when it is farther away.
		if (!pickResult)
		{
			// Try to pick visualization after that.
			pickResult = pickSpatialWithOutputs(x, y, pos, nrm, this.visualizationNode);
		}
		return pickResult;
	}

	@Override
	public boolean getPickedClipPlane(final int x, final int y, final Point3d pos, final Vector3d nrm)
	{
		return pickSpatialWithOutputs(x, y, pos, nrm, (Spatial)getModelClipNode()
				.getNode()); // Try to pick model clip planes.
	}

	@Override
	public boolean getPickedLine(final int x, final int y, final Point3d pos, final Point3d edge1,
								 final Point3d edge2)
	{
		final Ray3 pickRay = getPickRay(x, y);
		// Same tolerance scheme as getPickedObject, but with an 8 pixel offset.
		final Ray3 pickRay2 = getPickRay(x + 8, y);
		double pixelDistance = 0.0;
		double pickLimitDistance = 0.0;
		if (getCamera().isOrthogonalMode())
		{
			pixelDistance = pickRay.getOrigin().distanceSquared(pickRay2.getOrigin());
		}
		else
		{
			pickLimitDistance = computeDistanceMetric(pickRay.getDirection(),
					pickRay2.getDirection());
		}
		PickResults results = new PickResults(22);

		// Only the footprint and drawing nodes are tested. A hit counts only when it carries an
		// edge.
		results.pickSpatial(this.footprintNode.getNode(), pickRay, pickLimitDistance, pixelDistance);
		results.pickSpatial(this.drawingNode.getNode(), pickRay, pickLimitDistance, pixelDistance);
		PickIntersection closestIntersection = results.getClosestIntersection();
		// Intersect hit is hit against edge that is defined
		if (closestIntersection != null && closestIntersection.hasEdge())
		{
			// Output argument for the picked position.
			if (pos != null)
			{
				final ReadOnlyVector3 hit = closestIntersection.getLocation();
				pos.set(hit.getX(), hit.getY(), hit.getZ());
				// Transform local position into global position.
				getSceneToGlobal().transform(pos);
			}
			if (edge1 != null && closestIntersection.getEdge1() != null)
			{
				final ReadOnlyVector3 localEdge1Pos = closestIntersection.getEdge1();
				edge1.set(localEdge1Pos.getX(), localEdge1Pos.getY(), localEdge1Pos.getZ());
				getSceneToGlobal().transform(edge1);
			}
			if (edge2 != null && closestIntersection.getEdge2() != null)
			{
				final ReadOnlyVector3 localEdge2Pos = closestIntersection.getEdge2();
				edge2.set(localEdge2Pos.getX(), localEdge2Pos.getY(), localEdge2Pos.getZ());
				getSceneToGlobal().transform(edge2);
			}
			return true;
		}
		return false;
	}

	/**
	 * Used to calculate a distance parameter for bounding volume checks based on the dot product
	 * between two direction vectors d1 and d2. The computed distance is the distance between the
	 * embedded ray (whose origin is the camera position) and the (possible) pick-hit in view space
	 * coordinates. The pick-hit is the world coordinates of the picked point projected to view
	 * space, such that it can be hit tested.
	 *
	 * @param direction1 Vector
	 * @param direction2 Vector
	 * @return the last parameter of the embedded ray before intersecting the boundary.
	 */
	private static double computeDistanceMetric(ReadOnlyVector3 direction1,
												ReadOnlyVector3 direction2)
	{
		double d = direction1.dot(direction2);
		// d is the cosine between the two unit ray directions, so 1/d² − 1 equals tan² of the
		// angle between them. For d = 0.8 this gives 1/0.64 − 1 = 0.5625. Perpendicular rays (d =
		// 0) give positive infinity in double arithmetic.
		return (((1.0f) / (d * d)) - 1.0f);
	}

	/**
	 * Private method used to shorten picking code that is mostly boilerplate.
	 *
	 * @param x   x (0 on left, width-1 on right)
	 * @param y   y (0 on top, height-1 on bottom)
	 * @param pos Output argument for the picked position.
	 * @param nrm Output argument for the normal.
	 * @param s   The spatial to be tested for intersection
	 * @return true if successful and output argument fields have been assigned, false otherwise
	 */
	private boolean pickSpatialWithOutputs(final int x, final int y, final Tuple3d pos,
										   final Tuple3d nrm, final Spatial s)
	{
		final Ray3 pickRay = getPickRay(x, y);
		// The flags start at 3, add 4 when a position is wanted and 8 when a normal is wanted.
		// With both outputs the value is 15; with neither it stays 3.
		int flagBits = 3;
		flagBits |= (pos != null) ? 4 : 0;
		flagBits |= (nrm != null) ? 8 : 0;
		final PickResults pickResults = new PickResults(flagBits);
		pickResults.pickSpatial(s, pickRay);
		final PickIntersection nearestHit = pickResults.getClosest();
		if (nearestHit != null)
		{
			if (pos != null)
			{
				final ReadOnlyVector3 hit = nearestHit.getLocation();
				pos.set(hit.getX(), hit.getY(), hit.getZ());
				// The hit is in scene coordinates and is converted back to global. The normal is
				// copied without that transform.
				getSceneToGlobal().transform((Point3d)pos);
			}
			if (nrm != null)
			{
				final ReadOnlyVector3 normal = nearestHit.getNormalizedNormal();
				nrm.set(normal.getX(), normal.getY(), normal.getZ());
			}
			return true;
		}
		return false;
	}

	public GLSLShaderObjectsState getShaderState()
	{
		return this.shaderState;
	}
}
