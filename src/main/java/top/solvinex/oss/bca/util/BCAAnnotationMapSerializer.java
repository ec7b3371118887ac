package top.solvinex.oss.bca.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

import top.solvinex.oss.bca.model.annotation.Annotation;

/**
 * Writes each entry as a field named by its key. The elements of an annotation array have no
 * name, so their null key is written as "null".
 */
public class BCAAnnotationMapSerializer extends JsonSerializer<Map<String, Annotation>>
{
    @Override
    public void serialize(Map<String, Annotation> value, JsonGenerator gen, SerializerProvider serializers) throws IOException
    {
        gen.writeStartObject();
        for (Map.Entry<String, Annotation> entry : value.entrySet())
            serializers.defaultSerializeField(String.valueOf(entry.getKey()), entry.getValue(), gen);
        gen.writeEndObject();
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, Map<String, Annotation> value)
    {
        return value == null || value.isEmpty();
    }
}
