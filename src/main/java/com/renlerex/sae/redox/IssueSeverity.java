/*
 * Defines a fixed set of three issue severities, MAJOR, NORMAL and MINOR, each pairing a
 * checking-API Severity with a numeric priority, a name and icon paths. The private constructor
 * numbers instances in creation order. Serialization writes only that number, and readResolve maps
 * a deserialized object back to the shared constant. Icons are loaded lazily and are not
 * serialized.
 */
package com.renlerex.sae.redox;

import com.renlerex.icons.Icons;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Severity of an issue.
 */
@ExtensionInterface
public class IssueSeverity implements Serializable, Comparable
{
    private static final long serialVersionUID = 6697264407751866598L;

    private static final ImageIcon greyIcon = Icons.getIcon("/icons/checking/severity_16x16.svg");
    /**
     * Must be declared before the constants, because static initialization runs in textual order;
     * this gives MAJOR, NORMAL and MINOR the indices 0, 1 and 2, matching ALL_PRIORITIES.
     */
    private static int instanceCount = 0; //used for serialisation

    private transient Icon icon = null;
    private transient Icon categoryIcon = null;

    private final transient String iconPath;
    private final transient String categoryIconPath;

    /**
     * The only field not marked transient, so it is all that a stream carries.
     */
    private int serializationIndex = 0;

    private final transient int priority;
    private final transient String name;
    private final transient Severity apiSeverity;

    /**
     * A lower number means a more severe issue.
     */
    public static final int SEVERITY_MAJOR = 10;
    public static final int SEVERITY_NORMAL = 20;
    public static final int SEVERITY_MINOR = 30;

    /**
     * Predefined severity levels for issues.
     */
    public static final IssueSeverity MAJOR = new IssueSeverity(Severity.CRITICAL, SEVERITY_MAJOR,
                                                                "MAJOR", "major_16x16.png");
    public static final IssueSeverity NORMAL = new IssueSeverity(Severity.MODERATE,SEVERITY_NORMAL,
                                                                 "NORMAL", "normal_16x16.png");
    public static final IssueSeverity MINOR = new IssueSeverity(Severity.LOW, SEVERITY_MINOR,
                                                                "MINOR", "minor_16x16.png");

    public static final IssueSeverity[] ALL_PRIORITIES = {MAJOR, NORMAL, MINOR};

    private IssueSeverity(Severity apiSeverity, int priority,
                          String name, String iconFileName) {
        this.apiSeverity = apiSeverity;
        this.priority = priority;
        this.name = name;
        this.iconPath = "/icons/checking/" + iconFileName;
        this.categoryIconPath = "/icons/result/category_" + iconFileName;
        
        serializationIndex = instanceCount++;
    }

    /**
     * For example, index 1 resolves to NORMAL, and an index outside the array falls back to MINOR.
     */
    private Object readResolve() {
        return serializationIndex < ALL_PRIORITIES.length ? ALL_PRIORITIES[serializationIndex] : MINOR;
    }

    public static ImageIcon getGreyIcon() {
        return greyIcon;
    }

    public static IssueSeverity[] getAllPriorities() {
        return ALL_PRIORITIES;
    }

    /**
     * Subtracts this priority from the other's. MAJOR compared with MINOR gives 30 - 10 = 20, so
     * in ascending order MAJOR sorts after MINOR. Any object that is not an IssueSeverity compares
     * as equal.
     */
    @Override
    public int compareTo(Object o) {
        int value = 0;
        if (o instanceof IssueSeverity) {
            value = ((IssueSeverity)o).getPriority()-getPriority();
        }
        return value;
    }

    /**
     * Loaded on the first call and cached in the transient field.
     */
    public Icon getIcon() {
        if (icon == null) {
            icon = Icons.getIcon(iconPath);
        }
        return icon;
    }

    public Icon getCategoryIcon() {
        if (categoryIcon == null) {
            categoryIcon = Icons.getIcon(categoryIconPath);
        }
        return categoryIcon;
    }

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return this.name;
    }

    public String getLocalizedName() {
        return SaeRes.getString(this.name);
    }

    @Override
    public String toString() {
        return name;
    }

    public Severity getApiSeverity() {
        return apiSeverity;
    }

    /**
     * @return The closest match of the given Severity to this class.
     */
    public static IssueSeverity fromApiSeverity(Severity severity){
        // null, and any Severity other than the three mapped values, gives null.
        return severity == null ? null : switch (severity) {
            case CRITICAL -> MAJOR;
            case MODERATE -> NORMAL;
            case LOW -> MINOR;
            default -> null;
        };
    }
}
