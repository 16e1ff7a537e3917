/*
 * Adapts a target object to Callable, with kind choosing which of two static calls receives the
 * target when call runs.
 */
package h;

import com.datadog.android.rum.GlobalRum;
import com.datadog.android.rum.RumMonitor;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;

import java.util.concurrent.Callable;

public final class CallableAdapter implements Callable {
    public final int kind;
    public final Object target;

    public CallableAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() throws FirebaseInstallationsException {
        switch (kind) {
            case 0:
                return GlobalRum.a((RumMonitor) target);
            // Every kind other than 0 lands here, for example 1 or -1. A target that is not a
            // FirebaseInstallations makes the cast throw ClassCastException.
            default:
                return FirebaseInstallations.d((FirebaseInstallations) target);
        }
    }
}
