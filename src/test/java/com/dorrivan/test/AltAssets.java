/*
 * Robolectric shadow of AssetManager that lets a test swap in its own asset content. A test
 * registers content by name through config or file before the app opens that asset. open then
 * serves a registered name from memory and passes every other name to the real AssetManager.
 * config rebuilds developer_config.properties: it decrypts each shipped line with Encrypt,
 * replaces the values of the given keys, appends keys the file lacks and encrypts each line again
 * with the same AES/ECB/PKCS5Padding scheme.
 */
package com.dorrivan.test;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.AssetManager;

import com.dorrivan.integrate.util.Encrypt;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Serves a test's own copy of an asset (the shipped config with keys changed, another plugin list). */
@Implements(AssetManager.class)
public class AltAssets extends ShadowArscAssetManager14 {
    /**
     * Static, so content registered here reaches every AssetManager in the run; a later put under
     * the same name replaces the earlier one.
     */
    private static final Map<String, String> files = new HashMap<>();

    @RealObject
    private AssetManager real;

    /** The shipped developer_config.properties with these keys set, each line encrypted as the file format needs. */
    public static void config(String... keysAndValues) throws Exception {
        Map<String, String> changes = new HashMap<>();
        // Arguments come in key, value pairs, e.g. config("authClose", "true"); an odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            changes.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("DyuUcsUzmvokCwm6".getBytes(StandardCharsets.US_ASCII), "AES"));
        StringBuilder out = new StringBuilder();
        InputStream shipped = RuntimeEnvironment.getApplication().getAssets().open("developer_config.properties");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(shipped, StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String plain = Encrypt.decrypt(line);
                // The limit of 2 keeps any '=' inside the value; a blank line decrypts to "" and
                // yields key "", so it is written back as an encrypted empty string.
                String key = plain.split("=", 2)[0];
                if (changes.containsKey(key)) {
                    // Removing the key marks it as applied, so the loop after the file only
                    // appends keys the shipped file did not have.
                    plain = key + "=" + changes.remove(key);
                }
                out.append(encrypt(cipher, plain)).append('\n');
            }
        }
        for (Map.Entry<String, String> added : changes.entrySet()) {
            out.append(encrypt(cipher, added.getKey() + "=" + added.getValue())).append('\n');
        }
        files.put("developer_config.properties", out.toString());
    }

    private static String encrypt(Cipher cipher, String plain) throws Exception {
        // The basic encoder adds no line breaks, so each encrypted entry stays on one line as the
        // file's per-line format needs.
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static void file(String name, String content) {
        files.put(name, content);
    }

    @Implementation
    protected InputStream open(String fileName, int accessMode) throws IOException {
        String content = files.get(fileName);
        if (content != null) {
            return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
        }
        // Unregistered names go to the real open through the @Direct reflector, which bypasses
        // this shadow instead of recursing into it.
        return reflector(AssetOpen.class, real).open(fileName, accessMode);
    }

    @ForType(AssetManager.class)
    interface AssetOpen {
        @Direct
        InputStream open(String fileName, int accessMode);
    }
}
