/*
 * Holds one enum-valued annotation element as three strings, name, descriptor and value, where
 * value is the constant name, such as "FIELD" in AnalysisTest.
 */
package top.solvinex.oss.bca.model.annotation;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

/**
 * 枚举属性
 *
 */
@Data
public class EnumAttribute implements Serializable {

    @Serial
    private static final long serialVersionUID = -7162583094721350368L;

    String name;
    String descriptor;
    String value;

    public EnumAttribute(String name, String descriptor, String value) {
        this.name = name;
        this.descriptor = descriptor;
        this.value = value;
    }
}
