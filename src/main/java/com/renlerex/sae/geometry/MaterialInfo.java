/*
 * Immutable colour material holding red, green, blue, transparency and emission as floats,
 * normally between 0 and 1. Its constructors convert from an "r,g,b;t" string, a packed ARGB int,
 * 0–255 channels with a percent transparency, a Color3f, another material or a map of doubles. Its
 * methods convert back to ARGBColor, an AWT Color, a Color3f, a map, or a separator-joined string
 * that parse reads back. Equality compares the exact float values of all five fields.
 */
package com.renlerex.sae.geometry;

import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.util.Map;
import java.util.StringTokenizer;

import javax.vecmath.Color3f;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class MaterialInfo
    implements Serializable
{
    private static final long serialVersionUID = 4050481231285991478L;
    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

    /**
     * Shared presets built with the five-float constructor: an opaque gray without emission, an
     * opaque fully emissive cyan and a fully transparent black. The string constructor reads
     * DEFAULT_MATERIAL, so these presets avoid that path.
     */
    public static final MaterialInfo DEFAULT_MATERIAL = new MaterialInfo( 0.5882353f, 0.5882353f, 0.5882353f, 0, 0 );
    public static final MaterialInfo HIGHLIGHT_MATERIAL = new MaterialInfo( 0, 1, 1, 0, 1 );
    public static final MaterialInfo INVISIBLE_MATERIAL = new MaterialInfo( 0, 0, 0, 1, 0 );

    public static float DEFAULT_TRANSPARENCY = 0.85f;

    public static float DEFAULT_HIGHLIGHT_EMISSION = 0.5f;

    public final float red;
    public final float green;
    public final float blue;
    public final float transparency;
    public final float emission;

    /**
     * Creates a new material from a string representation. If the string is null or does not
     * contain a ';' separator, the values of the default, 100% opaque gray material are used.
     *
     * @param colorString a color string of the form "red,green,blue;transparency"
     */
    public MaterialInfo( String colorString )
    {
        // Starts from the default gray; after a parse failure, channels parsed before the failure
        // keep their parsed values.
        float red = DEFAULT_MATERIAL.red;
        float green = DEFAULT_MATERIAL.green;
        float blue = DEFAULT_MATERIAL.blue;
        float transparency = DEFAULT_MATERIAL.transparency;
        // The ';' must come after the first character; "255,0,0;0.5" passes, while ";0.5" or a
        // string without ';' keeps the default.
        if( colorString != null && colorString.indexOf( ';' ) > 0 )
        {
            try
            {
                // Both ',' and ';' split tokens, so "255,0,0;0.5" gives red 255/255 = 1.0, green
                // 0, blue 0 and transparency 0.5; tokens after the fourth are ignored.
                StringTokenizer tokenizer = new StringTokenizer( colorString, ",;" );
                red = Integer.parseInt( tokenizer.nextToken() ) / 255f;
                green = Integer.parseInt( tokenizer.nextToken() ) / 255f;
                blue = Integer.parseInt( tokenizer.nextToken() ) / 255f;
                transparency = Float.parseFloat( tokenizer.nextToken() );
            }
            catch( Exception e )
            {
                // A non-number or too few tokens lands here; with "255,x,0;0.5" red is already 1.0
                // while green, blue and transparency keep the default values.
                logger.error( "Error in converting color to material: {}", colorString, e );
            }
        }
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.transparency = transparency;
        this.emission = 0;
    }

    public MaterialInfo( MaterialInfo other,
                         float transparency )
    {
        this.red = other.red;
        this.green = other.green;
        this.blue = other.blue;
        this.transparency = transparency;
        // Keeps the other material's emission, unlike the Color3f, ARGB and 0–255 constructors,
        // which set it to 0.
        this.emission = other.emission;
    }

    public MaterialInfo( Color3f color,
                         float transparency )
    {
        this.red = color.x;
        this.green = color.y;
        this.blue = color.z;
        this.transparency = transparency;
        this.emission = 0;
    }

    public MaterialInfo( int argb )
    {
        this.red = ( ( argb >> 16 ) & 0xFF ) / 255f;
        this.green = ( ( argb >> 8 ) & 0xFF ) / 255f;
        this.blue = ( ( argb >> 0 ) & 0xFF ) / 255f;
        // Alpha is inverted into transparency: 0x80FF0000 gives red 1.0 and transparency (255 -
        // 128) / 255 ≈ 0.5, and an alpha of 0xFF gives 0.
        this.transparency = ( 255 - ( ( argb >> 24 ) & 0xFF ) ) / 255f;
        this.emission = 0;
    }

    public MaterialInfo( int red,
                         int green,
                         int blue,
                         int transparency )
    {
        this.red = red / 255f;
        this.green = green / 255f;
        this.blue = blue / 255f;
        // Transparency here is a percentage, so 50 becomes 0.5, while the channels are 0–255.
        this.transparency = transparency / 100f;
        this.emission = 0;
    }

    public MaterialInfo( float red,
                         float green,
                         float blue,
                         float transparency,
                         float emission )
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.transparency = transparency;
        this.emission = emission;
    }

    /**
     * Constructs a MaterialInfo instance from a map.
     *
     * @param colorMap a map containing the color values, transparency and emission as doubles
     */
    public MaterialInfo( Map<String, Double> colorMap )
    {
        // All five keys must be present; a missing one yields null and the floatValue call throws
        // NullPointerException.
        this.red = colorMap.get( "red" ).floatValue();
        this.green = colorMap.get( "green" ).floatValue();
        this.blue = colorMap.get( "blue" ).floatValue();
        this.transparency = colorMap.get( "transparency" ).floatValue();
        this.emission = colorMap.get( "emission" ).floatValue();
    }

    /**
     * Serializes this color instance to a map.
     *
     * @return a map of color values, transparency and emission as doubles
     */
    public Map<String, Double> serializeToMap()
    {
        // Uses the same five keys as the map constructor, so the two round-trip, and widening
        // float to double and narrowing back loses nothing; Map.of returns an unmodifiable map.
        return Map.of( "red", (double) red,
                       "green", (double) green,
                       "blue", (double) blue,
                       "transparency", (double) transparency,
                       "emission", (double) emission );
    }

    public ARGBColor toARGBColor()
    {
        // ARGBColor takes opacity, so transparency 0.25 becomes alpha 0.75.
        return ARGBColor.create( 1f - transparency, red, green, blue );
    }

    public Color getColor()
    {
        // AWT's float Color constructor throws IllegalArgumentException for a channel outside 0 to
        // 1.
        return new Color( red, green, blue );
    }

    public void getColor( Color3f colorVecmath )
    {
        colorVecmath.set( red, green, blue );
    }

    @Override
    public boolean equals( Object obj )
    {
        if( obj == this )
        {
            return true;
        }
        if( obj == null )
        {
            return false;
        }
        if( obj instanceof MaterialInfo )
        {
            MaterialInfo ci = (MaterialInfo) obj;
            // Exact float comparison, so values that differ only by rounding are not equal.
            return ( ( red == ci.red ) &&
                ( green == ci.green ) &&
                ( blue == ci.blue ) &&
                ( transparency == ci.transparency ) &&
                ( emission == ci.emission ) );
        }
        // Reached only when obj is neither this nor a MaterialInfo, so Object.equals returns
        // false.
        return super.equals( obj );
    }

    @Override
    public int hashCode()
    {
        int r = Float.floatToIntBits( red );
        int g = Float.floatToIntBits( green );
        int b = Float.floatToIntBits( blue );
        int a = Float.floatToIntBits( transparency );
        int em = Float.floatToIntBits( emission );
        // Weights the five bit patterns differently, then XORs in the sum shifted right by 22 and
        // by 12 so that differences in high bits also reach the low bits.
        int hash = r + 11 * g - 17 * b + 29 * a - 31 * em;
        return ( hash >> 22 ) ^ ( hash >> 12 ) ^ hash;
    }

    @Override
    public String toString()
    {
        // Rounds each channel to 0–255, e.g. 0.5 × 255 + 0.5 = 128 after truncation; transparency
        // and emission are left out.
        return "[" + (int) ( red * 255f + 0.5f ) +
            "," + (int) ( green * 255f + 0.5f ) +
            "," + (int) ( blue * 255f + 0.5f ) + "]";
    }

    /**
     * Writes all five floats, the format parse reads back when given the same separator.
     */
    public String toString( String separator )
    {
        return red + separator +
            green + separator +
            blue + separator +
            transparency + separator +
            emission;
    }

    public static MaterialInfo parse( String colorString, String separator )
    {
        // StringTokenizer treats every character of separator as a delimiter, so a separator
        // containing '.', '-' or 'E' would split the numbers themselves; five tokens are read, and
        // fewer throw NoSuchElementException.
        StringTokenizer tokens = new StringTokenizer( colorString, separator );
        return new MaterialInfo( Float.parseFloat( tokens.nextToken() ),
                                 Float.parseFloat( tokens.nextToken() ),
                                 Float.parseFloat( tokens.nextToken() ),
                                 Float.parseFloat( tokens.nextToken() ),
                                 Float.parseFloat( tokens.nextToken() ) );
    }

    /**
     * Builds a new array of 50 colours on each call, with 0–255 channels and the given
     * transparency as a percentage, e.g. 30 for 0.3.
     */
    public static MaterialInfo[] getPalette( int transparency )
    {
        MaterialInfo[] colors = {
            new MaterialInfo( 255, 255, 0, transparency ),
            new MaterialInfo( 0, 255, 255, transparency ),
            new MaterialInfo( 255, 0, 255, transparency ),
            new MaterialInfo( 0, 0, 255, transparency ),
            new MaterialInfo( 255, 153, 0, transparency ),
            new MaterialInfo( 255, 0, 102, transparency ),
            new MaterialInfo( 0, 153, 255, transparency ),
            new MaterialInfo( 153, 255, 0, transparency ),
            new MaterialInfo( 255, 102, 0, transparency ),
            new MaterialInfo( 153, 0, 255, transparency ),
            new MaterialInfo( 153, 0, 0, transparency ),
            new MaterialInfo( 153, 153, 0, transparency ),
            new MaterialInfo( 0, 153, 0, transparency ),
            new MaterialInfo( 0, 153, 153, transparency ),
            new MaterialInfo( 0, 0, 153, transparency ),
            new MaterialInfo( 153, 0, 153, transparency ),
            new MaterialInfo( 255, 153, 119, transparency ),
            new MaterialInfo( 255, 255, 102, transparency ),
            new MaterialInfo( 102, 255, 102, transparency ),
            new MaterialInfo( 102, 255, 255, transparency ),
            new MaterialInfo( 102, 102, 255, transparency ),
            new MaterialInfo( 255, 102, 255, transparency ),
            new MaterialInfo( 204, 204, 51, transparency ),
            new MaterialInfo( 51, 204, 51, transparency ),
            new MaterialInfo( 51, 204, 204, transparency ),
            new MaterialInfo( 51, 51, 204, transparency ),
            new MaterialInfo( 204, 51, 204, transparency ),
            new MaterialInfo( 204, 51, 51, transparency ),
            new MaterialInfo( 153, 153, 102, transparency ),
            new MaterialInfo( 51, 102, 0, transparency ),
            new MaterialInfo( 102, 153, 153, transparency ),
            new MaterialInfo( 51, 0, 102, transparency ),
            new MaterialInfo( 153, 102, 153, transparency ),
            new MaterialInfo( 204, 255, 153, transparency ),
            new MaterialInfo( 102, 102, 102, transparency ),
            new MaterialInfo( 153, 153, 153, transparency ),
            new MaterialInfo( 102, 153, 102, transparency ),
            new MaterialInfo( 0, 51, 51, transparency ),
            new MaterialInfo( 102, 102, 153, transparency ),
            new MaterialInfo( 51, 0, 0, transparency ),
            new MaterialInfo( 153, 102, 102, transparency ),
            new MaterialInfo( 204, 255, 255, transparency ),
            new MaterialInfo( 204, 153, 255, transparency ),
            new MaterialInfo( 255, 187, 187, transparency ),
            new MaterialInfo( 51, 51, 51, transparency ),
            new MaterialInfo( 204, 204, 204, transparency ),
            new MaterialInfo( 204, 153, 51, transparency ),
            new MaterialInfo( 204, 51, 153, transparency ),
            new MaterialInfo( 51, 102, 204, transparency ),
            new MaterialInfo( 51, 204, 153, transparency )
        };
        return colors;
    }
}
