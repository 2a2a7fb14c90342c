package wind.engine.common.view.chart.support;

/** One bar of a histogram: the group it belongs to (title), its own label and its value. */
public class ChartEntry {
    public String title;
    public String label;
    public float value;

    public ChartEntry(String title, String label, float value) {
        this.title = title;
        this.label = label;
        this.value = value;
    }
}
