/*
 * Fills one Annotation model while ASM walks its values. Primitive and enum values are stored on
 * it, and each nested annotation or array gets a child Annotation that is attached first and then
 * filled by a fresh visitor, so the model becomes a tree that mirrors the annotation.
 */
package top.solvinex.oss.bca.core;

import org.objectweb.asm.AnnotationVisitor;

import top.solvinex.oss.bca.model.annotation.Annotation;

public final class BCAAnnotationVisitor extends AnnotationVisitor {
    
    private Annotation currentAnnotation;
    
    public BCAAnnotationVisitor(int api,Annotation currentAnnotation) {
        super(api);
        this.currentAnnotation = currentAnnotation;
    }

    @Override
    public void visit(String name, Object value){
        currentAnnotation.addPrimitiveAttributes(name, value);
    }
    
    @Override
    public AnnotationVisitor visitAnnotation(String name,String descriptor){
        Annotation nestedAnnotation = new Annotation(descriptor, currentAnnotation.isVisible());
        currentAnnotation.addNestedAnnotations(name,nestedAnnotation);
        return new BCAAnnotationVisitor(super.api,nestedAnnotation);
    }
    
    @Override
    public AnnotationVisitor visitArray(String name){
        // An array is modelled as an Annotation with the descriptor ArrayAnnotation; its elements
        // reach the child visitor with a null name and keep the parent's visibility.
        Annotation arrayAnnotation = new Annotation("ArrayAnnotation", currentAnnotation.isVisible());
        currentAnnotation.addArrayAnnotations(name, arrayAnnotation);
        return new BCAAnnotationVisitor(super.api, arrayAnnotation);
    }
    
    
    @Override
    public void visitEnd(){
        
    }
    
    @Override
    public void visitEnum(String name, String descriptor,String value){
        currentAnnotation.addEnumAttributes(name, descriptor, value);
    }
    
}
