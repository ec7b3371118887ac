/*
 * Pairs the two strings source and debug, kept once per class as the source value of a Class.
 */
package top.solvinex.oss.bca.model.clazz;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

/**
 * 源文件
 *
 */
@Data
public class Source implements Serializable {

    @Serial
    private static final long serialVersionUID = -4593184426307619082L;

    String source;
    String debug;

    public Source(String source, String debug) {
        this.source = source;
        this.debug = debug;
    }
}
