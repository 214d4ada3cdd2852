/*
 * The app's start, and the README's start command: resolves the manifest's launcher intent,
 * starts the activity it names and prints each lifecycle step its registry shows.
 */
package com.allalia.clinic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ActivityEvent;
import unnamed.ResultProvider;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIntentStartsAndResumesMainActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is limited to the app's own package, so resolution finds its launcher
        // activity and no other app's.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo resolved = context.getPackageManager().resolveActivity(launcher, 0);
        // The manifest's launcher entry has to name MainActivity.
        assertEquals(MainActivity.class.getName(), resolved.activityInfo.name);

        // The class is loaded by the resolved name, so the test starts whatever the manifest
        // declares, with the launcher intent as its intent.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), launcher);
        // The cast needs the launched activity to implement ResultProvider; calling get() before
        // create() gives the instance that the steps below drive.
        ResultProvider activity = (ResultProvider) controller.get();
        controller.create();
        show(activity, ActivityEvent.ON_CREATE);
        controller.start();
        show(activity, ActivityEvent.ON_START);
        controller.resume();
        show(activity, ActivityEvent.ON_RESUME);
    }

    private static void show(ResultProvider activity, ActivityEvent expected) {
        // Prints the class's full name and the current step, for example a name ending in
        // MainActivity followed by ": ON_START", so the start command shows it.
        System.out.println(activity.getClass().getName() + ": " + activity.getRegistry().current);
        assertEquals(expected, activity.getRegistry().current);
    }
}
