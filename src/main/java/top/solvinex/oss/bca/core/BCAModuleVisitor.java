/*
 * Fills the Module model of a module-info class from ASM's module callbacks. Exports and opens
 * become Package entries, requires become Require entries and provides become Service entries,
 * while the main class, packages and uses are stored as names.
 */
package top.solvinex.oss.bca.core;

import org.objectweb.asm.ModuleVisitor;

import top.solvinex.oss.bca.model.module.Module;
import top.solvinex.oss.bca.model.module.Package;
import top.solvinex.oss.bca.model.module.Require;
import top.solvinex.oss.bca.model.module.Service;

public class BCAModuleVisitor extends ModuleVisitor {
    
    private Module currentModule;
    
    /**
     * Leaves currentModule unset; BCAClassVisitor uses the two-argument form.
     */
    public BCAModuleVisitor(int api) {
        super(api);
    }
    
    public BCAModuleVisitor(int api,Module module) {
        super(api);
        this.currentModule  = module;
    }

    @Override
    public void visitExport(String packaze, int access, String... modules){
        // Package names are internal names with slashes; modules lists the target modules of a
        // qualified export and is null for an unqualified one.
        Package export = new Package(packaze,access,modules);
        this.currentModule.addExport(export);
    }
    
    @Override
    public void visitMainClass(String mainClass){
        this.currentModule.setMainClass(mainClass);
    }
    
    @Override
    public void visitPackage(String packaze){
        this.currentModule.addPackage(packaze);
    }
    
    @Override
    public void visitRequire(String module, int access, String version){
        Require require = new Require(module, access, version);
        this.currentModule.addRequire(require);
    }
    
    @Override
    public void visitOpen(String packaze, int access, String... modules){
        Package open = new Package(packaze,access,modules);
        this.currentModule.addOpen(open);
    }
    
    @Override
    public void visitUse(String service){
        this.currentModule.addUse(service);
    }
    
    @Override
    public void visitProvide(String service, String... providers){
        Service provide = new Service(service,providers);
        this.currentModule.addProvide(provide);
    }
}
