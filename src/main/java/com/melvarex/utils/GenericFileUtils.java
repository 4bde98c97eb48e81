/*
 * Small static file helpers built around copyStream.
 */
package com.melvarex.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class GenericFileUtils {

    public static void deleteFileIfExists(String folderPath, String fileName) {
        File file = new File(folderPath, fileName);
        // A missing file is left alone, and the result of delete is ignored.
        if (file.exists()) file.delete();
    }

    /**
     * Returns the file's text read as UTF-8, or "" when it can't be read.
     */
    public static String readFileFromExternalStorage(String path) {
        try (InputStream inputStream = new FileInputStream(path)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            copyStream(inputStream, outputStream);
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Callers therefore cannot tell a missing or unreadable file from an empty one.
            return "";
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) outputStream.write(buffer, 0, read);
    }
}
