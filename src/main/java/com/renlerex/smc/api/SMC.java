/*
 * Exposes the application to rules, views and extensions through static methods that each forward
 * one call to SMCInternal.INSTANCE and return its result unchanged. The class keeps no state of
 * its own and reads the instance anew on every call, so behaviour, threading and null results are
 * those of the registered implementation. Opening, saving and closing go through the same path as
 * the getters, and nothing here imposes an order on those calls.
 */
package com.renlerex.smc.api;

import com.renlerex.smc.api.bcflive.BcfApi;
import com.renlerex.smc.api.checking.Checking;
import com.renlerex.smc.api.communication.Presentation;
import com.renlerex.smc.api.info.InfoDisplayer;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.issues.BcfXml;
import com.renlerex.smc.api.ito.InformationTakeoff;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.ModelOpeningException;
import com.renlerex.smc.api.model.Models;
import com.renlerex.smc.api.project.Project;
import com.renlerex.smc.api.selectionbasket.SelectionBasket;
import com.renlerex.smc.api.settings.Settings;
import com.renlerex.smc.api.threed.ThreeD;
import com.renlerex.smc.api.ui.ProgressBar;
import com.renlerex.smc.api.ui.View;
import com.renlerex.smc.api.ui.views.InternalViews;
import com.renlerex.smc.api.user.User;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFrame;

/**
 * The entry to the application for rules, views and extensions: its model, checking, selection
 * basket, user interface, 3D view, project, user, settings and information. Every method is handed
 * to the implementation that the application registers.
 *
 * @see SMCOwner
 */
public class SMC {

    /**
     * Only subclasses and the package can construct it; with every member static, an instance
     * offers nothing beyond the static calls.
     */
    protected SMC() {
    }

    /**
     * @return the model open in the application, or null when no model is open
     */
    public static Model getModel() {
        return SMCInternal.INSTANCE.getModel();
    }

    public static Models getModels() {
        return SMCInternal.INSTANCE.getModels();
    }

    /**
     * Opens a model from the stream.
     *
     * @param modelURL    the name or location of the model, which tells its format
     * @param modelStream the content of the model
     * @return the opened model
     * @throws ModelOpeningException if the model cannot be opened
     */
    public static Model openModel(String modelURL, InputStream modelStream) throws ModelOpeningException {
        // Nothing here reads or closes the stream; that, and the choice of format from modelURL,
        // are left to the implementation.
        return SMCInternal.INSTANCE.openModel(modelURL, modelStream);
    }

    /**
     * Saves the open model as a project file.
     *
     * @param outputFile the file to write
     * @throws IOException if the file cannot be written
     */
    public static void saveModel(Path outputFile) throws IOException {
        // Any IOException from the implementation reaches the caller unchanged.
        SMCInternal.INSTANCE.saveModel(outputFile);
    }

    public static void closeProject() {
        // Compare closeProjectNow, which skips the save question; this variant leaves any dialogue
        // to the implementation.
        SMCInternal.INSTANCE.closeProject();
    }

    /**
     * Closes the project without asking to save it.
     */
    public static void closeProjectNow() {
        SMCInternal.INSTANCE.closeProjectNow();
    }

    public static Checking getChecking() {
        return SMCInternal.INSTANCE.getChecking();
    }

    public static SelectionBasket getSelectionBasket() {
        return SMCInternal.INSTANCE.getSelectionBasket();
    }

    public static InfoDisplayer getInfoDisplayer() {
        return SMCInternal.INSTANCE.getInfoDisplayer();
    }

    public static InformationTakeoff getInformationTakeoff() {
        return SMCInternal.INSTANCE.getInformationTakeoff();
    }

    public static BcfXml getBcfXml() {
        return SMCInternal.INSTANCE.getBcfXml();
    }

    /**
     * getBCF returns the server API for BCF, while getBcfXml above returns the BCF XML exporter;
     * these are two different interfaces.
     */
    public static BcfApi getBCF() {
        return SMCInternal.INSTANCE.getBCF();
    }

    /**
     * Whether changes to the returned list affect the application is decided by the
     * implementation.
     */
    public static List<Presentation> getPresentations() {
        return SMCInternal.INSTANCE.getPresentations();
    }

    public static Project getProject() {
        return SMCInternal.INSTANCE.getProject();
    }

    public static User getCurrentUser() {
        return SMCInternal.INSTANCE.getCurrentUser();
    }

    public static Settings getSettings() {
        return SMCInternal.INSTANCE.getSettings();
    }

    public static ThreeD get3D() {
        return SMCInternal.INSTANCE.get3D();
    }

    /**
     * @return the views that extensions added to the application
     */
    public static List<View> getCustomViews() {
        return SMCInternal.INSTANCE.getCustomViews();
    }

    public static InternalViews getInternalViews() {
        return SMCInternal.INSTANCE.getInternalViews();
    }

    public static JFrame getApplicationFrame() {
        // The Swing frame of the application, usable as the owner of dialogs that extensions open.
        return SMCInternal.INSTANCE.getApplicationFrame();
    }

    /**
     * Shows a progress bar in the application until it is closed.
     *
     * @param title   the text shown with the progress
     * @param maximum the number of steps
     * @return the progress bar
     */
    public static ProgressBar createProgressBar(String title, int maximum) {
        // maximum is passed as is; no range check happens here, so a zero or negative count
        // reaches the implementation unchanged.
        return SMCInternal.INSTANCE.createProgressBar(title, maximum);
    }

    public static void bringToFront() {
        SMCInternal.INSTANCE.bringToFront();
    }

    /**
     * @return true while any part of the application is working
     */
    public static boolean isBusy() {
        // The value is a snapshot and can change right after the call returns.
        return SMCInternal.INSTANCE.isBusy();
    }

    /**
     * @param feature the name of the feature
     * @return true if the licence of the application has the feature
     */
    public static boolean hasFeature(String feature) {
        // The feature name is passed through unchanged; matching and case handling happen in the
        // implementation.
        return SMCInternal.INSTANCE.hasFeature(feature);
    }

    public static String getProductName() {
        return SMCInternal.INSTANCE.getProductName();
    }

    public static String getProductVersion() {
        return SMCInternal.INSTANCE.getProductVersion();
    }

    /**
     * Exits the application as the user would, asking to save the project.
     */
    public static void shutdown() {
        SMCInternal.INSTANCE.shutdown();
    }

    /**
     * Exits the application without asking anything.
     */
    public static void shutdownNow() {
        SMCInternal.INSTANCE.shutdownNow();
    }
}
