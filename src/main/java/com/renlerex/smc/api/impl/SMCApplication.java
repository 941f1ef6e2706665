/*
 * Serves the internal API by creating one long-lived object per facet (models, settings, checking,
 * layouts and others) when the application object is built, and by forwarding the remaining calls
 * to the running application, the licence session and plugin singletons such as model handling,
 * unit settings and presentations. All current-model work goes through ProductModelHandlingPlugin:
 * getModel wraps whatever model it holds at call time, so openModel reads the model back after
 * opening it. Save and close pass the application frame to the plugin's actions. Number formats
 * are picked per property type, with a pass-through format for any other type.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.api.impl.ito.SMCInformationTakeoff;
import com.renlerex.api.impl.user.UserImpl;
import com.renlerex.sae.redox.ComponentTypeClassConverter;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.ui.ComponentIconProvider;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.SMCProgressBar;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationPluginStateEventTypes;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.smc.api.Product;
import com.renlerex.smc.api.checking.Checking;
import com.renlerex.smc.api.bcflive.BcfApi;
import com.renlerex.smc.api.communication.Presentation;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.impl.bcflive.BcfApiImpl;
import com.renlerex.smc.api.impl.bcfxml.SMCBcfXml;
import com.renlerex.smc.api.impl.checking.CheckingExecutorImpl;
import com.renlerex.api.impl.checking.SMCChecking;
import com.renlerex.smc.api.impl.info.SMCInfoDisplayer;
import com.renlerex.smc.api.impl.internal.TrackingImpl;
import com.renlerex.smc.api.impl.layout.LayoutsImpl;
import com.renlerex.smc.api.impl.listeners.ListenersImpl;
import com.renlerex.smc.api.impl.model.SMCModels;
import com.renlerex.smc.api.impl.project.SMCProject;
import com.renlerex.smc.api.impl.selectionbasket.SMCSelectionBasket;
import com.renlerex.smc.api.impl.settings.SettingsImpl;
import com.renlerex.smc.api.impl.threed.ThreeDImpl;
import com.renlerex.smc.api.impl.views.InternalViewsImpl;
import com.renlerex.smc.api.impl.visualization.SMCVisualizationItemFactory;
import com.renlerex.smc.api.info.InfoDisplayer;
import com.renlerex.smc.api.internal.CheckingExecutor;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.internal.SlideEventType;
import com.renlerex.smc.api.internal.Tracking;
import com.renlerex.smc.api.internal.listeners.Listeners;
import com.renlerex.smc.api.issues.BcfXml;
import com.renlerex.smc.api.ito.InformationTakeoff;
import com.renlerex.smc.api.layout.Layouts;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.ModelOpeningException;
import com.renlerex.smc.api.model.Models;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.project.Project;
import com.renlerex.smc.api.selectionbasket.SelectionBasket;
import com.renlerex.smc.api.settings.Settings;
import com.renlerex.smc.api.threed.ThreeD;
import com.renlerex.smc.api.ui.ProgressBar;
import com.renlerex.smc.api.ui.View;
import com.renlerex.smc.api.ui.views.InternalViews;
import com.renlerex.smc.api.user.User;
import com.renlerex.smc.api.visualization.internal.VisualizationItemFactory;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

import lombok.SneakyThrows;

/**
 * The interface to the application. Implements the internal API.
 */
@ExtensionInterface
public final class SMCApplication implements SMCInternal {

    /**
     * Fallback format that writes the object's toString through StringBuffer.append, writing
     * nothing for null. It parses by returning the source text unchanged and moving the position
     * past the whole string, e.g. parsing "abc" from index 0 leaves the index at 3.
     */
    private static final Format plainFormat = new Format() {
        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            if (obj != null) {
                toAppendTo.append(obj);
            }
            return toAppendTo;
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // A null source or position returns the source as it is without touching the position.
            if (source != null && pos != null) {
                pos.setIndex(pos.getIndex() + source.length());
            }
            return source;
        }
    };

    /**
     * Each facet is created once per application object and its getter returns that same instance
     * every time, so any state a facet keeps lasts as long as this object does.
     */
    private final VisualizationItemFactory visualizationItemFactory = new SMCVisualizationItemFactory();
    private final Models models = new SMCModels();
    private final InfoDisplayer infoDisplayer = new SMCInfoDisplayer();
    private final SelectionBasket selectionBasket = new SMCSelectionBasket();
    private final BcfXml bcfXml = new SMCBcfXml();
    private final Project project = new SMCProject();
    private final Checking checking = new SMCChecking();
    private final InformationTakeoff informationTakeoff = new SMCInformationTakeoff();
    /**
     * getCustomViews hands out this list itself, so callers add and remove custom views directly
     * in it.
     */
    private final List<View> customViews = new ArrayList<>();
    private final ThreeD threeD = new ThreeDImpl();
    private final Layouts layouts = new LayoutsImpl();
    private final BcfApi bcfApi = new BcfApiImpl();
    private final InternalViews internalViews = new InternalViewsImpl();
    private final Tracking tracking = new TrackingImpl();
    private final Listeners listeners = new ListenersImpl();

    private final Settings settings = new SettingsImpl();

    private final CheckingExecutor checkingExecutor = new CheckingExecutorImpl();

    @Override
    public Model getModel() {
        // Returns null while no model is open; otherwise every call builds a new SMCModel around
        // the current model, so two calls give two distinct wrappers.
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        return currentModel != null ? new SMCModel(currentModel) : null;
    }

    @Override
    public VisualizationItemFactory getVisualizationItemFactory() {
        return visualizationItemFactory;
    }

    @Override
    public Format getFormat(PropertyType type) {
        // Most types take their format from the unit setting plugin, while angles go through this
        // object's settings facet. LENGTH is wrapped in a new SMCLengthFormat on each call. A null
        // type or any type without a case falls through to plainFormat.
        UnitSettingPlugin unitPlugin = UnitSettingPlugin.getInstance();

        if (type != null) {
            switch (type) {
                case DOUBLE:
                    return unitPlugin.getDecimalFormat();
                case LENGTH:
                    return new SMCLengthFormat(unitPlugin.getLengthFormat());
                case AREA:
                    return unitPlugin.getAreaFormat();
                case SOLID_ANGLE:
                // Both angle types share the single angle format of the unit settings.
                case PLANE_ANGLE:
                    return getSettings().getUnitSettings().getAngleFormat().getFormat();
                case VOLUME:
                    return unitPlugin.getVolumeFormat();
                case DATE:
                    return unitPlugin.getDateOnlyFormat();
                case DATE_TIME:
                    return unitPlugin.getDateFormat();
                case TIME:
                    return unitPlugin.getTimeOnlyFormat();
                case PERCENTAGE:
                    return unitPlugin.getPercentFormat();
                default:
                    break;
            }
        }

        // Fallback
        return plainFormat;
    }

    @Override
    public Models getModels() {
        return models;
    }

    @Override
    public InfoDisplayer getInfoDisplayer() {
        return infoDisplayer;
    }

    @Override
    public SelectionBasket getSelectionBasket() {
        return selectionBasket;
    }

    @Override
    public BcfXml getBcfXml() {
        return bcfXml;
    }

    @Override
    public Project getProject() {
        return project;
    }

    /**
     * The product of the licence, or null for a licence of another product type than the classic
     * ones.
     */
    @Override
    public Product getProduct() {
        // Compares the licence's product string with each Product constant name, ignoring case, so
        // a string that differs only in letter case still matches; with no match the result is
        // null.
        String product = Session.getLicense().getProduct();
        return Stream.of(Product.values())
            .filter(value -> value.name().equalsIgnoreCase(product))
            .findFirst()
            .orElse(null);
    }

    @Override
    public String getProductName() {
        return Session.getLicense().getProductName();
    }

    @Override
    public boolean hasFeature(String feature) {
        return Session.getLicense().isFeatureEnabled(feature);
    }

    @Override
    public String getProductVersion() {
        return Application.getBuildNumber();
    }

    @Override
    public boolean isBusy() {
        // True as soon as any installed plug-in reports busy; with no plug-ins the result is
        // false.
        return Stream.of(Application.getApplication().getPlugIns())
            .anyMatch(PlugInInterface::isBusy);
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    /**
     * Not part of the implemented interface, so it is reachable only through this class.
     */
    public CheckingExecutor getCheckingExecutor() {
        return checkingExecutor;
    }

    @Override
    public Checking getChecking() {
        return checking;
    }

    @Override
    public InformationTakeoff getInformationTakeoff() {
        return informationTakeoff;
    }

    @Override
    public User getCurrentUser() {
        // A new user object is built on each call from the user name that the licensing backend
        // reports.
        return new UserImpl(Session.getLicensing().getBackendIntegration().getUserName());
    }

    @Override
    public List<Presentation> getPresentations() {
        // Callers get a read-only list view over the array of presentations and cannot add or
        // remove entries through it.
        return Collections.unmodifiableList(Arrays.asList(PresentationUtils.getAllPresentations()));
    }

    @Override
    public List<View> getCustomViews() {
        return customViews;
    }

    @Override
    public ThreeD get3D() {
        return threeD;
    }

    @Override
    public Layouts getLayouts() {
        return layouts;
    }

    /**
     * Opens the model as the current model; the name tells its format.
     *
     * @throws ModelOpeningException if the model could not be opened
     */
    @SneakyThrows
    @Override
    public Model openModel(String modelURL, InputStream modelStream) {
        // A null result from the open action means failure and becomes ModelOpeningException,
        // which @SneakyThrows lets through without a throws clause. On success the action's result
        // is not used; the opened model is read back through getModel.
        if (ProductModelHandlingPlugin.getInstance().getOpenAction().openModel(modelURL, modelStream) == null) {
            throw new ModelOpeningException("The model " + modelURL + " could not be opened.");
        }
        return getModel();
    }

    /**
     * Saves the current model to the file without asking anything.
     *
     * @throws IOException if the model could not be saved
     */
    @SneakyThrows
    @Override
    public void saveModel(Path outputFile) {
        ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
        // The save-as action reports failure as false, which becomes an IOException thrown through
        // @SneakyThrows. The current model is read at call time, so the model that is open when
        // this runs is the one saved.
        if (!plugin.getSaveAsAction().saveAsModel(plugin.getCurrentModel(), outputFile.toFile(), true,
            getApplicationFrame())) {
            throw new IOException("The model could not be saved to " + outputFile);
        }
    }

    @Override
    public BcfApi getBCF() {
        return bcfApi;
    }

    /**
     * The icon of the model's components of the type, or null for a type that no components have.
     */
    @Override
    public Icon getComponentTypeIcon(ComponentType type) {
        // The converter yields null for a type with no matching component class, and then no icon
        // is looked up.
        Class<?> componentClass = ComponentTypeClassConverter.getClass(type);
        return componentClass != null ? ComponentIconProvider.getIcon(componentClass) : null;
    }

    @Override
    public InternalViews getInternalViews() {
        return internalViews;
    }

    /**
     * Exits as the user would, asking to save unsaved changes.
     */
    @Override
    public void shutdown() {
        Application.getApplication().exit();
    }

    @Override
    public void shutdownNow() {
        // The one difference from shutdown is the true argument passed to exit.
        Application.getApplication().exit(true);
    }

    /**
     * Closes the current model, asking to save unsaved changes.
     */
    @Override
    public void closeProject() {
        ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
        plugin.getCloseAction().closeModel(getApplicationFrame(), plugin.getCurrentModel());
    }

    @Override
    public void closeProjectNow() {
        ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
        // The one difference from closeProject is the extra true argument passed to closeModel.
        plugin.getCloseAction().closeModel(getApplicationFrame(), plugin.getCurrentModel(), true);
    }

    @Override
    public void setProjectModified() {
        // Also called by slideUpdated after each slide change.
        ProductModelHandlingPlugin.getInstance().setModelModified(true);
    }

    @Override
    public Tracking getTracking() {
        return tracking;
    }

    /**
     * Asks the user for an image file.
     *
     * @return the image, or empty if the user cancelled or the file is no image
     */
    @SneakyThrows
    @Override
    public Optional<RenderedImage> getUserSelectedImage(Window parent) {
        JFileChooser chooser = new JFileChooser();
        // The filter accepts every suffix that the installed ImageIO readers can read.
        chooser.setFileFilter(new FileNameExtensionFilter("Images", ImageIO.getReaderFileSuffixes()));
        // Cancelling or closing the chooser gives an empty result.
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return Optional.empty();
        }
        File file = chooser.getSelectedFile();
        // ImageIO.read returns null when no reader can decode the file, which becomes an empty
        // Optional; read errors propagate as IOException through @SneakyThrows.
        return Optional.ofNullable(ImageIO.read(file));
    }

    @Override
    public void showView(final String id) {
        Perspective perspective = Application.getApplication().getPerspective();
        IView view = perspective.getView(id);
        // An unknown view id is ignored silently.
        if (view != null) {
            perspective.showView(view);
        }
    }

    /**
     * Adds a slide of the current selection to the presentation, as the add slide action does.
     */
    @Override
    public void addSlide() {
        // Reuses the presentation panel's own add slide action by firing a synthetic ActionEvent
        // with the application frame as its source and the command "addSlide", so the slide is
        // built exactly as the UI action builds it.
        PresentationPlugin.getInstance().getPanel().getAddSlideAction()
            .actionPerformed(new ActionEvent(getApplicationFrame(), ActionEvent.ACTION_PERFORMED, "addSlide"));
    }

    @Override
    public void bringToFront() {
        JFrame frame = getApplicationFrame();
        // The state is reset to NORMAL before toFront so that a minimised frame is restored rather
        // than left iconified.
        frame.setState(Frame.NORMAL);
        frame.toFront();
        frame.requestFocus();
    }

    @Override
    public Listeners getListeners() {
        return listeners;
    }

    /**
     * Tells the views of the issues that the slide changed, and marks the project modified.
     */
    @Override
    public void slideUpdated(Slide slide, SlideEventType modificationType) {
        // The switch expression has no default, so it must cover every SlideEventType constant; a
        // new constant stops compilation until it is mapped here, and a null type throws
        // NullPointerException.
        PresentationPluginStateEventTypes eventType = switch (modificationType) {
            case TITLE_CHANGED -> PresentationPluginStateEventTypes.SLIDE_TITLE_CHANGED;
            case DESCRIPTION_CHANGED -> PresentationPluginStateEventTypes.SLIDE_DESCRIPTION_CHANGED;
            case DATA_CHANGED -> PresentationPluginStateEventTypes.SLIDE_DATA_CHANGED;
        };
        // The event is fired before the project is marked modified.
        PresentationUtils.fireSlideDataChanged(slide, eventType);
        setProjectModified();
    }

    @Override
    public ProgressBar createProgressBar(String title, int maximum) {
        // Each call creates a new progress bar tied to the application's status area.
        return new SMCProgressBar(Application.getApplication().getStatus(), title, maximum);
    }

    @Override
    public JFrame getApplicationFrame() {
        return Application.getApplication().getFrame();
    }
}
