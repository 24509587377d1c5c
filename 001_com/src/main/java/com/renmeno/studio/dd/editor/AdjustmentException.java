package com.renmeno.studio.dd.editor;

/**
 * Thrown when a runtime descriptor cannot be brought in step with its standard descriptor.
 */
public class AdjustmentException extends Exception {

	public AdjustmentException() {
	}

	public AdjustmentException(String message) {
		super(message);
	}
}
