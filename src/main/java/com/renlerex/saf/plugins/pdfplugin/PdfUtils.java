/*
 * Stores and reads where a PDF page sits in the 3D model, all kept in a "PDF" extension property
 * set on model entities, and loads and renders the PDF itself. createDrawingAlignmentData reads
 * those properties into a DrawingAlignmentData, and setDrawingAlignmentData and the single setters
 * write them back through createPDFPropertySet. createTransform turns the same data into a matrix,
 * which getNormal and zoomToDrawing use. PDF bytes are kept on the owning SModel and parsed once,
 * then reused from the plugin's cache; renderPdfImage goes through that path. Failures reach
 * callers as unchecked throwables via sneakyThrow.
 */
package com.renlerex.saf.plugins.pdfplugin;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

@ExtensionInterface
public final class PdfUtils
{
	private PdfUtils()
	{
	}

	/**
	 * Returns the entity's existing "PDF" set, or creates and registers one on first use, so every
	 * setter can write without checking first; repeated calls return the same registered set.
	 */
	public static PropertySet createPDFPropertySet(Entity entity)
	{
		PropertySet pdfPS = (PropertySet)entity.getExtensionProperty("PDF");

		if (pdfPS == null)
		{
			pdfPS = new PropertySet(entity);
			pdfPS.setName("PDF");
			entity.addExtensionProperty("PDF", pdfPS);
		}

		return pdfPS;
	}

	/**
	 * Checks the plugin's per-model cache first and only parses on a miss, so each model's bytes
	 * are parsed once while cached. Never returns null: a null model, or a "Data" value that is
	 * not a byte[], ends in the "PDF bytes missing" exception, and parse errors also reach the
	 * caller unchecked.
	 */
	public static PDDocument loadPDDocument(SModel cimodel)
	{
		try
		{
			if (cimodel != null)
			{
				PdfPlugin plugin = PdfPlugin.getInstance();
				PDDocument doc = plugin.getCachedDocument(cimodel);
				if (doc != null)
				{
					return doc;
				}

				Object data = cimodel.getPropertyValue("PDF", "Data");
				if (data instanceof byte[])
				{
					byte[] pdf = (byte[])data;
					doc = Loader.loadPDF(pdf);
					// Cached so later calls and page renders for this model reuse the parsed
					// document.
					plugin.cacheDocument(cimodel, doc);
					return doc;
				}
			}

			throw new Exception("PDF bytes missing");
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}

	/**
	 * Returns null for a model that fails isPdfModel or has no matching page; if several entities
	 * carry the same page number, the first one findAll yields wins.
	 */
	public static SEntity getPageEntity(SModel ifcFileEntity, int pageNumber)
	{
		if (!isPdfModel(ifcFileEntity))
		{
			return null;
		}

		for (SEntity entity : ifcFileEntity.findAll(SEntity.class))
		{
			if (isPdfEntity(entity) && getPageNumber(entity) == pageNumber)
			{
				return entity;
			}
		}

		return null;
	}

	/**
	 * Returns -1 when the property is absent or is not an Integer; renderPdfImage then treats the
	 * page as missing.
	 */
	public static int getPageNumber(SEntity ifcEntity)
	{
		Object value = ifcEntity.getPropertyValue("PDF", "Page Number");
		return value instanceof Integer ? ((Integer)value).intValue() : -1;
	}

	/**
	 * Needs both the external "PDF" file and the stored "Data" value; either one alone is not
	 * enough.
	 */
	public static boolean isPdfModel(SModel model)
	{
		return (model != null && model.getExternalFile("PDF") != null
			&& model.getPropertyValue("PDF", "Data") != null);
	}

	public static boolean isPdfEntity(Object entity)
	{
		// Only plain SEntity instances count, not subclasses
		return (entity != null && entity.getClass() == SEntity.class
			&& ((SEntity)entity).getExtensionProperty("PDF") != null);
	}

	/**
	 * For example, label "Plan" on page 3 gives "Plan.3"; without a page number the label is
	 * returned unchanged.
	 */
	public static String getPdfDisplayName(SEntity ifcEntity)
	{
		int pageNo = getPageNumber(ifcEntity);

		String name = ifcEntity.getLabelProperty().getValue();

		if (pageNo != -1)
		{
			name += "." + pageNo;
		}

		return name;
	}

	/**
	 * Unlike getPageEntity, this does not look for the "PDF" property; it keeps every entity whose
	 * class is exactly SEntity and drops subclasses.
	 */
	public static List<SEntity> getPageEntities(SModel pdfFileEntity)
	{
		List<SEntity> entities = new ArrayList<>();

		Enumeration<?> sEntities = pdfFileEntity.getEntities(SEntity.class);
		while (sEntities.hasMoreElements())
		{
			SEntity entity = (SEntity)sEntities.nextElement();
			if (entity.getClass() == SEntity.class)
			{
				entities.add(entity);
			}
		}

		return entities;
	}

	/**
	 * Returns an empty list for a null root; otherwise turns each page of each PDF model into
	 * alignment data read from its stored properties.
	 */
	public static ArrayList<DrawingAlignmentData> findAllDrawings(SModel modelRoot)
	{
		ArrayList<DrawingAlignmentData> pdfEntities = new ArrayList<>();
		if (modelRoot != null)
		{
			for (SModel sModel : modelRoot.findAll(SModel.class))
			{
				if (isPdfModel(sModel))
				{
					List<SEntity> pageEntities = getPageEntities(sModel);
					for (SEntity drawingEntity : pageEntities)
					{
						pdfEntities.add(createDrawingAlignmentData(drawingEntity));
					}
				}
			}
		}
		return pdfEntities;
	}

	public static BufferedImage renderPdfImage(SEntity pageEntity)
	{
		try
		{
			PDDocument pdDocument = loadPDDocument((SModel)pageEntity.getParentModel());
			// Page numbers are 1-based, so page 1 becomes index 0; a missing number (-1) or 0
			// gives a negative index and is reported as missing bytes.
			int pageIndex = getPageNumber(pageEntity) - 1;

			if (pageIndex < 0 || pdDocument == null)
			{
				throw new Exception("PDF bytes missing");
			}

			// Compute render scale.
			float renderScale = computeRenderScale(pdDocument, pageIndex);
			// ARGB keeps transparent areas of the page transparent in the image.
			return new PDFRenderer(pdDocument).renderImage(pageIndex, renderScale, ImageType.ARGB);
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}

	/**
	 * Computes render scale so that we don't generate unnecessarily large image
	 */
	private static float computeRenderScale(PDDocument pdDocument, int pageIndex)
	{
		// Basic PDF rendering scale (72 pixels = 1 inch)
		float renderScale = 150.0f / 72.0f;

		// Limit the image size.
		final int TEXTURE_LIMIT = 1024;

		// Alter the render scaling so that the image is not unnecessary big.
		PDRectangle pdRectangle = pdDocument.getPage(pageIndex).getCropBox();
		// Uses the crop box, so only the visible area of the page sets the image size.
		float pageWidth = pdRectangle.getWidth();
		float pageHeight = pdRectangle.getHeight();
		int imageWidth = Math.round(pageWidth * renderScale);
		int imageHeight = Math.round(pageHeight * renderScale);
		// The limit is 100 * 1024 * 1024 = 104,857,600 pixels, the area of a 10240 x 10240 image.
		// An A4 crop box of 595 x 842 points gives 1240 x 1754 pixels at 150/72, far below it, so
		// the scale stays as it is.
		final int MAX_IMAGE_SIZE = 100 * TEXTURE_LIMIT * TEXTURE_LIMIT;
		if (imageWidth * imageHeight > MAX_IMAGE_SIZE)
		{
			// Each bound is the scale that would make that side exactly 10 * TEXTURE_LIMIT = 10240
			// pixels. Taking the smaller keeps both sides within it and keeps the aspect ratio.
			// For a 14400 x 14400 point page, the image would be 30000 x 30000, so the scale
			// becomes 2.083 * 10240 / 30000, about 0.711.
			float maxScaleX = renderScale * 10.0f * TEXTURE_LIMIT / imageWidth;
			float maxScaleY = renderScale * 10.0f * TEXTURE_LIMIT / imageHeight;
			float maxScale = Math.min(maxScaleX, maxScaleY);
			renderScale = Math.min(renderScale, maxScale);
		}

		return renderScale;
	}

	/**
	 * Falls back to "Selection" when nothing is stored or the value is not a String.
	 */
	public static String getVisualization(SEntity pageEntity)
	{
		Object visualizationValue = pageEntity.getPropertyValue("PDF", "Visualization");
		return visualizationValue instanceof String ? visualizationValue.toString()
			: "Selection";
	}

	public static double getElevation(SEntity pageEntity)
	{
		Object obj =
			pageEntity.getPropertyValue("PDF", "Translation Z");
		return obj instanceof Double ? ((Double)obj).doubleValue() : 0.0;
	}

	/**
	 * The page's +Z axis is taken through the full transform. It is normalized because any scale
	 * in the transform also changes the vector's length.
	 */
	public static Vector3d getNormal(DrawingAlignmentData data)
	{
		TransformationMatrix xfm = createTransform(data);
		Vector3d result = new Vector3d(0,0,1);
		xfm.transform(result);
		result.normalize();
		return result;
	}

	/**
	 * A null crop is stored as the whole page, (0, 0, 1, 1). The values are fractions of the page
	 * size, as zoomToDrawing multiplies them by the page width and height.
	 */
	public static void setCrop(DrawingAlignmentData data)
	{
		PropertySet pdfProperty = PdfUtils.createPDFPropertySet(data.getDrawingEntity());
		Rectangle2D.Double cropRectangle = data.getCropRectangle();
		if (cropRectangle == null)
		{
			cropRectangle = new Rectangle2D.Double(0.0, 0.0, 1.0, 1.0);
		}
		pdfProperty.setValue("Crop X", DoubleProperty.class, cropRectangle.x, true);
		pdfProperty.setValue("Crop Y", DoubleProperty.class, cropRectangle.y, true);
		pdfProperty.setValue("Crop Width", DoubleProperty.class, cropRectangle.width, true);
		pdfProperty.setValue("Crop Height", DoubleProperty.class, cropRectangle.height, true);
	}

	public static void setVisualization(DrawingAlignmentData data)
	{
		String visualization = data.getVisualization();
		PropertySet pdfProperty = PdfUtils.createPDFPropertySet(data.getDrawingEntity());
		pdfProperty.setValue("Visualization", StringProperty.class, visualization, true);
	}

	/**
	 * new Color(0, true) has an RGB value of 0 with zero alpha. createDrawingAlignmentData reads
	 * it back with alpha kept, so an unset background stays fully transparent.
	 */
	public static void setBackground(DrawingAlignmentData data)
	{
		Color backgroundColor = data.getBackground();
		if (backgroundColor == null)
		{
			// Set unspecified color
			backgroundColor = new Color(0, true);
		}

		PropertySet pdfProperty = PdfUtils.createPDFPropertySet(data.getDrawingEntity());
		pdfProperty.setValue("Background", IntegerProperty.class,
			backgroundColor.getRGB(), true);
	}

	/**
	 * Writes only Z, the same value and quantity type that setTranslation writes last.
	 */
	public static void setElevation(DrawingAlignmentData data)
	{
		Vector3d translation = data.getTranslation();
		if (translation == null)
		{
			translation = new Vector3d(0.0, 0.0, 0.0);
		}

		PropertySet pdfProperty = PdfUtils.createPDFPropertySet(data.getDrawingEntity());
		DoubleProperty setDouble = (DoubleProperty)pdfProperty
			.setValue("Translation Z", DoubleProperty.class, translation.z, true);
		setDouble.setQuantityType(1);
	}

	/**
	 * A null translation is stored as the origin, so all three components always exist and
	 * createDrawingAlignmentData can rebuild the vector.
	 */
	public static void setTranslation(DrawingAlignmentData data)
	{
		Vector3d translation = data.getTranslation();
		if (translation == null)
		{
			translation = new Vector3d(0.0, 0.0, 0.0);
		}

		PropertySet pdfProperty = PdfUtils.createPDFPropertySet(data.getDrawingEntity());
		DoubleProperty setDouble = (DoubleProperty)pdfProperty
			.setValue("Translation X", DoubleProperty.class, translation.x, true);
		setDouble.setQuantityType(1);

		setDouble = (DoubleProperty)pdfProperty
			.setValue("Translation Y", DoubleProperty.class, translation.y, true);
		setDouble.setQuantityType(1);

		setDouble = (DoubleProperty)pdfProperty
			.setValue("Translation Z", DoubleProperty.class, translation.z, true);
		setDouble.setQuantityType(1);
	}

	public static void setRotation(DrawingAlignmentData data)
	{
		double rotation = data.getRotation();

		PropertySet property = PdfUtils.createPDFPropertySet(data.getDrawingEntity());
		// The value is stored as radians.
		DoubleProperty prop = (DoubleProperty)property
			.setValue("Rotation", DoubleProperty.class, rotation, true);
		// Same quantity type as Tilt, the other angle stored in radians.
		prop.setQuantityType(5);
	}

	public static void setScale(DrawingAlignmentData data)
	{
		double scale = data.getScale();
		PropertySet property = PdfUtils.createPDFPropertySet(data.getDrawingEntity());
		// Unlike the other numeric values, the scale is stored with no quantity type.
		property.setValue("Scale", DoubleProperty.class, scale, true);
	}

	public static void setTilt(DrawingAlignmentData data)
	{
		double tilt = data.getTilt();

		PropertySet property = PdfUtils.createPDFPropertySet(data.getDrawingEntity());
		// The value is stored as radians.
		DoubleProperty prop =
			(DoubleProperty)property.setValue("Tilt", DoubleProperty.class, tilt, true);
		prop.setQuantityType(5);
	}

	/**
	 * Every setter writes its own keys, so the order does not change the result. Z is covered by
	 * setTranslation, so setElevation is not needed here.
	 */
	public static void setDrawingAlignmentData(DrawingAlignmentData data)
	{
		setScale(data);
		setTranslation(data);
		setTilt(data);
		setRotation(data);
		setBackground(data);
		setVisualization(data);
		setCrop(data);
	}

	/**
	 * Reads back what setDrawingAlignmentData writes. Any value that is absent keeps the default
	 * of the DrawingAlignmentData constructor. Translation and crop are set only when all of their
	 * components exist, so a partial set never produces a mixed vector or rectangle.
	 */
	public static DrawingAlignmentData createDrawingAlignmentData(SEntity drawingEntity)
	{
		Double scale = (Double)drawingEntity.getPropertyValue("PDF",
			"Scale");
		Double rotation = (Double)drawingEntity.getPropertyValue("PDF",
			"Rotation");
		Double tilt = (Double)drawingEntity.getPropertyValue("PDF",
			"Tilt");
		Double x = (Double)drawingEntity.getPropertyValue("PDF",
			"Translation X");
		Double y = (Double)drawingEntity.getPropertyValue("PDF",
			"Translation Y");
		Double z = (Double)drawingEntity.getPropertyValue("PDF",
			"Translation Z");
		Double cropX =
			(Double)drawingEntity.getPropertyValue("PDF",
				"Crop X");
		Double cropY =
			(Double)drawingEntity.getPropertyValue("PDF",
				"Crop Y");
		Double cropWidth =
			(Double)drawingEntity.getPropertyValue("PDF",
				"Crop Width");
		Double cropHeight =
			(Double)drawingEntity.getPropertyValue("PDF",
				"Crop Height");
		Integer backgroundColor =
			(Integer)drawingEntity.getPropertyValue("PDF",
				"Background");
		String visualization =
			(String)drawingEntity.getPropertyValue("PDF",
				"Visualization");

		DrawingAlignmentData res = new DrawingAlignmentData(drawingEntity);

		if (scale != null)
		{
			res.setScale(scale.doubleValue());
		}
		if (rotation != null)
		{
			res.setRotation(rotation.doubleValue());
		}
		if (tilt != null)
		{
			res.setTilt(tilt.doubleValue());
		}
		if (x != null && y != null && z != null)
		{
			res.setTranslation(new Vector3d(x.doubleValue(), y.doubleValue(), z.doubleValue()));
		}
		if (cropX != null && cropY != null && cropWidth != null && cropHeight != null)
		{
			res.setCropRectangle(new Rectangle2D.Double(cropX.doubleValue(), cropY.doubleValue(),
				cropWidth.doubleValue(), cropHeight.doubleValue()));
		}
		if (backgroundColor != null)
		{
			res.setBackground(new Color(backgroundColor.intValue(), true));
		}
		if (visualization != null)
		{
			res.setVisualization(visualization);
		}

		return res;
	}

	/**
	 * Unlike setCrop, there is no default here, so the rectangle must not be null.
	 */
	public static void setCropRatios(SEntity pageEntity, Rectangle2D.Double newCropRatios)
	{
		PropertySet pdfProperty = PdfUtils.createPDFPropertySet(pageEntity);

		pdfProperty.setValue("Crop X", DoubleProperty.class, newCropRatios.x, true);
		pdfProperty.setValue("Crop Y", DoubleProperty.class, newCropRatios.y, true);
		pdfProperty.setValue("Crop Width", DoubleProperty.class, newCropRatios.width,
			true);
		pdfProperty.setValue("Crop Height", DoubleProperty.class, newCropRatios.height,
			true);
	}

	/**
	 * Aims the camera along the page's transformed -Z with its transformed +Y as up, then fits the
	 * cropped page area. Returns false, leaving the camera alone, when the page size was never
	 * stored.
	 */
	public static boolean zoomToDrawing(SEntity pdfEntity)
	{
		DrawingAlignmentData data = PdfUtils.createDrawingAlignmentData(pdfEntity);
		TransformationMatrix xfm = createTransform(data);
		Vector3d eye = new Vector3d(0.0, 0.0, -1.0);
		Vector3d up = new Vector3d(0.0, 1.0, 0.0);
		xfm.transform(eye);
		xfm.transform(up);
		eye.normalize();
		up.normalize();

		Double pageWidth = (Double)pdfEntity.getPropertyValue(
			"PDF", "Page Width");
		Double pageHeight = (Double)pdfEntity.getPropertyValue(
			"PDF", "Page Height");
		if (pageWidth != null && pageHeight != null)
		{
			Rectangle2D.Double crop = getCropRatios(pdfEntity);
			Point3d[] corners = {
				new Point3d(),
				new Point3d(crop.width * pageWidth.doubleValue(),
					crop.height * pageHeight.doubleValue(), 0.0),
			};
			for (Point3d current : corners)
			{
				// Shifts both corners to a page centred on the origin. For an 800 x 600 page with
				// crop (0.25, 0.5, 0.5, 0.5), the corners (0, 0) and (400, 300) become (-200, 0)
				// and (200, 300) before the transform.
				current.x += (crop.x * pageWidth.doubleValue()) - 0.5 * pageWidth.doubleValue();
				current.y += (crop.y * pageHeight.doubleValue()) - 0.5 * pageHeight.doubleValue();
				xfm.transform(current);
			}

			Point3d lower = new Point3d();
			Point3d upper = new Point3d();
			GeomUtils.getBoundingBox(corners, lower, upper);
			Java3dPlugin.getInstance().getCamera().lookAtBox(lower, upper, eye, up, true);
			return true;
		}

		return false;
	}

	/**
	 * Returns the whole page (0, 0, 1, 1) unless all four crop values are stored.
	 */
	public static Rectangle2D.Double getCropRatios(SEntity pageEntity)
	{
		// Default crop rectangle
		Rectangle2D.Double crop = new Rectangle2D.Double(0.0, 0.0, 1.0, 1.0);

		Double cropX = (Double)pageEntity.getPropertyValue("PDF",
			"Crop X");
		Double cropY = (Double)pageEntity.getPropertyValue("PDF",
			"Crop Y");
		Double cropW = (Double)pageEntity.getPropertyValue("PDF",
			"Crop Width");
		Double cropH = (Double)pageEntity.getPropertyValue("PDF",
			"Crop Height");

		if (cropX != null && cropY != null && cropW != null && cropH != null)
		{
			crop.x = cropX.doubleValue();
			crop.y = cropY.doubleValue();
			crop.width = cropW.doubleValue();
			crop.height = cropH.doubleValue();
		}

		return crop;
	}

	/**
	 * Each mul(temp, result) puts the new matrix in front of the old one, so a point is scaled
	 * first, then tilted about X, then rotated about Z, then translated. With scale 2, rotation 90
	 * degrees and translation (10, 0, 0), the point (1, 0, 0) becomes (2, 0, 0), then (0, 2, 0),
	 * then (10, 2, 0). A scale of zero or less, zero angles and a zero translation are all
	 * skipped.
	 */
	public static TransformationMatrix createTransform(DrawingAlignmentData data)
	{
		TransformationMatrix result = new TransformationMatrix();
		TransformationMatrix temp = new TransformationMatrix();

		double scaleValue = data.getScale();
		if (scaleValue > 0.0)
		{
			result.setScale(scaleValue);
		}

		// Tilt
		double tiltValue = data.getTilt();
		if (Double.compare(tiltValue, 0.0) != 0)
		{
			temp.setIdentity();
			AxisAngle4d axis = new AxisAngle4d(new Vector3d(1, 0, 0), tiltValue);
			temp.set(axis);
			result.mul(temp, result);
		}

		// Rotation
		double rotZValue = data.getRotation();
		if (Double.compare(rotZValue, 0.0) != 0)
		{
			temp.setIdentity();
			temp.rotZ(rotZValue);
			result.mul(temp, result);
		}

		Vector3d translate = data.getTranslation();
		if (translate != null && translate.lengthSquared() > 0.0)
		{
			temp.setIdentity();
			temp.setTranslation(translate);
			result.mul(temp, result);
		}
		return result;
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased, so a checked throwable leaves without being declared. The
		// RuntimeException return type lets callers write "throw sneakyThrow(e)", so the compiler
		// sees their method end there.
		throw (T)thrown;
	}
}
