/*
 * A filter parameter bound to one issue severity. Its panel label shows that severity's icon, and
 * its resource strings are looked up under the parameter's name ID.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.JLabel;

@ExtensionInterface
final class SeverityFilterParameter
    extends FilterParameter
{
    private static final long serialVersionUID = -6824904620427472415L;

    private final IssueSeverity severity;

    public SeverityFilterParameter(Constraint constraint, IssueSeverity severity)
    {
        // Only MAJOR gets the major name; every other severity, including NORMAL, shares the minor
        // filter name.
        super(constraint, severity == IssueSeverity.MAJOR ? "MajorSeverityFilter" :
            "MinorSeverityFilter");
        this.severity = severity;
    }

    @Override
    public ConstraintParameterSettingPanel<FilterParameter> getSettingParameterPanel()
    {
        ConstraintParameterSettingPanel<FilterParameter> panel = super.getSettingParameterPanel();

        JLabel label = (JLabel) panel.getNameComponent();
        label.setIcon(severity.getIcon());

        return panel;
    }

    @Override
    public String getString(String id)
    {
        // Resource keys are the name ID, then a dot, then the given id.
        return SaeRes.getString(getNameID() + '.' + id);
    }
}
