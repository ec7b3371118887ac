/*
 * Holds the three strings owner, name and descriptor that a Class keeps as its single outerClass
 * value, set through the Lombok setter.
 */
package top.solvinex.oss.bca.model.clazz;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

/**
 * 外部类
 *
 */
@Data
public class OuterClass implements Serializable {

    @Serial
    private static final long serialVersionUID = 2871440316652387135L;

    String owner;
    String name;
    String descriptor;

    public OuterClass(String owner, String name, String descriptor) {
        this.owner = owner;
        this.name = name;
        this.descriptor = descriptor;
    }
}
