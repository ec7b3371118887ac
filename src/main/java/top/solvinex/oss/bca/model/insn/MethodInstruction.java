/*
 * Holds one method call found in a method body: opcode, owner, name, descriptor and whether the
 * owner is an interface, plus an owner element type that is derived on demand and kept out of the
 * JSON.
 */
package top.solvinex.oss.bca.model.insn;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

import org.objectweb.asm.Type;

/**
 * 方法调用指令
 *
 */
@Data
public class MethodInstruction implements Serializable {

    @Serial
    private static final long serialVersionUID = 1849470937281645937L;

    int opcode;
    String owner;
    String name;
    String descriptor;
    boolean isInterface;

    public MethodInstruction(int opcode, String owner, String name, String descriptor, boolean isInterface) {
        this.opcode = opcode;
        this.owner = owner;
        this.name = name;
        this.descriptor = descriptor;
        this.isInterface = isInterface;
    }

    /**
     * The owner's internal name; for an array owner, its element type, so "[Ljava/lang/String;"
     * gives "java/lang/String" and "[I" gives "I".
     */
    @JsonIgnore
    public String getInternalType() {
        // ASM reads a name starting with '[' as an array type and any other name as an object
        // type.
        Type type = Type.getObjectType(owner);
        // getElementType strips every dimension, so "[[I" also yields the primitive "I".
        if (type.getSort() == Type.ARRAY)
            type = type.getElementType();
        return type.getSort() == Type.OBJECT ? type.getInternalName() : type.getDescriptor();
    }
}
