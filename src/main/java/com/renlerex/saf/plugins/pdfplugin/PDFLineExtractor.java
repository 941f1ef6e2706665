/*
 * Extends PDFBox's graphics stream engine to turn a page's vector paths into straight line
 * segments. The returned list stores each segment as two consecutive points. Path-building
 * callbacks add to a shared GeneralPath. Stroke and fill callbacks flatten that path with the
 * configured flatness, append its segments, and reset it. A path that ends with endPath only
 * updates the clip and yields nothing. Images and shadings add no segments. Set the flatness
 * before calling extractLines, which clears the list and processes the page to fill it.
 */
package com.renlerex.saf.plugins.pdfplugin;

import java.awt.Graphics;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.pdmodel.graphics.shading.PDShading;
import org.apache.pdfbox.util.Matrix;

public class PDFLineExtractor
    extends PDFGraphicsStreamEngine
{
    private static final Log logger = LogFactory.getLog(PDFLineExtractor.class);

    /**
     * -1 means no clip is pending. clip records the winding rule, and the next endPath applies it
     * to the current path and then clears it.
     */
    private int clipWindingRule = -1;
    private GeneralPath linePath = new GeneralPath();
    private Area clipArea;

    /**
     * extractLines returns this same list, so a later extraction clears and refills a list that
     * earlier callers still hold.
     */
    private final ArrayList<Point2D.Float> points = new ArrayList<>();
    /**
     * This is the largest distance the flattened segments may stray from a curve; smaller values
     * give more segments per curve.
     */
    private float flatness = 1.0f;

    /**
     * This is reused for every segment; currentSegment needs six floats. Only the first two are
     * read, because a flattened iterator returns only move, line and close segments.
     */
    private final float[] segmentBuffer = new float[6];

    public PDFLineExtractor(PDPage page)
    {
        super(page);
    }

    public void setFlatness(float value)
    {
        flatness = value;
    }

    public List<Point2D.Float> extractLines() throws IOException
    {
        points.clear();
        PDPage page = getPage();
        processPage(page);
        return points;
    }

    /**
     * For a path moveTo(0,0), lineTo(10,0), lineTo(10,5), closePath, this appends (0,0),(10,0),
     * then (10,0),(10,5), then (10,5),(0,0): three segments in six entries. Shared endpoints are
     * the same Point2D object.
     */
    private void collectLines(GeneralPath path)
    {
        Point2D.Float startPoint = null;
        Point2D.Float prevPoint = null;
        for (PathIterator i = path.getPathIterator(null, flatness); !i.isDone(); i.next())
        {
            int result = i.currentSegment(segmentBuffer);
            if (result == PathIterator.SEG_MOVETO)
            {
                Point2D.Float currentPoint = new Point2D.Float(segmentBuffer[0], segmentBuffer[1]);
                startPoint = currentPoint;
                prevPoint = currentPoint;
            }
            else if (result == PathIterator.SEG_LINETO && prevPoint != null)
            {
                Point2D.Float currentPoint = new Point2D.Float(segmentBuffer[0], segmentBuffer[1]);
                points.add(prevPoint);
                points.add(currentPoint);
                prevPoint = currentPoint;
            }
            else if (result == PathIterator.SEG_CLOSE && prevPoint != null && startPoint != null)
            {
                points.add(prevPoint);
                points.add(startPoint);
                // After a close, nothing further is drawn until the next move starts a new
                // subpath.
                prevPoint = null;
                startPoint = null;
            }
        }
    }

    protected final GeneralPath getLinePath()
    {
        return linePath;
    }

    /**
     * Graphics and rectangle are ignored. Unlike extractLines, this does not clear the points, so
     * segments are added to any earlier results.
     */
    public void drawPage(Graphics graphics, PDRectangle rectangle) throws IOException
    {
        PDPage page = getPage();
        processPage(page);
    }

    private void updateClipArea()
    {
        Area clippingPath = getGraphicsState().getCurrentClippingPath();
        if (clippingPath != clipArea)
        {
            clipArea = clippingPath;
        }
    }

    @Override
    public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3)
    {
        // The rectangle becomes a closed subpath, which later gives four segments: three lines
        // plus the closing edge.
        linePath.moveTo((float)p0.getX(), (float)p0.getY());
        linePath.lineTo((float)p1.getX(), (float)p1.getY());
        linePath.lineTo((float)p2.getX(), (float)p2.getY());
        linePath.lineTo((float)p3.getX(), (float)p3.getY());
        linePath.closePath();
    }

    @Override
    public void strokePath()
    {
        // The path is reset after collecting so the next painting operator starts from an empty
        // path.
        collectLines(linePath);
        linePath.reset();
    }

    @Override
    public void fillPath(int windingRule)
    {
        updateClipArea();
        // The winding rule does not change what the path iterator returns, so a filled path gives
        // the same outline segments as a stroked one.
        linePath.setWindingRule(windingRule);
        collectLines(linePath);
        linePath.reset();
    }

    @Override
    public void fillAndStrokePath(int windingRule) throws IOException
    {
        linePath.setWindingRule(windingRule);
        // This delegates to strokePath, so each edge is recorded once, not once for the fill and
        // once for the stroke.
        strokePath();
    }

    @Override
    public void clip(int windingRule)
    {
        clipWindingRule = windingRule;
    }

    @Override
    public void moveTo(float x, float y)
    {
        linePath.moveTo(x, y);
    }

    @Override
    public void lineTo(float x, float y)
    {
        linePath.lineTo(x, y);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        linePath.curveTo(x1, y1, x2, y2, x3, y3);
    }

    @Override
    public Point2D getCurrentPoint()
    {
        return linePath.getCurrentPoint();
    }

    @Override
    public void closePath()
    {
        linePath.closePath();
    }

    @Override
    public void endPath()
    {
        // A pending clip intersects the graphics state's clip with the current path. The path is
        // reset either way, so clipping paths never add segments.
        if (clipWindingRule != -1)
        {
            linePath.setWindingRule(clipWindingRule);
            getGraphicsState().intersectClippingPath(linePath);
            clipArea = null;
            clipWindingRule = -1;
        }
        linePath.reset();
    }

    @Override
    public void shadingFill(COSName shadingName) throws IOException
    {
        PDShading shading = getResources().getShading(shadingName);
        if (shading == null)
        {
            // A missing shading is logged and skipped rather than aborting the page.
            logger.error("shading " + shadingName + " does not exist in resources dictionary");
            return;
        }
        Matrix ctm = getGraphicsState().getCurrentTransformationMatrix();
        clipArea = null;
        PDRectangle bbox = shading.getBBox();
        if (bbox != null)
        {
            Area bboxArea = new Area(bbox.transform(ctm));
            bboxArea.intersect(getGraphicsState().getCurrentClippingPath());
        }
    }

    /**
     * Images add no segments.
     */
    @Override
    public void drawImage(PDImage pdImage)
    {
    }

}
