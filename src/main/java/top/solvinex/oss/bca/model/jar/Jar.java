/*
 * Holds the summary of one jar archive as a Lombok data class: its manifest sections, version,
 * comment, byte size and three digest strings, all set through the constructor.
 */
package top.solvinex.oss.bca.model.jar;

import com.fasterxml.jackson.annotation.JsonFilter;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

@Data
@JsonFilter("jarFilter")
public class Jar implements Serializable {

    @Serial
    private static final long serialVersionUID = -1298777344729138859L;

    JarManifest manifest;
    String version;
    String comment;
    long size;
    String md5;
    String sha1;
    String sha256;

    public Jar(JarManifest manifest, String version, String comment, long size, String md5, String sha1, String sha256) {
        this.manifest = manifest;
        this.version = version;
        this.comment = comment;
        this.size = size;
        this.md5 = md5;
        this.sha1 = sha1;
        this.sha256 = sha256;
    }
}
