/*
 * Chart kinds; Chart stores the chosen one under its constant name.
 */
package cz.velterix.tadis.charts.model;

public enum ChartType {
	COLUMN,
	PIE,
	LINE,
	BUBBLE,
	BAR
}
