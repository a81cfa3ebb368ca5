/*
 * Lists the kinds of soft target an attack can hit, each with a Czech display label. The OBJECT
 * shape writes each constant as an object, and @JsonProperty on getName adds the constant name, so
 * HOSPITAL gives name HOSPITAL and label Nemocnice. AttackFormData carries all the constants, and
 * SoftTargetType stores one by name.
 */
package cz.velterix.tadis.attacks.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Enum representing soft target types with labels, serialized to JSON as objects.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum SoftTargetTypeEnum {
    TRANSPORTATION("Doprava"),
    REFUGEE_IMMIGRANTS_CENTER("Místo či oblast s výskytem uprchlíků/imigrantů/azylantů"),
    RELIGIOUS_SITE("Náboženské místo"),
    HOSPITAL("Nemocnice"),
    CLUB_RESTAURANT("Noční klub či restaurace"),
    SHOPPING_CENTER("Obchod či obchodní centrum"),
    SOCIAL_EVENT("Společenská či kulturní akce"),
    SPORTS_EVENT("Sportovní akce"),
    EDUCATIONAL_FACILITY("Škola či školské zařízení"),
    TOURIST_CENTER("Turistické centrum"),
    STREET_PROMENADE_SQUARE("Ulice, promenáda či náměstí"),
    GOVERNMENT_BUILDING("Vládní budova");

    private String label;

    SoftTargetTypeEnum(String label) {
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
