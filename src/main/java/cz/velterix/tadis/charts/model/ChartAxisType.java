/*
 * Kinds of chart axis: raw text or numeric values, or count, sum and average aggregates.
 */
package cz.velterix.tadis.charts.model;

public enum ChartAxisType {
	TEXT_VALUE,
	NUMERIC_VALUE,
	COUNT,
	SUM,
	AVG
}
