// Stand-in for the product's host framework.
package com.ec.bpm.infrastructure.expattern;

public interface IDocumentedException {
	ExceptionDoc getDoc();
}
