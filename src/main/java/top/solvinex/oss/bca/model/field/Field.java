/*
 * Records one field of a class. Header values come from the constructor, and annotations, type
 * annotations and attributes are then appended in call order through the add methods, into final
 * lists that have getters only. MainTest looks fields up by the one-letter JSON names a, n and d,
 * and its essential-only run keeps only these three. value is written by the same serializer as
 * PrimitiveAttribute values, which AnalysisTest expects as a one-entry object keyed by the Java
 * type, such as {"java.lang.Integer":1}.
 */
package top.solvinex.oss.bca.model.field;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.objectweb.asm.Attribute;

import top.solvinex.oss.bca.model.annotation.Annotation;
import top.solvinex.oss.bca.model.annotation.TypeAnnotation;
import top.solvinex.oss.bca.util.BCASingleObjectSerializer;

/**
 * 成员属性
 *
 */
@Data
@JsonFilter("fieldFilter")
public class Field implements Serializable {

    @Serial
    private static final long serialVersionUID = 6639870187471360582L;

    @JsonProperty("a")
    int access;

    @JsonProperty("n")
    String name;

    /**
     * Type descriptor, such as "I" for the int field count of Sample.
     */
    @JsonProperty("d")
    String descriptor;

    String signature;

    /**
     * Constant value, null unless the field is static and initialised with a constant
     */
    @JsonSerialize(using = BCASingleObjectSerializer.class)
    Object value;

    final List<Annotation> annotations = new ArrayList<>();
    final List<TypeAnnotation> typeAnnotations = new ArrayList<>();
    final List<Attribute> attributes = new ArrayList<>();

    public Field(int access, String name, String descriptor, String signature, Object value) {
        this.access = access;
        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
        this.value = value;
    }

    public void addAnnotation(Annotation annotation) {
        this.annotations.add(annotation);
    }

    public void addTypeAnnotation(TypeAnnotation typeAnnotation) {
        this.typeAnnotations.add(typeAnnotation);
    }

    public void addAttribute(Attribute attribute) {
        this.attributes.add(attribute);
    }
}
