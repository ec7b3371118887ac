/*
 * Copies one manifest attribute section into a plain HashMap, keeping whatever key objects the
 * source used.
 */
package top.solvinex.oss.bca.model.jar;

import java.io.Serial;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;

import lombok.Data;

@Data
public class JarAttributes implements Serializable {

    @Serial
    private static final long serialVersionUID = 3278264308425325449L;

    final Map<Object, Object> attributes = new HashMap<>();

    public JarAttributes(Attributes attributes) {
        // The copy is shallow and taken once, so later changes to the source Attributes never
        // reach this map.
        this.attributes.putAll(attributes);
    }
}
