/*
 * Spring Data repository giving standard CRUD operations for news attachment entities.
 */
package cz.velterix.tadis.news.repository;

import cz.velterix.tadis.news.model.Attachment;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AttachmentsRepository extends JpaRepository<Attachment, Long> {

}
