/*
 * Hosts resource provider UIs as tabs of an application-modal dialog and collects the outcome that
 * one of them reports. Each UI added through addResourceProviderUI gets the current
 * multi-selection setting and a listener. On approve or cancel, that listener stores the result
 * and hides the dialog, which ends the blocking setVisible(true) call. setVisible(true) clears the
 * previous result first, so a caller reads getReturnValue and getSelectedResources right after the
 * dialog closes. The directory methods act only on the file chooser panel registered through
 * setFileChooserAsDefaultButton and do nothing when there is none.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.Application;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Base of the open and save dialogs: one tab for each resource provider UI. The dialog closes
 * when a tab approves or cancels its selection, and {@link #getReturnValue()} then tells which,
 * as {@link JFileChooser#APPROVE_OPTION} or {@link JFileChooser#CANCEL_OPTION}.
 */
public class SafResourceDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * How a dialog is built.
     *
     * @param windowTitle the window title, or null for the default one
     * @param resourceType the unique type identifier of the supported resources
     * @param showFileChooser whether the file chooser is shown
     * @param showRecentFiles whether the recent files are shown
     * @param showRemoteIntegrations whether the remote integrations are shown
     */
    public record Parameters(String windowTitle, String resourceType, boolean showFileChooser,
        boolean showRecentFiles, boolean showRemoteIntegrations)
    {
    }

    protected final JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * Kept in the order added, which is also the tab order.
     */
    private final List<ResourceProviderUI> providerUIs = new ArrayList<>();

    /**
     * Set only by setFileChooserAsDefaultButton.
     */
    private FileChooserPanel fileChooserPanel = null;

    /**
     * Remembered so that UIs added later get the same setting.
     */
    private boolean multiSelectionEnabled = false;

    /**
     * Stays CANCEL_OPTION when the dialog is closed without approving, for example through the
     * window frame.
     */
    private int returnValue = JFileChooser.CANCEL_OPTION;

    private List<Resource> selectedResources = Collections.emptyList();

    protected SafResourceDialog(Component parent, Parameters parameters)
    {
        // Application modality makes setVisible(true) block until a tab's action hides the dialog.
        super(getWindow(parent), parameters.windowTitle() != null ? parameters.windowTitle()
            : Application.getResources().getString("SafResourceDialog.Title"), Dialog.ModalityType.APPLICATION_MODAL);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        // On each tab switch, the UI whose component became selected gets the root pane, for
        // example to set its default button.
        tabbedPane.addChangeListener(e -> {
            for (ResourceProviderUI ui : providerUIs)
            {
                if (ui.getComponent() == tabbedPane.getSelectedComponent())
                {
                    ui.handleTabSelected(getRootPane());
                }
            }
        });
    }

    /**
     * @return the window of the component, or null if it has none
     */
    public static Window getWindow(Component component)
    {
        // A null component stays null through the cast, and a window is its own window.
        if (component == null || component instanceof Window)
        {
            return (Window) component;
        }
        return SwingUtilities.getWindowAncestor(component);
    }

    /**
     * Registers the icon shown for the files with the given extension, such as ".cset".
     */
    public static void registerIcon(String filenameExtension, Icon icon)
    {
        FileChooserExtension.registerIcon(filenameExtension, icon);
    }

    /**
     * Registers the icon shown for the files with the given extension in the given context (a
     * resource type).
     */
    public static void registerIcon(String context, String filenameExtension, Icon icon)
    {
        FileChooserExtension.registerIcon(context, filenameExtension, icon);
    }

    /**
     * @return the icon registered for the extension of the name in the context, or null
     */
    public static Icon getResourceIcon(String context, String name)
    {
        return FileChooserExtension.findRegisteredIcon(context, name);
    }

    /**
     * Order matters: the UI takes the current multi-selection setting and the listener before it
     * becomes a tab.
     */
    protected void addResourceProviderUI(ResourceProviderUI ui)
    {
        providerUIs.add(ui);
        ui.setMultiSelectionEnabled(multiSelectionEnabled);
        ui.addActionListener(e -> {
            if (ResourceProviderUI.APPROVE_SELECTION.equals(e.getActionCommand()))
            {
                List<Resource> resources = ui.getSelectedResources();
                // An approval with nothing selected is ignored, and the dialog stays open.
                if (resources.isEmpty())
                {
                    return;
                }
                selectedResources = resources;
                returnValue = JFileChooser.APPROVE_OPTION;
            }
            else if (ResourceProviderUI.CANCEL_SELECTION.equals(e.getActionCommand()))
            {
                returnValue = JFileChooser.CANCEL_OPTION;
            }
            else
            {
                // Other action commands leave the dialog open and the result unchanged.
                return;
            }
            setVisible(false);
        });
        // The tab title is the UI's name.
        tabbedPane.addTab(ui.getName(), ui.getComponent());
    }

    /**
     * Makes the approve button of the file chooser the default button of the dialog.
     */
    void setFileChooserAsDefaultButton(FileChooserPanel fileChooser)
    {
        fileChooserPanel = fileChooser;
        // Called directly, because the change listener only runs when the selected tab changes.
        fileChooser.handleTabSelected(getRootPane());
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // The result is reset on each showing, so nothing from an earlier showing leaks into
            // this one.
            returnValue = JFileChooser.CANCEL_OPTION;
            selectedResources = Collections.emptyList();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    public int getReturnValue()
    {
        return returnValue;
    }

    public List<Resource> getSelectedResources()
    {
        return selectedResources;
    }

    /**
     * @return the first selected resource, or null if none was selected
     */
    public Resource getSelectedResource()
    {
        // Example: with two resources selected, this returns the first one.
        return selectedResources.isEmpty() ? null : selectedResources.get(0);
    }

    public void setMultiSelectionEnabled(boolean multiSelectionEnabled)
    {
        this.multiSelectionEnabled = multiSelectionEnabled;
        // Already added UIs are updated too, not only those added later.
        providerUIs.forEach(ui -> ui.setMultiSelectionEnabled(multiSelectionEnabled));
    }

    /**
     * Offers the resource to every tab; the last tab that takes it is selected.
     */
    public void setDefaultResource(Resource resource)
    {
        // Every UI is asked; each one that accepts selects its tab, so the last one that accepts
        // stays selected.
        for (ResourceProviderUI ui : providerUIs)
        {
            if (ui.setDefaultResource(resource))
            {
                tabbedPane.setSelectedComponent(ui.getComponent());
            }
        }
    }

    /**
     * Sets the directory of the file chooser unless it already starts from the directory of a
     * recent file.
     */
    public void setDefaultDirectory(File directory)
    {
        // Without a file chooser panel, this does nothing.
        if (fileChooserPanel != null && !fileChooserPanel.hasRecentDirectory())
        {
            fileChooserPanel.getChooser().setCurrentDirectory(directory);
        }
    }

    public void setCurrentDirectory(File directory)
    {
        if (fileChooserPanel != null)
        {
            fileChooserPanel.getChooser().setCurrentDirectory(directory);
        }
    }

    /**
     * @return the directory of the file chooser, or null if the dialog has none
     */
    public File getCurrentDirectory()
    {
        return fileChooserPanel != null ? fileChooserPanel.getChooser().getCurrentDirectory() : null;
    }

    /**
     * @return the file chooser of the dialog, or null if the dialog has none
     */
    public JFileChooser getFileChooser()
    {
        return fileChooserPanel != null ? fileChooserPanel.getChooser() : null;
    }
}
