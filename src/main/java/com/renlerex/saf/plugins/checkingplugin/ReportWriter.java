/*
 * Base class for report writers that turn the checking-report XML at xmlFile into an output
 * format. It provides a shared indentation table, the plugin's resource bundle for labels, and a
 * helper that flattens the ProductModelInfo header into label/value rows.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.jdom2.Element;

@ExtensionInterface
abstract class ReportWriter {
    /**
     * INDENTATIONS[i] is 3*i spaces: index 0 is empty and index 2 is six spaces. The 30 entries
     * cover levels 0 to 29, and ExcelReportWriter clamps higher levels to 29.
     */
    protected static String[] INDENTATIONS = new String[30];

    static {
        StringBuilder indent = new StringBuilder();
        for (int i = 0; i < INDENTATIONS.length; i++) {
            INDENTATIONS[i] = indent.toString();
            indent.append("   ");
        }
    }

    protected final File xmlFile;

    /**
     * Fetched from the plugin singleton once for each writer, when the object is created.
     */
    protected final ResourceBundle res = CheckingPlugin.getInstance().getResources();

    protected ReportWriter(File xmlFile) {
        this.xmlFile = xmlFile;
    }

    /**
     * Returns {label, value} rows in this order: model name with version, checker, organization,
     * date, then one {model name, info} row per Models child, whose info joins the non-empty
     * TimeStamp, Application and IfcSchemaName parts. ModelName with a Version attribute,
     * AuthorName, OrganizationName, CreationDate and Models must exist under root.
     */
    protected String[][] getHeaderTableData(Element root) {
        String modelName = res.getString("Reporting.MODEL_NAME");
        String checker = res.getString("Reporting.CHECKER");
        String organization = res.getString("Reporting.ORGANIZATION");
        String date = res.getString("Reporting.DATE");
        String application = res.getString("Reporting.APPLICATION");
        String version = res.getString("Reporting.VERSION");

        ArrayList<String[]> data = new ArrayList<>();
        // PMI model name and version
        Element modelNameElem = root.getChild("ModelName");
        String val = modelNameElem.getValue() + " " + version + ": " + modelNameElem.getAttribute("Version").getValue();
        data.add(new String[]{ modelName, val });

        // Checker
        data.add(new String[]{ checker, root.getChild("AuthorName").getValue() });
        // Company
        data.add(new String[]{ organization, root.getChild("OrganizationName").getValue() });
        // Date
        data.add(new String[]{ date, root.getChild("CreationDate").getValue() });
        // Models
        Element modelsElement = root.getChild("Models");
        @SuppressWarnings("unchecked")
        List<Element> models = modelsElement.getChildren();
        for (Element modelElement : models) {
            val = modelElement.getAttribute("Name").getValue();
            String shortName = modelElement.getAttributeValue("ShortName");
            if (shortName != null && shortName.length() > 0) {
                val += " (" + shortName + ")";
            }
            String modelInfo = "";
            String time = modelElement.getAttributeValue("TimeStamp");
            if (time != null && time.length() > 0) {
                modelInfo += date + ": " + time + " ";
            }
            String app = modelElement.getAttributeValue("Application");
            if (app != null && app.length() > 0) {
                modelInfo += application + ": " + app + " ";
            }
            String ifc = modelElement.getAttributeValue("IfcSchemaName");
            if (ifc != null && ifc.length() > 0) {
                modelInfo += "IFC: " + ifc + " ";
            }
            data.add(new String[]{ val, modelInfo });
        }
        return data.toArray(new String[data.size()][]);
    }

}
