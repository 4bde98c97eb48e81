/*
 * Checks how TriangleViewBinder picks the cover band for an issue from four inputs: the issue's
 * free flag, its supplement count, whether its content id is in the holder's offered list, and the
 * global free-app and band-placement settings. setUp registers the four sample issues and the
 * offered id in the shared GenericMagDataHolder. band() turns the adapter into one string so a
 * whole rule fits in one assertEquals. tearDown restores the two static AppParameters flags that
 * freeAppAndPlacementRules changes, so later tests see a paid app with the band on the right.
 */
package com.melvarex.helpers;

import static org.junit.Assert.assertEquals;

import com.melvarex.model.AppParameters;
import com.melvarex.model.CoverBandPlacement;
import com.melvarex.model.Issue;
import com.melvarex.neptune.GenericMagDataHolder;
import com.melvarex.views.widget.TriangleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TriangleViewBinderTest {

    /**
     * "offered" and "plain" have the same fields; only the offered id list set in setUp tells them
     * apart.
     */
    private final Issue paidWithSupplements = issue("paid", false, 2);
    private final Issue freeWithSupplement = issue("free", true, 1);
    private final Issue offered = issue("offered", false, 0);
    private final Issue plain = issue("plain", false, 0);

    private static Issue issue(String contentId, boolean isFree, int supplements) {
        Issue issue = new Issue();
        issue.contentId = contentId;
        issue.isFree = isFree;
        // The supplements are empty Issue objects, because only their count reaches the band.
        for (int i = 0; i < supplements; i++) issue.getSupplementsList().add(new Issue());
        return issue;
    }

    @Before
    public void setUp() {
        GenericMagDataHolder holder = GenericMagDataHolder.getSharedInstance();
        holder.setIssueList(Arrays.asList(paidWithSupplements, freeWithSupplement, offered, plain));
        holder.setOfferedContentIds(Collections.singletonList("offered"));
    }

    @After
    public void tearDown() {
        AppParameters.IS_APPLICATION_FREE = false;
        AppParameters.COVER_BAND_PLACEMENT_STRATEGY = CoverBandPlacement.RIGHT;
    }

    /**
     * The band as "enabled left text count".
     */
    private static String band(Issue issue) {
        TriangleView.TriangleViewAdapter adapter = new TriangleViewBinder().getTriangleViewAdapterForIssue(issue);
        // The order is enabled, rotatedToLeft, rotatedText, supplementCount. For example, "true
        // false SUPPLEMENTS 2" means the band is shown on the right with the plural label and two
        // supplements.
        return adapter.triangleViewEnabled + " " + adapter.rotatedToLeft + " " + adapter.rotatedText + " " + adapter.supplementCount;
    }

    @Test
    public void paidAppShowsSupplementsFreeAndOfferedOnTheRight() {
        assertEquals("true false SUPPLEMENTS 2", band(paidWithSupplements));
        assertEquals("true false Free 0", band(freeWithSupplement));
        assertEquals("true false Offered 0", band(offered));
        // An issue that is not free, not offered and has no supplements gets a disabled band with
        // no text.
        assertEquals("false false null 0", band(plain));
    }

    @Test
    public void freeAppAndPlacementRules() {
        AppParameters.IS_APPLICATION_FREE = true;
        AppParameters.COVER_BAND_PLACEMENT_STRATEGY = CoverBandPlacement.LEFT;
        // Each row pairs an issue with its expected band. With LEFT placement rotatedToLeft is
        // true, and a single supplement gives the singular label.
        Object[][] rules = {
                // In a free app supplements count for every issue, and free or offered give no label.
                {paidWithSupplements, "true true SUPPLEMENTS 2"},
                {freeWithSupplement, "true true SUPPLEMENT 1"},
                {offered, "false false null 0"},
                {plain, "false false null 0"},
        };
        for (Object[] rule : rules) assertEquals(rule[1], band((Issue) rule[0]));

        // NONE placement disables the band even for an issue with two supplements.
        AppParameters.COVER_BAND_PLACEMENT_STRATEGY = CoverBandPlacement.NONE;
        assertEquals("false false null 0", band(paidWithSupplements));
    }
}
