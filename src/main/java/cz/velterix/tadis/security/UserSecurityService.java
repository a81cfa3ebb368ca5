/*
 * Supplies Spring Security with login details by finding the active user whose email equals the
 * given username and wrapping it with UserSecurity.convert.
 */
package cz.velterix.tadis.security;

import cz.velterix.tadis.auth.model.User;
import cz.velterix.tadis.auth.repository.UserRepository;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserSecurityService implements UserDetailsService {

    @Autowired
    private UserRepository userRepository;

    @Transactional
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        Optional<User> user = userRepository.findByEmailAndActive(username, true);
        // Unknown emails and inactive users both throw here with one message, so callers can't
        // tell the two apart, and the get() below always finds a value.
        user.orElseThrow(() -> new UsernameNotFoundException("Couldn't get Active User by Email"));

        return UserSecurity.convert(user.get());
    }
}
