/*
 * Models one annotation read from bytecode: its type descriptor, its runtime visibility, and its
 * element values split by kind into primitive, enum, array and nested-annotation collections. The
 * add methods fill these as values are visited, and array and nested values are themselves
 * Annotation instances, so the result forms a tree.
 */
package top.solvinex.oss.bca.model.annotation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import top.solvinex.oss.bca.util.BCAAnnotationMapSerializer;

/**
 * 注解
 *
 */
@Data
public class Annotation implements Serializable {
    @Serial
    private static final long serialVersionUID = -2780157792219054503L;

    /**
     * 注解的类型描述符
     */
    @JsonProperty("d")
    String descriptor;

    /**
     * 是否在运行时可见
     */
    boolean visible;

    /**
     * 基本属性列表
     */
    final List<PrimitiveAttribute> primitiveAttributes;

    /**
     * 枚举属性列表
     */
    final List<EnumAttribute> enumAttributes;

    /**
     * 数组注解属性
     */
    @JsonSerialize(using = BCAAnnotationMapSerializer.class)
    final Map<String, Annotation> arrayAnnotations;

    /**
     * 注解注解属性
     */
    @JsonSerialize(using = BCAAnnotationMapSerializer.class)
    final Map<String, Annotation> nestedAnnotations;

    /**
     * All four collections are final and created here, so they are never null and start empty; in
     * JSON the descriptor appears under the key d.
     */
    public Annotation(String descriptor, boolean visible) {
        this.primitiveAttributes = new ArrayList<>();
        this.enumAttributes = new ArrayList<>();
        this.arrayAnnotations = new HashMap<>();
        this.nestedAnnotations = new HashMap<>();
        this.descriptor = descriptor;
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Appended in call order, so several attributes with the same name are all kept.
     */
    public void addPrimitiveAttributes(String name, Object value) {
        this.primitiveAttributes.add(new PrimitiveAttribute(name, value));
    }

    public void addEnumAttributes(String name, String descriptor, String value) {
        this.enumAttributes.add(new EnumAttribute(name, descriptor, value));
    }

    /**
     * Keyed by element name, so a second call with the same name replaces the earlier nested
     * annotation.
     */
    public void addNestedAnnotations(String name, Annotation nestedAnnotation) {
        this.nestedAnnotations.put(name, nestedAnnotation);
    }

    /**
     * Uses the same rule, keeping only the last annotation stored per name.
     */
    public void addArrayAnnotations(String name, Annotation arrayAnnotation) {
        this.arrayAnnotations.put(name, arrayAnnotation);
    }
}
