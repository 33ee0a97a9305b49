/*
 * Holds the sequence number and payload size taken from a 16-byte reply header, so readers know
 * how many payload bytes to expect.
 */
package com.xm.sdk.interfaces.match;

public final class ApResponse {
// 序号
	private int sequence;
	private int size;

	public final int getSequence() {
		return sequence;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int size) {
		this.size = size;
	}
}
