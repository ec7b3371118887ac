/*
 * Declares a class with no fields or methods.
 */
package top.solvinex.oss.bca.core;

public class BCAJarVisitor {
    
}
