/*
 * Jackson serializer that writes a FileTime as one JSON string holding its Instant text, which is
 * ISO-8601 in UTC, instead of a number.
 */
package top.solvinex.oss.bca.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.nio.file.attribute.FileTime;

public class BCAFileTimeSerializer extends JsonSerializer<FileTime>
{
    @Override
    public void serialize(FileTime fileTime, JsonGenerator gen, SerializerProvider serializers) throws IOException
    {
        gen.writeString(fileTime.toInstant().toString());
    }
}
