/*
 * Persists BCF value mappings as UTF-8 JSON files under the app data folder's Renlerex/bcf-typemap
 * directory. StorageType picks the folder: the root for user-saved maps, "default" for per-model
 * autosaves and "applied" for applied maps. Each instance holds one StoredConversionData, either
 * loaded from a path when built by name or wrapped from five vectors. save writes it to a new path
 * and then adopts that path, so remove and hasStoredConversionData act on the last saved file.
 * Autosave names come from a directory.map JSON file in "default" that maps each model file name
 * to a unique map name.
 */
package com.renlerex.modelchecker.bcf.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.sae.renlerex.construction.SModel;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stored BCFConnector mapping of values from BCF Server (e.g. Topic Types) to SMC Issue types.
 *
 */

public class StoredConversionMapping {

    /**
     * Stored without the dot: getMappingFilePath adds it, and getMappingList strips the suffix to
     * recover names.
     */
    private static final String MAP_FILE_EXTENSION = "bcfmap";

    private static final Logger logger = LoggerFactory.getLogger(StoredConversionMapping.class);

    public enum StorageType { USER_SAVED, AUTOSAVED, USER_APPLIED };

    /**
     * Null when no usable name was given or for the vector constructor; hasStoredConversionData
     * then returns false and remove does nothing until save sets a path.
     */
    private String mappingFilePath = null;

    private final StoredConversionData data;

    /**
     * A missing or unreadable file gives empty data rather than an exception.
     */
    public StoredConversionMapping(String mapName) {
        this.mappingFilePath = getMappingFilePath(mapName, StorageType.USER_SAVED);
        this.data = loadStoredData(this.mappingFilePath);
    }

    public StoredConversionMapping(String mapName, StorageType type) {
        this.mappingFilePath = getMappingFilePath(mapName, type);
        this.data = loadStoredData(this.mappingFilePath);
    }

    /**
     * Builds from memory only; nothing is read from disk and mappingFilePath stays null.
     */
    public StoredConversionMapping(
            Vector<Vector<String>> usersData,
            Vector<Vector<String>> statusesData,
            Vector<Vector<String>> typesData,
            Vector<Vector<String>> labelsData,
            Vector<Vector<String>> stagesData) {
        this.data = new StoredConversionData(usersData, statusesData, typesData, labelsData, stagesData);
    }

    public StoredConversionMapping() {
        // Resolving the autosave name reads the current model and may create the default folder
        // and write directory.map before anything is loaded.
        this.mappingFilePath = getMappingFilePath(getAutosaveMapName(), StorageType.AUTOSAVED);
        this.data = loadStoredData(this.mappingFilePath);
    }

    public boolean hasStoredConversionData() {
        if (this.mappingFilePath == null) {
            return false;
        }

        // Needs the file to exist and at least one non-empty list, so a saved mapping whose lists
        // are all empty reports false.
        return Files.exists(Paths.get(mappingFilePath)) &&
                (!getUsersData().isEmpty()
                        || !getStatusesData().isEmpty()
                        || !getTypesData().isEmpty()
                        || !getLabelsData().isEmpty()
                        || !getStagesData().isEmpty());
    }

    /**
     * The method returns a list of names of mappings saved to app data folder without file extension
     * @return List of mapping names
     */
    public static List<String> getMappingList() {
        File mappingDir = getMappingDirectory();
        // mkdirs returns true only when the folder was just created, so no files can exist yet;
        // that case returns an empty list without the leading blank entry.
        if (mappingDir.mkdirs()) {
            return new ArrayList<>();
        }

        List<String> mappingFiles = FileUtils.getFilesWithoutSuffixInDir(mappingDir, MAP_FILE_EXTENSION);
        List<String> mappingList = new ArrayList<>();
        // Add an emply name as first element
        mappingList.add("");
        mappingList.addAll(mappingFiles);
        return mappingList;
    }

    private static File getMappingDirectory() {
        String bcfDirAppData = Paths.get(Licensing.getAppDataFolder(),
                "Renlerex", "bcf-typemap").toFile().toString();
        return new File(bcfDirAppData);
    }

    @SuppressWarnings("resource")
    private static StoredConversionData loadStoredData(String mapName) {

        // Callers pass a full file path from getMappingFilePath here, not a bare name; null means
        // there is no path to read.
        if (mapName != null) {
            try (Reader reader = new InputStreamReader(new FileInputStream(mapName),
                    StandardCharsets.UTF_8)) {
                Gson gson = new GsonBuilder().create();
                StoredConversionData loaded = gson.fromJson(reader, StoredConversionData.class);
                // Gson returns null for an empty file, which falls through to the empty default
                // below.
                if (loaded != null) {
                    return loaded;
                }
            } catch (IOException e) {
                logger.error("Failed reading file {}", mapName);
            } catch (Throwable e) {
                // Any other failure, such as malformed JSON, is logged and still ends in empty
                // data.
                logger.error("Unknown error in reading file {}, {}", mapName, e.getMessage());
            }
        }
        return new StoredConversionData();
    }

    public void save(String mapName, StorageType storageType) {
        String mapPath = getMappingFilePath(mapName, storageType);
        if (mapPath != null) {

            // Application folder mapping directory should exist, but if it doesn't, create the directory here
            if (StorageType.USER_APPLIED.equals(storageType)) {
                // Only the applied folder is created here; the default folder is created by
                // getAutosaveMapName.
                Path applyPath = Paths.get(getMappingDirectory().toString(), "applied");
                File applyDir = new File(applyPath.toString());
                if (!applyDir.exists()) {
                    applyDir.mkdirs();
                }
            }

            // Opening the stream replaces any existing file at this path.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(mapPath), StandardCharsets.UTF_8)) {
                Gson gson = new GsonBuilder().create();
                gson.toJson(this.data, writer);
            } catch (IOException e) {
                logger.error("Failed to save file {}", mapName);
            }
        }
        // Assigned even when the path is null or writing failed, so the instance then points at
        // the new path or none.
        this.mappingFilePath = mapPath;
    }

    /**
     * E.g. "a" gives <appdata>/Renlerex/bcf-typemap/a.bcfmap for USER_SAVED, .../default/a.bcfmap
     * for AUTOSAVED and .../applied/a.bcfmap for USER_APPLIED. A null or empty name, or a null
     * type, gives null.
     */
    protected String getMappingFilePath(String mapName, StorageType storageType) {
        if (mapName != null && !mapName.isEmpty()) {
            String mapFile = mapName+"."+MAP_FILE_EXTENSION;
            String mapPath = getMappingDirectory().toString();

            if (StorageType.USER_SAVED.equals(storageType)) {
                return Paths.get(mapPath, mapFile).toString();
            } else if (StorageType.AUTOSAVED.equals(storageType)) {
                return Paths.get(mapPath, "default", mapFile).toString();
            } else if (StorageType.USER_APPLIED.equals(storageType)) {
                return Paths.get(mapPath, "applied", mapFile).toString();
            }
        }
        return null;
    }


    public void remove() {
        if (this.mappingFilePath != null) {
            File mapFile = new File(this.mappingFilePath);
            // The boolean result of delete is ignored, so a missing file passes silently; the
            // in-memory data is kept.
            mapFile.delete();
        }
    }

    protected String getAutosaveMapName() {
        SModel smodel = (SModel)ProductModelHandlingPlugin.getInstance().getCurrentModel();
        // The current model's file name is the key in directory.map, so each model file gets its
        // own autosave map.
        String currentFilename = smodel.getFileName();

        String mapPath = Paths.get(getMappingDirectory().toString(), "default").toString();
        String mapDirectoryPath = Paths.get(mapPath, "directory.map").toString();
        File defaultMapDir = new File(mapPath);
        // Ensures the default folder exists before directory.map is read or written and before
        // autosave saves into it.
        defaultMapDir.mkdirs();

        Map<String, String> dirMap = new HashMap<>();
        // Fills dirMap with every stored entry, so uniqueFileName can avoid names already taken
        // and writeAutosaveEntry can rewrite the whole map with the new entry added.
        String autosaveMapName = readAutosaveEntry(currentFilename, mapDirectoryPath, dirMap);

        if (autosaveMapName != null) {
            return autosaveMapName;
        } else {
            autosaveMapName = uniqueFileName(dirMap, currentFilename);
            writeAutosaveEntry(currentFilename, mapDirectoryPath, dirMap, autosaveMapName);
            return autosaveMapName;
        }
    }

    private static void writeAutosaveEntry(String key, String mapDirectoryPath, Map<String, String> dirMap, String autosaveMapName) {
        dirMap.put(key, autosaveMapName);
        // Rewrites the whole directory.map from dirMap, which is why the caller passes in all
        // entries read earlier.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(mapDirectoryPath), StandardCharsets.UTF_8)) {
            Gson gson = new GsonBuilder().create();
            gson.toJson(dirMap, writer);
        } catch (IOException e) {
            logger.error("Failed to save file {}", autosaveMapName);
        }
    }

    @SuppressWarnings("unchecked")
    private static String readAutosaveEntry(String key, String mapDirectoryPath, Map<String, String> dirMap) {
        File mapDirectory = new File(mapDirectoryPath);
        // With no directory.map yet this returns null and leaves dirMap empty, so the caller
        // creates the first entry.
        if (mapDirectory.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(mapDirectory),
                    StandardCharsets.UTF_8)) {
                Gson gson = new GsonBuilder().create();
                Map<String, String> readDirMap = gson.fromJson(reader, HashMap.class);
                if (readDirMap != null) {
                    dirMap.putAll(readDirMap);
                }
                // Null when the model has no entry yet, which makes the caller allocate a new
                // name.
                String autosaveMapName = dirMap.get(key);
                return autosaveMapName;               
            } catch (IOException | JsonParseException e) {
                logger.error("Error reading autosave map: {}", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Starts from the last path segment, extension included. Example: values {"a.smc", "a.smc_0"}
     * and path /x/a.smc: "a.smc" and "a.smc_0" are taken, so the loop returns "a.smc_1".
     */
    private static String uniqueFileName(Map<String, String> dirMap, String filePath) {
        File smodelFile = new File(filePath);
        String mapName = smodelFile.getName();
        int counter = 0;
        while (dirMap.values().contains(mapName)) {
            mapName = smodelFile.getName()+"_"+Integer.toString(counter);
            counter++;
        }
        return mapName;
    }

    public void autosave() {
        // Resolves or creates this model's autosave name, saves to the default folder and adopts
        // that path.
        save(getAutosaveMapName(), StorageType.AUTOSAVED);
    }

    public Vector<Vector<String>> getUsersData() {
        // Returns the live vector, so changes through it show up in the next save.
        return this.data.getUsersData();
    }

    public Vector<Vector<String>> getStatusesData() {
        return this.data.getStatusesData();
    }

    public Vector<Vector<String>> getTypesData() {
        return this.data.getTypesData();
    }

    public Vector<Vector<String>> getLabelsData() {
        return this.data.getLabelsData();
    }

    public Vector<Vector<String>> getStagesData() {
        return this.data.getStagesData();
    }
}
