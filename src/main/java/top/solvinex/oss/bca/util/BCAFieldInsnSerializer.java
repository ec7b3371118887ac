/*
 * Jackson serializer that turns a set of field-access instructions into a JSON array, filtering on
 * each instruction's owner. The prefix set is read from the writer's attributes on every call, so
 * it must be attached to the writer before serialization starts.
 */
package top.solvinex.oss.bca.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.HashSet;

import top.solvinex.oss.bca.model.insn.FieldInstruction;

/**
 * Writes only fields whose owner is outside the analysed packages. The writer attribute
 * "packagePrefixes" must hold the prefix set. An empty set writes [].
 */
public class BCAFieldInsnSerializer extends JsonSerializer<HashSet<FieldInstruction>>
{
    @Override
    public void serialize(HashSet<FieldInstruction> fieldInstructions, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException
    {
        HashSet<String> packagePrefixes = (HashSet<String>) serializerProvider
                .getConfig().getAttributes().getAttribute("packagePrefixes");

        jsonGenerator.writeStartArray();
        for (FieldInstruction fieldInstruction : fieldInstructions)
        {
            // The test is a plain startsWith, so owner "com/acme/util/X" counts as internal for
            // prefix "com/acme/" and is left out.
            boolean isInternal = packagePrefixes.stream()
                    .anyMatch(prefix -> fieldInstruction.getOwner().startsWith(prefix));

            if (!isInternal)
                jsonGenerator.writeObject(fieldInstruction);
        }
        jsonGenerator.writeEndArray();
    }
}
