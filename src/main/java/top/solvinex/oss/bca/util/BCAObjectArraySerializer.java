/*
 * Jackson serializer that writes an Object array as a JSON array in which each element becomes a
 * one-field object keyed by its runtime class name, through the shared interface default.
 */
package top.solvinex.oss.bca.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class BCAObjectArraySerializer extends JsonSerializer<Object[]> implements BCAObjectSerializable
{
    @Override
    public void serialize(Object[] value, JsonGenerator gen, SerializerProvider serializers) throws IOException
    {
        gen.writeStartArray();
        for (Object obj : value)
            serializeObject(obj, gen);
        gen.writeEndArray();
    }
}
