/*
 * Builds a JPQL aggregate query from a chart's axis definitions, runs it over the chart's date
 * range and returns the rows as ChartDataPoint values. The query text depends on the chart type:
 * bubble charts add a Z axis, and bar charts group by the Y column. Numeric X results can then be
 * merged into fixed-width ranges, and counts, sums and averages are combined across each range.
 * The merging walks the rows in order, so it depends on the query's ORDER BY returning X
 * ascending.
 */
package cz.velterix.tadis.charts.util;

import cz.velterix.tadis.charts.model.Chart;
import cz.velterix.tadis.charts.model.ChartAxisType;
import cz.velterix.tadis.charts.model.ChartData;
import cz.velterix.tadis.charts.model.ChartDataPoint;
import cz.velterix.tadis.charts.model.UnprocessedChartDataPoint;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.springframework.stereotype.Component;

/**
 * Data fetching util class
 */

@Component
public class ChartDataUtil {

    /**
     * Injected by the persistence container and used only to create the data query.
     */
    @PersistenceContext
    private EntityManager em;

    public List<ChartDataPoint> getChartData(Chart chart) {
        String queryString = "";
        // Every query selects the row count first, and that count later weights merged averages.
        String dataQuery = "count(a)";

        ChartData d = chart.getChartData();

        // Dates are bound as parameters (see below) rather than concatenated into the query
        switch (chart.getType()) {
            case COLUMN:
            case PIE:
            case LINE:
                queryString = "SELECT NEW cz.velterix.tadis.charts.model.UnprocessedChartDataPoint("
                        + dataQuery
                        + ", " + d.getX().getColumn()
                        + ", " + d.getY().getColumn()
                        + ") FROM " + d.getX().getSourceTables()
                        + " WHERE " + d.getX().getConstraint()
                        + " AND " + d.getY().getConstraint()
                        + " AND a.date >= to_date(:fromDate, 'yyyy-MM-dd')"
                        + " AND a.date <= to_date(:toDate, 'yyyy-MM-dd')"
                        + " GROUP BY " + d.getX().getColumn()
                        + " ORDER BY " + d.getX().getColumn();

                break;
            case BUBBLE:
                queryString = "SELECT NEW cz.velterix.tadis.charts.model.UnprocessedChartDataPoint("
                        + dataQuery
                        + ", " + d.getX().getColumn()
                        + ", " + d.getY().getColumn()
                        + ", " + d.getZ().getColumn()
                        + ") FROM " + d.getX().getSourceTables()
                        + " WHERE " + d.getX().getConstraint()
                        + " AND " + d.getY().getConstraint()
                        + " AND " + d.getZ().getConstraint()
                        + " AND a.date >= to_date(:fromDate, 'yyyy-MM-dd')"
                        + " AND a.date <= to_date(:toDate, 'yyyy-MM-dd')"
                        + " GROUP BY " + d.getX().getColumn()
                        + " ORDER BY " + d.getX().getColumn();

                break;
            case BAR:
                queryString = "SELECT NEW cz.velterix.tadis.charts.model.UnprocessedChartDataPoint("
                        + dataQuery
                        + ", " + d.getX().getColumn()
                        + ", " + d.getY().getColumn()
                        + ") FROM " + d.getY().getSourceTables()
                        + " WHERE " + d.getX().getConstraint()
                        + " AND " + d.getY().getConstraint()
                        + " AND a.date >= to_date(:fromDate, 'yyyy-MM-dd')"
                        + " AND a.date <= to_date(:toDate, 'yyyy-MM-dd')"
                        + " GROUP BY " + d.getY().getColumn()
                        + " ORDER BY " + d.getY().getColumn();

                break;
            default:
                throw new IllegalArgumentException("Invalid chart type");
        }

        // Only the two dates are bound as parameters; the string form of each chart date must
        // match the 'yyyy-MM-dd' pattern given to to_date.
        TypedQuery<UnprocessedChartDataPoint> query = em.createQuery(queryString, UnprocessedChartDataPoint.class);
        query.setParameter("fromDate", String.valueOf(chart.getFromDate()));
        query.setParameter("toDate", String.valueOf(chart.getToDate()));
        List<UnprocessedChartDataPoint> queryResults = query.getResultList();
        List<UnprocessedChartDataPoint> groupedResults = new ArrayList<>();

        // Numeric X values are grouped into ranges of xInterval width
        if (ChartAxisType.NUMERIC_VALUE.equals(d.getX().getType()) && d.getxInterval() != null && d.getxInterval().intValue() >= 1 && queryResults.size() > 0) {
            // Because results are ordered by X, the first row's X is taken as the lowest value and
            // starts the first range.
            int lowestX = getLowestXDataPoint(queryResults);
            // Ranges are inclusive, so an interval of 10 starting at 3 covers 3 - 12.
            int highestX = lowestX + d.getxInterval().intValue() - 1;
            UnprocessedChartDataPoint currentDataPoint = null;

            for (UnprocessedChartDataPoint point : queryResults) {
                // A row past the current range closes it: its X is relabelled as the range text
                // and it is stored before a new range starts.
                if ((Integer) point.getX() > highestX) {
                    currentDataPoint.setX(lowestX + " - " + highestX);

                    groupedResults.add(currentDataPoint);

                    // The next range is aligned to the original start, not to the row's X.
                    // Example: start 3, interval 10, row X 25 gives (25-3)/10 = 2, so the range
                    // becomes 23 - 32, skipping empty ranges.
                    lowestX = (int) Math.floor(((Integer) point.getX() - lowestX) / d.getxInterval().intValue()) * d.getxInterval().intValue() + lowestX;
                    highestX = lowestX + d.getxInterval().intValue() - 1;
                    currentDataPoint = null;
                }

                if (currentDataPoint == null) {
                    // The first row of a range is copied so that merging does not change the
                    // query's own result objects.
                    currentDataPoint = new UnprocessedChartDataPoint(
                            point.getCount(),
                            point.getX(),
                            point.getY(),
                            point.getZ()
                    );
                    continue;
                }

                if (d.getY() != null) {
                    if (ChartAxisType.AVG.equals(d.getY().getType())) {
                        // Averages are merged weighted by row count. Example: average 2.0 over 3
                        // rows plus 4.0 over 1 row gives (6+4)/4 = 2.5.
                        currentDataPoint.setY(((Double) currentDataPoint.getY() * currentDataPoint.getCount() + (Double) point.getY() * point.getCount()) / (currentDataPoint.getCount() + point.getCount()));
                    }

                    if (ChartAxisType.SUM.equals(d.getY().getType()) || ChartAxisType.COUNT.equals(d.getY().getType())) {
                        // Sums and counts simply add up; these values are expected to be Long,
                        // while averages are expected to be Double.
                        currentDataPoint.setY((Long) currentDataPoint.getY() + (Long) point.getY());
                    }
                }

                if (d.getZ() != null) {
                    if (ChartAxisType.AVG.equals(d.getZ().getType())) {
                        currentDataPoint.setZ(((Double) currentDataPoint.getZ() * currentDataPoint.getCount() + (Double) point.getZ() * point.getCount()) / (currentDataPoint.getCount() + point.getCount()));
                    }

                    if (ChartAxisType.SUM.equals(d.getZ().getType()) || ChartAxisType.COUNT.equals(d.getZ().getType())) {
                        currentDataPoint.setZ((Long) currentDataPoint.getZ() + (Long) point.getZ());
                    }
                }

                // The count is updated after Y and Z, since the average formulas need the counts
                // from before this merge.
                currentDataPoint.setCount(currentDataPoint.getCount() + point.getCount());
            }
            
            // The loop stores a range only when a later row passes it, so the last open range is
            // labelled and added here.
            currentDataPoint.setX(lowestX + " - " + highestX);
            groupedResults.add(currentDataPoint);
        } else {
            groupedResults = queryResults;
        }

        List<ChartDataPoint> finalResults = new ArrayList<>();

        // The count is dropped here, and only X, Y and Z are returned to the caller.
        for (UnprocessedChartDataPoint dp : groupedResults) {
            finalResults.add(new ChartDataPoint(dp.getX(), dp.getY(), dp.getZ()));
        }

        return finalResults;
    }

    private Integer getLowestXDataPoint(List<UnprocessedChartDataPoint> dataPoints) {
        // Returns null when the list is empty, the first row is null or the first X is not
        // numeric.
        if (dataPoints.size() >= 1 && dataPoints.get(0) != null && dataPoints.get(0).getX() instanceof Number) {
            return (Integer) dataPoints.get(0).getX();
        } else {
            return null;
        }
    }
}
