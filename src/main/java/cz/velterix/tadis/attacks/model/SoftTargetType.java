/*
 * Records one kind of soft target hit by an attack, as a SoftTargetTypeEnum constant plus optional
 * detail text of up to 250 characters. Rows belong to Attack's softTargetTypes list, which
 * supplies the attackId join column and, through cascade and orphan removal, creates and deletes
 * them with the attack.
 */
package cz.velterix.tadis.attacks.model;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Entity for soft_target_types table.
 */
@Entity
@Table(name = "soft_target_types")
public class SoftTargetType {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The type is required and stored by constant name, so renaming a SoftTargetTypeEnum constant
     * leaves existing rows with a name that no longer matches.
     */
    @NotNull
    @Enumerated(EnumType.STRING)
    private SoftTargetTypeEnum softTargetType;

    @Size(max = 250)
    private String softTargetTypeDetail;

    public SoftTargetType() {
    }

    public SoftTargetType(@NotNull SoftTargetTypeEnum softTargetType, @Size(max = 250) String softTargetTypeDetail) {
        this.softTargetType = softTargetType;
        this.softTargetTypeDetail = softTargetTypeDetail;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public SoftTargetTypeEnum getSoftTargetType() {
        return softTargetType;
    }

    public void setSoftTargetType(SoftTargetTypeEnum softTargetType) {
        this.softTargetType = softTargetType;
    }

    public String getSoftTargetTypeDetail() {
        return softTargetTypeDetail;
    }

    public void setSoftTargetTypeDetail(String softTargetTypeDetail) {
        this.softTargetTypeDetail = softTargetTypeDetail;
    }
}
