/*
 * JPA entity in table chart_data that holds one chart setup: three ChartAxis picks for x, y and z,
 * plus an integer interval for x.
 */
package cz.velterix.tadis.charts.model;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "chart_data")
public class ChartData {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * STRING mapping stores the constant name, such as YEAR, so renaming or removing a ChartAxis
	 * constant stops existing rows from loading, while reordering constants does no harm.
	 */
	@Enumerated(EnumType.STRING)
	private ChartAxis x;
	@Enumerated(EnumType.STRING)
	private ChartAxis y;
	@Enumerated(EnumType.STRING)
	private ChartAxis z;

	private Integer xInterval;

	/**
	 * JPA needs a no-argument constructor to build instances when loading rows.
	 */
	public ChartData() {}

	public ChartData(ChartAxis x, ChartAxis y, ChartAxis z, Integer xInterval) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.xInterval = xInterval;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ChartAxis getX() {
		return x;
	}

	public void setX(ChartAxis x) {
		this.x = x;
	}

	public ChartAxis getY() {
		return y;
	}

	public void setY(ChartAxis y) {
		this.y = y;
	}

	public ChartAxis getZ() {
		return z;
	}

	public void setZ(ChartAxis z) {
		this.z = z;
	}

	/**
	 * The lowercase x follows JavaBeans naming, so bean tools read this getter as the property
	 * xInterval.
	 */
	public Integer getxInterval() {
		return xInterval;
	}

	public void setxInterval(Integer xInterval) {
		this.xInterval = xInterval;
	}
}
