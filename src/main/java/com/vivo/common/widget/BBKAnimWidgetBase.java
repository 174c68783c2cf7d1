/*
 * An empty marker interface with no members to implement.
 */
package com.vivo.common.widget;

public interface BBKAnimWidgetBase {
}
