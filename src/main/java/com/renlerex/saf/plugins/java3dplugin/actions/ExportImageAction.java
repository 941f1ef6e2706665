/*
 * Exports the plan content shown in ExportImageDialog as a PNG file. performAction checks the
 * license, shows the dialog and, only after OK, asks for a target file; it then renders the
 * dialog's image, writes it and opens the file with BrowserLauncher. The last chosen file is held
 * in a static field that all instances share and that seeds the file chooser. Any failure while
 * writing or opening is shown in an error dialog instead of being thrown.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.FileChooserExtension;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.ExportImageDialog;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

@ExtensionInterface
public final class ExportImageAction
    extends ThreeDViewAction
{
    private static final long serialVersionUID = 1L;
    private static final FileTypeFilter imageFileFilter =
        new FileTypeFilter("png", Java3dPlugin.getInstance().getString("ExportImageAction.Image"));

    /**
     * Shared by every instance. The first constructor call sets it, and after that it only ever
     * changes to another non-null chosen file.
     */
    private static File lastFile = null;

    public ExportImageAction(ThreeDView view)
    {
        super(view, "ExportImageAction", LicenseRequirement.OFFICE_OR_SITE);
        setEnabled(true);
        // Only the first construction sets the default, which is a localized "untitled" name
        // inside the user data directory; later instances keep whatever file the user chose last.
        if (lastFile == null) {
            String name = Java3dPlugin.getInstance().getString("ExportImageAction.Untitled");
            lastFile = new File(Application.getUserDataDirectory(), name);
        }
    }

    /**
     * Performs the button action.
     *
     * @param evt the <code>ActionEvent</code> of the action.
     */
    @Override
    public void performAction(ActionEvent evt)
    {
        // The action is always enabled, so a license that does not meet OFFICE_OR_SITE is caught
        // here and the call returns without showing anything.
        if (!isEnabledByLicense()) {
            return;
        }
        ExportImageDialog dialog = new ExportImageDialog();
        Ui.centerInContainer(dialog, getWindowComponentFromEvent(evt));
        dialog.setVisible(true);
        // Cancelling or closing the dialog ends the action. The image is rendered only after a
        // file has been chosen, because getBufferedImage is evaluated as the argument to
        // saveImage.
        if (dialog.getButton() == ExportImageDialog.OK_BUTTON) {
            File file = chooseFile(evt);
            if (file != null) {
                saveImage(dialog.getBufferedImage(), file);
            }
        }
    }

    private File chooseFile(ActionEvent evt)
    {
        File chosenFile = null;
        String title = (String) getValue(Action.NAME);
        // A trailing ellipsis in the action name is removed for the chooser title; for example, a
        // 10-character name ending in "..." becomes its first 7 characters.
        if (title.endsWith("...")) {
            title = title.substring(0, title.length() - 3);
        }
        FileChooserExtension fc = new FileChooserExtension(title, lastFile, imageFileFilter);
        int result = fc.showSaveDialog(getWindowComponentFromEvent(evt));
        if (result == JFileChooser.APPROVE_OPTION) {
            chosenFile = fc.getSelectedFile();
            // Names without a .png suffix get one appended, so "plan" becomes "plan.png".
            // "Plan.PNG" is kept as it is because isPngFile compares in lower case.
            if (!isPngFile(chosenFile)) {
                chosenFile = new File(chosenFile.getAbsolutePath() + ".png");
            }
        }
        // lastFile changes only when the user approves a file, so cancelling keeps the previous
        // suggestion.
        if (chosenFile != null) {
            lastFile = chosenFile;
        }
        return chosenFile;
    }

    private static boolean isPngFile(File file)
    {
        return file.getName().toLowerCase().endsWith(".png");
    }

    private void saveImage(BufferedImage image, File file)
    {
        try {
            // Files from chooseFile always end in .png, so on that path this check passes.
            // BrowserLauncher is called whether or not the write happened.
            if (isPngFile(file)) {
                ImageIO.write(image, "png", file);
            }
            BrowserLauncher.openURL(file);
        } catch (Exception e) {
            String message = Java3dPlugin.getInstance().getString("ExportImageAction.Error");
            NoOptionPane.showMessageDialog(Java3dPlugin.getInstance().getCanvasPanel(),
                message, e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
