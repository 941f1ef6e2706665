/*
 * Builds a scene model that never draws, for runs without a window. The constructor wraps an
 * Ardor3dSceneModel whose renderOnce and repaint do nothing, turns rendering off and installs a
 * MockCamera. It then links the footprint node back to this proxy and to the given model.
 * createGeometry(SModel) selects the products that have geometry or decomposition relations, asks
 * the project's scene model proxy to create a presentation for each, and then builds the model
 * tree once. MockCamera keeps only position, direction, up vector and field of view in memory, and
 * its screen queries answer with empty or fixed values.
 */
package com.renlerex.proxy;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.Ardor3dFootprintNode;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.Ardor3dSceneModel;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.java3dplugin.stub.StubDrawingNode;
import com.renlerex.saf.plugins.java3dplugin.stub.StubModelClipNode;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.Component;

import java.awt.Point;
import java.util.Arrays;
import java.util.Collection;

import javax.annotation.Nullable;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

public class HeadlessSceneModelProxy extends AbstractSceneModelProxy<Ardor3dSceneModel>
{
	/**
	 * Constructor of HeadlessSceneModelProxy.
	 *
	 * @param renderingSettings     Rendering settings
	 * @param sModel                Renlerex model
	 */
	public HeadlessSceneModelProxy(RenderingSettings renderingSettings, SModel sModel)
	{
		// The anonymous subclass turns renderOnce and repaint into no-ops, so nothing is drawn
		// even when other code requests a frame.
		super(new Ardor3dSceneModel(
				renderingSettings,
				new Ardor3dFootprintNode(),
				new StubModelClipNode(),
				new StubDrawingNode())
		{
			@Override
			public void renderOnce()
			{
				//do nothing
			}

			@Override
			public void repaint()
			{
				//do nothing
			}
		});

		// Rendering is also switched off on the model itself, on top of the no-op overrides above.
		getSceneModel().setRender(false);
		// The camera gets this proxy so that getUniverseRadius can read the scene's bounds radius,
		// and it takes its starting field of view from the rendering settings.
		getSceneModel().setCamera(new MockCamera(this, renderingSettings));

		FootprintNode footprintNode = getSceneModel().getFootPrintNode();
		// The footprint node may be null, and it is wired only when present; its model supplier
		// always returns the sModel passed to this constructor.
		if (footprintNode != null)
		{
			footprintNode.setSceneModelProxy(this);
			footprintNode.setModelSupplier(() -> sModel);
		}
	}

	/**
	 * Replaces the MockCamera installed by the constructor; null is accepted.
	 */
	public void setCamera(@Nullable BasicCamera camera)
	{
		getSceneModel().setCamera(camera);
	}

	@VisibleForTesting
	public static void createGeometry(Collection<? extends IComponent> components, SceneModelProxy sceneModelProxy)
	{
		// A presentation is created for every component first, and only then is the model tree
		// built, once, with a progress monitor that reports nowhere.
		components.forEach(sceneModelProxy::createPresentation);
		sceneModelProxy.buildModelTree(new HeadlessProgressMonitor());
	}

	public static void createGeometry(SModel sModel)
	{
		// The target proxy comes from the model's project proxies, so it is whatever
		// SceneModelProxy the project holds, not necessarily this class.
		createGeometry(Arrays.asList(sModel.findAll(SProduct.class, HeadlessSceneModelProxy::hasGeometry)),
					   sModel.getProject().getProxies().getSceneModelProxy());
	}

	private static boolean hasGeometry(Component component)
	{
		// An SProduct counts if it has its own geometry or at least one SDecomposes relation, so
		// an assembly whose parts carry the geometry is included; other components count when a
		// geometry type is present.
		if (component instanceof SProduct)
		{
			return ((SProduct) component).getGeometry() != null
						|| !((SProduct) component).getRelated(SDecomposes.class, true).isEmpty();
		}
		return component.getGeometryType().isPresent();
	}

	@VisibleForTesting
	public static class MockCamera extends Camera
	{
		/**
		 * Reused vectors make up the camera state; the getters copy them into the caller's tuple,
		 * and the synchronized methods guard them.
		 */
		private final Vector3d position = new Vector3d();
		private final Vector3d direction = new Vector3d();
		private final Vector3d upVector = new Vector3d();
		private final SceneModelProxy sceneModelProxy;

		private double fieldOfView;

		public MockCamera(SceneModelProxy sceneModelProxy, RenderingSettings renderingSettings)
		{
			this.sceneModelProxy = sceneModelProxy;
			// The camera starts at the origin looking toward +Z with +Y up, which gives a
			// direction of (0,0,1).
			lookAt(new Point3d(0, 0, 0), new Point3d(0, 0, 1), new Vector3d(0, 1, 0));
			fieldOfView = renderingSettings.getFov();
		}

		@Override
		public void getPickDirection(Tuple3d result, int x, int y)
		{

		}

		@Override
		public void getViewSpacePosition(final Tuple3d position)
		{
		}

		@Override
		public synchronized void getPosition(final Tuple3d result)
		{
			result.set(position);
		}

		@Override
		public synchronized void getDirection(final Tuple3d result)
		{
			result.set(direction);
		}

		@Override
		public synchronized void getUpVector(final Tuple3d result)
		{
			result.set(upVector);
		}

		@Override
		public void getLeftVector(final Tuple3d location)
		{
		}

		@Override
		public synchronized void lookAt(final Point3d pos, final Point3d targetPos, final Vector3d worldUpVector)
		{
			position.set(pos);
			upVector.set(worldUpVector);
			// The direction is the normalized difference target minus position; for example,
			// position (0,0,0) with target (0,0,5) gives (0,0,1).
			direction.sub(targetPos, pos);
			direction.normalize();
		}

		@Override
		public void move(double x, double y, double z, boolean horizontal)
		{
			// In horizontal mode the z part is dropped, so move(1,2,3,true) adds (1,2,0) and
			// move(1,2,3,false) adds (1,2,3).
			position.add(new Vector3d(x, y, horizontal ? 0 : z));
		}

		@Override
		public synchronized void movePosition(final Vector3d v)
		{
			position.add(v);
		}

		@Override
		public synchronized void setPosition(final Tuple3d pos)
		{
			position.set(pos);
		}

		@Override
		public synchronized void setUpVector(final Tuple3d up)
		{
			upVector.set(up);
		}

		@Override
		public void setFrontClipDistance(double frontClipDistance)
		{

		}

		@Override
		public void setBackClipDistance(double backClipDistance)
		{

		}

		@Override
		public void setFieldOfView(final double fieldOfView)
		{
			this.fieldOfView = fieldOfView;
		}

		@Override
		public double getFieldOfView()
		{
			return fieldOfView;
		}

		@Override
		public Point convertScreenCoordinates(Tuple3d vertex)
		{
			return new Point();
		}

		@Override
		public void convertScreenCoordinates(int x, int y, Point3d result)
		{
		}

		@Override
		protected double getUniverseRadius()
		{
			double d = sceneModelProxy.getBoundsRadius();
			// A NaN or infinite bounds radius is replaced by a fixed radius of 100000, so camera
			// math built on it gets a finite value.
			if (Double.isNaN(d) || Double.isInfinite(d))
			{
				return 100_000;
			}
			return d;
		}

		@Override
		public int getWidth()
		{
			// The camera reports a 1x1 viewport, because there is no real screen.
			return 1;
		}

		@Override
		public int getHeight()
		{
			return 1;
		}
	}
}
