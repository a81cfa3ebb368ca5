/*
 * Carries the credentials of a login call; validation rejects a null, empty or whitespace-only
 * email or password.
 */
package cz.velterix.tadis.auth.http;

import javax.validation.constraints.NotBlank;

public class LoginRequest {

    @NotBlank
    private String email;

    @NotBlank
    private String password;

    public String getEmail() {
        return this.email;
    }

    public String getPassword() {
        return this.password;
    }
}
