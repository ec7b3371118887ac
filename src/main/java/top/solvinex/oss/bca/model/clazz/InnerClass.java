/*
 * Holds one inner-class entry of a class, its name, outer name, inner name and access flags, which
 * Class keeps in call order through addInnerClass.
 */
package top.solvinex.oss.bca.model.clazz;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

/**
 * 内部类
 *
 */
@Data
public class InnerClass implements Serializable {

    @Serial
    private static final long serialVersionUID = -6019364877915482311L;

    String name;
    String outerName;
    String innerName;
    int access;

    public InnerClass(String name, String outerName, String innerName, int access) {
        this.name = name;
        this.outerName = outerName;
        this.innerName = innerName;
        this.access = access;
    }
}
