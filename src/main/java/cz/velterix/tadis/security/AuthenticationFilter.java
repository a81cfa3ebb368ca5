/*
 * Runs once per request. If the configured header starts with the configured prefix, it strips the
 * prefix, reads the username from the token through JwtUtil and loads that user through
 * UserSecurityService. It then puts an authentication carrying the user's authorities into the
 * security context. A failure clears the context and leaves the request anonymous, and the chain
 * continues in every case.
 */
package cz.velterix.tadis.security;

import io.jsonwebtoken.JwtException;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Authenticates a request by the JWT token in its header. A request without a
 * valid token stays anonymous.
 */
public class AuthenticationFilter extends OncePerRequestFilter {

    @Autowired
    JwtConfig jwtConfig;

    @Autowired
    JwtUtil jwtUtil;

    @Autowired
    UserSecurityService userSecurityService;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {

        String header = request.getHeader(jwtConfig.getHeader());
        // The null test covers a request without the header. The prefix is cut off by its length;
        // for example, with a prefix of "Bearer ", the header "Bearer abc" gives the token "abc".
        if (header != null && header.startsWith(jwtConfig.getPrefix())) {
            try {
                String username = jwtUtil.getUsernameFromToken(header.substring(jwtConfig.getPrefix().length()));
                UserDetails user = userSecurityService.loadUserByUsername(username);
                // Credentials stay null because the token stands for the login. The authorities
                // come from the freshly loaded user, not from the token.
                UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(
                        user, null, user.getAuthorities());
                SecurityContextHolder.getContext().setAuthentication(authentication);
            } catch (JwtException | IllegalArgumentException | AuthenticationException e) {
                // Reached for an invalid or expired token, an IllegalArgumentException such as
                // jjwt's for an empty token string, or an AuthenticationException while loading
                // the user. No partial authentication is left behind.
                SecurityContextHolder.clearContext();
            }
        }

        // Runs after a failure too, so the later security rules decide what an anonymous request
        // may reach.
        filterChain.doFilter(request, response);
    }
}
