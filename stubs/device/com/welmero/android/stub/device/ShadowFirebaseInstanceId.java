// Stands in for Firebase's instance-id service (push delivery, which can't be had here): the real
// FirebaseInstanceId needs a configured FirebaseApp and Google's servers to issue the device's push token.
// Under this Robolectric shadow, getInstance() gives an instance whose getToken() is the token that
// Google's servers issued to the device, set by a test in {@link #token}.
package com.welmero.android.stub.device;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Executor;

@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    /** The push token that Google's servers issued to this device. */
    public static String token;

    @Implementation
    protected void __constructor__(FirebaseApp app, @org.robolectric.annotation.ClassName("com.google.firebase.iid.Metadata") Object metadata,
            Executor receiveExecutor, Executor fileExecutor, Provider<?> userAgent, Provider<?> heartBeat,
            FirebaseInstallationsApi installations) {
        // no FirebaseApp here: nothing to set up
    }

    @Implementation
    protected static FirebaseInstanceId getInstance() {
        try {
            return ReflectionHelpers.callConstructor(FirebaseInstanceId.class,
                    ClassParameter.from(FirebaseApp.class, null),
                    ClassParameter.from(Class.forName("com.google.firebase.iid.Metadata"), null),
                    ClassParameter.from(Executor.class, null), ClassParameter.from(Executor.class, null),
                    ClassParameter.from(Provider.class, null), ClassParameter.from(Provider.class, null),
                    ClassParameter.from(FirebaseInstallationsApi.class, null));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected String getToken() {
        return token;
    }
}
