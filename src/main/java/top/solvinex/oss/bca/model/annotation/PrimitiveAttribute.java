package top.solvinex.oss.bca.model.annotation;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

import top.solvinex.oss.bca.util.BCASingleObjectSerializer;

/**
 * 基本属性
 *
 */
@Data
public class PrimitiveAttribute implements Serializable {

    @Serial
    private static final long serialVersionUID = 2093718463527190845L;

    String name;

    /**
     * A boxed primitive, a String, an ASM Type for a class literal or a primitive array
     */
    @JsonSerialize(using = BCASingleObjectSerializer.class)
    Object value;

    public PrimitiveAttribute(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
