/*
 * Maps one row of the attacks table and doubles as the JSON body that the attacks controller reads
 * and returns. Bean Validation constraints on the fields are checked when a request body is marked
 * @Valid, rejecting for example a blank country or a note over 1000 characters. Three child lists
 * (soft target types, attackers and related attacks) are one-to-many mappings joined through an
 * attackId column in the child tables. With CascadeType.ALL and orphanRemoval, saving or deleting
 * an attack saves or deletes its children, and dropping an element from a list deletes that child
 * row.
 */
package cz.velterix.tadis.attacks.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Entity for attacks table.
 */
@Entity
@Table(name = "attacks")
public class Attack {

    /**
     * The database assigns the id on insert, so a new Attack has a null id until it is saved; the
     * constructor below does not set it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Country and city must hold some non-whitespace text and at most 50 characters.
     */
    @NotBlank
    @Size(max = 50)
    private String country;

    @NotBlank
    @Size(max = 50)
    private String city;

    /**
     * date must be present; time, peak, coordinates, enums and the casualty counts carry no such
     * check and may be null.
     */
    @NotNull
    private LocalDate date;

    /**
     * Both times are read and written as HH:mm, so 09:30 maps to 09:30 and any seconds are dropped
     * on output.
     */
    @JsonFormat(pattern = "HH:mm")
    private LocalTime time;

    @JsonFormat(pattern = "HH:mm")
    private LocalTime peak;

    /**
     * Coordinates are plain Floats with no range check in this class.
     */
    private Float latitude;

    private Float longitude;

    @Size(max = 200)
    private String softTargetDescription;

    @NotNull
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "attackId")
    private List<SoftTargetType> softTargetTypes;

    /**
     * Enum columns store the constant name, so renaming a constant leaves older rows with a name
     * that no longer matches, while reordering constants changes nothing stored.
     */
    @Enumerated(EnumType.STRING)
    private ClosedResponse terror;

    @Enumerated(EnumType.STRING)
    private Epicenter epicenter;

    @Enumerated(EnumType.STRING)
    private ModusOperandi modusOperandi;

    @Size(max = 200)
    private String modusOperandiDetail;

    @Enumerated(EnumType.STRING)
    private ClosedResponse entranceSecurity;

    @Size(max = 200)
    private String terroristOrganization;

    @NotNull
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "attackId")
    private List<Attacker> attackers;

    /**
     * Excluded from JSON in both directions; the controller sets it from attackers.size() before
     * each save, so the stored value mirrors the list length.
     */
    @JsonIgnore
    private Integer attackersCount;

    private Integer deaths;

    private Integer injured;

    private Integer potentialVictims;

    /**
     * Related attacks are kept in related_attacks rows keyed by attackId and point at the other
     * attack only through its id.
     */
    @NotNull
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "attackId")
    private List<RelatedAttack> relatedAttacks;

    @Size(max = 1000)
    private String note;

    @Size(max = 1000)
    private String link;

    public Attack() {
    }

    /**
     * Sets every field except id; the validation annotations on the parameters repeat the field
     * constraints, but nothing in this constructor checks the values.
     */
    public Attack(@NotBlank @Size(max = 50) String country, @NotBlank @Size(max = 50) String city, @NotNull LocalDate date, LocalTime time, LocalTime peak, Float latitude, Float longitude, @Size(max = 200) String softTargetDescription, @NotNull List<SoftTargetType> softTargetTypes, ClosedResponse terror, Epicenter epicenter, ModusOperandi modusOperandi, @Size(max = 200) String modusOperandiDetail, ClosedResponse entranceSecurity, @Size(max = 200) String terroristOrganization, @NotNull List<Attacker> attackers, Integer attackersCount, Integer deaths, Integer injured, Integer potentialVictims, @NotNull List<RelatedAttack> relatedAttacks, @Size(max = 1000) String note, @Size(max = 1000) String link) {
        this.country = country;
        this.city = city;
        this.date = date;
        this.time = time;
        this.peak = peak;
        this.latitude = latitude;
        this.longitude = longitude;
        this.softTargetDescription = softTargetDescription;
        this.softTargetTypes = softTargetTypes;
        this.terror = terror;
        this.epicenter = epicenter;
        this.modusOperandi = modusOperandi;
        this.modusOperandiDetail = modusOperandiDetail;
        this.entranceSecurity = entranceSecurity;
        this.terroristOrganization = terroristOrganization;
        this.attackers = attackers;
        this.attackersCount = attackersCount;
        this.deaths = deaths;
        this.injured = injured;
        this.potentialVictims = potentialVictims;
        this.relatedAttacks = relatedAttacks;
        this.note = note;
        this.link = link;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Responses show the date as day.month.year without zero padding, so day 5 of month 3 is
     * written 5.3 followed by the four-digit year.
     */
    @JsonFormat(pattern = "d.M.yyyy")
    public LocalDate getDate() {
        return date;
    }

    /**
     * Requests must send a full timestamp matching yyyy-MM-dd'T'HH:mm:ss.SSSXXX, with milliseconds
     * and a zone offset, so a date read in is written back out in a different format.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
    public void setDate(LocalDate date) {
        this.date = date;
    }

    public LocalTime getTime() {
        return time;
    }

    public void setTime(LocalTime time) {
        this.time = time;
    }

    public LocalTime getPeak() {
        return peak;
    }

    public void setPeak(LocalTime peak) {
        this.peak = peak;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public List<SoftTargetType> getSoftTargetTypes() {
        return softTargetTypes;
    }

    public void setSoftTargetTypes(List<SoftTargetType> softTargetTypes) {
        this.softTargetTypes = softTargetTypes;
    }

    public String getSoftTargetDescription() {
        return softTargetDescription;
    }

    public void setSoftTargetDescription(String softTargetDescription) {
        this.softTargetDescription = softTargetDescription;
    }

    public ClosedResponse getTerror() {
        return terror;
    }

    public void setTerror(ClosedResponse terror) {
        this.terror = terror;
    }

    public Epicenter getEpicenter() {
        return epicenter;
    }

    public void setEpicenter(Epicenter epicenter) {
        this.epicenter = epicenter;
    }

    public ModusOperandi getModusOperandi() {
        return modusOperandi;
    }

    public void setModusOperandi(ModusOperandi modusOperandi) {
        this.modusOperandi = modusOperandi;
    }

    public String getModusOperandiDetail() {
        return modusOperandiDetail;
    }

    public void setModusOperandiDetail(String modusOperandiDetail) {
        this.modusOperandiDetail = modusOperandiDetail;
    }

    public ClosedResponse getEntranceSecurity() {
        return entranceSecurity;
    }

    public void setEntranceSecurity(ClosedResponse entranceSecurity) {
        this.entranceSecurity = entranceSecurity;
    }

    public String getTerroristOrganization() {
        return terroristOrganization;
    }

    public void setTerroristOrganization(String terroristOrganization) {
        this.terroristOrganization = terroristOrganization;
    }

    public List<Attacker> getAttackers() {
        return attackers;
    }

    public void setAttackers(List<Attacker> attackers) {
        this.attackers = attackers;
    }

    public Integer getAttackersCount() {
        return attackersCount;
    }

    /**
     * The controller sets this from the attackers list, not clients, since JSON never reaches this
     * field.
     */
    public void setAttackersCount(Integer attackersCount) {
        this.attackersCount = attackersCount;
    }

    public Integer getDeaths() {
        return deaths;
    }

    public void setDeaths(Integer deaths) {
        this.deaths = deaths;
    }

    public Integer getInjured() {
        return injured;
    }

    public void setInjured(Integer injured) {
        this.injured = injured;
    }

    public Integer getPotentialVictims() {
        return potentialVictims;
    }

    public void setPotentialVictims(Integer potentialVictims) {
        this.potentialVictims = potentialVictims;
    }

    public List<RelatedAttack> getRelatedAttacks() {
        return relatedAttacks;
    }

    public void setRelatedAttacks(List<RelatedAttack> relatedAttacks) {
        this.relatedAttacks = relatedAttacks;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
