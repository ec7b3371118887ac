/*
 * Records on one Method model its annotations and attributes, plus three kinds of instruction from
 * the method body: method calls, invokedynamic calls and field accesses, each through its own add
 * method and in the order ASM reports them. Annotation values are filled by BCAAnnotationVisitor
 * after the model is attached. Other instructions reach MethodVisitor's default methods and are
 * not recorded.
 */
package top.solvinex.oss.bca.core;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.Handle;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.TypePath;

import top.solvinex.oss.bca.model.annotation.Annotation;
import top.solvinex.oss.bca.model.annotation.TypeAnnotation;
import top.solvinex.oss.bca.model.insn.FieldInstruction;
import top.solvinex.oss.bca.model.insn.InvokeDynamicInstruction;
import top.solvinex.oss.bca.model.insn.MethodInstruction;
import top.solvinex.oss.bca.model.method.Method;

public final class BCAMethodVisitor extends MethodVisitor {
    
    private Method currentMethod;

    public BCAMethodVisitor(int api, Method method) {
        super(api);
        this.currentMethod = method;
    }
    
    @Override
    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
        Annotation annotation = new Annotation(descriptor, visible);
        currentMethod.addAnnotation(annotation);
        return new BCAAnnotationVisitor(super.api,annotation);
    }
    
    @Override
    public void visitAttribute(Attribute attribute){
        currentMethod.addAttribute(attribute);
    }
    
    @Override
    public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible) {
        TypeAnnotation typeAnnotation = new TypeAnnotation(typeRef, typePath, new Annotation(descriptor, visible));
        currentMethod.addTypeAnnotation(typeAnnotation);
        return new BCAAnnotationVisitor(super.api, typeAnnotation.getAnnotation());
    }
    
    /**
     * Abstract and native methods have no code, so they get no instruction callbacks. The opcode
     * tells the call kinds apart, for example INVOKESTATIC from INVOKEVIRTUAL.
     */
    @Override
    public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface){
        MethodInstruction methodInstruction = new MethodInstruction(opcode, owner, name, descriptor, isInterface);
        currentMethod.addMethodInstruction(methodInstruction);
        // The constructor passes no delegate, so this super call forwards to nothing.
        super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
    }
    
    @Override
    public void visitInvokeDynamicInsn(String name, String descriptor, Handle bootstrapMethodHandle, Object... bootstrapMethodArguments){
        // Lambdas, and string concatenation compiled for newer targets, appear here; the bootstrap
        // handle and its arguments are kept as ASM gives them.
        InvokeDynamicInstruction invokeDynamicInstruction = new InvokeDynamicInstruction(name,descriptor, bootstrapMethodHandle, bootstrapMethodArguments);
        currentMethod.addInvokeDynamicInstruction(invokeDynamicInstruction);
        super.visitInvokeDynamicInsn(name,descriptor, bootstrapMethodHandle, bootstrapMethodArguments);
    }
    
    @Override
    public void visitFieldInsn(int opcode, String owner, String name, String descriptor){
        // GETFIELD, PUTFIELD, GETSTATIC and PUTSTATIC all land here; owner is the internal name of
        // the class named in the instruction.
        FieldInstruction fieldInstruction = new FieldInstruction(opcode, owner, name, descriptor);
        currentMethod.addFieldInstruction(fieldInstruction);
        super.visitFieldInsn(opcode, owner, name, descriptor);
    }
    
    @Override
    public void visitEnd() {
        
    }
}
