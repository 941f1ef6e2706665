/*
 * Turns the character stream into tokens one call at a time. Each call skips control whitespace,
 * buffers all remaining input, tries the number patterns and then the literal images at the start
 * of the buffer, keeps the longest match and pushes the rest back. All reading goes through static
 * SimpleCharStream calls, so every caller shares one input position.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits the text read from a {@link SimpleCharStream} into the tokens of {@link ValueWithUnitCompiler}: tabs and
 * line breaks are skipped, numbers are read as {@link #FRACTIONAL} ("2 3/4"), {@link #FRACTION} ("3/4"),
 * {@link #DOT_FLOAT} ("2.5") or {@link #COMMA_FLOAT} ("2,5"), and the units, signs and the space are the literals
 * of {@link #tokenImage}. The longest match wins; of two matches of the same length, the lower kind wins.
 */
public class ValueWithUnitCompilerTokenManager implements ValueWithUnitCompilerConstants
{
    /**
     * The patterns of the kinds 5 to 8, in the order of their kinds.
     */
    private static final Pattern[] NUMBER_PATTERNS = {
        Pattern.compile("[0-9]+ +[0-9]+/[0-9]+"),
        Pattern.compile("[0-9]+/[0-9]+"),
        Pattern.compile("[0-9]+(\\.[0-9]*)?|\\.[0-9]+"),
        Pattern.compile("[0-9]+,[0-9]+"),
    };

    /**
     * Index of the first literal in tokenImage; kinds below it are never tried as literals.
     */
    private static final int FIRST_LITERAL = 9;

    private static SimpleCharStream inputStream;

    public ValueWithUnitCompilerTokenManager(SimpleCharStream stream)
    {
        inputStream = stream;
    }

    public void ReInit(SimpleCharStream stream)
    {
        inputStream = stream;
    }

    /**
     * Reads the next token; at the end of the input a token of kind {@link #EOF}.
     *
     * @throws Error if no token starts at the current position
     */
    public static Token getNextToken()
    {
        while (true)
        {
            char first;
            try
            {
                first = SimpleCharStream.BeginToken();
            }
            catch (IOException e)
            {
                // At end of input BeginToken throws, giving an EOF token with an empty image
                // placed at the stream's end position.
                Token eof = new Token(EOF, "");
                eof.beginLine = SimpleCharStream.getEndLine();
                eof.beginColumn = SimpleCharStream.getEndColumn();
                return eof;
            }
            // The plain space is not skipped here because it is a token of its own.
            if (first == '\t' || first == '\n' || first == '\r' || first == '\f')
            {
                continue;
            }

            // The rest of the input is read ahead and what the longest match leaves is put back.
            StringBuilder rest = new StringBuilder().append(first);
            try
            {
                // Ends only through the IOException at end of input, so the buffer always holds
                // all of the remaining text.
                while (true)
                {
                    rest.append(SimpleCharStream.readChar());
                }
            }
            catch (IOException e)
            {
                // end of input
            }

            int kind = -1;
            int length = 0;
            // A pattern replaces the best so far only when strictly longer: "2,5" gives DOT_FLOAT
            // length 1 and then COMMA_FLOAT length 3, so COMMA_FLOAT wins; "2 3/4" gives
            // FRACTIONAL length 5.
            for (int i = 0; i < NUMBER_PATTERNS.length; i++)
            {
                Matcher matcher = NUMBER_PATTERNS[i].matcher(rest);
                if (matcher.lookingAt() && matcher.end() > length)
                {
                    kind = FRACTIONAL + i;
                    length = matcher.end();
                }
            }
            for (int i = FIRST_LITERAL; i < tokenImage.length; i++)
            {
                String literal = literalOf(tokenImage[i]);
                // The strict comparison lets a number beat an equally long literal and an earlier
                // literal beat a later one, so every tie goes to the lower kind.
                if (literal.length() > length && startsWith(rest, literal))
                {
                    kind = i;
                    length = literal.length();
                }
            }

            int beginLine = SimpleCharStream.getBeginLine();
            int beginColumn = SimpleCharStream.getBeginColumn();
            if (kind < 0)
            {
                // Reached only when nothing matched; the message shows just the first character.
                throw new Error("Lexical error at line " + beginLine + ", column " + beginColumn
                    + ". Encountered: \"" + first + "\"");
            }
            // With 7 buffered characters and a match of 5, 2 characters go back, so GetImage then
            // yields only the matched text.
            SimpleCharStream.backup(rest.length() - length);
            Token token = new Token(kind, SimpleCharStream.GetImage());
            token.beginLine = beginLine;
            token.beginColumn = beginColumn;
            return token;
        }
    }

    /**
     * The text of a literal token image: the quoted Java string of {@link #tokenImage} without its quotes and
     * escapes.
     */
    private static String literalOf(String image)
    {
        StringBuilder literal = new StringBuilder();
        // The bounds skip the surrounding quotes; a backslash also consumes the character that
        // follows it.
        for (int i = 1; i < image.length() - 1; i++)
        {
            char c = image.charAt(i);
            if (c == '\\')
            {
                char escaped = image.charAt(++i);
                switch (escaped)
                {
                    case 't' -> literal.append('\t');
                    case 'n' -> literal.append('\n');
                    case 'r' -> literal.append('\r');
                    case 'f' -> literal.append('\f');
                    case 'u' -> {
                        // The four characters after u are read as a hexadecimal code unit and then
                        // skipped.
                        literal.append((char) Integer.parseInt(image.substring(i + 1, i + 5), 16));
                        i += 4;
                    }
                    default -> literal.append(escaped);
                }
            }
            else
            {
                literal.append(c);
            }
        }
        return literal.toString();
    }

    private static boolean startsWith(CharSequence text, String prefix)
    {
        // This check also keeps charAt from running past the end of a short buffer.
        if (text.length() < prefix.length())
        {
            return false;
        }
        for (int i = 0; i < prefix.length(); i++)
        {
            if (text.charAt(i) != prefix.charAt(i))
            {
                return false;
            }
        }
        return true;
    }
}
