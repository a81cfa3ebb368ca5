/*
 * Profile form of UserRequest with an old and a new password added.
 */
package cz.velterix.tadis.auth.http;

import javax.validation.constraints.Pattern;

public class UpdateProfileRequest extends UserRequest {

    private String oldPassword;

    /**
     * The value is either empty, or 8 or more characters holding an uppercase letter, a digit and
     * a lowercase letter. A null passes too.
     */
    @Pattern(regexp = "^$|^(?=.*[A-Z])(?=.*[0-9])(?=.*[a-z]).{8,}$")
    private String newPassword;

    public String getOldPassword() {
        return this.oldPassword;
    }

    public String getNewPassword() {
        return this.newPassword;
    }
}
