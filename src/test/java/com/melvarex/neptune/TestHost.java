/*
 * Provides two entry points: startProcess for tests that build MainActivity themselves, and
 * launchMainActivity, which calls it and then takes the activity through its whole start with
 * setup().
 */
package com.melvarex.neptune;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvarex.helpers.PodcastManager;
import com.melvarex.helpers.WorkerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a launch under Robolectric. Each test is a new app process, so the singletons
 * that Robolectric keeps between tests start empty. The system would create PodcastPlayerService
 * when PodcastManager binds it; Robolectric needs it handed in, and the connection reaches
 * PodcastManager once the main looper is idled.
 */
public class TestHost {

    public static ActivityController<MainActivity> launchMainActivity() {
        startProcess();
        // setup() runs create, start, postCreate, resume and visible, so the activity is on screen
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static void startProcess() {
        // The static fields are cleared by name through reflection, so renaming them breaks this
        // at run time rather than at compile time.
        ReflectionHelpers.setStaticField(PodcastManager.class, "podcastManager", null);
        ReflectionHelpers.setStaticField(WorkerFragment.class, "workerFragment", null);
        // Clearing the LocalBroadcastManager instance also drops the receivers registered during
        // earlier tests.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate before its binder is handed out.
        PodcastPlayerService service = Robolectric.buildService(PodcastPlayerService.class).create().get();
        Intent intent = new Intent(app, PodcastPlayerService.class);
        // From here on, bindService for this component receives this binder, from a service made
        // fresh for this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PodcastPlayerService.class), service.onBind(intent));
    }
}
