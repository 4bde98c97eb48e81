/*
 * Receives text read from a file; IssueTableContentsHelperTest gets the table of contents through
 * it.
 */
package com.melvarex.utils;

public interface ReadFileCallback {
    void onReturnData(String data);
}
