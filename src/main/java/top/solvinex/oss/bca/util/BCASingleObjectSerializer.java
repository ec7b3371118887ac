/*
 * Jackson serializer for any single value that delegates to the shared default, emitting one JSON
 * object whose only field is the value's class name.
 */
package top.solvinex.oss.bca.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class BCASingleObjectSerializer extends JsonSerializer<Object> implements BCAObjectSerializable
{
    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException
    {
        serializeObject(value, gen);
    }
}
