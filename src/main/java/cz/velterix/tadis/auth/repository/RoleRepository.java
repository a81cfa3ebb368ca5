/*
 * Spring Data JPA repository for Role entities with derived lookups by name and by label, empty
 * when unmatched.
 */
package cz.velterix.tadis.auth.repository;

import cz.velterix.tadis.auth.model.Role;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RoleRepository extends JpaRepository<Role, Long> {

    Optional<Role> findByName(String name);

    Optional<Role> findByLabel(String label);
}
