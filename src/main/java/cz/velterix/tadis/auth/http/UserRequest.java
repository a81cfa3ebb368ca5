/*
 * Carries the editable profile fields of a user request. Its length limits equal those on the User
 * entity's columns, so a request that passes validation fits them.
 */
package cz.velterix.tadis.auth.http;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

public class UserRequest {

    /**
     * Only email is required: it must be non-blank, a well-formed address and at most 100
     * characters. The other fields may be null.
     */
    @NotBlank
    @Email
    @Size(max = 100)
    private String email;

    @Size(max = 50)
    private String firstName;

    @Size(max = 50)
    private String lastName;

    @Size(max = 100)
    private String company;

    @Size(max = 100)
    private String position;

    public UserRequest() {
    }

    public UserRequest(String email, String firstName, String lastName, String company, String position) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.position = position;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getCompany() {
        return this.company;
    }

    public String getPosition() {
        return this.position;
    }
}
