package cz.velterix.tadis.attacks.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enum representing localities of attacks relative to the attackers' residence with labels, serialized to JSON as objects.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum Locality {
    SAME_CITY("V místě bydliště"),
    SAME_COUNTRY("Ve státě bydliště"),
    ABROAD("Mimo stát bydliště"),
    UNKNOWN("Nezjištěno");

    private String label;

    Locality(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty
    public String getName() {
        return this.name();
    }
}
