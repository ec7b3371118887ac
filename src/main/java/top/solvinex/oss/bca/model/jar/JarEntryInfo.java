/*
 * Describes one entry inside a jar: its names, size, manifest attributes, signing data, three file
 * times and three digests. Every field is filled once through the constructor, and the object is
 * written to JSON through a named filter.
 */
package top.solvinex.oss.bca.model.jar;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serial;
import java.io.Serializable;
import java.nio.file.attribute.FileTime;
import java.security.CodeSigner;
import java.security.cert.Certificate;

import lombok.Data;

import top.solvinex.oss.bca.util.BCAFileTimeSerializer;

@Data
@JsonFilter("jarEntryFilter")
public class JarEntryInfo implements Serializable {

    @Serial
    private static final long serialVersionUID = -3953826768315250481L;

    String name;
    String realName;
    long size;
    JarAttributes attributes;
    /**
     * Both arrays are kept by reference, and the Lombok getters return those same arrays, so
     * callers can change their contents. Neither is written to the JSON, as Jackson cannot reach
     * the JDK's certificate classes.
     */
    @JsonIgnore
    Certificate[] certificates;
    @JsonIgnore
    CodeSigner[] codeSigners;
    /**
     * All three FileTime fields use the same custom serializer, so their JSON form is set in one
     * place.
     */
    @JsonSerialize(using = BCAFileTimeSerializer.class)
    FileTime creationTime;
    @JsonSerialize(using = BCAFileTimeSerializer.class)
    FileTime lastModifiedTime;
    @JsonSerialize(using = BCAFileTimeSerializer.class)
    FileTime lastAccessTime;
    String md5;
    String sha1;
    String sha256;

    /**
     * Stores every argument exactly as given, with no checks or copies, so nulls pass straight
     * through and the attributes object stays shared with the caller.
     */
    public JarEntryInfo(String name, String realName, long size, JarAttributes attributes, Certificate[] certificates, CodeSigner[] codeSigners, FileTime creationTime, FileTime lastModifiedTime, FileTime lastAccessTime, String md5, String sha1, String sha256) {
        this.name = name;
        this.realName = realName;
        this.size = size;
        this.attributes = attributes;
        this.certificates = certificates;
        this.codeSigners = codeSigners;
        this.creationTime = creationTime;
        this.lastModifiedTime = lastModifiedTime;
        this.lastAccessTime = lastAccessTime;
        this.md5 = md5;
        this.sha1 = sha1;
        this.sha256 = sha256;
    }
}
