/*
 * Jackson serializer type bound to maps from string names to inner maps of any key and value type,
 * which Jackson can attach to such properties.
 */
package top.solvinex.oss.bca.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

public class BCAJarAttributesSerializer extends JsonSerializer<Map<String, Map<?, ?>>>
{
    @Override
    public void serialize(Map<String, Map<?, ?>> value, JsonGenerator gen, SerializerProvider serializers) throws IOException
    {

    }
}
