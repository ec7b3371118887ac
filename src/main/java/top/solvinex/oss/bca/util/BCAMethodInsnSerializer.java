/*
 * Jackson serializer that writes a set of method-call instructions as a JSON array, keeping only
 * calls whose target type starts with none of the prefixes in the writer attribute. The survivors
 * are thinned further: calls whose type is a primitive descriptor letter and calls to constructors
 * or static initialisers are dropped too, so the array holds outside, non-constructor calls only.
 */
package top.solvinex.oss.bca.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import top.solvinex.oss.bca.model.insn.MethodInstruction;

public class BCAMethodInsnSerializer extends JsonSerializer<HashSet<MethodInstruction>>
{
    @Override
    public void serialize(HashSet<MethodInstruction> methodInstructions, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException
    {
        // The writer attribute "packagePrefixes" must be set. Any slash-separated prefix, such as
        // "java/", excludes matching types.
        HashSet<String> packagePrefixes = (HashSet<String>) serializerProvider
                .getConfig().getAttributes().getAttribute("packagePrefixes");

        jsonGenerator.writeStartArray();
        for (MethodInstruction methodInsn : methodInstructions)
        {
            boolean isInternal = packagePrefixes.stream()
                    .anyMatch(prefix -> methodInsn.getInternalType().startsWith(prefix));

            if (!isInternal)
            {
                // 这里还会过滤一下基本类型
                if (Set.of("Z", "C", "B", "S", "I", "F", "J", "D").contains(methodInsn.getInternalType()))
                    isInternal = true;
                // 再过滤掉构造方法和静态初始化块
                else if (Set.of("<init>", "<clinit>").contains(methodInsn.getName()))
                    isInternal = true;
            }
            // 只输出未被过滤的调用
            if (!isInternal)
                jsonGenerator.writeObject(methodInsn);
        }
        jsonGenerator.writeEndArray();
    }
}
