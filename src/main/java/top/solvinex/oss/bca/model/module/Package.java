package top.solvinex.oss.bca.model.module;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

/**
 * 模块导出或开放的包
 *
 */
@Data
public class Package implements Serializable {

    @Serial
    private static final long serialVersionUID = 5167302846120735548L;

    String packaze;
    int access;

    /**
     * The modules it is exported or opened to, null when to all
     */
    String[] modules;

    public Package(String packaze, int access, String[] modules) {
        this.packaze = packaze;
        this.access = access;
        this.modules = modules;
    }
}
