/*
 * JPA entity holding the map's starting view: a center given by latitude and longitude plus a zoom
 * level, all three required.
 */
package cz.velterix.tadis.map.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * Entity for map_settings table: the map's initial view.
 */
@Entity
@Table(name = "map_settings")
public class MapSettings {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Float keeps only about seven significant digits, which bounds how precisely the center is
     * stored.
     */
    @NotNull
    private Float latitude;

    @NotNull
    private Float longitude;

    /**
     * Only non-null is checked; no range limit applies to the zoom or to the coordinates.
     */
    @NotNull
    private Float zoom;

    public MapSettings() {
    }

    /**
     * Leaves the id null for the database to assign on insert.
     */
    public MapSettings(@NotNull Float latitude, @NotNull Float longitude, @NotNull Float zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Float getZoom() {
        return zoom;
    }

    public void setZoom(Float zoom) {
        this.zoom = zoom;
    }
}
