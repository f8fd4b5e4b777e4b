package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in support (no outside SDK): reads the sign-in settings that the stand-ins for Facebook
 * login, Google Sign-In, the LinkedIn SDK and the app's InstagramApp answer with, since those
 * services can't be had. The settings come from the classpath resource /signin.properties, else
 * from the file stubs/signin.properties relative to the working directory; a system property with
 * the same key overrides a value. When neither is found, {@link #load()} returns null and the
 * callers take their SDK's error path.
 */
public class SignInSettings {

    public static final String FILE = "stubs/signin.properties";

    public static final String SUCCESS = "success";
    public static final String CANCEL = "cancel";
    public static final String ERROR = "error";

    private final Properties properties;

    private SignInSettings(Properties properties) {
        this.properties = properties;
    }

    /** Reads the settings afresh on each call; null when there is no settings file. */
    public static SignInSettings load() {
        Properties p = new Properties();
        InputStream in = null;
        try {
            in = SignInSettings.class.getResourceAsStream("/signin.properties");
            if (in == null) {
                File file = new File(FILE);
                if (!file.isFile()) {
                    return null;
                }
                in = new FileInputStream(file);
            }
            p.load(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return new SignInSettings(p);
    }

    /** The value for key, a system property of the same name taking precedence; null if unset. */
    public String get(String key) {
        String value = System.getProperty(key);
        if (value == null) {
            value = properties.getProperty(key);
        }
        if (value != null) {
            value = value.trim();
            if (value.length() == 0) {
                value = null;
            }
        }
        return value;
    }

    /** The outcome set for a service ("facebook", "google", ...): success, cancel or error. */
    public String result(String service) {
        String value = get(service + ".result");
        if (SUCCESS.equalsIgnoreCase(value)) {
            return SUCCESS;
        }
        if (CANCEL.equalsIgnoreCase(value)) {
            return CANCEL;
        }
        return ERROR;
    }
}
