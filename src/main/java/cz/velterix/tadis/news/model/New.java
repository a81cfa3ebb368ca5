/*
 * JPA entity for a news item with a title, optional text, a date and a set of attachments. The
 * attachments point back to the item through the newId column in the attachments table. The item
 * owns them: persisting, merging or deleting it does the same to them, and removing one from the
 * set deletes its row.
 */
package cz.velterix.tadis.news.model;

import java.time.LocalDate;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Entity for news table.
 */
@Entity
@Table(name = "news")
public class New {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @NotBlank
    @Size(max = 200)
    private String title;

    /**
     * Optional, at most 10000 characters.
     */
    @Size(max = 10000)
    private String text;

    @NotNull
    private LocalDate date;

    /**
     * Lazy, so the set is loaded on first access, which needs an open persistence context.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "newId")
    private Set<Attachment> attachments;

    public New() {
    }

    /**
     * The set is kept as given, not copied, so later changes to it by the caller reach the entity.
     */
    public New(@NotBlank @Size(max = 200) String title, @Size(max = 10000) String text, @NotNull LocalDate date, Set<Attachment> attachments) {
        this.title = title;
        this.text = text;
        this.date = date;
        this.attachments = attachments;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public Set<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(Set<Attachment> attachments) {
        this.attachments = attachments;
    }
}
