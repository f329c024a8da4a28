/*
 * Stand-in for Volley's disk cache (see RequestQueue). One file per key, named by the key's
 * UUID, under the root folder: the expiry time (ms) on the first line, then the answer body.
 */
package com.android.volley.toolbox;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class DiskBasedCache {

    public final File root;

    public DiskBasedCache(File root) {
        this.root = root;
    }

    File file(String key) {
        return new File(root, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)) + ".cache");
    }

    /** The stored body if it is still fresh, else null. */
    public synchronized String get(String key) {
        try {
            String s = new String(Files.readAllBytes(file(key).toPath()), StandardCharsets.UTF_8);
            int nl = s.indexOf('\n');
            return Long.parseLong(s.substring(0, nl)) > System.currentTimeMillis() ? s.substring(nl + 1) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Stores the body; an entry that cannot be written stays out (a later cache miss). */
    public synchronized void put(String key, String body, long expiry) {
        root.mkdirs();
        try {
            Files.write(file(key).toPath(), (expiry + "\n" + body).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file(key).delete();
        }
    }
}
