/*
 * Loads an issue's table of contents from a stored ".conts" file. When the issue carries a newer
 * timestamp than the one in the stored file's name, it downloads the file first. One shared
 * instance, built on the data holder's context, keeps the current issue and the parsed theme list
 * that callers read. Both public load methods lead to loadTableOfContents. That method compares
 * timestamps, may download and rename the file, and then parses it in a task before the list and
 * the callback are handled on the main thread.
 */
package com.melvarex.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

import com.melvarex.model.AppParameters;
import com.melvarex.model.Issue;
import com.melvarex.model.IssueTableOfContentsTheme;
import com.melvarex.neptune.GenericMagDataHolder;
import com.melvarex.utils.GenericFileUtils;
import com.melvarex.utils.ReadFileCallback;
import com.melvarex.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Helper class enabling to load and parse issue table of contents file coming from server
 */
public class IssueTableContentsHelper extends ContextWrapper {

    /**
     * Builds the stored file name from the content id and the timestamp: id "A12" with timestamp
     * 1700 gives "A12_1700.conts", which getTableOfContentsTimestamp reads back as 1700.
     */
    private static final String FILE_NAME_FORMAT = "%s_%d.conts";
    private static final String FILE_EXTENSION = ".conts";

    /**
     * Created on the first call to getIssueTableContentsHelper, and every later call returns the
     * same object.
     */
    private static IssueTableContentsHelper issueTableContentsHelper;
    private final FileLoader fileLoader = new FileLoader();
    /**
     * A single final list that the getter hands out as is. Callers keep one reference and see each
     * successful load replace its contents.
     */
    private final List<IssueTableOfContentsTheme> issueTableOfContentsThemeList = new ArrayList<>();
    /**
     * Set by both load methods and by tableOfContentsUpdateAvailable. getTableOfContentsTimestamp
     * reads this field, so it must be set before that call.
     */
    private Issue issue;

    private IssueTableContentsHelper(Context context) {
        super(context);
    }

    /**
     * Uses GenericMagDataHolder's shared instance as the wrapped Context.
     */
    public static IssueTableContentsHelper getIssueTableContentsHelper() {
        if (issueTableContentsHelper == null) {
            Context context = GenericMagDataHolder.getSharedInstance();
            issueTableContentsHelper = new IssueTableContentsHelper(context);
        }
        return issueTableContentsHelper;
    }

    /**
     * Returns the live list, not a copy, so it may be empty or still hold the themes of an earlier
     * issue until a load completes.
     */
    public List<IssueTableOfContentsTheme> getIssueTableOfContentsThemeList() {
        return issueTableOfContentsThemeList;
    }

    /**
     * Resolves the issue through the shared data holder by content id, then follows the same path
     * as loadTableOfContentsForIssue.
     */
    public void loadTableOfContentsForContentId(String contentId, ReadFileCallback callback) {
        issue = GenericMagDataHolder.getSharedInstance().getIssueByContentId(contentId);
        loadTableOfContents(issue, callback);
    }

    public void loadTableOfContentsForIssue(Issue issue, ReadFileCallback callback) {
        this.issue = issue;
        loadTableOfContents(issue, callback);
    }

    /**
     * Downloads when the issue's timestamp is newer than the stored one; otherwise it parses the
     * local file. Example: issue timestamp 1700 with "A12_1650.conts" stored downloads, while
     * "A12_1700.conts" stored is read locally. With no stored file and a timestamp of 0 or less,
     * the file is null and the callback is never called.
     */
    private void loadTableOfContents(Issue issue, ReadFileCallback callback) {
        File tableOfContentsFile = getTableOfContentsFileByIssueId(issue.contentId);
        if (tableOfContentsUpdateAvailable(issue)) downloadTableOfContentsFile(issue, callback);
        else loadTableOfContentsFromFile(tableOfContentsFile, callback);
    }

    /**
     * Sets this.issue because getTableOfContentsTimestamp reads the field rather than a parameter.
     * A missing file counts as timestamp 0, so any positive issue timestamp means an update.
     */
    private boolean tableOfContentsUpdateAvailable(Issue issue) {
        this.issue = issue;
        long tocTimestamp = getTableOfContentsTimestamp();
        return issue.tableOfContentsTimestamp > tocTimestamp;
    }

    private void downloadTableOfContentsFile(Issue issue, ReadFileCallback readFileCallback) {
        fileLoader.loadFileAtUrl(issue.tableOfContentsURL, AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH);
        // On success, the older copy is deleted and the download is renamed to
        // "<id>_<timestamp>.conts", so the next comparison sees the new timestamp. On failure, the
        // callback receives "".
        fileLoader.setFileLoaderCallback(new FileLoader.FileLoaderCallback() {
            @Override
            public void onFileLoaded(String filePath) {
                // Removing the previous copy keeps one file per id, so the single-result lookup
                // finds the new one.
                File file = getTableOfContentsFileByIssueId(issue.contentId);
                if (file != null) {
                    GenericFileUtils.deleteFileIfExists(AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH, file.getName());
                }
                File srcFile = new File(filePath);
                // Locale.US keeps %d in ASCII digits, which the "\\d+" filter in
                // getTableOfContentsFileByIssueId needs in order to match.
                String fileName = String.format(Locale.US, FILE_NAME_FORMAT, issue.contentId, issue.tableOfContentsTimestamp);
                File destFile = new File(AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH, fileName);
                srcFile.renameTo(destFile);
                loadTableOfContentsFromFile(destFile, readFileCallback);
            }

            @Override
            public void onFileLoadFailed() {
                // Failure leaves the shared theme list untouched.
                if (readFileCallback != null) readFileCallback.onReturnData("");
            }
        });
    }

    private File getTableOfContentsFileByIssueId(String issueId) {
        File contentsDir = new File(AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH);
        // File names are "<issueId>_<timestamp>.conts"; "<issueId>_x_<timestamp>.conts" belongs
        // to another id.
        File[] contentsFiles = contentsDir.listFiles((dir, name) -> name.matches(Pattern.quote(issueId + "_") + "\\d+" + Pattern.quote(FILE_EXTENSION)));
        // listFiles yields null when the directory is missing or unreadable, which is treated like
        // no match. With several matches, the first one the listing returns is used.
        return contentsFiles != null && contentsFiles.length > 0 ? contentsFiles[0] : null;
    }

    /**
     * Strips the extension and the "<contentId>_" prefix so only the digits remain:
     * "A12_1650.conts" becomes "1650". Returns 0 when no file matches.
     */
    private long getTableOfContentsTimestamp() {
        File file = getTableOfContentsFileByIssueId(issue.contentId);
        if (file == null) return 0;
        String timestampStr = file.getName();
        timestampStr = timestampStr
                .replace(FILE_EXTENSION, "")
                .replace(issue.contentId + "_", "");
        return Long.parseLong(timestampStr);
    }

    /**
     * Nothing runs, not even the callback, when there is no file or no callback. Reading and
     * parsing go through Utils.executeTask rather than running inline.
     */
    private void loadTableOfContentsFromFile(File file, ReadFileCallback callback) {
        if (file == null || callback == null) return;
        Utils.executeTask(() -> {
            String content = "";
            List<IssueTableOfContentsTheme> themes = null;
            try {
                content = GenericFileUtils.readFileFromExternalStorage(file.getPath());
                JSONArray contentArray = new JSONArray(content);
                // Built only after the content parses as a JSON array. A file that is not an
                // array leaves the previous list in place.
                themes = new ArrayList<>();
                // "[]" yields an empty list, which then clears the shared list.
                for (int i = 0; i < contentArray.length(); i++) {
                    IssueTableOfContentsTheme theme = new IssueTableOfContentsTheme();
                    // An element that is not an object throws a JSONException after themes was
                    // created. The themes read before it still replace the shared list.
                    theme.fillObjectFromJSON(contentArray.getJSONObject(i));
                    themes.add(theme);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The shared list is refilled and the callback run on the main thread, where the list
            // is read. The callback receives the raw file text, even when JSON parsing failed.
            Handler handler = HandlerCompat.createAsync(Looper.getMainLooper());
            String finalContent = content;
            List<IssueTableOfContentsTheme> finalThemes = themes;
            handler.post(() -> {
                if (finalThemes != null) {
                    issueTableOfContentsThemeList.clear();
                    issueTableOfContentsThemeList.addAll(finalThemes);
                }
                callback.onReturnData(finalContent);
            });
        });
    }
}
