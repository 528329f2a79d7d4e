/*
 * Serializable value object for one inspection, holding property location and type, tenant,
 * inspector contact details, schedule and status text. Every field is a String with a plain getter
 * and setter and no validation or conversion, so callers own all formats. GetInspectionListData
 * fills only a subset of the fields from a database cursor and derives Time from DateOfInspection.
 * Every other field stays at its initial value unless a caller sets it.
 */
package com.valdelix.bean;

import java.io.Serializable;

public class Inspection implements Serializable {

	/**
	 * Java serialization compares this value with the one recorded in a serialized stream. Keep it
	 * stable, or change it on purpose when fields change in a way older streams can't match.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These fields start as null. Only paymentStatus has a non-null initial value.
	 */
	private String tenantName, PropertyAddress, City, State, Country, DateOfInspection, PostalCode;
	private String PropertyTypeId, PropertyType, MapDetail, AreaLayOuts, KeyAlarmCode, TotalProperties, ProfileId;
	private String Time, PropertyName, inspectionType;
	private String InspectorCompanyName, InspectorFistName, InspectorSecndName, InspectorPicture, InspectorAddress;
	private String InspectorCity, InspectorState, InspectorPostalCode, InspectorPhone, ListId, Action, Response;
	private String id, Meridian, companyId;
	/**
	 * Starts as an empty string, so getPaymentStatus returns null only if null is passed to the
	 * setter.
	 */
	private String paymentStatus = "";

	public String getInspectionType() {
		return inspectionType;
	}
	public void setInspectionType(String inspectionType) {
		this.inspectionType = inspectionType;
	}
	
	public String getPaymentStatus() {
		return paymentStatus;
	}
	public void setPaymentStatus(String mPaymentStatus) {
		this.paymentStatus = mPaymentStatus;
	}

	public String getProfileId() {
		return ProfileId;
	}
	public void setProfileId(String profileId) {
		ProfileId = profileId;
	}
	
	/**
	 * GetInspectionListData sets this to the text after the first space in DateOfInspection. For
	 * example, "A B" gives "B". With no space, indexOf returns -1, and -1 + 1 = 0 yields the whole
	 * string.
	 */
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	
	public String getInspectorCompanyName() {
		return InspectorCompanyName;
	}
	public void setInspectorCompanyName(String inspectorCompanyName) {
		InspectorCompanyName = inspectorCompanyName;
	}
	public String getInspectorFistName() {
		return InspectorFistName;
	}
	public void setInspectorFistName(String inspectorFistName) {
		InspectorFistName = inspectorFistName;
	}
	public String getInspectorSecndName() {
		return InspectorSecndName;
	}
	public void setInspectorSecndName(String inspectorSecndName) {
		InspectorSecndName = inspectorSecndName;
	}
	public String getInspectorPicture() {
		return InspectorPicture;
	}
	public void setInspectorPicture(String inspectorPicture) {
		InspectorPicture = inspectorPicture;
	}
	public String getInspectorAddress() {
		return InspectorAddress;
	}
	public void setInspectorAddress(String inspectorAddress) {
		InspectorAddress = inspectorAddress;
	}
	public String getInspectorCity() {
		return InspectorCity;
	}
	public void setInspectorCity(String inspectorCity) {
		InspectorCity = inspectorCity;
	}
	public String getInspectorState() {
		return InspectorState;
	}
	public void setInspectorState(String inspectorState) {
		InspectorState = inspectorState;
	}
	public String getInspectorPostalCode() {
		return InspectorPostalCode;
	}
	public void setInspectorPostalCode(String inspectorPostalCode) {
		InspectorPostalCode = inspectorPostalCode;
	}
	public String getInspectorPhone() {
		return InspectorPhone;
	}
	public void setInspectorPhone(String inspectorPhone) {
		InspectorPhone = inspectorPhone;
	}
	public String getState() {
		return State;
	}
	
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public void setState(String state) {
		State = state;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getPostalCode() {
		return PostalCode;
	}

	public void setPostalCode(String postalCode) {
		PostalCode = postalCode;
	}
	/**
	 * Raw text as stored. The Time derivation depends on where its first space falls.
	 */
	public String getDateOfInspection() {
		return DateOfInspection;
	}
	public void setDateOfInspection(String dateOfInspection) {
		DateOfInspection = dateOfInspection;
	}
	/**
	 * Filled from the lower-case "meridian" column, unlike the other columns GetInspectionListData
	 * reads.
	 */
	public String getMeridian() {
		return Meridian;
	}
	public void setMeridian(String meridian) {
		Meridian = meridian;
	}
	public String getPropertyName() {
		return PropertyName;
	}
	public void setPropertyName(String propertyName) {
		PropertyName = propertyName;
	}
	public String getPropertyTypeId() {
		return PropertyTypeId;
	}
	public void setPropertyTypeId(String propertyTypeId) {
		PropertyTypeId = propertyTypeId;
	}

	public String getPropertyType() {
		return PropertyType;
	}

	public void setPropertyType(String propertyType) {
		PropertyType = propertyType;
	}

	public String getMapDetail() {
		return MapDetail;
	}

	public void setMapDetail(String mapDetail) {
		MapDetail = mapDetail;
	}

	public String getAreaLayOuts() {
		return AreaLayOuts;
	}

	public void setAreaLayOuts(String areaLayOuts) {
		AreaLayOuts = areaLayOuts;
	}
	public String getKeyAlarmCode() {
		return KeyAlarmCode;
	}

	public void setKeyAlarmCode(String keyAlarmCode) {
		KeyAlarmCode = keyAlarmCode;
	}

	public String getTotalProperties() {
		return TotalProperties;
	}

	public void setTotalProperties(String totalProperties) {
		TotalProperties = totalProperties;
	}

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	/**
	 * GetInspectionListData stores the InspectionId column here, not in id.
	 */
	public String getListId() {
		return ListId;
	}

	public void setListId(String listId) {
		ListId = listId;
	}

	/**
	 * Filled from the OwnerName column by GetInspectionListData.
	 */
	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getPropertyAddress() {
		return PropertyAddress;
	}

	public void setPropertyAddress(String propertyAddress) {
		PropertyAddress = propertyAddress;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	/**
	 * Free-form text; nothing in this class interprets Response or Action.
	 */
	public String getResponse() {
		return Response;
	}

	public void setResponse(String response) {
		Response = response;
	}
	/**
	 * Separate from ListId. The shown list reader never sets it, so it stays null for beans built
	 * there.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
