/*
 * JPA entity for an account, which the shown code reads in two views. UserProfile copies
 * everything but the password for clients. UserSecurity takes the email as username, active as
 * enabled and the role name as the only authority. The email column is unique, so it identifies
 * one login; password, active and role are required.
 */
package cz.velterix.tadis.auth.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Entity for users table.
 */
@Entity
@Table(name = "users")
public class User {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Unique in the table and used as the login username. At most 100 characters, the same limit
     * as UserRequest.
     */
    @NotBlank
    @Email
    @Size(max = 100)
    @Column(unique = true)
    private String email;

    /**
     * Must be non-blank, has no length cap unlike the other strings, and is left out of
     * UserProfile.
     */
    @NotBlank
    private String password;

    /**
     * Boxed and required; UserSecurity.convert treats anything other than TRUE as disabled.
     */
    @NotNull
    private Boolean active;

    @Size(max = 50)
    private String firstName;

    @Size(max = 50)
    private String lastName;

    @Size(max = 100)
    private String company;

    @Size(max = 100)
    private String position;

    /**
     * Many users may share one Role row. The role is required, and UserSecurity.convert throws
     * NullPointerException for a user without one.
     */
    @NotNull
    @ManyToOne
    private Role role;

    public User() {
    }

    public User(@NotBlank @Email @Size(max = 100) String email, @NotBlank String password, @NotNull Boolean active, @Size(max = 50) String firstName, @Size(max = 50) String lastName, @Size(max = 100) String company, @Size(max = 100) String position, @NotNull Role role) {
        this.email = email;
        this.password = password;
        this.active = active;
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.position = position;
        this.role = role;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }
}
