package x6;

/**
 * A placed view that shows a border while it is selected.
 */
public interface BorderableView {
    void setBorderVisibility(boolean visible);
}
