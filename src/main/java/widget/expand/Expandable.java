package widget.expand;

/**
 * A component that can be expanded or collapsed.
 */
public interface Expandable {

    /**
     * Get whether the expandable is expanded.
     */
    boolean isExpanded();
}
