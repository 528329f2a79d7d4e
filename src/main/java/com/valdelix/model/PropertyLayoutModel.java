/*
 * Named group of PropertyContents; the public list starts empty and callers add to it directly.
 */
package com.valdelix.model;

import java.util.ArrayList;
import java.util.List;

public class PropertyLayoutModel {
	public String name;
	public List<PropertyContents> propertyItemsList = new ArrayList<PropertyContents>();
}
