/*
 * Static, mutable settings shared across the app; ISSUE_TABLE_OF_CONTENTS_PATH is null until
 * GenericMagDataHolder sets it.
 */
package com.melvarex.model;

/**
 * Application settings read across the app. The app sets them at start; the values below are the
 * defaults.
 */
public class AppParameters {

    /**
     * Folder of the cached issue tables of contents, under the current storage root. Set by
     * GenericMagDataHolder at start and after each content transfer.
     */
    public static String ISSUE_TABLE_OF_CONTENTS_PATH;
    /**
     * Defaults to RIGHT; NONE hides the cover band.
     */
    public static CoverBandPlacement COVER_BAND_PLACEMENT_STRATEGY = CoverBandPlacement.RIGHT;
    public static boolean IS_APPLICATION_FREE = false;
}
