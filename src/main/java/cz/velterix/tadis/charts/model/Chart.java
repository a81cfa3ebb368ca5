/*
 * JPA entity for a saved chart: its type, a required date range, whether it is public, its
 * author's id and the ChartData it owns. The chart owns a one-to-one link to ChartData with all
 * operations cascaded and orphan removal, so saving or deleting the chart saves or deletes its
 * data too. ChartUser rows point to charts through a many-to-one link.
 */
package cz.velterix.tadis.charts.model;

import java.time.LocalDate;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "charts")
public class Chart {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@NotBlank
	@Size(max = 200)
	private String name;

	/**
	 * Stored by constant name, so renaming a ChartType constant breaks saved rows.
	 */
	@NotNull
	@Enumerated(EnumType.STRING)
	private ChartType type;

	/**
	 * Primitive, so it defaults to false and can never be null.
	 */
	private boolean publicChart;

	private Long authorId;

	/**
	 * Required, as is toDate; this class does not check that fromDate comes before toDate.
	 */
	@NotNull
	private LocalDate fromDate;

	@NotNull
	private LocalDate toDate;

	/**
	 * Setting a different ChartData orphans the old one, which orphan removal then deletes.
	 */
	@NotNull
	@OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
	private ChartData chartData;

	public Chart() {}

	public Chart(String name, ChartType type, boolean publicChart, Long authorId, LocalDate fromDate, LocalDate toDate, ChartData chartData) {
		this.name = name;
		this.type = type;
		this.publicChart = publicChart;
		this.authorId = authorId;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.chartData = chartData;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ChartType getType() {
		return type;
	}

	public void setType(ChartType type) {
		this.type = type;
	}

	public boolean isPublicChart() {
		return publicChart;
	}

	public void setPublicChart(boolean publicChart) {
		this.publicChart = publicChart;
	}

	public Long getAuthorId() {
		return authorId;
	}

	public void setAuthorId(Long authorId) {
		this.authorId = authorId;
	}

	public LocalDate getFromDate() {
		return fromDate;
	}

	public void setFromDate(LocalDate fromDate) {
		this.fromDate = fromDate;
	}

	public LocalDate getToDate() {
		return toDate;
	}

	public void setToDate(LocalDate toDate) {
		this.toDate = toDate;
	}

	public ChartData getChartData() {
		return chartData;
	}

	public void setChartData(ChartData chartData) {
		this.chartData = chartData;
	}
}
