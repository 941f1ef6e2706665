package com.renlerex.sae.greenox;

import com.renlerex.icons.Icons;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.Arrays;

import javax.swing.Icon;

/**
 * Constraint result type enumeration.
 */
@ExtensionInterface
public class ConstraintResultsEnumeration implements Serializable, Comparable {
  /**
   * Required for binary serialization of this class.
   */
  private static final long serialVersionUID = -506402212777787654L;

  /**
   * Static variable for next ordinal number given to a value. Required for binary serialization of
   * this class.
   */
  private static int nextOrdinal = 0;

  /**
   * Field for the ordinal number of current value. Required for binary serialization of this class.
   */
  private int ordinal = nextOrdinal++;
  /**
   * Order weight for sorting. Non-serialized variable.
   */
  private transient int rank = 0;

  /**
   * Everything except ordinal is transient, so a deserialized instance carries no rank, keyword,
   * icons or label. readResolve() replaces it with the constant that has them.
   */
  private final transient String keyword;

  private final transient String iconPath;

  private final transient String folderIconPath;

  private transient Icon icon = null;

  private transient Icon folderIcon = null;

  private final transient String label;

  /**
   * Rule checking passed.
   */
  public static final ConstraintResultsEnumeration PASSED =
      new ConstraintResultsEnumeration(1, "PASSED", "/icons/checking/passed_16x16.png",
          "/icons/result/folder_passed_16x16.png", "PASSED");

  /**
   * The rule has only issues which all decisions are set to ACCEPTED.
   */
  public static final ConstraintResultsEnumeration ACCEPTED =
      new ConstraintResultsEnumeration(2, "ACCEPTED", "/icons/toolbar/empty_16x16.png",
          "/icons/toolbar/empty_16x16.png", "ACCEPTED");

  /**
   * The rule has been checked and its result was rejected.
   *
   */
  public static final ConstraintResultsEnumeration REJECTED =
      new ConstraintResultsEnumeration(5, "REJECTED", "/icons/toolbar/empty_16x16.png",
          "/icons/toolbar/empty_16x16.png", "REJECTED");

  /**
   * Target entities were not found, so irrelevant
   */
  public static final ConstraintResultsEnumeration IRRELEVANT =
      new ConstraintResultsEnumeration(0, "IRRELEVANT", "/icons/checking/irrelevant_16x16.png",
          "/icons/result/folder_irrelevant_16x16.png", "IRRELEVANT");

  /**
   * The rule was skipped.
   */
  public static final ConstraintResultsEnumeration SKIPPED =
      new ConstraintResultsEnumeration(3, "SKIPPED", "/icons/toolbar/empty_16x16.png",
          "/icons/toolbar/empty_16x16.png", "SKIPPED");

  /**
   * Errors exist: rule check failure, exceptions etc.
   */
  public static final ConstraintResultsEnumeration ERROR =
      new ConstraintResultsEnumeration(7, "ERROR", "/icons/checking/error_16x16.png",
          "/icons/result/folder_error_16x16.png", "ERROR");

  /**
   * Rule is disabled by user.
   */
  public static final ConstraintResultsEnumeration DISABLED_BY_USER =
      new ConstraintResultsEnumeration(4, "DISABLED_BY_USER", "/icons/toolbar/empty_16x16.png",
          "/icons/toolbar/empty_16x16.png", "DISABLED_BY_USER");

  /**
   * Cancelled by user.
   */
  public static final ConstraintResultsEnumeration CANCELED =
      new ConstraintResultsEnumeration(8, "CANCELED", "/icons/checking/blocked_16x16.png",
          "/icons/result/folder_canceled_16x16.png", "CANCELED");

  /**
   * Rule checking produced issues.
   */
  public static final ConstraintResultsEnumeration ISSUES =
      new ConstraintResultsEnumeration(6, "ISSUES", "/icons/toolbar/empty_16x16.png",
          "/icons/toolbar/empty_16x16.png", "GENISSUES");

  /**
   * Shares rank 9 with GATE_CLOSED, so the two compare as equal when sorted.
   */
  public static final ConstraintResultsEnumeration BLOCKED =
      new ConstraintResultsEnumeration(9, "BLOCKED", "/icons/checking/blocked_16x16.png",
          "/icons/result/folder_blocked_16x16.png", "BLOCKED");

  /**
   * Result when a constraint is not evaluated because its gate keeper is closed.
   */
  public static final ConstraintResultsEnumeration GATE_CLOSED =
      new ConstraintResultsEnumeration(9, "GATE_CLOSED", "/icons/checking/irrelevant_16x16.png",
          "/icons/result/folder_irrelevant_16x16.png", "GATE_CLOSED");


  /**
   * rank orders results for sorting and is independent of the serialized ordinal. Ordinals follow
   * declaration order, PASSED 0 through GATE_CLOSED 10. Ranks run IRRELEVANT 0, PASSED 1, ACCEPTED
   * 2, SKIPPED 3, DISABLED_BY_USER 4, REJECTED 5, ISSUES 6, ERROR 7, CANCELED 8, and 9 for both
   * BLOCKED and GATE_CLOSED.
   */
  private ConstraintResultsEnumeration(int rank, String keyword, String iconPath,
      String folderIconPath, String key) {
    this.rank = rank;
    this.keyword = keyword;
    this.iconPath = iconPath;
    this.folderIconPath = folderIconPath;
    // The label is resolved once, when the class initializes. ISSUES uses the key GENISSUES, so
    // its label key differs from its keyword.
    this.label = SaeRes.getString(key);
  }

  /**
   * Array containing all values of current enumeration.
   */
  private static ConstraintResultsEnumeration[] ALL_VALUES = {
      PASSED,
      ACCEPTED,
      REJECTED,
      IRRELEVANT,
      SKIPPED,
      ERROR,
      DISABLED_BY_USER,
      CANCELED,
      ISSUES,
      BLOCKED,
      GATE_CLOSED
  };

  /**
   * Returns a copy of the array with all the enumerated values.
   */
  public static ConstraintResultsEnumeration[] values() {
    // Returns a copy, so callers cannot replace entries in the internal array.
    return Arrays.copyOf(ALL_VALUES, ALL_VALUES.length);
  }

  public String getResultAsKeyword() {
    return keyword;
  }

  /**
   * Returns the icon for the result type.
   */
  public Icon getIcon() {
    // Loaded on first call and cached. This is not synchronized, so concurrent first calls may
    // load the icon twice.
    if (icon == null && iconPath != null) {
      icon = Icons.getIcon(iconPath);
    }
    return icon;
  }

  /**
   * Returns the folder icon for the result type.
   */
  public Icon getFolderIcon() {
    if (folderIcon == null && folderIconPath != null) {
      folderIcon = new SafImageIcon(ConstraintResultsEnumeration.class, folderIconPath);
    }
    return folderIcon;
  }

  /**
   * Returns the localized name of the result type.
   */
  @Override
  public String toString() {
    return label;
  }

  // Implementation

  /**
   * Resolves a deserialized instance to the matching constant, or ISSUES for an unknown ordinal.
   */
  private Object readResolve() {
    // ALL_VALUES must list the constants in declaration order, so that ordinal indexes the right
    // one, and must be declared after them. An ordinal of 11 or more resolves to ISSUES.
    return (ordinal < ALL_VALUES.length) ? ALL_VALUES[ordinal] : ISSUES;
  }

  /**
   * Instance kept for compatibility with serialized data; resolves to PASSED.
   */
  @SuppressWarnings("unused")
  private static final ConstraintResultsEnumeration PASSED_IMPL = new ConstraintResultsEnumeration(1) {
    // Each compatibility subclass keeps a fixed serialVersionUID and its own readResolve(), so
    // streams holding instances of these subclasses resolve to the shared constants. Each passes
    // the same rank as its matching constant.
    private static final long serialVersionUID = -373816028980460459L;

    @Override
    public String toString() {
      return SaeRes.getString("PASSED");
    }

    @Override
    public String getResultAsKeyword() {
      return "PASSED";
    }

    // Public and declared on the subclass, so serialization calls this method rather than the
    // private one in the base class.
    public Object readResolve() {
      return PASSED;
    }
  };

  /**
   * Instance kept for compatibility with serialized data; resolves to ACCEPTED.
   */
  @SuppressWarnings("unused")
  private static final ConstraintResultsEnumeration ACCEPTED_IMPL = new ConstraintResultsEnumeration(2) {
    private static final long serialVersionUID = 1530956275264457510L;

    @Override
    public String toString() {
      return SaeRes.getString("ACCEPTED");
    }

    @Override
    public String getResultAsKeyword() {
      return "ACCEPTED";
    }

    public Object readResolve() {
      return ACCEPTED;
    }
  };

  /**
   * Instance kept for compatibility with serialized data; resolves to REJECTED.
   */
  @SuppressWarnings("unused")
  private static final ConstraintResultsEnumeration REJECTED_IMPL = new ConstraintResultsEnumeration(5) {
    private static final long serialVersionUID = -4006761895470662441L;

    @Override
    public String toString() {
      return SaeRes.getString("REJECTED");
    }

    @Override
    public String getResultAsKeyword() {
      return "REJECTED";
    }

    public Object readResolve() {
      return REJECTED;
    }
  };

  /**
   * Instance kept for compatibility with serialized data; resolves to IRRELEVANT.
   */
  @SuppressWarnings("unused")
  private static final ConstraintResultsEnumeration IRRELEVANT_IMPL = new ConstraintResultsEnumeration(0) {
    private static final long serialVersionUID = 6284389315266958756L;

    @Override
    public String toString() {
      return SaeRes.getString("IRRELEVANT");
    }

    @Override
    public String getResultAsKeyword() {
      return "IRRELEVANT";
    }

    public Object readResolve() {
      return IRRELEVANT;
    }
  };

  /**
   * Instance kept for compatibility with serialized data; resolves to SKIPPED.
   */
  @SuppressWarnings("unused")
  private static final ConstraintResultsEnumeration SKIPPED_IMPL = new ConstraintResultsEnumeration(3) {
    private static final long serialVersionUID = -8462378517823041837L;

    @Override
    public String toString() {
      return SaeRes.getString("SKIPPED");
    }

    @Override
    public String getResultAsKeyword() {
      return "SKIPPED";
    }

    public Object readResolve() {
      return SKIPPED;
    }
  };

  /**
   * Instance kept for compatibility with serialized data; resolves to ERROR.
   */
  @SuppressWarnings("unused")
  private static final ConstraintResultsEnumeration ERROR_IMPL = new ConstraintResultsEnumeration(7) {
    private static final long serialVersionUID = 5244448145606895409L;

    @Override
    public String toString() {
      return SaeRes.getString("ERROR");
    }

    @Override
    public String getResultAsKeyword() {
      return "ERROR";
    }

    public Object readResolve() {
      return ERROR;
    }
  };

  /**
   * Instance kept for compatibility with serialized data; resolves to DISABLED_BY_USER.
   */
  @SuppressWarnings("unused")
  private static final ConstraintResultsEnumeration DISABLED_BY_USER_IMPL =
      new ConstraintResultsEnumeration(4) {
        private static final long serialVersionUID = 3521301416655617332L;

        @Override
        public String toString() {
          return SaeRes.getString("DISABLED_BY_USER");
        }

        @Override
        public String getResultAsKeyword() {
          return "DISABLED_BY_USER";
        }

        public Object readResolve() {
          return DISABLED_BY_USER;
        }
      };

  /**
   * Instance kept for compatibility with serialized data; resolves to CANCELED.
   */
  @SuppressWarnings("unused")
  private static final ConstraintResultsEnumeration CANCELED_IMPL = new ConstraintResultsEnumeration(8) {
    private static final long serialVersionUID = -896019852004572227L;

    @Override
    public String toString() {
      return SaeRes.getString("CANCELED");
    }

    @Override
    public String getResultAsKeyword() {
      return "CANCELED";
    }

    public Object readResolve() {
      return CANCELED;
    }
  };

  /**
   * Instance kept for compatibility with serialized data; resolves to ISSUES.
   */
  @SuppressWarnings("unused")
  private static final ConstraintResultsEnumeration ISSUES_IMPL = new ConstraintResultsEnumeration(6) {
    private static final long serialVersionUID = 1863175266911398578L;

    @Override
    public String toString() {
      return SaeRes.getString("GENISSUES");
    }

    @Override
    public String getResultAsKeyword() {
      return "ISSUES";
    }

    public Object readResolve() {
      return ISSUES;
    }
  };

  // Comparable

  /**
   * Order on the status. The smaller the rank, the earlier it appears in sorting.
   *
   */
  @Override
  public int compareTo(Object object) {
    // Subtraction cannot overflow because ranks lie between 0 and 9. A
    // non-ConstraintResultsEnumeration argument throws ClassCastException, and null throws
    // NullPointerException. Equal ranks compare as 0 even when the objects differ.
    return rank - ((ConstraintResultsEnumeration) object).rank;
  }

  /**
   * Constructor used by the serialization compatibility instances; only sets the rank.
   */
  private ConstraintResultsEnumeration(int rank) {
    // The field initializer still draws an ordinal, so these compatibility instances take ordinals
    // 11 to 19 after the public constants. Their strings are empty rather than null.
    this.rank = rank;
    keyword = "";
    iconPath = "";
    folderIconPath = "";
    label = "";
  }
}
