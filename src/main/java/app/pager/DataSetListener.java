package app.pager;

/**
 * Told when a slider adapter's data changes.
 */
public interface DataSetListener {
}
