/*
 * A dialog that extends MaterialSettingDialog, exists as a single shared instance, and asks the
 * user for a colour. Besides OK and cancel it offers a button that uses the components' colour
 * instead. That button writes DEFAULT_COLOR_BUTTON into the inherited button field and hides the
 * dialog, so callers can tell this outcome apart from the usual results. The instance is created
 * on the first call to getInstance, owned by the application frame, and registered with
 * CheckIsHeadless along with its creating call stack. The button panel and the extra button are
 * each built once, on first request, and reused.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.MaterialSettingDialog;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.CheckIsHeadless;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A Dialog for getting a color value from user. The dialog provides also a
 * "ComponentColor" button that enables selection of components color as an alternative option.
 * 
 */
@ExtensionInterface
public final class ClassificationColorDialog extends MaterialSettingDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * This result code is stored in the inherited button field when the components'-colour button
     * closes the dialog.
     */
    public static final int DEFAULT_COLOR_BUTTON = 2;
    private static ClassificationColorDialog instance = null;

    private JButton defaultColorButton = null;

    /**
     * Returns an instance of this class.
     * 
     * @return The instance.
     */
    public static ClassificationColorDialog getInstance()
    {
        // The first call creates the dialog, and every later call returns that same object, so
        // settings left on it persist between uses.
        if (instance == null)
        {
            instance = new ClassificationColorDialog();
        }
        return instance;
    }

    private ClassificationColorDialog()
    {
        super(Application.getApplication().getFrame());
        
        CheckIsHeadless.addNonHeadlessInitialization(
            Arrays.asList(Thread.currentThread().getStackTrace()),
            this,
            getClass().toString());
    }
    
    @Override
    protected String getTitleString()
    {
        return ClassificationPlugin.getInstance().getString("ClassificationColorDialog.TITLE");
    }

    private JButton getDefaultColorButton()
    {
        if (defaultColorButton == null)
        {
            defaultColorButton = new JButton();
            String buttonName = ClassificationPlugin.getInstance().getString(
                    "ClassificationColorDialog.UseComponentsColor");
            defaultColorButton.setText(buttonName);

            defaultColorButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The result is set before hiding, so it is already in place when the caller
                    // inspects the outcome after the dialog closes.
                    button = DEFAULT_COLOR_BUTTON;
                    setVisible(false);
                }
            });
        }

        return defaultColorButton;
    }

    /**
     * Returns the dialog button panel.
     * 
     * @return the panel which contains the dialog buttons.
     */
    @Override
    protected JPanel getButtonPanel()
    {
        // The panel is built once and returned unchanged on later calls.
        if (buttonPanel == null)
        {
            
            GridBagConstraints defaultColorButtonConsts = new GridBagConstraints();
            // Only this first button has a left inset. The OK and cancel buttons use a left inset
            // of 0, so the 10-pixel right inset of each button provides the gap to the next one.
            defaultColorButtonConsts.insets = new Insets(10, 10, 10, 10);
            defaultColorButtonConsts.anchor = GridBagConstraints.EAST;
            defaultColorButtonConsts.gridx = 0;
            defaultColorButtonConsts.gridy = 0;
            // Only column 0 has weight, so it takes all the extra width. With its button anchored
            // EAST, the three buttons stay together at the right edge.
            defaultColorButtonConsts.weightx = 1;

            GridBagConstraints oKButtonConsts = new GridBagConstraints();
            oKButtonConsts.anchor = GridBagConstraints.EAST;
            oKButtonConsts.insets = new Insets(10, 0, 10, 10);
            oKButtonConsts.gridx = 1;
            oKButtonConsts.gridy = 0;

            GridBagConstraints cancelButtonConsts = new GridBagConstraints();
            cancelButtonConsts.anchor = GridBagConstraints.EAST;
            cancelButtonConsts.insets = new Insets(10, 0, 10, 10);
            cancelButtonConsts.gridx = 2;
            cancelButtonConsts.gridy = 0;

            buttonPanel = new JPanel(new GridBagLayout());
            buttonPanel.add(getDefaultColorButton(), defaultColorButtonConsts);
            buttonPanel.add(getOkButton(), oKButtonConsts);
            buttonPanel.add(getCancelButton(), cancelButtonConsts);
        }

        return buttonPanel;
    }
}
