/*
 * Mutable tree for one inspection report: top-level strings for people, address, times, signatures
 * and comments, then a list of area layouts, each holding groups, each holding sub-items, each
 * holding image entries. The nested types are inner, non-static classes, so an AreaLayOuts needs
 * an enclosing PropertyFinalData, a GroupData needs an AreaLayOuts, and so on, each built with
 * outer.new Inner(). Every list field starts as an empty ArrayList, while every string field is
 * null until its setter runs. The list setters keep the reference they are given, so later edits
 * to that list show through the getter, and passing null replaces the empty default.
 */
package com.valdelix.model;

import java.util.ArrayList;

public class PropertyFinalData {

	/**
	 * String fields are stored exactly as given, with no trimming or format check; times, ids and
	 * the zip are text, not numbers.
	 */
	private String Action;
	private String AddressInspection;
	private String AlarmClockValue;
	private String City;
	private String CompletionTime;
	private String Country;
	private String DateOfInspection;
	private String Email;
	private String GeneralComment;
	private String InspectionReportId;
	private String InspectorName;
	/**
	 * Signature fields hold whatever string the caller sets; nothing in this class reads or checks
	 * it.
	 */
	private String InspectorSignature;
	private String MaitenanceComment;
	private String MapDetail;
	private String Meridian;
	private String NextInspectionAlert;
	private String OwnerName;
	private String OwnerEmail;
	private String PropertyName;
	private String PropertyType;
	/**
	 * Kept apart from PropertyType, so the two can disagree unless callers set both together.
	 */
	private String PropertyTypeId;
	private String ResidentSignature;
	private String ScheduleTime;
	private String StartTime;
	private String State;
	private String TenantName;
	private String TenantEmail;
	private String TenantPhoneNo;
	private String Zip;
	/**
	 * Accessed through getOrderchange and setOrderchange, matching this spelling exactly.
	 */
	private String orderchange;
	private String idInsection;

	
	public String getInspectorName() {
		return InspectorName;
	}

	public void setInspectorName(String inspectorName) {
		InspectorName = inspectorName;
	}

	public String getTenantName() {
		return TenantName;
	}

	public String getOwnerEmail() {
		return OwnerEmail;
	}

	public void setOwnerEmail(String ownerEmail) {
		OwnerEmail = ownerEmail;
	}

	public String getTenantEmail() {
		return TenantEmail;
	}

	public void setTenantEmail(String tenantEmail) {
		TenantEmail = tenantEmail;
	}

	public String getTenantPhoneNo() {
		return TenantPhoneNo;
	}

	public void setTenantPhoneNo(String tenantPhoneNo) {
		TenantPhoneNo = tenantPhoneNo;
	}

	public void setTenantName(String tenantName) {
		TenantName = tenantName;
	}

	public String getNextInspectionAlert() {
		return NextInspectionAlert;
	}

	public void setNextInspectionAlert(String nextInspectionAlert) {
		NextInspectionAlert = nextInspectionAlert;
	}

	public String getMaitenanceComment() {
		return MaitenanceComment;
	}

	public void setMaitenanceComment(String maitenanceComment) {
		MaitenanceComment = maitenanceComment;
	}

	public String getGeneralComment() {
		return GeneralComment;
	}

	public void setGeneralComment(String generalComment) {
		GeneralComment = generalComment;
	}

	public String getResidentSignature() {
		return ResidentSignature;
	}

	public void setResidentSignature(String residentSignature) {
		ResidentSignature = residentSignature;
	}

	public String getInspectorSignature() {
		return InspectorSignature;
	}

	public void setInspectorSignature(String inspectorSignature) {
		InspectorSignature = inspectorSignature;
	}

	public String getScheduleTime() {
		return ScheduleTime;
	}

	public void setScheduleTime(String scheduleTime) {
		ScheduleTime = scheduleTime;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getCompletionTime() {
		return CompletionTime;
	}

	public void setCompletionTime(String completionTime) {
		CompletionTime = completionTime;
	}

	public String getInspectionReportId() {
		return InspectionReportId;
	}

	public void setInspectionReportId(String inspectionReportId) {
		InspectionReportId = inspectionReportId;
	}

	public String getPropertyTypeId() {
		return PropertyTypeId;
	}

	public void setPropertyTypeId(String propertyTypeId) {
		PropertyTypeId = propertyTypeId;
	}

	public String getZip() {
		return Zip;
	}

	public void setZip(String zip) {
		Zip = zip;
	}

	public String getMapDetail() {
		return MapDetail;
	}

	public void setMapDetail(String mapDetail) {
		MapDetail = mapDetail;
	}

	public String getAddressInspection() {
		return AddressInspection;
	}

	public void setAddressInspection(String addressInspection) {
		AddressInspection = addressInspection;
	}

	public String getDateOfInspection() {
		return DateOfInspection;
	}

	public void setDateOfInspection(String dateOfInspection) {
		DateOfInspection = dateOfInspection;
	}

	public String getPropertyName() {
		return PropertyName;
	}

	public void setPropertyName(String propertyName) {
		PropertyName = propertyName;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	public String getAlarmClockValue() {
		return AlarmClockValue;
	}

	public void setAlarmClockValue(String alarmClockValue) {
		AlarmClockValue = alarmClockValue;
	}

	public String getOrderchange() {
		return orderchange;
	}

	public void setOrderchange(String orderchange) {
		this.orderchange = orderchange;
	}

	public String getMeridian() {
		return Meridian;
	}

	public void setMeridian(String meridian) {
		Meridian = meridian;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getPropertyType() {
		return PropertyType;
	}

	public void setPropertyType(String propertyType) {
		PropertyType = propertyType;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getIdInsection() {
		return idInsection;
	}

	public void setIdInsection(String idInsection) {
		this.idInsection = idInsection;
	}

	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}

	/**
	 * Starts empty, so a report with no areas gives an empty list rather than null unless
	 * setmAreaLayOuts(null) is called.
	 */
	private ArrayList<AreaLayOuts> mAreaLayOuts = new ArrayList<AreaLayOuts>();

	/**
	 * Returns the live list, not a copy; adding to it changes this report directly.
	 */
	public ArrayList<AreaLayOuts> getmAreaLayOuts() {
		return mAreaLayOuts;
	}

	public void setmAreaLayOuts(ArrayList<AreaLayOuts> mAreaLayOuts) {
		this.mAreaLayOuts = mAreaLayOuts;
	}

	/**
	 * Each instance keeps a hidden reference to its report, so create it as report.new
	 * AreaLayOuts(); it cannot exist without one.
	 */
	public class AreaLayOuts {
		private String GroupName;
		/**
		 * Order is text, so numeric sorting needs parsing first; compared as strings, "10" comes
		 * before "2".
		 */
		private String order;

		private ArrayList<GroupData> mGroupData = new ArrayList<GroupData>();

		public String getGroupName() {
			return GroupName;
		}

		public void setGroupName(String groupName) {
			GroupName = groupName;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public ArrayList<GroupData> getmGroupData() {
			return mGroupData;
		}

		public void setmGroupData(ArrayList<GroupData> mGroupData) {
			this.mGroupData = mGroupData;
		}

		/**
		 * Needs an enclosing AreaLayOuts, e.g. area.new GroupData(), and reaches the outer report
		 * through that area.
		 */
		public class GroupData {

			private String AreaName;
			/**
			 * A string rather than a boolean, so the done state is whatever text the caller
			 * stores, and null before it is set.
			 */
			private String isDone;
			private String LastNumber;
			private ArrayList<SubItmes> mSubItems = new ArrayList<SubItmes>();

			public String getAreaName() {
				return AreaName;
			}

			public void setAreaName(String areaName) {
				AreaName = areaName;
			}

			public String getIsDone() {
				return isDone;
			}

			public void setIsDone(String isDone) {
				this.isDone = isDone;
			}

			public String getLastNumber() {
				return LastNumber;
			}

			public void setLastNumber(String lastNumber) {
				LastNumber = lastNumber;
			}

			public ArrayList<SubItmes> getmSubItems() {
				return mSubItems;
			}

			public void setmSubItems(ArrayList<SubItmes> mSubItems) {
				this.mSubItems = mSubItems;
			}

			/**
			 * Needs an enclosing GroupData, created as group.new SubItmes(); the four text fields
			 * below are independent strings.
			 */
			public class SubItmes {
				private String ItemName;
				private String CommentText;
				private String WorkingText;
				private String ClearText;
				private String UndamageText;
				/**
				 * Several images for one sub-item mean several ImagesItem objects in this list.
				 */
				private ArrayList<ImagesItem> mImagesItem = new ArrayList<ImagesItem>();

				public String getItemName() {
					return ItemName;
				}

				public void setItemName(String itemName) {
					ItemName = itemName;
				}

				public String getCommentText() {
					return CommentText;
				}

				public void setCommentText(String commentText) {
					CommentText = commentText;
				}

				public String getWorkingText() {
					return WorkingText;
				}

				public void setWorkingText(String workingText) {
					WorkingText = workingText;
				}

				public String getClearText() {
					return ClearText;
				}

				public void setClearText(String clearText) {
					ClearText = clearText;
				}

				public String getUndamageText() {
					return UndamageText;
				}

				public void setUndamageText(String undamageText) {
					UndamageText = undamageText;
				}

				public ArrayList<ImagesItem> getmImagesItem() {
					return mImagesItem;
				}

				public void setmImagesItem(ArrayList<ImagesItem> mImagesItem) {
					this.mImagesItem = mImagesItem;
				}

				/**
				 * Innermost level holding one string; building one takes the whole chain, ending
				 * in sub.new ImagesItem().
				 */
				public class ImagesItem {
					private String images;

					public String getImages() {
						return images;
					}

					public void setImages(String images) {
						this.images = images;
					}

				}

			}
		}
	}

}
