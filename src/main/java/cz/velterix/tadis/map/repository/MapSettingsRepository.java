/*
 * Spring Data repository for map settings rows with a lookup of the newest one.
 */
package cz.velterix.tadis.map.repository;

import cz.velterix.tadis.map.model.MapSettings;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MapSettingsRepository extends JpaRepository<MapSettings, Long> {

    /**
     * Derived query that sorts by id descending and takes the first row, giving the highest-id
     * settings; returns null when the table is empty.
     */
    MapSettings findFirstByOrderByIdDesc();

}
