/*
 * Entry activity that registers the two retained fragments by tag and forwards podcast intents to
 * PodcastManager. It does so both on first launch and for each notification tap that reaches it
 * through onNewIntent.
 */
package com.melvarex.neptune;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvarex.helpers.PodcastManager;
import com.melvarex.helpers.WorkerFragment;
import com.melvarex.model.GenericConst;

/**
 * The launcher. It hosts the retained fragments and hands the podcast notification taps to
 * PodcastManager; being singleTop, later taps arrive through onNewIntent.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragments are added before the intent is handled, so PodcastManager is already
        // attached when it receives the first podcast action.
        addRetainedFragment(PodcastManager.getPodcastManager(), GenericConst.PODCAST_FRAGMENT_TAG);
        addRetainedFragment(WorkerFragment.getWorkerFragment(), GenericConst.WORK_FRAGMENT_TAG);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Retained fragments survive recreation in the fragment manager, so they are added only once.
     */
    private void addRetainedFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            // commitNow runs the add at once, so the fragment's onCreate has run by the time this
            // method returns.
            fragmentManager.beginTransaction().add(fragment, tag).commitNow();
        }
    }

    private void handleIntent(Intent intent) {
        // The constant comes first, so an intent without the category extra simply does not match.
        if (GenericConst.CATEGORY_PODCAST.equals(intent.getStringExtra(GenericConst.INTENT_CATEGORY))) {
            PodcastManager.getPodcastManager().handlePodcastIntent(intent);
        }
    }
}
