/*
 * Checks the JSON that BCAAnalyzer writes for small jars, built from fixture classes or from bytes
 * made with ASM's ClassWriter, and checks BCAPackagePrefixCalculator once directly. Each JSON test
 * goes through analyze, which packs the entries with MainTest.jar, writes to out.json in the
 * per-test temporary directory and reads the file back as a tree. Nodes are then picked by their
 * "n" value with MainTest.find. The expected JSON pins property names and shapes, so renaming a
 * model field or a JsonProperty breaks these tests.
 */
package top.solvinex.oss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.asm.Opcodes.ACC_MODULE;
import static org.objectweb.asm.Opcodes.V17;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.ModuleVisitor;

import top.solvinex.oss.bca.core.BCAAnalyzer;
import top.solvinex.oss.bca.model.clazz.Class;
import top.solvinex.oss.bca.util.BCAPackagePrefixCalculator;
import top.solvinex.oss.fixture.Annotated;
import top.solvinex.oss.fixture.Caller;
import top.solvinex.oss.fixture.Sample;

class AnalysisTest {

    @TempDir
    Path dir;

    /**
     * Files.createFile throws if out.json already exists, so analyze can run only once per test,
     * and each test gets a fresh TempDir.
     */
    JsonNode analyze(Map<String, byte[]> entries) throws Exception {
        File output = Files.createFile(dir.resolve("out.json")).toFile();
        BCAAnalyzer.analyze("g", "a", "1", MainTest.jar(dir, entries), output, LogManager.getLogger(), false);
        return MainTest.MAPPER.readTree(output);
    }

    /**
     * Maps each instruction to "owner.name". The size check requires each pair to appear only
     * once, so two Type.getType entries would give a set of 1 against an array of 2 and fail.
     */
    static Set<String> calls(JsonNode instructions) {
        Set<String> calls = new HashSet<>();
        instructions.forEach(insn -> calls.add(insn.get("owner").asText() + "." + insn.get("name").asText()));
        assertEquals(instructions.size(), calls.size());
        return calls;
    }

    @Test
    void annotationsOfClassFieldAndMethodAreWritten() throws Exception {
        JsonNode annotated = MainTest.find(analyze(MainTest.entries(Annotated.class)).get("classes"), "top/solvinex/oss/fixture/Annotated");
        String prefix = "Ltop/solvinex/oss/fixture/Marker";
        // The same Marker checks run on the class, on its field text and on its method text.
        for (JsonNode node : List.of(annotated, MainTest.find(annotated.get("fields"), "text"), MainTest.find(annotated.get("methods"), "text"))) {
            JsonNode marker = node.at("/annotations/0");
            assertEquals(prefix + ";", marker.get("d").asText());
            // Primitive values are wrapped in a one-key object naming their Java type: an int
            // gives java.lang.Integer, a class literal gives the ASM Type with its descriptor, and
            // an int array gives "[I".
            assertEquals(MainTest.MAPPER.readTree("[{\"name\":\"number\",\"value\":{\"java.lang.Integer\":1}},"
                    + "{\"name\":\"type\",\"value\":{\"org.objectweb.asm.Type\":\"Ljava/lang/String;\"}},"
                    + "{\"name\":\"numbers\",\"value\":{\"[I\":[1,2]}}]"), marker.get("primitiveAttributes"));
            assertEquals("FIELD", marker.at("/enumAttributes/0/value").asText());
            // Annotation-valued elements are maps keyed by element name, so the array element tags
            // is reached by name rather than by index.
            assertEquals("ArrayAnnotation", marker.at("/arrayAnnotations/tags/d").asText());
            // Array members have no name, so their nested annotation sits under the key "null"
            // written by BCAAnnotationMapSerializer.
            assertEquals("b", marker.at("/arrayAnnotations/tags/nestedAnnotations/null/primitiveAttributes/0/value/java.lang.String").asText());
            assertEquals("c", marker.at("/nestedAnnotations/tag/primitiveAttributes/0/value/java.lang.String").asText());
            assertEquals(prefix + "$Used;", node.at("/typeAnnotations/0/annotation/d").asText());
        }
    }

    @Test
    void moduleInfoIsWritten() throws Exception {
        // No flags are needed, because module-info has no method bodies that need frames or max
        // values.
        ClassWriter writer = new ClassWriter(0);
        writer.visit(V17, ACC_MODULE, "module-info", null, null, null);
        ModuleVisitor module = writer.visitModule("demo", 0, "1.0");
        module.visitRequire("java.base", 0, null);
        module.visitExport("top/solvinex/oss/fixture", 0);
        // The open limited to "other" gets modules ["other"], while the export without targets has
        // no modules key in the expected JSON.
        module.visitOpen("top/solvinex/oss/fixture", 0, "other");
        module.visitUse("java/lang/Runnable");
        module.visitProvide("java/lang/Runnable", "top/solvinex/oss/fixture/Sample");
        module.visitPackage("top/solvinex/oss/fixture");
        module.visitMainClass("top/solvinex/oss/fixture/Sample");
        writer.visitEnd();

        JsonNode json = MainTest.find(analyze(Map.of("module-info.class", writer.toByteArray())).get("classes"), "module-info").get("module");
        // Tree equality is exact, so any extra non-null Module property or a change in list order
        // fails the test.
        assertEquals(MainTest.MAPPER.readTree("{\"name\":\"demo\",\"access\":0,\"version\":\"1.0\","
                + "\"mainClass\":\"top/solvinex/oss/fixture/Sample\",\"packages\":[\"top/solvinex/oss/fixture\"],"
                + "\"requires\":[{\"module\":\"java.base\",\"access\":0}],"
                + "\"exports\":[{\"packaze\":\"top/solvinex/oss/fixture\",\"access\":0}],"
                + "\"opens\":[{\"packaze\":\"top/solvinex/oss/fixture\",\"access\":0,\"modules\":[\"other\"]}],"
                + "\"uses\":[\"java/lang/Runnable\"],"
                + "\"provides\":[{\"service\":\"java/lang/Runnable\",\"providers\":[\"top/solvinex/oss/fixture/Sample\"]}]}"), json);
    }

    @Test
    void recordComponentAndItsAnnotationAreWritten() throws Exception {
        JsonNode point = MainTest.find(analyze(MainTest.entries(Annotated.Point.class)).get("classes"), "top/solvinex/oss/fixture/Annotated$Point");
        JsonNode component = point.at("/recordComponents/0");
        assertEquals("x", component.get("name").asText());
        assertEquals("I", component.get("descriptor").asText());
        assertEquals("Ltop/solvinex/oss/fixture/Marker;", component.at("/annotations/0/d").asText());
    }

    @Test
    void onlyCallsAndFieldAccessesLeavingTheJarAreListed() throws Exception {
        JsonNode json = analyze(MainTest.entries(Caller.class, Sample.class));
        // Only owners outside the jar appear; a call on a Type[] keeps the array descriptor as its
        // owner rather than the element type that getInternalType gives.
        assertEquals(Set.of("org/objectweb/asm/Type.getType", "[Lorg/objectweb/asm/Type;.clone"), calls(json.get("methodInstructions")));
        assertEquals(Set.of("org/objectweb/asm/Type.VOID_TYPE"), calls(json.get("fieldInstructions")));
    }

    @Test
    void packagePrefixes() {
        BCAPackagePrefixCalculator calculator = new BCAPackagePrefixCalculator();
        // The expected set mixes fixed language prefixes with ones from the added names:
        // com/foo/bar/Baz gives com/foo/, org/apache/Short gives org/apache/, and Default in the
        // default package adds none.
        for (String name : List.of("com/foo/bar/Baz", "org/apache/commons/io/IOUtils", "com/aliyun/oss/model/Bucket",
                "com/alibaba/fastjson/JSON", "org/apache/Short", "single/Top", "Default"))
            calculator.addClass(new Class(0, 0, name, null, null, null));
        assertEquals(Set.of("java/", "javax/", "scala/", "kotlin/", "clojure/", "groovy/", "org/codehaus/",
                "com/foo/", "org/apache/commons/", "com/aliyun/oss/", "com/alibaba/fastjson/", "org/apache/", "single/"),
                calculator.calculatePrefixes());
    }
}
