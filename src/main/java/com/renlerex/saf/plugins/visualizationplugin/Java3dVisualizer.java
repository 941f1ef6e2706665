/*
 * Adds temporary drawing entities (area polygons, lines, text, breps, points) to the Java 3D
 * plugin's scene model, and sets colors, highlights, transparency and visibility on model
 * components. Requests to show, hide, make transparent or reset the color of a component are only
 * queued in four sets; startRendering applies them to the scene model and then clears them. The
 * synchronized visualize(Visualizable) entry point clears those sets and pauses rendering for the
 * outermost call only. It lets the visualizable call back into this object, then resumes rendering
 * so the queued changes are applied in one pass. Space boundaries and PDF drawings do not get
 * scene-model materials; two inner overlay helpers handle them, and the visibility, highlight and
 * color paths route to them by component type.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SSpatialZone;
import com.renlerex.sae.renlerex.construction.SVirtualElement;
import com.renlerex.sae.renlerex.construction.structure.SAssembly;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.visualizationplugin.entities.BrepEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PointArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Keeps drawing state: the color, transparency and font given to the setters are used by later
 * addArea(component, area, zVal) and addText(text, position, ...) calls, so callers set them
 * first.
 */
@ExtensionInterface
public class Java3dVisualizer implements VisualizationInterface, VisualizerInterface
{
	// components to make visible on next render
	private final HashSet<IComponent> m_visibleComponents = new HashSet<IComponent>(1001);
	// components to hide on next render
	private final HashSet<IComponent> m_hiddenComponents = new HashSet<IComponent>(1001);
	// components whose material is reset on next render
	private final HashSet<IComponent> m_resetComponents = new HashSet<IComponent>(1001);
	// components made transparent on next render
	private final HashSet<IComponent> m_transparentComponents = new HashSet<IComponent>(1001);

	/**
	 * Current drawing state read by the component addArea overload and by addText; setColor stores
	 * a copy, so later changes to the caller's Color3f do not affect it.
	 */
	private Color3f m_color = new Color3f();
	private float m_transparency = 0f;
	/**
	 * Replaced by addText(text, font, ...), so a font passed there stays in effect for later
	 * addText calls that take no font.
	 */
	private Font m_font = new Font("Dialog", Font.PLAIN, 76);
	/**
	 * Helpers for the two component kinds that are drawn as overlays: space boundaries get outline
	 * and fill entities, PDF entities are switched on the scene's drawing node.
	 */
	private final BoundaryOverlayCache boundaryOverlayCache = new BoundaryOverlayCache();
	private final PdfDrawingOverlay pdfDrawingOverlay = new PdfDrawingOverlay();

	/**
	 * Set only while an outermost visualize call runs; nested calls see it non-null and skip
	 * clearing state and pausing rendering.
	 */
	private Visualizable currentVisualizable = null;

	@Override
	public void setColor(Color3f color)
	{
		m_color = new Color3f(color);
	}

	@Override
	public void setTransparency(float transparency)
	{
		m_transparency = transparency;
	}

	@Override
	public void setLineThickness(float lineThickness)
	{
		// line thickness is not supported
	}

	@Override
	public void setFont(Font font)
	{
		m_font = font;
	}

	@Override
	public void addArea(IComponent component, Area area, double zVal)
	{
		// Uses the current m_color and m_transparency; the component is attached to the polygon
		// only if it is an SEntity.
		addAreaPolygons(component, area, zVal, m_color, m_transparency);
	}

	@Override
	public void addArea(Area area, double zVal, Color3f color, float transparency)
	{
		// No component is passed, so the polygon carries no user data.
		addAreaPolygons(null, area, zVal, color, transparency);
	}

	/**
	 * Turns a 2D Area into one PolygonEntity with holes, lying in the plane z = zVal. AreaUtils
	 * splits the area into outer and inner rings, and every point's z is overwritten with zVal.
	 * With one outer ring, all inner rings become its holes. With several, each inner ring goes to
	 * the first outer ring that fully contains it and is removed from the pool, so it is never
	 * assigned twice.
	 */
	private void addAreaPolygons(IComponent component, Area area, double zVal, Color3f color, float transparency)
	{
		// An empty area adds nothing to the scene.
		if (area.isEmpty())
		{
			return;
		}

		ArrayList<Point[]> outerWires = new ArrayList<Point[]>();
		ArrayList<Point[]> innerWires = new ArrayList<Point[]>();

		AreaUtils.areaToPolygons(area, outerWires, innerWires);

		// Inner rings get their z first, because they may be handed to any outer ring below.
		for (Point[] wire : innerWires)
		{
			for (int i = 0; i < wire.length; i++)
			{
				wire[i].z = zVal;
			}
		}

		// Without an outer ring there is nothing to fill, so inner rings alone are dropped.
		if (outerWires.isEmpty())
		{
			return;
		}

		ArrayList<Point[]> outerWires2 = new ArrayList<Point[]>();
		ArrayList<ArrayList<Point[]>> innerWires2 = new ArrayList<ArrayList<Point[]>>();

		for (Point[] wire : outerWires)
		{
			ArrayList<Point[]> inner = new ArrayList<Point[]>();

			// The 2D outline of this outer ring, used below as the containment test for holes.
			Area newArea = AreaUtils.polygonToArea(wire);
			for (int i = 0; i < wire.length; i++)
			{
				wire[i].z = zVal;
			}

			// Example: a square with two holes gives one outer ring, so both holes are taken as
			// they are, with no containment test.
			if (outerWires.size() == 1)
			{
				inner = innerWires;
			}
			else
			{
				// Example: outer squares A and B with one hole inside B. For A, the hole minus A
				// is not empty, so the hole stays in the pool. For B, the hole minus B is empty,
				// so it moves to B's list.
				ListIterator<Point[]> it = innerWires.listIterator();
				while (it.hasNext())
				{
					Point[] innerWire = it.next();
					Area tmpArea = AreaUtils.polygonToArea(innerWire);
					tmpArea.subtract(newArea);
					if (tmpArea.isEmpty())
					{
						inner.add(innerWire);
						it.remove();
					}
				}
			}

			// Only the outer ring's point order is reversed; inner rings keep the order AreaUtils
			// gave them.
			GeomUtils.reverse(wire);

			outerWires2.add(wire);
			innerWires2.add(inner);
		}

		// Turned into arrays for the PolygonEntity constructor; entry i of each array describes
		// the same face.
		Point3d[][] outerWires3 = new Point3d[outerWires2.size()][];
		outerWires3 = outerWires2.toArray(outerWires3);

		@SuppressWarnings("unchecked")
		ArrayList[] innerWires3 = new ArrayList[innerWires2.size()];
		innerWires3 = innerWires2.toArray(innerWires3);

		PolygonEntity polygon = new PolygonEntity(outerWires3, innerWires3, color, transparency, 1.0f);

		// Only SEntity components are attached as user data; other components, and null, leave the
		// polygon without it.
		if (component instanceof SEntity)
		{
			polygon.setUserData(component);
		}

		addPolygonEntity(polygon);
	}

	/**
	 * Each add helper for polygons, breps, lines and points drops an entity that has no geometry
	 * instead of adding an empty entity to the temporary layer; the text path has no such check.
	 */
	private void addPolygonEntity(PolygonEntity polygon)
	{
		if (polygon.getProfiles().length == 0)
		{
			return;
		}

		currentSceneModel().addTemporaryVisualization(polygon);
	}

	private void addBrepEntity(BrepEntity brep)
	{
		if (brep.getVertices().length == 0)
		{
			return;
		}

		currentSceneModel().addTemporaryVisualization(brep);
	}

	@Override
	public void addLine(Tuple3d start, Tuple3d end, Color3f color, float thickness, float alpha)
	{
		// Copies the tuples, so later changes to start or end do not move the drawn line.
		Point3d points[] = new Point3d[] { new Point3d(start), new Point3d(end) };

		LineArrayEntity lineEntity = new LineArrayEntity(points, color, thickness, alpha);
		addLineEntity(lineEntity);
	}

	@Override
	public void addPolygon(Tuple3d[] points, Color3f color, float thickness, float alpha)
	{
		// Builds a closed outline from segment pairs: vertex i pairs with vertex (i+1) mod n, so
		// points a, b, c give the six endpoints a-b, b-c, c-a. An empty array gives an empty
		// entity, which addLineEntity skips.
		Point3d[] p = new Point3d[points.length * 2];
		int j = 0;
		for (int i = 0; i < points.length; i++)
		{
			int k = (i + 1) % points.length;
			p[j++] = new Point3d(points[i]);
			p[j++] = new Point3d(points[k]);
		}
		LineArrayEntity lineEntity = new LineArrayEntity(p, color, thickness, alpha);
		addLineEntity(lineEntity);
	}

	@Override
	public void addLines(Tuple3d[][] points, Color3f color, float thickness, float alpha)
	{
		// Each inner array is one segment; only its first two points are read.
		Point3d[] p = new Point3d[points.length * 2];
		int j = 0;
		for (int i = 0; i < points.length; i++)
		{
			p[j++] = new Point3d(points[i][0]);
			p[j++] = new Point3d(points[i][1]);
		}
		LineArrayEntity lineEntity = new LineArrayEntity(p, color, thickness, alpha);
		addLineEntity(lineEntity);
	}

	private void addLineEntity(final LineArrayEntity lineEntity)
	{
		// Only an empty array is skipped; a null point array passes this check and is still added.
		if (lineEntity.getPoints() != null && lineEntity.getPoints().length == 0)
		{
			return;
		}
		currentSceneModel().addTemporaryVisualization(lineEntity);
	}

	private void addPointEntity(final PointArrayEntity point)
	{
		if (point.getPoints().length == 0)
		{
			return;
		}
		currentSceneModel().addTemporaryVisualization(point);
	}

	@Override
	public void addText(String text, Font font, Color color, Tuple3d position, double planeHeight)
	{
		// Overwrites the visualizer's current font and color, so they also apply to later calls;
		// the text uses up direction (0,0,1) and direction (0,1,0).
		setFont(font);
		setColor(new Color3f(color));
		addText(text, position, new Vector3d(0, 0, 1), new Vector3d(0, 1, 0), planeHeight);
	}

	@Override
	public void addText(String text, Tuple3d position, Tuple3d upDirection, Tuple3d direction, double planeHeight)
	{
		TextEntity te = new TextEntity(text, m_font, m_color, planeHeight, 0, new Vector3d(upDirection), new Vector3d(direction), new Vector3d(position));
		addTextEntity(te);
	}

	private void addTextEntity(TextEntity te)
	{
		currentSceneModel().addTemporaryVisualization(te);
	}

	@Override
	public void clearVisualizations()
	{
		// Removes all temporary entities, which also holds the boundary overlays' outline and
		// fill.
		currentSceneModel().clearTemporaryVisualization();

		FootprintNode footPrintNode = currentSceneModel().getFootPrintNode();
		if (footPrintNode != null && !footPrintNode.isVisible())
		{
			footPrintNode.setVisible(false);
		}
		// Overlays are marked as not shown, so the next highlight adds them again instead of
		// assuming they are still in the scene.
		boundaryOverlayCache.resetVisualizedFlags();
	}

	@Override
	public void setColor(IComponent component, Color3f color)
	{
		setColor(component, color, 0f);
	}

	@Override
	public void setColors(Collection c, Color3f color)
	{
		setColors(c, color, 0f);
	}

	@Override
	public void setColor(IComponent component, Color3f color, float transparency)
	{
		// Dispatch by type: PDF entities are switched on the drawing node (color and transparency
		// are not used there), space boundaries get a colored overlay, and everything else gets a
		// MaterialInfo in the scene model.
		if (PdfUtils.isPdfEntity(component))
		{
			pdfDrawingOverlay.setEntityVisible((SEntity)component, color, transparency, true);
		}
		else if (component instanceof SSpaceBoundary)
		{
			boundaryOverlayCache.setBoundaryHighlight((SSpaceBoundary)component, color, transparency, true);
		}
		else
		{
			currentSceneModel().setMaterialInfo(component, new MaterialInfo(color, transparency));
		}
		// Removed from the pending reset set so that the next startRendering does not undo the
		// color just set.
		if (!m_resetComponents.isEmpty())
		{
			m_resetComponents.remove(component);
		}
		setVisible(component, true);
	}

	@Override
	public void setColors(Collection c, Color3f color, float transparency)
	{
		// Bulk variant: it applies the material to all of c directly, without the PDF and boundary
		// dispatch of the single-component setColor.
		currentSceneModel().setMaterialInfo(c, new MaterialInfo(color, transparency));
		if (!m_resetComponents.isEmpty())
		{
			m_resetComponents.removeAll(c);
		}
		setVisible(c, true);
	}

	@Override
	public void setFootprintsVisible(IComponent component, boolean visible)
	{
		// The footprint overloads delegate straight to the scene model's footprint node and are
		// not queued in the pending sets.
		currentSceneModel().getFootPrintNode().setVisible(component, visible);
	}

	@Override
	public void setFootprintsVisible(double level, double tolerance, boolean visible)
	{
		currentSceneModel().getFootPrintNode().setVisible(level, tolerance, visible);
	}

	@Override
	public void setFootprintsVisible(Collection levels, boolean visible)
	{
		currentSceneModel().getFootPrintNode().setVisible(levels, visible);
	}

	@Override
	public void setFootprintsVisible(boolean visible)
	{
		currentSceneModel().getFootPrintNode().setVisible(visible);
	}

	@Override
	public void setFootprintsVisible(IComponent component)
	{
		currentSceneModel().getFootPrintNode().setVisible(component);
	}

	@Override
	public void setFootprintsVisible(double level, double tolerance)
	{
		currentSceneModel().getFootPrintNode().setVisible(level, tolerance);
	}

	@Override
	public void setFootprintsVisible(Collection levels)
	{
		currentSceneModel().getFootPrintNode().setVisible(levels);
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Acts on the whole scene at once, not through the pending sets; hiding also hides
		// boundary overlays and PDF drawings, which are handled apart from the scene model.
		currentSceneModel().setAllVisible(visible);

		if (!visible)
		{
			boundaryOverlayCache.hideAllBoundaries();
			pdfDrawingOverlay.hideAll();
		}
	}

	// NOTE: these sets only collect the requested visibility changes;
	// they are applied to the scene model in startRendering

	@Override
	public void setVisible(IComponent component, boolean visible)
	{
		// A component may be queued in both sets; startRendering applies the hidden set first, so
		// such a component ends up visible.
		if (visible)
		{
			m_visibleComponents.add(component);
		}
		else
		{
			m_hiddenComponents.add(component);
		}
	}

	@Override
	public void setVisible(Collection c, boolean visible)
	{
		if (visible)
		{
			m_visibleComponents.addAll(c);
		}
		else
		{
			m_hiddenComponents.addAll(c);
		}
	}

	/**
	 * Applies one queued set to three targets: the scene model without a render, boundary overlays
	 * and PDF drawings; each overlay helper picks out its own component type.
	 */
	private void setComponentsVisibleNoRender(Collection c, boolean visible)
	{
		if (!c.isEmpty())
		{
			currentSceneModel().setVisibleNoRender(c, visible);
			boundaryOverlayCache.setBoundariesVisible(c, visible);
			pdfDrawingOverlay.setPdfVisible(c, visible);
		}
	}

	@Override
	public synchronized void visualize(Visualizable visualizable)
	{
		visualize(visualizable, false);
	}

	@Override
	public synchronized void visualize(Visualizable visualizable, boolean checkPermission)
	{
		// Only the outermost call owns the pause: it records the visualizable, clears the pending
		// sets and stops rendering if it was running. Nested calls made from
		// visualizable.visualize only add their changes. The finally block runs even if visualize
		// throws, so the marker is released. If rendering was not running, the queued changes wait
		// for a later startRendering or are cleared by the next outermost call.
		boolean isRendering = false;
		try
		{
			if (currentVisualizable == null)
			{
				currentVisualizable = visualizable;
				isRendering = clearStateAndPauseRendering();
			}
			visualizable.visualize(this, checkPermission);
		}
		finally
		{
			// If current visualizable is the same as recursed visualized -> set to null
			if (visualizable == currentVisualizable)
			{
				currentVisualizable = null;

				// Rendering restarts only if this call stopped it; startRendering then applies
				// everything queued during the call.
				if (isRendering)
				{
					startRendering();
				}
			}
		}
	}

	@Override
	public synchronized void visualize(VisualizationTask task)
	{
		// Goes through the Visualizable path, so a task gets the same pause and flush handling.
		visualize((Visualizable) task);
	}

	@Override
	public void visualize(VisualizationEntity visEntity)
	{
		// Dispatches on the concrete type; an entity of any other type is ignored. Each helper
		// adds to the scene's temporary layer.
		if (visEntity instanceof LineArrayEntity)
		{
			addLineEntity((LineArrayEntity) visEntity);
		}
		else if (visEntity instanceof PointArrayEntity)
		{
			addPointEntity((PointArrayEntity) visEntity);
		}
		else if (visEntity instanceof PolygonEntity)
		{
			addPolygonEntity((PolygonEntity) visEntity);
		}
		else if (visEntity instanceof TextEntity)
		{
			addTextEntity((TextEntity) visEntity);
		}
		else if (visEntity instanceof BrepEntity)
		{
			addBrepEntity((BrepEntity) visEntity);
		}
	}

	@Override
	public void setHighlighted(Collection c, Color3f color)
	{
		// Replaces rather than adds: old highlights are reset first even when c is empty, so an
		// empty collection just clears them. Boundaries in c also get overlays in this color with
		// transparency 0.
		SceneModel sm = currentSceneModel();
		sm.resetHighlighted();

		if (!c.isEmpty())
		{
			sm.highlight(c, color);
			setVisible(c, true);
			boundaryOverlayCache.applyToBoundaries(boundaryOverlayCache.filterBoundaries(c), color, 0f, true);
		}
	}

	@Override
	public void resetHighlighted()
	{
		currentSceneModel().resetHighlighted();
		boundaryOverlayCache.resetHighlights();
	}

	@Override
	public void resetHighlighted(IComponent c)
	{
		// Unlike the overload without arguments, this leaves boundary overlays unchanged.
		currentSceneModel().resetHighlighted(c);
	}

	@Override
	public void resetColor(IComponent c)
	{
		// Only components the scene model contains are queued; their material is restored at the
		// next startRendering unless a later setColor removes them from the queue.
		SceneModel sm = Java3dPlugin.getInstance().getSceneModel();
		if (sm.contains(c))
		{
			m_resetComponents.add(c);
		}
	}

	@Override
	public void resetColors(Collection c)
	{
		for (Iterator<IComponent> it = c.iterator(); it.hasNext();)
		{
			resetColor(it.next());
		}
	}

	@Override
	public void setTransparent(IComponent component)
	{
		// Queued both as transparent and as visible, so startRendering shows the component with
		// its entity's material at the default transparency.
		SceneModel sm = Java3dPlugin.getInstance().getSceneModel();
		if (sm.contains(component))
		{
			m_transparentComponents.add(component);
			m_visibleComponents.add(component);
		}
	}

	@Override
	public void setTransparent(Collection c)
	{
		for (Iterator<IComponent> it = c.iterator(); it.hasNext();)
		{
			setTransparent(it.next());
		}
	}

	/**
	 * true gives each SEntity its own material at MaterialInfo.DEFAULT_TRANSPARENCY; false resets
	 * it to the scene default. Other component types are skipped, and no render is triggered, so
	 * the caller renders afterwards.
	 */
	private void applyTransparencyNoRender(Collection<?> c, boolean transparent)
	{
		if (!c.isEmpty())
		{
			SceneModel sm = currentSceneModel();

			if (transparent)
			{
				for (IComponent component : (Collection<IComponent>) c)
				{
					if (component instanceof SEntity)
					{
						float transparency = MaterialInfo.DEFAULT_TRANSPARENCY;
						MaterialInfo mi = ((SEntity) component).getMaterialInfo(transparency);
						sm.setMaterialInfoNoRender(component, mi);
					}
				}

			}
			else
			{
				for (IComponent component : (Collection<IComponent>) c)
				{
					if (component instanceof SEntity)
					{
						sm.resetMaterialInfoNoRender(component);
					}
				}
			}
		}
	}

	@Override
	public void setTransparent(IComponent c, float alpha)
	{
		// Takes effect at once, unlike setTransparent(component): the entity builds its material
		// at the given alpha. Nothing happens if the component is not an SEntity or the entity
		// returns no material.
		if (c instanceof SEntity)
		{
			SEntity se = (SEntity)c;
			MaterialInfo mi = se.getMaterialInfo(alpha);
			if (mi != null)
			{
				currentSceneModel().setMaterialInfo(c, mi);
				setVisible(c, true);
			}
		}
	}

	@Override
	public void setTransparent(Collection c, float alpha)
	{
		for (Iterator<IComponent> it = c.iterator(); it.hasNext();)
		{
			setTransparent(it.next(), alpha);
		}
	}

	@Override
	public void stopRendering()
	{
		// Throws pending changes away instead of applying them, then stops the plugin's rendering.
		if (!m_visibleComponents.isEmpty())
		{
			m_visibleComponents.clear();
		}
		if (!m_hiddenComponents.isEmpty())
		{
			m_hiddenComponents.clear();
		}
		if (!m_transparentComponents.isEmpty())
		{
			m_transparentComponents.clear();
		}
		if (!m_resetComponents.isEmpty())
		{
			m_resetComponents.clear();
		}

		Java3dPlugin.getInstance().stopRendering();
	}

	/**
	 * Clears the sets as stopRendering does, but stops rendering only if it is running and reports
	 * whether it did, so visualize knows whether to restart.
	 */
	private boolean clearStateAndPauseRendering()
	{
		if (!m_visibleComponents.isEmpty())
		{
			m_visibleComponents.clear();
		}
		if (!m_hiddenComponents.isEmpty())
		{
			m_hiddenComponents.clear();
		}
		if (!m_transparentComponents.isEmpty())
		{
			m_transparentComponents.clear();
		}
		if (!m_resetComponents.isEmpty())
		{
			m_resetComponents.clear();
		}

		boolean isRendering = false;
		Java3dPlugin java3dPlugin = Java3dPlugin.getInstance();
		if (java3dPlugin.isRendering())
		{
			java3dPlugin.stopRendering();
			isRendering = true;
		}

		return isRendering;
	}

	@Override
	public void startRendering()
	{
		// hide hidden components first, then reveal visible ones
		setComponentsVisibleNoRender(m_hiddenComponents, false);
		setComponentsVisibleNoRender(m_visibleComponents, true);

		// Transparency is applied before reset, so a component queued for both ends with its
		// material reset.
		applyTransparencyNoRender(m_transparentComponents, true);
		applyTransparencyNoRender(m_resetComponents, false);

		// One render of the applied changes before continuous rendering resumes.
		currentSceneModel().renderOnce();

		Java3dPlugin.getInstance().startRendering();

		// Cleared only after applying, so the same requests are not applied again at the next
		// start.
		if (!m_visibleComponents.isEmpty())
		{
			m_visibleComponents.clear();
		}
		if (!m_hiddenComponents.isEmpty())
		{
			m_hiddenComponents.clear();
		}
		if (!m_transparentComponents.isEmpty())
		{
			m_transparentComponents.clear();
		}
		if (!m_resetComponents.isEmpty())
		{
			m_resetComponents.clear();
		}
	}

	private static SceneModel currentSceneModel()
	{
		// Looked up on every call rather than cached, so each method works on whichever scene
		// model the plugin holds at that moment.
		return Java3dPlugin.getInstance().getSceneModel();
	}

	@Override
	public void visualize(Visualization visualization, boolean skipModelVisibility)
	{
		// Applies a stored visualization to the current model and does nothing if there is none.
		// Unless skipModelVisibility is set, it first applies the section config and clip planes,
		// clears highlights, temporary entities and footprints, and hides everything; with the
		// flag set, it only hides the clip planes. It then shows footprint levels, adds temporary
		// entities, applies per-component settings and renders once.
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model == null)
		{
			return;
		}
		SceneModel sceneModel = currentSceneModel();

		// start with clean slate by resetting visual entities from 3d view
		if (!skipModelVisibility)
		{
			visualization.getSectionConfig().ifPresent(sceneModel::setSectionConfig);
			sceneModel.getModelClipNode().setPlanes(this, visualization.getClipPlanes());
			sceneModel.getModelClipNode().setPlanesVisible(!visualization.isHideClipPlanes());
			sceneModel.resetHighlighted();
			sceneModel.clearTemporaryVisualization();
			sceneModel.getFootPrintNode().setVisible(false);
			setVisible(false);
		}
		else
		{
			sceneModel.getModelClipNode().setPlanesVisible(false);
		}

		Collection<Double>             levels           = visualization.getFootprintLevels();
		Collection<VisualizationEntity> temporaryEntities = visualization.getVisualizationEntities();

		if (!levels.isEmpty())
		{
			final long startTime = System
				.currentTimeMillis();
			sceneModel.getFootPrintNode().setLevelsVisible(levels, true);
			// The elapsed milliseconds cover only the footprint level switch and are reported
			// under a fixed analytics key.
			final long timeSpent = System.currentTimeMillis() - startTime;
			AnalyticsPlugin.getInstance().trackDuration("FOOTPRINT_VISUALIZE_DURATION", timeSpent);
		}
		for (VisualizationEntity temporaryEntity : temporaryEntities)
		{
			visualize(temporaryEntity);
		}

		// Starts as every component the visualization lists as visible;
		// applyVisualizationComponents removes each one it handles, so the reset loop below only
		// touches components without their own settings.
		Collection<SEntity> visibleComponents = new HashSet<>();
		visualization.getVisibleComponents(visibleComponents);
		setVisible(visibleComponents, true);
		// Restores default materials at once, without a render.
		applyTransparencyNoRender(visibleComponents, false);

		Collection<VisualizationComponent> visComponents = visualization.getVisualizationComponents();
		// Two passes over the same components: the first handles only SAssembly entities, the
		// second only the others.
		applyVisualizationComponents(sceneModel, visComponents, model, visibleComponents, true);
		applyVisualizationComponents(sceneModel, visComponents, model, visibleComponents, false);

		for (SEntity component : visibleComponents)
		{
			resetColor(component);
		}

		// Queued show, hide and reset requests are not applied by this render; they take effect at
		// the next startRendering.
		sceneModel.renderOnce();
	}

	private void applyVisualizationComponents(SceneModel sceneModel,
	                                          Collection<VisualizationComponent> visComponents,
	                                          SModel model,
	                                          Collection<SEntity> visibleComponents,
	                                          boolean expandedAssemblies)
	{
		// Consecutive components with equal color and transparency are collected and applied with
		// one setColors call; a change flushes the batch. Example: red, red, blue, red gives three
		// calls: [a, b] red, [c] blue, [d] red. Highlighted components are highlighted one by one,
		// visible ones without a color are only queued as visible, and invisible ones are queued
		// as hidden.
		Color3f color = null;
		float transparency = 0f;
		ArrayList<Entity> coloredEntities = new ArrayList<>(256);

		// small collections are looked up one by one, large ones by scanning the model
		Map<Integer, Entity> disambiguationMap = visComponents.size() < 1000
			? mapComponentsToEntities(visComponents, model) : searchEntitiesById(visComponents, model);

		for (VisualizationComponent component : visComponents)
		{
			int visCompId = component.getComponentId();
			// Both lookups give an id-to-entity map; ids with no entity are missing and their
			// components are skipped.
			Entity entity = disambiguationMap.get(visCompId);

			// expandedAssemblies selects the pass: true keeps only SAssembly entities, false keeps
			// all other entities.
			if (entity != null && expandedAssemblies == entity instanceof SAssembly)
			{
				// Removed so that the caller's later resetColor loop does not undo this
				// component's settings.
				visibleComponents.remove(entity);

				if (component.isVisible())
				{
					Color3f visCompColor = component.getColor();
					if (visCompColor != null)
					{
						if (component.isHighlighted())
						{
							sceneModel.highlight(entity, visCompColor);
							setVisible(entity, true);
						}
						else
						{
							float visCompTransparency = component.getTransparency();

							if (color == null)
							{
								color = visCompColor;
								transparency = visCompTransparency;
								coloredEntities.add(entity);
							}
							// Use different color or different transparency
							else if (!visCompColor.equals(color) || visCompTransparency != transparency)
							{
								setColors(coloredEntities, color, transparency);
								coloredEntities.clear();
								coloredEntities.add(entity);

								color = visCompColor;
								transparency = visCompTransparency;
							}
							else
							{
								coloredEntities.add(entity);
							}
						}
					}
					else
					{
						setVisible(entity, true);
					}
				}
				else
				{
					setVisible(entity, false);
				}
			}
		}

		if (!coloredEntities.isEmpty())
		{
			setColors(coloredEntities, color, transparency);
		}
	}

	/**
	 * One model.find per id; used for fewer than 1000 components.
	 */
	private static Map<Integer, Entity> mapComponentsToEntities(final Collection<VisualizationComponent> visComponents,
	                                                            final SModel model)
	{
		Map<Integer, Entity> disambiguationMap = new HashMap<>(visComponents.size());
		for (VisualizationComponent visComponent : visComponents)
		{
			int id = visComponent.getComponentId();
			Entity entity = model.find(id, true);
			if (entity != null)
			{
				disambiguationMap.put(id, entity);
			}
		}
		return disambiguationMap;
	}

	/**
	 * Sorts the ids once, then scans every SEntity in the model and binary-searches its id, which
	 * avoids one lookup per component for large inputs. Unlike the per-id lookup, only entities
	 * with geometry are mapped.
	 */
	private static Map<Integer, Entity> searchEntitiesById(final Collection<VisualizationComponent> visComponents,
	                                                       final SModel model)
	{
		Map<Integer, Entity> disambiguationMap = new HashMap<>(visComponents.size());

		int[] compIds = new int[visComponents.size()];
		int i = 0;
		for (VisualizationComponent voc : visComponents)
		{
			int compId = voc.getComponentId();
			compIds[i++] = compId;
		}

		Arrays.sort(compIds);

		Enumeration<SEntity> allSolids = model.getEntities(SEntity.class);
		while (allSolids.hasMoreElements())
		{
			SEntity entity = allSolids.nextElement();
			if (entity.getGeometry() != null)
			{
				int entityId = entity.getId();
				if (Arrays.binarySearch(compIds, entityId) >= 0)
				{
					disambiguationMap.put(entityId, entity);
				}
			}
		}

		return disambiguationMap;
	}

	void resetOverlays()
	{
		// Hides every boundary overlay and forgets it, then resets the drawing node, so no overlay
		// state remains.
		boundaryOverlayCache.removeAll();
		pdfDrawingOverlay.resetDrawings();
	}

	@Override
	public void resetDefaultColorsAndVisibility()
	{
		// Returns every entity to its default material (queued via resetColor) and queues default
		// visibility. Ordinary entities are shown. Spaces, virtual elements and spatial zones are
		// shown only if the model contains no SElement. Boundaries and PDF entities get no
		// visibility request.
		clearVisualizations();
		resetHighlighted();
		setFootprintsVisible(false);

		Model model = ProductModelFactory.getInstance().getModel();
		Enumeration<SEntity> entities = model.getEntities(SEntity.class);

		boolean hasElements = false;
		while (entities.hasMoreElements())
		{
			SEntity entity = entities.nextElement();
			resetColor(entity);
			if (!((entity instanceof SSpace) ||
				(entity instanceof SSpatialZone) ||
				(entity instanceof SVirtualElement) ||
				(entity instanceof SSpaceBoundary) ||
				PdfUtils.isPdfEntity(entity)))
			{
				setVisible(entity, true);

				// model has elements -> hide spaces
				hasElements |= (entity instanceof SElement);
			}
		}

		Enumeration<SSpace> spaces = model.getEntities(SSpace.class);
		while (spaces.hasMoreElements())
		{
			setVisible(spaces.nextElement(), !hasElements);
		}

		Enumeration<SVirtualElement> virtuallElements = model.getEntities(SVirtualElement.class);
		while (virtuallElements.hasMoreElements())
		{
			setVisible(virtuallElements.nextElement(), !hasElements);
		}

		Enumeration<SSpatialZone> zones = model.getEntities(SSpatialZone.class);
		while (zones.hasMoreElements())
		{
			setVisible(zones.nextElement(), !hasElements);
		}
	}

	/**
	 * Prebuilt outline and fill for one boundary, taken from its profile in global coordinates;
	 * visualized records whether they are in the temporary layer. Without a profile, both entities
	 * are null.
	 */
	private static class BoundaryOverlay
	{
		private static final Color3f DEFAULT_COLOR = new Color3f(0f, 0f, 1f);

		private final LineArrayEntity outlineEntity;
		private final PolygonEntity fillEntity;
		boolean visualized = false;

		public BoundaryOverlay(SSpaceBoundary boundary, Color3f color, float alpha)
		{
			// A null color falls back to blue and a negative alpha to 0.7; callers pass null and
			// -1 to ask for these defaults.
			if (color == null)
			{
				color = DEFAULT_COLOR;
			}
			if (alpha < 0f)
			{
				alpha = 0.7f;
			}

			Profile profile = (Profile) boundary.getProfileProperty().getValue();
			if (profile != null)
			{
				// Curves are taken through the boundary's global transformation, so the overlay
				// lies where the boundary is in the scene.
				TransformationMatrix localToParentTransformation = boundary.getGlobalTransformation();
				Point[] outerCurve = profile.getOuterCurve(localToParentTransformation);
				Point[][] innerCurves = profile.getInnerCurves(localToParentTransformation);

				outlineEntity = new LineArrayEntity(outerCurve, innerCurves, color, 0.0f, 2.0f);
				fillEntity = new PolygonEntity(outerCurve, innerCurves, color, alpha, 1.0f, null, null);
				// Both entities carry the boundary; updateBoundary hides them by passing the
				// boundary to removeTemporaryVisualization.
				fillEntity.setUserData(boundary);
				outlineEntity.setUserData(boundary);
			}
			else
			{
				fillEntity = null;
				outlineEntity = null;
			}
		}
	}

	/**
	 * Sends visibility for PDF entities to the scene model's drawing node.
	 */
	private final class PdfDrawingOverlay
	{
		public void setEntityVisible(SEntity pdfEntity, Color3f color, float alpha, boolean visible)
		{
			// TODO: support color, transparenct, etc..
			currentSceneModel().getDrawingNode().setVisible(pdfEntity, visible);
		}

		public void hideAll()
		{
			currentSceneModel().getDrawingNode().setVisible(false);
		}

		public void setPdfVisible(Collection<?> components, boolean visible)
		{
			// Only PDF entities are kept; other components in the collection are ignored.
			Collection<IComponent> validComponents = filterPdfEntities(components);
			// Limit number of visible PDFs to 10 in 3D
			if (visible && validComponents.size() > 10)
			{
				// Which 10 are kept depends on the HashSet's iteration order, not on the order of
				// the input.
				ArrayList<IComponent> limitedSelect = new ArrayList<>(validComponents);
				validComponents = limitedSelect.subList(0, 10);
			}
			currentSceneModel().getDrawingNode().setVisible(validComponents, visible);
		}

		public void resetDrawings()
		{
			currentSceneModel().getDrawingNode().reset();
		}

		private Collection<IComponent> filterPdfEntities(Collection<?> components)
		{
			HashSet<IComponent> pdfComponents = new HashSet<>();
			for (Object component : components)
			{
				if (PdfUtils.isPdfEntity(component))
				{
					pdfComponents.add((IComponent)component);
				}
			}
			return pdfComponents;
		}
	}

	/**
	 * Keeps one overlay per boundary in a WeakHashMap, so an entry can vanish once its boundary is
	 * no longer referenced elsewhere; deleted boundaries are also purged whenever the cache is
	 * iterated.
	 */
	private final class BoundaryOverlayCache
	{
		private WeakHashMap<SSpaceBoundary, BoundaryOverlay> boundaryEntries = new WeakHashMap<>();

		/**
		 * Creates an overlay only when showing a boundary whose profile has a value; hiding a
		 * boundary without an overlay does nothing, and deleted boundaries are ignored.
		 */
		private synchronized void setBoundaryHighlight(SSpaceBoundary boundary, Color3f color, float alpha, boolean visible)
		{
			if (boundary.isDeleted())
			{
				return;
			}

			BoundaryOverlay entry = boundaryEntries.get(boundary);
			if (entry == null && visible && boundary.getProfileProperty().isValue())
			{
				entry = new BoundaryOverlay(boundary, color, alpha);
				boundaryEntries.put(boundary, entry);
			}
			if (entry != null)
			{
				updateBoundary(boundary, entry, color, alpha, visible);
			}
		}

		private synchronized void setBoundariesVisible(Collection<?> components, boolean visible)
		{
			Collection<SSpaceBoundary> boundaries = filterBoundaries(components);
			// A null color and -1 alpha keep an overlay's current color when it is shown, and give
			// the defaults if it must be created.
			applyToBoundaries(boundaries, null, -1, visible);
		}

		private Collection<SSpaceBoundary> filterBoundaries(Collection<?> components)
		{
			Collection<SSpaceBoundary> boundaries = new HashSet<>();
			for (Object component : components)
			{
				if (component instanceof SSpaceBoundary)
				{
					boundaries.add((SSpaceBoundary) component);
				}
			}
			return boundaries;
		}

		private synchronized void applyToBoundaries(Collection<SSpaceBoundary> boundaries, Color3f color, float alpha, boolean visible)
		{
			for (SSpaceBoundary boundary : boundaries)
			{
				setBoundaryHighlight(boundary, color, alpha, visible);
			}
		}

		private synchronized void resetHighlights()
		{
			// Highlight colors are not removed directly: every boundary now shown is reapplied in
			// default blue at 0.7, which rebuilds the ones whose color differs.
			Set<SSpaceBoundary> boundaries = boundaryEntries.keySet();

			Collection<SSpaceBoundary> visibleBoundaries = new ArrayList<>();
			for (Iterator<SSpaceBoundary> it = boundaries.iterator(); it.hasNext();)
			{
				SSpaceBoundary boundary = it.next();
				if (boundary.isDeleted())
				{
					// Removing through the key-set iterator also removes the map entry.
					it.remove();
					continue;
				}

				BoundaryOverlay entry = boundaryEntries.get(boundary);
				if (entry.visualized)
				{
					visibleBoundaries.add(boundary);
				}
			}
			applyToBoundaries(visibleBoundaries, BoundaryOverlay.DEFAULT_COLOR, 0.7f, true);
		}

		/**
		 * Showing with a new color or transparency rebuilds the overlay: the old entities are
		 * hidden, the entry is dropped, and setBoundaryHighlight creates a new entry in that
		 * color, which comes back here with matching values and is shown. Showing with the same or
		 * a null color adds the entities only if they are not shown yet; hiding removes them only
		 * if they are.
		 */
		private synchronized void updateBoundary(SSpaceBoundary boundary, BoundaryOverlay entry, Color3f color, float alpha, boolean visible)
		{
			if (visible)
			{
				PolygonEntity highlight = entry.fillEntity;
				// Example: an overlay built in blue at 0.7 and a request for red at 0 fails this
				// test and is rebuilt; a request with a null color skips the test.
				if (color != null && (!highlight.getColor().equals(color) || highlight.getTransparency() != alpha))
				{
					// Recursive call is safe: if not visible -> not visualized -> operation is cheap.
					updateBoundary(boundary, entry, color, alpha, false);
					boundaryEntries.remove(boundary);
					setBoundaryHighlight(boundary, color, alpha, visible);
				}
				else if (!entry.visualized)
				{
					try
					{
						visualize(entry.outlineEntity);
						visualize(highlight);
						entry.visualized = true;
					}
					catch (Exception e)
					{
						// If adding fails, visualized stays false, so the next show request tries
						// again.
						e.printStackTrace();
					}
				}
			}
			else if (!visible && entry.visualized)
			{
				currentSceneModel().removeTemporaryVisualization(boundary);
				entry.visualized = false;
			}
		}

		/**
		 * Used after the temporary layer was cleared: overlays are only marked as not shown, and
		 * entries are kept for reuse.
		 */
		private void resetVisualizedFlags()
		{
			for (Iterator<SSpaceBoundary> it = boundaryEntries.keySet().iterator(); it.hasNext();)
			{
				SSpaceBoundary boundary = it.next();
				if (boundary.isDeleted())
				{
					it.remove();
					continue;
				}
				BoundaryOverlay entry = boundaryEntries.get(boundary);
				entry.visualized = false;
			}
		}

		/**
		 * Hides each overlay but keeps its entry, so showing it again reuses the built entities.
		 */
		private void hideAllBoundaries()
		{
			for (Iterator<SSpaceBoundary> it = boundaryEntries.keySet().iterator(); it.hasNext();)
			{
				SSpaceBoundary boundary = it.next();
				if (boundary.isDeleted())
				{
					it.remove();
					continue;
				}

				setBoundaryHighlight(boundary, null, -1, false);
			}
		}

		public void removeAll()
		{
			// Every overlay is hidden before the entries are dropped; hiding only reads the map,
			// so the clear afterwards sees all entries.
			applyToBoundaries(boundaryEntries.keySet(), null, -1, false);
			boundaryEntries.clear();
		}
	}
}
