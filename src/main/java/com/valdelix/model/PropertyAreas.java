package com.valdelix.model;

import java.util.ArrayList;

/**
 * One area of a property template, with the items inspected in it. Filled from the areas JSON.
 */
public class PropertyAreas {
	private String Id, Name, Static_id, Sequence, Relations;
	private ArrayList<Propertyitems> mPropertyitems = new ArrayList<Propertyitems>();

	public PropertyAreas() {
	}

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getStatic_id() {
		return Static_id;
	}
	public void setStatic_id(String static_id) {
		Static_id = static_id;
	}
	public String getSequence() {
		return Sequence;
	}
	public void setSequence(String sequence) {
		Sequence = sequence;
	}
	public String getRelations() {
		return Relations;
	}
	public void setRelations(String relations) {
		Relations = relations;
	}
	public ArrayList<Propertyitems> getmPropertyitems() {
		return mPropertyitems;
	}
	public void setmPropertyitems(ArrayList<Propertyitems> mPropertyitems) {
		this.mPropertyitems = mPropertyitems;
	}

	/**
	 * One item of the area. The button labels start as "" because only the labels present in the
	 * JSON are set, and the database columns for them do not take null.
	 */
	public class Propertyitems {
		private String Id, Name, Static_id;
		private String Button1 = "", Button2 = "", Button3 = "";

		public String getId() {
			return Id;
		}
		public void setId(String id) {
			Id = id;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getStatic_id() {
			return Static_id;
		}
		public void setStatic_id(String static_id) {
			Static_id = static_id;
		}
		public String getButton1() {
			return Button1;
		}
		public void setButton1(String button1) {
			Button1 = button1;
		}
		public String getButton2() {
			return Button2;
		}
		public void setButton2(String button2) {
			Button2 = button2;
		}
		public String getButton3() {
			return Button3;
		}
		public void setButton3(String button3) {
			Button3 = button3;
		}
	}
}
