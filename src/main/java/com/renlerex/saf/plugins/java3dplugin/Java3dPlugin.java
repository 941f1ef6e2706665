/*
 * Runs the 3D view's plug-in as a lazily created singleton. It declares the settings for the 3D,
 * measurement, markup, sectioning, footprint, grid and navigation-map features, sorts them into
 * groups, loads their stored values and persists every committed change. The constructor registers
 * the groups and loads them, then copies a few loaded values into static runtime fields. getEngine
 * builds the rendering engine on first use and subscribes it to setting changes. update routes
 * model, import, grouping and relation events to handlers that enable or disable the views and
 * reset per-model state, while PluginRenderingSettings lets the engine read current setting values
 * on demand.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.AbstractSceneModelProxy;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.settings.BooleanSetting;
import com.renlerex.saf.core.settings.ColorSetting;
import com.renlerex.saf.core.settings.DoubleSetting;
import com.renlerex.saf.core.settings.EnumSetting;
import com.renlerex.saf.core.settings.IntSetting;
import com.renlerex.saf.core.settings.PreferencesSettings;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingChangeListener;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.Settings;
import com.renlerex.saf.core.settings.StringSetting;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.saf.core.themes.LookAndFeel;
import com.renlerex.saf.core.themes.ThemeUtils;
import com.renlerex.saf.core.ui.ApplicationTheme;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.java3dplugin.actions.NavigationBehaviorAction;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.Ardor3dEngine;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.ComponentMesh;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.java3dplugin.nodes.DrawingNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.java3dplugin.stub.StubEngine;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.CoordinateSettingsPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.FootprintsControlPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.InfoPopupSettingPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.MaterialSettingDialog;
import com.renlerex.saf.plugins.java3dplugin.ui.ModelSetting;
import com.renlerex.saf.plugins.java3dplugin.ui.PaintSettingDialog;
import com.renlerex.saf.plugins.java3dplugin.ui.SectionSettingsPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.SpaceInfoSettingPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.SpaceInfoUtils;
import com.renlerex.saf.plugins.java3dplugin.views.MeasurementsView;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateEventTypes;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.material.MaterialSchema;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginStateChangedEvent;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginStateEventTypes;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedPluginStateChangedEvent;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Color;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;

import org.jdom2.Document;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The private constructor adds this plugin as a listener on its own Settings object, so committed
 * setting changes arrive in valueCommited. Callers obtain the instance only through getInstance.
 */
@ExtensionInterface
public final class Java3dPlugin extends DefaultPlugIn implements SettingChangeListener
{
    private static final Logger logger = LoggerFactory.getLogger(Java3dPlugin.class);

    public static final String ADVANCED_SECTION_SETTINGS_XML = "AdvancedSectionSettings.xml";

    /**
     * If false, the stub 3D engine is used instead of the OpenGL one.
     * Controlled by the "3D.BlockRendering" system property.
     */
    public static final boolean RENDER = !Boolean.getBoolean("3D.BlockRendering");

    /**
     * Runs once when the class loads. Boolean.getBoolean is true only when the "3D.BlockRendering"
     * property equals "true", ignoring case, so only that value logs this message and later makes
     * getEngine pick the stub engine.
     */
    static
    {
        if (!RENDER)
        {
            logger.info("3D rendering turned off");
        }
    }

    // Singleton.

    private static Java3dPlugin instance = null;

    /**
     * The first call constructs the plugin, which registers and loads all settings. exit sets
     * instance back to null, so a call after exit builds a new plugin and reloads the settings.
     */
    public static Java3dPlugin getInstance()
    {
        if (instance == null)
        {
            instance = new Java3dPlugin();
        }
        return instance;
    }

    // Dialogs and views.

    private PaintSettingDialog paintSettingDialog = null;
    /**
     * Created on first use by getMaterialSettingDialog and then reused.
     */
    private MaterialSettingDialog materialSettingDialog = null;

    /**
     * Created lazily by getThreeDView. Many methods here, including every ShowSettingsAction
     * getter, reach the view through that getter and so force its creation.
     */
    private ThreeDView threeDView = null;
    /**
     * Created lazily by getMeasurementsView, and only while the FOR_ANY license requirement is
     * satisfied.
     */
    private MeasurementsView measurementsView = null;

    /**
     * Created on demand by getGeometryCache. It is cleared when a model is about to close and set
     * to null once the model has closed, so the next model starts with an empty cache.
     */
    private GeometryCache geometryCache = null;

    // File handling.

    private final ImageStore imageStore = new ImageStore();


    // Helper methods.

    private static StringSetting createIdentificationSetting(String key,
                                                             IdentificationType typeToUse)
    {
        // Builds the default value for a space-info row setting: a string with an
        // IdentificationProperty XML element whose params name is the given type's name key. For
        // IdentificationType.NAME the params name is NAME.getNameKey(). The returned StringSetting
        // uses the given key with this text as its default value.
        String xmlValue = "t<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                          "<property type=\"IdentificationProperty\">" +
                          "<params name=\"" + typeToUse.getNameKey() + "\" />" +
                          "</property>";
        return new StringSetting(key, xmlValue);
    }

    // Settings.

    private final Settings settings = new PreferencesSettings( Java3dPlugin.class );

    /**
     * Each group becomes one page or section in one of the settings dialogs built by the
     * ShowSettingsAction getters. The constructor fills the groups and registers them all with
     * settings, so settings.load and settings.save reach every setting placed in a group.
     */
    private final SettingGroup cameraGroup = new SettingGroup( "camera" );
    private final SettingGroup renderingGroup = new SettingGroup( "rendering" );
    private final SettingGroup componentGroup = new SettingGroup( "component" );
    private final SettingGroup backgroundGroup = new SettingGroup( "background" );
    private final SettingGroup infoGroup = new SettingGroup( "info" );
    private final SettingGroup performanceGroup = new SettingGroup( "performance" );
    private final SettingGroup markupGroup = new SettingGroup( "markup" );
    private final SettingGroup markupStampGroup = new SettingGroup( "markup-stamp" );
    private final SettingGroup markupCoordinatesGroup = new SettingGroup( "markup-coordinates" );
    private final SettingGroup measurementGroup = new SettingGroup( "measurement" );
    private final SettingGroup footprintLineGroup = new SettingGroup("Line");
    private final SettingGroup footprintDrawingGroup = new SettingGroup("Drawing");
    private final SettingGroup gridGroup = new SettingGroup("Grid");
    private final SettingGroup spaceInfoGroup = new SettingGroup("SpaceInfo");
    /**
     * Carries the same group name, "SpaceInfo", as spaceInfoGroup but is a separate object. It is
     * shown only by the navigation map settings action, next to navigationMapLineGroup, which in
     * turn shares the name "Line" with footprintLineGroup.
     */
    private final SettingGroup navigationMapSpaceInfoGroup = new SettingGroup("SpaceInfo");
    private final SettingGroup navigationMapLineGroup = new SettingGroup("Line");
    /**
     * Shown by no settings action in this class. The sectioning dialog shows the style, clipping
     * and advanced groups instead.
     */
    private final SettingGroup sectioningGroup = new SettingGroup("sectioning");
    private final SettingGroup sectioningStyleGroup = new SettingGroup("sectioning-style");
    private final SettingGroup sectioningClippingGroup = new SettingGroup("sectioning-clipping");
    private final SettingGroup sectioningAdvancedGroup = new SettingGroup("sectioning-advanced");

    // 3D-view.

    public final DoubleSetting frontClipDistance =
            new DoubleSetting("front-clip-distance", 100.0, 100.0, 100000.0, LengthFormat.class);
    /**
     * Returned to the engine through getBackClipDistance and, like the front clip distance, uses
     * LengthFormat for display.
     */
    public final DoubleSetting backClipDistance =
            new DoubleSetting("back-clip-distance", 2000000.0, 100000.0, 100000000.0, LengthFormat.class);
    /**
     * Read once in the constructor after settings.load and pushed into
     * NavigationBehaviorAction.setEyeHeight. A value changed later is only persisted in
     * valueCommited and is not pushed again.
     */
    public final DoubleSetting heightOfEyes =
            new DoubleSetting("height-of-eyes", 1500.0, 1000.0, 3000.0, LengthFormat.class);
    /**
     * Hidden by the constructor, as is minStillPixels, so neither shows on the performance page
     * although both are registered there.
     */
    public final IntSetting minMovePixels =
            new IntSetting("min-move-pixels", 7, 0, 50, 10, 5);
    public final IntSetting minStillPixels =
            new IntSetting("min-still-pixels", 1, 0, 50, 10, 5);
    /**
     * Registered in the performance group together with maxStillComponents. Neither value is read
     * anywhere in this class.
     */
    public final IntSetting maxMoveComponents =
            new IntSetting("max-move-components", 2000, 0, 200000);
    public final IntSetting maxStillComponents =
            new IntSetting("max-still-components", 50000, 0, 200000);
    /**
     * Handed to the engine as a double through PluginRenderingSettings.getFov.
     */
    public final IntSetting fieldOfView =
            new IntSetting("field-of-view", 60, 30, 170, 15, 5);
    /**
     * Sits on the camera page.
     */
    public final IntSetting autoRotateSpeed =
            new IntSetting("auto-rotate-speed", 5, 1, 5, 1, 1);

    // Rendering

    public enum PolygonMode
    {
        /**
         * Each constant's toString returns its localized display name, so the EnumSetting for
         * polygon mode lists translated labels.
         */
        Shaded, Flat, Wireframe;

        /**
         * The bundle key is built from the setting key and the constant name, for example
         * "Settings.polygon-mode.Wireframe.NAME". The lookup runs when the enum class initializes,
         * so a missing key makes ResourceBundle.getString throw a MissingResourceException at that
         * moment rather than later when the label is shown.
         */
        private final String name = getResources( Java3dPlugin.class )
                .getString( "Settings." + "polygon-mode" + "." + name() + ".NAME" );

        @Override
        public String toString()
        {
            return name;
        }
    }

    public enum LightMode
    {
        /**
         * Localized the same way under "Settings.light-mode.<constant>.NAME". The engine reads the
         * selected constant through PluginRenderingSettings.getLightMode.
         */
        PointLight, DirectionalLight;

        private final String name = getResources( Java3dPlugin.class )
                .getString( "Settings." + "light-mode" + "." + name() + ".NAME" );

        @Override
        public String toString()
        {
            return name;
        }
    }

    public enum MemoryMode
    {
        /**
         * Localized under "Settings.memory-mode.<constant>.NAME". The memoryMode setting built
         * from these constants is hidden and needs a restart.
         */
        Java, Direct, VBO;

        private final String name = getResources( Java3dPlugin.class )
                .getString( "Settings." + "memory-mode" + "." + name() + ".NAME" );

        @Override
        public String toString()
        {
            return name;
        }
    }

    public enum Renderer
    {
        /**
         * Localized under "Settings.interface.<constant>.NAME". The lookup key here is
         * "interface", not the enum's own name.
         */
        OpenGL, DirectX;

        private final String name = getResources( Java3dPlugin.class )
                .getString( "Settings." + "interface" + "." + name() + ".NAME" );

        @Override
        public String toString()
        {
            return name;
        }
    }

    public enum Antialiasing
    {
        /**
         * Each constant carries its sample count, and Off carries 0. The antialiasing setting
         * defaults to X8 and is marked as needing a restart.
         */
        Off( 0 ), X2( 2 ), X4( 4 ), X8( 8 );

        private final String name = getResources( Java3dPlugin.class )
                .getString( "Settings." + "antialiasing" + "." + name() + ".NAME" );
        private final int samples;

        private Antialiasing(final int samples)
        {
            this.samples = samples;
        }

        @Override
        public String toString()
        {
            return name;
        }

        /**
         * Returns the sample count given to the constant, for example 4 for X4 and 0 for Off.
         */
        public int getSamples()
        {
            return samples;
        }
    }

    public enum Bits
    {
        /**
         * Each constant carries its bit count. colorDepth and depthBuffer both offer these
         * constants, default to B24, are hidden and need a restart.
         */
        B16( 16 ), B24( 24 ), B32( 32 );

        private final String name = getResources( Java3dPlugin.class )
                .getString( "Settings." + "bits" + "." + name() + ".NAME" );
        private final int bits;

        private Bits(final int bits)
        {
            this.bits = bits;
        }

        @Override
        public String toString()
        {
            return name;
        }

        /**
         * Returns the constant's bit count, for example 24 for B24.
         */
        public int getBits()
        {
            return bits;
        }
    }

    public enum SectionFillOptions
    {
        /**
         * Localized under "Settings.fill-options.<constant>.NAME". The sectioning style group's
         * fill option setting defaults to FILL_WITH_COMPONENTS_COLOR.
         */
        FILL_WITH_COMPONENTS_COLOR, FILL_WITH_CUSTOM_COLOR;

        private final String name = getResources( Java3dPlugin.class )
                .getString( "Settings." + "fill-options" + "." + name() + ".NAME" );

        @Override
        public String toString()
        {
            return name;
        }
    }

    /**
     * Wraps the core count found by the constructor so it can be shown as a value. The constructor
     * clamps that count to at least 1 before building this object.
     */
    public static final class Processors
    {
        private final int processorCount;

        private Processors(int processors)
        {
            super();
            processorCount = processors;
        }

        @Override
        public String toString()
        {
            // Shows just the number, for example "8" for eight cores.
            return Integer.toString( processorCount );
        }

        /**
         * @return Returns the number of processors.
         */
        public int getNrProcessors()
        {
            return processorCount;
        }
    }

    /**
     * Its value comes back as an Object and is cast to PolygonMode in the rendering settings
     * adapter. The same cast pattern is used for lightMode and the section fill options.
     */
    public final EnumSetting polygonMode =
            new EnumSetting("polygon-mode", PolygonMode.values(), PolygonMode.Shaded);
    public final EnumSetting lightMode =
            new EnumSetting("light-mode", LightMode.values(), LightMode.PointLight);

    public final IntSetting lightIntensity =
            new IntSetting("light-intensity", 50, 0, 100, 25, 5);
    public final IntSetting defaultTransparency =
            new IntSetting("transparency", 85, 0, 100, 25, 5);

    /**
     * Marked as needing a restart in the constructor, so a change takes effect only after the
     * renderer or pipeline restarts.
     */
    public final BooleanSetting gpuCulling =
            new BooleanSetting("use-gpu-culling", true);

    /**
     * Parent of the edge line color, thickness and transparency settings in the component group.
     * The constructor makes those three its child settings.
     */
    private final BooleanSetting showComponentEdgeLinesSetting =
            new BooleanSetting("show-component-edge-lines", true);
    /**
     * The light and dark variants start from the same theme color.
     * getComponentEdgeLineColorSetting chooses between them by the current look and feel, so each
     * theme keeps its own stored value.
     */
    private final ColorSetting componentEdgeLineColorLight =
            new ColorSetting("component-edge-line-color",
                             Colors.getColor("Java3dPlugin.3d.rendering.componentEdgeLineColor") );
    private final ColorSetting componentEdgeLineColorDark =
            new ColorSetting("component-edge-line-color-dark",
                             Colors.getColor("Java3dPlugin.3d.rendering.componentEdgeLineColor") );
    /**
     * Measured from 0 to 100 like the other transparency settings here, and a child of
     * showComponentEdgeLinesSetting.
     */
    private final IntSetting componentEdgeLineTransparencySetting =
            new IntSetting("component-edge-line-transparency", 50, 0, 100, 25, 5);
    private final IntSetting componentEdgeLineThicknessSetting =
            new IntSetting("component-edge-line-thickness", 1, 1, 5, 1, 0);

    /**
     * Parent of the annotation line color, thickness and transparency settings. A committed change
     * to any of them, or to this flag, triggers a single canvas render in valueCommited.
     */
    private final BooleanSetting showAnnotationLinesSetting =
            new BooleanSetting("show-annotation-lines", true);
    /**
     * getAnnotationLineColorSetting picks this variant or the dark one by the current look and
     * feel at each call.
     */
    private final ColorSetting annotationLineColorLight =
            new ColorSetting("annotation-line-color",
                             Colors.getColor("Java3dPlugin.3d.rendering.annotationLineColor") );
    private final ColorSetting annotationLineColorDark =
            new ColorSetting("annotation-line-color-dark",
                             Colors.getColor("Java3dPlugin.3d.rendering.annotationLineColor") );
    private final IntSetting annotationLineTransparencySetting =
            new IntSetting("annotation-line-transparency", 50, 0, 100, 25, 5);
    private final IntSetting annotationLineThicknessSetting =
            new IntSetting("annotation-line-thickness", 1, 1, 5, 1, 0);

    /**
     * Read by the engine through isBackFaceCullingEnabled on the rendering settings adapter.
     */
    public final BooleanSetting backFaceCulling =
            new BooleanSetting("back-face-culling", false);
    public final BooleanSetting twoSideLighting =
            new BooleanSetting("two-side-lighting", true);
    public final BooleanSetting specularComponents =
            new BooleanSetting("specular-components", true);

    /**
     * Seeds the "ardor3d.enableInstancedGeometrySupport" system property in getEngine when that
     * property is unset. Its negation is passed once to ComponentMesh.setUseMaterialState in the
     * constructor, so it is marked as needing a restart.
     */
    public final BooleanSetting optimizeRenderingSpeed =
            new BooleanSetting("optimize-rendering-speed", true);
    /**
     * Marked as needing a restart and registered in the performance group. It is not read
     * elsewhere in this class.
     */
    public final BooleanSetting optimize3DMemory =
            new BooleanSetting("optimize-3d-memory", true);
    public final BooleanSetting save3DRepresentations =
            new BooleanSetting("save-3d-representations", true);

    /**
     * Exposed to other code through getRenderTransparentInOrder and shown on the rendering page.
     */
    private final BooleanSetting renderTransparentInOrderSetting =
            new BooleanSetting("render-transparent-in-order", true);

    /**
     * Defaults to eight samples and is marked as needing a restart.
     */
    public final EnumSetting antialiasing =
            new EnumSetting("antialiasing", Antialiasing.values(), Antialiasing.X8);
    /**
     * Read both with and without a look-and-feel flag by the adapter. It is also marked as needing
     * a restart.
     */
    public final BooleanSetting linesAntialiasing =
            new BooleanSetting("line-antialiasing", true);

    /**
     * All four background colors are registered in the background group. The constructor hides the
     * pair that does not match the look and feel active at startup, and a commit of any of the
     * four repaints the application background.
     */
    private final ColorSetting backgroundTopLight =
            new ColorSetting("background-top",
                             Colors.getColor("Java3dPlugin.3dBackgroundTopColor"));
    private final ColorSetting backgroundBottomLight =
            new ColorSetting("background-bottom",
                             Colors.getColor("Java3dPlugin.3dBackgroundBottomColor"));
    private final ColorSetting backgroundTopDark =
            new ColorSetting("background-top-dark",
                             Colors.getColor("Java3dPlugin.3dBackgroundTopColor"));
    private final ColorSetting backgroundBottomDark =
            new ColorSetting("background-bottom-dark",
                             Colors.getColor("Java3dPlugin.3dBackgroundBottomColor"));

    /**
     * Hidden and restart-bound, like depthBuffer and memoryMode.
     */
    public final EnumSetting colorDepth =
            new EnumSetting("color-depth", Bits.values(), Bits.B24);
    public final EnumSetting depthBuffer =
            new EnumSetting("depth-buffer", Bits.values(), Bits.B24);
    public final EnumSetting memoryMode =
            new EnumSetting("memory-mode", MemoryMode.values(), MemoryMode.VBO);

    // Information popup

    public final BooleanSetting showComponentInformationIn3D =
            new BooleanSetting("show-info-popup", true);
    /**
     * Its stored value is replaced during construction by the re-serialized content of
     * 3DInfoPopupSettings.xml. It becomes the empty string when that file is missing, unreadable
     * or not valid XML.
     */
    public final StringSetting infoPopup = new StringSetting("info-popup", "");
    /**
     * A child of showComponentInformationIn3D on the info page.
     */
    public final IntSetting popupPresentationTime =
            new IntSetting("info-popup-presentation-time", 3, 2, 10, 2, 1);

    // Performance

    public final Processors processors;

    // Markup/3D

    public final StringSetting stampSettings = new StringSetting("markup-stamp-settings", "");
    /**
     * Shown in the markup coordinates group. update() is called on it after a model opens and
     * after an import, update or sub-import ends.
     */
    public final ModelSetting modelSetting = new ModelSetting("markup-coord-settings", null);

    /**
     * Paired with markupTextSizeMax. Both are length values shown with LengthFormat.
     */
    public final DoubleSetting markupTextSizeMin =
            new DoubleSetting("markup-text-size-min", 200, 0, 10000, LengthFormat.class);
    public final DoubleSetting markupTextSizeMax =
            new DoubleSetting("markup-text-size-max", 1000, 0, 10000, LengthFormat.class);

    /**
     * Converted to a javax.vecmath Color3f each time the adapter's getMarkupTextColor is called.
     */
    public final ColorSetting markupTextColor =
            new ColorSetting("markup-text-color", Color.RED);
    public final IntSetting markupLineThickness =
            new IntSetting("markup-line-thickness", 3, 1, 5, 1, 0);

    // Sectioning
    private final BooleanSetting sectioningLinesSetting =
            new BooleanSetting("sectioning-lines", true);
    /**
     * Its default comes from SectionSettings. It is a child of sectioningLinesSetting together
     * with the line thickness.
     */
    private final ColorSetting sectioningLineColorSetting =
            new ColorSetting("sectioning-line-color", SectionSettings.DEFAULT_LINE_COLOR);
    private final IntSetting sectioningLineThicknessSetting =
            new IntSetting("sectioning-line-thickness", 3, 1, 5, 1, 0);
    /**
     * Parent of the fill color, fill option and fill transparency settings in the sectioning style
     * group.
     */
    private final BooleanSetting fillSectionComponentsSetting =
            new BooleanSetting("fill-sectioning-components", true);
    private final EnumSetting sectionFillOptionsSetting =
            new EnumSetting("section-fill-options", SectionFillOptions.values(), SectionFillOptions.FILL_WITH_COMPONENTS_COLOR);
    private final ColorSetting sectioningFillColorSetting =
            new ColorSetting("sectioning-fill-color", SectionSettings.DEFAULT_FILL_COLOR );
    /**
     * Handed to the engine as the raw 0 to 100 integer through getSectioningFillTransparency.
     * Unlike the measurement fill transparency, it is not scaled to a fraction.
     */
    private final IntSetting sectioningFillTransparencySetting =
            new IntSetting("sectioning-fill-transparency", 50, 0, 100, 25, 5);

    /**
     * A commit of this setting or clipComponentFootprintsSetting updates the footprint node's
     * clipping and renders one frame.
     */
    private final BooleanSetting clipSpaceInfoFootprintsSetting =
            new BooleanSetting( "clip-space-info-footprints", false );
    /**
     * Parent of showGridLabelsAtSectionPoint. A commit of either setting also resets the footprint
     * node's up-to-date state and makes the current levels visible before rendering.
     */
    private final BooleanSetting clipGridlinesSetting =
            new BooleanSetting("clip-gridlines", false );
    private final BooleanSetting clipComponentFootprintsSetting =
            new BooleanSetting("clip-component-footprints", false);
    /**
     * A commit updates only the drawing node's clipping before a single render.
     */
    private final BooleanSetting clipDrawingsSetting =
            new BooleanSetting("clip-drawings", false);
    /**
     * Parent of advancedSectionSettingsSetting, whose string value is edited on the
     * SectionSettingsPanel page of the sectioning dialog.
     */
    private final BooleanSetting useAdvancedSectionSettingsSetting =
            new BooleanSetting("use-advanced-section-settings", false);
    private final StringSetting advancedSectionSettingsSetting =
            new StringSetting("advanced-section-settings", "");

    // Measurements.

    public final IntSetting measurementTextSize =
            new IntSetting("measurement-text-size", 12, 8, 24, 2, 1);
    /**
     * Part of the measurement group. Like the other measurement colors, the adapter reads it
     * directly.
     */
    public final ColorSetting measurementTextColor =
            new ColorSetting("measurement-text-color", Color.WHITE);
    public final ColorSetting measurementLineColor =
            new ColorSetting("measurement-line-color", new Color(4, 106, 209));
    public final ColorSetting measurementHighlightColor =
            new ColorSetting("measurement-highlight-color", new Color(155, 215, 255));
    public final IntSetting measurementLineThickness =
            new IntSetting("measurement-line-thickness", 2, 1, 5, 1, 0);
    /**
     * Shares its default RGB value (4, 106, 209) with measurementLineColor but is a separate
     * setting with its own stored value.
     */
    private final ColorSetting measurementFillColorSetting =
            new ColorSetting("measurement-fill-color", new Color(4, 106, 209));
    /**
     * Stored as a percentage. The adapter divides it by 100f, so the default 20 reaches the engine
     * as 0.2.
     */
    private final IntSetting measurementFillTransparencySetting =
            new IntSetting("measurement-fill-transparency", 20, 0, 100, 10, 5);

    /**
     * Read through isDisplayMeasurementsInFrontOfComponents on the adapter.
     */
    private final BooleanSetting displayMeasurementsInFrontSetting =
            new BooleanSetting("display-measurements-in-front-of-components", true);
    private final BooleanSetting autoHideMeasurementsSetting =
            new BooleanSetting("auto-hide-measurements", true);
    private final BooleanSetting liveMeasurementPreviewSetting =
            new BooleanSetting("live-measurement-preview", true);
    /**
     * A child of autoHideMeasurementsSetting in the measurement group, and read by the adapter as
     * an int.
     */
    private final IntSetting autoHideDistanceFactorSetting = new IntSetting("auto-hide-measurements-distance-factor", 10, 0, 20, 5, 1);

    // Footprints

    public final BooleanSetting showFootprintLines = new BooleanSetting("footprint-lines", true);
    /**
     * footprintLineColorSetting picks between this setting and the dark variant by the current
     * look and feel.
     */
    private final ColorSetting footprintLineColorLight =
            new ColorSetting("footprint-line-color",
                             Colors.getColor( "Java3dPlugin.footprint.lines.lineColor" ) );
    private final ColorSetting footprintLineColorDark =
            new ColorSetting("footprint-line-color-dark",
                             Colors.getColor( "Java3dPlugin.footprint.lines.lineColor" ) );
    /**
     * The footprint line flag, thickness and transparency are single settings read with a
     * look-and-feel flag. Only the line color has separate light and dark variants.
     */
    public final IntSetting footprintLineTransparency = new IntSetting("footprint-line-transparency", 60, 0, 100, 25, 5);
    public final IntSetting footprintLineThickness = new IntSetting("footprint-line-thickness", 1, 1, 5, 1, 0);

    /**
     * The only setting in the drawing group. It defaults to false.
     */
    public final BooleanSetting showDrawings = new BooleanSetting("show-drawings", false);

    // Grid
    public final BooleanSetting showGridLines = new BooleanSetting("grid-lines", true);
    /**
     * The light and dark grid line colors start from the same theme color and are selected by
     * gridLineColorSetting.
     */
    private final ColorSetting gridLineColorLight =
            new ColorSetting("grid-line-color",
                             Colors.getColor( "Java3dPlugin.footprint.grid.lineColor" ) );
    private final ColorSetting gridLineColorDark =
            new ColorSetting("grid-line-color-dark",
                             Colors.getColor( "Java3dPlugin.footprint.grid.lineColor" ) );
    /**
     * A length value in LengthFormat, read by the adapter through getGridTextSize.
     */
    public final DoubleSetting gridTextSize = new DoubleSetting("grid-text-size", 500, 0, 10000, LengthFormat.class);
    public final IntSetting gridLineTransparency = new IntSetting("grid-line-transparency", 60, 0, 100, 25, 5);
    public final IntSetting gridLineThickness = new IntSetting("grid-line-thickness", 1, 1, 5, 1, 0);
    /**
     * gridTextColorSetting chooses this variant or the dark one. The adapter's getGridTextColor
     * uses that selector and does not pass its flag argument on.
     */
    private final ColorSetting gridTextColorLight =
            new ColorSetting("grid-text-color",
                             Colors.getColor( "Java3dPlugin.footprint.grid.textColor" ) );
    private final ColorSetting gridTextColorDark =
            new ColorSetting("grid-text-color-dark",
                             Colors.getColor( "Java3dPlugin.footprint.grid.textColor" ) );

    /**
     * A child of showGridLines in the grid group.
     */
    public final BooleanSetting showGridIntersectionLabels = new BooleanSetting("grid-intersection-labels", true);
    /**
     * Registered in the sectioning clipping group rather than the grid group, and made a child of
     * clipGridlinesSetting.
     */
    public final BooleanSetting showGridLabelsAtSectionPoint = new BooleanSetting( "show-grid-labels-at-section-point", true );

    // Navigation Map Space texts
    public final BooleanSetting showNavigationMapSpaceText = new BooleanSetting("show-navigation-map-space-text", true);
    /**
     * Navigation map text sizes are LengthFormat values, separate from the footprint space-info
     * sizes.
     */
    public final DoubleSetting navigationMapSpaceInfoTextSizeMin =
            new DoubleSetting("navigation-map-space-info-text-size-min", 50, 0, 10000, LengthFormat.class);
    public final DoubleSetting navigationMapSpaceInfoTextSizeMax =
            new DoubleSetting("navigation-map-space-info-text-size-max", 1000, 0, 10000, LengthFormat.class);
    public final ColorSetting navigationMapTextColor =
            new ColorSetting("navigation-map-space-text-color", Color.BLACK);
    /**
     * Defaults to an identification property for NAME, and row 2 defaults to NUMBER. Row 3 starts
     * as an empty string.
     */
    public final StringSetting navigationMapSpaceRow1 =
            createIdentificationSetting("navigation-map-row1", IdentificationType.NAME);
    public final StringSetting navigationMapSpaceRow2 =
            createIdentificationSetting("navigation-map-row2", IdentificationType.NUMBER);
    public final StringSetting navigationMapSpaceRow3 =
            new StringSetting("navigation-map-row3", "");
    /**
     * The only setting in navigationMapLineGroup.
     */
    public final ColorSetting navigationMapLineColor =
            new ColorSetting("navigation-map-line-color", Color.BLACK);

    // Space info
    public final BooleanSetting showSpaceText = new BooleanSetting("show-space-text", true);
    /**
     * The adapter hands these sizes to the engine through getSpaceInfoTextSizeMin and
     * getSpaceInfoTextSizeMax.
     */
    public final DoubleSetting spaceInfoTextSizeMin = new DoubleSetting("space-info-text-size-min", 50, 0, 10000, LengthFormat.class);
    public final DoubleSetting spaceInfoTextSizeMax = new DoubleSetting("space-info-text-size-max", 1000, 0, 10000, LengthFormat.class);

    /**
     * spaceTextColorSetting chooses between this setting and the dark variant. The adapter's
     * getTextColor reads the chosen one.
     */
    private final ColorSetting spaceTextColorLight =
            new ColorSetting("space-text-color",
                             Colors.getColor( "Java3dPlugin.footprint.spaceInfo.textColor" ) );
    private final ColorSetting spaceTextColorDark =
            new ColorSetting("space-text-color-dark",
                             Colors.getColor( "Java3dPlugin.footprint.spaceInfo.textColor" ) );

    /**
     * SpaceInfoUtils.getPropertyReferences turns the three row strings into the property
     * references returned by getSpaceInfoReferences.
     */
    public final StringSetting spaceRow1 = createIdentificationSetting("row1", IdentificationType.NAME);
    public final StringSetting spaceRow2 = createIdentificationSetting("row2", IdentificationType.NUMBER);
    public final StringSetting spaceRow3 = new StringSetting("row3", "");

    // The Renderer & the Engine.

    private Engine engine;

    // Rendering settings backed by this plugin's settings.
    private final RenderingSettings renderingSettings = new PluginRenderingSettings();

    /**
     * Built on demand by getFootprintControlPanel from the current scene model's footprint and
     * drawing nodes. It is set to null on MODEL_SET, so the next request builds a panel for the
     * new scene model.
     */
    private FootprintsControlPanel footprintsControlPanel;

    /**
     * Queried at each call, so the selectors below follow a change of look and feel at runtime.
     */
    private static boolean isDarkLookAndFeel()
    {
        return ThemeUtils.getLookAndFeel() == LookAndFeel.DARK;
    }

    /**
     * Like the other variant selectors, this returns one of two distinct settings instead of
     * copying values, so light and dark themes keep independent stored colors.
     */
    private ColorSetting spaceTextColorSetting()
    {
        return isDarkLookAndFeel() ? spaceTextColorDark : spaceTextColorLight;
    }

    private ColorSetting footprintLineColorSetting()
    {
        return isDarkLookAndFeel() ? footprintLineColorDark : footprintLineColorLight;
    }

    private ColorSetting gridLineColorSetting()
    {
        return isDarkLookAndFeel() ? gridLineColorDark : gridLineColorLight;
    }

    private ColorSetting gridTextColorSetting()
    {
        return isDarkLookAndFeel() ? gridTextColorDark : gridTextColorLight;
    }

    /**
     * Public form of the variant selector for component edge lines. The constructor also uses it
     * when filling the component group.
     */
    public ColorSetting getComponentEdgeLineColorSetting()
    {
        return isDarkLookAndFeel() ? componentEdgeLineColorDark : componentEdgeLineColorLight;
    }

    /**
     * Used by getBackgroundTopColor, which applyBackgroundColors calls for the application theme.
     */
    public ColorSetting getBackgroundTopColorSetting()
    {
        return isDarkLookAndFeel() ? backgroundTopDark : backgroundTopLight;
    }

    public ColorSetting getBackgroundBottomColorSetting()
    {
        return isDarkLookAndFeel() ? backgroundBottomDark : backgroundBottomLight;
    }

    /**
     * Reads the infopopup settings from the settings directory
     */
    public String readInfoPopupSettings(String settingsFileName, String directoryPathID)
    {
        // Resolves the configured directory for the given path ID. A null or empty path leaves
        // settingsDir null and leads to the fallback below.
        String settingsPath = ApplicationPaths.getPath( directoryPathID, null );
        File settingsDir = null;
        String value = "";

        if (settingsPath != null && settingsPath.length() > 0)
        {
            settingsDir = new File( settingsPath );
        }
        // Falls back to the application settings folder when the configured directory is missing,
        // does not exist or cannot be read.
        if (settingsDir == null || !settingsDir.exists() || !settingsDir.canRead())
        {
            settingsDir = Application.getSettingsFolder();
        }
        // When no folder is found, or the file is absent or unreadable, the method returns the
        // initial empty string.
        if (settingsDir != null)
        {
            File settingsFile = new File(settingsDir, settingsFileName);
            if (settingsFile != null && settingsFile.exists() && settingsFile.canRead())
            {
                BufferedReader in = null;
                try
                {
                    // Parses through the builder from JDOM2Utils.createSafeSaxBuilder and
                    // re-serializes with a default XMLOutputter. The caller therefore gets the
                    // document's XML text rather than the raw file bytes.
                    Document xmlDocument = JDOM2Utils.createSafeSaxBuilder().build(settingsFile);
                    value = new XMLOutputter().outputString(xmlDocument);
                }
                catch (Exception e)
                {
                    // A parse failure is logged and leaves value as the empty string, so the
                    // caller stores "" in its setting.
                    logger.error("Unable to read {} as XML", settingsFile, e);
                }
                finally
                {
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException e)
                        {
                            logger.error("Unable to close {}", settingsFile, e);
                        }
                    }
                }
            }
        }
        // Returns the serialized XML, or "" in each failure case above.
        return value;
    }

    /**
     * Builds the engine on first call and caches it. getSceneModel, the update handlers and
     * valueCommited all reach the scene through this method.
     */
    public Engine getEngine()
    {
        if (engine == null)
        {
            // System properties must be set before 3D engine initialization.

            if (System.getProperty("ardor3d.enableInstancedGeometrySupport") == null)
            {
                // Set only when the property is absent, so a value given on the command line takes
                // precedence. Otherwise the loaded optimizeRenderingSpeed value decides, which is
                // why that setting is restart-bound.
                System.setProperty("ardor3d.enableInstancedGeometrySupport", optimizeRenderingSpeed.getValue() ? "true" : "false");
            }

            if (System.getProperty("ardor3d.useMultipleContexts") == null)
            {
                // Set to "true" only when not already defined, before the engine class is
                // constructed.
                System.setProperty("ardor3d.useMultipleContexts",
                                   "true");
            }

            if (!RENDER)
            {
                // With rendering blocked, the stub engine is non-null here, so it falls through to
                // the listener registration below.
                engine = new StubEngine(renderingSettings);
                logger.info("Using stub 3D engine");
            }
            else
            {
                // Try to acquire an appropriate rendering layer.
                try
                {
                    // Any Throwable, including linkage errors from native OpenGL libraries, is
                    // logged and leaves engine null, which triggers the error dialog below.
                    engine = new Ardor3dEngine(renderingSettings);
                    logger.info("Initialized 3D (OpenGL)");
                }
                catch (Throwable exception)
                {
                    logger.error("Cannot initialize 3D (OpenGL)", exception );
                }
            }

            if (engine == null)
            {
                ResourceBundle resources = getResources(Java3dPlugin.class);
                String message = resources.getString("EngineError.MESSAGE");
                String title = resources.getString("EngineError.TITLE");
                // Shows the localized error message, then falls back to a stub so callers still
                // get an engine.
                NoOptionPane.showMessageDialog(JOptionPane.getRootFrame(), message, title, JOptionPane.ERROR_MESSAGE);
                // This fallback stub is not added as a settings listener, while a successfully
                // built engine or the RENDER-off stub is.
                engine = new StubEngine(renderingSettings);
            }
            else
            {
                // Lets the engine react to committed changes, such as the rendering options,
                // alongside this plugin's own listener.
                settings.addSettingChangeListener( engine );
            }
        }
        return engine;
    }

    public CanvasPanel getCanvasPanel()
    {
        // Goes through getThreeDView, so calling it creates the 3D view if it does not exist yet.
        return getThreeDView().getCanvasPanel();
    }

    public Canvas getCanvas()
    {
        // Returns the same CanvasPanel object typed as Canvas.
        return getCanvasPanel();
    }

    public Camera getCamera()
    {
        return getCanvasPanel().getCamera();
    }

    /**
     * Start rendering.
     */
    public void startRendering()
    {
        // startRendering, stopRendering and isRendering all delegate to the canvas panel of the
        // lazily created 3D view.
        getCanvasPanel().startRenderer();
    }

    /**
     * Stop rendering.
     */
    public void stopRendering()
    {
        getCanvasPanel().stopRenderer();
    }

    /**
     * Return true if the 3D view is rendering, false otherwise.
     *
     * @return true if the 3D view is rendering, false otherwise.
     */
    public boolean isRendering()
    {
        return getCanvasPanel().isRenderering();
    }

    // 3D settings dialog.

    private ShowSettingsAction show3DSettingsAction = null;
    /**
     * Each settings action is created on first request and cached. The panels inside it are
     * rebuilt every time the framework calls getSettingsPanels.
     */
    private ShowSettingsAction showDimensionSettingsAction = null;
    private ShowSettingsAction showMarkupSettingsAction = null;
    private ShowSettingsAction showFootprintSettingsAction = null;
    private ShowSettingsAction showSectioningSettingsAction = null;
    private ShowSettingsAction showNavigationMapSettingsAction = null;

    public ShowSettingsAction getShow3DSettingsAction()
    {
        if (show3DSettingsAction == null)
        {
            final ResourceBundle res = getResources();
            // Building the action needs the 3D view's unique ID, so this also creates the view if
            // needed.
            String uniqueId = getThreeDView().getUniqueId();

            show3DSettingsAction = new ShowSettingsAction(this, "ShowSettingsAction.3D", res, LicenseRequirement.FOR_ANY, uniqueId) {
                private static final long serialVersionUID = 1L;

                @Override
                public PluginSettingsPanel[] getSettingsPanels()
                {
                    // The 3D rendering settings are split into multiple pages.
                    return new PluginSettingsPanel[] { new SettingsPanel( renderingGroup, res, "Settings." ),
                                                       new SettingsPanel( componentGroup, res, "Settings." ),
                                                       new SettingsPanel( cameraGroup, res, "Settings." ),
                                                       new SettingsPanel( backgroundGroup, res, "Settings." ),
                                                       new InfoPopupSettingPanel( infoGroup, res, "Settings.", "3DInfoPopupSettings.xml"),
                                                       new SettingsPanel( performanceGroup, res, "Settings." ) };
                }
            };
        }
        return show3DSettingsAction;
    }

    public ShowSettingsAction getShowDimensionSettingsAction()
    {
        if (showDimensionSettingsAction == null)
        {
            final ResourceBundle res = getResources();
            String uniqueId = getThreeDView().getUniqueId();

            showDimensionSettingsAction = new ShowSettingsAction(this, "ShowSettingsAction.Dimension", res, LicenseRequirement.FOR_ANY, uniqueId) {
                private static final long serialVersionUID = 1L;

                @Override
                public PluginSettingsPanel[] getSettingsPanels()
                {
                    // The panel is rebuilt on each call and, without the MEASUREMENTS_ADVANCED
                    // license, has all its components disabled recursively, so the measurement
                    // settings stay visible but cannot be edited.
                    SettingsPanel panel = new SettingsPanel(measurementGroup, res, "Settings." );
                    if ( !LicenseRequirement.MEASUREMENTS_ADVANCED.isSatisfied() )
                    {
                        UpsellComponentDisabler.disableAllComponentsRecursively( panel );
                    }

                    return new PluginSettingsPanel[] { panel };
                }
            };
        }
        return showDimensionSettingsAction;
    }

    public ShowSettingsAction getShowMarkupSettingsAction()
    {
        if (showMarkupSettingsAction == null)
        {
            final ResourceBundle res = getResources();
            String uniqueId = getThreeDView().getUniqueId();

            showMarkupSettingsAction = new ShowSettingsAction(this, "ShowSettingsAction.Markup", res, LicenseRequirement.FOR_ANY, uniqueId ){
                private static final long serialVersionUID = 1L;

                @Override
                public PluginSettingsPanel[] getSettingsPanels()
                {
                    // The stamp page uses InfoPopupSettingPanel with StampToolSettings.xml, the
                    // same file the constructor reads into stampSettings.
                    return new PluginSettingsPanel[] { new SettingsPanel( markupGroup, res, "Settings." ),
                                                       new InfoPopupSettingPanel( markupStampGroup, res, "Settings.", "StampToolSettings.xml" ),
                                                       new CoordinateSettingsPanel( markupCoordinatesGroup, res, "Settings." )
                                                     };
                }
            };
        }
        return showMarkupSettingsAction;
    }

    public ShowSettingsAction getShowSectioiningAction()
    {
        if (showSectioningSettingsAction == null)
        {
            final ResourceBundle res = getResources();
            String uniqueId = getThreeDView().getUniqueId();

            showSectioningSettingsAction = new ShowSettingsAction(this, "ShowSettingsAction.Sectioning", res, LicenseRequirement.FOR_ANY, uniqueId ){
                private static final long serialVersionUID = 1L;

                @Override
                public PluginSettingsPanel[] getSettingsPanels()
                {
                    // Pages are style, clipping and advanced. sectioningGroup has no page here.
                    return new PluginSettingsPanel[] { new SettingsPanel( sectioningStyleGroup, res, "Settings." ),
                                                       new SettingsPanel( sectioningClippingGroup, res, "Settings."),
                                                       new SectionSettingsPanel( sectioningAdvancedGroup, res, "Settings.")
                    };
                }
            };
        }
        return showSectioningSettingsAction;
    }

    public ShowSettingsAction getShowFootprintSettings()
    {
        if (showFootprintSettingsAction == null)
        {
            final ResourceBundle res = getResources();
            // The footprint and navigation map dialogs use their own resource key prefixes, so
            // groups with equal names can carry different labels.
            final String settingsPrefix = "Settings.Footprint.";
            String uniqueId = getThreeDView().getUniqueId();

            showFootprintSettingsAction = new ShowSettingsAction(this, "ShowSettingsAction.Footprint", res, LicenseRequirement.FOR_ANY, uniqueId) {
                private static final long serialVersionUID = 1L;

                @Override
                public PluginSettingsPanel[] getSettingsPanels()
                {
                    return new PluginSettingsPanel[] { new SpaceInfoSettingPanel( spaceInfoGroup, res, settingsPrefix ),
                                                       new SettingsPanel( gridGroup, res, settingsPrefix ),
                                                       new SettingsPanel( footprintLineGroup, res, settingsPrefix ),
                                                       new SettingsPanel( footprintDrawingGroup, res, settingsPrefix )
                                                     };
                }
            };
        }
        return showFootprintSettingsAction;
    }

    public ShowSettingsAction getShowNavigationMapSettings()
    {
        if (showNavigationMapSettingsAction == null)
        {
            final ResourceBundle res = getResources();
            final String settingsPrefix = "Settings.NavigationMap.";
            String uniqueId = getThreeDView().getUniqueId();

            showNavigationMapSettingsAction =
                new ShowSettingsAction(this, "ShowSettingsAction.NavigationMap", res, LicenseRequirement.FOR_ANY, uniqueId) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public PluginSettingsPanel[] getSettingsPanels()
                    {
                        // Shows the navigation map's own space-info group and line group, not the
                        // footprint ones.
                        return new PluginSettingsPanel[] { new SpaceInfoSettingPanel( navigationMapSpaceInfoGroup, res, settingsPrefix ),
                                                           new SettingsPanel( navigationMapLineGroup, res, settingsPrefix )
                                                         };
                    }
            };
        }
        return showNavigationMapSettingsAction;
    }


    @Override
    public ShowSettingsAction[] getShowSettingsActions()
    {
        // The order of this array sets the order of the settings actions offered by the framework.
        // Calling this method creates all six actions, and with them the 3D view.
        return new ShowSettingsAction[] { getShow3DSettingsAction(),
                                          getShowDimensionSettingsAction(),
                                          getShowMarkupSettingsAction(),
                                          getShowSectioiningAction(),
                                          getShowFootprintSettings(),
                                          getShowNavigationMapSettings()
        };
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        // Loads the plug-in's bundle for the requested locale using standard ResourceBundle
        // fallback.
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.java3dplugin.res.Java3dPlugin", locale);
    }

    @Override
    public void exit()
    {
        // Deletes the image files this store created before the engine shuts down, then clears the
        // singleton so a later getInstance starts over.
        imageStore.deleteCreatedFiles();
        engine.exit();
        instance = null;
    }

    private Java3dPlugin()
    {
        // Gives UserPreference the live rendering settings adapter and an image store proxy before
        // any setting is loaded.
        UserPreference.initRenderingSettings(renderingSettings);
        UserPreference.initImageStoreProxy( new DefaultImageStoreProxy() );

        // Number of available processors.
        int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
        processors = new Processors(cores);

        // Hide rarely used settings.
        colorDepth.setHidden(true);
        depthBuffer.setHidden(true);
        memoryMode.setHidden(true);
        minMovePixels.setHidden(true);
        minStillPixels.setHidden(true);
        specularComponents.setHidden(true);

        // The look and feel is checked once here, so only the background pair for the startup
        // theme is visible in the dialog.
        boolean darkLookAndFeel = isDarkLookAndFeel();
        backgroundTopLight.setHidden(darkLookAndFeel);
        backgroundBottomLight.setHidden(darkLookAndFeel);
        backgroundTopDark.setHidden(!darkLookAndFeel);
        backgroundBottomDark.setHidden(!darkLookAndFeel);

        // Set flags to get changes applied when renderer or pipeline is restarted.

        antialiasing.setRestartNeeded(true);
        colorDepth.setRestartNeeded(true);
        depthBuffer.setRestartNeeded(true);
        linesAntialiasing.setRestartNeeded(true);
        memoryMode.setRestartNeeded(true);

        optimizeRenderingSpeed.setRestartNeeded(true);

        optimize3DMemory.setRestartNeeded(true);

        gpuCulling.setRestartNeeded(true);

        // Register the settings into the appropriate groups.

        cameraGroup.addSetting(frontClipDistance,
                               backClipDistance,
                               heightOfEyes,
                               fieldOfView,
                               depthBuffer,
                               autoRotateSpeed);

        measurementGroup.addSetting(measurementTextColor,
                                    measurementTextSize,
                                    measurementFillColorSetting,
                                    measurementFillTransparencySetting,
                                    measurementHighlightColor,
                                    measurementLineColor,
                                    measurementLineThickness,
                                    autoHideMeasurementsSetting,
                                    autoHideDistanceFactorSetting,
                                    displayMeasurementsInFrontSetting,
                                    liveMeasurementPreviewSetting);

        // Makes the distance factor a child of the auto-hide flag. The same parent-child pattern
        // is applied to the other toggles below.
        autoHideMeasurementsSetting.addChildSettings( autoHideDistanceFactorSetting );

        renderingGroup.addSetting(colorDepth,
                                  polygonMode,
                                  lightMode,
                                  lightIntensity,
                                  backFaceCulling,
                                  twoSideLighting,
                                  specularComponents,
                                  renderTransparentInOrderSetting,
                                  defaultTransparency);

        // The variant selectors are evaluated once here, so only the edge and annotation line
        // color setting for the startup look and feel is placed in the group and attached as a
        // child.
        componentGroup.addSetting(getShowComponentEdgeLines(),
                                  getComponentEdgeLineColorSetting(),
                                  getComponentEdgeLineThickness(),
                                  getComponentEdgeLineTransparency(),
                                  getShowAnnotationLines(),
                                  getAnnotationLineColorSetting(),
                                  getAnnotationLineThickness(),
                                  getAnnotationLineTransparency());

        getShowComponentEdgeLines().addChildSettings( getComponentEdgeLineColorSetting(),
                                                      getComponentEdgeLineThickness(),
                                                      getComponentEdgeLineTransparency() );

        getShowAnnotationLines().addChildSettings( getAnnotationLineColorSetting(),
                                                   getAnnotationLineThickness(),
                                                   getAnnotationLineTransparency() );

        backgroundGroup.addSetting(backgroundTopLight,
                                   backgroundBottomLight,
                                   backgroundTopDark,
                                   backgroundBottomDark );

        markupGroup.addSetting( markupTextSizeMin, markupTextSizeMax, markupTextColor, markupLineThickness);
        markupStampGroup.addSetting( stampSettings );
        markupCoordinatesGroup.addSetting( modelSetting );

        sectioningStyleGroup.addSetting(sectioningLinesSetting, sectioningLineColorSetting, sectioningLineThicknessSetting,
                                        fillSectionComponentsSetting,
                                        sectionFillOptionsSetting, sectioningFillColorSetting, sectioningFillTransparencySetting);
        sectioningClippingGroup.addSetting(clipSpaceInfoFootprintsSetting, clipGridlinesSetting, showGridLabelsAtSectionPoint,
                                           clipComponentFootprintsSetting, clipDrawingsSetting);
        // Links a setting from the grid group, showGridLabelsAtSectionPoint, as a child of the
        // clipping toggle in the sectioning clipping group.
        clipGridlinesSetting.addChildSettings(showGridLabelsAtSectionPoint);

        sectioningAdvancedGroup.addSetting(useAdvancedSectionSettingsSetting, advancedSectionSettingsSetting);

        sectioningLinesSetting.addChildSettings(sectioningLineColorSetting, sectioningLineThicknessSetting);
        fillSectionComponentsSetting.addChildSettings(sectioningFillColorSetting, sectionFillOptionsSetting, sectioningFillTransparencySetting);
        useAdvancedSectionSettingsSetting.addChildSettings(advancedSectionSettingsSetting);

        infoGroup.addSetting( showComponentInformationIn3D, infoPopup, popupPresentationTime );
        showComponentInformationIn3D.addChildSettings( infoPopup, popupPresentationTime );

        performanceGroup.addSetting(antialiasing,
                                    linesAntialiasing,
                                    gpuCulling,
                                    minMovePixels,
                                    minStillPixels,
                                    maxMoveComponents,
                                    maxStillComponents,
                                    memoryMode,
                                    optimizeRenderingSpeed,
                                    optimize3DMemory,
                                    save3DRepresentations);

        // As with the edge colors, only the footprint line color variant for the startup theme is
        // registered. The grid text, grid line and space text colors below follow the same rule.
        footprintLineGroup.addSetting(showFootprintLines,
                                      footprintLineColorSetting(),
                                      footprintLineThickness,
                                      footprintLineTransparency );

        showFootprintLines.addChildSettings( footprintLineColorSetting(), footprintLineThickness, footprintLineTransparency );

        footprintDrawingGroup.addSetting(showDrawings);

        gridGroup.addSetting(showGridLines,
                             gridTextSize,
                             gridTextColorSetting(),
                             gridLineColorSetting(),
                             gridLineThickness,
                             gridLineTransparency,
                             showGridIntersectionLabels );

        showGridLines.addChildSettings( gridTextSize,
                                        gridTextColorSetting(),
                                        gridLineColorSetting(),
                                        gridLineThickness,
                                        gridLineTransparency,
                                        showGridIntersectionLabels);

        spaceInfoGroup.addSetting(showSpaceText,
                                  spaceInfoTextSizeMin,
                                  spaceInfoTextSizeMax,
                                  spaceTextColorSetting(),
                                  spaceRow1,
                                  spaceRow2,
                                  spaceRow3);

        showSpaceText.addChildSettings( spaceInfoTextSizeMin,
                                        spaceInfoTextSizeMax,
                                        spaceTextColorSetting(),
                                        spaceRow1,
                                        spaceRow2,
                                        spaceRow3);

        navigationMapSpaceInfoGroup.addSetting(showNavigationMapSpaceText,
                                               navigationMapSpaceInfoTextSizeMin,
                                               navigationMapSpaceInfoTextSizeMax,
                                               navigationMapTextColor,
                                               navigationMapSpaceRow1,
                                               navigationMapSpaceRow2,
                                               navigationMapSpaceRow3);


        showNavigationMapSpaceText.addChildSettings( navigationMapSpaceInfoTextSizeMin,
                                                     navigationMapSpaceInfoTextSizeMax,
                                                     navigationMapTextColor,
                                                     navigationMapSpaceRow1,
                                                     navigationMapSpaceRow2,
                                                     navigationMapSpaceRow3 );

        navigationMapLineGroup.addSetting(navigationMapLineColor);

        // Register the groups into the settings object.

        settings.addSettingGroup( renderingGroup,
                                  componentGroup,
                                  cameraGroup,
                                  measurementGroup,
                                  backgroundGroup,
                                  markupGroup,
                                  sectioningStyleGroup,
                                  sectioningClippingGroup,
                                  sectioningAdvancedGroup,
                                  infoGroup,
                                  performanceGroup,
                                  spaceInfoGroup,
                                  gridGroup,
                                  footprintLineGroup,
                                  footprintDrawingGroup,
                                  navigationMapSpaceInfoGroup,
                                  navigationMapLineGroup);

        // Loads the stored values. Everything after this line sees the user's values rather than
        // the defaults.
        settings.load();

        // Read once from the loaded value. A later change reaches this call only through a new
        // plugin, which matches its restart flag.
        ComponentMesh.setUseMaterialState(!optimizeRenderingSpeed.getValue());

        // Adjust some runtime values and mark up the settings used.

        NavigationBehaviorAction.setEyeHeight( heightOfEyes.getValue() );
        // Converts the percentage to a fraction, so the default 85 becomes 0.85 in
        // MaterialInfo.DEFAULT_TRANSPARENCY. Later commits of the setting do not update this field
        // here.
        MaterialInfo.DEFAULT_TRANSPARENCY = 0.01f * defaultTransparency.getValue();

        // Replaces the stored popup and stamp values with the current file contents, or with "" if
        // a file cannot be read.
        infoPopup.setValue(readInfoPopupSettings("3DInfoPopupSettings.xml", "3D_popup_directory"));
        stampSettings.setValue(readInfoPopupSettings("StampToolSettings.xml", "stamp_tool_directory"));

        // Added after loading and the assignments above, so those initial values are not routed
        // through this plugin's valueCommited.
        settings.addSettingChangeListener( this );

        // Passes a separate adapter instance. It reads the same live settings as
        // renderingSettings.
        GeometryFactory.setRenderingSettings( getRenderingSettings() );

        // Apply the background colors once the application has started.
        Application.addStartRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                applyBackgroundColors();
            }
        });
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {
        // Routes events by their concrete type. Model-handling events are handled only when they
        // come from ProductModelHandlingPlugin.
        if (event instanceof CadPluginStateChangedEvent)
        {
            CadPluginStateChangedEvent cadEvent = (CadPluginStateChangedEvent)event;
            CadPluginStateEventTypes eventType = cadEvent.getType();
            handleCadStateChange(eventType);
        }
        else if (event instanceof ModelHandlingPluginStateChangedEvent
                 && event.getPlugin() instanceof ProductModelHandlingPlugin)
        {
            ModelHandlingPluginStateChangedEvent modelHandlingPluginStateEvent = (ModelHandlingPluginStateChangedEvent)event;
            ModelHandlingPluginStateEventTypes eventType = modelHandlingPluginStateEvent.getType();
            handleModelHandlingStateChange(eventType);
        }
        else if (event instanceof SpaceGroupingPluginStateChangedEvent)
        {
            handleSpaceGroupingStateChange((SpaceGroupingPluginStateChangedEvent)event );
        }
        else if (event instanceof UserDefinedPluginStateChangedEvent)
        {
            handleUserDefinedStateChange((UserDefinedPluginStateChangedEvent)event);
        }
        else if(event instanceof ModelFactoryStateChangedEvent)
        {
            ModelFactoryStateChangedEvent modelFactoryEvent = (ModelFactoryStateChangedEvent)event;
            // Only SModel instances carry the scene model proxy needed below. Other model types
            // are ignored.
            if (modelFactoryEvent.getModel() instanceof SModel)
            {
                SModel model = (SModel)modelFactoryEvent.getModel();
                ModelFactoryStateEventTypes eventType = modelFactoryEvent.getType();
                if(eventType == ModelFactoryStateEventTypes.MODEL_SET)
                {
                    // Drop the footprint control panel so that it is re-created for the new model.
                    footprintsControlPanel = null;
                    // Takes the scene model from the model's proxy and installs it in the cached
                    // engine. The measurement view, if licensed, then listens for measurements on
                    // this scene model.
                    SceneModel sceneModel = ((AbstractSceneModelProxy)model.getProxies().getSceneModelProxy()).getSceneModel();
                    engine.setSceneModel( sceneModel );
                    getMeasurementsView().ifPresent( view -> sceneModel.addMeasurementListener( view.getMeasurementListener() ) );
                }
            }
        }
    }

    private void handleModelHandlingStateChange(ModelHandlingPluginStateEventTypes eventType)
    {
        // On open the views are enabled and floor actions refreshed, and the coordinate model
        // setting is updated to the new model.
        if(eventType.equals( ModelHandlingPluginStateEventTypes.MODEL_OPENED ))
        {
            getThreeDView().setEnabled(true);
            getMeasurementsView().ifPresent( view -> view.setEnabled(true));
            refreshFloorVisibility();
            modelSetting.update();
        }
        else if(eventType.equals( ModelHandlingPluginStateEventTypes.MODEL_ABOUT_TO_CLOSE ))
        {
            getThreeDView().setEnabled(false);
            getMeasurementsView().ifPresent( view -> view.setEnabled( false ) );
            // Cleared before the model closes, then dropped entirely on MODEL_CLOSED. Navigation
            // map initialization is stopped on the still-current scene model.
            if(geometryCache != null)
            {
                geometryCache.clear();
            }
            getSceneModel().getNavigationMap().stopInitializing();
        }
        else if(eventType.equals( ModelHandlingPluginStateEventTypes.MODEL_CLOSED ))
        {
            getThreeDView().setEnabled(false);
            getMeasurementsView().ifPresent( view -> view.setEnabled( false ) );
            refreshFloorVisibility();

            // If no panel is cached this builds one from the current scene model, just to detach
            // it. The panel is removed from its parent only when it has one.
            FootprintsControlPanel footprintControlPanel = getFootprintControlPanel();
            Container parent = footprintControlPanel.getParent();
            if(parent != null)
            {
                parent.remove( footprintControlPanel );
            }
            geometryCache = null;
            // Resets the engine and deletes created image files after the views and cache are
            // released. The following getGeometryCache then builds a fresh cache.
            getEngine().reset();
            imageStore.deleteCreatedFiles();
        }
    }

    private void handleUserDefinedStateChange(UserDefinedPluginStateChangedEvent event)
    {
        // Only these two relation change types affect floor visibility actions. Other user-defined
        // events are ignored.
        if (event.getRelationEventType() == UserDefinedPluginStateChangedEvent.Type.ComponentRelationsChanged ||
            event.getRelationEventType() == UserDefinedPluginStateChangedEvent.Type.RelationHasChanged)
        {
            refreshFloorVisibility();
        }
    }

    private void refreshFloorVisibility()
    {
        // Recomputes the floor visibility actions on the 3D view's toolbar.
        getThreeDView().getThreeDViewToolbar().updateFloorsVisibilityActions();
    }

    private void handleCadStateChange(CadPluginStateEventTypes eventType)
    {
        // Disables the views during an import so they are not used on a partly loaded model.
        if(eventType == CadPluginStateEventTypes.IMPORT_STARTED)
        {
            getThreeDView().setEnabled(false);
            getMeasurementsView().ifPresent( view -> view.setEnabled( false ) );
        }
        else if(eventType == CadPluginStateEventTypes.IMPORT_ENDED || eventType == CadPluginStateEventTypes.UPDATE_ENDED)
        {
            getThreeDView().setEnabled(true);
            getMeasurementsView().ifPresent( view -> view.setEnabled( true ) );
            refreshFloorVisibility();
            modelSetting.update();
        }
        else if(eventType == CadPluginStateEventTypes.SUB_IMPORT_ENDED)
        {
            refreshFloorVisibility();
            modelSetting.update();
        }
    }

    private void handleSpaceGroupingStateChange(SpaceGroupingPluginStateChangedEvent event)
    {
        // After grouping completes, the navigation map's space texts are rebuilt from the
        // factory's current model and a single frame is rendered to show them.
        if (event.getType().equals(SpaceGroupingPluginStateEventTypes.GROUPING_DONE))
        {
            getSceneModel().getNavigationMap().updateSpaceInfoTexts(ProductModelFactory.getInstance().getModel());
            getCanvasPanel().renderOnce();
        }
    }

    public FootprintsControlPanel getFootprintControlPanel()
    {
        if (footprintsControlPanel == null)
        {
            // Uses the current scene model's nodes, so this must run after a scene model is
            // installed.
            FootprintNode footPrintNode = getSceneModel().getFootPrintNode();
            DrawingNode drawingNode = getSceneModel().getDrawingNode();
            footprintsControlPanel = new FootprintsControlPanel( footPrintNode, drawingNode);
            // The new panel listens to the three visibility toggles so its controls follow changes
            // made in the settings dialog.
            showFootprintLines.addSettingChangeListener( footprintsControlPanel);
            showGridLines.addSettingChangeListener( footprintsControlPanel);
            showSpaceText.addSettingChangeListener( footprintsControlPanel);
        }
        return footprintsControlPanel;
    }

    public MaterialSettingDialog getMaterialSettingDialog()
    {
        if (materialSettingDialog == null)
        {
            // Created once with the application frame as owner. It is re-centered on the frame on
            // every call, so each opening appears centered.
            materialSettingDialog = new MaterialSettingDialog(Application.getApplication().getFrame());
        }
        Ui.centerInContainer(materialSettingDialog, Application.getApplication().getFrame());
        return materialSettingDialog;
    }

    public PaintSettingDialog getPaintSettingDialog()
    {
        if (paintSettingDialog == null)
        {
            paintSettingDialog = new PaintSettingDialog(Application.getApplication().getFrame());
        }
        Ui.centerInContainer(paintSettingDialog, Application.getApplication().getFrame());
        return paintSettingDialog;
    }

    public SceneModel getSceneModel()
    {
        // Always goes through getEngine, so asking for the scene model can trigger engine creation
        // and its system property setup.
        return getEngine().getSceneModel();
    }

    // File handling.

    public ImageStore getImageStore()
    {
        return imageStore;
    }

    public GeometryCache getGeometryCache()
    {
        if (geometryCache == null)
        {
            geometryCache = new GeometryCache();
        }
        return geometryCache;
    }

    /**
     * Gives the threeDPanel that contains the 3D canvas.
     */
    public ThreeDView getThreeDView()
    {
        if (threeDView == null)
        {
            threeDView = new ThreeDView(this);
        }
        return threeDView;
    }

    /**
     * Synchronized, so concurrent callers share one view. Without the FOR_ANY license the result
     * is empty and callers using ifPresent skip their measurement work.
     */
    public synchronized Optional<MeasurementsView> getMeasurementsView()
    {
        if (!LicenseRequirement.FOR_ANY.isSatisfied())
        {
            return Optional.empty();
        }

        if ( measurementsView == null )
        {
            measurementsView = new MeasurementsView();
        }
        return Optional.of(measurementsView);
    }


    // General plug-in methods.

    @Override
    public Icon getIcon()
    {
        // Uses the 3D view's icon, which also creates the view.
        return getThreeDView().getIcon();
    }

    @Override
    public boolean hasSettingsPanels()
    {
        return true;
    }

    private void applyBackgroundColors()
    {
        // Pushes the theme-appropriate top and bottom colors into the application theme, then
        // refreshes the perspective panel's gradient and repaints the frame so the change shows
        // immediately.
        ApplicationTheme applicationTheme = Application.getApplicationTheme();
        applicationTheme.setPanelTopColor(getBackgroundTopColor() );
        applicationTheme.setPanelBottomColor(getBackgroundBottomColor());

        Application app = Application.getApplication();
        app.getPerspective().getPerspectivePanel().updateBackgroundGradientPaint();
        app.getFrame().repaint();
    }

    /**
     * Propagates the settings to their appropriate destinations immediately.
     */
    @Override
    public void valueCommited(Setting setting)
    {
        // Setting identity decides the reaction. Any of the four background variants re-applies
        // the colors, and the getters choose the variant for the current look and feel.
        if (setting == backgroundTopLight ||
            setting == backgroundBottomLight ||
            setting == backgroundTopDark ||
            setting == backgroundBottomDark)
        {
            applyBackgroundColors();
        }
        else if (setting == clipComponentFootprintsSetting || setting == clipSpaceInfoFootprintsSetting)
        {
            getSceneModel().getFootPrintNode().updateClipping();
            getCanvasPanel().renderOnce();
        }
        else if (setting == showGridLabelsAtSectionPoint || setting == clipGridlinesSetting)
        {
            FootprintNode footPrintNode = getSceneModel().getFootPrintNode();
            footPrintNode.updateClipping();

            // Besides updating clipping, grid label changes reset the footprint node's up-to-date
            // flag and re-show the current levels so the labels are rebuilt before the render.
            footPrintNode.resetUpToDate();
            footPrintNode.setCurrentLevelsVisible(true);
            getCanvasPanel().renderOnce();
        }
        else if (setting == clipDrawingsSetting)
        {
            DrawingNode drawingNode = getSceneModel().getDrawingNode();
            drawingNode.updateClipping();

            getCanvasPanel().renderOnce();
        }
        else if (setting == annotationLineThicknessSetting ||
                 setting == annotationLineTransparencySetting ||
                 setting == annotationLineColorLight ||
                 setting == annotationLineColorDark ||
                 setting == showAnnotationLinesSetting)
        {
            getCanvasPanel().renderOnce();
        }
        // Every committed setting is saved, whether or not a reaction above applied.
        settings.save( setting );
    }

    /**
     * @see    com.renlerex.saf.core.settings.SettingChangeListener#valueReseted(com.renlerex.saf.core.settings.Setting)
     */
    @Override
    public void valueReseted(Setting setting) {}

    @Override
    public void valueEdited(Setting setting)
    {
    }

    public BooleanSetting getShowSectioningLines()
    {
        return sectioningLinesSetting;
    }

    public ColorSetting getSectioningLineColor()
    {
        return sectioningLineColorSetting;
    }

    public IntSetting getSectioningLineThickness()
    {
        return sectioningLineThicknessSetting;
    }

    public BooleanSetting getFillSectionComponents()
    {
        return fillSectionComponentsSetting;
    }

    public EnumSetting getSectionFillOptions()
    {
        return sectionFillOptionsSetting;
    }

    public ColorSetting getSectioningFillColor()
    {
        return sectioningFillColorSetting;
    }

    public IntSetting getSectioningFillTransparency()
    {
        return sectioningFillTransparencySetting;
    }

    public BooleanSetting getShowComponentEdgeLines()
    {
        return showComponentEdgeLinesSetting;
    }

    public Color getComponentEdgeLineColor(boolean darkLookAndFeel)
    {
        // Selects the variant for the current look and feel, then reads it with the caller's flag.
        return getComponentEdgeLineColorSetting().getValue(darkLookAndFeel);
    }

    public IntSetting getComponentEdgeLineTransparency()
    {
        return componentEdgeLineTransparencySetting;
    }

    public IntSetting getComponentEdgeLineThickness()
    {
        return componentEdgeLineThicknessSetting;
    }

    public BooleanSetting getRenderTransparentInOrder()
    {
        return renderTransparentInOrderSetting;
    }

    public BooleanSetting getUseAdvancedSectionSettings()
    {
        return useAdvancedSectionSettingsSetting;
    }

    public StringSetting getAdvancedSectionSettings()
    {
        return advancedSectionSettingsSetting;
    }

    public RenderingSettings getRenderingSettings()
    {
        // Returns a new adapter on each call. Since the adapter keeps no state, all instances read
        // the same live settings.
        return new PluginRenderingSettings();
    }

    public Color getBackgroundTopColor()
    {
        // Reads the variant for the current look and feel. Used by applyBackgroundColors.
        return getBackgroundTopColorSetting().getValue();
    }

    public Color getBackgroundBottomColor()
    {
        return getBackgroundBottomColorSetting().getValue();
    }

    public BooleanSetting getAutoHideMeasurementsSetting()
    {
        return autoHideMeasurementsSetting;
    }

    public IntSetting getAutoHideDistanceFactorSetting()
    {
        return autoHideDistanceFactorSetting;
    }

    public BooleanSetting getShowAnnotationLines()
    {
        return showAnnotationLinesSetting;
    }

    public Color getAnnotationLineColor( boolean darkLookAndFeel)
    {
        return getAnnotationLineColorSetting().getValue(darkLookAndFeel);
    }

    public ColorSetting getAnnotationLineColorSetting()
    {
        // Chooses the variant by the current look and feel at call time. The constructor uses it
        // once when filling the component group.
        return isDarkLookAndFeel() ? annotationLineColorDark : annotationLineColorLight;
    }

    public IntSetting getAnnotationLineTransparency()
    {
        return annotationLineTransparencySetting;
    }

    public IntSetting getAnnotationLineThickness()
    {
        return annotationLineThicknessSetting;
    }

    /**
     * Adapter the engine and geometry code read through. Each getter reads the current setting
     * value at call time, so committed changes are visible at the next read without copying.
     */
    private class PluginRenderingSettings implements RenderingSettings
    {

        @Override
        public boolean isLineAntiAliasingEnabled()
        {
            return linesAntialiasing.getValue();
        }

        @Override
        public LightMode getLightMode()
        {
            // The cast relies on lightMode being built only from LightMode constants.
            return (LightMode)lightMode.getValue();
        }

        @Override
        public int getLightIntensity()
        {
            return lightIntensity.getValue();
        }

        @Override
        public boolean isOptimizeRenderingSpeedEnabled()
        {
            return optimizeRenderingSpeed.getValue();
        }

        @Override
        public void setOptimizeRenderingSpeedEnabled( boolean optimizeSpeed )
        {
            // Writes back into the plugin's own setting, boxing the primitive into a Boolean.
            optimizeRenderingSpeed.setValue( Boolean.valueOf( optimizeSpeed ) );
        }

        @Override
        public PolygonMode getPolygonMode()
        {
            return (PolygonMode)polygonMode.getValue();
        }

        @Override
        public boolean isBackFaceCullingEnabled()
        {
            return backFaceCulling.getValue();
        }

        @Override
        public boolean isUseIfcColorsEnabled(IModel model)
        {
            // Delegates to the model handling plugin, since whether IFC colors are used depends on
            // the model, not on a 3D setting.
            return ProductModelHandlingPlugin.getInstance().isUseIfcColors(model);
        }

        @Override
        public MaterialSchema getMaterialSchema(IModel model)
        {
            return ProductModelHandlingPlugin.getInstance().getBestMaterialSchema(model);
        }

        @Override
        public double getFov()
        {
            return fieldOfView.getValue();
        }

        @Override
        public double getOrthoScale()
        {
            // A fixed orthographic scale, not a user setting.
            return 10000;
        }

        @Override
        public double getFrontClipDistance()
        {
            return frontClipDistance.getValue();
        }

        @Override
        public double getBackClipDistance()
        {
            return backClipDistance.getValue();
        }

        @Override
        public int getMarkupLineThickness()
        {
            return markupLineThickness.getValue();
        }

        @Override
        public Color3f getMarkupTextColor()
        {
            // Builds a new Color3f from the AWT color on each call, so callers can change it
            // without touching the setting.
            return new Color3f(markupTextColor.getValue());
        }

        @Override
        public float getMeasurementTextSize()
        {
            return measurementTextSize.getValue();
        }

        @Override
        public int getMeasurementLineThickness()
        {
            return measurementLineThickness.getValue();
        }

        @Override
        public Color getMeasurementTextColor()
        {
            return measurementTextColor.getValue();
        }

        @Override
        public Color getMeasurementLineColor()
        {
            return measurementLineColor.getValue();

        }

        @Override
        public Color getMeasurementHighlightColor()
        {
            return measurementHighlightColor.getValue();
        }

        @Override
        public Color getMeasurementFillColor()
        {
            return measurementFillColorSetting.getValue();
        }

        @Override
        public float getMeasurementFillTransparency()
        {
            // Scales the percentage to 0 to 1, for example 20 to 0.2.
            return measurementFillTransparencySetting.getValue()/100f;
        }

        @Override
        public boolean isLiveMeasurementPreviewEnabled()
        {
            return liveMeasurementPreviewSetting.getValue();
        }

        @Override
        public Color getTextColor()
        {
            // Uses the space text variant for the current look and feel.
            return spaceTextColorSetting().getValue();
        }

        @Override
        public double getSpaceInfoTextSizeMin()
        {
            return spaceInfoTextSizeMin.getValue();
        }

        @Override
        public double getSpaceInfoTextSizeMax()
        {
            return spaceInfoTextSizeMax.getValue();
        }

        @Override
        public Color getGridTextColor( boolean darkLookAndFeel )
        {
            return gridTextColorSetting().getValue();
        }

        @Override
        public double getGridTextSize()
        {
            return gridTextSize.getValue();
        }

        @Override
        public List<PropertyReference> getSpaceInfoReferences()
        {
            // Turns the three row strings into property references. Row 3 defaults to an empty
            // string.
            return SpaceInfoUtils.getPropertyReferences( spaceRow1, spaceRow2, spaceRow3 );
        }

        @Override
        public boolean isShowFootprintLines( boolean darkLookAndFeel )
        {
            return showFootprintLines.getValue(darkLookAndFeel);
        }

        @Override
        public Color getFootprintLineColor( boolean darkLookAndFeel )
        {
            // Selects the theme variant by the current look and feel, then passes the caller's
            // flag to the setting's getValue.
            return footprintLineColorSetting().getValue(darkLookAndFeel);
        }

        @Override
        public int getFootprintLineThickness( boolean darkLookAndFeel )
        {
            return footprintLineThickness.getValue(darkLookAndFeel);
        }

        @Override
        public int getFootprintLineTransparency( boolean darkLookAndFeel )
        {
            return footprintLineTransparency.getValue(darkLookAndFeel);
        }

        @Override
        public Color getGridLineColor( boolean darkLookAndFeel)
        {
            return gridLineColorSetting().getValue(darkLookAndFeel);
        }

        @Override
        public int getGridLineThickness( boolean darkLookAndFeel )
        {
            return gridLineThickness.getValue(darkLookAndFeel);
        }

        @Override
        public int getGridLineTransparency( boolean darkLookAndFeel )
        {
            return gridLineTransparency.getValue(darkLookAndFeel);
        }

        @Override
        public int getInitialResolutionWidth()
        {
            // The initial width and height are both fixed at 500, independent of settings.
            return 500;
        }

        @Override
        public int getInitialResolutionHeight()
        {
            return 500;
        }

        @Override
        public boolean isShowSpaceText()
        {
            return showSpaceText.getValue();

        }

        @Override
        public boolean isShowGridLines(boolean darkLookAndFeel)
        {
            return showGridLines.getValue(darkLookAndFeel);

        }

        @Override
        public boolean getLinesAntialiasing(boolean darkLookAndFeel)
        {
            return linesAntialiasing.getValue(darkLookAndFeel);
        }

        @Override
        public SectionFillOptions getSectionFillOptions()
        {
            // The cast relies on the setting's constants all being SectionFillOptions.
            return (SectionFillOptions)sectionFillOptionsSetting.getValue();
        }

        @Override
        public boolean isShowSectioningLines()
        {
            return sectioningLinesSetting.getValue();
        }

        @Override
        public Color getSectioningLineColor( boolean darkLookAndFeel )
        {
            return sectioningLineColorSetting.getValue(darkLookAndFeel);
        }

        @Override
        public int getSectioningLineThickness( boolean darkLookAndFeel )
        {
            return sectioningLineThicknessSetting.getValue(darkLookAndFeel);
        }

        @Override
        public boolean getFillSectionComponents(boolean darkLookAndFeel)
        {
            return fillSectionComponentsSetting.getValue(darkLookAndFeel);
        }

        @Override
        public int getSectioningFillTransparency( boolean darkLookAndFeel )
        {
            return sectioningFillTransparencySetting.getValue(darkLookAndFeel);
        }

        @Override
        public Color getSectioningFillColor( boolean darkLookAndFeel )
        {
            return sectioningFillColorSetting.getValue(darkLookAndFeel);
        }

        @Override
        public boolean isUseAdvancedSectionSettings( boolean darkLookAndFeel )
        {
            // The advanced sectioning flag and its string are both read with the caller's
            // look-and-feel flag.
            return useAdvancedSectionSettingsSetting.getValue(darkLookAndFeel);
        }

        @Override
        public String getAdvancedSectionSettings( boolean darkLookAndFeel )
        {
            return advancedSectionSettingsSetting.getValue(darkLookAndFeel);
        }

        @Override
        public boolean isAutoHideMeasurements()
        {
            return autoHideMeasurementsSetting.getValue();
        }

        @Override
        public int getAutoHideDistanceFactor()
        {
            return autoHideDistanceFactorSetting.getValue();
        }

        @Override
        public boolean isDisplayMeasurementsInFrontOfComponents()
        {
            return displayMeasurementsInFrontSetting.getValue();
        }

        @Override
        public boolean isClipComponentFootprintEnabled()
        {
            // The four clip flags are read without a look-and-feel flag. Their commits are handled
            // in valueCommited, which updates clipping and renders.
            return clipComponentFootprintsSetting.getValue();
        }

        @Override
        public boolean isClipGridlinesEnabled()
        {
            return clipGridlinesSetting.getValue();
        }

        @Override
        public boolean isClipSpaceInfoEnabled()
        {
            return clipSpaceInfoFootprintsSetting.getValue();
        }

        @Override
        public boolean isClipDrawingsEnabled()
        {
            return clipDrawingsSetting.getValue();
        }

        @Override
        public boolean isShowGridIntersectionLabels( boolean darkLookAndFeel )
        {
            return showGridIntersectionLabels.getValue(darkLookAndFeel);
        }

        @Override
        public boolean isShowGridLabelsAtSectionPoint()
        {
            // Read without a look-and-feel flag, unlike showGridIntersectionLabels above.
            return showGridLabelsAtSectionPoint.getValue();
        }
    }

}
