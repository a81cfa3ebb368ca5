/*
 * Lists the ways an attack was carried out, each with a Czech display label. The OBJECT shape
 * makes Jackson write each constant as an object, and @JsonProperty on getName adds the constant
 * name, so GUN gives name GUN and label Střelná zbraň.
 */
package cz.velterix.tadis.attacks.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enum representing modi operandi with labels, serialized to JSON as objects.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ModusOperandi {
    COMMON_TOOLS("Běžně dostupné nářadí a nástroje"),
    PHYSICAL_ASSAULT("Fyzické napadení beze zbraně"),
    COLD_WEAPON("Chladná zbraň"),
    CYBERATTACK("Kyberútok"),
    VEHICLE("Nájezd vozidla"),
    TEAR_GAS("Slzný plyn"),
    GUN("Střelná zbraň"),
    ACID("Útok kyselinou"),
    EXPLOSIVE_GRENADE("Výbušnina - granát"),
    EXPLOSIVE_NVS("Výbušnina - NVS"),
    EXPLOSIVE_SUICIDE("Výbušnina - sebevražedný útok"),
    ARSON("Žhářství");

    private String label;

    ModusOperandi(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Changes the label on the shared constant, so every later use in this JVM sees the new text.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty
    public String getName() {
        return this.name();
    }
}
