/*
 * Reads, writes and deletes named text files under the external storage root, and every path goes
 * through getExternalDir. Reads and writes first check the write-storage permission through Utils;
 * deleteFile does not. A write creates the directory and the file when they are missing and
 * replaces any earlier content. A read returns the trimmed text, or null.
 */
package com.zenvalix.sdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class SDCardUtils {

    private final static String TAG = "";


    public static String readFromFile(String name) {
        // Without the permission, a read returns null just as it does for a missing file, so
        // callers cannot tell the two cases apart.
        if (!Utils.hasPermission()) {
            Log.e(TAG, "no permission to read sdcard");
            return null;
        }

        File playerFile = new File(getExternalDir(), name);
        if (!playerFile.exists()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(playerFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with '\n', and the final trim removes the last one along with
                // any surrounding whitespace; for example, lines "a" and "b" give "a\nb".
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            // After an I/O error partway through, whatever was read so far is still returned.
            Log.e(TAG, e.getMessage(), e);
        }

        return builder.toString().trim();
    }

    public static void writeToFile(String name, String json) {
        if (!Utils.hasPermission()) {
            Log.e(TAG, "no permission to write sdcard");
            // Without permission, a permission request is started but this data is dropped, so the
            // caller must write again once the permission is granted.
            Utils.requestPermission();
            return;
        }

        File externalDir = getExternalDir();
        if (!externalDir.exists()) {
            if (!externalDir.mkdirs()) {
                Log.e(TAG, "cant create data dir");
                return;
            }
        }

        File playerFile = new File(externalDir, name);
        if (!playerFile.exists()) {
            try {
                if (!playerFile.createNewFile()) {
                    Log.e(TAG, "cant create player file");
                    return;
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                return;
            }
        }

        try(FileOutputStream stream = new FileOutputStream(playerFile)) {
            // Without append mode the stream truncates the file, so it ends up holding only this
            // json; getBytes uses the platform default charset.
            stream.write(json.getBytes());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void deleteFile(String name) {
        File file = new File(getExternalDir(), name);
        if (file.exists() && !file.delete()) {
            // If immediate deletion fails, deletion is retried when the VM exits.
            file.deleteOnExit();
        }
    }

    private static File getExternalDir() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "");
    }

}
