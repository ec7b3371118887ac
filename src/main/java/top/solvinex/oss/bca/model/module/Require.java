/*
 * Holds one requires clause: module name, flags and an optional version string; AnalysisTest
 * expects java.base with access 0 and no version key.
 */
package top.solvinex.oss.bca.model.module;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

/**
 * 模块依赖
 *
 */
@Data
public class Require implements Serializable {

    @Serial
    private static final long serialVersionUID = 8924716303385126427L;

    String module;
    int access;
    String version;

    public Require(String module, int access, String version) {
        this.module = module;
        this.access = access;
        this.version = version;
    }
}
