// Stand-in for the product's host framework: what went wrong, for a user.
package com.ec.bpm.infrastructure.expattern;

public class ExceptionDoc {
	private final String id;
	private final String message;
	private final String[] hints;

	public ExceptionDoc(String id, String message, String[] hints) {
		this.id = id;
		this.message = message;
		this.hints = hints;
	}

	public static ExceptionDoc findOrCreate(Throwable t) {
		if (t instanceof IDocumentedException) return ((IDocumentedException) t).getDoc();
		return new ExceptionDoc(t.getClass().getName(), t.getMessage(), new String[0]);
	}

	public String id() { return id; }

	public String message() { return message; }

	public String[] hints() { return hints; }
}
