/*
 * Three error-kind name strings, shared as interface constants.
 */
package ru.pelraro.android.adman.core.enums;

public interface Errors {
	
	String INTERNAL_ERROR = "InternalError";
	String JSON_ERROR = "JSONError";
	String JS_ERROR = "JSError";

}
