/*
 * Bundles the choices a chart form offers, namely axes and chart types, with the oldest and newest
 * attack dates. The arrays are kept and returned as given, not copied, so a caller who changes one
 * changes what every later reader sees.
 */
package cz.velterix.tadis.charts.http;

import cz.velterix.tadis.charts.model.ChartAxis;
import cz.velterix.tadis.charts.model.ChartType;

import java.time.LocalDate;

//resources for the chart form
public class ChartsFormData {
	private ChartAxis[] axes;
	private ChartType[] types;
	private LocalDate oldestAttackDate;
	private LocalDate newestAttackDate;

	public ChartsFormData(ChartAxis[] axes, ChartType[] types, LocalDate oldestAttackDate, LocalDate newestAttackDate) {
		this.axes = axes;
		this.types = types;
		this.oldestAttackDate = oldestAttackDate;
		this.newestAttackDate = newestAttackDate;
	}

	public ChartAxis[] getAxes() {
		return axes;
	}

	public ChartType[] getTypes() {
		return types;
	}

	public LocalDate getOldestAttackDate() {
		return oldestAttackDate;
	}

	public LocalDate getNewestAttackDate() {
		return newestAttackDate;
	}
}
