/*
 * Decides whether to warn before an action that may lose content tied to features whose licenses
 * are not held. checkHigherTierResourcesWarning runs three checks, one each for constraint
 * results, classifications and ITO rows, and each check returns false at once when its license is
 * satisfied. Only when some check finds content does it show ResourceSynchronizationWarningDialog,
 * centered on the main frame. The single shared instance remembers the "don't warn again" choice.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

public class ResourceSynchronizationUtils
{
    private static final ResourceSynchronizationUtils INSTANCE = new ResourceSynchronizationUtils();

    /**
     * Kept in the single instance, so once set it suppresses the warning for the rest of the run;
     * nothing here resets it.
     */
    private boolean dontWarnAgain = false;

    public static ResourceSynchronizationUtils getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns true to go ahead and false when the user does not press OK in the warning.
     */
    public boolean checkHigherTierResourcesWarning()
    {
        if (dontWarnAgain)
        {
            return true;
        }
        // The dialog appears only when at least one check finds content tied to an unlicensed
        // feature.
        if (!hasConstraintIssues() && !hasNonIfcClassifications() && !hasSyncedItoRows())
        {
            return true;
        }
        ResourceSynchronizationWarningDialog dialog = createWarningDialog();
        dialog.setVisible(true);
        if (dialog.getButton() != ResourceSynchronizationWarningDialog.OK_BUTTON)
        {
            return false;
        }
        // The checkbox is honored only together with OK, so ticking it and cancelling leaves later
        // warnings on.
        if (dialog.isDontWarnAgainSelected())
        {
            dontWarnAgain = true;
        }
        return true;
    }

    ResourceSynchronizationWarningDialog createWarningDialog()
    {
        ResourceSynchronizationWarningDialog dialog =
            new ResourceSynchronizationWarningDialog();
        Ui.centerInContainer(dialog, Application.getApplication().getFrame());
        return dialog;
    }

    boolean hasConstraintIssues()
    {
        // A licensed checking feature never triggers the warning; otherwise the current model's
        // constraint models are scanned for one whose result is ISSUES, and no current model gives
        // false.
        if (LicenseRequirement.CHECKING_EXECUTE.isSatisfied())
        {
            return false;
        }

        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null)
        {
            ConstraintModel[] cms = model.getConstraintModels();
            for (ConstraintModel cm : cms)
            {
                if (cm.getResult() == ConstraintResultsEnumeration.ISSUES)
                {
                    return true;
                }
            }
        }

        return false;
    }

    boolean hasNonIfcClassifications()
    {
        if (LicenseRequirement.CLASSIFICATION_OPEN_AND_EXECUTE.isSatisfied())
        {
            return false;
        }
        // Any classification not taken from IFC counts; with no classifications at all the result
        // is false.
        for (Classification c : ClassificationPlugin.getInstance().getClassifications())
        {
            if (!c.isFromIFC())
            {
                return true;
            }
        }
        return false;
    }

    boolean hasSyncedItoRows()
    {
        if (LicenseRequirement.ITO_OPEN_AND_EXECUTE.isSatisfied())
        {
            return false;
        }
        ItoSettings settings = ItoPlugin.getInstance().getCurrentModel();
        // All three must hold: current ITO settings exist, they have at least one row, and they
        // report being in sync.
        return settings != null && settings.getRows().length > 0 && settings.isInSync();
    }
}
