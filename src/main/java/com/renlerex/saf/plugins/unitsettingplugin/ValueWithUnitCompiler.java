/*
 * Turns a text value with units into a double in base units. The public parse methods each choose
 * a quantity letter, and parseWithQuantity normalizes the text, feeds it as bytes to one shared
 * parser and calls the matching get method. Each get method reads an optional leading sign, then
 * one or more number-and-unit terms, multiplies each number by its unit's coefficient from the
 * unit-type enums, adds the terms, applies the sign to the total and requires a closing token of
 * kind 0. All parser state is static, so parses are serialized through the synchronized
 * parseWithQuantity. On a mismatch, consumeToken throws a ParseException whose expected kinds come
 * from the choice points recorded at the current token index, combined with per-choice bit masks.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The compiler to parse units.
 */
@ExtensionInterface
@SuppressFBWarnings({"ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD", "DM_DEFAULT_ENCODING"})
public class ValueWithUnitCompiler implements ValueWithUnitCompilerConstants
{
    private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    // Quantity letter used only by main's test loop; parseWithQuantity takes its letter as an
    // argument instead.
    private static char quantityType = 'L';
    // The single parser object, created on the first parse and reused through ReInit afterwards,
    // because a second construction fails once instanceCreated is set.
    private static ValueWithUnitCompiler instance = null;

    /**
     * Parses a string representing a linear distance.
     *
     * @param valueToParse
     *            String value representing a linear distance with a unit.
     * @return Value multiplied by the coefficient of its length unit.
     * @throws Exception
     */
    public static double parseLength(String valueToParse)
    {
        return parseWithQuantity(valueToParse, 'L');
    }

    /**
     * Parses a string representing an area.
     *
     * @param valueToParse
     *            String value representing an area with a unit.
     * @return Value multiplied by the coefficient of its area unit.
     * @throws Exception
     */
    public static double parseArea(String valueToParse)
    {
        return parseWithQuantity(valueToParse, 'A');
    }

    /**
     * Parses a string representing a volume.
     *
     * @param valueToParse
     *            String value representing a volume with a unit.
     * @return Value multiplied by the coefficient of its volume unit.
     * @throws Exception
     */
    public static double parseVolume(String valueToParse)
    {
        return parseWithQuantity(valueToParse, 'V');
    }

    /**
     * Parses a string representing a number.
     *
     * @param valueToParse
     *            String value representing a number.
     * @return Number value.
     * @throws Exception
     */
    public static double parseNumber(String valueToParse)
    {
        // Uses the same grammar path with no unit step, so consecutive numbers in one input are
        // added together and the leading sign applies to their sum.
        return parseWithQuantity(valueToParse, 'N');
    }

    /**
     * Parses a string representing an angle.
     *
     * @param valueToParse
     *            String value representing an angle with a unit.
     * @return Value multiplied by the coefficient of its angle unit.
     * @throws Exception
     */
    public static double parseAngle(String valueToParse)
    {
        return parseWithQuantity(valueToParse, 'R');
    }

    // Synchronized because the token chain, cached kind, token index and char stream are all
    // static and shared by every caller. A quantity letter outside L, A, V, N and R matches no
    // case, so the method returns 0.0 without parsing.
    private synchronized static double parseWithQuantity(String valueToParse, char quantity)
    {
        double result = 0.0;
        // A null valueToParse fails here with a NullPointerException before any parser state is
        // touched.
        valueToParse = UnitSettingPluginUtils.formatSeparators(valueToParse.trim());
        // getBytes uses the platform default charset, and the stream is then read with a null
        // encoding passed through the InputStream constructor or ReInit.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(valueToParse.getBytes());

        try {
            // Only the first call constructs the parser. Every later call must rewind the shared
            // state with ReInit, because constructing a second time is rejected.
            if (instance == null) {
                instance = new ValueWithUnitCompiler(byteArrayInputStream);
            } else {
                ReInit(byteArrayInputStream);
            }

            // The get methods are static, so calling them through instance works only on the state
            // that the constructor or ReInit has just reset.
            switch (quantity)	{
                case 'L':
                    result = instance.getLength();
                    break;
                case 'A':
                    result = instance.getArea();
                    break;
                case 'V':
                    result = instance.getVolume();
                    break;
                case 'N':
                    result = instance.getNumber();
                    break;
                case 'R':
                    result = instance.getAngle();
                    break;
            }
        }
        catch (Error e) {
            // An Error, such as the one the Reader and token-manager constructors raise on a
            // second construction, is rewrapped as a plain Exception that keeps only its message.
            // It is rethrown without being declared.
            throw sneakyThrow(new Exception(e.getMessage()));
        }
        catch (ParseException | UnsupportedEncodingException e) {
            // Parse and encoding failures escape unchanged, even though the public parse methods
            // declare no checked exceptions.
            throw sneakyThrow(e);
        }

        return result;
    }

    /**
     * It is possible to test the syntax of an input string by running this as an application with input
     * box popping on the screen. A single argument may be provided to specify quantity
     * type by its first character. 'L' means linear dimension, 'A' means area and 'V' means Volume. If unspecified,
     * the quantity type is asked in a dialog.
     */
    public static void main(String args[]) {
        if (args.length == 1) {
            // Only the first character of the argument is used, and any letter is accepted. 'N'
            // and 'R' can be tested only this way, and an empty argument makes charAt throw.
            quantityType = args[0].charAt(0);
        } else {
            String[] options = { "Linear Dimension", "Area", "Volume" };
            String selection = (String) NoOptionPane.showInputDialog(
                    JOptionPane.getRootFrame(),
                    "Select a test quantity",
                    "Test Quantity",
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]
            );
            // A cancelled dialog returns null, which matches neither option, so it falls through
            // to the linear default.
            if (StringUtils.equals(selection, options[2])) {
                quantityType = 'V';
            } else if (StringUtils.equals(selection, options[1])) {
                quantityType = 'A';
            } else {
                quantityType = 'L';
            }
        }

        // Starts empty and then carries the previous input back into the dialog as its prefilled
        // text, so it can be edited and tried again.
        String testString = "";

        do {
            testString = NoOptionPane.showInputDialog(
                    JOptionPane.getRootFrame(), "Input a value with unit:", testString);

            // A parse failure is logged and the loop continues. Only a cancelled or empty input
            // ends the loop.
            if ( ( testString != null ) && ( testString.length() > 0 ) ) {
                try {
                    System.out.println(parseWithQuantity(testString, quantityType));

                } catch (Exception e1) {
                    LOG.error("Error happened while trying to parse input: {}, quantity: {}", testString, quantityType, e1);
                }
            }
        } while ( ( testString != null ) && ( testString.length() > 0 ) );

        // Ends the process explicitly, including any toolkit threads that the dialogs started.
        System.exit( 0 );
    }

/*****************************************
 * THE COMPILER GRAMMAR STARTS HERE *
 *****************************************/

  static final public double lengthUnit() throws ParseException {
    // Peeks the next token kind, using the cached nextKind if a kind was already peeked. Each
    // single-kind case maps directly to a coefficient, and each group of kinds maps several
    // spellings to one unit. For example, any of kinds 12 to 14 yields the KILOMETER coefficient.
    switch ((nextKind == -1) ? getNextKind() : nextKind) {
    case 9:
      consumeToken(9);
      return LengthUnitType.MILLIMETER.getCoefficient();
    case 10:
      consumeToken(10);
      return LengthUnitType.CENTIMETER.getCoefficient();
    case 11:
      consumeToken(11);
      return LengthUnitType.METER.getCoefficient();
    case 12:
    case 13:
    case 14:
      // The inner switch re-reads the same cached kind, so its default case cannot be reached once
      // the outer case has matched.
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 12:
        consumeToken(12);
        break;
      case 13:
        consumeToken(13);
        break;
      case 14:
        consumeToken(14);
        break;
      default:
        // Records the token index at which this choice failed, so generateParseException can add
        // this choice's expected kinds from the masks.
        choiceErrorPositions[0] = tokenIndex;
        // Passing -1 adds no single expected kind, because generateParseException ignores a
        // negative kind. The error message then lists only the kinds from the masks of choices
        // recorded at this index.
        consumeToken(-1);
        throw new ParseException();
      }
      return LengthUnitType.KILOMETER.getCoefficient();
    case 15:
    case 16:
    case 17:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 15:
        consumeToken(15);
        break;
      case 16:
        consumeToken(16);
        break;
      case 17:
        consumeToken(17);
        break;
      default:
        choiceErrorPositions[1] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return LengthUnitType.MILE.getCoefficient();
    case 18:
    case 19:
    case 20:
    case 21:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 18:
        consumeToken(18);
        break;
      case 19:
        consumeToken(19);
        break;
      case 20:
        consumeToken(20);
        break;
      case 21:
        consumeToken(21);
        break;
      default:
        choiceErrorPositions[2] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return LengthUnitType.DECIMAL_FEET.getCoefficient();
    case 22:
    case 23:
    case 24:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 22:
        consumeToken(22);
        break;
      case 23:
        consumeToken(23);
        break;
      case 24:
        consumeToken(24);
        break;
      default:
        choiceErrorPositions[3] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return LengthUnitType.DECIMAL_INCHES.getCoefficient();
    case 25:
    case 26:
    case 27:
    case 28:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 25:
        consumeToken(25);
        break;
      case 26:
        consumeToken(26);
        break;
      case 27:
        consumeToken(27);
        break;
      case 28:
        consumeToken(28);
        break;
      default:
        choiceErrorPositions[4] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return LengthUnitType.DECIMAL_YARDS.getCoefficient();
    default:
      // Reached when the next token is not a known length unit. The exception lists every kind
      // that this choice accepts.
      choiceErrorPositions[5] = tokenIndex;
      consumeToken(-1);
      throw new ParseException();
    }
  }

  // Works the same way as lengthUnit, but maps kinds 29 to 47 to area coefficients and records
  // failures in choice positions 6 to 9.
  static final public double areaUnit() throws ParseException {
    switch ((nextKind == -1) ? getNextKind() : nextKind) {
    case 29:
      consumeToken(29);
      return AreaUnitType.SQUARE_MILLIMETER.getCoefficient();
    case 30:
      consumeToken(30);
      return AreaUnitType.SQUARE_CENTIMETER.getCoefficient();
    case 31:
      consumeToken(31);
      return AreaUnitType.SQUARE_METER.getCoefficient();
    case 32:
    case 33:
    case 34:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 32:
        consumeToken(32);
        break;
      case 33:
        consumeToken(33);
        break;
      case 34:
        consumeToken(34);
        break;
      default:
        choiceErrorPositions[6] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return AreaUnitType.SQUARE_FEET.getCoefficient();
    case 35:
    case 36:
    case 37:
    case 38:
    case 39:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 35:
        consumeToken(35);
        break;
      case 36:
        consumeToken(36);
        break;
      case 37:
        consumeToken(37);
        break;
      case 38:
        consumeToken(38);
        break;
      case 39:
        consumeToken(39);
        break;
      default:
        choiceErrorPositions[7] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return AreaUnitType.SQUARE_INCHES.getCoefficient();
    case 40:
    case 41:
    case 42:
    case 43:
    case 44:
    case 45:
    case 46:
    case 47:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 40:
        consumeToken(40);
        break;
      case 41:
        consumeToken(41);
        break;
      case 42:
        consumeToken(42);
        break;
      case 43:
        consumeToken(43);
        break;
      case 44:
        consumeToken(44);
        break;
      case 45:
        consumeToken(45);
        break;
      case 46:
        consumeToken(46);
        break;
      case 47:
        consumeToken(47);
        break;
      default:
        choiceErrorPositions[8] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return AreaUnitType.SQUARE_YARD.getCoefficient();
    default:
      choiceErrorPositions[9] = tokenIndex;
      consumeToken(-1);
      throw new ParseException();
    }
  }

  // Maps kinds 48 to 72 to volume coefficients and records failures in choice positions 10 to 15.
  static final public double volumeUnit() throws ParseException {
    switch ((nextKind == -1) ? getNextKind() : nextKind) {
    case 48:
      consumeToken(48);
      return VolumeUnitType.CUBIC_MILLIMETER.getCoefficient();
    case 49:
      consumeToken(49);
      return VolumeUnitType.CUBIC_CENTIMETER.getCoefficient();
    case 50:
      consumeToken(50);
      return VolumeUnitType.CUBIC_METER.getCoefficient();
    case 51:
    case 52:
    case 53:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 51:
        consumeToken(51);
        break;
      case 52:
        consumeToken(52);
        break;
      case 53:
        consumeToken(53);
        break;
      default:
        choiceErrorPositions[10] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return VolumeUnitType.CUBIC_FEET.getCoefficient();
    case 54:
    case 55:
    case 56:
    case 57:
    case 58:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 54:
        consumeToken(54);
        break;
      case 55:
        consumeToken(55);
        break;
      case 56:
        consumeToken(56);
        break;
      case 57:
        consumeToken(57);
        break;
      case 58:
        consumeToken(58);
        break;
      default:
        choiceErrorPositions[11] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return VolumeUnitType.CUBIC_INCHES.getCoefficient();
    case 59:
    case 60:
    case 61:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 59:
        consumeToken(59);
        break;
      case 60:
        consumeToken(60);
        break;
      case 61:
        consumeToken(61);
        break;
      default:
        choiceErrorPositions[12] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return VolumeUnitType.LITER.getCoefficient();
    case 62:
    case 63:
    case 64:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 62:
        consumeToken(62);
        break;
      case 63:
        consumeToken(63);
        break;
      case 64:
        consumeToken(64);
        break;
      default:
        choiceErrorPositions[13] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return VolumeUnitType.GALLON.getCoefficient();
    case 65:
    case 66:
    case 67:
    case 68:
    case 69:
    case 70:
    case 71:
    case 72:
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 65:
        consumeToken(65);
        break;
      case 66:
        consumeToken(66);
        break;
      case 67:
        consumeToken(67);
        break;
      case 68:
        consumeToken(68);
        break;
      case 69:
        consumeToken(69);
        break;
      case 70:
        consumeToken(70);
        break;
      case 71:
        consumeToken(71);
        break;
      case 72:
        consumeToken(72);
        break;
      default:
        choiceErrorPositions[14] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
      }
      return VolumeUnitType.CUBIC_YARD.getCoefficient();
    default:
      choiceErrorPositions[15] = tokenIndex;
      consumeToken(-1);
      throw new ParseException();
    }
  }

  static final public double angleUnit() throws ParseException {
    // Degrees are the only angle unit, so no choice is recorded, and any other kind fails through
    // consumeToken's expected-kind path.
    consumeToken(73);
    return AngleUnitType.DEGREES.getCoefficient();
  }

  // Returns a factor rather than consuming silently: kind 74 gives 1.0 and kind 75 gives -1.0. The
  // get methods call this only after peeking one of those kinds.
  static final public double sign() throws ParseException {
    switch ((nextKind == -1) ? getNextKind() : nextKind) {
    case 74:
      consumeToken(74);
      return 1.0;
    case 75:
      consumeToken(75);
      return -1.0;
    default:
      choiceErrorPositions[16] = tokenIndex;
      consumeToken(-1);
      throw new ParseException();
    }
  }

/* fraction := {number} / {number} */

  static final public double fraction() throws ParseException {
    // The whole fraction arrives as one token, so the text is split here rather than by the
    // grammar.
    consumeToken(6);
    String str = token.image;
    try {
      // Without a slash, indexOf gives -1 and substring throws, and the catch below turns that
      // into 0.0.
      int slash = str.indexOf('/');

      String integerPart = str.substring(0, slash);
      double currentValue = Double.parseDouble(integerPart);

      String floatPart = str.substring(slash + 1, str.length());
      // For "3/4", this gives 3 / 4 = 0.75. A zero denominator gives infinity or NaN in double
      // arithmetic rather than an exception.
      currentValue = currentValue / Double.parseDouble(floatPart);

      return currentValue;
    }
    catch (Exception ex) {
      // Any unparsable part silently becomes 0.0, so the term contributes nothing to the sum
      // instead of failing the parse.
      return 0.0;
    }
  }

/* fractional := {number} {number} / {number} */

  static final public double fractional() throws ParseException {
    // The mixed number is also one token, containing its spaces and its slash.
    consumeToken(5);
    String str = token.image;
    try {
      // The whole part ends at the first space, while the numerator starts after the last space,
      // so extra spaces between the parts are tolerated.
      int firstSpace = str.indexOf(' ');
      int lastSpace = str.lastIndexOf(' ');
      int slash = str.indexOf('/');

      String integerPart = str.substring(0, firstSpace);
      double currentValue = Double.parseDouble(integerPart);

      String numeratorPart = str.substring(lastSpace + 1, slash);
      String denominatorPart = str.substring(slash + 1, str.length());

      // For "1 3/4", this gives 1 + 3 / 4 = 1.75. The fraction is always added to the whole part,
      // whatever the sign of either.
      currentValue += Double.parseDouble(numeratorPart) / Double.parseDouble(denominatorPart);
      return currentValue;
    }
    catch (Exception ex) {
      return 0.0;
    }
  }

/* floating := {number}[.{number}] */

  static final public double floating() throws ParseException {
    // Kind 7 is parsed as written, while kind 8 has its commas turned into dots first. For
    // example, "2,5" becomes 2.5. Both return 0.0 when Double.parseDouble rejects the text.
    switch ((nextKind == -1) ? getNextKind() : nextKind) {
    case 7:
      consumeToken(7);
      try {
               String str = token.image;
               return Double.parseDouble(str);
   }
   catch (Exception ex) {
      return 0.0;
   }
    case 8:
      consumeToken(8);
      try {
   /* Replace comma with dot to get the right conversion. */
   String str = token.image.replace(',','.');
   return Double.parseDouble(str);
   }
   catch (Exception ex) {
      return 0.0;
   }
    default:
      choiceErrorPositions[17] = tokenIndex;
      consumeToken(-1);
      throw new ParseException();
    }
  }

/*
number with unit is given by:
  number:=floating|fraction|fractional
  unit:=lengthUnit|volumeUnit|areaUnit
  length->number[multiplication sign]*unit
  volume->number[multiplication sign]*volume unit
  area->number[multiplication sign]*area unit
*/

  static final public double number() throws ParseException {
  // Chooses among the three number forms by the peeked kind alone. Kinds 7 and 8 both go to
  // floating, which makes the same choice again.
  double d = 0, n = 0, m = 0;
    switch ((nextKind == -1) ? getNextKind() : nextKind) {
    case 5:
      d = fractional();
      return d;
    case 6:
      n = fraction();
      return n;
    case 7:
    case 8:
      m = floating();
      return m;
    default:
      choiceErrorPositions[18] = tokenIndex;
      consumeToken(-1);
      throw new ParseException();
    }
  }

  // One term is a number, any count of kind-76 tokens, and then a length unit. For example, a
  // number of 2 with a unit coefficient of c yields 2 * c.
  static final public double length() throws ParseException {
  double dValue = 0, dUnitCoeff = 1;
    dValue = number();
    // Loops while the peeked kind is 76, so zero separators are allowed. The recorded choice
    // position lets an error at the unit also list kind 76 as acceptable.
    label_1:
    while (true) {
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 76:
        ;
        break;
      default:
        choiceErrorPositions[19] = tokenIndex;
        break label_1;
      }
      consumeToken(76);
    }
    dUnitCoeff = lengthUnit();
    return dValue * dUnitCoeff;
  }

  // Builds a term the same way as length, with an area unit. Its separator choice is recorded in
  // position 20.
  static final public double area() throws ParseException {
  double dValue = 0, dUnitCoeff = 1;
    dValue = number();
    label_2:
    while (true) {
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 76:
        ;
        break;
      default:
        choiceErrorPositions[20] = tokenIndex;
        break label_2;
      }
      consumeToken(76);
    }
    dUnitCoeff = areaUnit();
    return dValue * dUnitCoeff;
  }

  // Builds a term the same way as length, with a volume unit. Its separator choice is recorded in
  // position 21.
  static final public double volume() throws ParseException {
  double dValue = 0, dUnitCoeff = 1;
    dValue = number();
    label_3:
    while (true) {
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 76:
        ;
        break;
      default:
        choiceErrorPositions[21] = tokenIndex;
        break label_3;
      }
      consumeToken(76);
    }
    dUnitCoeff = volumeUnit();
    return dValue * dUnitCoeff;
  }

  // Builds a term the same way as length, but always expects the single degree unit.
  static final public double angle() throws ParseException {
  double dValue = 0, dUnitCoeff = 1;
    dValue = number();
    label_4:
    while (true) {
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 76:
        ;
        break;
      default:
        choiceErrorPositions[22] = tokenIndex;
        break label_4;
      }
      consumeToken(76);
    }
    dUnitCoeff = angleUnit();
    return dValue * dUnitCoeff;
  }

/* A compilation unit starts with a length. */
  static final public double getLength() throws ParseException {
// lSign stays 1 unless a leading sign token is present.
double sum=0,value=0,lSign=1;
    switch ((nextKind == -1) ? getNextKind() : nextKind) {
    case 74:
    case 75:
      lSign = sign();
      break;
    default:
      // No sign is also valid. Recording the position lets a later error at this index list the
      // sign kinds as acceptable.
      choiceErrorPositions[23] = tokenIndex;
      break;
    }
    sum+=length();
    // Another term starts whenever the next kind is a number form or 76. For example, two terms 2
    // * c1 and 3 * c2 give a sum of 2 * c1 + 3 * c2.
    label_5:
    while (true) {
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 5:
      case 6:
      case 7:
      case 8:
      case 76:
        ;
        break;
      default:
        choiceErrorPositions[24] = tokenIndex;
        break label_5;
      }
      // Skips any separators before the next term. The loop above also enters on kind 76, so a
      // trailing separator with no number after it fails inside length.
      label_6:
      while (true) {
        switch ((nextKind == -1) ? getNextKind() : nextKind) {
        case 76:
          ;
          break;
        default:
          choiceErrorPositions[25] = tokenIndex;
          break label_6;
        }
        consumeToken(76);
      }
      sum+=length();
    }
    // Input must end with a token of kind 0. Anything left over that cannot start a term makes
    // consumeToken throw here.
    consumeToken(0);
    // The sign applies to the whole sum, not only to the first term. With a leading kind-75 token
    // and terms 2 * c1 and 3 * c2, the result is -(2 * c1 + 3 * c2).
    return sum*lSign;
  }

/* A compilation unit starts with an area. */
  static final public double getArea() throws ParseException {
// Same sign-then-terms-then-end shape as getLength, using area terms and choice positions 26 to
// 28.
double sum=0,value=0,lSign=1;
    switch ((nextKind == -1) ? getNextKind() : nextKind) {
    case 74:
    case 75:
      lSign = sign();
      break;
    default:
      choiceErrorPositions[26] = tokenIndex;
      break;
    }
    sum+=area();
    label_7:
    while (true) {
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 5:
      case 6:
      case 7:
      case 8:
      case 76:
        ;
        break;
      default:
        choiceErrorPositions[27] = tokenIndex;
        break label_7;
      }
      label_8:
      while (true) {
        switch ((nextKind == -1) ? getNextKind() : nextKind) {
        case 76:
          ;
          break;
        default:
          choiceErrorPositions[28] = tokenIndex;
          break label_8;
        }
        consumeToken(76);
      }
      sum+=area();
    }
    consumeToken(0);
    return sum*lSign;
  }

/* A compilation unit starts with a volume. */
  static final public double getVolume() throws ParseException {
// Same sign-then-terms-then-end shape as getLength, using volume terms and choice positions 29 to
// 31.
double sum=0,value=0,lSign=1;
    switch ((nextKind == -1) ? getNextKind() : nextKind) {
    case 74:
    case 75:
      lSign = sign();
      break;
    default:
      choiceErrorPositions[29] = tokenIndex;
      break;
    }
    sum+=volume();
    label_9:
    while (true) {
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 5:
      case 6:
      case 7:
      case 8:
      case 76:
        ;
        break;
      default:
        choiceErrorPositions[30] = tokenIndex;
        break label_9;
      }
      label_10:
      while (true) {
        switch ((nextKind == -1) ? getNextKind() : nextKind) {
        case 76:
          ;
          break;
        default:
          choiceErrorPositions[31] = tokenIndex;
          break label_10;
        }
        consumeToken(76);
      }
      sum+=volume();
    }
    consumeToken(0);
    return sum*lSign;
  }

/* A compilation unit starts with a number. */
  static final public double getNumber() throws ParseException {
// Same shape as getLength, but each term is a bare number with no unit.
double sum=0,value=0,lSign=1;
    switch ((nextKind == -1) ? getNextKind() : nextKind) {
    case 74:
    case 75:
      lSign = sign();
      break;
    default:
      choiceErrorPositions[32] = tokenIndex;
      break;
    }
    sum+=number();
    label_11:
    while (true) {
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 5:
      case 6:
      case 7:
      case 8:
      case 76:
        ;
        break;
      default:
        choiceErrorPositions[33] = tokenIndex;
        break label_11;
      }
      label_12:
      while (true) {
        switch ((nextKind == -1) ? getNextKind() : nextKind) {
        case 76:
          ;
          break;
        default:
          choiceErrorPositions[34] = tokenIndex;
          break label_12;
        }
        consumeToken(76);
      }
      sum+=number();
    }
    consumeToken(0);
    return sum*lSign;
  }

/* A compilation unit starts with an angle. */
  static final public double getAngle() throws ParseException {
// Same shape as getLength, using degree terms and choice positions 35 to 37.
double sum=0,value=0,lSign=1;
    switch ((nextKind == -1) ? getNextKind() : nextKind) {
    case 74:
    case 75:
      lSign = sign();
      break;
    default:
      choiceErrorPositions[35] = tokenIndex;
      break;
    }
    sum+=angle();
    label_13:
    while (true) {
      switch ((nextKind == -1) ? getNextKind() : nextKind) {
      case 5:
      case 6:
      case 7:
      case 8:
      case 76:
        ;
        break;
      default:
        choiceErrorPositions[36] = tokenIndex;
        break label_13;
      }
      label_14:
      while (true) {
        switch ((nextKind == -1) ? getNextKind() : nextKind) {
        case 76:
          ;
          break;
        default:
          choiceErrorPositions[37] = tokenIndex;
          break label_14;
        }
        consumeToken(76);
      }
      sum+=angle();
    }
    consumeToken(0);
    return sum*lSign;
  }

  // Set by every constructor and never cleared, so it enforces a single construction for the life
  // of the class. Later parses must use ReInit.
  static private boolean instanceCreated = false;

  private static void initTokenMasks0() {
    // Each of the 38 entries belongs to the choice position with the same index. Bit j marks token
    // kind j as expected at that choice.
    tokenMasks0 = new int[]{0x7000,0x38000,0x3c0000,0x1c00000,0x1e000000,0x1ffffe00,0x0,0x0,0x0,0xe0000000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x180,0x1e0,0x0,0x0,0x0,0x0,0x0,0x1e0,0x0,0x0,0x1e0,0x0,0x0,0x1e0,0x0,0x0,0x1e0,0x0,0x0,0x1e0,0x0,};
  }

  private static void initTokenMasks1() {
    // Same layout as the first mask array, but bit j stands for token kind 32 + j.
    tokenMasks1 = new int[]{0x0,0x0,0x0,0x0,0x0,0x0,0x7,0xf8,0xff00,0xffff,0x380000,0x7c00000,0x38000000,0xc0000000,0x0,-0x10000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,};
  }

  private static void initTokenMasks2() {
    // Same layout again, but bit j stands for token kind 64 + j. The highest bit used, kind 76,
    // matches the 77-entry array in generateParseException.
    tokenMasks2 = new int[]{0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x1,0x1fe,0x1ff,0xc00,0x0,0x0,0x1000,0x1000,0x1000,0x1000,0xc00,0x1000,0x1000,0xc00,0x1000,0x1000,0xc00,0x1000,0x1000,0xc00,0x1000,0x1000,0xc00,0x1000,0x1000,};
  }

  /** Constructor with InputStream. */
  public ValueWithUnitCompiler(InputStream stream) {
     this(stream, null);
  }
  /** Constructor with InputStream and supplied encoding */
  public ValueWithUnitCompiler(InputStream stream, String encoding) {
    // All parser fields are static, so a second object would share and overwrite the first one's
    // state. Constructing again is therefore refused.
    if (instanceCreated) {
      LOG.error("ERROR: Second call to constructor of static parser.  ");
      LOG.error("You must either use ReInit() or set the JavaCC option STATIC to false during parser generation.");
      // This constructor refuses with an undeclared UnsupportedEncodingException, while the Reader
      // and token-manager constructors throw an Error for the same case.
      throw sneakyThrow(new UnsupportedEncodingException());
    }
    instanceCreated = true;
    try { charStream = new SimpleCharStream(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw sneakyThrow(e); }
    token_source = new ValueWithUnitCompilerTokenManager(charStream);
    token = new Token();
    nextKind = -1;
    tokenIndex = 0;
    // Resetting every choice position to -1 means that no earlier parse can match the fresh token
    // index of 0 and leak stale expected kinds into an error.
    for (int i = 38; i-- > 0;) choiceErrorPositions[i] = -1;
  }

  /** Reinitialise parser. */
  public static void ReInit(InputStream stream) throws UnsupportedEncodingException {
    ReInit(stream, null);
  }
  /** Reinitialise parser. */
  public static void ReInit(InputStream stream, String encoding) throws UnsupportedEncodingException {
    // Needs a prior construction, because charStream and token_source are static and are set only
    // by a constructor. Without one, they are null here.
    try { charStream.ReInit(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw e; }
    token_source.ReInit(charStream);
    token = new Token();
    nextKind = -1;
    tokenIndex = 0;
    // Performs the same full reset as the constructor, so each parse starts from a new empty token
    // chain.
    for (int i = 38; i-- > 0;) choiceErrorPositions[i] = -1;
  }

  /** Constructor. */
  public ValueWithUnitCompiler(Reader stream) {
    if (instanceCreated) {
      System.out.println("ERROR: Second call to constructor of static parser. ");
      System.out.println("       You must either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      // This Error is what parseWithQuantity would rewrap as an Exception if it ever reached that
      // method.
      throw new Error();
    }
    instanceCreated = true;
    charStream = new SimpleCharStream(stream, 1, 1);
    token_source = new ValueWithUnitCompilerTokenManager(charStream);
    token = new Token();
    nextKind = -1;
    tokenIndex = 0;
    for (int i = 38; i-- > 0;) choiceErrorPositions[i] = -1;
  }

  /** Reinitialise. */
  public static void ReInit(Reader stream) {
    charStream.ReInit(stream, 1, 1);
    token_source.ReInit(charStream);
    token = new Token();
    nextKind = -1;
    tokenIndex = 0;
    for (int i = 38; i-- > 0;) choiceErrorPositions[i] = -1;
  }

  /** Constructor with generated Token Manager. */
  public ValueWithUnitCompiler(ValueWithUnitCompilerTokenManager tm) {
    if (instanceCreated) {
      System.out.println("ERROR: Second call to constructor of static parser. ");
      System.out.println("       You must either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    instanceCreated = true;
    // No char stream is created here, so the stream-based ReInit methods would find charStream
    // unset after this constructor alone.
    token_source = tm;
    token = new Token();
    nextKind = -1;
    tokenIndex = 0;
    for (int i = 38; i-- > 0;) choiceErrorPositions[i] = -1;
  }

  /** Reinitialise. */
  public void ReInit(ValueWithUnitCompilerTokenManager tm) {
    // An instance method, unlike the other ReInit methods. It swaps only the token manager and
    // leaves charStream as it was.
    token_source = tm;
    token = new Token();
    nextKind = -1;
    tokenIndex = 0;
    for (int i = 38; i-- > 0;) choiceErrorPositions[i] = -1;
  }

  // Advances one token, reusing a token already fetched by a peek or fetching a new one. It
  // succeeds only when the new token's kind equals the given kind.
  private static Token consumeToken(int kind) throws ParseException {
    Token oldToken = token;
    // Tokens are kept in a linked chain through next, so peeked tokens are consumed rather than
    // read twice.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    // Clears the cached peek so the next choice point reads the following token's kind.
    nextKind = -1;
    if (token.kind == kind) {
      tokenIndex++;
      return token;
    }
    // On a mismatch the current token is restored, so the exception reports the last good token
    // rather than the bad one.
    token = oldToken;
    // Stored for generateParseException, which reads it once and then resets it.
    expectedKind = kind;
    throw generateParseException();
  }

  // The cached kind of the token after the current one, or -1 when nothing has been peeked since
  // the last advance.
  static private int nextKind;
  // Counts consumed tokens since the last reset. Choice points save it so that errors can tell
  // which choices failed at the same place.
  static private int tokenIndex;
  // For each of the 38 choice points, this holds the token index where it last fell through, or
  // -1.
  static private final int[] choiceErrorPositions = new int[38];
   // Holds one single-kind array per expected kind while an exception is being built, and is
   // cleared at the start of each build.
   static private List<int[]> expansionEntries = new ArrayList<int[]>();
   static private int[] expansionBuffer;
  static private int[] tokenMasks0;
  static private int[] tokenMasks1;
  static private int[] tokenMasks2;
  // One explicitly expected kind from a failed consumeToken, or -1 when none is pending.
  static private int expectedKind = -1;
  static {
    // Runs at class load, so the masks exist before any parse can fail.
    initTokenMasks0();
    initTokenMasks1();
    initTokenMasks2();
  }

/** Get the next Token. */
  public static final Token getNextToken() {
    // Unlike consumeToken, this accepts any kind and always advances. It also bumps tokenIndex.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    nextKind = -1;
    tokenIndex++;
    return token;
  }

/** Get the specific Token. */
  public static final Token getToken(int index) {
    // Looks ahead without moving the current token. Index 0 returns the current token, and each
    // step fetches from the token manager only when the chain ends.
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  static private int getNextKind() {
    // Links a freshly fetched token into the chain, so the later consumeToken takes that same
    // token instead of fetching past it.
    if ((jj_nt = token.next) == null)
      return (nextKind = (token.next=token_source.getNextToken()).kind);
    else
      return (nextKind = jj_nt.kind);
  }

  /** Generate ParseException. */
  public static ParseException generateParseException() {
    // Shared static list, so this method must not run for two parses at once. parseWithQuantity's
    // lock covers that.
    expansionEntries.clear();
    // One flag per token kind from 0 to 76. Kinds from the explicit expectation and from the masks
    // are merged here without duplicates.
    boolean[] tokens = new boolean[77];
    if (expectedKind >= 0) {
      tokens[expectedKind] = true;
      expectedKind = -1;
    }
    for (int i = 0; i < 38; i++) {
    // Only choices that failed at exactly the current token index contribute. For example, if
    // choice 23 (the optional sign) and choice 18 both recorded the index, the sign kinds and the
    // number kinds are all listed.
    if (choiceErrorPositions[i] == tokenIndex) {
      for (int j = 0; j < 32; j++) {
        if ((tokenMasks0[i] & (1 << j)) != 0) {
          tokens[j] = true;
        }
        if ((tokenMasks1[i] & (1 << j)) != 0) {
          tokens[32 + j] = true;
        }
        if ((tokenMasks2[i] & (1 << j)) != 0) {
          tokens[64 + j] = true;
        }
      }
    }
    }
    // Walks the kinds in ascending order, so the expected kinds appear sorted by kind number.
    for (int i = 0; i < 77; i++) {
      if (tokens[i]) {
        expansionBuffer = new int[1];
        expansionBuffer[0] = i;
        expansionEntries.add(expansionBuffer);
      }
    }
    int[][] exptokseq = new int[expansionEntries.size()][];
    for (int i = 0; i < expansionEntries.size(); i++) {
      exptokseq[i] = expansionEntries.get(i);
    }
    // The exception carries the last successfully consumed token, each expected kind as a
    // one-token sequence, and the token image table for messages.
    return new ParseException(token, exptokseq, tokenImage);
  }


  /** Enable tracing. */
  public static final void enable_tracing() {
  }

  /** Disable tracing. */
  public static final void disable_tracing() {
  }

  /** Throws the given throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased at runtime, so a checked exception leaves the method without
    // being declared. The RuntimeException return type lets callers write throw sneakyThrow(...),
    // so the compiler sees that control ends there.
    throw (T) thrown;
  }

  // The token source, shared by all parses and replaced only by the constructors or ReInit.
  static public ValueWithUnitCompilerTokenManager token_source;
  static SimpleCharStream charStream;
  static public Token token;
  // The token that getNextKind last examined after the current one, or null when the chain had to
  // be extended.
  static public Token jj_nt;
}
