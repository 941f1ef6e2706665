/*
 * Turns a quoted IFC (STEP) string literal into plain text, working inside the caller's
 * StringBuilder. decode first strips line breaks and the outer apostrophes. It then collapses
 * doubled apostrophes and backslashes and rewrites the \X\hh, \S\c, \X2\…\X0\ and \X4\…\X0\
 * escapes into characters. Bytes from \X\ and \S\ escapes are gathered in a byte buffer sized from
 * the charset decoder. Once that buffer is full they are decoded, and the result replaces a
 * backslash kept at the start of the escape. The buffer is instance state that every call on the
 * same decoder reuses.
 */
package com.renlerex.ifc.compiler;

import java.lang.invoke.MethodHandles;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class IfcStringDecoder
{
    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );
    /**
     * Holds the bytes of one pending character from \X\ or \S\ escapes; its capacity decides how
     * many such bytes make up one character.
     */
    private final ByteBuffer byteBuffer;
    private final CharsetDecoder charsetDecoder;

    IfcStringDecoder( CharsetDecoder charsetDecoder )
    {
        this.charsetDecoder = charsetDecoder;
        // Capacity is the reciprocal of the decoder's average characters per byte, truncated to
        // int: an average of 1.0 gives a one-byte buffer, 0.5 gives two bytes.
        this.byteBuffer = ByteBuffer.allocate( (int) ( 1 / charsetDecoder.averageCharsPerByte() ) );
    }

    /**
     * Decodes an IFC (STEP) encoded string literal in place.
     *
     * @param stringBuilder to be decoded
     */
    @SuppressWarnings( "squid:S128" )
    void decode( StringBuilder stringBuilder )
    {
        // Delete newline features
        for( int i = 0; i < stringBuilder.length(); i++ )
        {
            char c = stringBuilder.charAt( i );
            if( c == '\n' || c == '\r' )
            {
                stringBuilder.deleteCharAt( i );
                // Stepping back keeps i on the character that slid into the deleted slot, so
                // consecutive line breaks are all removed.
                i--;
            }
        }
        // Delete first and last apostrophe '
        stringBuilder.deleteCharAt( 0 );
        // The text must still hold at least two characters here, the delimiting apostrophes; with
        // fewer, deleteCharAt throws StringIndexOutOfBoundsException.
        stringBuilder.deleteCharAt( stringBuilder.length() - 1 );

        char charNew;
        // inEncodingBlock is true from the first byte of a character until the buffer fills;
        // encodingStartIndex marks the backslash kept as the slot for the decoded character.
        boolean inEncodingBlock = false;
        byte byteNew = 0;
        int encodingStartIndex = 0;
        // rewind sets the position to zero, so bytes left from an earlier call do not count toward
        // the first character of this one.
        this.byteBuffer.rewind();
        for( int i = 0; i < stringBuilder.length(); i++ )
        {
            charNew = stringBuilder.charAt( i );
            if( charNew == '\n' || charNew == '\r' ) // Delete newline features
            {
                stringBuilder.deleteCharAt( i );
                i--;
            }
            else if( ( charNew == '\\' && stringBuilder.charAt( i + 1 ) == '\\' ) ||
                     ( charNew == '\'' && stringBuilder.charAt( i + 1 ) == '\'' ) )
            {
                // Replace escaped apostrophes and slashes
                stringBuilder.deleteCharAt( i + 1 );
                // Only the second character of the pair was deleted. Inside an encoding block the
                // survivor also becomes a byte and is removed: '' yields byte 0x27, a doubled
                // backslash 0x5C.
                if( inEncodingBlock )
                {
                    byteNew = (byte) charNew;
                    // Remove char from string buffer.
                    stringBuilder.deleteCharAt( i );
                    i--;
                }
            }
            else if( charNew == '\\' && stringBuilder.charAt( i + 2 ) == '\\' ) // Special character
            {
                switch( stringBuilder.charAt( i + 1 ) )
                {
                    case 'X': // Two hex digits
                    {
                        try
                        {
                            if( !inEncodingBlock )
                            {
                                inEncodingBlock = true;
                                encodingStartIndex = i;
                                this.byteBuffer.rewind();
                            }

                            // A \X\hh escape spans five characters from i; if the builder ends
                            // sooner, a zero byte is collected and the text is left in place.
                            if( stringBuilder.length() < i + 5 )
                            {
                                // Character can't be decoded
                                byteNew = 0;
                            }
                            else
                            {
                                // For \X\E9 the two hex digits give 0xE9, which the cast stores as
                                // a signed byte.
                                byteNew = (byte) Integer.parseInt(
                                    stringBuilder.substring( i + 3, i + 5 ), 16 );
                                // The first byte of a character keeps its backslash at i as the
                                // slot that the decoded character later overwrites. Later bytes of
                                // the same character remove the whole escape, and i steps back
                                // onto the next unread character.
                                if( this.byteBuffer.position() == 0 )
                                {
                                    // Remove, keeping the first backslash as placeholder
                                    stringBuilder.delete( i + 1, i + 5 );
                                }
                                else
                                {
                                    // Remove the whole sequence
                                    stringBuilder.delete( i, i + 5 );
                                    i--;
                                }
                            }
                        }
                        catch( NumberFormatException e )
                        {
                            // On a non-hex pair the builder is logged and the escape text stays as
                            // it is.
                            logger.error( "Invalid IFC Character Encoding \\X: {} {}", e, stringBuilder );
                        }
                    }
                    break;
                    case 'S': // One character
                    {
                        try
                        {
                            if( !inEncodingBlock )
                            {
                                inEncodingBlock = true;
                                encodingStartIndex = i;
                                this.byteBuffer.rewind();
                            }

                            // A \S\c escape spans four characters from i; if the builder ends
                            // sooner, a zero byte is collected instead.
                            if( stringBuilder.length() < i + 4 )
                            {
                                // Character can't be decoded
                                byteNew = 0;
                            }
                            else
                            {
                                // The character after \S\ is shifted into the upper half of the
                                // byte range: \S\a gives 0x61 + 128 = 0xE1.
                                byteNew = (byte) ( stringBuilder.charAt( i + 3 ) + 128 );
                                // Same placeholder rule as the \X\ case: only the first byte of a
                                // character leaves its backslash behind.
                                if( this.byteBuffer.position() == 0 )
                                {
                                    // Remove, keeping the first backslash as placeholder
                                    stringBuilder.delete( i + 1, i + 4 );
                                }
                                else
                                {
                                    // Remove the whole sequence
                                    stringBuilder.delete( i, i + 4 );
                                    i--;
                                }
                            }
                        }
                        catch( NumberFormatException e )
                        {
                            logger.error( "Invalid IFC Character Encoding \\S: {} {}", e, stringBuilder );
                        }
                    }
                    break;
                    default:
                    {
                        // Control directives are not handled
                    }
                    break;
                }
            }
            else if( charNew == '\\' && stringBuilder.charAt( i + 1 ) == 'X' &&
                     stringBuilder.charAt( i + 3 ) == '\\' ) // \X2\ or \X4\ encoding
            {
                // endIndex is the position of the closing \X0\; the hex digits lie between i + 4
                // and endIndex.
                int endIndex = stringBuilder.indexOf( "\\X0\\", i );
                switch( stringBuilder.charAt( i + 2 ) )
                {
                    // Decoded characters are written from i forward over text already read, and
                    // writing never overtakes reading. Trace: \X2\00E90041\X0\ at i = 0 has
                    // endIndex 12. Offsets 4 and 8 yield U+00E9 and 'A' at positions 0 and 1. Then
                    // characters 2 to 15 are deleted.
                    case '2': // Four hex digits per character
                    {
                        int stringPointer = i;
                        for( int align = i + 4; align < endIndex; align += +4 )
                        {
                            stringBuilder.setCharAt( stringPointer, (char) Integer.parseInt(
                                stringBuilder.substring( align, align + 4 ), 16 ) );
                            stringPointer++;
                        }
                        // Remove the remaining hex digits and the closing \X0\
                        stringBuilder.delete( stringPointer, endIndex + 4 );
                        // Setting i one before stringPointer makes the loop resume right after the
                        // decoded characters.
                        i = stringPointer - 1;
                    }
                    break;

                    // Same in-place rewrite as the \X2\ case, consuming eight hex digits per
                    // character.
                    case '4': // Eight hex digits per character
                    {
                        int stringPointer = i;
                        for( int align = i + 4; align < endIndex; align += +8 )
                        {
                            stringBuilder.setCharAt( stringPointer, (char) Integer.parseInt(
                                stringBuilder.substring( align, align + 8 ), 16 ) );
                            stringPointer++;
                        }
                        // Remove the remaining hex digits and the closing \X0\
                        stringBuilder.delete( stringPointer, endIndex + 4 );
                        i = stringPointer - 1;
                    }
                    break;

                }
            }
            else if( inEncodingBlock )
            {
                // Inside an open block, a plain character supplies the next byte of the pending
                // character and is removed from the text.
                byteNew = (byte) charNew;
                // Remove char from string buffer.
                stringBuilder.deleteCharAt( i );
                i--;
            }
            // Collect the byte while inside an encoding block
            if( inEncodingBlock )
            {
                // Every pass through an open block adds exactly one byte, whichever branch above
                // supplied it.
                this.byteBuffer.put( byteNew );
            }
            // Decode character to unicode using character set
            if( inEncodingBlock && this.byteBuffer.position() >= this.byteBuffer.limit() )
            {
                // A full buffer holds all bytes of one character. Closing the block here means the
                // next \X\ or \S\ escape starts a new character with a fresh placeholder.
                inEncodingBlock = false;

                try
                {
                    // rewind moves the position back to zero so decode reads every collected byte;
                    // the first decoded character replaces the placeholder backslash.
                    this.byteBuffer.rewind();
                    stringBuilder.setCharAt( encodingStartIndex, this.charsetDecoder
                            .decode( this.byteBuffer ).get() );
                }
                catch( CharacterCodingException e )
                {
                    // If decoding fails, the placeholder backslash stays in the text and the
                    // collected bytes are logged in hex.
                    logger.warn( "When converting {}, {} was not converted with character set {}",
                                 new Object[]{ stringBuilder, toHexString( this.byteBuffer ),
                                               this.charsetDecoder.charset().toString() } );
                }
                finally
                {
                    // clear resets the position and limit, so the next block starts empty whether
                    // or not decoding succeeded.
                    this.byteBuffer.clear();
                }
            }
        }
    }

    /**
     * Convert the buffer contents to a HEX string.
     *
     * @param bb - ByteBuffer for coding the byte
     * @return - hex represented string
     */
    private String toHexString(ByteBuffer bb)
    {
        // Reads by absolute index up to the limit, so the buffer position is untouched; the digits
        // are joined without separators or zero padding.
        StringBuffer s = new StringBuffer(bb.limit());
        for ( int i = 0; i < bb.limit(); i++ )
        {
            int number = bb.get(i) >= 0 ? bb.get(i) : (bb.get(i) + 0xFF);
            s.append(Integer.toString(number, 16));
        }
        return s.toString();
    }
}
