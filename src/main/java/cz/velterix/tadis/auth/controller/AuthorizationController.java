package cz.velterix.tadis.auth.controller;

import cz.velterix.tadis.auth.http.LoginRequest;
import cz.velterix.tadis.auth.http.LoginResponse;
import cz.velterix.tadis.auth.http.RegistrationRequest;
import cz.velterix.tadis.auth.model.Role;
import cz.velterix.tadis.auth.model.User;
import cz.velterix.tadis.auth.repository.RoleRepository;
import cz.velterix.tadis.auth.repository.UserRepository;
import cz.velterix.tadis.common.http.ApiResponse;
import cz.velterix.tadis.security.JwtUtil;

import java.util.Optional;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST Controller for Authorization which is protected by all access.
 * 
 * @see cz.velterix.tadis.security.SecurityConfig
 * 
 */
@RestController
@RequestMapping("/auth")
public class AuthorizationController {

	/**
	 * Role name given to every newly registered user. It must match a role name stored in the role
	 * repository.
	 */
	private final String DEFAULT_ROLE;

	@Autowired
	AuthenticationManager authenticationManager;

	@Autowired
	UserRepository userRepository;

	@Autowired
	RoleRepository roleRepository;

	@Autowired
	JwtUtil jwtUtil;

	@Autowired
	BCryptPasswordEncoder passwordEncoder;

	/**
	 * Injected through the constructor so that the field can be final.
	 */
	public AuthorizationController(@Value("${cz.velterix.tadis.model.defaultRole}") String defaultRole) {
		DEFAULT_ROLE = defaultRole;
	}

	/**
	 * Method used for login. Tries to authenticate user with given credentials,
	 * if succeeded generates new JWT token with user's authorities and returns as
	 * response, otherwise returns error message about failed authentication.
	 * 
	 * @param loginRequest request containing login credentials of user
	 * @return Successfull Login - LoginResponse containing JWT with OK status
	 * @return Failed Login - ApiResponse containing error message with UNAUTHORIZED
	 */
	@PostMapping("/login")
	public ResponseEntity<? extends ApiResponse> login(@Valid @RequestBody LoginRequest loginRequest) {

		// The inactive-user message is sent only when the password matches. An unknown email or a
		// wrong password falls through to the generic "Invalid Credentials" answer below.
		Optional<User> optUser = userRepository.findByEmail(loginRequest.getEmail());
		if (optUser.isPresent()) {
			User user = optUser.get();
			// New registrations are saved with active = false, so this rejects accounts that an
			// admin has not yet approved.
			if (passwordEncoder.matches(loginRequest.getPassword(), user.getPassword()) && !user.getActive()) {
				return new ResponseEntity<ApiResponse>(new ApiResponse(HttpStatus.UNAUTHORIZED, "Inactive User",
						"User has not been activated yet."), HttpStatus.UNAUTHORIZED);
			}
		}

		UsernamePasswordAuthenticationToken authenticationToken = new UsernamePasswordAuthenticationToken(
				loginRequest.getEmail(), loginRequest.getPassword());
		Authentication authentication;

		try {
			// Any AuthenticationException, whether from an unknown email or a wrong password, maps
			// to the same 401 response.
			authentication = authenticationManager.authenticate(authenticationToken);
		} catch (AuthenticationException e) {
			return new ResponseEntity<ApiResponse>(new ApiResponse(HttpStatus.UNAUTHORIZED, "Invalid Credentials",
					"Invalid email or password."), HttpStatus.UNAUTHORIZED);
		}

		// Makes the authenticated user available to the rest of this request.
		SecurityContextHolder.getContext().setAuthentication(authentication);

		// The token is built from the authenticated principal, so it carries the authorities
		// granted at this login.
		String token = jwtUtil.generateToken(authentication);

		return new ResponseEntity<LoginResponse>(
				new LoginResponse(HttpStatus.OK, "User login successfull.", token), HttpStatus.OK);
	}

	/**
	 * Method used for registering new user's profile. Checks if user with given
	 * email address already exists, if not creates and saves new user profile and
	 * responds with confirmation message, otherwise responds with error message
	 * with CONFLICT status.
	 * 
	 * @param regReq request containing data of profile which is being registered
	 * @return Successfull Registration - ApiResponse with OK status
	 * @return Failed Registration - ApiResponse with CONFLICT status
	 */
	@PostMapping("/register")
	public ResponseEntity<? extends ApiResponse> register(@Valid @RequestBody RegistrationRequest regReq) {

		// Email is the login name, so a second account with the same email is refused with 409.
		Optional<User> user = userRepository.findByEmail(regReq.getEmail());
		if (user.isPresent()) {
			return new ResponseEntity<>(new ApiResponse(HttpStatus.CONFLICT, "User with this email already exists."),
					HttpStatus.CONFLICT);
		}

		// The get() call below throws if no role named DEFAULT_ROLE exists, so that role must be
		// stored before anyone can register.
		Optional<Role> defaultRole = roleRepository.findByName(DEFAULT_ROLE);

		// The password is stored only as a bcrypt hash. The account starts inactive (false), so
		// login is refused until an admin approves it through /users/approve/.
		User newUser = new User(regReq.getEmail(), passwordEncoder.encode(regReq.getPassword()), false,
				regReq.getFirstName(), regReq.getLastName(), regReq.getCompany(), regReq.getPosition(),
				defaultRole.get());

		userRepository.save(newUser);

		return new ResponseEntity<ApiResponse>(new ApiResponse(HttpStatus.OK, "User has been created."), HttpStatus.OK);
	}

	/**
	 * Method used for comfirming availability of Authorization Controller.
	 * 
	 * @return Confirmation - boolean = true
	 */
	@GetMapping("/available")
	public boolean isAvailable() {
		return true;
	}
}
