/*
 * Collects what is read from one class file into a mutable tree that is later written out as JSON.
 * The constructor takes the header values. List parts then arrive through the add methods, which
 * append in call order, and single parts such as jarEntry, module, outerClass, nestHost and source
 * arrive through the Lombok setters. The list fields are final and start empty, so they are never
 * null and get getters but no setters. MainTest finds classes by the one-letter name "n", and its
 * essential-only run keeps only v, a, n, jarEntry, fields and methods.
 */
package top.solvinex.oss.bca.model.clazz;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.objectweb.asm.Attribute;

import top.solvinex.oss.bca.model.annotation.Annotation;
import top.solvinex.oss.bca.model.annotation.TypeAnnotation;
import top.solvinex.oss.bca.model.field.Field;
import top.solvinex.oss.bca.model.jar.JarEntryInfo;
import top.solvinex.oss.bca.model.method.Method;
import top.solvinex.oss.bca.model.module.Module;
import top.solvinex.oss.bca.model.record.RecordComponent;

/**
 * 类
 *
 */
@Data
@JsonFilter("classFilter")
public class Class implements Serializable {

    @Serial
    private static final long serialVersionUID = 4316724569093271507L;

    /**
     * Class-file version number as passed to the constructor, such as V17 for the module-info
     * built in AnalysisTest.
     */
    @JsonProperty("v")
    int version;

    /**
     * Access flag bitmask; module-info carries ACC_MODULE.
     */
    @JsonProperty("a")
    int access;

    /**
     * Internal name, with slashes
     */
    @JsonProperty("n")
    String name;

    String signature;
    String superName;
    /**
     * Kept by reference and may be null, as in the packagePrefixes test, which also passes null
     * for signature and superName.
     */
    String[] interfaces;
    JarEntryInfo jarEntry;
    final List<Annotation> annotations = new ArrayList<>();
    final List<Attribute> attributes = new ArrayList<>();
    final List<TypeAnnotation> typeAnnotations = new ArrayList<>();
    final List<Field> fields = new ArrayList<>();
    final List<Method> methods = new ArrayList<>();

    /**
     * Set only for module-info
     */
    Module module;

    final List<InnerClass> innerClasses = new ArrayList<>();
    OuterClass outerClass;
    final List<String> permittedSubclasses = new ArrayList<>();
    String nestHost;
    final List<String> nestMembers = new ArrayList<>();
    Source source;
    final List<RecordComponent> recordComponents = new ArrayList<>();

    public Class(int version, int access, String name, String signature, String superName, String[] interfaces) {
        this.version = version;
        this.access = access;
        this.name = name;
        this.signature = signature;
        this.superName = superName;
        this.interfaces = interfaces;
    }

    public void addAnnotation(Annotation annotation) {
        this.annotations.add(annotation);
    }

    public void addAttribute(Attribute attribute) {
        this.attributes.add(attribute);
    }

    public void addTypeAnnotation(TypeAnnotation typeAnnotation) {
        this.typeAnnotations.add(typeAnnotation);
    }

    public void addField(Field field) {
        this.fields.add(field);
    }

    public void addMethod(Method method) {
        this.methods.add(method);
    }

    public void addInnerClass(InnerClass innerClass) {
        this.innerClasses.add(innerClass);
    }

    public void addPermittedSubclass(String permittedSubclass) {
        this.permittedSubclasses.add(permittedSubclass);
    }

    public void addNestMember(String nestMember) {
        this.nestMembers.add(nestMember);
    }

    public void addRecordComponent(RecordComponent recordComponent) {
        this.recordComponents.add(recordComponent);
    }
}
