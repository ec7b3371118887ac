/*
 * Holds one record component: name, descriptor and signature from the constructor, then
 * annotations, type annotations and attributes appended in call order through the add methods.
 * Unlike Field and Method, it has no JsonFilter or one-letter names, so its JSON keys are the full
 * field names. That is why AnalysisTest reads component x through "name" and "descriptor".
 */
package top.solvinex.oss.bca.model.record;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.objectweb.asm.Attribute;

import top.solvinex.oss.bca.model.annotation.Annotation;
import top.solvinex.oss.bca.model.annotation.TypeAnnotation;

/**
 * 记录组件
 *
 */
@Data
public class RecordComponent implements Serializable {

    @Serial
    private static final long serialVersionUID = 3905184271638502916L;

    String name;
    String descriptor;
    String signature;
    final List<Annotation> annotations = new ArrayList<>();
    final List<TypeAnnotation> typeAnnotations = new ArrayList<>();
    final List<Attribute> attributes = new ArrayList<>();

    public RecordComponent(String name, String descriptor, String signature) {
        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
    }

    public void addAnnotation(Annotation annotation) {
        this.annotations.add(annotation);
    }

    public void addTypeAnnotation(TypeAnnotation typeAnnotation) {
        this.typeAnnotations.add(typeAnnotation);
    }

    public void addAttribute(Attribute attribute) {
        this.attributes.add(attribute);
    }
}
