/*
 * Links one attack to another by id, with an optional note of up to 200 characters. Rows are
 * created and deleted through Attack's relatedAttacks list, whose mapping supplies the attackId
 * column. relatedAttackId is a plain required Long, not a JPA relation, so loading a link does not
 * load the other attack.
 */
package cz.velterix.tadis.attacks.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Entity for related_attacks table.
 */
@Entity
@Table(name = "related_attacks")
public class RelatedAttack {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @NotNull
    private Long relatedAttackId;

    @Size(max = 200)
    private String note;

    public RelatedAttack() {
    }

    public RelatedAttack(@NotNull Long relatedAttackId, @Size(max = 200) String note) {
        this.relatedAttackId = relatedAttackId;
        this.note = note;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRelatedAttackId() {
        return relatedAttackId;
    }

    public void setRelatedAttackId(Long relatedAttackId) {
        this.relatedAttackId = relatedAttackId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
