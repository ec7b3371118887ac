/*
 * Holds one provides clause: a service name and its provider class names, such as
 * java/lang/Runnable provided by top/solvinex/oss/fixture/Sample.
 */
package top.solvinex.oss.bca.model.module;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

/**
 * 模块提供的服务
 *
 */
@Data
public class Service implements Serializable {

    @Serial
    private static final long serialVersionUID = -1750286439156804212L;

    String service;
    String[] providers;

    public Service(String service, String[] providers) {
        this.service = service;
        this.providers = providers;
    }
}
