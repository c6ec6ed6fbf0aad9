/*
 * Declares a two-string contract: a filter's name and its ID.
 */
package com.zenvirix.imp;

public interface FilterCondition {

	String filterName();

	String filterID();

}
