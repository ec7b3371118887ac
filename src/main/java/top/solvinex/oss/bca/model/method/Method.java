/*
 * Records one method and the references its body makes. Header values come from the constructor.
 * Annotations, attributes, type annotations and three instruction lists are then appended through
 * the add methods, each into a final list that has a getter but no setter. Instructions are split
 * by kind, so each list keeps its own order, but the order between calls, field accesses and
 * invokedynamic sites is not kept. As with Field, the JSON names a, n and d are the lookup keys in
 * MainTest and the only ones its essential-only run keeps.
 */
package top.solvinex.oss.bca.model.method;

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
import top.solvinex.oss.bca.model.insn.FieldInstruction;
import top.solvinex.oss.bca.model.insn.InvokeDynamicInstruction;
import top.solvinex.oss.bca.model.insn.MethodInstruction;

/**
 * 方法
 *
 */
@Data
@JsonFilter("methodFilter")
public class Method implements Serializable {

    @Serial
    private static final long serialVersionUID = -8261395028541367140L;

    @JsonProperty("a")
    int access;

    @JsonProperty("n")
    String name;

    @JsonProperty("d")
    String descriptor;

    String signature;
    String[] exceptions;
    final List<Annotation> annotations = new ArrayList<>();
    final List<Attribute> attributes = new ArrayList<>();
    final List<TypeAnnotation> typeAnnotations = new ArrayList<>();

    /**
     * Instructions in the order of the method body, repeats included
     */
    final List<MethodInstruction> methodInstructions = new ArrayList<>();
    /**
     * Filled only through addFieldInstruction, in call order.
     */
    final List<FieldInstruction> fieldInstructions = new ArrayList<>();
    final List<InvokeDynamicInstruction> invokeDynamicInstructions = new ArrayList<>();

    /**
     * Arrays are stored by reference, so later changes the caller makes to exceptions show here.
     */
    public Method(int access, String name, String descriptor, String signature, String[] exceptions) {
        this.access = access;
        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
        this.exceptions = exceptions;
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

    public void addMethodInstruction(MethodInstruction methodInstruction) {
        this.methodInstructions.add(methodInstruction);
    }

    public void addFieldInstruction(FieldInstruction fieldInstruction) {
        this.fieldInstructions.add(fieldInstruction);
    }

    public void addInvokeDynamicInstruction(InvokeDynamicInstruction invokeDynamicInstruction) {
        this.invokeDynamicInstructions.add(invokeDynamicInstruction);
    }
}
