package com.valdelix.utils;

import com.valdelix.bean.Inspection;

import java.io.Serializable;

/**
 * Carries one Inspection between screens as the Serializable "KEY" extra.
 */
public class DataWrapper implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Inspection itemDetails;

	public DataWrapper(Inspection itemDetails)
	{
		this.itemDetails = itemDetails;
	}

	public Inspection getItemDetails()
	{
		return itemDetails;
	}
}
