/*
 * Holds one computed point of up to three values of any types. The shorter constructors leave y,
 * or both y and z, null; for example, new ChartDataPoint<>("PIE", 5) has a null z.
 */
package cz.velterix.tadis.charts.model;

//one point of computed chart data
public class ChartDataPoint<X, Y, Z> {
	private X x;
	private Y y;
	private Z z;

	public ChartDataPoint(X x) {
		this.x = x;
	}

	public ChartDataPoint(X x, Y y) {
		this.x = x;
		this.y = y;
	}

	public ChartDataPoint(X x, Y y, Z z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public X getX() {
		return x;
	}

	public void setX(X x) {
		this.x = x;
	}

	public Y getY() {
		return y;
	}

	public void setY(Y y) {
		this.y = y;
	}

	public Z getZ() {
		return z;
	}

	public void setZ(Z z) {
		this.z = z;
	}
}
