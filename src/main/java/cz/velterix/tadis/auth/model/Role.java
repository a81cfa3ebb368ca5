/*
 * JPA entity for a role: a unique name and an optional label. Each User points to one Role through
 * a many-to-one link, and UserSecurity.convert turns the role's name into that user's single
 * granted authority.
 */
package cz.velterix.tadis.auth.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

/**
 * Entity for roles table.
 */
@Entity
@Table(name = "roles")
public class Role {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The unique column stops two roles from sharing a name; the name must also be non-blank and
     * at most 50 characters.
     */
    @NotBlank
    @Size(max = 50)
    @Column(unique = true)
    private String name;

    @Size(max = 50)
    private String label;

    public Role() {
    }

    public Role(@NotBlank @Size(max = 50) String name, @Size(max = 50) String label) {
        this.name = name;
        this.label = label;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
