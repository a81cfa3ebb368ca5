package cz.velterix.tadis.auth.controller;

import cz.velterix.tadis.auth.http.UpdateOtherProfileRequest;
import cz.velterix.tadis.auth.http.UpdateProfileRequest;
import cz.velterix.tadis.auth.model.Role;
import cz.velterix.tadis.auth.model.User;
import cz.velterix.tadis.auth.model.UserProfile;
import cz.velterix.tadis.auth.repository.RoleRepository;
import cz.velterix.tadis.auth.repository.UserRepository;
import cz.velterix.tadis.common.http.ApiResponse;
import cz.velterix.tadis.security.JwtUtil;
import cz.velterix.tadis.security.SecurityContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST Controller for {@link User} profiles and authentication. Mapped
 * endpoints are protected by authorities and access to them is restricted to
 * users with specific roles.
 * 
 * @see Role
 * @see cz.velterix.tadis.security.SecurityConfig
 * 
 */
@RestController
@RequestMapping("/users")
public class UserController {

	@Autowired
	UserRepository userRepository;

	@Autowired
	RoleRepository roleRepository;

	@Autowired
	JwtUtil jwtUtil;

	@Autowired
	SecurityContextUtil securityContextUtil;

	@Autowired
	BCryptPasswordEncoder passwordEncoder;

	/**
	 * Method used for getting profile of logged {@link User}.
	 * 
	 * @return UserProfile containing user's profile information
	 */
	@GetMapping("/profile")
	public ResponseEntity<?> getUser() {

		// The user comes from the security context, so this returns the caller's own profile and
		// never takes an id.
		User user = securityContextUtil.getUserFromContext();

		UserProfile userProfile = UserProfile.convertUser(user);

		return new ResponseEntity<>(userProfile, HttpStatus.OK);
	}

	/**
	 * Method used for getting list of all {@link User} profiles. Endpoint is
	 * protected by {@link PreAuthorize} which allows access only for users with
	 * Admin role.
	 * 
	 * @return List of UserProfiles
	 */
	@PreAuthorize("hasRole('ADMIN')")
	@GetMapping("/profiles")
	public ResponseEntity<?> getUsers() {

		// Returns every user, active or not.
		List<User> users = userRepository.findAll();
		List<UserProfile> userProfiles = new ArrayList<>();

		for (User user : users) {
			userProfiles.add(UserProfile.convertUser(user));
		}

		return new ResponseEntity<>(userProfiles, HttpStatus.OK);
	}

	/**
	 * Method used for updating profile of logged {@link User}. New password is
	 * hashed and salted before saving to DB. This endpoint is protected by
	 * {@link PreAuthorize} which allows access to those users who has at least one
	 * of pointed roles.
	 * 
	 * @see BCryptPasswordEncoder
	 * 
	 * @param updateRequest request containing new updated values of profile
	 * @return UserProfile containing new updated values of profiles
	 * @return ApiResponse containing conflict or wrong password error message
	 */
	@PreAuthorize("hasAnyRole('USER', 'ANALYST', 'ADMIN')")
	@PutMapping("/update")
	public ResponseEntity<?> update(@Valid @RequestBody UpdateProfileRequest updateRequest) {

		User loggedUser = securityContextUtil.getUserFromContext();

		// check availability of new email adress
		Optional<User> userWithNewEmail = userRepository.findByEmail(updateRequest.getEmail());
		// A match on the caller's own id is not a conflict, so keeping the current email passes
		// this check.
		if (userWithNewEmail.isPresent() && !userWithNewEmail.get().getId().equals(loggedUser.getId())) {
			return new ResponseEntity<>(new ApiResponse(HttpStatus.CONFLICT, "This email adress is already taken."),
					HttpStatus.CONFLICT);
		}

		// These fields are set before the password check. On a wrong old password the method
		// returns before save, so this call writes none of them.
		loggedUser.setEmail(updateRequest.getEmail());
		loggedUser.setFirstName(updateRequest.getFirstName());
		loggedUser.setLastName(updateRequest.getLastName());
		loggedUser.setCompany(updateRequest.getCompany());
		loggedUser.setPosition(updateRequest.getPosition());

		// A null or empty new password leaves the stored hash unchanged and skips the old-password
		// check entirely.
		String newPassword = updateRequest.getNewPassword();

		// check if password is updated
		if (newPassword != null && newPassword.length() > 0) {
			// and whether new password received correct old password
			if (!passwordEncoder.matches(updateRequest.getOldPassword(), loggedUser.getPassword())) {
				return new ResponseEntity<>(new ApiResponse(HttpStatus.UNAUTHORIZED, "Wrong Password",
						"Profile hasn't been updated due to wrong password."), HttpStatus.UNAUTHORIZED);
			}
			loggedUser.setPassword(passwordEncoder.encode(updateRequest.getNewPassword()));
		}

		userRepository.save(loggedUser);

		return new ResponseEntity<>(UserProfile.convertUser(loggedUser), HttpStatus.OK);
	}

	/**
	 * Method used for updating profile of another {@link User}. New password is
	 * hashed and salted before saving to DB. This endpoint is protected by
	 * {@link PreAuthorize} which allows access only for users with Admin role.
	 * 
	 * @see BCryptPasswordEncoder
	 * 
	 * @param id            ID of updated {@link User} used for db search
	 * @param updateRequest request containing new updated values of profile
	 * @return List of UserProfiles
	 * @return ApiResponse containing error message
	 */
	@PreAuthorize("hasRole('ADMIN')")
	@PutMapping("/update/{id}")
	public ResponseEntity<?> updateUser(@PathVariable(value = "id") Long id,
			@Valid @RequestBody UpdateOtherProfileRequest updateRequest) {

		User logged = securityContextUtil.getUserFromContext();
		// An admin cannot edit their own account here, which keeps them from changing their own
		// role. Self-edits go through /update and are answered here with 500.
		if (logged.getId().equals(id)) {
			return new ResponseEntity<>(new ApiResponse(HttpStatus.INTERNAL_SERVER_ERROR, "Couldn't update profile."),
					HttpStatus.INTERNAL_SERVER_ERROR);
		}

		// check availability of new email adress
		Optional<User> userWithNewEmail = userRepository.findByEmail(updateRequest.getEmail());
		// The email may already belong to the target user itself. Only another user's email counts
		// as a conflict.
		if (userWithNewEmail.isPresent() && !userWithNewEmail.get().getId().equals(id)) {
			return new ResponseEntity<>(new ApiResponse(HttpStatus.CONFLICT, "This email adress is already taken."),
					HttpStatus.CONFLICT);
		}

		// Only active users can be edited here. An inactive or unknown id gives 404, so pending
		// registrations are handled only by approve and reject.
		Optional<User> optUser = userRepository.findByIdAndActive(id, true);
		if (!optUser.isPresent()) {
			return new ResponseEntity<>(new ApiResponse(HttpStatus.NOT_FOUND, "User not found."), HttpStatus.NOT_FOUND);
		}

		User user = optUser.get();

		user.setEmail(updateRequest.getEmail());
		user.setFirstName(updateRequest.getFirstName());
		user.setLastName(updateRequest.getLastName());
		user.setCompany(updateRequest.getCompany());
		user.setPosition(updateRequest.getPosition());

		// Unlike /update, no old password is required. A null or empty value keeps the current
		// one.
		String newPassword = updateRequest.getNewPassword();

		// check if password is not empty
		if (newPassword != null && newPassword.length() > 0) {
			user.setPassword(passwordEncoder.encode(newPassword));
		}

		// get() throws when the requested role name does not exist, so the request must carry a
		// stored role name.
		Role newRole = roleRepository.findByName(updateRequest.getRole()).get();
		user.setRole(newRole);

		userRepository.save(user);

		// This is a plain method call, so the @PreAuthorize on getUsers is not evaluated again.
		// The same ADMIN check already guards this method.
		return getUsers();
	}

	/**
	 * Method used for deleting profile of logged {@link User}. This endpoint is
	 * protected by {@link PreAuthorize} which allows access to those users who has
	 * at least one of pointed roles.
	 * 
	 * @return ApiResponse containing confirmation message
	 * @return ApiResponse containing conflict error message
	 */
	@PreAuthorize("hasAnyRole('USER', 'ANALYST', 'ADMIN')")
	@DeleteMapping("/delete")
	public ResponseEntity<?> delete() {

		User user = securityContextUtil.getUserFromContext();

		// the last remaining admin profile can't be deleted
		if ("ROLE_ADMIN".equals(user.getRole().getName())) {
			// hasRole('ADMIN') checks for the authority "ROLE_ADMIN", hence the prefixed name here
			// and above.
			List<User> adminUsers = userRepository.findAllByRoleName("ROLE_ADMIN");
			// The caller is among the admins counted, so fewer than two means they are the last
			// one.
			if (adminUsers.size() < 2) {
				return new ResponseEntity<>(new ApiResponse(HttpStatus.CONFLICT,
						"Profile couldn't been deleted since it's only existing Admin profile."), HttpStatus.CONFLICT);
			}
		}

		userRepository.deleteById(user.getId());

		return new ResponseEntity<>(new ApiResponse(HttpStatus.OK, "Your profile has been successfully deleted."),
				HttpStatus.OK);
	}

	/**
	 * Method used for deleting profile of another {@link User}. This endpoint is
	 * protected by {@link PreAuthorize} which allows access only for users with
	 * Admin role.
	 * 
	 * @param id ID of deleted {@link User} used for db search
	 * 
	 * @return List of UserProfiles
	 * @return ApiResponse containing conflict error message
	 */
	@PreAuthorize("hasRole('ADMIN')")
	@DeleteMapping("/delete/{id}")
	public ResponseEntity<?> deleteUser(@PathVariable(value = "id") Long id) {

		User user = securityContextUtil.getUserFromContext();
		// Self-deletion is refused here so that it must go through /delete, which keeps the
		// last-admin check. This path has no such check.
		if (user.getId().equals(id)) {
			return new ResponseEntity<>(new ApiResponse(HttpStatus.CONFLICT, "Couldn't delete profile."),
					HttpStatus.CONFLICT);
		}

		userRepository.deleteById(id);

		return getUsers();
	}

	/**
	 * Method used for approving not active {@link User} profiles. This endpoint is
	 * protected by {@link PreAuthorize} which allows access only for users with
	 * Admin role.
	 * 
	 * @param userProfiles List of profiles which are being approved.
	 * @return List of all UserProfiles
	 */
	@PreAuthorize("hasRole('ADMIN')")
	@PutMapping("/approve/")
	public ResponseEntity<?> approveUsers(@Valid @RequestBody List<UserProfile> userProfiles) {

		// Only the id of each profile is read. Other fields in the body are ignored.
		for (UserProfile profile : userProfiles) {

			Optional<User> optUser = userRepository.findById(profile.getId());

			// Unknown ids are skipped silently, and an already active user is simply saved as
			// active again.
			if (optUser.isPresent()) {
				User user = optUser.get();
				user.setActive(true);
				userRepository.save(user);
			}
		}

		return getUsers();
	}

	/**
	 * Method used for rejecting/deleting not active {@link User} profiles. This
	 * endpoint is protected by {@link PreAuthorize} which allows access only for
	 * users with Admin role.
	 * 
	 * @param userProfiles List of profiles which are being rejected/deleted.
	 * @return List of all remaining UserProfiles
	 */
	@PreAuthorize("hasRole('ADMIN')")
	@PutMapping("/reject/")
	@Transactional
	public ResponseEntity<?> rejectUsers(@Valid @RequestBody List<UserProfile> userProfiles) {

		// Derived delete queries in Spring Data JPA need a transaction, which @Transactional on
		// this method provides. The active = false condition leaves active users listed in the
		// body untouched.
		for (UserProfile profile : userProfiles) {
			userRepository.deleteByIdAndActive(profile.getId(), false);
		}

		// The list is read in the same transaction, so rejected users no longer appear in it.
		return getUsers();
	}

}
