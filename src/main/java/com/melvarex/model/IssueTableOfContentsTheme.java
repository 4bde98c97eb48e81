/*
 * Parses one JSON theme entry into public fields.
 */
package com.melvarex.model;

import org.json.JSONObject;

/**
 * One theme of an issue table of contents: its title and the page it starts on.
 */
public class IssueTableOfContentsTheme {

    public String title;
    public int page;

    /**
     * optString and optInt give an empty title and page 0 when a key is missing, instead of
     * throwing.
     */
    public void fillObjectFromJSON(JSONObject jsonObject) {
        title = jsonObject.optString("title");
        page = jsonObject.optInt("page");
    }
}
