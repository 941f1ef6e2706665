/*
 * Chooses a java.text.Format for each PropertyType from the UnitSettingPlugin singleton, and both
 * format and parse go through that choice, so the two always use the same format for a type.
 * Length values are wrapped in SMCLengthFormat, which hands meters to the plugin's length format
 * as millimeters and turns parsed millimeters back into meters. Unhandled types and null fall back
 * to a plain format, and getUnitsOfType lists unit names for length, area and volume.
 */
package com.renlerex.smc.api.impl.units;

import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.smc.api.AbstractSMCService;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.units.UnitService;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import lombok.SneakyThrows;

@ExtensionInterface
public final class SMCUnitService extends AbstractSMCService implements UnitService {

    /**
     * Used when no unit format applies: formatting appends the object's toString, and parsing
     * returns the whole text unchanged. Advancing the index by the text length makes
     * Format.parseObject(String) treat the parse as successful; an empty string leaves the index
     * at 0, so that call throws ParseException.
     */
    private static final Format fallbackFormat = new Format()
    {
        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(
                Object obj,
                StringBuffer toAppendTo,
                FieldPosition pos )
        {
            if ( obj != null ) {
                toAppendTo.append( obj);
            }
            return toAppendTo;
        }

        @Override
        public Object parseObject( String source, ParsePosition pos )
        {
            if ( source != null && pos != null ) {
                pos.setIndex( pos.getIndex() + source.length() );
            }
            return source;
        }
    };

    public SMCUnitService(SMC smc) {
        super(smc);
    }

    @Override
    public String format( PropertyType propertyType, Object value )
    {
        return getFormat( propertyType ).format( value );
    }

    public Format getFormat( PropertyType propertyType )
    {
        UnitSettingPlugin usp = UnitSettingPlugin.getInstance();
        if ( propertyType != null ) {
            switch ( propertyType ) {
                case Double:
                    return usp.getDecimalFormat();
                case Length:
                    // A new wrapper is made on each call around the plugin's current length
                    // format; for example 0.25 is handed to the delegate as 250.0.
                    return new SMCLengthFormat( usp.getLengthFormat() );
                case Area:
                    return usp.getAreaFormat();
                case PlaneAngle:
                case SolidAngle:
                    return usp.getAngleFormat();
                case Volume:
                    return usp.getVolumeFormat();
                case Date:
                    return usp.getDateOnlyFormat();
                case DateTime:
                    return usp.getDateFormat();
                case Time:
                    return usp.getTimeOnlyFormat();
                case Percentage:
                    return usp.getPercentFormat();
                default:
            }
        }
        return fallbackFormat;
    }

    public Set<String> getUnitsOfType( PropertyType propertyType )
    {
        // A TreeSet keeps the names sorted and drops duplicates; other types and null return an
        // empty set.
        Set<String> unitNames = new TreeSet<String>();
        if ( propertyType != null ) {
            switch ( propertyType ) {
                case Length:
                    Stream.of( LengthUnitType.getLengthUnits() ).forEach( ( unitType ) -> unitNames.add( unitType.getName() ) );
                    break;
                case Area:
                    Stream.of( AreaUnitType.getAreaUnits() ).forEach( ( unitType ) -> unitNames.add( unitType.getName() ) );
                    break;
                case Volume:
                    Stream.of( VolumeUnitType.getVolumeUnits() ).forEach( ( unitType ) -> unitNames.add( unitType.getName() ) );
                    break;
                default:
                    break;
            }
        }
        return unitNames;
    }

    /**
     * Lets the ParseException from Format.parseObject(String) propagate without being declared.
     */
    @SneakyThrows
    public Object parse( PropertyType propertyType, String text )
    {
        return getFormat(propertyType).parseObject( text );
    }
}
