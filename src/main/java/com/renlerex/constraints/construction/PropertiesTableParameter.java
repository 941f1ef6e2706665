/*
 * Table parameter of ValuesOfPropertiesMustBeConstraint whose rows each hold a single
 * WithTypeFilter in column 0, kept in a WithTypeFilterTableModel. cloneValue rebuilds the rows
 * from new filter objects, and readObject rewraps deserialized rows in that model type.
 */
package com.renlerex.constraints.construction;

import com.renlerex.constraints.construction.ValuesOfPropertiesMustBeConstraint.WithTypeFilter;
import com.renlerex.constraints.construction.ValuesOfPropertiesMustBeConstraint.WithTypeFilterTableModel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.TableParameter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

class PropertiesTableParameter
    extends TableParameter
{
    private static final long serialVersionUID = 7244656007842076819L;
    private int versionOnStream = 1;
    /**
     * Holds the owning constraint passed to the constructor.
     */
    ValuesOfPropertiesMustBeConstraint parentConstraint;

    public PropertiesTableParameter(ValuesOfPropertiesMustBeConstraint con, String pName, String[] pColumnNames)
    {
        super(con, pName, pColumnNames);
        // Replaces whatever model the superclass set with the type-specific one, so cloneValue's
        // cast holds.
        setTableModel(new WithTypeFilterTableModel(getColumnNames()));
        parentConstraint = con;
    }

    @Override
    public void setTableModel(DefaultTableParameterModel pModel)
    {
        super.setTableModel(pModel);
    }

    @Override
    public Object cloneValue()
    {
        WithTypeFilterTableModel model = ((WithTypeFilterTableModel) getTableModel());
        Vector dataVector = model.getDataVector();
        Vector result = new Vector(dataVector.size());
        for (int i = 0; i < dataVector.size(); ++i)
        {
            // Each row vector is expected to carry its WithTypeFilter at index 0.
            WithTypeFilter original = ((WithTypeFilter) ((Vector) dataVector.get(i)).get(0));
            WithTypeFilter copy = new WithTypeFilter();
            copy.setClazz(original.getClazz());
            copy.setOperator(original.getOperator());
            copy.setPropertyReference(original.getPropertyReference());
            copy.setTargetValue(original.getTargetValue());
            copy.setTypeFilter(original.getTypeFilter());
            // Rows keep the one-column shape, for example three filters give three one-element
            // vectors.
            Vector setVector = new Vector(1);
            setVector.add(copy);
            result.add(setVector);
        }
        return result;
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // Field initializers do not run on deserialization, so this holds the value carried by the
        // stream, or 0 if it was absent.
        if (versionOnStream == 1)
        {
            // Set new TableModel of Type-specific.
            WithTypeFilterTableModel model = new WithTypeFilterTableModel(getColumnNames());
            // The row data read from the stream moves into the new model before it is installed.
            model.setDataVector(getTableModel().getDataVector());
            setTableModel(model);
        }

        versionOnStream = 1;
    }
}
