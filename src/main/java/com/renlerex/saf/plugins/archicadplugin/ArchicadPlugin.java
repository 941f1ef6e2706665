/*
 * Holds the ArchiCAD side of a CAD plugin: per-type "type source" flags kept in user preferences,
 * the program interface used to talk to ArchiCAD, and a dialog-driven check that pairs an ArchiCAD
 * file with the linked model. getInterface returns the active interface, or else a default one
 * that is built once and registered with the Session. checkModels compares the open model's
 * external file for that interface's role with the ArchiCAD file, then closes, opens or keeps
 * models as the user chooses. After a linked model is opened, it calls
 * confirmAndAssignExternalFile to bind the file to the interface.
 */
package com.renlerex.saf.plugins.archicadplugin;

import com.renlerex.sae.cad.NewArchiCadInterface;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.buildingservices.SElectricAppliance;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowController;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowMovingDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowSegment;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowStorageDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTerminal;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTreatmentDevice;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.renlerex.construction.buildingservices.SSwitchingDevice;
import com.renlerex.sae.renlerex.construction.structure.SFooting;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.plugins.cadplugin.CadPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * Subclasses share the static preferences node and table, but each instance has its own pair of
 * interface fields.
 */
@ExtensionInterface
public abstract class ArchicadPlugin extends CadPlugin
{
    /* Default configuration data: type and its default type source setting. */
    private static final Object[][] typeSourceTable =
    {
            { SWall.class, "true" },
            { SBeam.class, "true" },
            { SColumn.class, "true" },
            { SWindow.class, "false" },
            { SDoor.class, "false" },
            { SObject.class, "true" },
            { SStair.class, "true" },
            { SFurniture.class, "true" },
            { SSlab.class, "true" },
            { SRoof.class, "false" },
            { SSpace.class, "true" },
            { SLightFixture.class, "true" },
            { SCurtainWall.class, "true" },
            { SRailing.class, "true" },
            { SFlowMovingDevice.class, "true" },
            { SFlowFitting.class, "true" },
            { SFlowController.class, "true" },
            { SFlowTreatmentDevice.class, "true" },
            { SFlowSegment.class, "true" },
            { SFlowStorageDevice.class, "true" },
            { SFlowTerminal.class, "true" },
            { SSwitchingDevice.class, "true" },
            { SElectricAppliance.class, "true" },
            { SRamp.class, "true" },
            { SCovering.class, "true" },
            { SFooting.class, "true" } };

    /**
     * Both writePreference and getTypeSourceMap read and write this one node, with keys of the
     * form "typesource_" plus the simple class name.
     */
    private static Preferences preferences = Preferences.userNodeForPackage(ArchicadPlugin.class);

    /** Whether the application was started with the -ac command line argument. */
    public static final boolean archicadInUse = Application.hasCommandLineArgument("-ac");
    
    /**
     * The default interface, built lazily by createDefaultInterface. It can be replaced through
     * setNewInterface.
     */
    private NewArchiCadInterface newInterface = null;
    /**
     * The interface that getInterface returns. While it is null, getInterface falls back to the
     * default interface.
     */
    private NewArchiCadInterface activeInterface = null;
    
    /**
     * A null value leaves any stored setting unchanged. Any class may be written, but
     * getTypeSourceMap reads back only the types in the table.
     */
    public void writePreference(Class<?> c, Boolean checked)
    {
        String logName = c.getName();
        // Keeps the text after the last dot, so for com.renlerex.sae.renlerex.construction.SWall
        // the key becomes "typesource_SWall". This must match the key built in getTypeSourceMap.
        String settingName = "typesource_" + logName.substring(logName.lastIndexOf(".") + 1);
        if (checked != null)
        {
            String value = Boolean.toString(checked);
            preferences.put(settingName, value);
        }
    }

    public HashMap<Class<?>, Boolean> getTypeSourceMap()
    {
        // Capacity is twice the row count (26 rows give 52). At the default load factor of 0.75
        // the map holds 39 entries before resizing, so filling it never triggers a resize.
        HashMap<Class<?>, Boolean> typeSourceMap = new HashMap<Class<?>, Boolean>(typeSourceTable.length * 2);

        for (int i = 0; i < typeSourceTable.length; ++i)
        {
            Class<?> c = (Class<?>) typeSourceTable[i][0];
            String value = (String) typeSourceTable[i][1];

            String logName = c.getName();
            String settingName = "typesource_" + logName.substring(logName.lastIndexOf(".") + 1);

            // A stored value overrides the table default. Boolean.valueOf gives true only for
            // "true", ignoring case, so any other stored text reads as false.
            typeSourceMap.put(c, Boolean.valueOf(preferences.get(settingName, value)));
        }
        return typeSourceMap;
    }
    
    /**
     * Builds and registers an interface only while newInterface is null. An interface set through
     * setNewInterface is returned as is and is not registered with the Session here.
     */
    private NewArchiCadInterface createDefaultInterface()
    {
        if (newInterface == null)
        {
            newInterface = new NewArchiCadInterface();
            // The role is set before registration. checkModels uses it to look up the model's
            // external file.
            newInterface.setRole("NewArchiCad");
            Session.addExternalProgramInterface(newInterface);
        }
        return newInterface;
    }
    
    /**
     * Passing null makes the next createDefaultInterface call build and register a fresh
     * interface.
     */
    public void setNewInterface(NewArchiCadInterface newInterface)
    {
        this.newInterface = newInterface;
    }
    
    /**
     * The cached active interface wins. If it is null, the default is used and stored, so later
     * setNewInterface calls do not change what this returns.
     */
    public NewArchiCadInterface getInterface()
    {
        if (activeInterface == null)
        {
            activeInterface = createDefaultInterface();
        }
        return activeInterface;
    }
    
    public void setActiveInterface(NewArchiCadInterface newInterface)
    {
        this.activeInterface = newInterface;
    }
    
    /**
     * Checks the relation between models: archicad vs smc and smc vs archicad
     * 
     * @param path archicad model file path
     * @param checksum path of the linked smc model, empty if there is none
     * @return true when all ok, false if problem
     */
    public boolean checkModels(String path, String checksum)
    {
        File archiCadFile = new File(path);
        // The checksum argument is used as the linked model path. An empty string means there is
        // no link, and a null one would throw at isEmpty.
        String smcFilePath = checksum;
        SModel currsModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        // With no linked model, the current model is closed. The result is true whatever the close
        // outcome.
        if (smcFilePath.isEmpty())
        {
            // no linked smc model
            saveAndCloseCurrentModelAsRequested(true);
            return true;
        }
        else if (currsModel != null && currsModel.getIsNew())
        {
            return true;
        }
        else
        {
            // getInterface may create and register the default interface as a side effect.
            String role = getInterface().getRole();
            // if the external file matches, the archicad file is already connected to the current renlerex model
            if (currsModel == null || currsModel.getExternalFile(role) == null
                    || !archiCadFile.equals(currsModel.getExternalFile(role).getFile()))
            {
                // The suffix test is case-sensitive, so a path ending in ".SMC" goes to the "not
                // an smc model" branch.
                if (smcFilePath.endsWith(".smc"))
                {
                    // The frame is raised so that the modal dialog appears in front.
                    ApplicationFrame mainFrame = Application.getApplication().getFrame();
                    mainFrame.toFront();

                    if (JOptionPane.showConfirmDialog(mainFrame,
                            getResources().getString("SMCArchiCadPlugin.AC_MODEL_IS_LINKED_TO_SMC_MODEL")
                                    + "\n"
                                    + smcFilePath,
                            "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
                    {
                        // Open the SMC model
                        if (new File(smcFilePath).isFile())
                        {
                            // The model captured at the start is closed first. This may leave a
                            // different current model, which is why the model is read again below.
                            if (currsModel != null)
                            {
                                saveAndCloseCurrentModelAsRequested(true);
                            }

                            // Close a new, nearly empty model before opening the linked one
                            SModel m = ProductModelHandlingPlugin.getInstance().getCurrentModel();
                            // A new model with fewer than 4 components is closed without the frame
                            // as parent, so opening the linked model does not leave it behind.
                            if (m != null && m.getIsNew() && m.getComponentCount() < 4)
                            {
                                ProductModelHandlingPlugin.getInstance().getCloseAction().closeModel(null, m, true);
                            }

                            ProductModelHandlingPlugin.getInstance().getOpenAction().openModel(new File(smcFilePath));

                            // From here on, the result depends only on whether the user accepts
                            // the out-of-sync warning. This and the call below are the only ways
                            // checkModels can return false.
                            return confirmAndAssignExternalFile(archiCadFile);
                        }
                        else
                        {
                            // SMC model not found
                            if (JOptionPane.showConfirmDialog(mainFrame,
                                    getResources().getString("SMCArchiCadPlugin.SMC_MODEL_NOT_FOUND_LOCATE"),
                                    getResources().getString("SMCArchiCadPlugin.FILE_NOT_FOUND"), JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
                            {
                                if (currsModel != null)
                                {
                                    saveAndCloseCurrentModelAsRequested(true);
                                }
                                // A null result from the file chooser is treated as a cancel. The
                                // current model is closed and the check passes.
                                if (ProductModelHandlingPlugin.getInstance().getOpenAction().openModel(mainFrame) == null)
                                {
                                    // Browsing for file cancelled.
                                    saveAndCloseCurrentModelAsRequested(true);
                                    return true;
                                }
                                else
                                {
                                    return confirmAndAssignExternalFile(archiCadFile);
                                }
                            }
                            else
                            {
                                // abort the process
                                saveAndCloseCurrentModelAsRequested(true);
                                return true;
                            }
                        }
                    }
                    else
                    {
                        // if user does not want to use smc file
                        saveAndCloseCurrentModelAsRequested(true);
                        return true;
                    }
                }
                else
                {
                    // the linked path is not an smc model
                    saveAndCloseCurrentModelAsRequested(true);
                    return true;
                }
            }
            else
            {
                // if the smc model is already opened with the same archicad model
                // then continue the process, do nothing
                return true;
            }
        }
    }
    
    
    /**
     * Warns that the models may not be in sync and assigns the archicad file to the interface if the user confirms.
     * 
     * @param archiCadFile archicad model file
     * @return true if the user confirmed, false otherwise
     */
    private boolean confirmAndAssignExternalFile(File archiCadFile)
    {
        // The result is true only on a YES answer. Any other answer, including closing the dialog,
        // returns false without assigning the file.
        ApplicationFrame mainFrame = Application.getApplication().getFrame();
        mainFrame.toFront();
        if (JOptionPane.showConfirmDialog(mainFrame, getResources().getString("SMCArchiCadPlugin.AC_MODEL_AND_SMC_MODEL_MAY_NOT_BE_IN_SYNC"),
                getResources().getString("SMCArchiCadPlugin.AC_MODEL_MAY_HAVE_BEEN_MODIFIED"), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
        {
            // The file is bound to whichever interface getInterface yields, so the active
            // interface must be set before this call to target a custom one.
            getInterface().assignExternalFile(archiCadFile);
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Closes the current model that is opened in Renlerex if the close parameter is true, otherwise saves it.
     * 
     * @return false if the model was to be closed but was not deleted; true otherwise
     */
    public boolean saveAndCloseCurrentModelAsRequested(boolean close)
    {
        // The frame is raised even when there is no model, so any dialog shown by the close or
        // save action appears in front.
        Application.getApplication().getFrame().toFront();

        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        
        if (model != null)
        {
            if (close)
            {
                // Closing goes through the close action with the frame as parent. Whether it
                // really closed is read back from the model afterwards.
                ProductModelHandlingPlugin.getInstance().getCloseAction().closeModel(Application.getApplication().getFrame(), model);
                
                // Returns false when the model is still not deleted after the close action.
                return model.isDeleted();
            }
            else
            {
                // Saving always leads to true, because the save outcome is not checked.
                ProductModelHandlingPlugin.getInstance().getSaveAction().saveModel(model, Application.getApplication().getFrame());
            }
        }

        // Also reached when no model is open, so "nothing to close" counts as success.
        return true;
    }
}
