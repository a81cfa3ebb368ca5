/*
 * Built by convertUser from a User, copying every field except the password, so the result can be
 * sent to clients. The class has getters only. The Role it holds is the same object the User
 * holds, not a copy.
 */
package cz.velterix.tadis.auth.model;

/**
 * Profile of a {@link User} as it is shown to clients, without the password.
 */
public class UserProfile {

    private Long id;

    private String email;

    private String firstName;

    private String lastName;

    private String company;

    private String position;

    private Role role;

    private Boolean active;

    public UserProfile() {
    }

    public UserProfile(Long id, String email, String firstName, String lastName, String company, String position, Role role, Boolean active) {
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.position = position;
        this.role = role;
        this.active = active;
    }

    /**
     * Reads each getter of the user once, in constructor order. A null user throws
     * NullPointerException. The id is null for a User that has not been saved yet.
     */
    public static UserProfile convertUser(User user) {
        return new UserProfile(user.getId(), user.getEmail(), user.getFirstName(), user.getLastName(),
                user.getCompany(), user.getPosition(), user.getRole(), user.getActive());
    }

    public Long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public Role getRole() {
        return role;
    }

    public Boolean getActive() {
        return active;
    }
}
