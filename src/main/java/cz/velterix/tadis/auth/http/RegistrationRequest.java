/*
 * Registration body: the inherited user fields plus a password.
 */
package cz.velterix.tadis.auth.http;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;

public class RegistrationRequest extends UserRequest {

    @NotBlank
    @Pattern(regexp = "^$|^(?=.*[A-Z])(?=.*[0-9])(?=.*[a-z]).{8,}$")
    private String password;

    public String getPassword() {
        return this.password;
    }
}
