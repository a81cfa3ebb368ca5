/*
 * Spring Data repository for news items, with id-based batch loading, newest first.
 */
package cz.velterix.tadis.news.repository;

import cz.velterix.tadis.news.model.New;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface NewsRepository extends JpaRepository<New, Long> {

    /**
     * Keyset paging: passing the lowest id of the previous batch, e.g. lastId 50 and batchSize 10,
     * yields up to ten rows with ids below 50, descending.
     */
    @Query(value = "select * from news where id < ?1 order by id desc limit ?2 ", nativeQuery = true)
    List<New> findNextBatch(Long lastId, Long batchSize);

    /**
     * Starts the sequence with the highest ids; its last id feeds findNextBatch.
     */
    @Query(value = "select * from news order by id desc limit ?1 ", nativeQuery = true)
    List<New> findFirstBatch(Long batchSize);

    List<New> findAllByOrderByIdDesc();

}
