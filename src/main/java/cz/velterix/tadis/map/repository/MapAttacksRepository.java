/*
 * Spring Data repository giving standard CRUD and paging for map attack entities.
 */
package cz.velterix.tadis.map.repository;

import cz.velterix.tadis.map.model.MapAttack;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MapAttacksRepository extends JpaRepository<MapAttack, Long> {
}
