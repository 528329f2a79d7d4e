/*
 * Public name, id and image-resource number for one property item, with no defaults set.
 */
package com.valdelix.model;

public class PropertyContents {
	public String name;
	public int id;
	public int imageresource;
}
