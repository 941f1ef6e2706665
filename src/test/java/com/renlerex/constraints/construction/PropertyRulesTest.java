package com.renlerex.constraints.construction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.constraints.construction.ConstructionTypesFromAgreedListConstraint.CheckedProperty;
import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.ClassSelectionDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Property family: the required property sets rule finds the walls of a model read from an IFC
 * file that lack the property set a row of its table asks for, the wall class as the class selection
 * dialog offers it; two of the four walls have the set. The agreed list rule takes the values of a
 * row for any component as agreed for walls too. The values rule reports the walls over a
 * thickness limit also with every categorizing option off.
 */
class PropertyRulesTest
{
    @Test
    void wallsWithoutTheRequiredPropertySetAreIssues() throws Exception
    {
        ConstraintModel ruleSet = ruleSetOnTwoRooms();
        // The selection dialog of the table's class cell offers Any and the classes of the model.
        assertEquals(List.of(Entity.class, SSpace.class, SWall.class),
            new ClassSelectionDialog(false).getClasses(ClassSelectionDialog.ComponentTypes.Components, true));
        RequiredPropertySets rule = new RequiredPropertySets();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        ((TableParameter) rule.getControlParameter("requiredPropertySets")).getTableModel().addRow(new Object[] {SWall.class, "Pset_WallCommon", "IsExternal", "mustHave", null, null});

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(1, rule.getProblems().size());
        Problem missing = rule.getProblems().iterator().next();
        assertEquals(2, missing.getAllInvolvedEntities().size());
    }

    @Test
    void valuesAgreedForAnyComponentHoldForWalls() throws Exception
    {
        ConstraintModel ruleSet = ruleSetOnTwoRooms();
        ConstructionTypesFromAgreedListConstraint rule = new ConstructionTypesFromAgreedListConstraint();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        ClassAndPropertyFilter walls = new ClassAndPropertyFilter();
        walls.setClazz(SWall.class);
        rule.getControlParameter("cpFilterParameter").setValue(new Vector<>(List.of(walls)));
        CheckedProperty name = new CheckedProperty(CheckedProperty.Type.IdentificationType, IdentificationType.NAME);
        TableParameter agreedList = (TableParameter) rule.getControlParameter("constructionTypeList");
        agreedList.getTableModel().addRow(new Object[] {SWall.class, name, "Wall south"});
        agreedList.getTableModel().addRow(new Object[] {Entity.class, name, "Wall*"});

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(ConstraintResultsEnumeration.PASSED, rule.getResult());
    }

    @Test
    void wallsOverTheThicknessLimitAreIssuesWithNoCategories() throws Exception
    {
        ConstraintModel ruleSet = ruleSetOnTwoRooms();
        ValuesOfPropertiesMustBeConstraint rule = new ValuesOfPropertiesMustBeConstraint();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        // A row for walls: their thickness is at most 1 mm.
        DefaultTableParameterModel rows = ((TableParameter) rule.getControlParameter("PropertyList")).getTableModel();
        rows.addRow(new Vector<>());
        rows.setValueAt(Arrays.stream(FilteringPlugin.getInstance().getPropertiesForClass(SWall.class))
            .filter(property -> property != null && "Thickness".equals(property.toString())).findFirst().get(), 0, 1);
        rows.setValueAt(Operators.AT_MOST, 0, 2);
        rows.setValueAt(1.0, 0, 3);
        // Every categorizing option is turned off.
        DefaultTableParameterModel categories = ((TableParameter) rule.getControlParameter("cpCategorizingOptions")).getTableModel();
        for (int row = 0; row < categories.getRowCount(); row++)
        {
            categories.setValueAt(Boolean.FALSE, row, 0);
        }

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(1, rule.getProblems().size());
        assertEquals(4, rule.getProblems().iterator().next().getAllInvolvedEntities().size());
    }

    @Test
    void eachRowOfTheSimilarityTableComparesOnItsOwn() throws Exception
    {
        ConstraintModel ruleSet = ruleSetOnTwoRooms();
        ComponentSimilarityConstraint rule = new ComponentSimilarityConstraint();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        ClassAndPropertyFilter walls = new ClassAndPropertyFilter();
        walls.setClazz(SWall.class);
        rule.getControlParameter("cpFilterParameter").setValue(new Vector<>(List.of(walls)));
        // No two walls share a name; all four stand on one storey, under four names.
        DefaultTableParameterModel rows = ((TableParameter) rule.getControlParameter("cpComponentComparedIdenticalProperty")).getTableModel();
        rows.addRow(new Object[] {new IdentificationPropertyReference(IdentificationType.NAME), new IdentificationPropertyReference(IdentificationType.GUID)});
        rows.addRow(new Object[] {new IdentificationPropertyReference(IdentificationType.STOREY), new IdentificationPropertyReference(IdentificationType.NAME)});

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(4, rule.getProblems().size());
    }

    /**
     * Reads the two-room model, makes it the current model and gives it an empty rule set.
     */
    private ConstraintModel ruleSetOnTwoRooms() throws Exception
    {
        SignedInApplication.start();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel project = (SModel) IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 1).getModel().getRootModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        return ruleSet;
    }
}
