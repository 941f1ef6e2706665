/*
 * Builds the checking section of a JDOM report from the rules checking plugin's constraint models.
 * fill passes every checked model that has matching children to fillConstraintSet.
 * fillConstraintSet writes a ConstraintSet element for it, recurses into nested models and
 * gatekeeper constraints, and adds a Constraint element for each ordinary constraint through
 * addConstraintElement. Each Constraint element carries display info, sorted categories, a
 * DisplayResult from reportResults and two parameter lists; table parameters are rendered cell by
 * cell through the Swing table of their setting panel. Each set closes with a ResultStatistics
 * element holding the counts summed from its Constraint elements.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintResultInterface;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.util.HTMLParser;
import com.renlerex.saf.core.util.reporting.SafElement;
import com.renlerex.saf.plugins.unitsettingplugin.UnitFormat;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.jdom2.Element;

/**
 * Extension filling the checking report of the DOM reports with the results of the rules checking
 * plugin.
 */
@ExtensionInterface
public class CheckingReportFiller extends ReportFiller
{
    /**
     * Models are visited in the order getModels returns them, and only those that are checked and
     * have matching children produce a ConstraintSet.
     */
    @Override
    public void fill(Element rootElement)
    {
        CheckingPlugin plugin = CheckingPlugin.getInstance();

        for (ConstraintModel model : plugin.getModels()) {
            if (model.isChecked() && Reporting.hasMatchingChildren(model)) {
                fillConstraintSet(model, rootElement);
            }
        }
    }

    /**
     * Writes one ConstraintSet for owner under parent and recurses into child models and
     * gatekeepers, so nested sets sit inside their parent set. The counters are local to each
     * call, so a nested set's totals stay in its own ResultStatistics and are not added to the
     * enclosing set's totals.
     */
    private void fillConstraintSet(ConstraintControlInterface owner, Element parent)
    {
        int numProcessed = 0;
        int numPassed = 0;
        int numRejected = 0;
        int numAccepted = 0;
        // Order numbers count only ordinary constraints of this set, starting at 1; for children
        // [A, gatekeeper G, B], A gets order 1 and B gets order 2.
        int constraintNum = 1;

        String ownerName = Reporting.getDescriptiveName(owner);
        Element constraintSet = new SafElement("ConstraintSet");
        parent.addContent(constraintSet);
        // The owner's descriptive name is used both as the display name and as the comment.
        constraintSet.addContent(createDisplayInfo(ownerName, ownerName));

        for (ConstraintControlInterface constraintItem : Reporting.getChildren(owner)) {
            // A child that is not a ConstraintResultInterface, or has no matching children, is
            // skipped together with everything nested under it.
            if (constraintItem instanceof ConstraintResultInterface &&
                    Reporting.hasMatchingChildren(constraintItem)) {
                boolean isGateKeeper = constraintItem instanceof Constraint &&
                        ((Constraint) constraintItem).isGateKeeper();

                // A gatekeeper constraint gets no Constraint element of its own; the branch below
                // turns it into a nested ConstraintSet instead.
                if (constraintItem instanceof Constraint && !isGateKeeper) {
                    Constraint constraint = (Constraint) constraintItem;
                    Element newElement = addConstraintElement(constraintSet, constraintNum++,
                            constraint);
                    Element statistics = newElement.getChild("ResultStatistics");

                    // The stat texts go through Integer.parseInt, so a missing or non-numeric stat
                    // child throws NumberFormatException and aborts the whole fill.
                    if (statistics != null) {
                        numProcessed += Integer.parseInt(statistics.getChildText("StatProcessed"));
                        numPassed += Integer.parseInt(statistics.getChildText("StatPassed"));
                        numRejected += Integer.parseInt(statistics.getChildText("StatRejected"));
                        numAccepted += Integer.parseInt(statistics.getChildText("StatAccepted"));
                    }
                }

                // constraintSet is passed as the parent, so the nested set becomes a child of this
                // set and not of the root.
                if (constraintItem instanceof ConstraintModel || isGateKeeper) {
                    fillConstraintSet(constraintItem, constraintSet);
                }
            }
        }

        // The totals are appended after all children, so ResultStatistics is the last child of the
        // set; a set with no counted constraints reports four zeros.
        Element newElement = new SafElement("ResultStatistics");
        newElement.addContent(new SafElement("StatProcessed").addContent(Integer.toString(numProcessed)));
        newElement.addContent(new SafElement("StatPassed").addContent(Integer.toString(numPassed)));
        newElement.addContent(new SafElement("StatRejected").addContent(Integer.toString(numRejected)));
        newElement.addContent(new SafElement("StatAccepted").addContent(Integer.toString(numAccepted)));
        constraintSet.addContent(newElement);
    }

    /**
     * Sort collection and return an array of sorted objects
     */
    @Override
    public Object[] sortCollection(Collection inputCollection)
    {
        // The constraints are sorted in a new array using the inherited COMPARATOR, so the input
        // collection keeps its own order.
        Object[] ary = inputCollection.toArray();
        Arrays.sort(ary, COMPARATOR);
        return ary;
    }

    /**
     * idCounter becomes the order attribute. An explanation that starts with "<html>" is reduced
     * to plain text by HTMLParser, and any other explanation is used as it is. The check is
     * case-sensitive, so an explanation starting with "<HTML>" keeps its markup.
     */
    private Element addConstraintElement(Element parent, int idCounter, Constraint constraint)
    {
        Element newElement = new SafElement("Constraint");
        parent.addContent(newElement);

        newElement.setAttribute("order", Integer.toString(idCounter));
        String name = constraint.getName();
        String description = constraint.getExplanation();
        if (description.startsWith("<html>")) {
            HTMLParser parser = new HTMLParser(description);
            description = parser.getText();
        }
        newElement.addContent(createDisplayInfo(name, description));
        newElement.addContent(new SafElement("IdName").addContent(constraint.getName()));
        // ResultType holds the keyword form of the result, while the DisplayResult element added
        // below holds the readable, localized form.
        String resultType = constraint.getResult().getResultAsKeyword();
        newElement.addContent(new SafElement("ResultType").addContent(resultType));
        Element categories = new SafElement("Categories");
        newElement.addContent(categories);

        // Categories are written in comparator order, and only those with matching children are
        // included.
        Object[] ary = sortCollection(constraint.getMainCategories());

        for (int i = 0; i < ary.length; i++) {
            ProblemCategory pc = (ProblemCategory) ary[i];

            if (Reporting.hasMatchingChildren(pc)) {
                categories.addContent(getDOMElement(pc));
            }
        }

        Element results = reportResults(constraint);
        newElement.addContent(results);

        // Calculated parameters go under ReportParameters and control parameters under Parameters;
        // both elements are always added and stay empty when the array is null.
        ConstraintParameter[] crpart = constraint.getCalculatedReportParameters();
        SafElement crpar = new SafElement("ReportParameters");
        addParameters(crpar, crpart);
        newElement.addContent(crpar);

        ConstraintParameter[] cppart = constraint.getControlParameters();
        SafElement cpar = new SafElement("Parameters");
        addParameters(cpar, cppart);
        newElement.addContent(cpar);

        return newElement;
    }

    private void addParameters(Element parent, ConstraintParameter[] parameters)
    {
        // A null array adds no children; the caller still attaches the empty container element.
        if (parameters == null) {
            return;
        }

        for (ConstraintParameter ccp : parameters) {
            Element child;

            // Table parameters get a DisplayTable in place of a DisplayValue; every other
            // parameter is written as a SIMPLE one.
            if (ccp instanceof TableParameter) {
                child = createTableParameterElement((TableParameter) ccp);
            } else {
                child = createParameterElement(ccp);
            }

            parent.addContent(child);
        }
    }

    /**
     * Builds a SIMPLE parameter: a DisplayInfo with the name and description, followed by a
     * DisplayValue with the value rendered as a string.
     */
    private Element createParameterElement(ConstraintParameter ccp)
    {
        Element cpar = new SafElement("Parameter");
        cpar.setAttribute("parametertype", "SIMPLE");
        Element displayInfo = new SafElement("DisplayInfo");
        Element displayName = new SafElement("DisplayName");
        Element displayComment = new SafElement("DisplayComment");
        displayName.addContent(ccp.getName());
        displayComment.addContent(ccp.getDescription());
        displayInfo.addContent(displayName);
        displayInfo.addContent(displayComment);
        Element displayValue = new SafElement("DisplayValue");
        displayValue.addContent(ccp.getValueAsString());
        cpar.addContent(displayInfo);
        cpar.addContent(displayValue);

        return cpar;
    }

    /**
     * Reuses createParameterElement for the DisplayInfo, then drops its DisplayValue, marks the
     * type as TABLE and appends a DisplayTable. The setting panel is cast to
     * TableParameterSettingPanel, so any other panel type throws ClassCastException.
     */
    private Element createTableParameterElement(TableParameter tableParameter)
    {
        Element cpar = createParameterElement(tableParameter);
        cpar.removeChild("DisplayValue");
        cpar.setAttribute("parametertype", "TABLE");
        Element table = new SafElement("DisplayTable");
        cpar.addContent(table);
        TableModel model = tableParameter.getTableModel();
        int rows = model.getRowCount();
        int cols = model.getColumnCount();
        TableParameterSettingPanel panel =
                (TableParameterSettingPanel) tableParameter.getSettingParameterPanel();
        JTable jtable = panel.getTable();
        String[] cellType = new String[cols];
        // The header row holds the model's column names. The column classes are read once here and
        // used to type every data cell.
        Element headRow = new SafElement("TableRow").setAttribute("rowtype", "HEADER");
        table.addContent(headRow);

        Class<?>[] columnClasses = new Class<?>[cols];

        for (int c = 0; c < cols; ++c) {
            Element column = new SafElement("TableCell");
            headRow.addContent(column);
            String headerName = model.getColumnName(c);
            column.addContent(headerName);

            columnClasses[c] = model.getColumnClass(c);
        }

        for (int r = 0; r < rows; ++r) {
            Element newRow = new SafElement("TableRow").setAttribute("rowtype", "DATA");
            table.addContent(newRow);

            for (int c = 0; c < cols; ++c) {
                Object value = model.getValueAt(r, c);
                String valueString = "";

                // A null value stays an empty string. Otherwise the value goes through the
                // JTable's renderer for that row and column, unselected and unfocused. The text of
                // a JLabel renderer is used; for any other component the value's toString() is
                // used.
                if (value != null) {
                    {
                        TableCellRenderer renderer = jtable.getCellRenderer(r, c);
                        Component comp = renderer.getTableCellRendererComponent(jtable, value,
                                false, false, r, c);

                        if (comp instanceof JTextComponent) {
                            JTextComponent jcomp = (JTextComponent) comp;
                            valueString = jcomp.getText();
                        }

                        if (comp instanceof JLabel) {
                            valueString = ((JLabel) comp).getText();
                        } else {
                            valueString = value.toString();
                        }
                    }
                }

                // A column whose class is Number, UnitFormat or a subtype of either gives NUMERIC
                // cells, and any other class gives STRING cells; for example, an Integer column
                // marks every data cell NUMERIC.
                if (Number.class.isAssignableFrom(columnClasses[c]) ||
                    UnitFormat.class.isAssignableFrom(columnClasses[c])) {
                    cellType[c] = "NUMERIC";
                } else {
                    cellType[c] = "STRING";
                }

                Element column = new SafElement("TableCell");
                column.setAttribute("celltype", cellType[c]);
                newRow.addContent(column.addContent(valueString));
            }
        }

        return cpar;
    }

    /**
     * Creates the <code>DisplayResult</code> element describing the result of the given
     * constraint.
     *
     * @param constraint the constraint whose result is reported.
     */

    public Element reportResults(Constraint constraint)
    {
        // Picks the text by result kind: IRRELEVANT with an optional reason, an issue summary, the
        // gate-closed comment, or the result's toString(). A null result leaves the element empty.
        Element displayResults = new SafElement("DisplayResult");
        ConstraintResultsEnumeration input = constraint.getResult();

        if (input == ConstraintResultsEnumeration.IRRELEVANT) {
            String reason = constraint.getIrrelevantComment();

            // An empty reason yields only the localized IRRELEVANT label, with no trailing ": ".
            if (reason.length() > 0) {
                displayResults.addContent(SaeRes.getString("IRRELEVANT") + ": " + reason);
            } else {
                displayResults.addContent(SaeRes.getString("IRRELEVANT"));
            }
        } else if (input == ConstraintResultsEnumeration.ISSUES) {
            // The summary shows resolved problems over all problems; with 5 problems of which 2
            // report a true resolution state, the text is the GENISSUES string followed by "
            // (2/5)".
            int issues = constraint.getProblems().size();
            int off = 0;

            for (Problem problem : constraint.getProblems()) {
                if (problem.getResolutionState() == true) {
                    ++off;
                }
            }

            displayResults.addContent(SaeRes.getString("GENISSUES") +
                    " (" + off + "/" + issues + ")");
        } else if (input == ConstraintResultsEnumeration.GATE_CLOSED) {
            displayResults.addContent(constraint.getGateClosedComment());
        } else if (input != null) {
            displayResults.addContent(input.toString());
        }

        return displayResults;
    }
}
