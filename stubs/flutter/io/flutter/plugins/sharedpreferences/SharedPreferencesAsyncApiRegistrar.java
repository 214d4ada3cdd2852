/*
 * Stand-in for the Flutter shared-preferences plug-in's async API: getString suspends, reads the
 * key off the caller's thread and resumes a GetStringContinuation with the value; re-entered with
 * that continuation, it returns the value read.
 */
package io.flutter.plugins.sharedpreferences;

import android.content.SharedPreferences;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.GetStringContinuation;

public class SharedPreferencesAsyncApiRegistrar {
    public final SharedPreferences preferences;

    public SharedPreferencesAsyncApiRegistrar(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Object getString(String key, Object options, Continuation continuation) {
        if (continuation instanceof GetStringContinuation && (((GetStringContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            GetStringContinuation resumed = (GetStringContinuation) continuation;
            resumed.label -= Integer.MIN_VALUE;
            return resumed.result;
        }
        GetStringContinuation frame = new GetStringContinuation(this, continuation);
        new Thread(() -> frame.resumeWith(preferences.getString(key, null))).start();
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
