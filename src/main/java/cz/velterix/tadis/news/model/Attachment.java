/*
 * JPA entity for a file attached to a news item: its name, a type string and the raw bytes. New
 * owns its attachments through the join column newId, so an attachment is saved and removed
 * together with its New.
 */
package cz.velterix.tadis.news.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

/**
 * Entity for attachments table.
 */
@Entity
@Table(name = "attachments")
public class Attachment {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Required and at most 250 characters.
     */
    @NotBlank
    @Size(max = 250)
    private String fileName;

    /**
     * Optional, at most 100 characters.
     */
    @Size(max = 100)
    private String fileType;

    /**
     * The whole file content is kept in the row. The getter and setter pass the same array, not a
     * copy, so changing it in place changes the entity.
     */
    private byte[] data;

    public Attachment() {
    }

    public Attachment(@NotBlank @Size(max = 250) String fileName, @Size(max = 100) String fileType, byte[] data) {
        this.fileName = fileName;
        this.fileType = fileType;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
