/*
 * Writes a value as a one-field JSON object named after its class; ASM Type values go out as their
 * string form.
 */
package top.solvinex.oss.bca.util;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import org.objectweb.asm.Type;

public interface BCAObjectSerializable
{
    default void serializeObject(Object value, JsonGenerator gen) throws IOException
    {
        gen.writeStartObject();
        // Class.toString yields "class a.b.C" or "interface a.b.C", so element 1 is the name
        // "a.b.C".
        String className = value.getClass().toString().split(" ")[1];
        if (value instanceof Type)
            gen.writeStringField(className, value.toString());
        else
            gen.writeObjectField(className, value);
        gen.writeEndObject();
    }
}
