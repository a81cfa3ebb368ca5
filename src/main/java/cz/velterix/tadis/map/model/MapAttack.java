/*
 * Read-only view of the attacks table for the map. Only the date and location columns are mapped,
 * and setId is the one setter.
 */
package cz.velterix.tadis.map.model;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An attack as the map shows it, read from the attacks table.
 */
@Entity
@Table(name = "attacks")
public class MapAttack {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String country;

    private String city;

    private LocalDate date;

    /**
     * Boxed, like longitude, so an attack without coordinates reads as null.
     */
    private Float latitude;

    private Float longitude;

    public MapAttack() {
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

    public String getCity() {
        return city;
    }

    public LocalDate getDate() {
        return date;
    }

    public Float getLatitude() {
        return latitude;
    }

    public Float getLongitude() {
        return longitude;
    }
}
