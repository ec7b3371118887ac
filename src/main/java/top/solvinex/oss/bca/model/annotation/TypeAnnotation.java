/*
 * Pairs an annotation with its place inside a type: typeRef is an ASM type reference encoding the
 * target kind and index, and typePath locates the annotated part.
 */
package top.solvinex.oss.bca.model.annotation;

import java.io.Serializable;

import lombok.Data;

import org.objectweb.asm.TypePath;

/**
 * Type注解
 *
 */
@Data
public class TypeAnnotation implements Serializable {
    /**
     * typeRef
     */
    int typeRef;

    /**
     * typePath
     */
    TypePath typePath;

    /**
     * Annotation
     */
    Annotation annotation;

    public TypeAnnotation(int typeRef, TypePath typePath, Annotation annotation) {
        this.typeRef = typeRef;
        this.typePath = typePath;
        this.annotation = annotation;
    }
}
