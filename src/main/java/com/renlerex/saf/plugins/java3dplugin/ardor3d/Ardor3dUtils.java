package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.framework.DisplaySettings;
import com.ardor3d.image.Image;
import com.ardor3d.image.ImageDataFormat;
import com.ardor3d.image.PixelDataType;
import com.ardor3d.math.ColorRGBA;
import com.ardor3d.math.InvalidTransformException;
import com.ardor3d.math.Matrix3;
import com.ardor3d.renderer.IndexMode;
import com.ardor3d.renderer.RenderContext;
import com.ardor3d.renderer.state.GLSLShaderObjectsState;
import com.ardor3d.renderer.state.MaterialState;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.scenegraph.MeshData;
import com.ardor3d.scenegraph.Spatial;
import com.ardor3d.util.geom.BufferUtils;
import com.ardor3d.util.resource.ResourceLocatorTool;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;

/**
 * Util class for Ardor3d settings.
 *
 */
@ExtensionInterface
public final class Ardor3dUtils
{
	/**
	 * GPU vendors.
	 */
	enum GPUVendor
	{
		/**
		 * ATI is the fallback for any vendor string that does not mention NVidia or Intel.
		 */
		ATI,
		NVidia,
		Intel
	}
	
	// Cached GPU vendor and display driver version, resolved once from the render context.
	private static GPUVendor gpuVendor = null;
	private static String displayVersion = null;
	
	/**
	 * Applies a transformation matrix to a {@link Spatial}.
	 *
	 * @param spatial
	 *            the spatial to apply the transform to.
	 * @param transform
	 *            the transform to apply.
	 */
	static void applyTransform(Spatial spatial, Transform3D transform)
	{
		final double[] m = new double[16];
		// Transform3D fills the array row-major. The upper-left 3x3 is the rotation, and elements
		// 3, 7 and 11 are the translation.
		transform.get(m);
		try
		{
			spatial.setRotation(new Matrix3(
				m[0], m[1], m[2],
				m[4], m[5], m[6],
				m[8], m[9], m[10]));
		}
		catch (InvalidTransformException e)
		{
			e.printStackTrace();
		}
		// The translation is applied even when the rotation was rejected above.
		spatial.setTranslation(m[3], m[7], m[11]);
	}
	
	/**
	 * Converts {@link java.awt.Color} to {@link ColorRGBA}.
	 *
	 * @param color
	 *            the color to be converted.
	 * @return an equivalent {@link ColorRGBA} object.
	 */
	static ColorRGBA toColorRGBA(Color color)
	{
		return new ColorRGBA(
			color.getRed() / 255f,
			color.getGreen() / 255f,
			color.getBlue() / 255f,
			color.getAlpha() / 255f);
	}
	
	/**
	 * Converts {@link java.awt.Color} to {@link ColorRGBA}, with transparency to be applied.
	 *
	 * @param color
	 *            the color to be converted.
	 * @param transparency
	 *            the transparency to be applied.
	 * @return an equivalent {@link ColorRGBA} object.
	 */
	static ColorRGBA toColorRGBAWithTransparency(Color color, float transparency)
	{
		return new ColorRGBA(
			color.getRed() / 255f,
			color.getGreen() / 255f,
			color.getBlue() / 255f,
			1f - transparency);
	}
	
	/**
	 * Converts {@link Color3f} to {@link ColorRGBA}, with transparency to be applied.
	 *
	 * @param color3f
	 *            the color to be converted.
	 * @param transparency
	 *            the transparency to be applied.
	 * @return an equivalent {@link ColorRGBA} object.
	 */
	static ColorRGBA color3fToColorRGBA(Color3f color3f, float transparency)
	{
		// Same alpha rule as toColorRGBAWithTransparency: the alpha is 1 minus the given value.
		return new ColorRGBA(color3f.x, color3f.y, color3f.z, 1f - transparency);
	}
	
	/**
	 * Loads the vertex, normal and color data from the geometry entity.
	 *
	 * @param mesh
	 *            the mesh geometry where to load data.
	 * @param entity
	 *            the geometry entity which data to load.
	 */
	static void loadMeshData(ComponentMesh mesh, GEntity entity)
	{
		final GEntity resolved = resolveMappedSource(entity);
		if (resolved != null)
		{
			final GeometryCacheProxy geometryCache = resolved.getGeometryCache();
			MeshData meshData = geometryCache.getMeshData(resolved);
			if (meshData != null)
			{
				// The cached MeshData instance is attached directly, so it is shared with other
				// meshes resolved to the same entity.
				mesh.setMeshData(meshData);
			}
			// Use the entity's existing buffers
			else if (resolved.getVertexBuffer() != null && resolved.getNormalBuffer() != null)
			{
				meshData = mesh.getMeshData();
				meshData.setVertexBuffer(resolved.getVertexBuffer());
				meshData.setNormalBuffer(resolved.getNormalBuffer());
				meshData.setColorBuffer(resolved.getColorBuffer());
				geometryCache.addMeshData(resolved, mesh.getMeshData());
			}
			// Create new buffers
			else
			{
				fillMeshData(mesh, resolved.getGeometryArray());
				meshData = mesh.getMeshData();
				// Storing the new buffers on the entity lets a later call take the cheaper branch
				// above, even for a different cache.
				resolved.setVertexBuffer(meshData.getVertexBuffer());
				resolved.setNormalBuffer(meshData.getNormalBuffer());
				resolved.setColorBuffer(meshData.getColorBuffer());
				geometryCache.addMeshData(resolved, mesh.getMeshData());
			}
			// Opaque extraction runs after every branch. The optimized data is null when all or
			// none of the vertices are opaque.
			final MeshData opaqueMeshData = extractOpaqueMeshData(meshData);
			mesh.setOptimizedMeshData(opaqueMeshData);
		}
	}
	
	/**
	 * Resolves the geometry entity from which geometry data is loaded.
	 * <p>
	 * The resolved is typically the same as passed in, but for MappedGeometry with a source of the same geometry
	 * hash, the resolved source will be returned instead.
	 *
	 * @param entity
	 *            the geometry entity to be resolved.
	 * @return the resolved geometry entity.
	 */
	static GEntity resolveMappedSource(GEntity entity)
	{
		if (entity instanceof MappedGeometry mappedGeom)
		{
			final GEntity source = mappedGeom.getSource();
			// The chain is followed only while the source keeps the same geometry hash. The first
			// source with a different hash, or none, stops it.
			if (source != null && source.getGeometryHashValue() == entity.getGeometryHashValue())
			{
				return resolveMappedSource(source);
			}
		}
		return entity;
	}
	
	private static int countOpaqueVertices(MeshData meshData)
	{
		final FloatBuffer cb = meshData.getColorBuffer();
		if (cb == null)
		{
			return 0;
		}
		
		int numOpaque = 0;
		// Count the vertices whose alpha value is 1f
		final int limit = cb.limit();
		// The color buffer holds 4 floats per vertex. A buffer shorter than one vertex counts as
		// no opaque vertices.
		if (limit >= 4)
		{
			// Need to check only every 4th alpha component, so start with i = 3
			for (int i = 3; i < limit; i += 4)
			{
				// Only an alpha of exactly 1f counts as opaque; 0.999f does not.
				if (cb.get(i) == 1f)
				{
					numOpaque++;
				}
			}
		}
		return numOpaque;
	}
	
	private static MeshData extractOpaqueMeshData(MeshData meshData)
	{
		final int numOpaque = countOpaqueVertices(meshData);
		final int numVertices = meshData.getVertexCount();
		
		// Nothing to extract when all or zero vertices are opaque
		if (numOpaque == 0 || numOpaque == numVertices)
		{
			// Callers receive null here and store it as the optimized mesh data.
			return null;
		}
		
		final FloatBuffer posBuffer = meshData.getVertexBuffer();
		final FloatBuffer normalBuffer = meshData.getNormalBuffer();
		final FloatBuffer colorBuffer = meshData.getColorBuffer();
		final FloatBuffer posBufferOpaque = BufferUtils.createVector3Buffer(numOpaque);
		final FloatBuffer normalBufferOpaque = BufferUtils.createVector3Buffer(numOpaque);
		// All alpha values will be set to 1f
		final FloatBuffer colorBufferOpaque = BufferUtils.createColorBuffer(numOpaque);
		for (int j = 0; j < numVertices; j++)
		{
			int floatCount = j * 4;
			if (colorBuffer.get(floatCount + 3) == 1f)
			{
				colorBufferOpaque.put(colorBuffer.get(floatCount++));
				colorBufferOpaque.put(colorBuffer.get(floatCount++));
				colorBufferOpaque.put(colorBuffer.get(floatCount));
				colorBufferOpaque.put(1f);
				int posCount = j * 3;
				normalBufferOpaque.put(normalBuffer.get(posCount++));
				normalBufferOpaque.put(normalBuffer.get(posCount++));
				normalBufferOpaque.put(normalBuffer.get(posCount));
				// The normal reads above advanced posCount by two, so posCount - 2 is j * 3 again.
				// For j = 2 the color floats are 8..11 and the position floats are 6..8.
				posBufferOpaque.put(posBuffer.get(posCount - 2));
				posBufferOpaque.put(posBuffer.get(posCount - 1));
				posBufferOpaque.put(posBuffer.get(posCount));
			}
		}
		
		final MeshData meshDataOpaque = new MeshData();
		meshDataOpaque.setVertexBuffer(posBufferOpaque);
		meshDataOpaque.setNormalBuffer(normalBufferOpaque);
		meshDataOpaque.setColorBuffer(colorBufferOpaque);
		
		return meshDataOpaque;
	}
	
	/**
	 * Creates display material look for the specified component material.
	 *
	 * @param material
	 *            the material to create display material for.
	 * @return a material state with specified properties.
	 */
	static MaterialState createMaterialState(MaterialInfo material)
	{
		final MaterialState ms = new MaterialState();
		// Transparency 0.25 gives an alpha of 0.75 on every color term.
		final float opacity = 1f - material.transparency;
		ms.setAmbient(new ColorRGBA(0f, 0f, 0f, opacity));
		ms.setDiffuse(new ColorRGBA(material.red, material.green, material.blue, opacity));
		float em = 0.4f;
		float sp = 0.35f;
		float sh = 64f;
		// A positive emission replaces the default glow and turns off the specular highlight.
		if (material.emission > 0)
		{
			em = material.emission;
			sp = 0f;
			sh = 1f;
		}
		// The factor c * (2 - c) brightens mid tones. With the default em of 0.4, c = 0.5 gives
		// 0.4 * 0.5 * 1.5 = 0.3, and c = 1 gives 0.4.
		final float er = em * material.red * (2f - material.red);
		final float eg = em * material.green * (2f - material.green);
		final float eb = em * material.blue * (2f - material.blue);
		ms.setEmissive(new ColorRGBA(er, eg, eb, opacity));
		ms.setSpecular(new ColorRGBA(sp, sp, sp, opacity));
		ms.setShininess(sh);
		return ms;
	}
	
	/**
	 * Fills the mesh with the vertex, normal and color information of the specified geometry array.
	 *
	 * @param mesh
	 *            the mesh to be filled.
	 * @param geomArray
	 *            the geometry array with full information.
	 */
	static void fillMeshData(Mesh mesh, GeometryArray geomArray)
	{
		final int vertexCount = geomArray.getVertexCount();
		final int vertexFormat = geomArray.getVertexFormat();
		final boolean hasColor = (vertexFormat & (GeometryArray.COLOR_3 | GeometryArray.COLOR_4)) != 0;
		
		final MeshData meshData = mesh.getMeshData();
		final FloatBuffer posBuffer = BufferUtils.createVector3Buffer(vertexCount);
		final FloatBuffer normalBuffer = BufferUtils.createVector3Buffer(vertexCount);
		final FloatBuffer colorBuffer = hasColor ? BufferUtils.createColorBuffer(vertexCount) : null;
		
		if ((vertexFormat & (GeometryArray.BY_REFERENCE)) != 0)
		{
			// Interleaved data: optional color, then normal, then position per vertex.
			if ((vertexFormat & GeometryArray.INTERLEAVED) != 0)
			{
				final FloatBuffer buffer =
					(FloatBuffer) geomArray.getInterleavedVertexBuffer().getBuffer();
				
				int i = 0;
				if (colorBuffer != null)
				{
					// Each interleaved vertex with color takes 10 floats: 4 color, 3 normal, 3
					// position. So 5 vertices take floats 0..49.
					int length = 10 * vertexCount;
					while (i < length)
					{
						colorBuffer.put(buffer.get(i++));
						colorBuffer.put(buffer.get(i++));
						colorBuffer.put(buffer.get(i++));
						colorBuffer.put(buffer.get(i++));
						normalBuffer.put(buffer.get(i++));
						normalBuffer.put(buffer.get(i++));
						normalBuffer.put(buffer.get(i++));
						posBuffer.put(buffer.get(i++));
						posBuffer.put(buffer.get(i++));
						posBuffer.put(buffer.get(i++));
					}
				}
				else
				{
					// Without color the stride is 6 floats: 3 normal, then 3 position.
					int length = 6 * vertexCount;
					while (i < length)
					{
						normalBuffer.put(buffer.get(i++));
						normalBuffer.put(buffer.get(i++));
						normalBuffer.put(buffer.get(i++));
						posBuffer.put(buffer.get(i++));
						posBuffer.put(buffer.get(i++));
						posBuffer.put(buffer.get(i++));
					}
				}
				// The index mode is set only for interleaved data; the other paths leave the
				// existing mode.
				meshData.setIndexMode(IndexMode.Triangles);
			}
			else
			{
				posBuffer.put((FloatBuffer) geomArray.getCoordRefBuffer().getBuffer());
				normalBuffer.put((FloatBuffer) geomArray.getNormalRefBuffer().getBuffer());
				if (colorBuffer != null)
				{
					colorBuffer.put((FloatBuffer) geomArray.getColorRefBuffer().getBuffer());
				}
			}
		}
		else
		{
			final float[] array = new float[vertexCount * 3];
			geomArray.getCoordinates(0, array);
			posBuffer.put(array);
			// The coordinate array is reused for normals, since both hold 3 floats per vertex.
			geomArray.getNormals(0, array);
			normalBuffer.put(array);
			if (colorBuffer != null)
			{
				final float[] colorArray = new float[vertexCount * 4];
				geomArray.getColors(0, colorArray);
				colorBuffer.put(colorArray);
			}
		}
		
		meshData.setVertexBuffer(posBuffer);
		meshData.setNormalBuffer(normalBuffer);
		meshData.setColorBuffer(colorBuffer);
	}
	
	/**
	 * Converts a AWT BufferedImage into an Ardor3D Image.
	 *
	 * @param bufferedImage
	 *            the BufferedImage to be converted.
	 * @return a new Ardor3D Image with the same data as the BufferedImage.
	 */
	static Image toImage(BufferedImage bufferedImage)
	{
		final int[] pixels = new int[bufferedImage.getWidth() * bufferedImage.getHeight()];
		final byte[] data = new byte[pixels.length * 4];
		grabPixelBytes(bufferedImage, data, pixels);
		return createImage(bufferedImage.getWidth(), bufferedImage.getHeight(), data);
	}
	
	static void grabPixelBytes(BufferedImage bufferedImage, byte[] data, int[] pixels)
	{
		try
		{
			final PixelGrabber grabber = new PixelGrabber(bufferedImage, 0, 0, bufferedImage.getWidth(),
				bufferedImage.getHeight(), pixels, 0, bufferedImage.getWidth());
			grabber.grabPixels();
		}
		catch (InterruptedException e)
		{
			// If interrupted, pixels not yet grabbed keep their prior values, which are zero when
			// called from toImage.
			e.printStackTrace();
		}
		
		int dataIndex = 0;
		for (int i = 0; i < pixels.length; i++)
		{
			final int rgb = pixels[i];
			// PixelGrabber yields ARGB ints, which are reordered to RGBA bytes, so 0x80FF0000
			// becomes FF, 00, 00, 80.
			data[dataIndex++] = (byte) (rgb >> 16 & 0xFF);
			data[dataIndex++] = (byte) (rgb >> 8 & 0xFF);
			data[dataIndex++] = (byte) (rgb & 0xFF);
			data[dataIndex++] = (byte) (rgb >> 24 & 0xFF);
		}
	}
	
	static Image createImage(int width, int height, byte[] data)
	{
		final ByteBuffer content = BufferUtils.createByteBuffer(data.length);
		content.clear();
		content.put(data);
		// The flip sets the limit to the data length and the position to 0, so the image reads all
		// width * height * 4 bytes.
		content.flip();
		
		final Image textureImage = new Image();
		textureImage.setDataFormat(ImageDataFormat.RGBA);
		textureImage.setDataType(PixelDataType.UnsignedByte);
		textureImage.setWidth(width);
		textureImage.setHeight(height);
		textureImage.setData(content);
		
		return textureImage;
	}
	
	/**
	 * Loads the component shaders suited to the GPU of the given render context.
	 * 
	 * @param context
	 *            the render context.
	 * @return the shader state for rendering components.
	 */
	public static GLSLShaderObjectsState loadComponentShadersFromContext(RenderContext context)
	{
		final GPUVendor vendor = detectGPUVendor(context);
		final boolean isGeometryInstancingSupported =
			(vendor == GPUVendor.NVidia && context.getCapabilities().isGeometryInstancingSupported());
		String vertexName;
		if (vendor == GPUVendor.Intel)
		{
			vertexName = "geometry";
		}
		else if (vendor == GPUVendor.NVidia)
		{
			vertexName = isGeometryInstancingSupported ? "geometryInstancing" : "geometry";
		}
		else
		{
			// Instancing is only enabled for NVidia, so on this branch the name is always
			// "geometry", or "geometryLegacy" once the suffix is added.
			vertexName = isGeometryInstancingSupported ? "geometryInstancing" : "geometry";
			// When the property is set, it overrides the driver-version check. Only "true", in any
			// case, selects the legacy shader.
			String amdLegacyMode = System.getProperty("amd-legacy-mode");
			if (amdLegacyMode == null)
			{
				String ver = getDriverVersion(context);
				// This branch also runs when the vendor could not be detected, and it treats that
				// case like AMD.
				if (ver != null && (ver.startsWith("11.") || ver.startsWith("12.") || ver.startsWith("13.")))
				{
					vertexName += "Legacy";
				}
			}
			else
			{
				if ("true".equalsIgnoreCase(amdLegacyMode))
				{
					vertexName += "Legacy";
				}
			}
		}
		// The fragment shader is "geometry" for every vendor; only the vertex shader varies.
		return loadShaderState(vertexName, "geometry");
	}
	
	static GLSLShaderObjectsState loadShaderState(String name)
	{
		return loadShaderState(name, name);
	}
	
	static GLSLShaderObjectsState loadShaderState(String vertexName, String fragmentName)
	{
		final GLSLShaderObjectsState gs = new GLSLShaderObjectsState();
		try
		{
			final String vertexShader = "com/renlerex/saf/plugins/java3dplugin/res/shaders/" + vertexName + ".vert.glsl";
			// Shaders are loaded from the classpath as res/shaders/<name>.vert.glsl and
			// <name>.frag.glsl. On an IOException the state is still returned.
			gs.setVertexShader(ResourceLocatorTool.getClassPathResourceAsStream(Ardor3dUtils.class, vertexShader),
				vertexShader);
			final String fragmentShader =
				"com/renlerex/saf/plugins/java3dplugin/res/shaders/" + fragmentName + ".frag.glsl";
			gs.setFragmentShader(ResourceLocatorTool.getClassPathResourceAsStream(Ardor3dUtils.class, fragmentShader),
				fragmentShader);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return gs;
	}
	
	// PRE-CONDITION: You're setting a non-null context
	static GPUVendor detectGPUVendor(RenderContext context)
	{
		// The first context that reports a vendor decides it for the whole process. A null vendor
		// string leaves the cache empty, so detection is retried on the next call.
		if (gpuVendor == null)
		{
			String caps = context.getCapabilities().getDisplayVendor();
			if (caps != null)
			{
				caps = caps.toLowerCase();
				if (caps.contains("nvidia"))
				{
					gpuVendor = GPUVendor.NVidia;
				}
				else if (caps.contains("intel"))
				{
					gpuVendor = GPUVendor.Intel;
				}
				// Otherwise assume an AMD card.
				else
				{
					gpuVendor = GPUVendor.ATI;
				}
			}
			
		}
		return gpuVendor;
	}
	
	static String getDriverVersion(RenderContext context)
	{
		if (displayVersion == null)
		{
			// This is cached like the vendor: the first non-null value is kept for later contexts.
			displayVersion = context.getCapabilities().getDisplayVersion();
			if (displayVersion != null)
			{
				displayVersion = displayVersion.trim();
				// Only the text after the last space is kept. A string without spaces is kept
				// whole after trimming.
				final int idx = displayVersion.lastIndexOf(' ');
				if (idx > 0)
				{
					displayVersion = displayVersion.substring(idx + 1);
				}
			}
		}
		return displayVersion;
	}
	
	/**
	 * Create the display settings with the given width and height values.
	 *
	 * @param width
	 *            the width for the display settings.
	 * @param height
	 *            the height for the display settings.
	 * @return a {@link DisplaySettings} instance.
	 */
	public static DisplaySettings createDisplaySettings(final int width, final int height)
	{
		final Java3dPlugin pluginSettings = Java3dPlugin.getInstance();
		final Java3dPlugin.Bits colorDepthValue = (Java3dPlugin.Bits) pluginSettings.colorDepth.getValue();
		// Both bit depths fall back to 24 when the setting has no value.
		final int colorDepth = colorDepthValue != null ? colorDepthValue.getBits() : 24;
		final Java3dPlugin.Bits depthBufferValue = (Java3dPlugin.Bits) pluginSettings.depthBuffer.getValue();
		final int depthBuffer = depthBufferValue != null ? depthBufferValue.getBits() : 24;
		final Java3dPlugin.Antialiasing antialiasingValue = (Java3dPlugin.Antialiasing) pluginSettings.antialiasing.getValue();
		final int antialiasing;
		// We won't have MSAA on macs with GPU culling enabled.
		if (antialiasingValue != null && (!Utils.isMac || !pluginSettings.gpuCulling.getValue().booleanValue()))
		{
			antialiasing = antialiasingValue.getSamples();
		}
		else
		{
			antialiasing = 0;
		}
		return new DisplaySettings(width, height, colorDepth, 0, 0, depthBuffer, 0, antialiasing, false, false);
	}
	
	private Ardor3dUtils()
	{
		// hiding constructor
	}
}
