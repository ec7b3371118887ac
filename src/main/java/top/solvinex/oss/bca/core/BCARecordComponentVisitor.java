/*
 * Records the annotations, type annotations and non-standard attributes of one record component,
 * which BCAClassVisitor creates and adds to its class before returning this visitor. Each
 * annotation is attached first and then filled by a BCAAnnotationVisitor.
 */
package top.solvinex.oss.bca.core;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.RecordComponentVisitor;
import org.objectweb.asm.TypePath;

import top.solvinex.oss.bca.model.annotation.Annotation;
import top.solvinex.oss.bca.model.annotation.TypeAnnotation;
import top.solvinex.oss.bca.model.record.RecordComponent;

public class BCARecordComponentVisitor extends RecordComponentVisitor {
    
    RecordComponent currentRecordComponent;
    
    /**
     * Leaves currentRecordComponent unset; BCAClassVisitor uses the two-argument form.
     */
    public BCARecordComponentVisitor(int api) {
        super(api);
    }
    
    public BCARecordComponentVisitor(int api, RecordComponent recordComponent) {
        super(api);
        this.currentRecordComponent = recordComponent;
    }
    
    @Override
    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
        Annotation annotation = new Annotation(descriptor, visible);
        this.currentRecordComponent.addAnnotation(annotation);
        return new BCAAnnotationVisitor(super.api, annotation);
    }
    
    @Override
    public AnnotationVisitor visitTypeAnnotation(int typeRef,TypePath typePath, String descriptor, boolean visible) {
        // The annotation sits inside a TypeAnnotation with its target reference and path, and the
        // child visitor fills that inner Annotation.
        TypeAnnotation typeAnnotation = new TypeAnnotation(typeRef, typePath, new Annotation(descriptor, visible));
        this.currentRecordComponent.addTypeAnnotation(typeAnnotation);
        return new BCAAnnotationVisitor(super.api, typeAnnotation.getAnnotation());
    }
    
    @Override
    public void visitAttribute(Attribute attribute){
        this.currentRecordComponent.addAttribute(attribute);
    }
    
}
