/*
 * Holds JWT settings read from application properties when the bean is created and exposes them
 * through getters for token handling code.
 */
package cz.velterix.tadis.security;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class JwtConfig {

    @Value("${cz.velterix.tadis.security.jwt.header}")
    private String header;

    @Value("${cz.velterix.tadis.security.jwt.prefix}")
    private String prefix;

    /**
     * Token lifetime in minutes; the property must parse as an int or the context fails to start.
     */
    @Value("${cz.velterix.tadis.security.jwt.expirationMinutes}")
    private int expirationMinutes;

    @Value("${cz.velterix.tadis.security.jwt.secret}")
    private String secret;

    public String getHeader() {
        return header;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getExpirationMinutes() {
        return expirationMinutes;
    }

    public String getSecret() {
        return secret;
    }
}
