/*
 * Turns the currently authenticated principal into a freshly loaded active User from
 * UserRepository, matching the principal's username against the email column.
 */
package cz.velterix.tadis.security;

import cz.velterix.tadis.auth.model.User;
import cz.velterix.tadis.auth.repository.UserRepository;

import java.util.NoSuchElementException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class SecurityContextUtil {

    @Autowired
    UserRepository userRepository;

    public User getUserFromContext() {
        // Every failure on the way ends as the same NoSuchElementException with no cause attached.
        // That covers a null authentication, a principal that isn't a UserSecurity, and no active
        // user for that email.
        try {
            SecurityContext context = SecurityContextHolder.getContext();
            Authentication authentication = context.getAuthentication();
            UserSecurity currentUser = (UserSecurity) authentication.getPrincipal();
            return userRepository.findByEmailAndActive(currentUser.getUsername(),true).get();
        } catch (Exception e) {
            throw new NoSuchElementException("user from context not found");
        }
    }
}
