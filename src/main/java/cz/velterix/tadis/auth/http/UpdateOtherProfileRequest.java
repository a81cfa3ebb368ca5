/*
 * Request body that adds a target id, a role that must not be blank and an optional new password
 * to the email, name, company and position fields inherited from UserRequest.
 */
package cz.velterix.tadis.auth.http;

import javax.persistence.Id;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;

public class UpdateOtherProfileRequest extends UserRequest {

    @Id
    private Long id;

    /**
     * The empty alternative lets the password stay unchanged; otherwise it needs 8 or more
     * characters including an uppercase letter, a digit and a lowercase letter, so "Abcdefg1"
     * passes and "abcdefg1" fails.
     */
    @Pattern(regexp = "^$|^(?=.*[A-Z])(?=.*[0-9])(?=.*[a-z]).{8,}$")
    private String newPassword;

    @NotBlank
    private String role;

    public UpdateOtherProfileRequest(Long id, String email, String firstName, String lastName, String company,
                                     String position, String role, String newPassword) {

        super(email, firstName, lastName, company, position);
        this.id = id;
        this.role = role;
        this.newPassword = newPassword;
    }

    public Long getId() {
        return this.id;
    }

    public String getNewPassword() {
        return this.newPassword;
    }

    public String getRole() {
        return this.role;
    }
}
