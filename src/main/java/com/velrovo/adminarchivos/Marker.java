/*
 * Empty interface, so implementing it adds no methods.
 */
package com.velrovo.adminarchivos;

public interface Marker 
	{
	}
