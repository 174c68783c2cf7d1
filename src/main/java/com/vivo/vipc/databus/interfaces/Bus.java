package com.vivo.vipc.databus.interfaces;

/**
 * Marks the two ends of the data bus, {@code CallProxy} (client) and {@code ServerProxy} (server).
 */
public interface Bus {
}
