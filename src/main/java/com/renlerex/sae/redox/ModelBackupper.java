/*
 * Chooses the file that a model's backup goes to and rotates older indexed backups named
 * "<model>_<n>.bak". The number of kept backups comes from a static setting that is honoured only
 * when the backup licence requirement is met; otherwise it is treated as 1.
 */
package com.renlerex.sae.redox;

import com.renlerex.product.requirement.license.LicenseRequirement;

import java.io.File;

public final class ModelBackupper {

    /**
     * Shared by all callers and read only through getBackupFileAmount, which can override it with
     * 1.
     */
    private static int backupFileAmount = 2;

    /**
     * With an amount of 3, when _2.bak exists, _1.bak is deleted, _2.bak is renamed to _1.bak and
     * _2.bak is returned, now free. When _2.bak is missing, the loop steps down from index 1 and
     * returns the lowest free index above an existing file. With an amount of 1, the model file
     * itself is returned.
     */
    static File getBackupFile(File modelFile, boolean firstSave) {
        File firstFile = getIndexedBackupFile(modelFile, getBackupFileAmount() - 1);
        File result = firstFile;

        // first save, original model goes to _org.bak
        if (firstSave) {
            File firstSaveBackupFile = new File(modelFile.getAbsolutePath() + "_org.bak");
            if (firstSaveBackupFile.exists()) {
                firstSaveBackupFile.delete();
            }
            result = firstSaveBackupFile;
        } else if (getBackupFileAmount() == 1) {
            result = modelFile;
        } else if (!firstFile.exists()) {
            // if backpfile does not exist just use the next filename
            for (int i = getBackupFileAmount() - 2; i > 0; i--) {
                File candidate = getIndexedBackupFile(modelFile, i);
                if (candidate.exists()) {
                    break;
                } else {
                    result = candidate;
                }
            }
        } else {
            // drop the oldest backup and shift the others down by one index
            boolean skippedOne = false;
            for (int i = 1; i < getBackupFileAmount(); i++) {
                File candidate = getIndexedBackupFile(modelFile, i);
                if (candidate.exists() && !skippedOne && i == 1) {
                    candidate.delete();
                    skippedOne = true;
                } else if (candidate.exists()) {
                    candidate.renameTo(getIndexedBackupFile(modelFile, i - 1));
                }
            }
        }
        return result;
    }

    /**
     * Builds the path from the absolute model path, e.g. /a/m.mdl with index 1 gives
     * /a/m.mdl_1.bak.
     */
    static File getIndexedBackupFile(File modelFile, int index) {
        return new File(modelFile.getAbsolutePath() + "_" + index + ".bak");
    }

    /**
     * Takes effect only while the licence requirement is satisfied, and is not range-checked.
     */
    public static void setBackupFileAmount(int amount) {
        backupFileAmount = amount;
    }

    /**
     * An unlicensed setup always yields 1, which makes getBackupFile return the model file itself.
     */
    public static int getBackupFileAmount() {
        if (LicenseRequirement.MODEL_BACKUPS.isSatisfied()) {
            return backupFileAmount;
        } else {
            return 1;
        }
    }
}
