package com.renlerex.saf.plugins.externaldataplugin.excel;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.externaldataplugin.DefaultColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.util.RecordFormatException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class ExcelDataSource extends DataSourceSolution
{
    private static final long serialVersionUID = 8179925494162936723L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private File file = null; // The resource file (if chosen that way)
    private String excelDataResourceString; // The resource string
    
    private int sheet = 0; // The sheet to import data from
    private int[] rows = new int[0]; // The rows to import data from


    /**
     * ExcelDataSource constructor.
     * 
     * @param req
     *            the datasource requirement
     * @param resource
     *            the Excel data table resource
     */
    public ExcelDataSource(DataSourceRequirement req, Resource resource)
    {
        super(req);
        setResource(resource);
    }

    /**
     * Returns the Excel file connected to this source
     * @return The Excel file
     */
    public File getFile()
    {
        return file;
    }

    /**
     * Returns the resource of the Excel file. Empty if no Excel file has been chosen.
     * @return Resource of the chosen Excel file.
     */
    public Optional<Resource> getResource()
    {
        // A stored resource string wins over the file field. setResource sets both from one
        // resource, so the file branch only decides when no string was stored.
        if (excelDataResourceString != null)
            return Optional.ofNullable(Resource.parse(excelDataResourceString));
        if (file != null) // Fall back to a resource built from the file alone.
            return Optional.ofNullable(new ResourceFile(file, ResourceType.InformationTakeoffTemplate.name()));

        return Optional.empty();
    }

    /**
     * Sets the Excel resource for this data source.
     * @param resource Resource to the Excel file
     */
    public final void setResource(Resource resource)
    {
        // Only a ResourceFile keeps a File. Any other resource leaves file null, and a null
        // resource clears both fields.
        this.file = resource instanceof ResourceFile ? ((ResourceFile) resource).getFile() : null;
        this.excelDataResourceString = resource != null ? resource.getString() : null;

    }

    /**
     * Returns the index of the sheet that this data source refers to.
     *
     * @return Sheet index in the referenced Excel data file
     */
    public int getSheet()
    {
        return sheet;
    }

    /**
     * Sets the index of the sheet that this data source refers to.
     *
     * @param sheet Sheet index in the referenced Excel data file
     */
    public void setSheet(int sheet)
    {
        this.sheet = sheet;
    }

    @Override
    public boolean isAvailable()
    {
        // Available means only that a table model has been set. Whether the Excel resource still
        // exists or can be read is not checked here.
        return getTableModel() != null;
    }

    /**
     * Sets the row indices to import values from.
     * @param rows Row indices to import values from
     */
    public void setRows(int[] rows)
    {
        this.rows = rows;
    }

    /**
     * Returns the row indices to import values from.
     * @return Row indices to import values from
     */
    public int[] getRows()
    {
        return rows;
    }

    /**
     * Returns the String representation of this Excel data source, namely the name of the file path.
     * @return String representation of this Excel data source
     */
    @Override
    public String toString()
    {
        Optional<Resource> resource = getResource();
        if (resource.isEmpty())
            return "";

        // A file-backed source shows the file path. Otherwise the location and name are joined
        // directly, with no separator added between them.
        if (file != null)
        {
            return file.toString();
        }
        return resource.get().getLocation() + resource.get().getName();
    }

    /**
     * Creates clone of this data source.
     */
    @Override
    public Object clone()
    {
        Optional<Resource> resource = getResource();
        DataSourceRequirement requirement = getDataSourceRequirement();
        // Building the copy through the constructor re-derives file and resource string via
        // setResource. The rows array is passed by reference, so both sources share it.
        ExcelDataSource copy = new ExcelDataSource(requirement, resource.orElse(null));
        copy.setRows(getRows());
        copy.setSheet(getSheet());

        ColumnReference[] colRefs = getColumnReferences();
        ColumnReference[] colRefsCopy = copy.getColumnReferences();
        // This writes into the array the copy hands back, so each reference in the copy is a new
        // DefaultColumnReference and no longer shared with this source.
        for (int i = 0; i < colRefs.length; i++)
        {
            colRefsCopy[i] = new DefaultColumnReference(colRefs[i]);
        }

        if (getTableModel() != null)
        {
            Vector dataVec = getTableModel().getDataVector();
            Vector clonedDataVec = new Vector(dataVec.size());
            // A Vector built with an initial capacity of n has capacity n and size 0. So this loop
            // runs exactly dataVec.size() times, and each row is copied into its own Vector.
            for (int i = 0; i < clonedDataVec.capacity(); i++)
            {
                Vector vec = (Vector) dataVec.get(i);
                clonedDataVec.add(new Vector(vec));
            }

            // Headers of the cloned model come from the requirement's references in their order,
            // not from this source's current column mapping.
            ColumnReference[] columnRefs = getDataSourceRequirement().getColumnReferences();
            Vector columnIdentifiers = new Vector(columnRefs.length);
            for (int i = 0; i < columnRefs.length; i++)
            {
                columnIdentifiers.add(columnRefs[i].getLocalizedStringDisplayName());
            }
            DefaultTableParameterModel cloneModel = new DefaultTableParameterModel(clonedDataVec, columnIdentifiers);
            copy.setTableModel(cloneModel);
        }
        return copy;
    }

    /**
     * Returns the Excel workbook stored in this data source.
     * 
     * @return The Excel workbook that this data source handles.
     */
    public Workbook importWorkbook()
    {
        // Returns null when there is no resource, when the resource is missing or unreadable, or
        // when reading fails. The user-facing cases show a dialog first.
        Workbook wb = null;

        Optional<Resource> resource = getResource();
        if (resource.isEmpty())
            return null;

        try
        {
            String fileName = resource.get().getName();
            ResourceBundle res = ExternalDataPlugin.getInstance().getResources();

            String br = "\n";
            String msg = res.getString("ExcelDataPanel.CANNOT_READ_FILE");
            // Existence is checked for every resource. Readability is only checked for file-backed
            // resources.
            if (!resource.get().exists())
            {
                showErrorDialog(fileName + br + res.getString("ExcelDataPanel.FILE_NOT_EXISTS"));
            }
            else if (resource.get() instanceof ResourceFile && !((ResourceFile) resource.get()).getFile().canRead())
            {
                showErrorDialog(fileName + br + msg + br + res.getString("ExcelDataPanel.IT_MAY_BE_LOCKED_BY_ANOTHER_APPLICATION"));
            }
            else
            {
                // try-with-resources closes both streams even when WorkbookFactory.create throws.
                try (InputStream inputStream = resource.get().getInputStream();
                     InputStream in = new BufferedInputStream(inputStream);)
                {
                    wb = WorkbookFactory.create(in);
                }
                catch (FileNotFoundException e)
                {
                    showErrorDialog(fileName + br + msg + br + res.getString("ExcelDataPanel.THE_FILE_MAY_BE_IN_WRONG_FORMAT") + " " + res.getString("ExcelDataPanel.ONLY_EXCEL_97_AND_LATER_FORMATS_ARE_SUPPORTED"));
                }
                catch (RecordFormatException e)
                {
                    showErrorDialog(fileName + br + msg + br + res.getString("ExcelDataPanel.THE_FILE_MAY_BE_CORRUPTED_SAVE_AGAIN") + br + e);
                    logger.error("Failed to open Excel file: {}", fileName, e);
                }
            }

        }
        catch (Exception e)
        {
            // Other failures, such as I/O errors while parsing, are only printed. No dialog is
            // shown and wb stays null.
            e.printStackTrace();
        }


        return wb;
    }

    /**
     * Show error dialog.
     *
     * @param msg the error message
     */
    private void showErrorDialog(String msg)
    {
        ResourceBundle res = ExternalDataPlugin.getInstance().getResources();
        NoOptionPane.showMessageDialog(JOptionPane.getRootFrame(), msg, res.getString("ExcelDataPanel.EXTERNAL_DATA"), JOptionPane.ERROR_MESSAGE);
    }

}
