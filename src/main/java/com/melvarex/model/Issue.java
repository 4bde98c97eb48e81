/*
 * Plain issue data with public fields; supplements are themselves Issues, kept in a final list
 * created with the object.
 */
package com.melvarex.model;

import java.util.ArrayList;
import java.util.List;

public class Issue {

    public String contentId;
    public String tableOfContentsURL;
    public long tableOfContentsTimestamp;
    public boolean isFree;
    private final List<Issue> supplementsList = new ArrayList<>();

    /**
     * Never null; empty when the issue has no supplements.
     */
    public List<Issue> getSupplementsList() {
        return supplementsList;
    }
}
