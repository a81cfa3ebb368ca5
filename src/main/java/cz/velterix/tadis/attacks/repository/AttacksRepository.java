package cz.velterix.tadis.attacks.repository;

import cz.velterix.tadis.attacks.model.Attack;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Repository for the {@link Attack} entity. An extension of the standard
 * {@link JpaRepository} which adds methods which are not providede by the JPA
 * framework.
 * 
 * 
 */
@Repository
public interface AttacksRepository extends JpaRepository<Attack, Long> {

	/* suggestions */
	@Query("SELECT DISTINCT a.city FROM Attack a")
	public List<String> findAllDistinctCity();

	@Query("SELECT DISTINCT a.country FROM Attack a")
	public List<String> findAllDistinctCountry();

	@Query("SELECT DISTINCT a.softTargetDescription FROM Attack a WHERE a.softTargetDescription IS NOT NULL")
	public List<String> findAllDistinctSoftTargetDescription();

	@Query("SELECT DISTINCT a.terroristOrganization FROM Attack a WHERE a.terroristOrganization IS NOT NULL")
	public List<String> findAllDistinctTerroristOrganization();

	/* first and last date */
	/**
	 * Selects the oldest attack.
	 * 
	 * @return An optional Attack entity
	 */
	public Optional<Attack> findFirstByOrderByDateAsc();

	/**
	 * Selects the latest attack.
	 * 
	 * @return An optional Attack entity
	 */
	public Optional<Attack> findFirstByOrderByDateDesc();

}
