// Stand-in for the Kuaishou ad SDK's core (com.kwad.sdk): not the real SDK. Called members only.
package com.kwad.sdk.service;

import java.util.HashMap;
import java.util.Map;

/** The SDK's service registry; the SDK is never started here, so nothing is registered. */
public final class ServiceProvider {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private ServiceProvider() {}

    public static synchronized <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
