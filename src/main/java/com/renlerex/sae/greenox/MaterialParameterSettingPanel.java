/*
 * Swing editor for a material parameter, shown as a small bordered swatch with the material's
 * colour and, when the material is transparent, its transparency as a percentage. A double
 * left-click or any right-click on the swatch opens the 3D plugin's material dialog, preloaded
 * with the current material. Confirming with OK stores the chosen material in the parameter,
 * redraws the swatch and notifies listeners when the material changed. updateValue and cancel
 * redraw the swatch from a given value or from the parameter itself.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.MaterialSettingDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

@ExtensionInterface
public class MaterialParameterSettingPanel extends ConstraintParameterSettingPanel<MaterialParameter>
{
    /**
     * Created in createValueComponent. showMaterial dereferences it, so that method must run
     * before updateValue or cancel can draw anything.
     */
    private JLabel swatchLabel = null;
    private JPanel valuePanel = null;

    /**
     * Constructs a new parameter panel for a material parameter
     *
     * @param parameter the material parameter
     */
    public MaterialParameterSettingPanel(MaterialParameter parameter)
    {
        super(parameter);
    }

    @Override
    protected Component createValueComponent()
    {
        // The components are built once; later calls return the same panel with its listener
        // already attached.
        if (valuePanel == null)
        {
            swatchLabel = new JLabel();
            swatchLabel.setVerticalAlignment(SwingConstants.CENTER);
            swatchLabel.setHorizontalAlignment(SwingConstants.CENTER);
            swatchLabel.setOpaque(true);
            // Fixed size of 45 by 18 pixels, so the swatch keeps its size however wide the value
            // area is.
            swatchLabel.setPreferredSize(new Dimension(45, 18));
            swatchLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
            // Draws the current value before the panel is first shown. If no material is set, the
            // swatch stays blank.
            showMaterial(getParameter().getMaterialValue());

            valuePanel = new JPanel();
            valuePanel.setLayout(new BorderLayout());
            valuePanel.add(swatchLabel, BorderLayout.WEST);
            swatchLabel.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent event)
                {
                    // Clicks are ignored while the panel is disabled, which makes the swatch
                    // read-only.
                    if (!valuePanel.isEnabled())
                    {
                        return;
                    }
                    // Opens on a double left-click or on any right-click; a single left-click does
                    // nothing.
                    if ((SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) ||
                        SwingUtilities.isRightMouseButton(event))
                    {
                        MaterialInfo input = (MaterialInfo) parameter.getValue();
                        MaterialSettingDialog dialog = Java3dPlugin.getInstance().getMaterialSettingDialog();
                        // The dialog is preloaded only when a material is set. Otherwise it opens
                        // with whatever material state it already holds.
                        if (input != null)
                        {
                            dialog.setMaterialInfo(input);
                        }
                        Ui.centerInContainer(dialog, AbstractSafAction.getWindowComponentFromEvent(event));
                        dialog.setVisible(true);
                        // OK confirms the chosen material
                        if (dialog.getButton() == MaterialSettingDialog.OK_BUTTON)
                        {
                            MaterialInfo output = dialog.getMaterialInfo();
                            // Listeners are notified only when the new material differs by equals.
                            // Notification comes before setValue, so listeners run while the
                            // parameter still holds the old material.
                            if (!output.equals(parameter.getMaterialValue()))
                            {
                                notifyParameterChange();
                            }
                            showMaterial(output);
                            parameter.setValue(output);
                        }
                    }
                }
            });
        }
        return valuePanel;
    }

    @Override
    protected void updateValue(Object value)
    {
        // A null value leaves the swatch as it was, because showMaterial returns early.
        showMaterial((MaterialInfo) value);
    }

    @Override
    public void cancel()
    {
        super.cancel();
        // After the superclass cancels, the swatch is redrawn from the value the parameter
        // actually holds.
        showMaterial(getParameter().getMaterialValue());
    }

    private void showMaterial(MaterialInfo material)
    {
        // With null, the previous colour and text stay on the swatch.
        if (material == null)
        {
            return;
        }

        swatchLabel.setBackground(material.getColor());

        // Transparency is shown as a percentage, for example 0.25 formats as "25%". A value of
        // zero or below clears the text.
        if (material.transparency > 0)
        {
            swatchLabel.setText(NumberFormat.getPercentInstance().format(material.transparency));
        }
        else
        {
            swatchLabel.setText("");
        }

    }
}
