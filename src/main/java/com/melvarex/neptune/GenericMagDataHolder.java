/*
 * Android Application subclass that exposes itself through a static accessor, creates the
 * notification channels at start and keeps the issue list and offered content ids in memory. The
 * storage root lives in private preferences and every read goes to them. Every change of the root
 * also updates AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH, so the two stay in step.
 */
package com.melvarex.neptune;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;

import com.melvarex.model.AppParameters;
import com.melvarex.model.GenericConst;
import com.melvarex.model.Issue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the app data shared by every screen and sets the app up at start.
 */
public class GenericMagDataHolder extends Application {

    private static final String TABLE_OF_CONTENTS_FOLDER = "table_of_contents";
    /**
     * Null until onCreate runs, so code running before the Application is created gets null.
     */
    private static GenericMagDataHolder sharedInstance;
    private List<Issue> issueList = new ArrayList<>();
    private List<String> offeredContentIds = new ArrayList<>();

    public static GenericMagDataHolder getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedInstance = this;
        createNotificationChannels();
        // Sets the table of contents path from the stored root, so it is ready before any screen
        // starts.
        setTableOfContentsPath(getStorageRoot());
    }

    private void createNotificationChannels() {
        // Notification channels exist from Android O on; below that there is nothing to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.firebase_notification_channel_id),
                getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // Low importance, so the player notification appears without sound.
        notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.audio_notification_channel_id),
                getString(R.string.audio_player_name), NotificationManager.IMPORTANCE_LOW));
    }

    private SharedPreferences getSystemPrefs() {
        return getSharedPreferences(GenericConst.SYSTEM_PREFS, MODE_PRIVATE);
    }

    /**
     * The root that the app content lives under: the internal files dir, unless a content transfer
     * recorded another one.
     */
    public File getStorageRoot() {
        // With nothing stored this is getFilesDir(); after a transfer to external storage it is
        // the external files dir path that setStorageRoot saved.
        return new File(getSystemPrefs().getString(GenericConst.STORAGE_ROOT_PREF_NAME, getFilesDir().getPath()));
    }

    public void setStorageRoot(File storageRoot) {
        // commit writes synchronously, so the new root is stored before WorkerFragment posts its
        // event.
        getSystemPrefs().edit().putString(GenericConst.STORAGE_ROOT_PREF_NAME, storageRoot.getPath()).commit();
        setTableOfContentsPath(storageRoot);
    }

    private void setTableOfContentsPath(File storageRoot) {
        // A root of /x, for example, gives /x/table_of_contents.
        AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH = new File(storageRoot, TABLE_OF_CONTENTS_FOLDER).getPath();
    }

    public void setIssueList(List<Issue> issueList) {
        // Kept as given, not copied.
        this.issueList = issueList;
    }

    public void setOfferedContentIds(List<String> offeredContentIds) {
        this.offeredContentIds = offeredContentIds;
    }

    public Issue getIssueByContentId(String contentId) {
        for (Issue issue : issueList) {
            // A linear scan returns the first issue whose id matches, or null when none does.
            if (issue.contentId.equals(contentId)) return issue;
        }
        return null;
    }

    public boolean isContentIdOffered(String contentId) {
        return offeredContentIds.contains(contentId);
    }
}
