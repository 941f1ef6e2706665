/*
 * Filters entities down to spaces using up to three optional criteria: the inherited target type,
 * a name and a number. Each criterion is compared with Operators.MATCHES and skipped when null.
 * serializeToMap and deserializeFromMap turn a filter into a string map and back. readObject
 * restores it from Java serialization and unwraps a target type that holds a whole
 * SpaceTypeFilter. toString joins the set criteria with commas.
 */
package com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

@ExtensionInterface
public class SpaceTypeFilter extends AbstractTypeFilter
{
    private static final long serialVersionUID = 8348512977790575770L;

    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String NUMBER = "number";

    // Note: This filter extends AbstractTypeFilter which defines an additional field "targetType"
    private String name, number;

    /**
     * For copy-constructor.
     *
     * @param copy model
     * @deprecated use newer constructor
     */
    @Deprecated
    public SpaceTypeFilter(SpaceTypeFilter copy)
    {
        super(copy.getTargetType());
        this.targetType = copy.getTargetType();
        this.name = copy.getName();
        this.number = copy.getNumber();
    }

    public SpaceTypeFilter(String type, String name, String number)
    {
        super(type);
        // Empty name or number becomes null, meaning no criterion; unlike the type they are not
        // trimmed, so a single space stays a criterion.
        this.name = name != null && name.length() > 0 ? name : null;
        this.number = number != null && number.length() > 0 ? number : null;
    }

    public static SpaceTypeFilter deserializeFromMap(Map<String, String> values)
    {
        // A missing key yields null and so leaves that criterion off.
        return new SpaceTypeFilter(values.get(TYPE), values.get(NAME),
                                   values.get(NUMBER));
    }

    public Map<String, String> serializeToMap()
    {
        Map<String, String> properties = new HashMap<String, String>();
        // Null criteria are stored as null values, which deserializeFromMap turns back into absent
        // criteria.
        properties.put(TYPE, this.targetType != null ? this.targetType.toString() : null);
        properties.put(NAME, this.name);
        properties.put(NUMBER, this.number);
        return properties;
    }

    @SuppressWarnings("boxing")
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        @SuppressWarnings("deprecation")
        final ObjectInputStream.GetField fields = ois.readFields();
        // GetField.get returns the given default of null when the stream holds no field of that
        // name.
        this.name = (String) fields.get(NAME, null);
        this.number = (String) fields.get(NUMBER, null);
        // The TYPE field may be missing from the serialized data
        if (fields.getObjectStreamClass().getField(TYPE) != null)
        {
            final Object obj = fields.get(TYPE, null);
            if (obj != null)
            {
                this.targetType = obj.toString();
            }
        }

        /* Sanitize data coming from the serialized file: the type may have been
         * saved as a SpaceTypeFilter instead of a string, so unwrap it here. */
        if (this.targetType instanceof SpaceTypeFilter)
        {
            SpaceTypeFilter badType = (SpaceTypeFilter) this.targetType;
            this.targetType = badType.getTargetType();
            // The nested filter's name and number replace the ones just read from the stream.
            this.name = badType.getName();
            this.number = badType.getNumber();
        }
    }

    @Override
    public boolean accept(Entity entity)
    {
        if (entity instanceof SSpace)
        {
            SSpace space = (SSpace) entity;

            String filterType = this.getTargetType();

            // All three conditions must hold; with type "Office", name null and number "12", only
            // the space's type and number property are checked.
            return (filterType == null || Operators.MATCHES.accept(space.getType(true), filterType))
                   &&
                   (this.name == null ||
                    Operators.MATCHES.accept(space.getNameProperty().getStringValue(),
                                             this.name))
                   &&
                   (this.number == null ||
                    Operators.MATCHES.accept(space.getSpaceNumberProperty().getStringValue(),
                                             this.number));
        }
        // Anything that is not an SSpace, including null, is rejected.
        return false;
    }

    public String getName()
    {
        return this.name;
    }

    public String getNumber()
    {
        return this.number;
    }

    private void appendField(String data, StringBuilder builder)
    {
        // A comma goes only before non-empty data when something is already written. Type "A", no
        // name and number "3" give "A,3"; no type, name "Lab" and number "12" give "Lab,12".
        if (data != null && data.length() > 0 && builder.length() > 0)
        {
            builder.append(',');
        }
        builder.append(data != null ? data : "");
    }

    @Override
    public String toString()
    {
        StringBuilder stb = new StringBuilder();
        this.appendField(this.getTargetType() != null ? this.getTargetType().toString() : null, stb);
        this.appendField(this.name, stb);
        this.appendField(this.number, stb);
        return stb.toString();
    }
}
