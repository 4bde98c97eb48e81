/*
 * Retained fragment with no UI, reached through a static accessor and used here to move all app
 * content between the internal and external files dirs. transferAppFiles picks the target root on
 * the calling thread and runs the recursive move on the shared executor. It then records the new
 * root in GenericMagDataHolder and finally posts a ContentTransferEvent on the main thread. The
 * new root is recorded only after every file has moved.
 */
package com.melvarex.helpers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.Fragment;

import com.melvarex.events.ContentTransferEvent;
import com.melvarex.neptune.GenericMagDataHolder;
import com.melvarex.utils.GenericFileUtils;
import com.melvarex.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Retained fragment that runs long work outside any screen, such as moving the app content to the
 * other storage.
 */
public class WorkerFragment extends Fragment {

    /**
     * As with PodcastManager, getWorkerFragment may create an instance before it is attached, and
     * onCreate replaces the static with the attached instance.
     */
    private static WorkerFragment workerFragment;

    /**
     * Returns the attached instance once onCreate has run, and before that a fresh unattached one,
     * which MainActivity then adds.
     */
    public static WorkerFragment getWorkerFragment() {
        if (workerFragment == null) workerFragment = new WorkerFragment();
        return workerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this same instance across activity recreation, so the static reference stays the
        // attached one.
        setRetainInstance(true);
        workerFragment = this;
    }

    /**
     * Moves everything under the current storage root to the other one (internal files dir or
     * external files dir) and records the new root once all has moved. A ContentTransferEvent is
     * then posted on the main thread.
     */
    public void transferAppFiles() {
        GenericMagDataHolder genericMagDataHolder = GenericMagDataHolder.getSharedInstance();
        File storageRoot = genericMagDataHolder.getStorageRoot();
        File internalRoot = genericMagDataHolder.getFilesDir();
        // Toggles between the two roots: content in filesDir goes to getExternalFilesDir(null),
        // and content under any other root goes back to filesDir.
        File newStorageRoot = storageRoot.equals(internalRoot) ? genericMagDataHolder.getExternalFilesDir(null) : internalRoot;
        // Created here and used from the worker, so the event is delivered on the main thread.
        Handler handler = HandlerCompat.createAsync(Looper.getMainLooper());
        Utils.executeTask(() -> {
            try {
                moveFiles(storageRoot, newStorageRoot);
                // Reached only when moveFiles returned without an IOException; otherwise the
                // recorded root, and with it the table of contents path, stays as before.
                genericMagDataHolder.setStorageRoot(newStorageRoot);
            } catch (IOException e) {
                AnalyticsManager.getAnalyticsManagerInstance().reportException(e);
            }
            // Posted whether the move succeeded or not, so listeners always learn that the
            // transfer ended.
            handler.post(() -> EventBus.getDefault().post(new ContentTransferEvent()));
        });
    }

    /**
     * The two roots may be on different file systems, where renameTo fails: the file is then
     * copied and the original deleted.
     */
    private static void moveFiles(File sourceFolder, File destinationFolder) throws IOException {
        File[] files = sourceFolder.listFiles();
        // listFiles returns null when sourceFolder is missing or not a directory, so such a folder
        // moves nothing.
        if (files == null) return;
        destinationFolder.mkdirs();
        for (File file : files) {
            File destination = new File(destinationFolder, file.getName());
            if (file.isDirectory()) {
                // The recursion moves a subfolder's contents first, and the delete below then
                // removes the emptied subfolder.
                moveFiles(file, destination);
            } else if (!file.renameTo(destination)) {
                try (InputStream inputStream = new FileInputStream(file); OutputStream outputStream = new FileOutputStream(destination)) {
                    GenericFileUtils.copyStream(inputStream, outputStream);
                }
            }
            // After a successful rename the original no longer exists and this delete does
            // nothing; after a copy it removes the source file.
            file.delete();
        }
    }
}
