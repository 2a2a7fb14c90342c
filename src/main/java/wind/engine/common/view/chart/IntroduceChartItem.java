/*
 * Holds one chart cell: its label, its value text with an optional suffix, its fill color and its
 * row span.
 */
package wind.engine.common.view.chart;

class IntroduceChartItem
{
	// number of rows the cell spans
	public int weight = 1;
	public String label;
	public String value;
	public String suffix;
	public int color;
	
	private IntroduceChartItem()
	{
		super();
	}
	
	IntroduceChartItem(IntroduceChartView introduceChartView, byte b)
	{
		this();
	}
}
