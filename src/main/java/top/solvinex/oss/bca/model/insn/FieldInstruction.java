/*
 * Holds one field access found in a method body: opcode, owner internal name, field name and
 * descriptor, such as owner org/objectweb/asm/Type with name VOID_TYPE in AnalysisTest.
 */
package top.solvinex.oss.bca.model.insn;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

/**
 * 成员属性访问指令
 *
 */
@Data
public class FieldInstruction implements Serializable {

    @Serial
    private static final long serialVersionUID = -5204381377629417465L;

    int opcode;
    String owner;
    String name;
    String descriptor;

    public FieldInstruction(int opcode, String owner, String name, String descriptor) {
        this.opcode = opcode;
        this.owner = owner;
        this.name = name;
        this.descriptor = descriptor;
    }
}
