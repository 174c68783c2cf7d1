/*
 * Pairs a widget id with an active flag. copy returns a separate instance with the same values,
 * which the manager uses to snapshot statuses while scanning.
 */
package app.widget.keepalive;

public class WidgetAnimViewStatus {
  private int widgetId;
  private boolean active;
  
  public WidgetAnimViewStatus(int widgetId,boolean active) {
    this.widgetId = widgetId;
    this.active = active;
  }
  
  public WidgetAnimViewStatus copy() {
    return new WidgetAnimViewStatus(widgetId,active);
  }
  
  public boolean isActive() {
    return active;
  }
  
  public int getWidgetId() {
    return widgetId;
  }
}
