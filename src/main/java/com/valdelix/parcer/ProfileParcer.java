package com.valdelix.parcer;

import android.content.Context;

import com.valdelix.bean.Inspection;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

// reads the inspector profile into the given inspection
public class ProfileParcer {
	String TAG = "ProfileParcer";

	public Inspection mObj;
	private String text;

	public ProfileParcer(Inspection obj, Context mContext) {
		this.mObj = obj;
	}

	/**
	 * Reads FirstName, LastName and CompanyName elements from the stream into the inspection.
	 * Elements missing from the stream leave the matching field unchanged.
	 */
	public void parse(InputStream in) {
		XmlPullParserFactory parserFactory;
		try {
			parserFactory = XmlPullParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			XmlPullParser parser = parserFactory.newPullParser();
			parser.setInput(in, null);

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// An empty element has no TEXT event, so clear the previous element's text.
					text = "";
					break;

				case XmlPullParser.TEXT:
					text = parser.getText();
					break;

				case XmlPullParser.END_TAG:
					if (tagName.equalsIgnoreCase("FirstName")) {
						mObj.setInspectorFistName(text);
					} else if (tagName.equalsIgnoreCase("LastName")) {
						mObj.setInspectorSecndName(text);
					} else if (tagName.equalsIgnoreCase("CompanyName")) {
						mObj.setInspectorCompanyName(text);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			Timber.tag(TAG);
			Timber.e(e);
			e.printStackTrace();
		} catch (IOException e) {
			Timber.tag(TAG);
			Timber.e(e);
			e.printStackTrace();
		}
	}
}
