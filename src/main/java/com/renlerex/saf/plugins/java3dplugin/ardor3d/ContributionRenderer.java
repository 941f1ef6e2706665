package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.bounding.BoundingBox;
import com.ardor3d.framework.DisplaySettings;
import com.ardor3d.image.ImageDataFormat;
import com.ardor3d.image.Texture;
import com.ardor3d.image.Texture2D;
import com.ardor3d.image.TextureStoreFormat;
import com.ardor3d.math.ColorRGBA;
import com.ardor3d.math.MathUtils;
import com.ardor3d.math.Matrix4;
import com.ardor3d.math.Vector3;
import com.ardor3d.math.type.ReadOnlyMatrix4;
import com.ardor3d.math.type.ReadOnlyVector3;
import com.ardor3d.renderer.AbstractFBOTextureRenderer;
import com.ardor3d.renderer.Camera;
import com.ardor3d.renderer.ContextCapabilities;
import com.ardor3d.renderer.ContextManager;
import com.ardor3d.renderer.RenderContext;
import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.TextureRenderer;
import com.ardor3d.renderer.TextureRendererFactory;
import com.ardor3d.renderer.queue.RenderBucketType;
import com.ardor3d.renderer.state.GLSLShaderObjectsState;
import com.ardor3d.scene.state.lwjgl.LwjglTextureStateUtil;
import com.ardor3d.scene.state.lwjgl.util.LwjglTextureUtil;
import com.ardor3d.scenegraph.MeshData;
import com.ardor3d.scenegraph.Point;
import com.ardor3d.scenegraph.hint.CullHint;
import com.ardor3d.scenegraph.hint.LightCombineMode;
import com.ardor3d.scenegraph.hint.NormalsMode;
import com.ardor3d.scenegraph.hint.PickingHint;
import com.ardor3d.scenegraph.hint.SceneHints;
import com.ardor3d.scenegraph.hint.TextureCombineMode;
import com.ardor3d.scenegraph.shape.Quad;
import com.ardor3d.util.geom.BufferUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.stream.IntStream;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Utility for optimization that rasterizes a point cloud, each point representing a component bounding box, in order
 * to determine their visibility based on the rendered amount. The points, represented by a texture, properly depicts
 * how much each component is obstructed by its neighbors in order to be able to cull it.
 */
@ExtensionInterface
final class ContributionRenderer
{
	/**
	 * Read once when the class loads, so changing the GPU culling setting later has no effect
	 * until restart.
	 */
	private static final Boolean cullingEnabled = Java3dPlugin.getInstance().gpuCulling.getValue();
	private static ContributionRenderer instance_ = new ContributionRenderer();

	private Point pointGeometry_ = null;
	private IntBuffer pixelBuffer_ = null;
	private GLSLShaderObjectsState shader_ = null;
	private TextureRenderer textureRenderer_ = null;
	private Texture2D texture_ = null;
	private int textureSize_ = 256;
	private int meshCount_ = 0;
	private Quad quad_ = null;
	private ComponentMesh[] meshes_;
	private boolean dirty_ = false;
	private boolean failed_ = false;

	public static ContributionRenderer getInstance()
	{
		return instance_;
	}

	private ContributionRenderer()
	{
	}

	/**
	 * Indicates whether culling based on the model view should be performed.
	 *
	 * @return Whether to cull invisible components.
	 */
	boolean isEnabled()
	{
		// failed_ is only ever set to true, so after one failed render culling stays off for the
		// rest of the session.
		return cullingEnabled && !failed_;
	}

	/**
	 * Returns the point cloud used as input for the optimization process.
	 *
	 * @return Contribution render input point cloud.
	 */
	private Point getPointGeometry()
	{
		if (pointGeometry_ == null)
		{
			pointGeometry_ = new Point(Point.PointType.Point);
			pointGeometry_.setRenderState(getShader());
			pointGeometry_.setAntialiased(false);
			pointGeometry_.setPointSize(1);

			final SceneHints sceneHints = pointGeometry_.getSceneHints();
			sceneHints.setLightCombineMode(LightCombineMode.Off);
			sceneHints.setPickingHint(PickingHint.Pickable, false);
			sceneHints.setCullHint(CullHint.Never);
			sceneHints.setRenderBucketType(RenderBucketType.Ortho);
			sceneHints.setTextureCombineMode(TextureCombineMode.Replace);
			sceneHints.setNormalsMode(NormalsMode.UseProvided);
			sceneHints.setDataMode(DataModes.primaryDataMode);
			sceneHints.setCastsShadows(false);

			pointGeometry_.updateGeometricState(0);
		}

		return pointGeometry_;
	}

	/** Updates contribution input point cloud. */
	void updateMeshes(final ComponentMesh[] componentMeshes)
	{
		// Marks the texture and texture renderer for release on the next render, because both are
		// sized from textureSize_, which may change here.
		dirty_ = true;
		meshes_ = componentMeshes;
		meshCount_ = componentMeshes.length;

		final int bufferSize = 3 * meshCount_;     // Vertex coordinates.
		final int colorSize = 4 * meshCount_;      // Color (used to store center) coordinates.
		// Side length of the square target, at least 128. For example, 40000 meshes give 1 + 200 =
		// 201, which becomes 256, and 256 x 256 pixels hold one pixel per mesh.
		textureSize_ = Math.max(128, MathUtils.nearestPowerOfTwo(1 + (int) Math.sqrt(meshCount_)));

		final MeshData meshData = getPointGeometry().getMeshData();

		FloatBuffer vertexCoords = meshData.getVertexBuffer();
		// Buffers are reused only when the capacity matches exactly; any other size replaces them.
		if (vertexCoords == null || vertexCoords.capacity() != bufferSize)
		{
			vertexCoords = BufferUtils.createFloatBuffer(bufferSize);
			meshData.setVertexBuffer(vertexCoords);
		}
		vertexCoords.rewind();

		FloatBuffer colorCoords = meshData.getColorBuffer();
		if (colorCoords == null || colorCoords.capacity() != colorSize)
		{
			colorCoords = BufferUtils.createFloatBuffer(colorSize);
			meshData.setColorBuffer(colorCoords);
		}
		colorCoords.rewind();

		FloatBuffer normalCoords = meshData.getNormalBuffer();
		if (normalCoords == null || normalCoords.capacity() != bufferSize)
		{
			normalCoords = BufferUtils.createFloatBuffer(bufferSize);
			meshData.setNormalBuffer(normalCoords);
		}
		normalCoords.rewind();

		int x = 0, y = 0;
		// Mesh i is written to pixel (i mod textureSize_, i / textureSize_). Row-major readback
		// then puts its result at index i of the pixel buffer, which accumulateContributions
		// relies on.
		for (int i = 0; i < meshCount_; ++i)
		{
			// Use x,y position as vertex data. Offset by 0.375 to address the pixel center.
			vertexCoords.put(x + 0.375f);
			vertexCoords.put(y + 0.375f);
			vertexCoords.put(0);

			// Use color data for component center.
			final BoundingBox box = (BoundingBox) meshes_[i].getWorldBound();
			ReadOnlyVector3 center = box.getCenter();

			colorCoords.put(center.getXf());
			colorCoords.put(center.getYf());
			colorCoords.put(center.getZf());
			colorCoords.put(0);

			// Use normal data for bounding box extent.
			normalCoords.put((float) box.getXExtent());
			normalCoords.put((float) box.getYExtent());
			normalCoords.put((float) box.getZExtent());

			++x;
			if (x == textureSize_)
			{
				x = 0;
				++y;
			}
		}

		// Buffers may be reused objects, so they are flagged for re-upload explicitly.
		meshData.getVertexCoords().setNeedsRefresh(true);
		meshData.getColorCoords().setNeedsRefresh(true);
		meshData.getNormalCoords().setNeedsRefresh(true);

	}

	/**
	 * Releases graphics resources used for the contribution rendering process.
	 */
	private void releaseResources()
	{
		if (texture_ != null)
		{
			LwjglTextureStateUtil.deleteTexture(texture_);
			texture_ = null;
		}

		if (textureRenderer_ != null)
		{
			textureRenderer_.cleanup();
			textureRenderer_ = null;
		}

		// Clearing dirty_ here means resources are rebuilt only once per updateMeshes call.
		dirty_ = false;
	}

	/**
	 * Returns the texture that stores the rendered point cloud.
	 *
	 * @return Texture storing non-occluded bounding boxes.
	 */
	private Texture2D getTexture()
	{
		if (texture_ == null)
		{
			texture_ = new Texture2D();
			texture_.setTextureStoreFormat(TextureStoreFormat.RGBA8);
			texture_.setMinificationFilter(Texture.MinificationFilter.NearestNeighborNoMipMaps);
			texture_.setMagnificationFilter(Texture.MagnificationFilter.NearestNeighbor);
		}

		return texture_;
	}

	/**
	 * Returns the renderer used for the contribution render process.
	 *
	 * @param renderer  The base renderer.
	 * @param context   The render context.
	 * @return Contribution texture renderer.
	 */
	private TextureRenderer getTextureRenderer(final Renderer renderer, final RenderContext context)
	{
		if (textureRenderer_ == null)
		{
			final ContextCapabilities capabilities = ContextManager.getCurrentContext().getCapabilities();
			// The target size is fixed when the renderer is created, which is why a size change
			// must go through releaseResources.
			final DisplaySettings settings = new DisplaySettings(textureSize_, textureSize_, 32, 60, 8, 24, 0, 0, false, false);
			textureRenderer_ = TextureRendererFactory.INSTANCE.createTextureRenderer(
				settings, false, renderer, capabilities);
			// Transparent black background: pixels that no point reaches read back as 0, giving a
			// zero contribution.
			textureRenderer_.setBackgroundColor(new ColorRGBA(0, 0, 0, 0));
			textureRenderer_.setupTexture(getTexture());
		}

		return textureRenderer_;
	}

	/**
	 * Returns the shader responsible for rendering contribution.
	 *
	 * @return Contribution render shader.
	 */
	private GLSLShaderObjectsState getShader()
	{
		if (shader_ == null)
		{
			shader_ = Ardor3dUtils.loadShaderState("contribution");
			// Placeholder values until updateUniforms supplies the real camera data before each
			// render.
			shader_.setUniform("matrix", new Matrix4(), false);
			shader_.setUniform("viewPortWidth", 1.0f);
			shader_.setUniform("viewPortHeight", 1.0f);
			shader_.setEnabled(true);
		}

		return shader_;
	}

	/**
	 * Updates parameters passed to the shader.
	 *
	 * @param renderer Active renderer.
	 */
	private void updateUniforms(final Renderer renderer)
	{
		final GLSLShaderObjectsState shader = getShader();
		final Ardor3dCamera ardor3dCamera = (Ardor3dCamera) Java3dPlugin.getInstance().getCanvasPanel().getCamera();
		final Camera camera = ardor3dCamera.getRenderCamera();
		final ReadOnlyMatrix4 matrix = camera.getModelViewProjectionMatrix();
		final double width = camera.getViewPortRight() - camera.getViewPortLeft();
		final double height = camera.getViewPortTop() - camera.getViewPortBottom();

		shader.setUniform("matrix", matrix, false);
		shader.setUniform("viewPortWidth", (float) width);
		shader.setUniform("viewPortHeight", (float) height);
		shader.setUniform("cameraPos", camera.getLocation());
		shader.setUniform("cameraDir", camera.getDirection());
		// Left and up use the camera axes. Right and down negate them, so all four side normals
		// are built the same way.
		shader.setUniform("cameraLeft", computeFrustumDirection(
			camera.getFrustumLeft(), camera.getFrustumNear(), camera.getLeft(), camera.getDirection()));
		shader.setUniform("cameraRight", computeFrustumDirection(
			camera.getFrustumRight(), camera.getFrustumNear(), camera.getLeft().negate(new Vector3()), camera.getDirection()));
		shader.setUniform("cameraUp", computeFrustumDirection(
			camera.getFrustumTop(), camera.getFrustumNear(), camera.getUp(), camera.getDirection()));
		shader.setUniform("cameraDown", computeFrustumDirection(
			camera.getFrustumBottom(), camera.getFrustumNear(), camera.getUp().negate(new Vector3()), camera.getDirection()));
		shader.setUniform("isOrtho", camera.getProjectionMode() == Camera.ProjectionMode.Parallel);
	}

	/**
	 * Calculates the unit normal of a frustum side plane.
	 *
	 * @param tanAngle  Extent of the frustum side at the near plane.
	 * @param near      Frustum near distance.
	 * @param normal    Direction vector of the side.
	 * @param direction Camera direction.
	 * @return The side plane normal.
	 */
	private Vector3 computeFrustumDirection(double tanAngle, double near, final ReadOnlyVector3 normal,
		final ReadOnlyVector3 direction)
	{
		// If normal and direction are orthogonal unit vectors, nu² + nv² = 1 and the result is a
		// unit vector. For example, tanAngle = 1 and near = 1 give (normal - direction) / √2.
		final double norm = Math.sqrt(tanAngle * tanAngle + near * near);
		final double nu = near / norm;
		final double nv = tanAngle / norm;

		final Vector3 result = new Vector3(normal);
		result.multiplyLocal(nu);

		final Vector3 tmp = new Vector3(direction);
		// The absolute value keeps every side normal tilted back against the view direction, even
		// though left and bottom frustum extents are usually negative.
		tmp.multiplyLocal(-Math.abs(nv));
		result.addLocal(tmp);
		return result;
	}

	/**
	 * Returns the buffer used to hold read pixels.
	 *
	 * @return Buffer used to read pixel data.
	 */
	private IntBuffer getPixelBuffer()
	{
		final int requiredSize = textureSize_ * textureSize_;

		// A larger existing buffer is reused, with its limit cut to the current size.
		if (pixelBuffer_ != null && pixelBuffer_.capacity() >= requiredSize)
		{
			pixelBuffer_.limit(requiredSize);
			pixelBuffer_.rewind();
		}
		else
		{
			pixelBuffer_ = BufferUtils.createIntBuffer(requiredSize);
		}

		return pixelBuffer_;
	}

	/**
	 * Runs the contribution render process.
	 *
	 * @param renderer Active renderer.
	 */
	void render(final Renderer renderer)
	{
		// With no meshes there is nothing to rasterize, and no zero-sized texture or renderer gets
		// created.
		if (meshCount_ == 0)
		{
			return;
		}

		try
		{
			// Release must happen before getTextureRenderer so that the renderer and texture are
			// recreated at the current textureSize_.
			if (dirty_)
			{
				releaseResources();
			}

			// Uniforms come from the live canvas camera and must be set before the points are
			// rendered.
			updateUniforms(renderer);

			final RenderContext context = ContextManager.getCurrentContext();
			final TextureRenderer subRenderer = getTextureRenderer(renderer, context);
			subRenderer.render(getPointGeometry(), getTexture(), 3);

			final IntBuffer buffer = getPixelBuffer();
			buffer.rewind();
			final int GL_PIXEL_FORMAT = LwjglTextureUtil.getGLPixelFormat(ImageDataFormat.RGBA);
			// The FBO is bound so that glReadPixels reads the texture just rendered rather than
			// the on-screen framebuffer. It is popped straight after the read.
			context.pushFBOTextureRenderer((AbstractFBOTextureRenderer) subRenderer);
			GL11.glReadBuffer(GL30.GL_COLOR_ATTACHMENT0);
			// Each RGBA8 pixel lands in one int, so the buffer must hold textureSize_² ints.
			GL11.glReadPixels(0, 0, textureSize_, textureSize_, GL_PIXEL_FORMAT, GL11.GL_UNSIGNED_BYTE, buffer);
			context.popFBOTextureRenderer();
			buffer.rewind();

			accumulateContributions(buffer);
		}
		catch (Throwable e)
		{
			// Any error, including GL errors, turns culling off permanently through failed_
			// instead of being retried each frame.
			e.printStackTrace();
			failed_ = true;
		}
	}

	/**
	 * Given number of rasterized pixels, determines what portion of the object is visible from the camera.
	 *
	 * @param buffer Buffer storing read pixel data. Each pixel represents a visible point.
	 */
	private void accumulateContributions(final IntBuffer buffer)
	{
		// Each task reads pixel i and writes only mesh i.
		IntStream.range(0, meshCount_)
			.parallel()
			.forEach(i ->
			{
				final ComponentMesh mesh = meshes_[i];
				if (mesh.isVisible())
				{
					// The mask reads the packed pixel as unsigned, so a set high bit does not give
					// a negative value.
					final double rawValue = (double) (buffer.get(i) & 0xFFFFFFFFL);
					mesh.setContribution((rawValue * rawValue) / mesh.getMeshData().getVertexCount());
				}
				else
				{
					// Hidden meshes get zero whatever was rendered for them.
					mesh.setContribution(0);
				}
			});
	}
}
