/*
 * Collects the module descriptor of a module-info class: name, flags and version from the
 * constructor, mainClass through its setter, and six lists filled in call order through the add
 * methods. AnalysisTest's moduleInfoIsWritten shows each require, export, open, use, provide and
 * package call becoming one entry. Package and service names stay in slash form, such as
 * top/solvinex/oss/fixture, and a null version or target list is left out of the JSON.
 */
package top.solvinex.oss.bca.model.module;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 模块
 *
 */
@Data
public class Module implements Serializable {

    @Serial
    private static final long serialVersionUID = -3372047519862413675L;

    String name;
    int access;
    String version;
    String mainClass;
    final List<String> packages = new ArrayList<>();
    final List<Require> requires = new ArrayList<>();
    final List<Package> exports = new ArrayList<>();
    final List<Package> opens = new ArrayList<>();
    final List<String> uses = new ArrayList<>();
    final List<Service> provides = new ArrayList<>();

    public Module(String name, int access, String version) {
        this.name = name;
        this.access = access;
        this.version = version;
    }

    public void addPackage(String packaze) {
        this.packages.add(packaze);
    }

    public void addRequire(Require require) {
        this.requires.add(require);
    }

    public void addExport(Package export) {
        this.exports.add(export);
    }

    public void addOpen(Package open) {
        this.opens.add(open);
    }

    public void addUse(String service) {
        this.uses.add(service);
    }

    public void addProvide(Service provide) {
        this.provides.add(provide);
    }
}
