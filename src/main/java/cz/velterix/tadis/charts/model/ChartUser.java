/*
 * Links a user id to a Chart in the charts_users table; one chart may have many such links.
 */
package cz.velterix.tadis.charts.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

//a chart pinned by a user to their private charts
@Entity
@Table(name = "charts_users")
public class ChartUser {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * A plain required id, not a relation to User.
	 */
	@NotNull
	private Long userId;

	/**
	 * Many rows may point to one chart. No cascade is set, so persisting a ChartUser does not
	 * persist a new Chart.
	 */
	@NotNull
	@ManyToOne
	private Chart chart;

	public ChartUser() {}

	public ChartUser(Long userId, Chart chart) {
		this.userId = userId;
		this.chart = chart;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Chart getChart() {
		return chart;
	}

	public void setChart(Chart chart) {
		this.chart = chart;
	}
}
