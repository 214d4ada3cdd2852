/*
 * A continuation that resumes a suspended getString call on a SharedPreferencesAsyncApiRegistrar:
 * invokeSuspend stores the resumed value and calls getString again with itself.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetStringContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public GetStringContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label lets the re-entered call tell a resumption apart from a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        return registrar.getString(null, null, this);
    }
}
