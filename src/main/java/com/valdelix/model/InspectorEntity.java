/*
 * Plain holder for an inspector's id, email and name, each starting as an empty string.
 */
package com.valdelix.model;

public class InspectorEntity {
public String inspectorID = "";
public String inspectorEmail = "";
public String inspectorName = "";
}
