/*
 * Maps one row of its table to a mutable bean. The persistence provider builds it through the
 * no-argument constructor and fills the fields, while code that creates records uses the
 * six-argument constructor and leaves the id null until the row is inserted. Gender and locality
 * are kept as enum constant names, so renaming a constant breaks rows that already hold the old
 * name.
 */
package cz.velterix.tadis.attacks.model;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.Size;

/**
 * Entity for attackers table.
 */
@Entity
@Table(name = "attackers")
public class Attacker {

    /**
     * Left null by both constructors; the database fills it on insert through its identity column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Size(max = 200)
    private String name;

    /**
     * Stored as the constant's name, for example MALE, not its ordinal, so reordering Gender
     * leaves stored rows intact.
     */
    @Enumerated(EnumType.STRING)
    private Gender gender;

    /**
     * Boxed, so an unknown age can stay null; no range is enforced.
     */
    private Integer age;

    @Size(max = 200)
    private String residence;

    @Enumerated(EnumType.STRING)
    private Locality attackLocality;

    @Size(max = 200)
    private String origin;

    public Attacker() {
    }

    public Attacker(@Size(max = 200) String name, Gender gender, Integer age, @Size(max = 200) String residence, Locality attackLocality, @Size(max = 200) String origin) {
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.residence = residence;
        this.attackLocality = attackLocality;
        this.origin = origin;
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

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public Locality getAttackLocality() {
        return attackLocality;
    }

    public void setAttackLocality(Locality attackLocality) {
        this.attackLocality = attackLocality;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
