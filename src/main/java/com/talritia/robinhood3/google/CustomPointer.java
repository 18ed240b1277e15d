/*
 * Mutable pointer state: pressed and released flags plus an x, y position, starting false and
 * zero.
 */
package com.talritia.robinhood3.google;

public class CustomPointer {
	boolean pressed=false;
	boolean released=false;
	int x=0;
	int y=0;
}
