/*
 * Records the annotations, type annotations and non-standard attributes of one field on the Field
 * model that BCAClassVisitor has already added to its class. Each annotation is attached before a
 * BCAAnnotationVisitor fills in its values.
 */
package top.solvinex.oss.bca.core;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.TypePath;

import top.solvinex.oss.bca.model.annotation.Annotation;
import top.solvinex.oss.bca.model.annotation.TypeAnnotation;
import top.solvinex.oss.bca.model.field.Field;

public class BCAFieldVisitor extends FieldVisitor {
    
    private Field currentField;

    public BCAFieldVisitor(int api, Field field) {
        super(api);
        this.currentField = field;
    }
    
    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
        Annotation annotation = new Annotation(descriptor,visible);
        currentField.addAnnotation(annotation);
        return new BCAAnnotationVisitor(super.api,annotation);
    }
    
    public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible) {
        // Only the inner Annotation is handed on, so values land there while typeRef and typePath
        // stay as given.
        TypeAnnotation typeAnnotation = new TypeAnnotation(typeRef, typePath, new Annotation(descriptor, visible));
        currentField.addTypeAnnotation(typeAnnotation);
        return new BCAAnnotationVisitor(super.api, typeAnnotation.getAnnotation());
    }
    
    public void visitAttribute(Attribute attribute){
        currentField.addAttribute(attribute);
    }
    
}
