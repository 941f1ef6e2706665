package com.renlerex.sae.greenox;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.function.Supplier;

/*
 * A Format that delegates formatting and parsing to the Format currently returned by the supplier.
 */
public class DelegateFormat extends Format {
	private static final long serialVersionUID = 1L;

	private final Supplier<Format> delegateFormat;

	private Format lastFormat = null;

	public DelegateFormat(Supplier<Format> delegateFormat) {
		this.delegateFormat = delegateFormat;
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		// The supplier is queried on every call, so a new format takes effect immediately.
		return delegateFormat.get().format(obj, toAppendTo, pos);
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		return delegateFormat.get().parseObject(source, pos);
	}

	/*
	 * Tells whether the supplied format has changed since the last check.
	 */
	public boolean isChanged() {
		Format currentFormat = delegateFormat.get();
		// This compares references. The first call returns true for any non-null format, and a
		// change is reported only once.
		if (lastFormat != currentFormat) {
			lastFormat = currentFormat;
			return true;
		}
		return false;
	}

}
