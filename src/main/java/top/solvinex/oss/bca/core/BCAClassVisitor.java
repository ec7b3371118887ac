/*
 * Turns ASM's class callbacks into one Class model. ASM calls visit before any other method, and
 * currentClass is created there and linked to the jar entry; every other callback writes into it,
 * so one visitor serves one class file. Fields, methods, annotations, record components and the
 * module each get their own model object, which is added to the class first and then filled by a
 * child visitor that ASM drives. BCAAnalyzer reads the finished model through getCurrentClass once
 * ClassReader.accept has returned.
 */
package top.solvinex.oss.bca.core;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.ModuleVisitor;
import org.objectweb.asm.RecordComponentVisitor;
import org.objectweb.asm.TypePath;

import top.solvinex.oss.bca.model.annotation.Annotation;
import top.solvinex.oss.bca.model.annotation.TypeAnnotation;
import top.solvinex.oss.bca.model.clazz.Class;
import top.solvinex.oss.bca.model.clazz.InnerClass;
import top.solvinex.oss.bca.model.clazz.OuterClass;
import top.solvinex.oss.bca.model.clazz.Source;
import top.solvinex.oss.bca.model.field.Field;
import top.solvinex.oss.bca.model.jar.JarEntryInfo;
import top.solvinex.oss.bca.model.method.Method;
import top.solvinex.oss.bca.model.module.Module;
import top.solvinex.oss.bca.model.record.RecordComponent;

public final class BCAClassVisitor extends ClassVisitor {

    /**
     * Null until visit runs; a second visit on the same visitor would replace it.
     */
    Class currentClass;
    
    JarEntryInfo jarEntryInfo;
    
    public BCAClassVisitor(int api, JarEntryInfo jarEntryInfo) {
        super(api);
        this.jarEntryInfo = jarEntryInfo;
    }
    
    /**
     * Complete only after accept has finished, since members are added as ASM reaches them.
     */
    public Class getCurrentClass() {
        return this.currentClass;
    }
    
    @Override
    public void visit(int version, int access, String name, String signature, String superName,String[] interfaces) {
        // version is the class file version and access holds the flag bits; superName and
        // interfaces are internal names with slashes, such as java/lang/Runnable.
        currentClass = new Class(version, access, name, signature, superName, interfaces);
        currentClass.setJarEntry(jarEntryInfo);
    }

    @Override
    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
        Annotation annotation = new Annotation(descriptor, visible);
        this.currentClass.addAnnotation(annotation);
        return new BCAAnnotationVisitor(super.api, annotation);
    }

    @Override
    public void visitAttribute(Attribute attribute) {
        // With no attribute prototypes passed to accept, ASM reports non-standard attributes as
        // generic Attribute objects.
        this.currentClass.addAttribute(attribute);
    }

    @Override
    public AnnotationVisitor visitTypeAnnotation(int typeRef,TypePath typePath, String descriptor, boolean visible) {
        // The type reference and path are kept beside a plain Annotation, and only that inner
        // Annotation is filled by the child visitor.
        TypeAnnotation typeAnnotation = new TypeAnnotation(typeRef, typePath, new Annotation(descriptor, visible));
        this.currentClass.addTypeAnnotation(typeAnnotation);
        return new BCAAnnotationVisitor(super.api, typeAnnotation.getAnnotation());
    }

    @Override
    public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
        // value is the constant from a ConstantValue attribute, such as that of a static final
        // int, and is null for other fields.
        Field field = new Field(access,name,descriptor,signature,value);
        this.currentClass.addField(field);
        return new BCAFieldVisitor(super.api, field);
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
        Method method = new Method(access,name,desc,signature,exceptions);
        this.currentClass.addMethod(method);
        return new BCAMethodVisitor(super.api, method);
    }

    @Override
    public RecordComponentVisitor visitRecordComponent(String name, String descriptor, String signature) {
        RecordComponent recordComponent = new RecordComponent(name, descriptor, signature);
        this.currentClass.addRecordComponent(recordComponent);
        return new BCARecordComponentVisitor(super.api, recordComponent);
    }

    @Override
    public ModuleVisitor visitModule(String name, int access, String version) {
        Module module = new Module(name,access,version);
        this.currentClass.setModule(module);
        return new BCAModuleVisitor(super.api, module);
    }
    
    @Override
    public void visitEnd() {
        
    }

    @Override
    public void visitInnerClass(String name, String outerName, String innerName, int access) {
        // The InnerClasses table also lists nested classes that this class merely refers to, so
        // these entries are not limited to its own members.
        this.currentClass.addInnerClass(new InnerClass(name, outerName, innerName, access));
    }

    @Override
    public void visitOuterClass(String owner,String name , String descriptor) {
        // Reported only for local and anonymous classes; name and descriptor are null when the
        // class is not enclosed in a method.
        this.currentClass.setOuterClass(new OuterClass(owner, name, descriptor));
    }

    @Override
    public void visitPermittedSubclass(String permittedSubclass) {
        this.currentClass.addPermittedSubclass(permittedSubclass);
    }

    @Override
    public void visitNestHost(String nestHost) {
        this.currentClass.setNestHost(nestHost);
    }

    @Override
    public void visitNestMember(String nestMember) {
        this.currentClass.addNestMember(nestMember);
    }

    @Override
    public void visitSource(String source, String debug) {
        this.currentClass.setSource(new Source(source,debug));
    }
    
    
}
