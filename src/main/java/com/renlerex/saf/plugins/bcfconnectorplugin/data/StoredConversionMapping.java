package com.renlerex.saf.plugins.bcfconnectorplugin.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.filesystem.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class models {@link StoredConversionData} as JSON inputs.
 */
public class StoredConversionMapping {

    private static final Logger logger = LoggerFactory.getLogger(StoredConversionMapping.class);

    /**
     * Set once by each constructor, either from the given tables or from the JSON file, so the
     * tables never change to another mapping's data after construction.
     */
    private final StoredConversionData data;
    /**
     * Stays null when built from in-memory tables, or when the name is empty or the storage type
     * matches none, so hasStoredConversionData and remove then do nothing on disk. The save method
     * always overwrites it with the path it computed.
     */
    private String filePath = null;

    /**
     * The supported map storage types:
     *
     * USER_SAVED: map file is saved to user directory
     *
     * AUTOSAVED: map file is saved to default directory
     *
     * USER_APPLIED: map is saved to applied directory
     */
    public enum StorageType {
        USER_SAVED,
        AUTOSAVED,
        USER_APPLIED,
    }

    /**
     * Constructor with 6 fields
     * @param usersData Users
     * @param statusesData Statuses
     * @param typesData Types
     * @param labelsData Labels
     * @param stagesData Stages
     * @param prioritiesData Priorities
     */
    public StoredConversionMapping(Vector<Vector> usersData,
                                   Vector<Vector> statusesData,
                                   Vector<Vector> typesData,
                                   Vector<Vector> labelsData,
                                   Vector<Vector> stagesData,
                                   Vector<Vector> prioritiesData) {
        data = new StoredConversionData(usersData, statusesData, typesData,
            labelsData, stagesData, prioritiesData);
    }

    /**
     * Constructor by filePath of saved entry.
     *
     * @param mappingName Mapping name
     * @param storageType The kind of storage, e.g. user-saved
     */
    public StoredConversionMapping(String mappingName, StorageType storageType) {
        // A null or empty name gives a null path, and loading then returns empty data.
        filePath = getMappingFilePath(mappingName, storageType);
        data = loadConversionData(filePath);
    }

    /**
     * Constructor by filePath of saved entry.
     *
     * @param mappingName Mapping's name.
     */
    public StoredConversionMapping(String mappingName) {
        filePath = getMappingFilePath(mappingName, StorageType.USER_SAVED);
        data = loadConversionData(filePath);
    }

    /**
     * Constructor: base on auto-mapping. Used for auto-mapping.
     *
     */
    public StoredConversionMapping() {
        // The autosave name is looked up from the current model's file path in directory.map under
        // "default", and a new entry is added if none exists.
        String fileName = getAutosaveMapName();
        filePath = getMappingFilePath(fileName, StorageType.AUTOSAVED);
        data = loadConversionData(filePath);
    }

    /**
     * Checks whether or not stored conversion data exists or is empty.
     * One of the six fields suffices to conclude that data exists.
     *
     * @return boolean which indicates whether data exists or is empty.
     */
    public boolean hasStoredConversionData() {
        if (filePath == null) {
            return false;
        }
        // The file must exist and at least one of the six tables must be non-empty. An existing
        // file whose tables are all empty counts as no data.
        return (Files.exists(Paths.get(filePath)) && (
            !getUsersData().isEmpty()
            || !getStatusesData().isEmpty()
            || !getTypesData().isEmpty()
            || !getLabelsData().isEmpty()
            || !getStagesData().isEmpty()
            || !getPrioritiesData().isEmpty()
        ));
    }

    /**
     * Method returns the names of the mapping files in the mapping directory,
     * preceded by an empty entry.
     *
     * @return List of mapping file names.
     */
    public static List<String> getMappingList() {
        File mapDir = getMappingDirectory();
        // mkdirs returns true only when it has just created the directory. A new directory holds
        // no map files, so an empty list is returned without the leading empty entry.
        if (mapDir.mkdirs()) {
            return new ArrayList<>();
        }
        List<String> mapList = FileUtils.getFilesWithoutSuffixInDir(mapDir, "bcfmap");
        List<String> pathFiles = new ArrayList<>();
        // The empty entry comes first, e.g. ["", "a", "b"] for a.bcfmap and b.bcfmap.
        pathFiles.add("");
        pathFiles.addAll(mapList);
        return pathFiles;
    }

    private static File getMappingDirectory() {
        return Paths.get(Licensing.getAppDataFolder(), "Renlerex", "bcf-typemap").toFile();
    }

    private static StoredConversionData loadConversionData(String filePath) {
        if (filePath != null) {
            // Any read or parse failure is logged and falls back to empty data instead of
            // throwing.
            try (Reader reader = new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8)) {
                Gson gson = new GsonBuilder().create();
                StoredConversionData data =
                    gson.fromJson(reader, StoredConversionData.class);
                return data != null ? data : new StoredConversionData();
            } catch (IOException ex) {
                logger.error("Failed reading file {}", filePath);
            } catch (Throwable ex) {
                logger.error("Unknown error in reading file {}, {}", filePath, ex.getMessage());
            }
        }
        // Reached when there is no path or when reading failed.
        return new StoredConversionData();
    }

    /**
     * Method saves {@link StoredConversionData} into file in the directory of the storage type.
     *
     * @param mappingName name of the map file.
     */
    public void save(String mappingName, StorageType storageType) {
        String fullPath = getMappingFilePath(mappingName, storageType);
        if (fullPath != null) {
            // Only the applied directory is created here. The base and "default" directories are
            // created by getMappingList and getAutosaveMapName.
            if (StorageType.USER_APPLIED.equals(storageType)) {
                String appliedDirPath = Paths.get(getMappingDirectory().toString(), "applied").toString();
                File appliedDir = new File(appliedDirPath);
                if (!appliedDir.exists()) {
                    appliedDir.mkdirs();
                }
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(fullPath), StandardCharsets.UTF_8)) {
                Gson gson = new GsonBuilder().create();
                gson.toJson(data, writer);
            } catch (IOException ex) {
                logger.error("Failed to save file {}", mappingName);
            }
        }
        // Updated even when the path is null or the write failed, so later calls to remove and
        // hasStoredConversionData act on this path.
        filePath = fullPath;
    }

    /**
     * Method get full path of selected map file
     * @param mappingName the selected mapping file
     * @param storageType the selected storage type
     * @return String which is the path of the map file,
     *   null if the name is empty
     */
    protected String getMappingFilePath(String mappingName, StorageType storageType) {
        if (mappingName == null || mappingName.isEmpty()) {
            return null;
        }
        // For example, the name "model" with USER_SAVED gives
        // <appdata>/Renlerex/bcf-typemap/model.bcfmap. AUTOSAVED inserts "default" and USER_APPLIED
        // inserts "applied" before the file name.
        mappingName = mappingName + ".bcfmap";
        String mappingDir = getMappingDirectory().toString();
        if (StorageType.USER_SAVED.equals(storageType)) {
            return Paths.get(mappingDir, mappingName).toString();
        } else if (StorageType.AUTOSAVED.equals(storageType)) {
            return Paths.get(mappingDir, "default", mappingName).toString();
        } else if (StorageType.USER_APPLIED.equals(storageType)) {
            return Paths.get(mappingDir, "applied", mappingName).toString();
        }
        // A null storage type gives a null path.
        return null;
    }

    /**
     * Delete the map file from disk.
     */
    public void remove() {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    /**
     * Get the name of the map file to be auto-saved.
     *
     * @return the name of the map file
     */
    protected String getAutosaveMapName() {
        // The model's full path is the key in directory.map, so models with the same file name in
        // different folders get separate autosave maps.
        String currentFilePath = ProductModelHandlingPlugin.getInstance().getCurrentModel().getFileName();
        String fileName = currentFilePath;
        String dirPath = getMappingDirectory().toString();
        String subDirPath = Paths.get(dirPath, "default").toString();
        String directoryMapPath = Paths.get(subDirPath, "directory.map").toString();
        // Created first so that writing directory.map has a directory to write into.
        new File(subDirPath).mkdirs();
        Map<String, String> pathMap = new HashMap<>();
        // pathMap receives every existing entry, so adding a new one keeps the others when the
        // file is rewritten.
        String mapName = readDirectoryMapEntry(currentFilePath, directoryMapPath, pathMap);
        if (mapName != null) {
            return mapName;
        }
        mapName = findUniqueFileName(pathMap, fileName);
        saveDirectoryMap(currentFilePath, directoryMapPath, pathMap, mapName);
        return mapName;
    }

    private static void saveDirectoryMap(String currentFilePath, String directoryMapPath,
                                         Map<String, String> pathMap, String mapName) {
        // The whole directory.map is rewritten with all entries, not only the new one.
        pathMap.put(currentFilePath, mapName);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(directoryMapPath), StandardCharsets.UTF_8)) {
            Gson gson = new GsonBuilder().create();
            gson.toJson(pathMap, writer);
        } catch (IOException ex) {
            logger.error("Failed to save file {}", mapName);
        }
    }

    private static String readDirectoryMapEntry(String currentFilePath, String directoryMapPath,
                                                Map<String, String> pathMap) {
        String mapName = null;
        File f = new File(directoryMapPath);
        if (f.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                Gson gson = new GsonBuilder().create();
                HashMap<String, String> map =
                    gson.fromJson(reader, HashMap.class);
                if (map != null) {
                    pathMap.putAll(map);
                }
                mapName = pathMap.get(currentFilePath);
            } catch (IOException | JsonParseException ioex) {
                logger.error("Error reading autosave map: {}", ioex.getMessage());
            }
        }
        return mapName;
    }

    private static String findUniqueFileName(Map<String, String> pathMap, String fileName) {
        File modelFile = new File(fileName);
        String firstCheckName = modelFile.getName();
        int index = 0;
        // Suffixes start at 0 once the plain name is taken. For example, if "house.ifc" is used,
        // the next name is "house.ifc_0", then "house.ifc_1".
        while (pathMap.values().contains(firstCheckName)) {
            firstCheckName = modelFile.getName() + "_" + Integer.toString(index);
            index++;
        }
        return firstCheckName;
    }

    /**
     * Auto-save the map file to disk.
     */
    public void autosave() {
        // The name is resolved again on every autosave and registered in directory.map if it is
        // new.
        String defaultName = getAutosaveMapName();
        save(defaultName, StorageType.AUTOSAVED);
    }

    /**
     * Getter of the users list
     * @return the users list
     */
    public Vector<Vector> getUsersData() {
        return data.getUsersData();
    }

    /**
     * Getter of Statuses list
     * @return the statuses list
     */
    public Vector<Vector> getStatusesData() {
        return data.getStatusesData();
    }

    /**
     * Getter of types list
     * @return types list
     */
    public Vector<Vector> getTypesData() {
        return data.getTypesData();
    }

    /**
     * Getter of labels list
     * @return labels list
     */
    public Vector<Vector> getLabelsData() {
        return data.getLabelsData();
    }

    /**
     * Getter of stages list
     * @return stages list
     */
    public Vector<Vector> getStagesData() {
        return data.getStagesData();
    }

    /**
     * Getter of priorities list
     * @return priorities list
     */
    public Vector<Vector> getPrioritiesData() {
        return data.getPrioritiesData();
    }
}
