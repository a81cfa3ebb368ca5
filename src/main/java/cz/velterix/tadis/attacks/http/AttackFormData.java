/*
 * Carries the choices offered on the attack form in one response body: four string lists and six
 * arrays of enum constants. AttacksDatabaseController.getFormData fills it through the full
 * constructor. Jackson writes it out through the getters, so each getter name becomes a JSON
 * property such as countries or modusOperandis. The empty constructor and the setters leave every
 * field null until it is set, which also lets the type be filled property by property.
 */
package cz.velterix.tadis.attacks.http;

import cz.velterix.tadis.attacks.model.ClosedResponse;
import cz.velterix.tadis.attacks.model.Epicenter;
import cz.velterix.tadis.attacks.model.Gender;
import cz.velterix.tadis.attacks.model.Locality;
import cz.velterix.tadis.attacks.model.ModusOperandi;
import cz.velterix.tadis.attacks.model.SoftTargetTypeEnum;

import java.util.List;

/**
 * Helper entity for attack form.
 */
public class AttackFormData {
    /**
     * The four string lists are filled in getFormData from repository finders named for the Attack
     * fields country, city, softTargetDescription and terroristOrganization.
     */
    private List<String> countries;
    private List<String> cities;
    private List<String> softTargetDescriptions;
    private List<String> terroristOrganizations;
    /**
     * The six enum arrays hold constants rather than strings, so their JSON form follows each
     * enum's own serialization; for ModusOperandi and SoftTargetTypeEnum that is an object with
     * name and label.
     */
    private ClosedResponse[] closedResponses;
    private Epicenter[] epicenters;
    private Gender[] genders;
    private Locality[] localities;
    private ModusOperandi[] modusOperandis;
    private SoftTargetTypeEnum[] softTargetTypes;

    public AttackFormData() {
    }

    /**
     * Stores each argument by reference, with no copying or null checks; getFormData passes fresh
     * values() arrays, so no enum array is shared with other callers.
     */
    public AttackFormData(List<String> countries, List<String> cities, List<String> softTargetDescriptions, List<String> terroristOrganizations, ClosedResponse[] closedResponses, Epicenter[] epicenters, Gender[] genders, Locality[] localities, ModusOperandi[] modusOperandis, SoftTargetTypeEnum[] softTargetTypes) {
        this.countries = countries;
        this.cities = cities;
        this.softTargetDescriptions = softTargetDescriptions;
        this.terroristOrganizations = terroristOrganizations;
        this.closedResponses = closedResponses;
        this.epicenters = epicenters;
        this.genders = genders;
        this.localities = localities;
        this.modusOperandis = modusOperandis;
        this.softTargetTypes = softTargetTypes;
    }

    public List<String> getCountries() {
        return countries;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public List<String> getCities() {
        return cities;
    }

    public void setCities(List<String> cities) {
        this.cities = cities;
    }

    public List<String> getSoftTargetDescriptions() {
        return softTargetDescriptions;
    }

    public void setSoftTargetDescriptions(List<String> softTargetDescriptions) {
        this.softTargetDescriptions = softTargetDescriptions;
    }

    public List<String> getTerroristOrganizations() {
        return terroristOrganizations;
    }

    public void setTerroristOrganizations(List<String> terroristOrganizations) {
        this.terroristOrganizations = terroristOrganizations;
    }

    public ClosedResponse[] getClosedResponses() {
        return closedResponses;
    }

    public void setClosedResponses(ClosedResponse[] closedResponses) {
        this.closedResponses = closedResponses;
    }

    public Epicenter[] getEpicenters() {
        return epicenters;
    }

    public void setEpicenters(Epicenter[] epicenters) {
        this.epicenters = epicenters;
    }

    public Gender[] getGenders() {
        return genders;
    }

    public void setGenders(Gender[] genders) {
        this.genders = genders;
    }

    public Locality[] getLocalities() {
        return localities;
    }

    public void setLocalities(Locality[] localities) {
        this.localities = localities;
    }

    /**
     * A client reads the modus operandi list under the key modusOperandis, which comes from this
     * getter's name.
     */
    public ModusOperandi[] getModusOperandis() {
        return modusOperandis;
    }

    public void setModusOperandis(ModusOperandi[] modusOperandis) {
        this.modusOperandis = modusOperandis;
    }

    public SoftTargetTypeEnum[] getSoftTargetTypes() {
        return softTargetTypes;
    }

    public void setSoftTargetTypes(SoftTargetTypeEnum[] softTargetTypes) {
        this.softTargetTypes = softTargetTypes;
    }
}
