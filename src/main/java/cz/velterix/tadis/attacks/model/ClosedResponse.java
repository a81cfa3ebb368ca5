package cz.velterix.tadis.attacks.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enum representing answers to closed questions with labels, serialized to JSON as objects.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ClosedResponse {
    YES("Ano"),
    NO("Ne"),
    UNKNOWN("Nezjištěno");

    private String label;

    ClosedResponse(String label) {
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
