/*
 * Lists where an attack happened relative to a building, each constant with a display label.
 * Jackson writes a constant as an object with label and name fields, for example INSIDE as name
 * "INSIDE" and label "Uvnitř objektu".
 */
package cz.velterix.tadis.attacks.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enum representing epicenters of attacks with labels, serialized to JSON as objects.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum Epicenter {
    INSIDE("Uvnitř objektu"),
    ENTRANCE("U vstupu do objektu"),
    OUTSIDE("Vně objektu"),
    UNKNOWN("Nezjištěno");

    private String label;

    Epicenter(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Changes the one shared constant, so the new label is seen everywhere in the JVM.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty
    public String getName() {
        return this.name();
    }
}
