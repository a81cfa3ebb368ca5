/*
 * Lists genders with display labels. Because of the OBJECT shape, Jackson writes each one as an
 * object of its label and constant name rather than as a bare string.
 */
package cz.velterix.tadis.attacks.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enum representing genders of attackers with labels, serialized to JSON as objects.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum Gender {
    MALE("Muž"),
    FEMALE("Žena"),
    UNKNOWN("Nezjištěno");

    private String label;

    Gender(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Alters the single shared constant for every user of it.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty
    public String getName() {
        return this.name();
    }
}
