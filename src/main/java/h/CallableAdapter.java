package h;

import com.datadog.android.rum.GlobalRum;
import com.datadog.android.rum.RumMonitor;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;

import java.util.concurrent.Callable;

/**
 * One Callable type that covers two tasks, chosen by kind.
 */
public final class CallableAdapter implements Callable {
    public final int kind;
    public final Object target;

    public CallableAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws FirebaseInstallationsException {
        int i = this.kind;
        Object obj = this.target;
        // Kind 0 runs the RumMonitor call; any other value falls through to FirebaseInstallations,
        // so target must match the type its kind expects or the cast throws ClassCastException.
        switch (i) {
            case 0:
                return GlobalRum.a((RumMonitor) obj);
            default:
                return FirebaseInstallations.d((FirebaseInstallations) obj);
        }
    }
}
