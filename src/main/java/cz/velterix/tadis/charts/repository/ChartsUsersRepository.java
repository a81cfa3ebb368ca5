/*
 * Spring Data JPA repository for ChartUser rows, whose derived queries list, look up or delete the
 * user–chart links by user id, chart id, or both.
 */
package cz.velterix.tadis.charts.repository;

import cz.velterix.tadis.charts.model.ChartUser;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ChartsUsersRepository extends JpaRepository<ChartUser, Long> {

    public List<ChartUser> findAllByUserId(Long id);

    public Optional<ChartUser> findByUserIdAndChartId(Long userId, Long chartId);

    public void deleteByUserIdAndChartId(Long userId, Long chartId);

    public void deleteByChartId(Long chartId);
}
