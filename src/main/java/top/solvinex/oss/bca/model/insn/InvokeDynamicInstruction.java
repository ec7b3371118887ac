/*
 * Holds one invokedynamic call site: its name and descriptor, the ASM bootstrap Handle and the
 * bootstrap arguments array, which is stored by reference.
 */
package top.solvinex.oss.bca.model.insn;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

import org.objectweb.asm.Handle;

import top.solvinex.oss.bca.util.BCAObjectArraySerializer;

/**
 * 动态调用指令
 *
 */
@Data
public class InvokeDynamicInstruction implements Serializable {

    @Serial
    private static final long serialVersionUID = 7340972846351862079L;

    String name;
    String descriptor;
    Handle bootstrapMethodHandle;

    /**
     * ASM bootstrap arguments mix boxed numbers, strings, Types, Handles and dynamic constants, so
     * the array goes through BCAObjectArraySerializer rather than default array handling.
     */
    @JsonSerialize(using = BCAObjectArraySerializer.class)
    Object[] bootstrapMethodArguments;

    public InvokeDynamicInstruction(String name, String descriptor, Handle bootstrapMethodHandle, Object[] bootstrapMethodArguments) {
        this.name = name;
        this.descriptor = descriptor;
        this.bootstrapMethodHandle = bootstrapMethodHandle;
        this.bootstrapMethodArguments = bootstrapMethodArguments;
    }
}
