package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Area;
import java.util.Collection;

import javax.vecmath.Color3f;
import javax.vecmath.Tuple3d;

/**
 * Interface used to visualize entities in the model view.
 */
public interface VisualizationInterface
{
    /**
     * Set the color for all the vertexes added after this call. The color is in the RGB format
     * (0.0f ... 1.0f).
     * 
     * @param color The color to be set for the vertexes.
     */
    void setColor(Color3f color);

    /**
     * Set the transparency for all the vertexes added after this call. The transparency is given as
     * a float between 0 and 1. 0 = no transparency, 1 = full transparency
     * 
     * @param transparency The transparency to be set.
     */
    void setTransparency(float transparency);

    /**
     * Set the line thickness. Defines the thickness at which the next lines added with
     * <code>addLine</code> are rendered.
     * 
     * @param thickness The line thickness
     */
    void setLineThickness(float thickness);

    /**
     * Set the font for all the text added after this call.
     * 
     * @param font The font to be set for all the vertexes.
     */
    void setFont(Font font);

    /**
     * Add the footprint area of a component.
     * 
     * @param component the component the area belongs to
     * 
     * @param footprint the footprint area of objects defined as vertexes in the third dimension
     * @param z the z coordinate of traveling plane, every component has its own traveling plane
     */
    void addArea(IComponent component, Area footprint, double z);

    /**
     * Adds a colored area at the specified elevation
     * 
     * @param area The area to be added
     * @param z The elevation of the area in meters
     * @param color The color of the area
     * @param transparency The transparency
     */
    void addArea(Area area, double z, Color3f color, float transparency);

    /**
     * Add a line on top of the model.
     * 
     * @param start The starting point of the line
     * @param end The end point of the line
     * @param color The color of the line
     * @param thicknessMm The thickness of the line
     * @param transparency Transparency
     */
    void addLine(Tuple3d start,
                 Tuple3d end,
                 Color3f color,
                 float thicknessMm,
                 float transparency);

    /**
     * Add individual colored polygons. The polygon is given as a list of corner points.
     * 
     * @param point
     * @param color
     * @param transparency
     * @param emission
     */
    void addPolygon(Tuple3d[] point, Color3f color, float transparency, float emission);

    /**
     * Add colored lines using point arrays. The lines are given as vertices. For example:
     * <p>
     * <code>
     * Point3d[][] lines = new Point[][] <br>
     * <br>
     * 		{new Point3d{1.23, 3.21, 0.0}, <br>
     *  	 new Point3d{0.21, 0.43, 2.1}}, <br>
     *  	 <br>
     *  	 {new Point3d{0.0, 0.0, 0.0},   <br>
     *  		new Point3d{2.3, 3.4, 9.8}}    <br>
     * } ; <br>
     * <code>
     * </p>
     * 
     * @param lines
     * @param color
     * @param thicknessMm
     * @param transparency
     */
    void addLines(Tuple3d[][] lines, Color3f color, float thicknessMm, float transparency);

    /**
     * Add text. The text anchor point is defined as the middle point at the base of the text.
     * 
     * @param text Test string
     * @param font Text font
     * @param color Text color
     * @param location Position of the center of the text base.
     * @param direction Text direction
     */
    void addText(String text, Font font, Color color, Tuple3d location, double direction);

    /**
     * Add text.
     * 
     * @param text String Text
     * @param min Minimum point of the text
     * @param max Maximum point of the text
     * @param direction Text direction
     * @param size Text size
     */
    void addText(String text, Tuple3d min, Tuple3d max, Tuple3d direction, double size);

    /**
     * Clear visualizations that belong to the calling IssueRuleInterface from the model view.
     */
    void clearVisualizations();

    /**
     * Set the color of an entity.
     * 
     * @param component The entity for which the color is to be set.
     * @param color The color to be set for the entity.
     */
    void setColor(IComponent component, Color3f color);

    /**
     * Set the color of more than one entity at a time.
     * 
     * @param components The entities for which the color is to be set.
     * @param color The color to be set.
     */
    void setColors(Collection components, Color3f color);

    /**
     * Set the color of an entity.
     * 
     * @param component The entity for which the color is to be set.
     * @param color The color to be set for the entity.
     * @param transparency The value between 0 an 1 that determine the transparency
     */
    void setColor(IComponent component, Color3f color, float transparency);

    /**
     * Set the color of more than one entity at a time.
     * 
     * @param components The entities for which the color is to be set.
     * @param color The color to be set.
     * @param transparency The value between 0 an 1 that determine the transparency
     */
    void setColors(Collection components, Color3f color, float transparency);

    /**
     * Reset a model component's color to its original color and transparency. (Visibility is not
     * reset and needs to be set separately.) This method will reset all the color and transparency
     * changes introduced by the setColor(s) calls.
     * 
     * @param component The model component for which the color is to be reset.
     */
    void resetColor(IComponent component);

    /**
     * Reset the entities' colors to their original color and transparency. This method will reset
     * all the color changes introduced by the setColor(s) calls for all entities in the model.
     */
    void resetDefaultColorsAndVisibility();

    /**
     * Reset the entities' colors to their original color and transparency. This method will reset
     * all the color changes introduced by the setColor(s) calls.
     * 
     * @param components The entities for which the color is to be reset.
     */
    void resetColors(Collection components);

    /**
     * Render the entity transparent. The transparency is set to 1.0 but the color is not changed.
     * This method will reset all the transparency changes introduced by the call of another
     * setTransparent(s) method.
     * 
     * @param component The entity for which the transparency is to be set.
     */
    void setTransparent(IComponent component);

    /**
     * Set more than one entities transparent. The transparency is set to 1.0 but the color is not
     * changed. This method will reset all the transparency changes introduced by any previous
     * setTransparent(s) method.
     * 
     * @param components The entities for which the transparency is to be set.
     */
    void setTransparent(Collection components);

    /**
     * Set the transparency of an entity.
     * 
     * @param component The entity for which the transparency is to be set.
     * @param transparency The value between 0 an 1 that determine the transparency
     */
    void setTransparent(IComponent component, float transparency);

    /**
     * Set the transparency of more than one entities at a time.
     * 
     * @param components The entities for which the transparency is to be set.
     * @param transparency The value between 0 an 1 that determine the transparency
     */
    void setTransparent(Collection components, float transparency);

    /**
     * Enables the rendering of the area visualization that is added with {@link #addArea(IComponent, Area, double)}
     * 
     * @param component the component to be rendered, null if should not hide all areas
     * 
     * @param visible false if visualization of the area should not be rendered
     */
    void setFootprintsVisible(IComponent component, boolean visible);

    /**
     * Enables the rendering of the area visualization that is added with {@link #addArea(IComponent, Area, double)}
     * 
     * @param point consider component which includes pt
     * @param height accept the elevation that is added with {@link #addArea(IComponent, Area, double)}
     * 
     * @param visible false if visualization of the area should not be rendered
     */
    void setFootprintsVisible(double point, double height, boolean visible);

    /**
     * Enables the rendering of the area visualization that is added with {@link #addArea(IComponent, Area, double)}
     * 
     * @param components collect areas that would be render visible
     * 
     * @param visible false if visualization of the area should not be rendered
     */
    void setFootprintsVisible(Collection components, boolean visible);

    /**
     * Enables the rendering of the area visualization that is added with {@link #addArea(IComponent, Area, double)}
     * 
     * @param component the component to be rendered, null if should not hide all areas
     */
    void setFootprintsVisible(IComponent component);

    /**
     * Enables the rendering of the area visualization that is added with {@link #addArea(IComponent, Area, double)}
     * 
     * @param point consider component which includes pt
     * @param height accept the elevation that is added with {@link #addArea(IComponent, Area, double)}
     * 
     */
    void setFootprintsVisible(double point, double height);

    /**
     * Enables the rendering of the area visualization that is added with {@link #addArea(IComponent, Area, double)}
     * 
     * @param components collect areas that would be render visible
     * 
     */
    void setFootprintsVisible(Collection components);

    /**
     * Enables the rendering of the area visualization that is added with {@link #addArea(IComponent, Area, double)}
     * 
     * @param visible false if visualization of the area should not be rendered
     */
    void setFootprintsVisible(boolean visible);

    /**
     * Set the visibility of entities. All other entities are hidden.
     * 
     * @param visible The new visibility value.
     */
    void setVisible(boolean visible);

    /**
     * Set an entity visible. All other entities are hidden.
     * 
     * @param visible The new visibility value.
     */
    void setVisible(IComponent component, boolean visible);

    /**
     * Set the visibility of entities. All other entities are hidden.
     * 
     * @param components The entities for which the visibility is to be set.
     */
    void setVisible(Collection components, boolean visible);

    /**
     * Highlights the given entities with the given color. The highlighting means that a level of
     * "light" is emitted from the surface, making it unaffected by shades. Thus, highlighted
     * entities will be visible from all view angles, which may make some details of the model
     * difficult to distinct. The highlighting function is used for example to
     * highlight selected entities, signaling the effect by changing the transparency of the
     * highlighted entities.
     * 
     * @param components The entities to highlight.
     * @param lightScalar The highlight color.
     */
    void setHighlighted(Collection components, Color3f lightScalar);

    /**
     * Reset the highlighting of the entities
     */
    void resetHighlighted();

    /**
     * Reset the highlighting of the entities
     */
    void resetHighlighted(IComponent component);
    /**
     * Stops the rendering in the model view.
     */
    void stopRendering();

    /**
     * Starts the rendering in the model view.
     */
    void startRendering();

    /**
     * Delegates with markAsStatic set to false.
     */
    default void visualize(Visualization visualization)
    {
        visualize(visualization, false);
    }

    /**
     * Implementations must provide this form, since the single-argument default routes here.
     */
    void visualize(Visualization visualization, boolean markAsStatic);

    void visualize(VisualizationTask task);

    /**
     * Visualizes the given entity.
     * 
     * @param entity an entity that would be visible on the view.
     */
    void visualize(VisualizationEntity entity);

}
