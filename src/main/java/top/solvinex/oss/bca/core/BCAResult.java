/*
 * Holds the outcome of analysing one artifact: its coordinates, the analysed classes, and the
 * method and field instructions gathered from every method of those classes. Callers supply the
 * collections up front, then call addClass once per class, which appends the class and merges its
 * instructions into the shared sets.
 */
package top.solvinex.oss.bca.core;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

import top.solvinex.oss.bca.model.insn.FieldInstruction;
import top.solvinex.oss.bca.model.insn.MethodInstruction;
import top.solvinex.oss.bca.model.jar.Jar;
import top.solvinex.oss.bca.util.BCAFieldInsnSerializer;
import top.solvinex.oss.bca.util.BCAMethodInsnSerializer;

/**
 * BCA分析的结果
 *
 */
@Data
public class BCAResult {

    /**
     * 所属组
     */
    String group;

    /**
     * 所属构件
     */
    String artifact;

    /**
     * 所属版本
     */
    String version;

    /**
     * 所分析的工件
     */
    Jar jar;

    /**
     * 被分析的类
     */
    List<top.solvinex.oss.bca.model.clazz.Class> classes;

    /**
     * 所有方法所调用的方法指令
     */
    @JsonSerialize(using = BCAMethodInsnSerializer.class)
    HashSet<MethodInstruction> methodInstructions;

    /**
     * 所有方法所调用的成员属性指令
     */
    @JsonSerialize(using = BCAFieldInsnSerializer.class)
    HashSet<FieldInstruction> fieldInstructions;

    /**
     * The jar is not set here and stays null until set through the Lombok-generated setter. The
     * given collections are stored as they are, so they must be non-null and mutable for addClass
     * to work.
     */
    public BCAResult(String group, String artifact, String version,
                     List<top.solvinex.oss.bca.model.clazz.Class> classes, HashSet<MethodInstruction> methodInstructions, HashSet<FieldInstruction> fieldInstructions) {
        this.group = group;
        this.artifact = artifact;
        this.version = version;
        this.classes = classes;
        this.methodInstructions = methodInstructions;
        this.fieldInstructions = fieldInstructions;
    }

    /**
     * The class list keeps duplicates, but instructions go into sets, so one seen in several
     * methods or classes is kept once, by the instruction types' equals and hashCode.
     */
    public void addClass(top.solvinex.oss.bca.model.clazz.Class clazz) {
        classes.add(clazz);
        // Each method's instructions are flattened into one set before merging, so two methods
        // calling the same target add a single entry.
        methodInstructions
                .addAll(clazz.getMethods()
                        .stream()
                        .flatMap(method -> method.getMethodInstructions().stream())
                        .collect(Collectors.toSet())
                );
        fieldInstructions
                .addAll(clazz.getMethods()
                        .stream()
                        .flatMap(method -> method.getFieldInstructions().stream())
                        .collect(Collectors.toSet())
                );
    }
}
