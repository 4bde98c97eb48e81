/*
 * Builds the adapter that drives the triangle band drawn over an issue cover. The band is enabled
 * only when the placement strategy is not NONE and a label can be computed; the label prefers a
 * pluralised supplements count, then free or offered text, with none for free apps lacking
 * supplements. Supplements are counted only when the app is free or the issue is neither free nor
 * offered, and the shared data holder answers the offered check.
 */
package com.melvarex.helpers;

import android.content.ContextWrapper;

import com.melvarex.model.AppParameters;
import com.melvarex.model.CoverBandPlacement;
import com.melvarex.model.Issue;
import com.melvarex.neptune.GenericMagDataHolder;
import com.melvarex.neptune.R;
import com.melvarex.utils.Utils;
import com.melvarex.views.widget.TriangleView;

public class TriangleViewBinder extends ContextWrapper {

    private final GenericMagDataHolder genericMagDataHolder;

    public TriangleViewBinder() {
        super(GenericMagDataHolder.getSharedInstance());
        // Relies on the shared instance passed to super being a GenericMagDataHolder; the cast
        // reuses it for offer lookups.
        genericMagDataHolder = (GenericMagDataHolder) getBaseContext();
    }

    public TriangleView.TriangleViewAdapter getTriangleViewAdapterForIssue(Issue issue) {
        final TriangleView.TriangleViewAdapter adapter = new TriangleView.TriangleViewAdapter();
        // An empty label disables the band even when a placement strategy is set, so the other
        // adapter fields keep their defaults.
        adapter.triangleViewEnabled = AppParameters.COVER_BAND_PLACEMENT_STRATEGY != CoverBandPlacement.NONE && !Utils.isEmptyString(getRotatedText(issue));
        if (adapter.triangleViewEnabled) {
            // Any enabled strategy other than LEFT rotates the band to the right.
            adapter.rotatedToLeft = AppParameters.COVER_BAND_PLACEMENT_STRATEGY == CoverBandPlacement.LEFT;
            adapter.rotatedText = getRotatedText(issue);
            adapter.supplementCount = areSupplementsConsidered(issue) ? issue.getSupplementsList().size() : 0;
        }
        return adapter;
    }

    private String getRotatedText(Issue issue) {
        // Supplements win over the free and offered labels; for example a paid app with a paid,
        // non-offered issue carrying 3 supplements gets the plural text for 3.
        if (areSupplementsConsidered(issue) && issue.getSupplementsList().size() > 0) {
            return getResources().getQuantityString(R.plurals.supplements_cap, issue.getSupplementsList().size());
        }
        if (AppParameters.IS_APPLICATION_FREE) {
            return "";
        }
        if (issue.isFree) {
            return getString(R.string.free);
        }
        if (genericMagDataHolder.isContentIdOffered(issue.contentId)) {
            return getString(R.string.offered);
        }
        return "";
    }

    private boolean areSupplementsConsidered(Issue issue) {
        // In a free app supplements always count; in a paid app a free or offered issue ignores
        // them, so it shows the free or offered label and a supplement count of 0.
        return AppParameters.IS_APPLICATION_FREE || !(issue.isFree || genericMagDataHolder.isContentIdOffered(issue.contentId));
    }
}
