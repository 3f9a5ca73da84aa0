package com.zalnenex.blox.uimodel.core;

import com.zalnenex.util.LocalizedException;

/**
 * Thrown when the UI model can't do what it is asked.
 */
public class ModelException extends LocalizedException
{
	public ModelException(int code) { super(code); }

	public ModelException(int code, Object[] args) { super(code, args); }

	public ModelException(int code, Object[] args, Throwable cause) { super(code, args, cause); }
}
