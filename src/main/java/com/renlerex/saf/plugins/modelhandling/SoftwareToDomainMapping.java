package com.renlerex.saf.plugins.modelhandling;

import static com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains.ARCHITECTURE;
import static com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains.BUILDING_SERVICES;
import static com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains.ELECTRICAL;
import static com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains.LANDSCAPE;
import static com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains.PLUMBING;
import static com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains.STRUCTURAL_ELEMENTS;
import static com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains.VENTILATION;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Optional;

/**
 * Mapping that determines the applicable domain for the given software.
 */
@ExtensionInterface
public final class SoftwareToDomainMapping implements Serializable
{
    /**
     * Instances are serialized, so changing this value makes previously stored mappings
     * unreadable.
     */
    private static final long serialVersionUID = 4000409242899248299L;

    /** This is the software name form the model, that identifies the software/plugin in use. */
    private String software;

    /** The name of the file that was imported, from the model. */
    private String fileName;

    /** The building industry domain where to the mapping will be used. */
    private BuildingIndustryDomains domain;

    /**
     * These aren't persisted; {@link #getSoftwareLiteralLength()} and
     * {@link #getFileNameLiteralLength()} lazy-load them from the {@link #software} and
     * {@link #fileName} strings.
     */
    private transient Integer softwareLiteralLength = null;
    /**
     * Null means not yet computed. After deserialization both are null again and are recomputed on
     * first use.
     */
    private transient Integer fileNameLiteralLength = null;

    /** A default list of software - discipline mappings that will be used on first startup. */
    public static final SoftwareToDomainMapping[] DEFAULT_MAPPINGS = {
        new SoftwareToDomainMapping("*Allplan*",                    "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*ArchiCAD*",                   "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*Architect*",                  "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*Autodesk Architectural Desktop*", "*.*", ARCHITECTURE),
        new SoftwareToDomainMapping("*AutoCAD Civil*",              "*.*",  LANDSCAPE),
        new SoftwareToDomainMapping("*AutoCAD MEP*",                "*.*",  BUILDING_SERVICES),
        new SoftwareToDomainMapping("*bocad*",                      "*.*",  STRUCTURAL_ELEMENTS),
        new SoftwareToDomainMapping("*Building Services*",          "*.*",  BUILDING_SERVICES),
        new SoftwareToDomainMapping("*CadDuct*",                    "*.*",  BUILDING_SERVICES),
        new SoftwareToDomainMapping("*CADEWA*",                     "*.*",  BUILDING_SERVICES),
        new SoftwareToDomainMapping("*CadPipe*",                    "*.*",  BUILDING_SERVICES),
        new SoftwareToDomainMapping("*CADWe*",                      "*.*",  BUILDING_SERVICES),
        new SoftwareToDomainMapping("*CIS/2*",                      "*.*",  STRUCTURAL_ELEMENTS),
        new SoftwareToDomainMapping("*Electric*",                   "*.*",  ELECTRICAL),
        new SoftwareToDomainMapping("*ESA PT*",                     "*.*",  STRUCTURAL_ELEMENTS),
        new SoftwareToDomainMapping("*DDS*",                        "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*Ductwork*",                   "*.*",  VENTILATION),
        new SoftwareToDomainMapping("*Duct*",                       "*.*",  VENTILATION),
        new SoftwareToDomainMapping("*GLOOBE*",                     "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*MagiCAD-R*",                  "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*MagiCAD-E*",                  "*.*",  ELECTRICAL),
        new SoftwareToDomainMapping("*MagiCAD*",                    "*.*",  BUILDING_SERVICES),
        new SoftwareToDomainMapping("*Parabuild*",                  "*.*",  STRUCTURAL_ELEMENTS),
        new SoftwareToDomainMapping("*Pipe*",                       "*.*",  PLUMBING),
        new SoftwareToDomainMapping("*QuickPen*",                   "*.*",  BUILDING_SERVICES),
        new SoftwareToDomainMapping("*RAM*",                        "*.*",  STRUCTURAL_ELEMENTS),
        new SoftwareToDomainMapping("*Rebro*",                      "*.*",  BUILDING_SERVICES),
        new SoftwareToDomainMapping("*Revit Architecture*",         "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*Revit MEP*",                  "*.*",  BUILDING_SERVICES),
        new SoftwareToDomainMapping("*Revit Structural*",           "*.*",  STRUCTURAL_ELEMENTS),
        new SoftwareToDomainMapping("*Revit Structure*",            "*.*",  STRUCTURAL_ELEMENTS),
        new SoftwareToDomainMapping("*Revit*",                      "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*Rhino*",                      "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*Scia Engineer*",              "*.*",  STRUCTURAL_ELEMENTS),
        new SoftwareToDomainMapping("*ScaleCAD*",                   "*.*",  STRUCTURAL_ELEMENTS),
        new SoftwareToDomainMapping("*SDS/2*",                      "*.*",  STRUCTURAL_ELEMENTS),
        new SoftwareToDomainMapping("*Tekla Structures*",           "*.*",  STRUCTURAL_ELEMENTS),
        new SoftwareToDomainMapping("*TP-PLANNER*",                 "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*TriForma*",                   "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*CADiE*",                      "*.*",  ELECTRICAL),
        new SoftwareToDomainMapping("*CADS PLANNER HEPAC*",         "*.*",  BUILDING_SERVICES),
        new SoftwareToDomainMapping("*Vectorworks*",                "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*AECOsim Building Designer*",  "*.*",  ARCHITECTURE),
        new SoftwareToDomainMapping("*E57 Point Cloud*",            "*.e57",LANDSCAPE)
    };

    /** Define a cache that's used to map product models to {@link SoftwareToDomainMapping}s */
    private static final LoadingCache<SModel, Optional<SoftwareToDomainMapping>> mappingCache = CacheBuilder
            .newBuilder()
            .maximumSize(20L)
            .weakKeys()
            .build(new CacheLoader<SModel, Optional<SoftwareToDomainMapping>>()
                        {
                // Results are wrapped in Optional because a Guava CacheLoader must not return
                // null. Each model is matched once against the plugin's mappings as they are at
                // that time, and the result is reused until evicted. Weak keys compare models by
                // identity and drop entries once a model is garbage collected. At most 20 models
                // are held.
                @Override
                public Optional<SoftwareToDomainMapping> load(SModel model)
                {
                    return getMappingForModel(
                            model,
                            ProductModelHandlingPlugin.getInstance().getSoftwareToDomainMappings());
                }
            });

    /**
     * Default constructor that establishes a fall back mapping - everything is mapped to
     * {@link BuildingIndustryDomains#ARCHITECTURE}.
     */
    public SoftwareToDomainMapping()
    {
        // Copy constructors and this constructor leave the cached literal lengths null, so they
        // are computed from the current strings on first use.
        this.software = "*";
        this.fileName = "*.*";
        this.domain = ARCHITECTURE;
    }

    /**
     * Creates a mapping from the given software and file names to the given
     * building industry domain.
     */
    public SoftwareToDomainMapping(
        final String software,
        final String fileName,
        final BuildingIndustryDomains domain)
    {
        this.software = software;
        this.fileName = fileName;
        this.domain = domain;
    }

    /**
     * Creates a copy of the given software to domain mapping.
     * @param mapping Mapping to copy.
     */
    public SoftwareToDomainMapping(SoftwareToDomainMapping mapping)
    {
        this.software = mapping.getSoftware();
        this.fileName = mapping.getFileName();
        this.domain = mapping.getDomain();
    }

    /**
     * Creates a mapping based on the given software to discipline and material mapping.
     */
    SoftwareToDomainMapping(SoftwareToDisciplineAndMaterialSchemaMapping mapping)
    {
        this.software = mapping.getSoftware();
        this.fileName = mapping.getFileName();
        this.domain = mapping.getDomain();
    }

    /**
     * Copies only the array. The elements are the same instances as in DEFAULT_MAPPINGS.
     */
    public static SoftwareToDomainMapping[] getDefaultMappings()
    {
        return Arrays.copyOf(DEFAULT_MAPPINGS, DEFAULT_MAPPINGS.length);
    }

    /**
     * Only the two patterns take part in equality; the domain is ignored. Two mappings that differ
     * only in domain are equal. hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other instanceof SoftwareToDomainMapping)
        {
            SoftwareToDomainMapping omap = (SoftwareToDomainMapping) other;
            return this.software.equals(omap.software) && this.fileName.equals(omap.fileName);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return this.software.hashCode() + 31 * this.fileName.hashCode();
    }

    public BuildingIndustryDomains getDomain()
    {
        return this.domain;
    }

    public void setDomain(final BuildingIndustryDomains domain)
    {
        this.domain = domain;
    }

    public String getFileName()
    {
        return this.fileName;
    }

    public void setFileName(final String fileName)
    {
        this.fileName = fileName;
    }

    public String getSoftware()
    {
        return this.software;
    }

    public void setSoftware(final String software)
    {
        this.software = software;
    }

    /**
     * Counts the characters that are neither '*' nor '?'. For example, "*ArchiCAD*" gives 8 and
     * "*.*" gives 1. Null gives 0.
     */
    private Integer countLiteralChars(final String s)
    {
        Integer charCount = 0;

        if (s != null)
        {
            int slen = s.length();

            for (int i = 0; i < slen; ++i)
            {
                char scharAtI = s.charAt(i);

                if (scharAtI != '*' && scharAtI != '?')
                {
                    ++charCount;
                }
            }
        }
        return charCount;
    }

    private int getFileNameLiteralLength()
    {
        if (this.fileNameLiteralLength == null)
        {
            this.fileNameLiteralLength = this.countLiteralChars(this.fileName);
        }
        return this.fileNameLiteralLength;
    }

    private int getSoftwareLiteralLength()
    {
        if (this.softwareLiteralLength == null)
        {
            this.softwareLiteralLength = this.countLiteralChars(this.software);
        }
        return this.softwareLiteralLength;
    }

    /**
     * Returns the file name of the first external file whose role contains "ArchiCad", "IFC" or
     * "PointCloud". The check is case-sensitive. Returns null when no role matches.
     */
    private static String findApplicationFileName(final SModel model)
    {
        final ExternalFile[] externalFiles = model.getExternalFiles();

        for (int i = 0; i < externalFiles.length; ++i)
        {
            String extFileRole = externalFiles[i].getRole();
            if(extFileRole.indexOf("ArchiCad") >= 0
               || extFileRole.indexOf("IFC") >= 0  // this is needed in case of IFC files.
               || extFileRole.indexOf("PointCloud") >= 0)
            {
                return externalFiles[i].getFileName();
            }
        }
        // No files found that could have given the information.
        return null;
    }

    /**
     * Returns a matching {@link SoftwareToDomainMapping} using an internal {@link LoadingCache} for
     * {@link SoftwareToDomainMapping} based on the given {@link SModel}.
     *
     * @param model A product model.
     * @return A mapping that has a matching software and file name.
     */
    public static SoftwareToDomainMapping getMatchingDomainMapping(SModel model)
    {
        return mappingCache.getUnchecked(model).orElse(null);
    }

    /**
     * Returns a {@link SoftwareToDomainMapping} based on the given {@link SModel}.
     * <p> If there is a mapping in the given list, to the determined important properties, use
     * that. If not, then a matching default mapping will be returned. If no default mapping
     * matches either, an empty Optional will be returned.
     *
     * @param model A product model, based on which we find the mapping.
     * @param mappings The mappings to search.
     * @return A mapping that has a matching software and file name.
     */
    public static Optional<SoftwareToDomainMapping> getMappingForModel(
        SModel model,
        SoftwareToDomainMapping[] mappings)
    {
        // The most specific match wins, measured by the literal characters in both patterns. For
        // "Revit MEP", "*Revit MEP*" + "*.*" counts 9 + 1 = 10 and beats "*Revit*" + "*.*" at 5 +
        // 1 = 6. The comparison is strict, so on a tie the earlier entry in the array is kept.
        Optional<SoftwareToDomainMapping> matchingMap = Optional.empty();

        final String applicationFileName = findApplicationFileName(model);
        final String applicationName = model.getApplicationName();

        for (SoftwareToDomainMapping myMap : mappings)
        {
            boolean softwareMatches = Operators.MATCHES.accept(applicationName, myMap.getSoftware());

            // If this couldn't find the external file the file name matching should not be done.
            boolean fileNameMatches = applicationFileName == null 
                || Operators.MATCHES.accept(applicationFileName, myMap.getFileName());

            if (  softwareMatches
                  && fileNameMatches
                  && (  matchingMap.isEmpty()
                        || matchingMap.get().getSoftwareLiteralLength()
                            + matchingMap.get().getFileNameLiteralLength()
                            < myMap.getSoftwareLiteralLength() + myMap.getFileNameLiteralLength()
                     )
             )
            {
                matchingMap = Optional.of(myMap);
            }
        }
        // This is just in case the given SoftwareToDomainMapping[] doesn't contain the SoftwareToDomainMapping[]
        // that should be taken as the last fallback.
        if (matchingMap.isEmpty() && mappings != DEFAULT_MAPPINGS)
        {
            matchingMap = getMappingForModel(model, DEFAULT_MAPPINGS);
        }
        return matchingMap;
    }
}
