/*
 * Shows a centered message label on a themed background panel. updateForConstraint picks the text
 * from the constraint's UID, and resetMessage restores the default text.
 */
package com.renlerex.sae.ui.upsell;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@ExtensionInterface
public class UpsellBanner extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JLabel messageLabel;

    public UpsellBanner()
    {
        setLayout(new BorderLayout());
        // Uses the same Theme padding on all four sides.
        setBorder(BorderFactory.createEmptyBorder(Theme.getPadding(), Theme.getPadding(), Theme.getPadding(),
                Theme.getPadding()));
        setBackground(Colors.getColor("UpsellBanner.background"));

        messageLabel = new JLabel(SaeRes.getString("Upsell.Banner.AvailableInHigherTiers"));
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setForeground(Colors.getColor("Label.foreground"));
        add(messageLabel, BorderLayout.CENTER);
    }

    public void updateForConstraint(Constraint constraint)
    {
        // A null constraint or any UID other than "244" falls back to the default text, the same
        // text that resetMessage sets.
        if (constraint != null && "244".equals(constraint.getConstraintUID()))
        {
            messageLabel.setText(SaeRes.getString("Upsell.Banner.IdsRuleParameters"));
        }
        else
        {
            messageLabel.setText(SaeRes.getString("Upsell.Banner.AvailableInHigherTiers"));
        }
    }

    public void resetMessage()
    {
        messageLabel.setText(SaeRes.getString("Upsell.Banner.AvailableInHigherTiers"));
    }
}
