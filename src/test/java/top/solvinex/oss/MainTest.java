/*
 * Tests the command-line entry point and BCAAnalyzer end to end on jars built in a per-test
 * temporary directory. It also provides the helpers AnalysisTest uses: entries loads compiled
 * class bytes, jar packs them with a manifest, find picks a JSON node by "n" and MAPPER parses
 * output. Most tests run Main.main in-process, with System.out captured by runMain and args
 * supplying the four required options. The missing-option cases start a separate JVM instead,
 * because they must observe exit status 1. Signing uses the JDK's keytool and jarsigner from
 * java.home.
 */
package top.solvinex.oss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.StreamSupport;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.solvinex.oss.bca.core.BCAAnalyzer;
import top.solvinex.oss.bca.core.BCAResult;
import top.solvinex.oss.fixture.Sample;

class MainTest {

    /**
     * A default ObjectMapper, shared with AnalysisTest and used only to read trees.
     */
    static final ObjectMapper MAPPER = new ObjectMapper();

    @TempDir
    Path dir;

    /**
     * The class files of the given classes, keyed by their jar entry names.
     */
    static Map<String, byte[]> entries(Class<?>... classes) throws IOException {
        // A LinkedHashMap keeps argument order, so jar entries are written in the order the
        // classes were given.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (Class<?> clazz : classes) {
            // Turns the binary name into an entry path: Annotated.Point gives
            // top/solvinex/oss/fixture/Annotated$Point.class.
            String name = clazz.getName().replace('.', '/') + ".class";
            // A class its loader cannot find yields a null stream, and the call then fails with
            // NullPointerException.
            try (InputStream in = clazz.getClassLoader().getResourceAsStream(name)) {
                entries.put(name, in.readAllBytes());
            }
        }
        return entries;
    }

    static File jar(Path dir, Map<String, byte[]> entries) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Created-By is the attribute that printsOneJsonLineOfTheJar reads back from the manifest.
        manifest.getMainAttributes().putValue("Created-By", "MainTest");
        // The file is always input.jar in dir, so a second call in the same directory overwrites
        // the first jar.
        File file = dir.resolve("input.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                // Only file entries are written, with no directory entries.
                out.putNextEntry(new JarEntry(entry.getKey()));
                out.write(entry.getValue());
            }
        }
        return file;
    }

    /**
     * path returns a missing node instead of null, so elements without "n" are skipped; no match
     * throws an AssertionError listing the array.
     */
    static JsonNode find(JsonNode array, String name) {
        return StreamSupport.stream(array.spliterator(), false)
                .filter(node -> name.equals(node.path("n").asText()))
                .findFirst().orElseThrow(() -> new AssertionError(name + " not in " + array));
    }

    String runMain(String... args) {
        // Main prints its result to System.out, so the stream is swapped for a buffer and restored
        // in finally, even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            Main.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    /**
     * The four required options come first, followed by any extras such as "-eo" or "-output".
     */
    String[] args(File input, String... more) {
        List<String> args = new ArrayList<>(List.of("-group", "g", "-artifact", "a", "-version", "1.0", "-input", input.getPath()));
        args.addAll(List.of(more));
        return args.toArray(new String[0]);
    }

    @Test
    void printsOneJsonLineOfTheJar() throws Exception {
        File input = jar(dir, entries(Sample.class));
        String output = runMain(args(input));
        // The whole result must be a single JSON line.
        assertEquals(1, output.lines().count());
        JsonNode json = MAPPER.readTree(output);

        assertEquals("g", json.get("group").asText());
        assertEquals("a", json.get("artifact").asText());
        assertEquals("1.0", json.get("version").asText());
        JsonNode jar = json.get("jar");
        byte[] bytes = Files.readAllBytes(input.toPath());
        assertEquals("MainTest", jar.at("/manifest/entries//attributes/Created-By").asText());
        // The size and the lowercase hex MD5, SHA-1 and SHA-256 must match the bytes of the input
        // jar itself.
        assertEquals(input.length(), jar.get("size").asLong());
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes)), jar.get("md5").asText());
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes)), jar.get("sha1").asText());
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes)), jar.get("sha256").asText());

        JsonNode sample = find(json.get("classes"), "top/solvinex/oss/fixture/Sample");
        // The jar entry name is the full path inside the jar.
        assertEquals("top/solvinex/oss/fixture/Sample.class", sample.at("/jarEntry/name").asText());
        assertEquals("I", find(sample.get("fields"), "count").get("d").asText());
        assertEquals("()Ljava/lang/String;", find(sample.get("methods"), "run").get("d").asText());
    }

    @Test
    void outputFileIsCreatedThenAppendedTo() throws Exception {
        File input = jar(dir, entries(Sample.class));
        // The path is only resolved, not created, so Main must create the file itself.
        File output = dir.resolve("out.json").toFile();
        // With -output, nothing goes to stdout.
        assertEquals("", runMain(args(input, "-output", output.getPath())));
        assertTrue(output.exists());
        // A second run appends rather than overwriting, giving two equal lines.
        runMain(args(input, "-output", output.getPath()));

        List<String> lines = Files.readAllLines(output.toPath());
        assertEquals(2, lines.size());
        assertEquals(MAPPER.readTree(lines.get(0)), MAPPER.readTree(lines.get(1)));
    }

    @Test
    void essentialOnlyKeepsTheFilteredProperties() throws Exception {
        // "-eo" limits each level to the properties its filter allows.
        JsonNode json = MAPPER.readTree(runMain(args(jar(dir, entries(Sample.class)), "-eo")));

        assertNames(Set.of("version", "size", "md5"), json.get("jar"));
        JsonNode sample = find(json.get("classes"), "top/solvinex/oss/fixture/Sample");
        assertNames(Set.of("v", "a", "n", "jarEntry", "fields", "methods"), sample);
        assertNames(Set.of("size", "lastModifiedTime", "md5"), sample.get("jarEntry"));
        assertNames(Set.of("a", "n", "d"), find(sample.get("fields"), "count"));
        assertNames(Set.of("a", "n", "d"), find(sample.get("methods"), "run"));
    }

    /**
     * Checks only that no name outside expected appears and that the node is not empty; some
     * expected names may be missing.
     */
    static void assertNames(Set<String> expected, JsonNode node) {
        node.fieldNames().forEachRemaining(name -> assertTrue(expected.contains(name), name + " in " + node));
        assertFalse(node.isEmpty());
    }

    @Test
    void missingOptionOrInputEndsWithStatusOne() throws Exception {
        String input = jar(dir, entries(Sample.class)).getPath();
        // Map.of iterates in no fixed order, and each case is independent, so the order does not
        // matter.
        Map<String, List<String>> cases = Map.of(
                "group option must be specified", List.of("-artifact", "a", "-version", "1", "-input", input),
                "artifact option must be specified", List.of("-group", "g", "-version", "1", "-input", input),
                "version option must be specified", List.of("-group", "g", "-artifact", "a", "-input", input),
                "input option must be specified", List.of("-group", "g", "-artifact", "a", "-version", "1"),
                "input file not exists", List.of("-group", "g", "-artifact", "a", "-version", "1", "-input", "missing.jar"));
        for (Map.Entry<String, List<String>> entry : cases.entrySet()) {
            List<String> command = new ArrayList<>(List.of(
                    Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), Main.class.getName()));
            command.addAll(entry.getValue());
            // An error message may go to either stream, so stderr is merged into the output that
            // is read.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Reading to the end of the stream before waitFor keeps the child from blocking on a
            // full pipe.
            String output = new String(process.getInputStream().readAllBytes());
            assertEquals(1, process.waitFor(), output);
            assertTrue(output.contains(entry.getKey()), output);
        }
    }

    @Test
    void analyzeReturnsTheModelThatItWrote() throws Exception {
        // The file is created first, as in AnalysisTest.analyze.
        File output = Files.createFile(dir.resolve("out.json")).toFile();
        BCAResult result = BCAAnalyzer.analyze("g", "a", "1.0", jar(dir, entries(Sample.class)), output, LogManager.getLogger(), false);
        JsonNode json = MAPPER.readTree(output);

        // The returned BCAResult must agree with what was written: the same SHA-256, and one class
        // with the same name and method count.
        assertEquals(json.at("/jar/sha256").asText(), result.getJar().getSha256());
        assertEquals(1, result.getClasses().size());
        assertEquals(json.at("/classes/0/n").asText(), result.getClasses().get(0).getName());
        assertEquals(json.at("/classes/0/methods").size(), result.getClasses().get(0).getMethods().size());
    }

    @Test
    void signedEntriesKeepTheirSigners() throws Exception {
        File input = jar(dir, entries(Sample.class));
        String bin = Path.of(System.getProperty("java.home"), "bin").toString();
        String keystore = dir.resolve("keys.p12").toString();
        // keytool creates a key pair in a new keystore, then jarsigner signs input.jar in place
        // with it; both must exit 0, and their output is discarded.
        for (List<String> command : List.of(
                List.of(bin + "/keytool", "-genkeypair", "-keystore", keystore, "-storepass", "secret", "-alias", "me", "-keyalg", "RSA", "-dname", "CN=test"),
                List.of(bin + "/jarsigner", "-keystore", keystore, "-storepass", "secret", input.getPath(), "me"))) {
            assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
        }
        File output = Files.createFile(dir.resolve("out.json")).toFile();
        BCAResult result = BCAAnalyzer.analyze("g", "a", "1.0", input, output, LogManager.getLogger(), false);

        // The single class entry must report one certificate and one code signer.
        assertEquals(1, result.getClasses().get(0).getJarEntry().getCertificates().length);
        assertEquals(1, result.getClasses().get(0).getJarEntry().getCodeSigners().length);
        // Signing adds signature entries under META-INF, yet the output is still one line.
        assertEquals(1, Files.readAllLines(output.toPath()).size());
    }
}
