/*
 * Spring Data JPA repository for User entities whose derived queries match on email, id, the
 * active flag or the role name.
 */
package cz.velterix.tadis.auth.repository;

import cz.velterix.tadis.auth.model.User;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends JpaRepository<User, Long> {

	Optional<User> findByEmail(String email);

	Optional<User> findByIdAndActive(Long id, Boolean active);

	List<User> findAllByRoleName(String name);

	Optional<User> findByEmailAndActive(String email, Boolean active);

	/**
	 * Removes a user only when both the id and the active flag match.
	 */
	void deleteByIdAndActive(Long id, Boolean active);
}
