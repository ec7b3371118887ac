/*
 * Builds one BCAResult for a jar: digests of the whole file plus its manifest, then, for each
 * .class entry, its bytes, its digests and the model that BCAClassVisitor fills while ASM parses
 * it. Each parsed class also goes to a BCAPackagePrefixCalculator, whose prefixes are computed
 * after the loop and handed to Jackson as a shared attribute. The result is serialized with five
 * named property filters, which are cut down to fixed name lists when essentialOnly is true, and
 * is then either printed or appended to the output file as one line.
 */
package top.solvinex.oss.bca.core;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.ContextAttributes;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;

import top.solvinex.oss.bca.model.jar.Jar;
import top.solvinex.oss.bca.model.jar.JarAttributes;
import top.solvinex.oss.bca.model.jar.JarEntryInfo;
import top.solvinex.oss.bca.model.jar.JarManifest;
import top.solvinex.oss.bca.util.BCAMessageDigester;
import top.solvinex.oss.bca.util.BCAPackagePrefixCalculator;

public class BCAAnalyzer {

    /**
     * Returns the filled result after it has been written; a write failure logs and exits the
     * process with status 1 instead of throwing.
     */
    public static final BCAResult analyze(String group, String artifact, String version,File inputFile,File outputFile,Logger logger,boolean essentialOnly) throws IOException {

        BCAResult result = new BCAResult(group, artifact, version, new ArrayList<>(), new HashSet<>(),new HashSet<>());
        BCAPackagePrefixCalculator packagePrefixCalculator = new BCAPackagePrefixCalculator();
        // Every entry stream comes from this JarFile, so it is closed only after the loop.
        try (JarFile jarFile = new JarFile(inputFile)) {

            // The whole jar is read into memory once per digest, so the three hashes cover the raw
            // file bytes, not the entries.
            Jar jar = new Jar(new JarManifest(jarFile.getManifest()), jarFile.getVersion().toString(), jarFile.getComment(), inputFile.length(), BCAMessageDigester.getMD5(Files.readAllBytes(inputFile.toPath())),BCAMessageDigester.getSha1(Files.readAllBytes(inputFile.toPath())),BCAMessageDigester.getSha256(Files.readAllBytes(inputFile.toPath())));
        
            result.setJar(jar);

            Enumeration<JarEntry> entries = jarFile.entries();
            List<JarEntry> classEntries = new ArrayList<>();

            // Class entries are gathered first and parsed in a second loop; names are matched by
            // suffix only, so module-info.class also passes and reaches
            // BCAClassVisitor.visitModule.
            while (entries.hasMoreElements()) {
                JarEntry jarEntry = entries.nextElement();
                if (jarEntry.getName().endsWith(".class")) {
                    classEntries.add(jarEntry);
                }
            }

            for (JarEntry jarEntry : classEntries) {
                // getAttributes returns null for an entry with no section of its own in the
                // manifest; that case stays null instead of being wrapped.
                JarAttributes jarAttributes = jarEntry.getAttributes() == null ? null : new JarAttributes(jarEntry.getAttributes());
                // The certificates and signers are known only once the entry was read to its end.
                byte[] bytes = jarFile.getInputStream(jarEntry).readAllBytes();
                JarEntryInfo entry = new JarEntryInfo(jarEntry.getName(), jarEntry.getRealName(), jarEntry.getSize(), jarAttributes, jarEntry.getCertificates(), jarEntry.getCodeSigners(), jarEntry.getCreationTime(), jarEntry.getLastModifiedTime(), jarEntry.getLastAccessTime(), BCAMessageDigester.getMD5(bytes),BCAMessageDigester.getSha1(bytes),BCAMessageDigester.getSha256(bytes));
                BCAClassVisitor visitor = new BCAClassVisitor(Opcodes.ASM9, entry);
                ClassReader classReader = new ClassReader(bytes);
                // Flags 0 makes ASM visit everything, including method code, so BCAMethodVisitor
                // sees the instructions; bytes that are not a valid class make ClassReader throw
                // an unchecked exception that ends the whole run.
                classReader.accept(visitor, 0);
                // The model is read only after accept returns, once every callback has filled it.
                result.addClass(visitor.getCurrentClass());
                packagePrefixCalculator.addClass(visitor.getCurrentClass());
            }
        }
        
        // Both branches register the same five filter ids, so a model type that names one of them
        // finds it in either mode.
        SimpleFilterProvider filters = new SimpleFilterProvider();
        
        if(essentialOnly){
            // Only the listed property names survive; every other property of a type that uses
            // classFilter is left out.
            filters = filters.addFilter("classFilter", SimpleBeanPropertyFilter.filterOutAllExcept("v","a","n","jarEntry","fields","methods"));
            filters = filters.addFilter("fieldFilter", SimpleBeanPropertyFilter.filterOutAllExcept("a","n","d"));
            filters = filters.addFilter("methodFilter", SimpleBeanPropertyFilter.filterOutAllExcept("a","n","d"));
            filters = filters.addFilter("jarEntryFilter", SimpleBeanPropertyFilter.filterOutAllExcept("size","lastModifiedTime","md5"));
            filters = filters.addFilter("jarFilter", SimpleBeanPropertyFilter.filterOutAllExcept("version","size","md5"));
        }else{
            filters = filters.addFilter("classFilter", SimpleBeanPropertyFilter.serializeAll());
            filters = filters.addFilter("fieldFilter", SimpleBeanPropertyFilter.serializeAll());
            filters = filters.addFilter("methodFilter", SimpleBeanPropertyFilter.serializeAll());
            filters = filters.addFilter("jarEntryFilter", SimpleBeanPropertyFilter.serializeAll());
            filters = filters.addFilter("jarFilter", SimpleBeanPropertyFilter.serializeAll());
        }
        
        ObjectMapper mapper = new ObjectMapper();
        
        mapper.setFilterProvider(filters);
        // NON_EMPTY also drops nulls, empty strings and empty collections, so a class with no
        // fields has no fields key at all.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        // Prefixes are computed only after every class was added. Serializers can read them as the
        // shared attribute "packagePrefixes".
        mapper.setDefaultAttributes(ContextAttributes.getEmpty().withSharedAttribute("packagePrefixes", packagePrefixCalculator.calculatePrefixes()));

        String output = mapper.writeValueAsString(result);
        
        if(outputFile==null){
            System.out.println(output);
        }else{
            try{
                // The mapper writes no indentation and escapes newlines inside strings, so each
                // run adds exactly one line; three runs into the same file give three JSON
                // documents, one per line. getBytes uses the platform default charset.
                Files.write(Path.of(outputFile.getAbsolutePath()), output.getBytes(),StandardOpenOption.APPEND);
                Files.write(Path.of(outputFile.getAbsolutePath()), "\n".getBytes(),StandardOpenOption.APPEND);
            }catch(Exception e){
                logger.error(e.getMessage());
                System.exit(1);
            }
        }

        return result;
    }

}
