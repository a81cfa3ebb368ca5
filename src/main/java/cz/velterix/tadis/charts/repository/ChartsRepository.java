/*
 * Spring Data derives both queries from the method names, so each returns matching charts with the
 * highest id first.
 */
package cz.velterix.tadis.charts.repository;

import cz.velterix.tadis.charts.model.Chart;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ChartsRepository extends JpaRepository<Chart, Long> {

    /**
     * Returns at most ten charts whose publicChart flag equals the argument.
     */
    public List<Chart> findTop10ByPublicChartOrderByIdDesc(Boolean publicChart);

    public List<Chart> findAllByAuthorIdOrderByIdDesc(Long authorId);
}
