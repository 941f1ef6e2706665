/*
 * Checks the spaces of the target model and reports those missing a type code, a name or a number,
 * depending on which of three boolean control parameters are on; a fourth parameter lets space
 * groups be checked as well. The rule is its own entity filter, so accept decides which spaces
 * reach check. preCheck runs first and sets typeCheckEnabled, which check reads to skip the type
 * test when the model has no space types at all. Custom deserialization rebuilds the parameters
 * and converts older saved forms into the current ones.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceType;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks if values have been set for properties of spaces.
 * The properties to check are defined in the control parameters.
 */
@ExtensionInterface
public class SpacePropertyMustBeSet
    extends DefaultRule
    implements EntityFilterInterface
{
    private static final long serialVersionUID = -8009403200819090607L;
    protected BooleanParameter cpCheckType = new BooleanParameter(this, "checkType");
    protected BooleanParameter cpCheckName = new BooleanParameter(this, "checkName");
    protected BooleanParameter cpCheckNumber = new BooleanParameter(this, "checkNumber");
    protected BooleanParameter cpCheckSpaceGroups = new BooleanParameter(this, "checkSpaceGroups");
    /**
     * Not serialized and not restored by readObject, so it only becomes reliable once preCheck has
     * set it before the spaces are checked.
     */
    transient boolean typeCheckEnabled = true;

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SSpace.class;
    }

    @Override
    public boolean accept(Entity e)
    {
        // Ordinary spaces always pass; a space group passes only when checkSpaceGroups is on. For
        // example, a group with the parameter off gives !true || false, which is false, so it is
        // skipped.
        return !((SSpace)e).isSpaceGroup() || cpCheckSpaceGroups.getBooleanValue();
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    /**
     * Restores the control parameters and converts those stored by older versions
     * (the single "property" enumeration and the "checkname" id) to the current ones.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Reads the stream fields by name rather than with default reading, so that fields absent
        // from older streams come back as null instead of failing. Field initializers do not run
        // during deserialization, so each absent parameter is recreated below.
        ObjectInputStream.GetField fields = in.readFields();

        cpCheckSpaceGroups = (BooleanParameter)fields.get("cpCheckSpaceGroups", null);
        if (cpCheckSpaceGroups == null) {
            cpCheckSpaceGroups = new BooleanParameter(this, "checkSpaceGroups");
        }
        cpCheckType = (BooleanParameter)fields.get("cpCheckType", null);
        if (cpCheckType == null) {
            cpCheckType = new BooleanParameter(this, "checkType");
        }
        cpCheckName = (BooleanParameter)fields.get("cpCheckName", null);
        if (cpCheckName == null) {
            cpCheckName = new BooleanParameter(this, "checkName");
        }
        cpCheckNumber = (BooleanParameter)fields.get("cpCheckNumber", null);
        if (cpCheckNumber == null) {
            cpCheckNumber = new BooleanParameter(this, "checkNumber");
        }

        // getField returns null when the saved class had no "property" field, so the conversion
        // runs only for streams that hold the old single enumeration. That enumeration switches on
        // exactly one of the three checks. Any other selected item leaves all three values as they
        // were read.
        if (fields.getObjectStreamClass().getField("property") != null) {
            EnumerationParameter cp = (EnumerationParameter)fields.get("property", null);
            String c = (String)cp.getEnumValue().getSelectedItem();
            removeControlParameter(cp);
            if ("type".equals(c)) {
                cpCheckType.setValue(Boolean.TRUE);
                cpCheckName.setValue(Boolean.FALSE);
                cpCheckNumber.setValue(Boolean.FALSE);

            } else if ("name".equals(c)) {
                cpCheckType.setValue(Boolean.FALSE);
                cpCheckName.setValue(Boolean.TRUE);
                cpCheckNumber.setValue(Boolean.FALSE);

            } else if ("number".equals(c)) {
                cpCheckType.setValue(Boolean.FALSE);
                cpCheckName.setValue(Boolean.FALSE);
                cpCheckNumber.setValue(Boolean.TRUE);
            }
        }
        // A parameter saved under the id "checkname" is replaced by one under "checkName" that
        // keeps its value, and the old one is removed from the rule.
        if ("checkname".equals(cpCheckName.getNameID())) {
            BooleanParameter cp = new BooleanParameter(this, "checkName");
            cp.setValue(cpCheckName.getValue());
            removeControlParameter(cpCheckName);
            cpCheckName = cp;
        }
    }

    @Override
    public boolean isEvaluationPossible()
    {
        // Evaluation needs at least one enabled property check and at least one space in the
        // model.
        if (!cpCheckType.getBooleanValue()
            && !cpCheckName.getBooleanValue()
            && !cpCheckNumber.getBooleanValue())
        {
            return false;
        }
        if (getTargetModel().getComponentCount(SSpace.class, true) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public String getIrrelevantComment()
    {
        if (!cpCheckType.getBooleanValue()
            && !cpCheckName.getBooleanValue()
            && !cpCheckNumber.getBooleanValue())
        {
            return ConstraintUtils.getCommonIrrelevantNoParametersComment();
        }
        // The wording depends on whether a checking selection set is present.
        return ConstraintUtils.getCommonIrrelevantComment(
            Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent(),
            SSpace.class);
    }

    @Override
    public void preCheck()
    {
        // Only when the type check is on and the model has no space types. A single model-wide
        // problem then replaces one type problem per space.
        if (cpCheckType.getBooleanValue()
            && getTargetModel().getComponentCount(SSpaceType.class, true) == 0)
        {
            // Type is not set if no space types are available at all.
            reportNoSpaceTypes();
            typeCheckEnabled = false;
        } else {
            typeCheckEnabled = true;
        }
    }

    @Override
    public void check(Entity ent)
    {
        SSpace space = (SSpace)ent;
        Set<String> missingProperties = new HashSet<String>();
        // The type counts as missing when there is no type, when its code is null, or when the
        // code is blank after trimming. A code of "  " trims to empty and is therefore reported.
        if (cpCheckType.getBooleanValue() && typeCheckEnabled
            && (space.getTypeProperty().getValue() == null
                || ((SSpaceType)space.getTypeProperty().getValue())
                .getCodeProperty().getValue() == null
                || ((SSpaceType)space.getTypeProperty().getValue())
                .getCodeProperty().getStringValue().trim().isEmpty()))
        {
            missingProperties.add(getString("type"));
        }
        if (cpCheckName.getBooleanValue() && (space.getNameProperty().getValue() == null
            || space.getNameProperty().getStringValue().trim().isEmpty()))
        {
            missingProperties.add(getString("name"));
        }
        if (cpCheckNumber.getBooleanValue() && (space.getSpaceNumberProperty().getValue() == null
            || space.getSpaceNumberProperty().getStringValue().trim().isEmpty()))
        {
            missingProperties.add(getString("number"));
        }
        // All missing properties of a space go into one problem, so a space never yields more than
        // one problem here.
        if (missingProperties.size() > 0) {
            reportMissingValues(space, missingProperties);
        }
    }

    private void reportNoSpaceTypes()
    {
        Problem problem = createProblem(getString("type"), IssueSeverity.NORMAL);
        problem.setName(getString("issueName", getString("type")));
        // No single space is at fault, so every building in the model is attached to the problem.
        Enumeration buildings = getTargetModel().getEntities(SBuilding.class);
        while (buildings.hasMoreElements()) {
            problem.addEntity((SBuilding)buildings.nextElement());
        }
        problem.setGeneratedComment(getString("issueNoTypesAtAllComment"));

        // The shared NO_VALUE category collects problems from both report methods, and its name is
        // set again on each call.
        ProblemCategory category = getCategory("NO_VALUE");
        category.addIssue(problem);
        category.setName(getString("categoryName"));
    }

    private void reportMissingValues(SSpace space, Set<String> missingProperties)
    {
        String str = "";
        // Joins the names with ", ". HashSet iteration order is not fixed, so the order of the
        // names can vary between runs.
        for (String p : missingProperties) {
            if (str.isEmpty()) {
                str = p;
            } else {
                str += ", " + p;
            }
        }
        Object[] args = {str};
        Problem problem = createProblem(str, IssueSeverity.NORMAL);
        problem.setName(getString("issueName", args));
        problem.addEntity(space);
        problem.setGeneratedComment(getString("issueComment", args));
        // The number of missing properties is the sort key. For example, a space missing both name
        // and number sorts with key 2.
        problem.setSorterKey(Integer.valueOf(missingProperties.size()));
        ProblemCategory category = getCategory("NO_VALUE");
        category.addIssue(problem);
        category.setName(getString("categoryName"));
    }
}
