/*
 * Turns a Manifest into a map from section name to copied attributes. The main section goes under
 * an empty key, and each named entry goes under its own name.
 */
package top.solvinex.oss.bca.model.jar;

import java.io.Serial;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import lombok.Data;

@Data
public class JarManifest implements Serializable {

    @Serial
    private static final long serialVersionUID = -2451110824942346367L;

    final Map<String, JarAttributes> entries = new HashMap<>();

    public JarManifest(Manifest manifest) {
        // A null manifest leaves the map empty instead of failing, so callers need no separate
        // check.
        if (manifest != null) {
            JarAttributes attributes = new JarAttributes(manifest.getMainAttributes());
            entries.put("", attributes);
            for (Map.Entry<String, Attributes> entry: manifest.getEntries().entrySet()) {
                attributes = new JarAttributes(entry.getValue());
                entries.put(entry.getKey(), attributes);
            }
        }
    }
}
