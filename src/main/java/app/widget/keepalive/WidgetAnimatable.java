/*
 * Reports a widget's current status so the manager can decide whether to activate it.
 */
package app.widget.keepalive;

public interface WidgetAnimatable {
  public WidgetAnimViewStatus getWidgetAnimViewStatus();
}
