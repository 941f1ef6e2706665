package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Optional;

@ExtensionInterface
public class SWindowType extends SType
{
    // Internal fields

    /**
     * For internal bookkeeping.
     */
    private static final long serialVersionUID = 3853238758835230939L;

    /**
     * Fields which can be displayed in the SAE.
     */
    private StringProperty partitioningType = new StringProperty(this);

    private StringProperty userDefinedPartitioningType = new StringProperty(this);

    /**
     * Fields absent from the serialized data are null after defaultReadObject and are recreated
     * empty here.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {

        // Load the data.
        in.defaultReadObject();

        // Reset read only references.
        if (this.partitioningType == null) {
            this.partitioningType = new StringProperty(this);
        }
        if (this.userDefinedPartitioningType == null) {
            this.userDefinedPartitioningType = new StringProperty(this);
        }
    }

    /**
     * Method to get the StringProperty for property "Partitioning Type".
     * 
     * @return StringProperty for accessing the actual value.
     */
    public StringProperty getPartitioningTypeProperty()
    {
        return partitioningType;
    }

    /**
     * Method to get the StringProperty for property "UserDefined Partitioning Type".
     * 
     * @return StringProperty for accessing the actual value.
     */
    public StringProperty getUserDefinedPartitioningTypeProperty()
    {
        return userDefinedPartitioningType;
    }

    public Optional<String> getResolvedPartitioningType()
    {
        String value = partitioningType.getStringValue();
        // The literal must match PartitioningType.USERDEFINED's name, since SWindow parses these
        // strings with valueOf. A null user-defined string yields empty rather than falling back
        // to the type name.
        return "USERDEFINED".equals(value)
            ? Optional.ofNullable(userDefinedPartitioningType.getStringValue())
            : Optional.ofNullable(value);
    }
}
