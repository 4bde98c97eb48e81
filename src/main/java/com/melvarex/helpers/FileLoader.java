/*
 * Runs an HTTP download on the shared background executor, writes the body into a uniquely named
 * temp file and then posts the outcome to the main looper. There the callback gets either the
 * saved file path or a failure, and only inside that post is the callback field read.
 */
package com.melvarex.helpers;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

import com.melvarex.utils.GenericFileUtils;
import com.melvarex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a folder on a background thread and reports the result on the main
 * thread.
 */
public class FileLoader {

    /**
     * Bound to the main looper, so the callback always runs on the main thread, whatever thread
     * started the load.
     */
    private final Handler handler = HandlerCompat.createAsync(Looper.getMainLooper());
    private FileLoaderCallback fileLoaderCallback;

    /**
     * The callback is read when the download ends, so it may be set after the load has started.
     */
    public void setFileLoaderCallback(FileLoaderCallback fileLoaderCallback) {
        this.fileLoaderCallback = fileLoaderCallback;
    }

    /**
     * Saves the file at url into a new ".download" file of folderPath, creating the folder when it
     * is missing. Any status other than 2xx, and any I/O error, ends in onFileLoadFailed.
     */
    public void loadFileAtUrl(String url, String folderPath) {
        Utils.executeTask(() -> {
            // Stays null unless the whole body was copied, and a null here is what selects
            // onFileLoadFailed.
            String filePath = null;
            File file = null;
            HttpURLConnection connection = null;
            try {
                File folder = new File(folderPath);
                folder.mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                int status = connection.getResponseCode();
                // Integer division keeps the first digit: 200 or 204 give 2 and are saved, while
                // 304 or 404 give 3 or 4 and end in failure with no file created.
                if (status / 100 == 2) {
                    // createTempFile picks an unused name starting with file_ and ending in
                    // .download, so two loads into one folder never overwrite each other.
                    file = File.createTempFile("file_", ".download", folder);
                    try (InputStream inputStream = connection.getInputStream(); OutputStream outputStream = new FileOutputStream(file)) {
                        GenericFileUtils.copyStream(inputStream, outputStream);
                    }
                    filePath = file.getPath();
                }
            } catch (IOException e) {
                // A partly written file is not left behind.
                if (file != null) file.delete();
                AnalyticsManager.getAnalyticsManagerInstance().reportException(e);
            } finally {
                if (connection != null) connection.disconnect();
            }
            // Effectively final copy for the lambda, since filePath itself is reassigned and
            // cannot be captured.
            String loadedFilePath = filePath;
            handler.post(() -> {
                if (fileLoaderCallback == null) return;
                if (loadedFilePath != null) fileLoaderCallback.onFileLoaded(loadedFilePath);
                else fileLoaderCallback.onFileLoadFailed();
            });
        });
    }

    public interface FileLoaderCallback {
        void onFileLoaded(String filePath);

        void onFileLoadFailed();
    }
}
