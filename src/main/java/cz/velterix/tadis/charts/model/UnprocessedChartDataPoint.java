package cz.velterix.tadis.charts.model;

//chart data point with the count of attacks it was built from
public class UnprocessedChartDataPoint<X, Y, Z> extends ChartDataPoint {
	private long count;

	public UnprocessedChartDataPoint(long count, X x) {
		super(x);
		this.count = count;
	}

	public UnprocessedChartDataPoint(long count, X x, Y y) {
		super(x, y);
		this.count = count;
	}

	public UnprocessedChartDataPoint(long count, X x, Y y, Z z) {
		super(x, y, z);
		this.count = count;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
