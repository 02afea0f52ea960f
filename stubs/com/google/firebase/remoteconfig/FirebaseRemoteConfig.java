// Stand-in for Firebase Remote Config (firebase-config, not served here). There is no config server: the values its
// console would serve are one plain file, stubs/remote_config.properties, which the pom puts on the class path.
// fetch() and fetchAndActivate() load that file into a Task (play-services-tasks) that completes successfully; the
// getters return its values, or the defaults ("" and false) for a key it lacks.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static FirebaseRemoteConfig instance;
    private final Properties values = new Properties();

    FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote_config.properties")) {
            if (in == null) {
                return Tasks.forException(new IOException("No remote_config.properties on the class path"));
            }
            values.load(in);
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        Task<Void> fetched = fetch();
        return fetched.isSuccessful() ? Tasks.forResult(true) : Tasks.forException(fetched.getException());
    }

    public String getString(String key) {
        return values.getProperty(key, DEFAULT_VALUE_FOR_STRING);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.getProperty(key, String.valueOf(DEFAULT_VALUE_FOR_BOOLEAN)));
    }
}
