/*
 * Built from a User by convert and handed to Spring Security. The username is the email, the
 * password is the stored one, enabled follows the active flag and the role name is the only
 * authority. The expiry and lock checks always return true, so of the account-state checks only
 * isEnabled can fail.
 */
package cz.velterix.tadis.security;

import cz.velterix.tadis.auth.model.User;

import java.util.Collection;
import java.util.Collections;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Spring Security's view of a {@link User}: the email is the username and the
 * role is the one authority.
 */
public class UserSecurity implements UserDetails {

    private final String username;

    private final String password;

    private final boolean enabled;

    /**
     * Kept as passed; convert supplies an immutable one-element list.
     */
    private final Collection<? extends GrantedAuthority> authorities;

    public UserSecurity(String username, String password, boolean enabled,
                        Collection<? extends GrantedAuthority> authorities) {
        this.username = username;
        this.password = password;
        this.enabled = enabled;
        this.authorities = authorities;
    }

    /**
     * A null active flag counts as disabled because Boolean.TRUE.equals(null) is false. A user
     * without a role throws NullPointerException. The authority is the role name as stored, with
     * no prefix added, so a role named ADMIN gives the authority ADMIN.
     */
    public static UserSecurity convert(User user) {
        return new UserSecurity(user.getEmail(), user.getPassword(), Boolean.TRUE.equals(user.getActive()),
                Collections.singletonList(new SimpleGrantedAuthority(user.getRole().getName())));
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authorities;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
