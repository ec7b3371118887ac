/*
 * Collects slash-separated package names, seeded with JVM-language runtime roots, and reduces each
 * to a short prefix. Classes are fed through addClass first; calculatePrefixes then cuts each name
 * to its first two segments, or three under a few vendor roots.
 */
package top.solvinex.oss.bca.util;

import java.util.HashSet;

import lombok.Getter;

public class BCAPackagePrefixCalculator
{
    public BCAPackagePrefixCalculator()
    {
        this.packages.add("java/");
        this.packages.add("javax/");
        this.packages.add("scala/");
        this.packages.add("kotlin/");
        this.packages.add("clojure/");
        this.packages.add("groovy/");
        this.packages.add("org/codehaus/groovy/");
    }

    @Getter
    HashSet<String> packages = new HashSet<>();

    public void addClass(top.solvinex.oss.bca.model.clazz.Class clazz)
    {
        String className = clazz.getName();
        int lastIndex = className.lastIndexOf("/");
        // For "a/b/C" this keeps "a/b/"; a class with no slash gives lastIndex -1 and an empty
        // string, which is skipped.
        String packageName = className.substring(0, lastIndex + 1);
        if (packageName.length() != 0)
            packages.add(packageName);
    }

    public HashSet<String> calculatePrefixes()
    {
        HashSet<String> prefixes = new HashSet<>();
        for (String packageName : packages)
        {
            int count = 0;
            int startIndex = 0;
            int index = 0;
            if (packageName.startsWith("org/apache/") || packageName.startsWith("com/aliyun/") || packageName.startsWith("com/alibaba/"))
            {
                while (count < 3 && ((index = packageName.indexOf('/', startIndex)) != -1))
                {
                    startIndex = index + 1;
                    count++;
                }
            }
            else
            {
                while (count < 2 && ((index = packageName.indexOf('/', startIndex)) != -1))
                {
                    startIndex = index + 1;
                    count++;
                }
            }
            // With "a/b/c/" the loop stops at the second slash and "a/b/" is added; with "java/"
            // the next search returns -1, so the whole name is kept.
            if (index != -1)
                prefixes.add(packageName.substring(0, index + 1));
            else
                prefixes.add(packageName);
        }
        return prefixes;
    }
}
