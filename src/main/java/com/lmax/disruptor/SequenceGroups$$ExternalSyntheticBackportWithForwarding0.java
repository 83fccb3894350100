/*
 * An empty final class with no members or code.
 */
package com.lmax.disruptor;

public final class SequenceGroups$$ExternalSyntheticBackportWithForwarding0 {
}
