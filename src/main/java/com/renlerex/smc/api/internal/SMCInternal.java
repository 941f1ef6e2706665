/*
 * Gathers the application's services behind one implementation resolved through
 * ImplementationLoader: model opening and saving, value formatting, checking, information takeoff,
 * BCF, layouts, 3D, settings, user, tracking, presentations, views, progress bars and the main
 * window. Callers reach all of it through INSTANCE; for example,
 * Information.getInformationAsString formats measured, angle, date and time values with getFormat.
 */
package com.renlerex.smc.api.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.Product;
import com.renlerex.smc.api.bcflive.BcfApi;
import com.renlerex.smc.api.checking.Checking;
import com.renlerex.smc.api.communication.Presentation;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.info.InfoDisplayer;
import com.renlerex.smc.api.internal.listeners.Listeners;
import com.renlerex.smc.api.issues.BcfXml;
import com.renlerex.smc.api.ito.InformationTakeoff;
import com.renlerex.smc.api.layout.Layouts;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.Model;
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

import java.awt.Window;
import java.awt.image.RenderedImage;
import java.io.InputStream;
import java.nio.file.Path;
import java.text.Format;
import java.util.List;
import java.util.Optional;

import javax.swing.Icon;
import javax.swing.JFrame;

@Internal
public interface SMCInternal
{
    /**
     * Looked up once when the interface initializes, so a different implementation only takes
     * effect if it is given to ImplementationLoader.addImplementation before that first access.
     */
    SMCInternal INSTANCE = ImplementationLoader.load(SMCInternal.class);

    Model getModel();

    Model openModel(String modelURL, InputStream modelStream);

    void saveModel(Path outputFile);

    /**
     * Information.getInformationAsString calls this only for length, area, volume, double, plane
     * and solid angle, date, date-time, time and percentage types, and passes the raw value to
     * format; every other type is turned into text with String.valueOf instead.
     */
    Format getFormat(PropertyType type);

    VisualizationItemFactory getVisualizationItemFactory();

    Models getModels();

    SelectionBasket getSelectionBasket();

    InfoDisplayer getInfoDisplayer();

    BcfXml getBcfXml();

    Project getProject();

    Product getProduct();

    String getProductName();

    boolean hasFeature(String feature);

    String getProductVersion();

    boolean isBusy();

    Settings getSettings();

    Checking getChecking();

    InformationTakeoff getInformationTakeoff();

    User getCurrentUser();

    List<Presentation> getPresentations();

    List<View> getCustomViews();

    ThreeD get3D();

    BcfApi getBCF();

    Layouts getLayouts();

    Icon getComponentTypeIcon(ComponentType type);

    InternalViews getInternalViews();

    void shutdown();

    void shutdownNow();

    void closeProject();

    void closeProjectNow();

    void setProjectModified();

    Tracking getTracking();

    Optional<RenderedImage> getUserSelectedImage(Window parent);

    void showView(final String id);

    void addSlide();

    void bringToFront();

    Listeners getListeners();

    /**
     * The modificationType argument names which part of the slide changed, as one of the
     * SlideEventType values.
     */
    void slideUpdated(Slide slide, SlideEventType modificationType);

    /**
     * The maximum sets the upper bound of the bar's progress range.
     */
    ProgressBar createProgressBar(String title, int maximum);

    JFrame getApplicationFrame();
}
