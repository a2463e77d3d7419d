/*
 * Stand-in for org.proteomecommons.io.PeakList of the ProteomeCommons.org IO library, which no
 * package registry serves.
 */
package org.proteomecommons.io;

/**
 * A list of peaks read from a peak list file.
 */
public interface PeakList {
}
